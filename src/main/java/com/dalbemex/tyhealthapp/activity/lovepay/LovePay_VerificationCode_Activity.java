/*
 * Sends an SMS code to the logged-in user's mobile and checks the code the user types before
 * opening the password-setting screen. A tap on the send button starts a TimeThread that posts
 * ticks to handler. The handler counts surplusSecond down from 60 and makes the button usable
 * again at zero, while the same tap asks HttpRequest.sendSms for a code. The next button posts the
 * typed code to HttpRequest.Checkcode. onSuccess uses the request code sent with each call to tell
 * the replies apart, and on a match forwards the code to LovePay_SettingPassWord_Activity.
 * onDestroy stops the thread and clears queued ticks.
 */
package com.dalbemex.tyhealthapp.activity.lovepay;

import android.annotation.SuppressLint;
import android.content.Intent;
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

/**
 * 爱吃p验证
 */

public class LovePay_VerificationCode_Activity extends BaseActivity implements View.OnClickListener, ResponseListener {
    Button verificatin_Get_the_verifyingcode;
    Button aipayverification_next;
    EditText verificatin_input_verifyingcode;
    TextView verificatin_number;


    //倒计时相关
    private TimeThread timeThread = null;
    /**
     * Seconds left in the resend countdown. onClick shows it as the first label, handler lowers it
     * on each tick, and it goes back to 60 at zero so the next countdown starts full.
     */
    private int surplusSecond = 60;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Each message from TimeThread is one tick, handled on the thread that created the
        // handler, so it may change the button. Starting from 60, the first tick shows 59(s), and
        // the 60th tick reaches 0, stops the thread and restores the label, colour and
        // clickability.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            surplusSecond--;
            if (surplusSecond == 0) {
                timeThread.setIsRunning(false);
                verificatin_Get_the_verifyingcode.setText(R.string.get_validate_code);
                verificatin_Get_the_verifyingcode.setSelected(false); //圆角变色
                verificatin_Get_the_verifyingcode.setClickable(true);
                surplusSecond = 60;
            } else {
                verificatin_Get_the_verifyingcode.setText(String.valueOf(surplusSecond) + "(s)");
            }
        }
    };
    ImageView aipayverificationCode_imgBack;

    @Override
    public int setLayout() {
        return R.layout.activity_aipay_verificationcode;
    }

    @Override
    public void findView() {
        verificatin_number = (TextView) findViewById(R.id.verificatin_number);
        verificatin_Get_the_verifyingcode = (Button) findViewById(R.id.verificatin_Get_the_verifyingcode);
        aipayverification_next = (Button) findViewById(R.id.aipayverification_next);
        verificatin_input_verifyingcode = (EditText) findViewById(R.id.verificatin_input_verifyingcode);
        aipayverificationCode_imgBack = (ImageView) findViewById(R.id.aipayverificationCode_imgBack);
    }

    @Override
    public void setListener() {
        verificatin_Get_the_verifyingcode.setOnClickListener(this);
        aipayverification_next.setOnClickListener(this);
        aipayverificationCode_imgBack.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);

        verificatin_number.setText(CWGlobal.instance().getUser().MOBILE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verificatin_Get_the_verifyingcode:
                // Making the button unclickable keeps a second tap from starting another
                // TimeThread on the same handler while one still runs, which would lower
                // surplusSecond twice per second.
                verificatin_Get_the_verifyingcode.setText(String.valueOf(surplusSecond) + "(s)");
                verificatin_Get_the_verifyingcode.setClickable(false);
                verificatin_Get_the_verifyingcode.setSelected(true);

                timeThread = new TimeThread(handler);
                timeThread.start();

                // 获取验证码
                HttpRequest.sendSms(CWGlobal.instance().getUser().MOBILE, 13, R.id.req_code_send_sms, this, this);
                break;
            case R.id.aipayverificationCode_imgBack:
                finish();
                break;
            case R.id.aipayverification_next:
                // An empty field is turned away here with a toast, before any request and before
                // the wait dialog is shown.
                if (TextUtils.isEmpty(verificatin_input_verifyingcode.getText())) {
                    ToastUtils.getInstance().showToast("请填写验证码");
                    return;
                }
                showWaitDialog();
                // This check uses request code 0, which onSuccess matches in its case 0 branch.
                HttpRequest.Checkcode(CWGlobal.instance().getUser().MOBILE,
                        verificatin_input_verifyingcode.getText().toString().trim(), 13, 0, this, this);
                break;
        }
    }


    @Override
    public void onSuccess(int code, String result) {
        // The dialog is closed for every reply, including the SMS reply, for which no dialog was
        // opened.
        cancelWaitDialog();
        switch (code) {
            case 0:
                // Prefixing with "" turns a boolean true, a string "true" or a missing field
                // (which gives "null") into text, so only the exact text true counts as a correct
                // code.
                JSONObject jsonObject = JSON.parseObject(result);
                if ("true".equals("" + jsonObject.get("content"))) {
                    Intent setPasswordIntent = new Intent(LovePay_VerificationCode_Activity.this, LovePay_SettingPassWord_Activity.class);
                    // The typed code goes on as the magcode extra, and finish removes this screen
                    // so back does not return to it.
                    setPasswordIntent.putExtra("magcode", verificatin_input_verifyingcode.getText() + "");
                    startActivity(setPasswordIntent);
                    finish();
                } else {
                    ToastUtils.getInstance().showToast("验证码错误");
                }
                break;
            case R.id.req_code_send_sms:
                //验证码发送成功
                ToastUtils.getInstance().showToast(this.getString(R.string.validate_have_sent));
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
    }

    @Override
    protected void onDestroy() {
        // timeThread is still null if the send button was never tapped.
        if (timeThread != null) {
            timeThread.setIsRunning(false);
        }
        // Removing every pending message keeps ticks already queued from reaching the handler
        // after the views are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
