/*
 * Dialog shown after a daily sign-in. It displays the points earned from a SignInDayCheckBean and,
 * when double credits apply, the title and multiplier views. The bean must be set through
 * setSignInDayCheckBean before the dialog is first shown, because onCreate reads it through
 * initView. The detail button opens MyIntegralActivity, closes the dialog and posts an EventBus
 * Finish message; the close icon only dismisses.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.integration.SignInDayCheckBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MyIntegralActivity;
import com.dalbemex.tyhealthapp.util.Resolution;

import org.greenrobot.eventbus.EventBus;

public class SignInSucceedDialog extends Dialog {
    TextView txtTitle;
    TextView txtAccount;// 这里放得是获得积分数量
    TextView txtMultipleNumber;
    Button btnDetail;   // 跳转到积分明细页面
    ImageView ivClose;  //  关闭本页面

    private Context mContext;
    private SignInDayCheckBean signInDayCheckBean;

    public SignInSucceedDialog(Context context) {
        super(context, R.style.UIAlertViewStyle);
        mContext = context;
    }

    /**
     * Must run before the first show(), because initView dereferences this bean without a null
     * check.
     */
    public void setSignInDayCheckBean(SignInDayCheckBean signInDayCheckBean) {
        this.signInDayCheckBean = signInDayCheckBean;
    }

    /**
     * 设置自定义布局到 Dialog
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.sign_in_succeed_dialog, null);
        setContentView(view);
        initView();
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtAccount = (TextView) findViewById(R.id.txtAccount);
        txtMultipleNumber = (TextView) findViewById(R.id.txtMultipleNumber);
        btnDetail = (Button) findViewById(R.id.btnDetail);
        ivClose = (ImageView) findViewById(R.id.ivClose);

        // Title and multiplier appear or hide together, driven only by the double-credits flag.
        if (signInDayCheckBean.isDoubleCredits()) {
            txtTitle.setVisibility(View.VISIBLE);
            txtMultipleNumber.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
            txtMultipleNumber.setVisibility(View.GONE);
        }

        // The value is wrapped in String.valueOf so it is shown as text.
        txtAccount.setText(String.valueOf(signInDayCheckBean.getCreditsValue()));

        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyIntegralActivity.class);
                mContext.startActivity(intent);
                SignInSucceedDialog.this.dismiss();
                EventMsg msg = new EventMsg();
                // After opening MyIntegralActivity and closing, posts code Finish on the default
                // EventBus for whoever subscribes.
                msg.setMsgCode(EventBusCode.Finish);
                EventBus.getDefault().post(msg);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInSucceedDialog.this.dismiss();
            }
        });

        // Width becomes 540 units scaled through Resolution to the current screen, and height
        // keeps the theme's default.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Resolution.getInstance().getRateWidth(540);
        dialogWindow.setAttributes(lp);

    }

}
