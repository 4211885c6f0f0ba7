/*
 * Runs sign-up, code log-in and password reset through NewRegisterActivity, NewLoginActivity and
 * FindPwdActivity against the test server. Codes are read from what the server records with
 * server.sms.lastCode, and results are checked on the server account via CoreApi.account and on
 * CWGlobal's user. askCode is the shared step: it types the number, taps the code button and waits
 * both for a recorded code and for the sent toast. Each test uses a different number.
 */
package com.dalbemex.tyhealthapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.FindPwdActivity;
import com.dalbemex.tyhealthapp.activity.NewLoginActivity;
import com.dalbemex.tyhealthapp.activity.NewRegisterActivity;
import com.dalbemex.tyhealthapp.activity.PersonalProfileActivity;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.api.CoreApi;

/**
 * Registering, logging in and resetting a forgotten password, on their screens, with the SMS
 * codes that the stand-in prints.
 */
public class SignUpAndLogInTest extends StandInTest {

    /**
     * Replaces the field's whole text; the cast throws ClassCastException if the id is not an
     * EditText.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for a code on the screen and returns the one the stand-in "sent". */
    private static String askCode(android.app.Activity screen, String mobile, String type) {
        type(screen, R.id.etTel, mobile);
        screen.findViewById(R.id.btnGetCode).performClick();
        // type goes straight to lastCode; the tests pair 1 with the register screen, 100 with
        // log-in and 3 with reset.
        waitFor("the code sent", () -> server.sms.lastCode(mobile, type) != null);
        waitFor("the toast", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Read again after the toast wait, so the returned code is the latest recorded for this
        // number and type.
        return server.sms.lastCode(mobile, type);
    }

    @Test
    public void aNewNumberRegistersAndIsLoggedIn() {
        NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        String code = askCode(register, "13800138201", "1");
        type(register, R.id.etAuth, code);
        type(register, R.id.etPwd, "mypass123");
        register.findViewById(R.id.btnRegister).performClick();

        // Sign-up counts as done once the global user has a token; the mobile and the server
        // account are checked afterwards.
        waitFor("the log-in after sign-up", () -> CWGlobal.instance().getUser().TOKEN != null);
        assertEquals("13800138201", CWGlobal.instance().getUser().MOBILE);
        // The account must exist; its password is compared as lowercase MD5 hex on both sides, so
        // the hex letter case from either side does not matter.
        assertNotNull(CoreApi.account(server, "13800138201"));
        // The typed password is the account's.
        assertEquals(MD5Util.getMD5String("mypass123").toLowerCase(), CoreApi.account(server, "13800138201").getString("password").toLowerCase());
        // No birthday or gender yet: the profile is to be completed.
        nextScreen(register, PersonalProfileActivity.class);
    }

    @Test
    public void aUsedNumberIsRefused() {
        // logIn makes this number a used one, so the register screen's code request is refused.
        logIn("13800138202");
        NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        type(register, R.id.etTel, "13800138202");
        register.findViewById(R.id.btnGetCode).performClick();
        waitFor("the refusal", () -> "该号码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, no code of type 1 is recorded for the number.
        assertEquals(null, server.sms.lastCode("13800138202", "1"));
    }

    @Test
    public void aRegisteredNumberLogsInWithItsCodeAndAFirstLogInCompletesTheProfile() {
        NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        String signUp = askCode(register, "13800138203", "1");
        type(register, R.id.etAuth, signUp);
        // No password is typed before registering here, and the profile screen still follows.
        register.findViewById(R.id.btnRegister).performClick();
        nextScreen(register, PersonalProfileActivity.class);

        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // A second code, asked for on the log-in screen with type 100, for the number just
        // registered.
        String code = askCode(login, "13800138203", "100");
        type(login, R.id.etAuth, code);
        login.findViewById(R.id.btnLogin).performClick();
        nextScreen(login, PersonalProfileActivity.class);
        // The log-in screen finishes once it has started the profile screen.
        assertTrue(login.isFinishing());
        // The code is the stored password: the app logs in again with it.
        assertEquals(code, CWGlobal.instance().getUser().getUserPwd());
        // The server side agrees: the account's stored hash is that of the log-in code.
        assertEquals(MD5Util.getMD5String(code).toLowerCase(), CoreApi.account(server, "13800138203").getString("password").toLowerCase());
    }

    @Test
    public void anUnregisteredNumberIsRefusedAtLogIn() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // A number with no account: the request is refused with a toast, and nothing is recorded
        // for type 100.
        type(login, R.id.etTel, "13900139000");
        login.findViewById(R.id.btnGetCode).performClick();
        waitFor("the refusal", () -> "该号码没有注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.sms.lastCode("13900139000", "100"));
    }

    @Test
    public void aWrongCodeDoesNotLogIn() {
        logIn("13800138204");
        // The global user is replaced by an empty one, dropping logIn's session while the account
        // stays on the server.
        CWGlobal.instance().setUser(new com.dalbemex.base.model.SYS_USER());
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        String code = askCode(login, "13800138204", "100");
        // Types a code sure to differ from the real one: 000000, unless that is the code, in which
        // case 111111.
        type(login, R.id.etAuth, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the refusal.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsReset() {
        logIn("13800138205");
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        // The new password is typed first; askCode then fills the number and asks for the reset
        // code.
        type(find, R.id.etPwd, "newpass123");
        String code = askCode(find, "13800138205", "3");
        type(find, R.id.etAuth, code);
        find.findViewById(R.id.btnFindPwd).performClick();
        // Success opens the log-in screen with the number already filled in, and the server holds
        // the new password's hash.
        NewLoginActivity login = nextScreen(find, NewLoginActivity.class);
        assertEquals("13800138205", ((EditText) login.findViewById(R.id.etTel)).getText().toString());
        assertEquals(MD5Util.getMD5String("newpass123").toLowerCase(),
                CoreApi.account(server, "13800138205").getString("password").toLowerCase());
    }
}
