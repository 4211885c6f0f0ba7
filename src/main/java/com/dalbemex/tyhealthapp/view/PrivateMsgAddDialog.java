/*
 * Shows a popup menu of four actions that animates in and out through delayed messages on one
 * Handler. onCreate hides every view, then queues timed messages that fade in the backdrop, slide
 * each row up from below the screen and spin the close button. sendCloseMessage queues the reverse
 * sequence, and its last message falls to the default branch and dismisses the dialog. Each row
 * click must first pass a login check, then starts an activity on CWApplication's last activity
 * and dismisses, except that the scan row may request camera permission and stay open.
 */
package com.dalbemex.tyhealthapp.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddFriendActivity;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.NewPubCallEventActivity;
import com.dalbemex.tyhealthapp.activity.NewSimpleAddFriendsActivity;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;

public class PrivateMsgAddDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rlScan;
    private RelativeLayout rlActive;
    private RelativeLayout rlConnects;
    private RelativeLayout rlAddFriend;

    private RelativeLayout contentLayout;

    private FrameLayout ivBg;
    private ImageView close;

    private ImageView ivScan;
    private ImageView ivActive;
    private ImageView ivConnects;
    private ImageView ivAddFriend;

    private TextView tvScan;
    private TextView tvActive;
    private TextView tvConnects;
    private TextView tvAddFriend;

    /**
     * Opening message codes: BTN1 through BTN4 slide in rlConnects, rlAddFriend, rlScan and
     * rlActive in that order, so the numbering follows the animation order, not the layout order.
     */
    private final int BTN1 = 0X1cc;
    private final int BTN2 = 0X1cd;
    private final int BTN3 = 0X1ce;
    private final int BTN4 = 0X1cf;

    private final int ALPHA = 0X1d0;

    /**
     * Closing codes pair with the opening ones. Every code must stay distinct from the others and
     * from -1, which the handler treats as the final dismiss.
     */
    private final int CLOSE = 0X1d1;//关闭按钮
    private final int ALPHA_CLOSE = 0X1d2;
    private final int BTN1_CLOSE = 0X1d3;
    private final int BTN2_CLOSE = 0X1d4;
    private final int BTN3_CLOSE = 0X1d5;
    private final int BTN4_CLOSE = 0X1d6;

    /**
     * Request code for the scanner launch; the result is delivered to the activity that started
     * it, not to this dialog.
     */
    private final int SCANNIN_GREQUEST_CODE = 17;

    private Context mContext;

    public PrivateMsgAddDialog( Context context) {
        super(context, R.style.bottom_dialog2);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orivate_add);
        rlScan = (RelativeLayout) findViewById(R.id.rlScan);
        rlActive = (RelativeLayout) findViewById(R.id.rlActive);
        rlConnects = (RelativeLayout) findViewById(R.id.rlConnects);
        rlAddFriend = (RelativeLayout) findViewById(R.id.rlAddFriend);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        ivBg = (FrameLayout) findViewById(R.id.ivBg);
        close = (ImageView) findViewById(R.id.close);
        ivScan = (ImageView) findViewById(R.id.ivScan);
        ivActive = (ImageView) findViewById(R.id.ivActive);
        ivConnects = (ImageView) findViewById(R.id.ivConnects);
        ivAddFriend = (ImageView) findViewById(R.id.ivAddFriend);

        tvScan = (TextView) findViewById(R.id.tvScan);
        tvActive = (TextView) findViewById(R.id.tvActive);
        tvConnects = (TextView) findViewById(R.id.tvConnects);
        tvAddFriend = (TextView) findViewById(R.id.tvAddFriend);

        // Everything starts hidden, and each view is made visible only when its own delayed
        // message fires, so nothing shows before its animation begins.
        ivBg.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        rlScan.setVisibility(View.GONE);
        rlActive.setVisibility(View.GONE);
        rlConnects.setVisibility(View.GONE);
        rlAddFriend.setVisibility(View.GONE);

        // Staggered schedule: the backdrop starts at 100 ms, then one row every 20 ms from 200 to
        // 260 ms, so the rows rise one after another.
        handler.sendEmptyMessageDelayed(ALPHA, 100);
        handler.sendEmptyMessageDelayed(BTN1, 200);
        handler.sendEmptyMessageDelayed(BTN2, 220);
        handler.sendEmptyMessageDelayed(BTN3, 240);
        handler.sendEmptyMessageDelayed(BTN4, 260);

        // The close button spins in last, at 300 ms, after all four rows have started moving.
        handler.sendEmptyMessageDelayed(CLOSE, 300);
        close.setOnClickListener(this);
        rlScan.setOnClickListener(this);
        rlActive.setOnClickListener(this);
        rlConnects.setOnClickListener(this);
        rlAddFriend.setOnClickListener(this);
    }

    private void applyCompat() {
        // Below KitKat the window is left unchanged; from KitKat up it is made fullscreen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        //全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 获取设备高度
     */
    private int getDaviceHeight() {
        // Height comes from the window manager of CWApplication's last activity rather than this
        // dialog's window, so it depends on that activity.
        WindowManager wm = CWApplication.getLastActivity().getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 动画开始
     */
    private void startAnimator(View view) {
        view.setVisibility(View.VISIBLE);
        // The row starts one display height down and returns to its resting offset. For example,
        // on a 1920 px display a row resting at translationY 0 moves from 1920 to 0 over 700 ms,
        // overshooting past 0 before settling.
        float start = getDaviceHeight();
        //动画结束
        float end = view.getTranslationY();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{start, end});
        objectAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        objectAnimator.setDuration(700).start();
    }

    /**
     * 关闭动画
     */
    private void startAnimatorClose(View view) {
        view.setVisibility(View.VISIBLE);
        float end = getDaviceHeight();
        // Reverse of startAnimator: the row moves from its current offset down to one display
        // height in 500 ms with the default interpolator, and it stays VISIBLE but off screen
        // until dismiss.
        float start = view.getTranslationY();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{start, end});
        objectAnimator.setDuration(500).start();
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the dialog, where all these view changes happen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Used by both the open and the close sequence, so the button turns from 0 to 180
                // degrees each time, restarting from 0.
                case CLOSE:
                    //关闭按钮旋转180度
                    close.setVisibility(View.VISIBLE);
                    ObjectAnimator imgAnimator = ObjectAnimator.ofFloat(close, "rotation", new float[]{0f, 180f});
                    imgAnimator.setInterpolator(new AnticipateOvershootInterpolator());
                    imgAnimator.setDuration(600).start();

                    break;
                case BTN1:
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

                // The backdrop fades to 75% opacity over 600 ms, never fully opaque.
                case ALPHA:
                    ivBg.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(ivBg, "alpha", new float[]{0, 0.75f});
                    animator.setDuration(600).start();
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
                case ALPHA_CLOSE:
                    ivBg.setVisibility(View.VISIBLE);
                    ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(ivBg, "alpha", new float[]{0.75f, 0});
                    animatorAlpha.setDuration(600).start();
                    break;

                // Any code not listed, including the -1 sent last by sendCloseMessage, dismisses
                // the dialog.
                default:
                    dismiss();
                    break;
            }
        }
    };


    /**
     * Marked for API 23 because Activity.requestPermissions exists only from that level.
     */
    @TargetApi(23)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rlConnects://获取当前界面Context
                // checkIsLogin is called with true for every row; when it returns false nothing is
                // started and the dialog stays open.
                if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                    Intent intent = new Intent(CWApplication.getLastActivity(), AddFriendActivity.class);
                    // Passes isAddFriends as false; the add-friend row instead opens
                    // NewSimpleAddFriendsActivity directly.
                    intent.putExtra("isAddFriends", false);
                    CWApplication.getLastActivity().startActivity(intent);
                    dismiss();
                }

                break;
            case R.id.rlAddFriend:
                if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                    mContext.startActivity(new Intent(mContext, NewSimpleAddFriendsActivity.class));
                    dismiss();
                }

                break;
            case R.id.rlScan:
                if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                    String[] permissions =  NewPermissionsChecker.getInstance().checkPermissions(mContext, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                    // checkPermissions returns the camera permissions not yet granted; a non-empty
                    // array means at least one is missing.
                    if (permissions.length > 0){
                        // Requests the missing permissions with request code 1 on the last
                        // activity and leaves the dialog open, so scanning needs another tap after
                        // they are granted.
                        CWApplication.getLastActivity().requestPermissions(permissions, 1);
                    }else{
                        openMipca();
                        dismiss();
                    }
                }

                break;
            case R.id.rlActive:
                if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                    mContext.startActivity(new Intent(CWApplication.getLastActivity(), NewPubCallEventActivity.class));
                    dismiss();
                }

                break;
            case R.id.close:
                sendCloseMessage();
                break;
        }

    }

    /**
     * Starts the scanner for a result from the last activity. FLAG_ACTIVITY_CLEAR_TOP clears any
     * activities above an existing scanner instance in the task.
     */
    public void openMipca(){
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(CWApplication.getLastActivity(),MipcaActivityCapture.class);
        openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CWApplication.getLastActivity().startActivityForResult(openCameraIntent, SCANNIN_GREQUEST_CODE);
    }

    /**
     * 发送关闭动画消息
     */
    private void sendCloseMessage() {
        // The close sequence runs in reverse: the button spins at once, rows leave from rlActive
        // at 50 ms back to rlConnects at 350 ms, and the backdrop fades out at 550 ms.
        handler.sendEmptyMessage(CLOSE);
        handler.sendEmptyMessageDelayed(BTN4_CLOSE, 50);
        handler.sendEmptyMessageDelayed(BTN3_CLOSE, 150);
        handler.sendEmptyMessageDelayed(BTN2_CLOSE, 250);
        handler.sendEmptyMessageDelayed(BTN1_CLOSE, 350);
        handler.sendEmptyMessageDelayed(ALPHA_CLOSE, 550);
        // -1 matches no case and reaches the default branch, which dismisses the dialog at 800 ms.
        handler.sendEmptyMessageDelayed(-1, 800);
    }

    @Override
    public void onBackPressed() {
        sendCloseMessage();
    }
}
