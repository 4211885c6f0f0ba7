/*
 * Resets a forgotten password in two steps: first request an SMS code for a phone number, then
 * send the number, the MD5 hash of the new password and the code. Pressing the code button
 * validates the inputs, starts a 60-second countdown on the button and asks the server whether the
 * account exists. Only a positive answer sends the SMS and sets isGetValidae, which the reset
 * button requires. The countdown runs on TimeThread messages to handler, which shares
 * surplusSecond with the account check. The look follows the stored isAged preference, and back,
 * login and success all lead to NewLoginActivity.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.response.CheckExistResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ButtonUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MD5Util;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.TimeThread;
import com.dalbemex.tyhealthapp.util.ToastUtils;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    TextView tvRegister;
    TextView tvLogin;
    EditText etTel;
    EditText etPwd;
    EditText etAuth;
    ImageView ivEye;
    ImageView imgBack;
    Button btnFindPwd;
    Button btnGetCode;
    private LinearLayout lyTitleBar;
    private LinearLayout layoutTopBg;

    /**
     * Set only after the server confirms the account exists; the reset button refuses to act until
     * then.
     */
    private boolean isGetValidae = false;
    private TimeThread timeThread = null; // 验证码倒计时线程
    /**
     * Seconds left on the code button: shown as 60 when the countdown starts and restored to 60
     * when it ends.
     */
    private int surplusSecond = 60;

    @Override
    public int setLayout() {
        // The theme is chosen here, before the layout is inflated, so the views take the aged or
        // default style; findView then colours the title bar and top background to match.
        if(SharedPreUtil.getInstance().getBoolData("isAged")){
            setTheme(R.style.AppOlderTheme);
        }else{
            setTheme(R.style.AppThemeBaby);
        }
        return R.layout.activity_find_pwd;
    }

    @Override
    public void findView() {
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        etTel = (EditText) findViewById(R.id.etTel);
        etPwd = (EditText) findViewById(R.id.etPwd);
        etAuth = (EditText) findViewById(R.id.etAuth);
        ivEye = (ImageView) findViewById(R.id.ivEye);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        layoutTopBg = (LinearLayout) findViewById(R.id.layoutTopBg);
        if(SharedPreUtil.getInstance().getBoolData("isAged")){
            lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c009694));
            layoutTopBg.setBackgroundResource(R.mipmap.bg_top_older);
        }else{
            lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));
            layoutTopBg.setBackgroundResource(R.mipmap.bg_top);
        }
    }

    @Override
    public void setListener() {
        tvRegister.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        btnFindPwd = ButtonUtil.setButtonListenerEx(this, R.id.btnFindPwd, this);
        ivEye.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void underCreate() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.imgBack:
                intent = new Intent(this, NewLoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btnGetCode:
                // Type 0 validation skips the code field, since no code has been requested yet.
                if (testLegitimacy(0)) {
                    btnGetCode.setText(String.valueOf(surplusSecond) + "(s)");
                    btnGetCode.setClickable(false);
                    btnGetCode.setSelected(true);
                    // The countdown starts before the account check returns; if the account does
                    // not exist, onSuccess cuts it short.
                    timeThread = new TimeThread(handler);
                    timeThread.start(); // 启动计时线程
                    HttpRequest.CheckAccountExits(etTel.getText().toString().trim(), R.id.req_code_check, this, this);
                }
                break;
            case R.id.tvRegister:
                startActivity(new Intent(this, NewRegisterActivity.class));
                finish();
                break;
            case R.id.tvLogin:
                startActivity(new Intent(this, NewLoginActivity.class));
                finish();
                break;
            case R.id.ivEye:
                // The tag holds the current state, "0" for hidden and "1" for shown. Changing the
                // transformation method moves the cursor, so it is put back at the end of the
                // text.
                if (ivEye.getTag().equals("0")) {
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.view_password));
                    ivEye.setTag("1");
                    etPwd.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                    etPwd.setSelection(etPwd.getText().length());
                } else if (ivEye.getTag().equals("1")) {
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.close_view));
                    ivEye.setTag("0");
                    etPwd.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    etPwd.setSelection(etPwd.getText().length());
                }
                break;
            case R.id.btnFindPwd:
                // Requires a successful account check and then full validation including the code;
                // the password is sent as its MD5 hash, not as typed.
                if (!isGetValidae) {
                    ToastUtils.getInstance().showToast(getString(R.string.get_validate_first));
                    return;
                }
                if (!testLegitimacy(1)) {
                    return;
                }
                showWaitDialog();
                HttpRequest.findPwd(etTel.getText().toString().trim(), MD5Util.getMD5String(etPwd.getText().toString().trim()), etAuth.getText().toString().trim(), R.id.req_code_find_pwd, this, this);
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_check:
                CheckExistResponse response = JSON.parseObject(result, CheckExistResponse.class);
                if (response.isContent()) {
                    isGetValidae = true;
                    // The SMS is requested only now, after the account is known to exist.
                    HttpRequest.sendSms(etTel.getText().toString().trim(), 3, R.id.req_code_send_sms, this, this);
                }else{
                    // Setting surplusSecond to 0 makes the next handler tick drop it to -1, which
                    // stops the thread, restores the button and resets the count to 60.
                    surplusSecond = 0;
                    etTel.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.account_not_exist));
                }
                break;
            case R.id.req_code_send_sms:
                ToastUtils.getInstance().showToast(getString(R.string.validate_have_sent));
                break;
            case R.id.req_code_find_pwd:
                ToastUtils.getInstance().showToast(getString(R.string.find_password_success));
                Intent intent = new Intent(FindPwdActivity.this, NewLoginActivity.class);
                // Passes the phone number to the login screen under the extra changeUserName.
                intent.putExtra("changeUserName", etTel.getText().toString());
                startActivity(intent);
                finish();
                break;
            case R.id.req_code_regist_account:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast(getString(R.string.register_success));
                SYS_USER user = CWGlobal.instance().getUser();
                user.MOBILE = etTel.getText().toString().trim();
                user.setUserPwd(etPwd.getText().toString().trim());
                CWGlobal.instance().setUser(user);
                Intent _intent = new Intent(FindPwdActivity.this, NewLoginActivity.class);
                startActivity(_intent);
                FindPwdActivity.this.finish();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the wait dialog is dismissed; a running countdown keeps going and isGetValidae
        // keeps its value.
        cancelWaitDialog();
    }


    /**
     * Each message from TimeThread takes one second off, so 60 becomes 59 and the button shows
     * 59(s). At 0 or below the thread is stopped and the button becomes clickable again.
     */
    private Handler handler = new Handler() { // 用于更新验证码按钮
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            surplusSecond--;
            if (surplusSecond <= 0) { // 若剩余秒数小于等于0，停止线程
                timeThread.setIsRunning(false);
                btnGetCode.setText(R.string.get_validate_code);
                btnGetCode.setClickable(true);
                btnGetCode.setSelected(false);
                surplusSecond = 60;
            } else { // 否则，更新按钮内容
                btnGetCode.setText(String.valueOf(surplusSecond) + "(s)");
            }
        }
    };

    /**
     * Checks run in order and stop at the first failure, which shows a toast and focuses that
     * field: phone, then password, then the code when type is 1, then the testPwdRegex rule on the
     * password. Only when all pass does it call hintKbTwo and return true.
     */
    public boolean testLegitimacy(int type) {
        boolean result = false;
        if (TextUtils.isEmpty(etTel.getText())) {
            ToastUtils.getInstance().showToast(getString(R.string.phone_can_not_be_null));
            etTel.requestFocus();
        } else if (TextUtils.isEmpty(etPwd.getText())) {
            ToastUtils.getInstance().showToast(getString(R.string.password_can_not_be_null));
            etPwd.requestFocus();
        } else if (type == 1 && TextUtils.isEmpty(etAuth.getText())) {
            ToastUtils.getInstance().showToast(getString(R.string.input_verification_code));
            etAuth.requestFocus();
        } else if (!MyUtils.getInstance().testPwdRegex(etPwd.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.new_password_must_standard), 2000);
            etPwd.requestFocus();
        } else {
            MyUtils.getInstance().hintKbTwo(this);
            result = true;
        }
        return result;
    }
    @Override
    public void onBackPressed() {
        // Opens the login screen before the default back handling closes this one.
        Intent intent = new Intent(FindPwdActivity.this, NewLoginActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stopping the thread and removing pending messages keeps the handler from updating the
        // button after the views are gone.
        if (timeThread != null) {
            timeThread.setIsRunning(false);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
