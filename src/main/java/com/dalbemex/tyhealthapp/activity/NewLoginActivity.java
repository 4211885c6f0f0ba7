/*
 * Runs a phone-number and SMS-code login screen. On creation it clears the stored token and user
 * ID, refills the phone field, resets the local family table and requests an upload token. Asking
 * for a code first checks that the account exists and then sends an SMS, while a handler counts
 * down a 60-second lock on the button. Logging in first verifies the code, then calls login with
 * the code's MD5 hash, stores the returned profile in CWGlobal and requests the upload token
 * again. Every network reply arrives in onSuccess keyed by request code, and the upload-token
 * reply is the last step: it picks the profile form or the main screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.UserType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Family;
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
import com.dalbemex.tyhealthapp.service.IMService;
import com.dalbemex.tyhealthapp.util.ButtonUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MD5Util;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.TimeThread;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for its controls and as the ResponseListener for every HttpRequest
 * it issues, so onSuccess has to handle each request code used here.
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private RelativeLayout layotTitle;
    private ImageView imgBack_login;
    Button btnLogin;
    @ViewInject(id = R.id.tvForgetPwd)
    TextView tvForgetPwd;
    private Button btnRegister;

    @ViewInject(id = R.id.etTel)
    EditText etTel;
    @ViewInject(id = R.id.etPwd)
    EditText etPwd;
    @ViewInject(id = R.id.etAuth)
    EditText etAuth;
    @ViewInject(id = R.id.tvRegister)
    TextView tvRegister;

    /**
     * Set only by the login reply and null before it; case 2 of onSuccess relies on this to tell
     * the start-up token request from the post-login one.
     */
    private SYS_USER user;
    @ViewInject(id = R.id.ivEye)
    ImageView ivEye;
    @ViewInject(id = R.id.ivClearText)
    ImageView ivClearText;
    private Button btnElevment;
    /**
     * Like user, this is set only by the login reply, and case 2 of onSuccess reads it later for
     * the gender check.
     */
    private LoginContent content;
    private boolean isGetValidae = false;

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Code closeLoginPage is posted on entering a family, and this login screen closes then.
        switch (msg.getMsgCode()) {
            case EventBusCode.closeLoginPage: //进入家庭
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayout() {
        // The theme is set before the layout id is returned, so views inflated from it take this
        // theme.
        setTheme(R.style.AppThemeBaby);
        return R.layout.activity_new_login;
    }

    @Override
    public void findView() {
        layotTitle = (RelativeLayout) this.findViewById(R.id.layotTitle);
        imgBack_login = (ImageView) this.findViewById(R.id.imgBack_login);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnElevment = (Button) findViewById(R.id.btnElevment);
        layoutTopBg = (LinearLayout) findViewById(R.id.layoutTopBg);
        layoutTopBg.setBackgroundResource(R.mipmap.bg_top);
        btnLogin.setBackgroundResource(R.drawable.login_btn_shape_older);
        layotTitle.setBackgroundColor(getResources().getColor(R.color.c009dd9));
    }

    private LinearLayout lyTitleBar;
    private LinearLayout layoutTopBg;

    @Override
    public void setListener() {
        imgBack_login.setOnClickListener(this);
        btnElevment.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        // The login and get-code buttons are assigned from ButtonUtil with this activity as their
        // listener.
        btnLogin = ButtonUtil.setButtonListenerEx(this, R.id.btnLogin, this);
        btnGetCode = ButtonUtil.setButtonListenerEx(this, R.id.btnGetCode, this);
        ivEye.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        ivClearText.setOnClickListener(this);

        // Called once here so the clear icon matches the field's text before any typing; the
        // watcher then re-checks on every change.
        setEditShowSate();
        etTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setEditShowSate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Shows the clear icon only when the phone field holds something other than spaces; for
     * example "  " counts as empty and hides it.
     */
    private void setEditShowSate() {
        if (!TextUtils.isEmpty(etTel.getText().toString().trim())) {
            ivClearText.setVisibility(View.VISIBLE);
        } else {
            ivClearText.setVisibility(View.GONE);
        }
    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        // This local variable shadows the field user, so the field stays null here; only the
        // stored global user loses its token and ID.
        SYS_USER user = CWGlobal.instance().getUser();
        user.TOKEN = "";
        user.USER_ID = "";
        CWGlobal.instance().setUser(user);
        // A changeUserName extra wins over the saved MOBILE, and in either case the cursor is
        // placed after the filled-in text.
        String changeUserName = getIntent().getStringExtra("changeUserName");
        if (!TextUtils.isEmpty(changeUserName)) {
            etTel.setText(changeUserName);
            etTel.setSelection(changeUserName.length());
        } else {
            String strName = CWGlobal.instance().getUser().MOBILE;
            if (!TextUtils.isEmpty(strName)) {
                etTel.setText(strName);
                etTel.setSelection(strName.length());
            }
        }
        // The family table is reset to a single placeholder entry with no members, and event
        // LoginStatusChange tells subscribers to reload.
        DbUtils.deleteAll(Family.class);
        Family family = new Family();
        family.setFamilyGroupUrl("");
        family.setFamilyGroupName("我的家庭");
        family.setPersonCount(0);
        family.setCreatedByMe(false);
        family.save();
        EventBus.getDefault().post(new EventMsg(EventBusCode.LoginStatusChange));
        // The reply comes back under code 2 before any login; since the user field is still null,
        // that reply stores the token but does not leave this screen.
        HttpRequest.uploadApply(2, this, this);
        // Mode 1 is the default when nothing is saved; 1, 2 and 3 each get a label, and any other
        // value leaves the button text from the layout.
        int mode = SharedPreUtil.getInstance().getIntData("DOMAIN_NAME_SELECT", 1);
        switch (mode) {
            case 1:
                btnElevment.setText("正式环境");
                break;
            case 2:
                btnElevment.setText("开发环境");
                break;
            case 3:
                btnElevment.setText("测试环境");
                break;
            default:
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClearText:
                // Clears the phone and password fields; the code field etAuth keeps its text.
                etTel.setText("");
                etPwd.setText("");
                break;
            case R.id.btnGetCode:   //获取验证码
                // Type 0 checks only the phone number; the countdown starts before the server says
                // whether the account exists.
                if (testLegitimacy(0)) {
                    btnGetCode.setText(String.valueOf(surplusSecond) + "(s)");
                    btnGetCode.setClickable(false);
                    btnGetCode.setSelected(true);
                    timeThread = new TimeThread(handler);
                    timeThread.start();
                    // The reply arrives under req_code_check, and the SMS is sent from there only
                    // if the account exists.
                    HttpRequest.CheckAccountExits(etTel.getText().toString().trim(), R.id.req_code_check, this, this);
                }
                break;
            case R.id.tvRegister:
                Intent intent = new Intent(this, NewRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.ivEye:
                // Tag "0" means the password is hidden and "1" means it is shown; each click swaps
                // the icon, the tag and the transformation, then puts the cursor back at the end.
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
            case R.id.imgBack_login:
                finish();
                break;
            case R.id.tvForgetPwd:
                Intent findPwdIntent = new Intent(this, FindPwdActivity.class);
                startActivity(findPwdIntent);
                // The login screen closes after opening password recovery.
                finish();
                break;
            case R.id.btnLogin:
                String txtNum = etTel.getText().toString().trim();
                String txtAuth = etAuth.getText().toString().trim();
                // The trimmed text is tested here, so testLegitimacy's empty-phone branch never
                // fires on this path; a phone of only spaces gets this toast instead.
                if (TextUtils.isEmpty(txtNum)) {
                    ToastUtils.getInstance().showToast(getString(R.string.input_user_name));
                    etTel.requestFocus();
                    return;
                }
                MyUtils.getInstance().hintKbTwo(this);
                if (testLegitimacy(1)) {
                    showWaitDialog();
                    // The verification reply comes back as req_code_first, and only a true result
                    // leads on to the real login call.
                    HttpRequest.Checkcode(txtNum, txtAuth, 100, R.id.req_code_first, this, this);
                }
                break;
            case R.id.btnRegister:
                Intent registerIntent = new Intent(this, NewRegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.btnElevment:
                startActivity(new Intent(this, EnvSetActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    //判断登录界面的手机号、验证码输入是否合法
    public boolean testLegitimacy(int type) {
        if (TextUtils.isEmpty(etTel.getText())) {// 手机号不能为空
            ToastUtils.getInstance().showToast(getString(R.string.phone_can_not_be_null));
            etTel.requestFocus();
            return false;
        } else if (etTel.getText().length() > 11) {// 手机号不能多于11位
            ToastUtils.getInstance().showToast(getString(R.string.phone_out_of_11));
            etTel.requestFocus();
            return false;
        } else if (etTel.getText().length() < 11) {// 手机号不能少于11位
            ToastUtils.getInstance().showToast(getString(R.string.phone_less_than_11));
            etTel.requestFocus();
            return false;
        } else if (!MyUtils.getInstance().isMobileNO(etTel.getText().toString())) {// 手机号不合法
            ToastUtils.getInstance().showToast(getString(R.string.phone_is_not_legitimate));
            etTel.requestFocus();
            return false;
        } else if (type == 1) {
            if (TextUtils.isEmpty(etAuth.getText())) {
                ToastUtils.getInstance().showToast(getString(R.string.input_verification_code));
                etAuth.requestFocus();
                return false;
            }
        }
        MyUtils.getInstance().hintKbTwo(this);
        return true;
    }

    private TimeThread timeThread = null;
    /**
     * Seconds left on the get-code lock; the handler counts it down and sets it back to 60 when it
     * runs out.
     */
    private int surplusSecond = 60;  //倒计时
    Button btnGetCode;
    @Override
    public void onSuccess(int code, String result) {
        // The wait dialog is closed for every reply, including replies to requests that never
        // opened it.
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_check:
                CheckExistResponse response = JSON.parseObject(result, CheckExistResponse.class);
                if (response.isContent()) {
                    isGetValidae = true;
                    HttpRequest.sendSms(etTel.getText().toString().trim(), 100, R.id.req_code_send_sms, this, this);
                } else {
                    // Setting this to 0 ends the lock early: the next tick lowers it to -1, which
                    // hits the <=0 branch, unlocks the button and sets it back to 60.
                    surplusSecond = 0;
                    ToastUtils.getInstance().showToast("该号码没有注册");
                }
                break;
            case R.id.req_code_send_sms:
                ToastUtils.getInstance().showToast(getString(R.string.validate_have_sent));
                break;
            case R.id.req_code_first:
                JSONObject jsonObject = JSON.parseObject(result);
                // Comparing as a string accepts both a boolean true and the text "true"; a missing
                // content turns into "null" and counts as a wrong code.
                if ("true".equals("" + jsonObject.get("content"))) {
                    // The password sent is the MD5 hash of the verification code the user typed.
                    HttpRequest.login(etTel.getText().toString(), MD5Util.getMD5String(etAuth.getText().toString()), R.id.req_code_login, this, this);
                } else {
                    ToastUtils.getInstance().showToast("验证码错误");
                }
                break;
            case R.id.req_code_login:
                LoginResponse loginResponse = JSON.parseObject(result, LoginResponse.class);
                content = loginResponse.getContent();
                // The CaaS host, port, name and password are saved only when the reply has a CaaS
                // user name; otherwise any earlier saved values stay.
                if (!TextUtils.isEmpty(content.getCaasUserName())) {
                    SharedPreUtil.getInstance().putData("HW_HOST", content.getCaasCfg().getOmpServerIp());
                    SharedPreUtil.getInstance().putData("HW_PORT", content.getCaasCfg().getOmpServerPort());
                    SharedPreUtil.getInstance().putData("HW_NAME", content.getCaasUserName());
                    SharedPreUtil.getInstance().putData("HW_PWD", content.getCaasPassword());
                }
                // A new SYS_USER is built from the reply and set into the user field, which lets
                // the later upload-token reply carry on with navigation.
                user = new SYS_USER();
                user.TOKEN = content.getSessionID();
                user.USER_ID = content.getUserLogin().getPartyId();
                user.USER_TYPE = UserType.USER.value();
                user.HEAD_PORTRAIT = content.getUserLogin().getHeadPhotoUrl();
                user.USER_NAME = content.getUserLogin().getNickname();
                user.setUserPwd(etAuth.getText().toString());
                user.MOBILE = content.getUserLogin().getUserLoginId();
                user.APP_DOWN_PAGE_URL = content.getAppDownloadUrl();
                user.USER_AGE = content.getPersonInfo().getAge();
                user.setSex(content.getPersonInfo().getGender());
                user.setFamilyId(content.getPersonInfo().getFamilyId());
                user.setMuiltiFriendAddUsed(content.getPersonInfo().isMuiltiFriendAddUsed());
                user.setBirthday(content.getPersonInfo().getBirthDate());
                user.setIsSigned(content.isTodaySigned());
                user.setFirstName(content.getUserLogin().getFirstName());
                user.setLastName(content.getUserLogin().getLastName());
                user.setHelpUrl(content.getGuidePageUrl());
                user.setUserRole(content.getUserLogin().getAppUserRole());
                user.setVipLevel(content.getVipLevel());
                CWGlobal.instance().setUser(user);
                // The attention* keys hold this user's own ID, photo, gender and full name, built
                // as last name followed by first name.
                SharedPreUtil.getInstance().putData("attentionPartyId", content.getUserLogin().getPartyId());
                SharedPreUtil.getInstance().putData("attentionHeadImg", content.getUserLogin().getHeadPhotoUrl());
                SharedPreUtil.getInstance().putData("attentionGender", content.getPersonInfo().getGender());
                SharedPreUtil.getInstance().putData("attentionName", user.getLastName() + user.getFirstName());
                cancelWaitDialog();
                //上传文件相关Token
                HttpRequest.uploadApply(2, this, this);
                break;
            // Handles the upload-token reply, whether it was requested at start-up or after login;
            // the token is attached to the current global user in both cases.
            case 2:
                UploadTokenResponse uploadTokenResponse = JSON.parseObject(result, UploadTokenResponse.class);
                UploadFileToken token = uploadTokenResponse.getContent();
                SYS_USER user1 = CWGlobal.instance().getUser();
                user1.setUploadFileToken(token);
                CWGlobal.instance().setUser(user1);
                cancelWaitDialog();
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.LoginStatusChange);
                EventBus.getDefault().post(msg);

                MyUtils.getInstance().getFriendsFromDb(true, true, false);
                // 登录前（页面创建时）申请的 Token 不进行页面跳转
                if (user == null || content == null) {
                    break;
                }
                // A birthday of 0 or an empty gender sends the user to the profile form with the
                // known details; otherwise the IM service starts and the main screen opens.
                if (user.getBirthday() == 0 || TextUtils.isEmpty(content.getPersonInfo().getGender())) {
                    addUserContent(user.getLastName(), user.getFirstName(), user.getSex(), user.getBirthday(), user.getUserAddress(), content.getUserLogin().getHeadPhotoUrl());
                } else {
                    startService(new Intent(this, IMService.class));
                    startActivity(new Intent(this, MainActivity.class));
                }
                // The login screen closes on both branches, so returning from the profile form
                // does not land back here.
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the dialog is closed; a countdown that has already started keeps running.
        cancelWaitDialog();
    }

    @Override
    protected void onDestroy() {
        // Stopping the thread and clearing queued messages keeps the handler from touching the
        // button after the activity is gone.
        if (timeThread != null) {
            timeThread.setIsRunning(false);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Passes the known profile values to PersonalProfileActivity as extras, one per field.
     */
    private void addUserContent(final String lastname, final String firstname, final String sex, final long birthday, final String address, final String headPhotoUrl) {
        Intent intent = new Intent(this, PersonalProfileActivity.class);
        intent.putExtra("lastName", lastname);
        intent.putExtra("firstName", firstname);
        intent.putExtra("sex", sex);
        intent.putExtra("birthday", birthday);
        intent.putExtra("address", address);
        intent.putExtra("headPhotoUrl", headPhotoUrl);
        startActivity(intent);
    }

    /**
     * Created as a field with no Looper given, so it runs on the creating thread's looper; each
     * message from TimeThread counts as one second.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            surplusSecond--;
            // For example, starting at 60, the first tick shows "59(s)" and the sixtieth tick
            // reaches 0, stops the thread and re-enables the button.
            if (surplusSecond <= 0) {
                timeThread.setIsRunning(false);
                btnGetCode.setText(R.string.get_validate_code);
                btnGetCode.setClickable(true);
                btnGetCode.setSelected(false);
                surplusSecond = 60;
            } else {
                btnGetCode.setText(String.valueOf(surplusSecond) + "(s)");
            }
        }
    };
}
