/*
 * Starts from PersonalInfoActivity and walks the change-number and change-password screens. Each
 * one asks for an SMS code from server.sms, submits with titleRight and ends at NewLoginActivity.
 * The client side is checked through the emptied token and the changeUserName extra. The server
 * side is checked through CoreApi accounts, the persons table and the stored password hash.
 */
package com.dalbemex.tyhealthapp.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.ChangePhoneNumActivity;
import com.dalbemex.tyhealthapp.activity.ModifyPwdActivity;
import com.dalbemex.tyhealthapp.activity.NewLoginActivity;
import com.dalbemex.tyhealthapp.activity.myManage.PersonalInfoActivity;
import com.dalbemex.tyhealthapp.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.api.CoreApi;

/**
 * A new phone number and a new password, each ending at the log-in screen.
 */
public class AccountChangeTest extends StandInTest {

    /**
     * Fills the EditText with the given id on the given screen.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theNumberIsChangedAfterItsCodeAndTheUserLogsInAgain() {
        // This number is registered first so that it is already taken. The second log-in makes
        // 13800138431 the user being changed.
        logIn("13800138432");
        String partyId = logIn("13800138431").USER_ID;
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.rlPhoneNum).performClick();
        ChangePhoneNumActivity change = nextScreen(info, ChangePhoneNumActivity.class);

        // A number that another account uses gets no code.
        type(change, R.id.etNewNumber, "13800138432");
        change.findViewById(R.id.btnGetCode).performClick();
        waitFor("the refusal", () -> "该号码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal comes before any code is recorded for the taken number.
        assertNull(server.sms.lastCode("13800138432", "8"));

        type(change, R.id.etNewNumber, "13900139431");
        change.findViewById(R.id.btnGetCode).performClick();
        // The code is typed only once the server has recorded it.
        waitFor("the code", () -> server.sms.lastCode("13900139431", "8") != null);
        type(change, R.id.etCode, server.sms.lastCode("13900139431", "8"));
        change.findViewById(R.id.titleRight).performClick();
        nextScreen(change, NewLoginActivity.class);
        // The session token is emptied, so the user has to log in again.
        assertEquals("", com.dalbemex.tyhealthapp.util.CWGlobal.instance().getUser().TOKEN);
        // The old number loses its account, and the new one keeps the same party id.
        assertNull(CoreApi.account(server, "13800138431"));
        JSONObject account = CoreApi.account(server, "13900139431");
        assertEquals(partyId, account.getString("partyId"));
        assertEquals("13900139431", server.store.find("persons", "partyId", partyId).getString("userLoginId"));
        // Logs in at /app-login with the new number and the MD5 of the password string built from
        // the old number.
        call("/app-login", "userLoginId", "13900139431", "password", MD5Util.getMD5String("pw-13800138431"));
    }

    @Test
    public void thePasswordIsChangedAfterTheCodeAndTheLogInScreenHasTheNumber() {
        logIn("13800138433");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.rlUpdatePwd).performClick();
        ModifyPwdActivity modify = nextScreen(info, ModifyPwdActivity.class);

        type(modify, R.id.etPwd, "abc12345");
        type(modify, R.id.etSPwd, "abc12346");
        modify.findViewById(R.id.btnGetCode).performClick();
        // The mismatch is rejected on the spot, before any code is asked for.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(server.sms.lastCode("13800138433", "3"));

        type(modify, R.id.etSPwd, "abc12345");
        modify.findViewById(R.id.btnGetCode).performClick();
        waitFor("the code", () -> server.sms.lastCode("13800138433", "3") != null);
        type(modify, R.id.etCode, server.sms.lastCode("13800138433", "3"));
        modify.findViewById(R.id.titleRight).performClick();
        NewLoginActivity login = nextScreen(modify, NewLoginActivity.class);
        // The log-in screen is handed the account's number.
        assertEquals("13800138433", login.getIntent().getStringExtra("changeUserName"));
        // Both hashes are lowercased, so hex letter case does not matter.
        assertEquals(MD5Util.getMD5String("abc12345").toLowerCase(),
                CoreApi.account(server, "13800138433").getString("password").toLowerCase());
    }
}
