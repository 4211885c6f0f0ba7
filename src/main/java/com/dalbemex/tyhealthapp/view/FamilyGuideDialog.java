/*
 * Shows a menu dialog whose parts fly in one after another, loads the user's family tree name and
 * totem image, and launches the screen the user picks. onCreate hides every view and calls
 * sendMessageOpen, which posts timed messages to mHandler. Each message picks one view and one
 * animator helper, so the delays in sendMessageOpen and sendMessageClose alone set the
 * choreography. The close icon and the back key run the reverse sequence, which ends with a
 * message that reaches the handler's default branch and dismisses. Tapping an action tile plays a
 * 200 ms fade and grow, then after 200 ms starts the target activity and dismisses.
 */
package com.dalbemex.tyhealthapp.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddFriendActivity;
import com.dalbemex.tyhealthapp.activity.AlbumMainActivity;
import com.dalbemex.tyhealthapp.activity.FamilyTreeActivity;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.NewPubCallEventActivity;
import com.dalbemex.tyhealthapp.activity.NewSimpleAddFriendsActivity;
import com.dalbemex.tyhealthapp.activity.PubBigEventActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;

/**
 * Acts as its own click listener for every tile and as the ResponseListener for the family tree
 * query, so results arrive in onSuccess under the type code passed to HttpRequest.
 */
public class FamilyGuideDialog extends Dialog implements View.OnClickListener, ResponseListener {


    private ImageView ivColse;

    private ImageView ivTotem;


    /**
     * Context given at construction; most target activities are started through it, while their
     * intents are built against CWApplication.getLastActivity().
     */
    private Context mContext;


    //扫描请求码
    private final int SCANNIN_GREQUEST_CODE = 17;

    private LinearLayout layoutUploadPhoto;
    private FamilyTree familyTree;

    /**
     * Filled from the type 2 response in onSuccess; both stay null until that request succeeds.
     */
    private String mImgUrl;
    private String mTreeName;
    private String mFamilyId;

    private TextView tvName;
    private LinearLayout layoutDynamic;

    private LinearLayout layoutAddFriend;

    private LinearLayout layoutScan;

    private LinearLayout layoutCreateActive;
    private LinearLayout layoutCreateChat;
    /**
     * Backdrop layer; on open it fades only to 0.75 alpha, not full opacity, and on close it fades
     * back to 0.
     */
    private FrameLayout blurImage;
    private Bitmap bitmap;

    /**
     * Message what codes for the handler. Each must differ from the others and from -1, which
     * sendMessageClose uses to reach the default dismiss branch.
     */
    private final int BTN1 = 460;
    private final int BTN2 = 461;
    private final int BTN3 = 462;
    private final int BTN4 = 479;
    private final int BTN5 = 480;
    private final int BTN6 = 481;

    private final int TEXT1 = 463;
    private final int TEXT2 = 464;
    private final int TEXT3 = 465;

    private final int ICON1 = 466;
    private final int ICON2 = 467;
    private final int ICON3 = 468;

    /**
     * Close codes; each open code has one here that runs the reverse animation on the same view.
     */
    private final int BTN1_CLOSE = 470;
    private final int BTN2_CLOSE = 471;
    private final int BTN3_CLOSE = 472;
    private final int BTN4_CLOSE = 482;
    private final int BTN5_CLOSE = 483;
    private final int BTN6_CLOSE = 484;

    private final int TEXT1_CLOSE = 473;
    private final int TEXT2_CLOSE = 474;
    private final int TEXT3_CLOSE = 475;

    private final int ICON1_CLOSE = 476;
    private final int ICON2_CLOSE = 477;
    private final int ICON3_CLOSE = 478;

    private TextView tvPrecept;
    private TextView tip;

    private RelativeLayout contentLayout;

