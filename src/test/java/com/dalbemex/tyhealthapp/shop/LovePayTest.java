/*
 * Tests love pay under Robolectric: opening it with an SMS code and a repeated 6-digit password,
 * confirming a changed login mobile, resetting the password, and paying orders with love money.
 * The static helpers `love`, `openLovePay` and `typeOnPad` are package-visible, so other shop
 * tests reuse them. State is read and set directly in `server.store`. For example, the tests write
 * a balance into the love account row and then expect the screens to show it and to debit it.
 */
package com.dalbemex.tyhealthapp.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePayMianActivity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Recharge_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_ReSettingPassWord_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_SettingPassWord_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_VerificationCode_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Verify_cellphone_number_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/**
 * Open love pay with a 6-digit password by SMS code, confirm a changed phone,
 * change the password; pay an order with love money (too little leads to recharge).
 */
public class LovePayTest extends ShopTest {

    /**
     * Returns the live love_accounts row for the user's partyId; `put` on it changes what later
     * server calls read, as the tests rely on when they set a balance.
     */
    static JSONObject love(SYS_USER user) {
        return server.store.find("love_accounts", "partyId", user.USER_ID);
    }

    /** Opens love pay with the password through the stand-in, as the two screens do. */
    static void openLovePay(SYS_USER user, String password) {
        // The send must come first, because the open call takes its validateCode from
        // `server.sms.lastCode` for this mobile and SMS type "13".
        call("/app/user/account/sms/send", "mobile", user.MOBILE, "type", "13");
        call("/apptv/payment/lovingpay/openLovingPayAndSetPayPassword", "sessionID", user.TOKEN,
                "payPassword", password, "validateCode", server.sms.lastCode(user.MOBILE, "13"));
    }

    /** Types digits on the password pad of a popup. */
    static void typeOnPad(View pad, String digits) {
        // Each character must match the text of a key on the pad; otherwise `key` returns null and
        // `performClick` throws a NullPointerException.
        for (char digit : digits.toCharArray()) key(pad, String.valueOf(digit)).performClick();
    }

    private static View key(View view, String text) {
        // Depth-first search in child index order; the first TextView whose whole text equals
        // `text` wins, and a partial match does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void openLovePayVerifyAChangedPhoneAndChangeThePassword() {
        SYS_USER user = logIn("13900000401");
        LovePay_VerificationCode_Activity verify = Robolectric.buildActivity(LovePay_VerificationCode_Activity.class).setup().get();
        verify.findViewById(R.id.verificatin_Get_the_verifyingcode).performClick();
        waitFor("the SMS code", () -> server.sms.lastCode(user.MOBILE, "13") != null);
        EditText code = verify.findViewById(R.id.verificatin_input_verifyingcode);
        // Chooses a code sure to differ from the one sent: "111111" if the sent code is "000000",
        // otherwise "000000".
        code.setText("000000".equals(server.sms.lastCode(user.MOBILE, "13")) ? "111111" : "000000");
        verify.findViewById(R.id.aipayverification_next).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        code.setText(server.sms.lastCode(user.MOBILE, "13"));
        verify.findViewById(R.id.aipayverification_next).performClick();
        Intent setting = OrderTest.started(verify, "the password screen");
        assertEquals(LovePay_SettingPassWord_Activity.class.getName(), setting.getComponent().getClassName());

        LovePay_SettingPassWord_Activity password = Robolectric.buildActivity(LovePay_SettingPassWord_Activity.class, setting).setup().get();
        ((EditText) password.findViewById(R.id.LovePay_Setting_input_pass)).setText("135790");
        ((EditText) password.findViewById(R.id.LovePay_Setting_input_passagin)).setText("135709");
        password.findViewById(R.id.aipaysetting_save).performClick();
        assertEquals("密码不一致", toast());
        ((EditText) password.findViewById(R.id.LovePay_Setting_input_passagin)).setText("135790");
        password.findViewById(R.id.aipaysetting_save).performClick();
        Intent wallet = OrderTest.started(password, "the wallet");
        assertEquals(LovePayMianActivity.class.getName(), wallet.getComponent().getClassName());
        assertTrue(love(user).getBooleanValue("opened"));
        // The account row keeps the password exactly as typed.
        assertEquals("135790", love(user).getString("payPassword"));

        // The account's number changes: love pay asks to confirm the new one by SMS.
        String newMobile = "13900000499";
        // The login mobile is changed in the accounts row directly, and `user.MOBILE` is updated
        // so later SMS lookups use the new number.
        server.store.find("accounts", "partyId", user.USER_ID).put("userLoginId", newMobile);
        user.MOBILE = newMobile;
        // The balance query reports `lovingPayMobileChanged` as the string "true" until the new
        // number is confirmed by SMS, and as "false" afterwards.
        assertEquals("true", ((JSONObject) call("/apptv/payment/balance/query", "sessionID", user.TOKEN)).getString("lovingPayMobileChanged"));
        LovePay_Verify_cellphone_number_Activity phone = Robolectric.buildActivity(LovePay_Verify_cellphone_number_Activity.class).setup().get();
        phone.findViewById(R.id.cellphone_num_Get_the_verifyingcode).performClick();
        waitFor("the SMS to the new number", () -> server.sms.lastCode(newMobile, "13") != null);
        ((EditText) phone.findViewById(R.id.cellphone_num_input_verifyingcode)).setText(server.sms.lastCode(newMobile, "13"));
        phone.findViewById(R.id.cellphone_numcation_next).performClick();
        waitFor("the confirmation", () -> "验证成功".equals(toast()));
        assertEquals("false", ((JSONObject) call("/apptv/payment/balance/query", "sessionID", user.TOKEN)).getString("lovingPayMobileChanged"));

        // A new password, by SMS code.
        LovePay_ReSettingPassWord_Activity change = Robolectric.buildActivity(LovePay_ReSettingPassWord_Activity.class).setup().get();
        change.findViewById(R.id.ReSetting_Get_the_verifyingcode).performClick();
        waitFor("the SMS code", () -> server.sms.lastCode(newMobile, "13") != null);
        ((EditText) change.findViewById(R.id.ReSetting_input_verifyingcode)).setText(server.sms.lastCode(newMobile, "13"));
        ((EditText) change.findViewById(R.id.LovePay_ReSetting_input_passagin)).setText("246802");
        change.findViewById(R.id.aipaysetting_save).performClick();
        waitFor("the change", () -> "修改成功".equals(toast()));
        // The stored password becomes the new value entered on the reset screen.
        assertEquals("246802", love(user).getString("payPassword"));
    }

