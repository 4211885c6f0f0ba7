/*
 * Shows a sign-in dialog with six tappable reward images and sends one sign-in request from it.
 * The host passes state through setSignInfo, which onCreate reads only once through initView, so
 * it must be called before the dialog is first shown. A tap may first ask for a 5-credit
 * confirmation, then animates the tapped image, disables all six and sends the request. onSuccess
 * starts the credit animation activity, posts an update event and dismisses; onFailure swaps the
 * panel for a failure image.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.IntegralPush;
import com.dalbemex.base.model.integration.SignInDayCheckBean;
import com.dalbemex.base.response.SignCheckResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.IntegralAnimActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SignInTodayDialog extends Dialog implements ResponseListener{

    private Context mContext;

    /**
     * Set only by setSignInfo; a signDate above zero selects the paid-confirmation branch in
     * clickListener.
     */
    private long signDate;
    private int historyCredits;
    private int signInCount;
    private int noSignInCount;
    private int CanReSignTimes;//可补签次数

    private AnimationDrawable mAnimation;

    public SignInTodayDialog(Context context) {
        super(context, R.style.UIAlertViewStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.sign_in_today_dialog, null);
        setContentView(view);
        initView();
    }

    TextView txtIntegationAccount;
    TextView txtTitle;
    LinearLayout txtRepairAlert;
    View lyViewSplit;
    LinearLayout lyPanel;
    ImageView imgFail;

    ArrayList<ImageView> imageViews;
    /**
     * Binds the views, fills the texts from the fields and sizes the window, so it reflects
     * setSignInfo values only if they were set before onCreate ran.
     */
    private void initView(){
        txtIntegationAccount = (TextView) findViewById(R.id.txtIntegationAccount);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtRepairAlert = (LinearLayout) findViewById(R.id.txtRepairAlert);
        lyViewSplit = findViewById(R.id.lyViewSplit);
        lyPanel = (LinearLayout) findViewById(R.id.lyPanel);
        imgFail = (ImageView) findViewById(R.id.imgFail);

        // The six images share one listener, and signIn_Click disables all of them together, so
        // the list must hold each of them.
        imageViews = new ArrayList<>();
        imageViews.add((ImageView)findViewById(R.id.imgSignIn1));
        imageViews.add((ImageView)findViewById(R.id.imgSignIn2));
        imageViews.add((ImageView)findViewById(R.id.imgSignIn3));
        imageViews.add((ImageView)findViewById(R.id.imgSignIn4));
        imageViews.add((ImageView)findViewById(R.id.imgSignIn5));
        imageViews.add((ImageView)findViewById(R.id.imgSignIn6));
        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(clickListener);
        }

        txtIntegationAccount.setText(historyCredits+ "积分");
        txtTitle.setText("签到 " + signInCount + " 天");

        // The make-up notice and its divider show only when a day is missed and at least one free
        // make-up remains, for example noSignInCount 2 with CanReSignTimes 1; with CanReSignTimes
        // 0 they stay hidden.
        if(noSignInCount > 0){
            if(CanReSignTimes >= 1){ //可补签
                txtRepairAlert.setVisibility(View.VISIBLE);
                lyViewSplit.setVisibility(View.VISIBLE);
            } else { //不可补签
                txtRepairAlert.setVisibility(View.GONE);
                lyViewSplit.setVisibility(View.GONE);
            }
        } else {  //不可补签
            txtRepairAlert.setVisibility(View.GONE);
            lyViewSplit.setVisibility(View.GONE);
        }

        // The window width is the design width 540 passed through Resolution; the height keeps the
        // layout's own value.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Resolution resolution = Resolution.getInstance();
        lp.width = resolution.getRateWidth(540);
        dialogWindow.setAttributes(lp);
    }

    /**
     * With signDate above zero and no free make-ups left, the tap costs 5 credits. For example,
     * historyCredits 3 only shows a toast and sends no request, while historyCredits 8 shows a
     * confirm dialog and signs in only on its right button. Every other case signs in straight
     * away.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if(signDate>0){
                if(CanReSignTimes<=0){ //不可免费补签
                    if(historyCredits<5) {
                        ToastUtils.getInstance().showToast("对不起，您的积分不足，再次补签需5积分.");
                    } else {
                        final UIAlertView dialog = new UIAlertView(mContext, "补签确认", "本周您已经使用一次免费补签,\n需5积分,可以再次补签?", "取消", "确认");
                        dialog.show();
                        dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
                            @Override
                            public void doRight() {
                                signIn_Click(v);
                            }
                        });
                    }
                } else {
                    signIn_Click(v);
                }
            } else {
                signIn_Click(v);
            }
        }
    };

    public void setSignInfo(long signDate, int historyCredits, int signInCount, int noSignInCount, int CanReSignTimes){
        this.signDate = signDate;
        this.historyCredits = historyCredits;
        this.signInCount = signInCount;
        this.noSignInCount = noSignInCount;
        this.CanReSignTimes = CanReSignTimes;
    }

    /**
     * Runs on the tapped image, so the view passed in must be an ImageView.
     */
    private void signIn_Click(View v){
        ImageView iv = (ImageView) v;
        iv.setBackgroundResource(R.drawable.surprise);
        // The cast needs R.drawable.surprise to be an animation-list drawable.
        mAnimation = (AnimationDrawable) iv.getBackground();
        // The animation is started from a posted Runnable rather than inline, and mAnimation keeps
        // it so the response callbacks can stop it.
        iv.post(new Runnable() {
            @Override
            public void run() {
                mAnimation.start();
            }
        });

        // Disabling all six images stops a second tap from sending a second request; neither
        // callback enables them again.
        for (ImageView imageView : imageViews) {
            imageView.setEnabled(false);
        }

        // The request code ties the reply to onSuccess or onFailure, with this dialog as the
        // listener.
        HttpRequest.checkUserSignIn(signDate, R.id.req_code_check_sign_in, this, mContext);
    }


    SignInSucceedDialog signInSucceedDialog;
    @Override
    public void onSuccess(int reqCode, String content) {

        // The animation stops on any reply, including codes that the branch below ignores.
        if(mAnimation!=null){
            mAnimation.stop();
        }

        if (reqCode == R.id.req_code_check_sign_in) {
            // Assumes the reply parses and carries content; a null bean would throw on
            // getCreditsValue.
            SignCheckResponse response = JSON.parseObject(content, SignCheckResponse.class);
            SignInDayCheckBean bean = response.getContent();

            IntegralPush integralPush = new IntegralPush();
            integralPush.setTypeName("签到");
            integralPush.setCredits(bean.getCreditsValue());
            // The activity is started from the application context, which is not an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            Intent intent = new Intent(CWApplication.getContext(), IntegralAnimActivity.class);
            intent.putExtra("data", integralPush);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CWApplication.getContext().startActivity(intent);

            EventMsg msg = new EventMsg();
            // Subscribers that react to message code UpdateSignInfo are notified before the dialog
            // closes.
            msg.setMsgCode(EventBusCode.UpdateSignInfo);
            EventBus.getDefault().post(msg);
            dismiss();
        }
    }

    /**
     * Leaves the images disabled and shows only the failure image, so the user cannot retry from
     * the same dialog.
     */
    @Override
    public void onFailure(int reqCode, String text) {
        if(mAnimation!=null){
            mAnimation.stop();
        }
        lyPanel.setVisibility(View.INVISIBLE);
        imgFail.setVisibility(View.VISIBLE);
    }
}
