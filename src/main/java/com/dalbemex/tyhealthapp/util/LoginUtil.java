package com.dalbemex.tyhealthapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.UserType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.LoginContent;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.response.LoginResponse;
import com.dalbemex.base.response.UploadTokenResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PersonalProfileActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.service.IMService;

import org.greenrobot.eventbus.EventBus;

/**
 * Logs in with a stored account without a screen: at start (auto log-in), after a sign-up and
 * when the server says the session ran out. The user is stored the way the log-in screen stores
 * it, the upload token is fetched again and the push connection restarted.
 */
public class LoginUtil implements ResponseListener {

    /** Request code of the upload-token call. */
    private static final int REQ_UPLOAD_TOKEN = 2;

    private static LoginUtil instance;

    private boolean autoLogin;
    private LoginContent content;

    public static synchronized LoginUtil getInstance() {
        if (instance == null) {
            instance = new LoginUtil();
        }
        return instance;
    }

    /**
     * Logs in mobile with the MD5 of its password. autoLogin is true for the log-in at start,
     * where the start screen goes on by itself; otherwise (after a sign-up or a lapsed session)
     * the sign-up screen is closed and a user without birthday or gender is sent to fill in the
     * profile, as the log-in screen does.
     */
    public void Login(String mobile, String md5Pwd, boolean autoLogin) {
        this.autoLogin = autoLogin;
        HttpRequest.login(mobile, md5Pwd, R.id.req_code_login, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        if (code == R.id.req_code_login) {
            LoginResponse response = JSON.parseObject(result, LoginResponse.class);
            content = response.getContent();
            if (content == null) {
                return;
            }
            storeUser(content);
            HttpRequest.uploadApply(REQ_UPLOAD_TOKEN, this, this);
        } else if (code == REQ_UPLOAD_TOKEN) {
            UploadTokenResponse tokenResponse = JSON.parseObject(result, UploadTokenResponse.class);
            SYS_USER user = CWGlobal.instance().getUser();
            user.setUploadFileToken(tokenResponse.getContent());
            CWGlobal.instance().setUser(user);
            if (content == null) {
                return;
            }
            Context context = CWApplication.getContext();
            context.startService(new Intent(context, IMService.class));
            EventBus.getDefault().post(new EventMsg(EventBusCode.LoginStatusChange));
            MyUtils.getInstance().getFriendsFromDb(true, true, false);
            if (!autoLogin) {
                EventBus.getDefault().post(new EventMsg(EventBusCode.closeRegistPage));
                if (user.getBirthday() == 0 || TextUtils.isEmpty(content.getPersonInfo().getGender())) {
                    openProfile(user);
                }
            }
            content = null;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        LogUtils.e("LoginUtil", "log-in step " + code + " failed: " + msg);
        if (code == R.id.req_code_login) {
            content = null;
        }
    }

    /** Stores the logged-in user and the video-call account as the log-in screen does. */
    private void storeUser(LoginContent content) {
        if (!TextUtils.isEmpty(content.getCaasUserName()) && content.getCaasCfg() != null) {
            SharedPreUtil.getInstance().putData("HW_HOST", content.getCaasCfg().getOmpServerIp());
            SharedPreUtil.getInstance().putData("HW_PORT", content.getCaasCfg().getOmpServerPort());
            SharedPreUtil.getInstance().putData("HW_NAME", content.getCaasUserName());
            SharedPreUtil.getInstance().putData("HW_PWD", content.getCaasPassword());
        }
        // The plain password is known only from before; the call was given its MD5.
        String password = CWGlobal.instance().getUser().getUserPwd();
        LoginContent.UserLogin login = content.getUserLogin();
        LoginContent.PersonInfo person = content.getPersonInfo();
        SYS_USER user = new SYS_USER();
        user.TOKEN = content.getSessionID();
        user.USER_ID = login.getPartyId();
        user.USER_TYPE = UserType.USER.value();
        user.HEAD_PORTRAIT = login.getHeadPhotoUrl();
        user.USER_NAME = login.getNickname();
        user.setUserPwd(password);
        user.MOBILE = login.getUserLoginId();
        user.APP_DOWN_PAGE_URL = content.getAppDownloadUrl();
        user.USER_AGE = person.getAge();
        user.setSex(person.getGender());
        user.setFamilyId(person.getFamilyId());
        user.setMuiltiFriendAddUsed(person.isMuiltiFriendAddUsed());
        user.setBirthday(person.getBirthDate());
        user.setIsSigned(content.isTodaySigned());
        user.setFirstName(login.getFirstName());
        user.setLastName(login.getLastName());
        user.setHelpUrl(content.getGuidePageUrl());
        user.setUserRole(login.getAppUserRole());
        user.setVipLevel(content.getVipLevel());
        CWGlobal.instance().setUser(user);
        SharedPreUtil.getInstance().putData("attentionPartyId", login.getPartyId());
        SharedPreUtil.getInstance().putData("attentionHeadImg", login.getHeadPhotoUrl());
        SharedPreUtil.getInstance().putData("attentionGender", person.getGender());
        SharedPreUtil.getInstance().putData("attentionName", user.getLastName() + user.getFirstName());
    }

    private void openProfile(SYS_USER user) {
        Activity top = CWApplication.getLastActivity();
        Context context = top != null ? top : CWApplication.getContext();
        Intent intent = new Intent(context, PersonalProfileActivity.class);
        intent.putExtra("lastName", user.getLastName());
        intent.putExtra("firstName", user.getFirstName());
        intent.putExtra("sex", user.getSex());
        intent.putExtra("birthday", user.getBirthday());
        intent.putExtra("address", user.getUserAddress());
        intent.putExtra("headPhotoUrl", user.HEAD_PORTRAIT);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