    @Test
    public void payAnOrderWithLoveMoney() {
        SYS_USER user = logIn("13900000402");
        // Gives the user a default shipping address before the order is placed through `buyNow`.
        call("/app/shopping/addShippingAddr", "sessionID", user.TOKEN, "isDefault", "true", "address", OrderTest.ADDRESS);
        openLovePay(user, "112233");
        OrderDetailActivity order = OrderTest.buyNow("P10006", "乳清蛋白粉");
        TextView total = order.findViewById(R.id.tvCountMoney);
        // The order screen shows the price with one decimal, ¥99.0, unlike the two decimals used
        // elsewhere.
        waitFor("the price", () -> "¥99.0".equals(total.getText().toString()));
        order.findViewById(R.id.rlPay).performClick();
        // The pay button opens a popup of pay methods; `lyLovePay` selects love money.
        shadowOf(order.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lyLovePay).performClick();

        // Nothing on the account: the user is led to recharge.
        press(order.findViewById(R.id.btnPay));
        // The dialog must also contain `tvDialogMessage`, so the wait ends on the recharge prompt
        // rather than on any earlier latest dialog.
        waitFor("the recharge prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您的爱心币不足，需要充值", ((TextView) prompt.findViewById(R.id.tvDialogMessage)).getText().toString());
        press(prompt.findViewById(R.id.btnDialogPositive));
        // Confirming the prompt starts LovePay_Recharge_Activity.
        assertEquals(LovePay_Recharge_Activity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        // With 150 love coins on the account (put there by the test): balance, password, paid.
        love(user).put("balance", new BigDecimal("150"));
        press(order.findViewById(R.id.btnPay));
        // A one-element array lets the lambda store the popup it found, since locals captured by a
        // lambda must be effectively final.
        PopupWindow[] confirm = new PopupWindow[1];
        waitFor("the confirmation", () -> (confirm[0] = shadowOf(order.getApplication()).getLatestPopupWindow()) != null
                && confirm[0].getContentView().findViewById(R.id.queren_Immediate_payment) != null);
        // The confirmation shows the balance written above with two decimals.
        assertEquals("¥150.00", ((TextView) confirm[0].getContentView().findViewById(R.id.queren_Account_balance)).getText().toString());
        confirm[0].getContentView().findViewById(R.id.queren_Immediate_payment).performClick();
        PopupWindow pad = shadowOf(order.getApplication()).getLatestPopupWindow();
        // The digits must be the password set by `openLovePay`; the pad popup is the latest one
        // opened after the confirm click.
        typeOnPad(pad.getContentView(), "112233");
        Intent result = OrderTest.started(order, "the pay result");
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("9000", result.getStringExtra("result"));
        JSONObject paid = server.store.first("orders", row -> user.USER_ID.equals(row.getString("partyId")));
        assertEquals("ORDER_PRE_SHIPPING", paid.getString("statusId"));
        // 150 − 99 = 51; `compareTo` makes the check independent of scale.
        assertEquals(0, new BigDecimal("51").compareTo(love(user).getBigDecimal("balance")));
        PayResultActivity screen = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("支付成功!", ((TextView) screen.findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void aWrongPasswordPaysNothing() {
        SYS_USER user = logIn("13900000403");
        call("/app/shopping/addShippingAddr", "sessionID", user.TOKEN, "isDefault", "true", "address", OrderTest.ADDRESS);
        openLovePay(user, "112233");
        // A balance of 500 covers the 168 price, so the only reason to refuse is the password.
        love(user).put("balance", new BigDecimal("500"));
        OrderDetailActivity order = OrderTest.buyNow("P10002", "血糖仪套装");
        waitFor("the price", () -> "¥168.0".equals(((TextView) order.findViewById(R.id.tvCountMoney)).getText().toString()));
        order.findViewById(R.id.rlPay).performClick();
        shadowOf(order.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lyLovePay).performClick();
        press(order.findViewById(R.id.btnPay));
        PopupWindow[] confirm = new PopupWindow[1];
        waitFor("the confirmation", () -> (confirm[0] = shadowOf(order.getApplication()).getLatestPopupWindow()) != null
                && confirm[0].getContentView().findViewById(R.id.queren_Immediate_payment) != null);
        confirm[0].getContentView().findViewById(R.id.queren_Immediate_payment).performClick();
        // "999999" differs from the "112233" set for this user.
        typeOnPad(shadowOf(order.getApplication()).getLatestPopupWindow().getContentView(), "999999");
        waitFor("the refusal", () -> "支付密码错误".equals(toast()));
        assertEquals(0, new BigDecimal("500").compareTo(love(user).getBigDecimal("balance")));
        // `getLongValue` yields 0 when paidTime is absent, so an order counts as paid only if it
        // carries a positive paidTime.
        assertFalse(server.store.where("orders", row -> user.USER_ID.equals(row.getString("partyId"))).stream()
                .anyMatch(row -> row.getLongValue("paidTime") > 0));
    }
}
