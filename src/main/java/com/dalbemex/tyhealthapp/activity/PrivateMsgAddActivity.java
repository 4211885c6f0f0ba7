/*
 * Shows a full-screen menu of four entries that slide up from below the screen over a fading
 * backdrop, then slide back down before the activity finishes. Every animation step is a delayed
 * message to one Handler, so the timing is set only by the delays in onCreate and
 * sendCloseMessage. The close button and the back key run the same closing sequence. The scan
 * entry checks login and camera permissions, starts a capture screen for a result and passes the
 * scanned string to MyUtils.actionScan.
 */
package com.dalbemex.tyhealthapp.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;

public class PrivateMsgAddActivity extends Activity implements  View. OnClickListener{
    private RelativeLayout rlScan,rlActive,rlConnects,rlAddFriend,contentLayout;

     private FrameLayout ivBg;
     private ImageView close;
    private ImageView ivScan,ivActive,ivConnects,ivAddFriend;
    private TextView tvScan,tvActive,tvConnects,tvAddFriend;
    /**
     * Message codes for the Handler: BTN1 to BTN4, ALPHA and CLOSE drive the opening, and the
     * codes ending in CLOSE drive the closing. They only need to differ from each other and from
     * -1, which sendCloseMessage uses to finish.
     */
    private final int BTN1=460;
    private final int BTN2=461;
    private final int BTN3=462;
    private final int BTN4=463;
    private final int ALPHA=464;
    private final int CLOSE=465;
    private final int ALPHA_CLOSE=466;
    private final int BTN1_CLOSE=467;
    private final int BTN2_CLOSE=468;
    private final int BTN3_CLOSE=469;
    private final int BTN4_CLOSE=470;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orivate_add);

        rlScan= (RelativeLayout) findViewById(R.id.rlScan);
        rlActive= (RelativeLayout) findViewById(R.id.rlActive);
        rlConnects= (RelativeLayout) findViewById(R.id.rlConnects);
        rlAddFriend= (RelativeLayout) findViewById(R.id.rlAddFriend);
        contentLayout= (RelativeLayout) findViewById(R.id.contentLayout);
        ivBg= (FrameLayout) findViewById(R.id.ivBg);
        close= (ImageView) findViewById(R.id.close);
        ivScan= (ImageView) findViewById(R.id.ivScan);
        ivActive= (ImageView) findViewById(R.id.ivActive);
        ivConnects= (ImageView) findViewById(R.id.ivConnects);
        ivAddFriend= (ImageView) findViewById(R.id.ivAddFriend);
        tvScan= (TextView) findViewById(R.id.tvScan);
        tvActive= (TextView) findViewById(R.id.tvActive);
        tvConnects= (TextView) findViewById(R.id.tvConnects);
        tvAddFriend= (TextView) findViewById(R.id.tvAddFriend);

        // Everything animated starts hidden, so nothing appears in its final place before its
        // message arrives.
        ivBg.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        rlScan.setVisibility(View.GONE);
        rlActive.setVisibility(View.GONE);
        rlConnects.setVisibility(View.GONE);
        rlAddFriend.setVisibility(View.GONE);

        // Opening timeline: the backdrop fades in at 100 ms, the entries start 20 ms apart from
        // 200 to 260 ms, and the close icon spins at 300 ms.
        handler.sendEmptyMessageDelayed(ALPHA,100);
        handler.sendEmptyMessageDelayed(BTN1,200);
        handler.sendEmptyMessageDelayed(BTN2,220);
        handler.sendEmptyMessageDelayed(BTN3,240);
        handler.sendEmptyMessageDelayed(BTN4,260);
        handler.sendEmptyMessageDelayed(CLOSE,300);

        close.setOnClickListener(this);
        rlScan.setOnClickListener(this);
        rlActive.setOnClickListener(this);
        rlConnects.setOnClickListener(this);
        rlAddFriend.setOnClickListener(this);
    }

    /**
     * Built as a field while the activity is created on the main thread, so its messages run
     * there. Each listed what value maps to one animation step, and any other value, in practice
     * -1, finishes the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case BTN1:
                    // BTN1 to BTN4 map to rlConnects, rlAddFriend, rlScan and rlActive in that
                    // order, and the closing codes keep the same mapping.
                    startAnimator(rlConnects);
                    break;
                case BTN2:
                    startAnimator(rlAddFriend);
                    break;
                case BTN3:
                    startAnimator(rlScan);
                    break;
                case BTN4:
                    startAnimator(rlActive);
                    break;
                case ALPHA:
                    ivBg.setVisibility(View.VISIBLE);
                    // The backdrop stops at 0.95 alpha, not fully opaque.
                    ObjectAnimator animator= ObjectAnimator.ofFloat(ivBg,"alpha",0,0.95f);
                    animator.setDuration(600).start();
                    break;
                case CLOSE:
                    close.setVisibility(View.VISIBLE);
                    // CLOSE runs on opening and again at the start of closing; each time it spins
                    // the icon from 0 to 180 degrees.
                    ObjectAnimator animator2= ObjectAnimator.ofFloat(close,"rotation",0,180);
                    animator2.setInterpolator(new AnticipateOvershootInterpolator());
                    animator2.setDuration(600).start();
                    break;
                case ALPHA_CLOSE:
                    ivBg.setVisibility(View.VISIBLE);
                    // The backdrop is already visible here; it fades from 0.95 back to 0.
                    ObjectAnimator animatorAlpha= ObjectAnimator.ofFloat(ivBg,"alpha",0.95f,0);
                    animatorAlpha.setDuration(600).start();
                    break;
                case BTN1_CLOSE:

                    startAnimatorClose(rlConnects);
                    break;
                case BTN2_CLOSE:

                    startAnimatorClose(rlAddFriend);
                    break;
                case BTN3_CLOSE:

                    startAnimatorClose(rlScan);
                    break;
                case BTN4_CLOSE:
                    startAnimatorClose(rlActive);
                    break;
                default:
                    finish();
                    break;
            }
        }
    };

    /**
     * Full display height in pixels, used as the off-screen y offset for the slides.
     */
    private int getDaviceHeight(){
        WindowManager wm = this.getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * The end value is read before the animator is built, so the entry returns to the translationY
     * it had before. Example: on a display 1920 pixels high with translationY 0, it moves from
     * 1920 to 0 over 700 ms, overshoots slightly and settles.
     */
    private void startAnimator(View view){
        view.setVisibility(View.VISIBLE);
        float start=getDaviceHeight();//起点
        float end=view.getTranslationY(); //终点y坐标
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(view,"translationY",start,end);
        objectAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        objectAnimator.setDuration(700).start();
    }

    /**
     * Reverses startAnimator: it slides from the current offset down to the display height over
     * 500 ms with the default interpolator, and the view stays VISIBLE but ends below the screen.
     */
    private void startAnimatorClose(View view){
        view.setVisibility(View.VISIBLE);
        float end=getDaviceHeight();//终点
        float start=view.getTranslationY(); //起点y坐标
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(view,"translationY",start,end);
        objectAnimator.setDuration(500).start();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rlConnects:
                // Only the rlConnects and rlScan entries check login; rlAddFriend and rlActive
                // start their screens directly.
                if(MyUtils.getInstance().checkIsLogin(this,true)){
                    Intent intent=new Intent(this,AddFriendActivity.class);
                intent.putExtra("isAddFriends",false);
                startActivity(intent);
                }

                break;
            case R.id.rlAddFriend:
                startActivity(new Intent(this, NewSimpleAddFriendsActivity.class));
                break;
            case R.id.rlScan:
                if(MyUtils.getInstance().checkIsLogin(this,true)){
                    // Camera-capture permissions not yet granted are requested under request code
                    // 1; if none are missing, the scanner opens at once.
                    String[] deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                    if(deniedPermissions.length > 0){
                        requestPermissions(deniedPermissions, 1);
                    }
                    else{
                        openMipca();
                    }
                }

                break;
            case R.id.rlActive:
                startActivity(new Intent(this,NewPubCallEventActivity.class));
                break;
            case R.id.close:
                sendCloseMessage();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here. An empty result, as when the request is
        // interrupted, or any denied permission leaves the scanner closed.
        if (requestCode != 1 || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        openMipca();
    }

    public void openMipca() {
        Intent intent = new Intent();
        intent.setClass(this,MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The scan result comes back through onActivityResult under SCANNIN_GREQUEST_CODE.
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    private final int SCANNIN_GREQUEST_CODE = 17;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed scans are ignored; on RESULT_OK the string in the result extra goes
        // to MyUtils.actionScan along with this activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    Bundle extras = data.getExtras();
                    String scanResult = extras.getString("result");
                    MyUtils.getInstance().actionScan(this, scanResult);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closing timeline, the reverse of opening: the icon spins at once, and the entries drop 100
     * ms apart, from rlActive at 50 ms to rlConnects at 350 ms. The backdrop fades out at 550 ms,
     * and the -1 message at 800 ms finishes the activity.
     */
    private void sendCloseMessage() {
        handler.sendEmptyMessage(CLOSE);
        handler.sendEmptyMessageDelayed(BTN4_CLOSE,50);
        handler.sendEmptyMessageDelayed(BTN3_CLOSE,150);
        handler.sendEmptyMessageDelayed(BTN2_CLOSE,250);
        handler.sendEmptyMessageDelayed(BTN1_CLOSE,350);
        handler.sendEmptyMessageDelayed(ALPHA_CLOSE,550);
        handler.sendEmptyMessageDelayed(-1,800);
    }

    /**
     * Back does not finish the activity directly; it runs the same closing sequence, which ends in
     * finish().
     */
    @Override
    public void onBackPressed() {
        sendCloseMessage();

    }
}
