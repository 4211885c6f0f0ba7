/*
 * Drives the account requests of HttpRequest against the test server in the inherited server
 * field. Each call waits on a Reply, and sent SMS codes are read back from what the server
 * recorded. The main test walks one number through the existence check, registration, code check,
 * login and a second registration. The other two cover an unregistered number and a wrong code.
 */
package com.dalbemex.tyhealthapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.LoginContent;
import com.dalbemex.base.response.CheckExistResponse;
import com.dalbemex.base.response.LoginResponse;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.util.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The account calls, from HttpRequest through HttpUtil to the stand-in and back.
 */
public class AccountCallsTest extends StandInTest {

    private static final String MOBILE = "13800138000";

    /**
     * Sends an SMS of the given type and waits for the reply. The type is parsed to an int for the
     * request and passed as text to lastCode, which returns the code recorded for this number and
     * type.
     */
    private String smsCode(String type) {
        Reply sent = new Reply();
        HttpRequest.sendSms(MOBILE, Integer.parseInt(type), 1, sent, this);
        sent.await();
        return server.sms.lastCode(MOBILE, type);
    }

    @Test
    public void registerThenLogInWithAnSmsCode() {
        Reply exists = new Reply();
        HttpRequest.CheckAccountExits(MOBILE, 1, exists, this);
        // A fresh number is not registered yet, so the response content is false.
        assertFalse(JSON.parseObject(exists.await().text, CheckExistResponse.class).isContent());

        String code = smsCode("1");
        Reply registered = new Reply();
        // Each call passes its own request code, here 2, 3, 4 and 5; the login reply is later
        // checked to carry back its 4.
        HttpRequest.registAccount(MOBILE, MD5Util.getMD5String(code), code, 2, registered, this);
        assertTrue(registered.await().success);

        // Type 100 is the same code type that Checkcode then verifies.
        String loginCode = smsCode("100");
        Reply checked = new Reply();
        HttpRequest.Checkcode(MOBILE, loginCode, 100, 3, checked, this);
        assertEquals("true", JSON.parseObject(checked.await().text).getString("content"));

        Reply login = new Reply();
        HttpRequest.login(MOBILE, MD5Util.getMD5String(loginCode), 4, login, this);
        LoginContent content = JSON.parseObject(login.await().text, LoginResponse.class).getContent();
        assertEquals(4, login.code);
        assertNotNull(content.getSessionID());
        assertEquals(MOBILE, content.getUserLogin().getUserLoginId());

        Reply again = new Reply();
        HttpRequest.registAccount(MOBILE, MD5Util.getMD5String(code), code, 5, again, this);
        // Registering the same number twice fails, and the message shown in the latest toast is
        // checked.
        assertFalse(again.await().success);
        assertEquals("该号码已被使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownNumberIsRefused() {
        Reply login = new Reply();
        HttpRequest.login("13900000000", MD5Util.getMD5String("123456"), 1, login, this);
        assertFalse(login.await().success);
        assertEquals("该号码没有注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongSmsCodeDoesNotCheck() {
        String code = smsCode("100");
        Reply checked = new Reply();
        // Always sends a code different from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        HttpRequest.Checkcode(MOBILE, code.equals("000000") ? "111111" : "000000", 100, 1, checked, this);
        assertEquals("false", JSON.parseObject(checked.await().text).getString("content"));
    }
}