    /**
     * Only stores the context. Views are looked up and the open sequence starts in onCreate, which
     * Dialog calls on the first show.
     */
    public FamilyGuideDialog(Context context) {
        super(context, R.style.bottom_dialog2);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_guide2);
        ivColse = (ImageView) findViewById(R.id.ivColse);
        ivTotem = (ImageView) findViewById(R.id.ivTotem);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPrecept = (TextView) findViewById(R.id.tvPrecept);
        tip = (TextView) findViewById(R.id.tip);
        blurImage = (FrameLayout) findViewById(R.id.blurImage);
        layoutDynamic = (LinearLayout) findViewById(R.id.layoutDynamic2);
        layoutAddFriend = (LinearLayout) findViewById(R.id.layoutAddFriend);
        layoutUploadPhoto = (LinearLayout) findViewById(R.id.layoutUploadPhoto);
        layoutCreateActive = (LinearLayout) findViewById(R.id.layoutCreateActive);
        layoutCreateChat = (LinearLayout) findViewById(R.id.layoutCreateChat);
        layoutScan = (LinearLayout) findViewById(R.id.layoutScan);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);


        // Every animated view starts GONE so nothing appears in its final place early; each
        // animator helper sets its view VISIBLE when that view's own message arrives.
        tip.setVisibility(View.GONE);
        tvName.setVisibility(View.GONE);
        ivColse.setVisibility(View.GONE);
        ivTotem.setVisibility(View.GONE);
        tvPrecept.setVisibility(View.GONE);
        blurImage.setVisibility(View.GONE);
        layoutDynamic.setVisibility(View.GONE);
        layoutAddFriend.setVisibility(View.GONE);
        layoutUploadPhoto.setVisibility(View.GONE);

        layoutCreateActive.setVisibility(View.GONE);
        layoutCreateChat.setVisibility(View.GONE);
        layoutScan.setVisibility(View.GONE);
        // Starts the staggered entry; the views stay hidden until their messages arrive, up to 800
        // ms for the last tile.
        sendMessageOpen();
        ivColse.setOnClickListener(this);
        ivTotem.setOnClickListener(this);
        layoutDynamic.setOnClickListener(this);
        layoutAddFriend.setOnClickListener(this);
        layoutUploadPhoto.setOnClickListener(this);
        layoutCreateActive.setOnClickListener(this);
        layoutCreateChat.setOnClickListener(this);
        layoutScan.setOnClickListener(this);
        // Type 2 is the code onSuccess switches on to fill the totem image and the name; the
        // request runs while the entry animation plays.
        HttpRequest.queryUserFamilyTreeNameAndImg(2, this, this);
    }


    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the dialog, so all
     * animations and the final dismiss run there. Each what code maps to one view and one
     * animation; any unknown code, including the -1 sent at the end of sendMessageClose, falls to
     * default and dismisses.
     */
    @SuppressLint("HandlerLeak")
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
                    alphaAnimator(tvName, 0.0f, 1.0f);
                    break;
                case ICON1:
                    alphaAnimator(ivTotem, 0.0f, 1.0f);
                    break;
                case ICON2:
                    startAnimator(ivColse);
                    break;
                case ICON3:
                    alphaAnimator(blurImage, 0, 0.75f);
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
                    alphaAnimator(tvName, 1.0f, 0.0f);
                    break;
                case ICON1_CLOSE:
                    alphaAnimator(ivTotem, 1.0f, 0.0f);
                    break;
                case ICON2_CLOSE:
                    startAnimatorClose(ivColse);
                    break;
                case ICON3_CLOSE:
                    alphaAnimator(blurImage, 0.75f, 0.0f);
                    break;
                case BTN4:
                    startAnimator(layoutCreateActive);
                    break;
                case BTN5:
                    startAnimator(layoutCreateChat);
                    break;
                case BTN6:
                    startAnimator(layoutScan);
                    break;
                case BTN4_CLOSE:
                    startAnimatorClose(layoutCreateActive);
                    break;
                case BTN5_CLOSE:
                    startAnimatorClose(layoutCreateChat);
                    break;
                case BTN6_CLOSE:
                    startAnimatorClose(layoutScan);
                    break;
                // Reached by the -1 message. Because it is sent 1000 ms after the close sequence
                // starts, the close animations get to play before the window goes.
                default:
                    dismiss();

            }


        }
    };


    /**
     * Sets the window to fullscreen, but only on API 19 (KitKat) and later; on older versions it
     * does nothing.
     */
    private void applyCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }


    /**
     * The annotation covers Activity.requestPermissions in the scan branch, which is an API 23
     * method.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivColse:
                sendMessageClose();
                break;
            case R.id.ivTotem: // the clan's totem opens its chart of closest relatives
                mContext.startActivity(new Intent(CWApplication.getLastActivity(), FamilyTreeActivity.class));
                dismiss();
                break;
            case R.id.layoutDynamic2:
                // Every tile follows the same pattern: a 200 ms tap animation, then a Runnable
                // delayed by 200 ms, so the animation finishes before the next screen starts and
                // the dialog is dismissed.
                clickAnimator(layoutDynamic);
                layoutDynamic.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent dynamic = new Intent(CWApplication.getLastActivity(), PubBigEventActivity.class);
                        // Passes the signed-in user's family tree id from CWGlobal, plus a fixed
                        // type label, as extras for PubBigEventActivity.
                        dynamic.putExtra("familyId", CWGlobal.instance().getUser().getFamilyTreeId());
                        dynamic.putExtra("Familytype", "家族圈");
                        mContext.startActivity(dynamic);
                        dismiss();
                    }
                }, 200);


                break;


            case R.id.layoutAddFriend:
                clickAnimator(layoutAddFriend);
                layoutAddFriend.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mContext.startActivity(new Intent(CWApplication.getLastActivity(), NewSimpleAddFriendsActivity.class));
                        dismiss();
                    }
                }, 200);


                break;
            case R.id.layoutUploadPhoto:
                clickAnimator(layoutUploadPhoto);
                layoutUploadPhoto.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContext.startActivity(new Intent(CWApplication.getLastActivity(), AlbumMainActivity.class));
                        dismiss();
                    }
                }, 200);


                break;
            case R.id.layoutCreateActive:
                clickAnimator(layoutCreateActive);
                layoutCreateActive.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When checkIsLogin returns false no screen is started, but the dialog is
                        // still dismissed below.
                        if (MyUtils.getInstance().checkIsLogin(CWApplication.getLastActivity(), true)) {
                            CWApplication.getLastActivity().startActivity(new Intent(CWApplication.getLastActivity(), NewPubCallEventActivity.class));
                        }
                        dismiss();
                    }
                }, 200);


                break;
            case R.id.layoutCreateChat:

                clickAnimator(layoutCreateChat);
                layoutCreateChat.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //添加圈聊
                        if (MyUtils.getInstance().checkIsLogin(CWApplication.getLastActivity(), true)) {
                            Intent intent = new Intent(CWApplication.getLastActivity(), AddFriendActivity.class);
                            intent.putExtra("isAddFriends", false);
                            CWApplication.getLastActivity().startActivity(intent);
                        }
                        dismiss();
                    }
                }, 200);


                break;
            case R.id.layoutScan:

                clickAnimator(layoutScan);
                layoutScan.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //动态权限
                        if (MyUtils.getInstance().checkIsLogin(CWApplication.getLastActivity(), true)) {
                            // The returned array is treated as the permissions still to ask for.
                            // If it is empty the scanner opens directly; otherwise the request
                            // (code 1) goes to the last activity, so its result callback gets the
                            // answer, not this dialog, which is dismissed either way.
                            String[] strings = NewPermissionsChecker.getInstance().checkPermissions(CWApplication.getLastActivity(), PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                            if (strings.length > 0) {
                                CWApplication.getLastActivity().requestPermissions(strings, 1);
                            } else {
                                openMipca();
                            }
                        }
                        dismiss();
                    }
                }, 200);


                break;

            default:
                break;
        }
    }


    /**
     * Returns the default display's height in pixels, read through the last activity's
     * WindowManager. The slide animators use it as an off-screen distance, for example 1920 on a
     * 1080x1920 screen.
     */
    private int getDaviceHeight() {

        WindowManager wm = CWApplication.getLastActivity().getWindowManager();

        return wm.getDefaultDisplay().getHeight();
    }


    /**
     * Uses startActivityForResult on the last activity with request code 17, so the scan result
     * goes to that activity's onActivityResult and not to this dialog. FLAG_ACTIVITY_CLEAR_TOP
     * clears activities above an existing MipcaActivityCapture in the task instead of stacking
     * another.
     */
    public void openMipca() { //二维码扫描
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(CWApplication.getLastActivity(), MipcaActivityCapture.class);
        openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CWApplication.getLastActivity().startActivityForResult(openCameraIntent, SCANNIN_GREQUEST_CODE);
    }


    /**
     * Slides the view up from one screen height below to its current translationY, which serves as
     * the resting place: with height 1920 and translation 0 it moves from 1920 to 0 over 600 ms.
     * The anticipate-overshoot interpolator pulls back first and passes the target slightly before
     * settling.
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
     * Same as startAnimator, but it starts one screen height above (-1920 to 0 in that example)
     * and uses an ease-in-out curve; it is used for the text views that drop in from the top.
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
     * Reverse of startAnimatorDown: moves from the current translationY to minus the screen
     * height, leaving the view VISIBLE but off-screen.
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
     * Reverse of startAnimator: slides from the current translationY down by a full screen height
     * with the default interpolator, so there is no overshoot on exit.
     */
    private void startAnimatorClose(View view) {
        view.setVisibility(View.VISIBLE);
        float start = getDaviceHeight();
        float end = view.getTranslationY();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", end, start);
        objectAnimator.setDuration(600).start();
    }

    /**
     * Fades between the given alphas over 600 ms. It sets VISIBLE first because the views start
     * GONE; the start alpha takes effect on the first frame.
     */
    private void alphaAnimator(View view, float start, float end) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        objectAnimator.setDuration(600);
        objectAnimator.start();

    }


    /**
     * Tap feedback: fades to 0.1 and grows to 1.5 times on both axes over 200 ms. The three
     * animators run in parallel and are never reversed, since the dialog is dismissed right after.
     */
    private void clickAnimator(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.1f);

        objectAnimator.setDuration(200);
        objectAnimator.start();

        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.5f);

        objectAnimator1.setDuration(200);
        objectAnimator1.start();

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f);

        objectAnimator2.setDuration(200);
        objectAnimator2.start();
    }


    /**
     * Exit sequence, roughly the open order reversed: the texts at 0 to 250 ms, the totem at 300,
     * the tiles from 350 to 600 in 50 ms steps, the close icon at 650 and the backdrop at 700. The
     * -1 at 1000 ms matches no case, so the handler's default branch dismisses the dialog.
     */
    private void sendMessageClose() {
        mHandler.sendEmptyMessage(TEXT2_CLOSE);
        mHandler.sendEmptyMessageDelayed(TEXT1_CLOSE, 200);
        mHandler.sendEmptyMessageDelayed(TEXT3_CLOSE, 250);
        mHandler.sendEmptyMessageDelayed(ICON1_CLOSE, 300);

        mHandler.sendEmptyMessageDelayed(BTN6_CLOSE, 350);
        mHandler.sendEmptyMessageDelayed(BTN5_CLOSE, 400);
        mHandler.sendEmptyMessageDelayed(BTN4_CLOSE, 450);


        mHandler.sendEmptyMessageDelayed(BTN3_CLOSE, 500);
        mHandler.sendEmptyMessageDelayed(BTN2_CLOSE, 550);
        mHandler.sendEmptyMessageDelayed(BTN1_CLOSE, 600);
        mHandler.sendEmptyMessageDelayed(ICON2_CLOSE, 650);
        mHandler.sendEmptyMessageDelayed(ICON3_CLOSE, 700);

        // 动画结束后关闭对话框
        mHandler.sendEmptyMessageDelayed(-1, 1000);

    }

    /**
     * Entry timeline in ms: backdrop 0, close icon 200, tiles BTN1 to BTN6 at 300 to 800 in 100 ms
     * steps, TEXT2 at 600, TEXT1 at 700, totem 730, name 750. Each animation lasts 600 ms, so the
     * last tile settles at 1400 ms.
     */
    private void sendMessageOpen() {
        mHandler.sendEmptyMessage(ICON3);
        mHandler.sendEmptyMessageDelayed(ICON2, 200);

        mHandler.sendEmptyMessageDelayed(BTN1, 300);
        mHandler.sendEmptyMessageDelayed(BTN2, 400);
        mHandler.sendEmptyMessageDelayed(BTN3, 500);

        mHandler.sendEmptyMessageDelayed(BTN4, 600);
        mHandler.sendEmptyMessageDelayed(BTN5, 700);
        mHandler.sendEmptyMessageDelayed(BTN6, 800);


        mHandler.sendEmptyMessageDelayed(TEXT2, 600);
        mHandler.sendEmptyMessageDelayed(TEXT1, 700);

        mHandler.sendEmptyMessageDelayed(ICON1, 730);

        mHandler.sendEmptyMessageDelayed(TEXT3, 750);

    }


    /**
     * Replaces the default immediate dismiss with the close sequence, which dismisses the dialog
     * about 1000 ms later.
     */
    @Override
    public void onBackPressed() {

        sendMessageClose();
    }

    @Override
    public void onSuccess(int type, String response) {
        // type echoes the code passed to HttpRequest; onCreate in this class requests only type 2.
        switch (type) {
            case 1:
                FamilyTreeResponse familyTreeResponse = JSON.parseObject(response, FamilyTreeResponse.class);
                familyTree = familyTreeResponse.getContent();
                break;
            case 2:
                QueryUserFamilyTreeNameAndImgResopnse queryUserFamilyTreeNameAndImgResopnse =
                        JSON.parseObject(response, QueryUserFamilyTreeNameAndImgResopnse.class);
                // The image and name are applied as soon as they arrive, even if the views are
                // still GONE or fading in, since only the handler messages control their
                // visibility.
                mImgUrl = queryUserFamilyTreeNameAndImgResopnse.getContent().getFamilyTotemImgUrl();
                mTreeName = queryUserFamilyTreeNameAndImgResopnse.getContent().getFamilyTreeName();
                BitmapUtil.displayImage(mImgUrl, ivTotem, 3);
                tvName.setText(mTreeName);
                break;



        }
    }

    /**
     * Errors are ignored. The dialog keeps working, with the name text and totem image left as the
     * layout set them.
     */
    @Override
    public void onFailure(int type, String msg) {

    }

    public String getmFamilyId() {
        return mFamilyId;
    }

    public void setmFamilyId(String mFamilyId) {
        this.mFamilyId = mFamilyId;
    }
}
