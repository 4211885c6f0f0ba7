/*
 * Resets the loving-pay payment password with an SMS code. The screen shows the signed-in user's
 * mobile; tapping the code button sends an SMS to it and starts a 60-second countdown, driven by
 * TimeThread messages to handler, which shares surplusSecond with the click code. Saving sends the
 * new password and code under request code 84, and onSuccess closes the screen only when
 * successStatusCode reads true. onDestroy stops the thread and drops queued ticks.
 */
package com.dalbemex.tyhealthapp.activity.lovepay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.TimeThread;
import com.dalbemex.tyhealthapp.util.ToastUtils;

public class LovePay_ReSettingPassWord_Activity extends BaseActivity implements View.OnClickListener, ResponseListener {
    TextView resetting_userpass;
    Button ReSetting_Get_the_verifyingcode, aipaysetting_save;
    ImageView aipayreSettingPassWord_imgBack;
    EditText ReSetting_input_verifyingcode, LovePay_ReSetting_input_passagin;

    @Override
    public int setLayout() {
        return R.layout.activity_aipay_resettingpassword;
    }

    @Override
    public void findView() {
        resetting_userpass = (TextView) findViewById(R.id.resetting_username);
        aipayreSettingPassWord_imgBack = (ImageView) findViewById(R.id.aipayreSettingPassWord_imgBack);
        ReSetting_input_verifyingcode = (EditText) findViewById(R.id.ReSetting_input_verifyingcode);
        LovePay_ReSetting_input_passagin = (EditText) findViewById(R.id.LovePay_ReSetting_input_passagin);
        ReSetting_Get_the_verifyingcode = (Button) findViewById(R.id.ReSetting_Get_the_verifyingcode);
        aipaysetting_save = (Button) findViewById(R.id.aipaysetting_save);
    }

    @Override
    public void setListener() {
        aipayreSettingPassWord_imgBack.setOnClickListener(this);
        ReSetting_Get_the_verifyingcode.setOnClickListener(this);
        aipaysetting_save.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        resetting_userpass.setText(CWGlobal.instance().getUser().MOBILE);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aipayreSettingPassWord_imgBack:
                finish();
                break;
            case R.id.ReSetting_Get_the_verifyingcode:

                // The button shows the full count at once and is made unclickable until the
                // handler reaches zero, so taps cannot start a second countdown thread.
                ReSetting_Get_the_verifyingcode.setText(String
                        .valueOf(surplusSecond) + "(s)");
                ReSetting_Get_the_verifyingcode.setClickable(false);
                ReSetting_Get_the_verifyingcode.setSelected(true);
                timeThread = new TimeThread(handler);
                timeThread.start();

                // The SMS goes to the same mobile shown on screen; its answer comes back as
                // req_code_send_sms and only toasts that the code was sent.
                HttpRequest.sendSms(CWGlobal.instance().getUser().MOBILE, 13, R.id.req_code_send_sms, this, this);

                break;
            case R.id.aipaysetting_save:

                // Both fields only need to be non-empty; the code is checked before the password,
                // so one toast shows at a time.
                if (TextUtils.isEmpty(ReSetting_input_verifyingcode.getText())) {
                    ToastUtils.getInstance()
                            .showToast("请填写验证码");
                } else {
                    if (TextUtils.isEmpty(LovePay_ReSetting_input_passagin.getText())) {
                        ToastUtils.getInstance().showToast("请填写新支付密码");
                    } else {
                        // 84 is the request code that onSuccess matches for the change result.
                        HttpRequest.changeLovingPayPassword(LovePay_ReSetting_input_passagin.getText().toString(), ReSetting_input_verifyingcode.getText().toString(), 84, this, this);
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_send_sms:
                ToastUtils.getInstance().showToast(getString(R.string.validate_have_sent));
                break;
            case 84:
                JSONObject jsonObject = JSON.parseObject(result);
                // Concatenating with "" makes both a Boolean true and the string "true" match; a
                // missing field reads "null" and counts as failure.
                if ("true".equals(""+jsonObject.get("successStatusCode"))) {
                    ToastUtils.getInstance().showToast("修改成功");
                    finish();
                } else {
                    ToastUtils.getInstance().showToast("修改失败");
                }
                break;

        }
    }

    /**
     * Failed requests are ignored; a running countdown goes on regardless.
     */
    @Override
    public void onFailure(int code, String msg) {
    }

    /**
     * Kept so the handler can stop the thread at zero and onDestroy can stop it early.
     */
    private TimeThread timeThread = null;// 定时线程
    private int surplusSecond = 60;// 默认剩余60秒

    /**
     * Each message is one tick: from 60 the first tick shows 59(s) and the sixtieth reaches 0,
     * which stops the thread, restores the button and resets the count to 60 for the next tap.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            surplusSecond--;

            if (surplusSecond == 0) {
                // 达到阈值，重置状态，允许重新获取
                timeThread.setIsRunning(false);

                ReSetting_Get_the_verifyingcode
                        .setText(R.string.get_validate_code);
                ReSetting_Get_the_verifyingcode.setSelected(false);
                ReSetting_Get_the_verifyingcode.setClickable(true);
                surplusSecond = 60;

            } else {
                ReSetting_Get_the_verifyingcode
                        .setText(String.valueOf(surplusSecond) + "(s)");
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (timeThread != null) {
            timeThread.setIsRunning(false);
        }
        // Drops ticks already queued so handleMessage cannot touch the views after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
