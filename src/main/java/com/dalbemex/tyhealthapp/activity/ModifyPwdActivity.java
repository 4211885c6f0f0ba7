/*
 * Changes the logged-in user's password with an SMS code. The get-code button validates both
 * password fields, starts a TimeThread whose messages drive a 60-second countdown on the button
 * through handler, and asks for an SMS to the stored user's mobile. The title-bar done button
 * needs a prior code request. It revalidates, now including the code, and sends findPwd with the
 * MD5 of the confirmation password. On success the new password is stored in CWGlobal's user and
 * the login screen opens with that mobile.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MD5Util;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.TimeThread;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * These fields are bound through the ViewInject annotation; findView looks up only titleRight.
     */
    @ViewInject(id = R.id.etPwd)
    EditText etPwd;

    @ViewInject(id = R.id.btnGetCode)
    Button btnGetCode;

    @ViewInject(id = R.id.etSPwd)
    EditText etSPwd;

    @ViewInject(id = R.id.etCode)
    EditText etCode;

    private TextView titleRight;

    /**
     * Set on the first successful code request and never reset, so done works after any earlier
     * request.
     */
    private boolean isGetValidae = false;

    private TimeThread timeThread = null;

    /**
     * Seconds left on the countdown; the handler puts it back to 60 when it reaches 0.
     */
    private int surplusSecond = 60;

    /**
     * Each message decrements by one: the button shows 60(s) on click, 59(s) after the first
     * message, and after 60 messages the thread is stopped and the button restored.
     */
    private Handler handler = new Handler() {

        // 每收到一次消息倒计时减一秒，到0时恢复获取验证码按钮
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            surplusSecond--;
            if (surplusSecond == 0) {
                timeThread.setIsRunning(false);
                btnGetCode.setText(R.string.get_validate_code);
                btnGetCode.setSelected(false);
                btnGetCode.setClickable(true);
                surplusSecond = 60;
            } else {
                btnGetCode.setText(String.valueOf(surplusSecond) + "(s)");
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void findView() {
        titleRight = (TextView) findViewById(R.id.titleRight);
        titleRight.setText("完成");
        titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        btnGetCode.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.modify_password));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetCode:
                if (testLegitimacy(0)) {
                    isGetValidae = true;
                    // The starting value is shown before the first tick, and the button is
                    // disabled until the countdown ends.
                    btnGetCode.setText(String.valueOf(surplusSecond) + "(s)");
                    btnGetCode.setClickable(false);
                    btnGetCode.setSelected(true);
                    timeThread = new TimeThread(handler);
                    timeThread.start();
                    HttpRequest.sendSms(CWGlobal.instance().getUser().MOBILE,
                            3, R.id.req_code_send_sms, this, this);
                }
                break;
            case R.id.titleRight:
                if (!isGetValidae) {
                    ToastUtils.getInstance().showToast(getString(R.string.get_validate_first));
                    return;
                }
                if (testLegitimacy(1)) {
                    showWaitDialog();
                    // The MD5 of etSPwd is sent; testLegitimacy has already ensured it equals
                    // etPwd.
                    HttpRequest.findPwd(CWGlobal.instance().getUser().MOBILE, MD5Util.getMD5String(etSPwd
                            .getText().toString()), etCode.getText().toString(), R.id.req_code_find_pwd, this, this);
                }
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is reported, with a toast and focus on its
     * field. Type 0 skips the code check and type 1 requires a code. It returns true, after hiding
     * the keyboard, only when every check passes.
     */
    public boolean testLegitimacy(int type) {
        if (TextUtils.isEmpty(etPwd.getText())) {
            ToastUtils.getInstance().showToast(getString(R.string.new_password_can_not_be_null));
            etPwd.requestFocus();
        } else if (!MyUtils.getInstance().testPwdRegex(etPwd.getText().toString())) {
            ToastUtils.getInstance().showToast("新密码必须为6至12位字母或数字！", 2000);
            etPwd.requestFocus();
        } else if (TextUtils.isEmpty(etSPwd.getText())) {
            ToastUtils.getInstance().showToast(getString(R.string.confirm_password_can_not_be_null));
            etSPwd.requestFocus();
        } else if (etPwd.getText().length() < 6) {
            ToastUtils.getInstance().showToast(getString(R.string.password_less_than_6));
            etPwd.requestFocus();
        } else if (!etPwd.getText().toString().equals(etSPwd.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.two_passwords_are_not_consistent));
            etPwd.requestFocus();
        } else if (type == 1 && TextUtils.isEmpty(etCode.getText())) {
            ToastUtils.getInstance().showToast(getString(R.string.input_verification_code));
            etCode.requestFocus();
        } else {
            MyUtils.getInstance().hintKbTwo(this);
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_find_pwd:
                // 修改成功把新密码保存到CWGlobal的USER中去
                SYS_USER user = CWGlobal.instance().getUser();
                // The new password from etPwd is stored trimmed, and not as MD5.
                user.setUserPwd(etPwd.getText().toString().trim());
                CWGlobal.instance().setUser(user);
                // 跳转到登录界面，并把修改后的username传过去
                Intent intent = new Intent(this, NewLoginActivity.class);
                intent.putExtra("changeUserName", user.MOBILE);
                startActivity(intent);
                finish();
                ToastUtils.getInstance().showToast(getString(R.string.modify_password_success));
                break;
            case R.id.req_code_send_sms:
                ToastUtils.getInstance().showToast(getString(R.string.validate_have_sent));
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Failures only close the dialog, with no toast.
        cancelWaitDialog();
    }

    @Override
    protected void onDestroy() {
        // Stopping the thread and clearing pending messages keeps the handler from touching the
        // button after the activity is gone.
        if (timeThread != null) {
            timeThread.setIsRunning(false);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
