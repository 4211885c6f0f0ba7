/*
 * Runs phone-number registration in two steps: a code request, then account creation. The code
 * request validates the phone and starts a countdown on btnGetCode, driven by TimeThread messages
 * to handler. It then asks the server whether the number is taken, and only if it is free sends
 * the SMS. Registration is allowed only after the SMS send succeeded for the phone still in etTel.
 * A successful registration stores the credentials, starts a login, and closes the login page. A
 * req_code_login response fills the global user and requests an upload token, whose response (flag
 * 2) is stored and announced with LoginStatusChange.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.UserType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.LoginContent;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.UploadFileToken;
import com.dalbemex.base.response.CheckExistResponse;
import com.dalbemex.base.response.LoginResponse;
import com.dalbemex.base.response.UploadTokenResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ButtonUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.LoginUtil;
import com.dalbemex.tyhealthapp.util.MD5Util;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.TimeThread;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewRegisterActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private LinearLayout lyTitleBar;
    private LinearLayout layoutTopBg;

    @ViewInject(id = R.id.etTel)
    EditText etTel;
    @ViewInject(id = R.id.etPwd)
    EditText etPwd;
    @ViewInject(id = R.id.etAuth)
    EditText etAuth;

    @ViewInject(id = R.id.tvPhone)
    TextView tvPhone;
    @ViewInject(id = R.id.tvSex)
    TextView tvSex;
    @ViewInject(id = R.id.tvCode)
    TextView tvCode;
    @ViewInject(id = R.id.tvPwd)
    TextView tvPwd;
    @ViewInject(id = R.id.tvServiceTerms)
    TextView tvServiceTerms;
    @ViewInject(id = R.id.tvPrivacyTerms)
    TextView tvPrivacyTerms;

    @ViewInject(id = R.id.tvErrorSex)
    TextView tvErrorSex;
    @ViewInject(id = R.id.tvErrorPwd)
    TextView tvErrorPwd;


    /**
     * Not annotation-bound: findView looks btnRegister up, and setListener assigns both buttons
     * from ButtonUtil.setButtonListenerEx.
     */
    Button btnRegister;
    Button btnGetCode;

    @ViewInject(id = R.id.ivEye)
    ImageView ivEye;

    @ViewInject(id = R.id.lySex)
    LinearLayout lySex;

    @ViewInject(id = R.id.lyPwd)
    LinearLayout lyPwd;

    @ViewInject(id = R.id.tvLogin)
    TextView tvLogin;

    @ViewInject(id = R.id.imgBack_register)
    ImageView imgBack_register;

    @ViewInject(id = R.id.radioMan)
    RadioButton radioMan;

    @ViewInject(id = R.id.radioWoman)
    RadioButton radioWoman;

    @ViewInject(id = R.id.groupSex)
    RadioGroup groupSex;

    /**
     * Becomes true only when the SMS send succeeds, and is reset to false on every new code
     * request. A failed check or send therefore keeps registration blocked.
     */
    private boolean isGetValidae = false;
    /**
     * Phone number captured when the code was requested; btnRegister refuses to proceed if etTel
     * no longer matches it.
     */
    private String validatePhone = null;

    /**
     * Stops the countdown thread so it posts no more messages, then drops queued ones so handler
     * never updates btnGetCode after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (timeThread != null) {
            timeThread.setIsRunning(false);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Finishes this screen when a closeRegistPage event arrives; other event codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.closeRegistPage:
                finish();
                break;
        }
    }

    @Override
    public int setLayout() {
        // The theme is set here, before the layout id is returned.
        setTheme(R.style.AppThemeBaby);
        return R.layout.activity_new_register;
    }

    @Override
    public void findView() {
        btnRegister = (Button) findViewById(R.id.btnRegister);
        layoutTopBg = (LinearLayout) findViewById(R.id.layoutTopBg);
        layoutTopBg.setBackgroundResource(R.mipmap.bg_top);
        btnRegister.setBackgroundResource(R.drawable.login_btn_shape_older);

    }

    @Override
    public void setListener() {
        tvLogin.setOnClickListener(this);

        btnRegister = ButtonUtil.setButtonListenerEx(this, R.id.btnRegister, this);
        btnGetCode = ButtonUtil.setButtonListenerEx(this, R.id.btnGetCode, this);
        ivEye.setOnClickListener(this);
        tvServiceTerms.setOnClickListener(this);
        tvPrivacyTerms.setOnClickListener(this);

        // Any change of the checked sex radio button makes tvErrorSex visible.
        groupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                tvErrorSex.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);

        //tvPhone
        Resolution.getInstance().setViewMargin(tvPhone, 62, 0, 0, 0);
        Resolution.getInstance().setViewMargin(etTel, 80, 0, 0, 0);

        //tvSex
        Resolution.getInstance().setViewMargin(tvSex, 62, 0, 0, 0);
        Resolution.getInstance().setViewMargin(lySex, 80, 0, 0, 0);

        //tvCode
        Resolution.getInstance().setViewMargin(tvCode, 62, 0, 0, 0);
        Resolution.getInstance().setViewMargin(etAuth, 80, 0, 0, 0);

        //tvPwd
        Resolution.getInstance().setViewMargin(tvPwd, 62, 0, 0, 0);
        Resolution.getInstance().setViewMargin(lyPwd, 80, 0, 0, 0);

    }

    /**
     * Each message is one countdown tick. From 60, the first tick shows "59(s)". When the count
     * reaches 0 or below, the thread is stopped, the button restored, and the count reset to 60.
     * If req_code_check sets surplusSecond to 0, the next tick takes it to -1, which takes the
     * same reset path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            surplusSecond--;
            if (surplusSecond <= 0) {
                timeThread.setIsRunning(false);

                btnGetCode.setText(R.string.get_validate_code);
                btnGetCode.setClickable(true);
                btnGetCode.setSelected(false);
                surplusSecond = 60;
            } else {
                btnGetCode.setText(surplusSecond + "(s)");
            }
        }

    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Validation runs without the code check. The button is disabled and marked selected
            // at once, so repeated taps cannot start a second countdown while one is running.
            case R.id.btnGetCode:
                if (testLegitimacy(0)) {
                    btnGetCode.setText(surplusSecond + "(s)");
                    btnGetCode.setClickable(false);
                    btnGetCode.setSelected(true);
                    isGetValidae = false;
                    validatePhone = etTel.getText().toString().trim();
                    // Each request creates a new TimeThread that posts to handler; onDestroy and
                    // the reset branch in handler stop it via setIsRunning(false).
                    timeThread = new TimeThread(handler);
                    timeThread.start();

                    // The existence check comes first; the SMS is sent only from its success
                    // branch in onSuccess.
                    HttpRequest.CheckAccountExits(etTel.getText().toString().trim(), R.id.req_code_check, this, this);
                }

                break;
            case R.id.tvLogin:
                startActivity(new Intent(NewRegisterActivity.this, NewLoginActivity.class));
                finish();
                break;
            case R.id.ivEye:
                // The view tag holds the visibility state: "0" means masked, so tapping reveals
                // the text and sets "1"; "1" masks it again and sets "0". After each switch the
                // cursor is moved back to the end of the text.
                if (ivEye.getTag().equals("0")) {
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.view_password));
                    ivEye.setTag("1");
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPwd.setSelection(etPwd.getText().length());
                } else if (ivEye.getTag().equals("1")) {
                    ivEye.setImageDrawable(getResources().getDrawable(R.mipmap.close_view));
                    ivEye.setTag("0");
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPwd.setSelection(etPwd.getText().length());
                }
                break;
            case R.id.btnRegister:
                // Both conditions are needed: a code must have been sent, and to the same number
                // now in etTel. For example, after requesting a code for one number and then
                // editing etTel, the toast appears and nothing is sent.
                if (isGetValidae == false || !etTel.getText().toString().trim().equals(validatePhone)) {
                    ToastUtils.getInstance().showToast(getString(R.string.get_validate_first));
                    return;
                }

                if (testLegitimacy(1)) {
                    showWaitDialog();
                    // The password goes out as its MD5 hash of the trimmed text; the SMS code is
                    // sent as typed, trimmed.
                    HttpRequest.registAccount(etTel.getText().toString().trim(), MD5Util.getMD5String(etPwd.getText().toString().trim())
                            , etAuth.getText().toString().trim(), R.id.req_code_regist_account, this, this);
                }
                break;
            case R.id.imgBack_register:
                finish();
                break;
            case R.id.tvServiceTerms:
                // Opens TermsActivity with a server-relative agreement path and a Chinese title
                // meaning "Terms of Service".
                Intent intent_s = new Intent(NewRegisterActivity.this, TermsActivity.class);
                intent_s.putExtra("url", "/pub/agreement/service");
                intent_s.putExtra("title", "服务条款");
                startActivity(intent_s);
                break;
            case R.id.tvPrivacyTerms:
                // Same as above, with the privacy agreement path and a title meaning "Privacy
                // Policy".
                Intent intent_p = new Intent(NewRegisterActivity.this, TermsActivity.class);
                intent_p.putExtra("url", "/pub/agreement/privacy");
                intent_p.putExtra("title", "隐私条款");
                startActivity(intent_p);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int flag, String jsonData) {
        // The wait dialog is dismissed for every response flag, before the flag is examined.
        cancelWaitDialog();
        switch (flag) {
            // Flag 2 is the id passed to HttpRequest.uploadApply in the req_code_login branch. The
            // token is attached to the current global user and written back, then
            // LoginStatusChange is broadcast.
            case 2:
                UploadTokenResponse uploadResponse = JSON.parseObject(jsonData, UploadTokenResponse.class);
                UploadFileToken uplaodToken = uploadResponse.getContent();
                SYS_USER sys_user = CWGlobal.instance().getUser();
                sys_user.setUploadFileToken(uplaodToken);
                CWGlobal.instance().setUser(sys_user);

                EventMsg eventMsgToDeviceManager = new EventMsg();
                eventMsgToDeviceManager.setMsgCode(EventBusCode.LoginStatusChange);
                EventBus.getDefault().post(eventMsgToDeviceManager);
                break;
            case R.id.req_code_check:
                CheckExistResponse checkExistResponse = JSON.parseObject(jsonData, CheckExistResponse.class);
                boolean isExit = checkExistResponse.isContent();
                // The number is already registered. Zeroing surplusSecond lets the next handler
                // tick end the countdown and re-enable btnGetCode, and the toast says the number
                // is in use.
                if (isExit) {
                    surplusSecond = 0;
                    ToastUtils.getInstance().showToast("该号码已被使用");
                    etTel.requestFocus();
                } else {
                    // The number is free, so the SMS is sent to it. The second argument, 1, is
                    // passed through unchanged to HttpRequest.sendSms.
                    HttpRequest.sendSms(etTel.getText().toString().trim(), 1, R.id.req_code_send_sms, this, this);

                }


                break;
            case R.id.req_code_send_sms:
                // The only place that unlocks registration, paired with the validatePhone captured
                // at request time.
                isGetValidae = true;
                ToastUtils.getInstance().showToast(getString(R.string.validate_have_sent));
                break;

            case R.id.req_code_regist_account:
                ToastUtils.getInstance().showToast(getString(R.string.register_success));
                // The global user is given the mobile and the plain trimmed password, and
                // LoginUtil logs in with its MD5 hash, the same form sent to registAccount.
                // closeLoginPage is then posted so an open login screen closes.
                SYS_USER user = CWGlobal.instance().getUser();
                user.MOBILE = etTel.getText().toString().trim();
                user.setUserPwd(etPwd.getText().toString().trim());
                CWGlobal.instance().setUser(user);
                LoginUtil.getInstance().Login(user.MOBILE, MD5Util.getMD5String(user.getUserPwd()), false);


                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.closeLoginPage);
                EventBus.getDefault().post(eventMsg);
                break;
            case R.id.req_code_login:
                cancelWaitDialog();
                LoginResponse resp = JSON.parseObject(jsonData, LoginResponse.class);
                LoginContent content = resp.getContent();
                // CaaS host, port, name and password are saved to shared preferences only when the
                // response carries a non-empty CaaS user name.
                if (!TextUtils.isEmpty(content.getCaasUserName())) {
                    SharedPreUtil.getInstance().putData("HW_HOST", content.getCaasCfg().getOmpServerIp());
                    SharedPreUtil.getInstance().putData("HW_PORT", content.getCaasCfg().getOmpServerPort());
                    SharedPreUtil.getInstance().putData("HW_NAME", content.getCaasUserName());
                    SharedPreUtil.getInstance().putData("HW_PWD", content.getCaasPassword());
                }


                // A fresh SYS_USER replaces the global user rather than updating it. Its fields
                // come from the login content, except the password, which is taken from etPwd as
                // typed.
                SYS_USER loginUser = new SYS_USER();
                loginUser.TOKEN = content.getSessionID();
                loginUser.USER_ID = content.getUserLogin().getPartyId();
                loginUser.USER_TYPE = UserType.USER.value();
                loginUser.HEAD_PORTRAIT = content.getUserLogin().getHeadPhotoUrl();
                loginUser.USER_NAME = content.getUserLogin().getNickname();
                loginUser.setUserPwd(etPwd.getText().toString().trim());
                loginUser.MOBILE = content.getUserLogin().getUserLoginId();

                loginUser.APP_DOWN_PAGE_URL = content.getAppDownloadUrl();
                loginUser.setSex(content.getPersonInfo().getGender());
                loginUser.setIsSigned(content.isTodaySigned());
                loginUser.setFirstName(content.getUserLogin().getFirstName());
                loginUser.setLastName(content.getUserLogin().getLastName());
                loginUser.setHelpUrl(content.getGuidePageUrl());
                loginUser.setUserRole(content.getUserLogin().getAppUserRole());
                loginUser.setVipLevel(content.getVipLevel());


                CWGlobal.instance().setUser(loginUser);


                // Requests an upload token under flag 2; its response is handled by case 2 above.
                HttpRequest.uploadApply(2, this, this);

                break;

        }
    }

    /**
     * Failures only dismiss the dialog. A running countdown continues, and a failed code check or
     * SMS send leaves isGetValidae unchanged.
     */
    @Override
    public void onFailure(int flag, String errMsg) {
        cancelWaitDialog();
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast, focuses the field and
     * returns false. The order is: phone empty, longer than 11, shorter than 11, rejected by
     * isMobileNO, then, only when flag is 1, an empty code. For example, a 10-digit number stops
     * at the shorter-than-11 check. Flag 0 is used for requesting a code, flag 1 for registering.
     * The keyboard is hidden only when every check passes.
     */
    public boolean testLegitimacy(int flag) {
        //手机号为空
        if (TextUtils.isEmpty(etTel.getText())) {
            ToastUtils.getInstance().showToast(getResources().getString(R.string.phone_can_not_be_null));
            etTel.requestFocus();
            return false;
        }
        //大于11位
        else if (etTel.getText().length() > 11) {
            ToastUtils.getInstance().showToast(getResources().getString(R.string.phone_out_of_11));
            etTel.requestFocus();
            return false;
        }
        //小于11位
        else if (etTel.getText().length() < 11) {
            ToastUtils.getInstance().showToast(getResources().getString(R.string.phone_less_than_11));
            etTel.requestFocus();
            return false;
        }
        //手机号不合法
        else if (!MyUtils.getInstance().isMobileNO(etTel.getText().toString())) {
            ToastUtils.getInstance().showToast(getResources().getString(R.string.phone_is_not_legitimate));
            etTel.requestFocus();
            return false;
        }
        else if (flag == 1 && TextUtils.isEmpty(etAuth.getText())) {
            ToastUtils.getInstance().showToast(getResources().getString(R.string.input_verification_code));
            etAuth.requestFocus();
            return false;
        }

        //隐藏键盘
        MyUtils.getInstance().hintKbTwo(this);

        return true;
    }


    private TimeThread timeThread = null;
    private int surplusSecond = 60;//获得验证码倒数60秒……

}
