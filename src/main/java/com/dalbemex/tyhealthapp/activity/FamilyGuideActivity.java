/*
 * Plays an animated overlay menu: findView hides every element and queues timed Handler messages,
 * and each message slides or fades one view into place, so the blurred backdrop, close icon, three
 * action buttons, texts and totem appear one after another. The close icon and the back key queue
 * the reverse sequence, which ends with a message code that has no case and so finishes the
 * activity. Meanwhile underCreate requests the family tree name and totem image, which onSuccess
 * loads into tvName and ivTotem. The three buttons open the add-friend, family album and big-event
 * screens.
 */
package com.dalbemex.tyhealthapp.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.FamilyTree;
import com.dalbemex.base.response.FamilyTreeResponse;
import com.dalbemex.base.response.QueryUserFamilyTreeNameAndImgResopnse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;

public class FamilyGuideActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ImageView ivColse;
    private ImageView ivTotem;
    private TextView tvName;
    private TextView tvPrecept;
    private FrameLayout blurImage;
    private LinearLayout layoutAddFriend;
    private LinearLayout layoutUploadPhoto;
    private LinearLayout layoutDynamic;
    private TextView tip;
    /**
     * Family id taken from the "familyId" extra and forwarded to the album screen.
     */
    private String mFamilyId;
    private RelativeLayout contentLayout;
    private String mImgUrl;
    private String mTreeName;
    private FamilyTree familyTree;
    private Bitmap bitmap;
    /**
     * Message codes for the opening steps, each tied to one view in mHandler; any value not listed
     * in its switch finishes the activity, so a new code needs its own case.
     */
    private final int BTN1 = 460;
    private final int BTN2 = 461;
    private final int BTN3 = 462;
    private final int TEXT1 = 463;
    private final int TEXT2 = 464;
    private final int TEXT3 = 465;
    private final int ICON1 = 466;
    private final int ICON2 = 467;
    private final int ICON3 = 468;

    /**
     * Message codes for the closing steps, mirroring the opening ones ten values higher.
     */
    private final int BTN1_CLOSE = 470;
    private final int BTN2_CLOSE = 471;
    private final int BTN3_CLOSE = 472;
    private final int TEXT1_CLOSE = 473;
    private final int TEXT2_CLOSE = 474;
    private final int TEXT3_CLOSE = 475;
    private final int ICON1_CLOSE = 476;
    private final int ICON2_CLOSE = 477;
    private final int ICON3_CLOSE = 478;

    @Override
    public int setLayout() {
        return R.layout.activity_family_guide;
    }

    @Override
    public void findView() {
        ivColse = (ImageView) findViewById(R.id.ivColse);
        ivTotem = (ImageView) findViewById(R.id.ivTotem);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPrecept = (TextView) findViewById(R.id.tvPrecept);
        tip = (TextView) findViewById(R.id.tip);
        blurImage = (FrameLayout) findViewById(R.id.blurImage);
        layoutAddFriend = (LinearLayout) findViewById(R.id.layoutAddFriend);
        layoutUploadPhoto = (LinearLayout) findViewById(R.id.layoutUploadPhoto);
        layoutDynamic = (LinearLayout) findViewById(R.id.layoutDynamic);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        // Everything starts hidden; each animator helper sets its view VISIBLE when its message is
        // handled, which produces the staggered reveal.
        tip.setVisibility(View.GONE);
        tvName.setVisibility(View.GONE);
        ivColse.setVisibility(View.GONE);
        ivTotem.setVisibility(View.GONE);
        tvPrecept.setVisibility(View.GONE);
        blurImage.setVisibility(View.GONE);
        layoutDynamic.setVisibility(View.GONE);
        layoutAddFriend.setVisibility(View.GONE);
        layoutUploadPhoto.setVisibility(View.GONE);
        // Even the undelayed first message goes through the Handler's queue, so the reveal starts
        // only after this call returns.
        sendMessageOpen();
    }

    @Override
    public void setListener() {
        ivColse.setOnClickListener(this);
        layoutDynamic.setOnClickListener(this);
        layoutAddFriend.setOnClickListener(this);
        layoutUploadPhoto.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        mFamilyId = getIntent().getStringExtra("familyId");
        bitmap = getIntent().getParcelableExtra("mainBg");
        // Request code 2 selects the name-and-image branch in onSuccess.
        HttpRequest.queryUserFamilyTreeNameAndImg(2, this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutAddFriend:
                startActivity(new Intent(this, NewSimpleAddFriendsActivity.class));
                break;
            case R.id.layoutUploadPhoto:
                Intent albumIntent = new Intent(this, FamilyAlbumActivity.class);
                albumIntent.putExtra("familyId", mFamilyId);
                albumIntent.putExtra("IsMyFamily", true);
                startActivity(albumIntent);
                break;
            case R.id.layoutDynamic:
                Intent intent = new Intent(this, PubBigEventActivity.class);
                // Unlike the album button, this uses the logged-in user's own family tree id, not
                // mFamilyId.
                intent.putExtra("familyId", CWGlobal.instance().getUser().getFamilyTreeId());
                startActivity(intent);
                break;
            case R.id.ivColse:
                // Animates the views out; the activity finishes only when the last queued message
                // arrives about 1000 ms later.
                sendMessageClose();
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case 1:
                FamilyTreeResponse response = JSON.parseObject(result, FamilyTreeResponse.class);
                familyTree = response.getContent();
                break;
            case 2:
                QueryUserFamilyTreeNameAndImgResopnse treeNameResponse = JSON.parseObject(result, QueryUserFamilyTreeNameAndImgResopnse.class);
                mImgUrl = treeNameResponse.getContent().getFamilyTotemImgUrl();
                mTreeName = treeNameResponse.getContent().getFamilyTreeName();
                BitmapUtil.displayImage(mImgUrl, ivTotem, 3);
                tvName.setText(mTreeName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    /**
     * Full display height in pixels, used as the off-screen offset for the slide animations.
     */
    private int getDaviceHeight() {
        WindowManager wm = this.getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Slides the view up from one screen height below its current position back to that position,
     * pulling back first and overshooting slightly at the end; e.g. with a 1920-pixel display and
     * translationY 0 it runs 1920 to 0 over 600 ms. The end value is read when the call runs, so
     * it is the view's translation at that moment.
     */
    private void startAnimator(View view) {
        view.setVisibility(View.VISIBLE);
        float start = getDaviceHeight();
        float end = view.getTranslationY();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", start, end);
        objectAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        objectAnimator.setDuration(600).start();
    }

    /**
     * Same slide but from one screen height above, e.g. -1920 to 0, easing in and out.
     */
    private void startAnimatorDown(View view) {
        view.setVisibility(View.VISIBLE);
        float start = -getDaviceHeight();
        float end = view.getTranslationY();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", start, end);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(600).start();
    }

    /**
     * Reverse of startAnimatorDown: moves from the current translation up to minus the screen
     * height, leaving the view off the top edge.
     */
    private void startAnimatorDownClose(View view) {
        view.setVisibility(View.VISIBLE);
        float start = -getDaviceHeight();
        float end = view.getTranslationY();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", end, start);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(600).start();
    }

    /**
     * Reverse of startAnimator: moves down by one screen height; no interpolator is set, so the
     * ObjectAnimator default applies.
     */
    private void startAnimatorClose(View view) {
        view.setVisibility(View.VISIBLE);
        float start = getDaviceHeight();
        float end = view.getTranslationY();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", end, start);
        objectAnimator.setDuration(600).start();
    }

    /**
     * Fades alpha between the given values over 600 ms; a fade to 0 leaves the view VISIBLE but
     * transparent.
     */
    private void alphaAnimator(View view, float startAlpha, float endAlpha) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha);
        objectAnimator.setDuration(600);
        objectAnimator.start();
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses the
     * main thread's Looper and every animation starts on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BTN1:
                    startAnimator(layoutAddFriend);
                    break;
                case BTN2:
                    startAnimator(layoutUploadPhoto);
                    break;
                case BTN3:
                    startAnimator(layoutDynamic);
                    break;
                case TEXT1:
                    startAnimatorDown(tvPrecept);
                    break;
                case TEXT2:
                    startAnimatorDown(tip);
                    break;
                case TEXT3:
                    alphaAnimator(tvName, 0f, 1f);
                    break;
                case ICON1:
                    alphaAnimator(ivTotem, 0f, 1f);
                    break;
                case ICON2:
                    startAnimator(ivColse);
                    break;
                case ICON3:
                    // The backdrop stops at 0.95 alpha, leaving what lies behind faintly visible.
                    alphaAnimator(blurImage, 0f, 0.95f);
                    break;
                case BTN1_CLOSE:
                    startAnimatorClose(layoutAddFriend);
                    break;
                case BTN2_CLOSE:
                    startAnimatorClose(layoutUploadPhoto);
                    break;
                case BTN3_CLOSE:
                    startAnimatorClose(layoutDynamic);
                    break;
                case TEXT1_CLOSE:
                    startAnimatorDownClose(tvPrecept);
                    break;
                case TEXT2_CLOSE:
                    startAnimatorDownClose(tip);
                    break;
                case TEXT3_CLOSE:
                    alphaAnimator(tvName, 1f, 0f);
                    break;
                case ICON1_CLOSE:
                    alphaAnimator(ivTotem, 1f, 0f);
                    break;
                case ICON2_CLOSE:
                    startAnimatorClose(ivColse);
                    break;
                case ICON3_CLOSE:
                    alphaAnimator(blurImage, 0.95f, 0f);
                    break;
                default:
                    // Reached by the -1 message that sendMessageClose queues last.
                    finish();
                    break;
            }
        }
    };

    /**
     * Close timeline in ms: tip 0, precept 200, totem and third button 330, name 350, close icon
     * 450, second button 460, first button 690, backdrop 800, finish 1000. The backdrop fade
     * started at 800 would run to 1400, so the activity finishes while it is still fading.
     */
    private void sendMessageClose() {
        mHandler.sendEmptyMessage(TEXT2_CLOSE);
        mHandler.sendEmptyMessageDelayed(TEXT1_CLOSE, 200);
        mHandler.sendEmptyMessageDelayed(TEXT3_CLOSE, 350);
        mHandler.sendEmptyMessageDelayed(ICON1_CLOSE, 330);
        mHandler.sendEmptyMessageDelayed(BTN3_CLOSE, 330);
        mHandler.sendEmptyMessageDelayed(BTN2_CLOSE, 460);
        mHandler.sendEmptyMessageDelayed(BTN1_CLOSE, 690);
        mHandler.sendEmptyMessageDelayed(ICON2_CLOSE, 450);
        mHandler.sendEmptyMessageDelayed(ICON3_CLOSE, 800);
        mHandler.sendEmptyMessageDelayed(-1, 1000);
    }

    /**
     * Open timeline in ms: backdrop 0, close icon 200, buttons 300, 400 and 500, tip 600, precept
     * 700, totem 730, name 750; with 600 ms animations the last view settles at about 1350 ms.
     */
    private void sendMessageOpen() {
        mHandler.sendEmptyMessage(ICON3);
        mHandler.sendEmptyMessageDelayed(ICON2, 200);
        mHandler.sendEmptyMessageDelayed(BTN1, 300);
        mHandler.sendEmptyMessageDelayed(BTN2, 400);
        mHandler.sendEmptyMessageDelayed(BTN3, 500);
        mHandler.sendEmptyMessageDelayed(TEXT2, 600);
        mHandler.sendEmptyMessageDelayed(TEXT1, 700);
        mHandler.sendEmptyMessageDelayed(ICON1, 730);
        mHandler.sendEmptyMessageDelayed(TEXT3, 750);
    }

    /**
     * The default back behaviour is not invoked; back plays the closing sequence and the activity
     * ends through the final -1 message.
     */
    @Override
    public void onBackPressed() {
        sendMessageClose();
    }
}
