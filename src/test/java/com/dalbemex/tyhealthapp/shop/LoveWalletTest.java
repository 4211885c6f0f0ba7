/*
 * Tests the love-pay wallet screens under Robolectric. The checks cover the balance and
 * recommended products, the transaction details and the help questions, and a recharge for a
 * relative or for oneself through the people picker. They also cover the WeChat cancel path and
 * saving invoice details. Recharge orders are created through the screens but never paid, so the
 * relative's lovingCash stays 0. The private helpers are shared by the tests: `pickFor` drives the
 * people screen and feeds its result back, `word` finds a view by exact text, and `fillInvoice`
 * fills the invoice form.
 */
package com.dalbemex.tyhealthapp.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePayMianActivity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Helper_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_InvoiceInformation_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Recharge_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Transaction_Details_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_UserSwitching_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_result_Activity;
import com.dalbemex.tyhealthapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The love-pay wallet with its transactions and help; a recharge for a relative, with an
 * invoice, goes through the unpaid billing stand-in and adds nothing.
 */
public class LoveWalletTest extends ShopTest {

    private static void layOut(View view) {
        // Measures at exactly 720 px wide and at most 4000 px tall, then lays out at the measured
        // height, so the grid builds item views that `getChildAt` can return.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
    }

    /** The view of the screen that shows just the word. */
    private static View word(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        // `findViewsWithText` also matches substrings, ignoring case, so `removeIf` keeps only
        // exact matches. The cast assumes every match is a TextView, and the assertion demands
        // exactly one view, with the word as its message.
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !word.equals(((TextView) view).getText().toString()));
        assertEquals(word, 1, found.size());
        return found.get(0);
    }

    /** Lets the replies still under way arrive (the screen shows nothing for them). */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        // The half second passes inside `waitFor`'s polling rather than in a sleep; the poll ends
        // once the clock is past `end`.
        waitFor("the replies", () -> System.currentTimeMillis() > end);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void walletTransactionsAndHelp() {
        SYS_USER user = logIn("13900000501");
        call("/app/shopping/addShippingAddr", "sessionID", user.TOKEN, "isDefault", "true", "address", OrderTest.ADDRESS);
        LovePayTest.openLovePay(user, "112233");
        LovePayTest.love(user).put("balance", new BigDecimal("150"));
        // The order is made and paid through server calls rather than screens. The orderId is
        // nested at orderDetail.orderHeader.orderId, and paying with LOVING_CASH and password
        // 112233 takes 99 from 150, leaving the 51.00 shown below.
        JSONObject made = (JSONObject) call("/apptv/shopping/createOrderFromProductId", "sessionID", user.TOKEN,
                "contactMechId", server.store.find("shipping_addrs", "partyId", user.USER_ID).getString("contactMechId"), "productId", "P10006", "quantity", "1");
        call("/apptv/service/order/payByVirtualMoney", "sessionID", user.TOKEN, "orderId",
                made.getJSONObject("orderDetail").getJSONObject("orderHeader").getString("orderId"), "payWay", "LOVING_CASH", "payPassword", "112233");

        LovePayMianActivity wallet = Robolectric.buildActivity(LovePayMianActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.aipay_shownumber);
        waitFor("the balance", () -> "51.00".equals(balance.getText().toString()));
        // The recommended products load once the screen is laid out, each row with its picture.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        RecyclerView products = wallet.findViewById(R.id.aipay_recycler_view);
        waitFor("the recommended products", () -> products.getChildCount() > 0);
        ImageView picture = products.getChildAt(0).findViewById(R.id.aipay_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getDrawable());

        wallet.findViewById(R.id.Transaction_details).performClick();
        Intent details = shadowOf(wallet).getNextStartedActivity();
        assertEquals(LovePay_Transaction_Details_Activity.class.getName(), details.getComponent().getClassName());
        LovePay_Transaction_Details_Activity records = Robolectric.buildActivity(LovePay_Transaction_Details_Activity.class, details).setup().get();
        waitFor("the balance", () -> "51.00".equals(((TextView) records.findViewById(R.id.Transaction_Details_shownumber)).getText().toString()));
        // Lets the replies of the screen's opening load land before the spending tab is chosen.
        settle();
        records.findViewById(R.id.Transaction_Details_expenditureRelativeLayout).performClick();
        ListView list = records.findViewById(R.id.Income_or_expenditureshow);
        // The adapter is null until the reply arrives, hence the null check before the count.
        waitFor("the spending", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("乳清蛋白粉", ((TextView) row.findViewById(R.id.transaction_name)).getText().toString());
        assertEquals("-99.00", ((TextView) row.findViewById(R.id.transaction_amount)).getText().toString());

        LovePay_Helper_Activity help = Robolectric.buildActivity(LovePay_Helper_Activity.class).setup().get();
        ListView questions = help.findViewById(R.id.ListViewLovePay_Helper);
        // The help screen lists three questions.
        waitFor("the questions", () -> questions.getAdapter() != null && questions.getAdapter().getCount() == 3);
        assertEquals("Q: 什么是爱心币？", ((TextView) questions.getAdapter().getView(0, null, questions).findViewById(R.id.helper_question)).getText().toString());
    }

    private static void becomeRelatives(SYS_USER user, SYS_USER relative) {
        // The user applies with relation id "1013", and the relative confirms with the user's
        // mobile as userLoginId, so both must already be logged in for their tokens.
        call("/im-busi/app/friend/apply2", "sessionID", user.TOKEN, "mobile", relative.MOBILE, "relativeId", "1013");
        call("/im-busi/app/friend/confirm", "sessionID", relative.TOKEN, "userLoginId", user.MOBILE);
    }

    /** Picks, on the recharge's people screen, the user himself ("自己") or the other one. */
    private static void pickFor(LovePay_Recharge_Activity recharge, boolean self) {
        recharge.findViewById(R.id.aipayRecharge_userHead).performClick();
        Intent pick = shadowOf(recharge).getNextStartedActivity();
        assertEquals(LovePay_UserSwitching_Activity.class.getName(), pick.getComponent().getClassName());
        LovePay_UserSwitching_Activity people = Robolectric.buildActivity(LovePay_UserSwitching_Activity.class, pick).setup().get();
        ListView peopleList = people.findViewById(R.id.country_lvcountry);
        waitFor("the people", () -> peopleList.getAdapter() != null && peopleList.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View person = peopleList.getAdapter().getView(i, null, peopleList);
            // `self ==` the name test clicks the "自己" row when `self` is true and the other rows
            // when false. With the two rows "自己" and the relative, `false` clicks only the
            // relative's row.
            if (self == "自己".equals(((TextView) person.findViewById(R.id.tvName)).getText().toString())) person.findViewById(R.id.lyUser).performClick();
        }
        // Delivers the people screen's result code and intent back to the recharge screen for the
        // pick intent, as the system would when that screen returns.
        shadowOf(recharge).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
    }

    /**
     * Fills every field the invoice form needs; the header text set here is what the recharge
     * order's invoiceHeader is later checked against.
     */
    private static void fillInvoice(LovePay_InvoiceInformation_Activity invoice, String mobile) {
        ((EditText) invoice.findViewById(R.id.fapiao_taiyou_EditText)).setText("王五");
        ((EditText) invoice.findViewById(R.id.show_yourname)).setText("王五");
        ((EditText) invoice.findViewById(R.id.show_your_phonenumber)).setText(mobile);
        ((EditText) invoice.findViewById(R.id.aipay_address)).setText("上海市幸福路1号");
        ((EditText) invoice.findViewById(R.id.email_aipay)).setText("200120");
    }

    @Test
    public void rechargeForARelativeAddsNothing() {
        SYS_USER relative = logIn("13900000503");
        SYS_USER user = logIn("13900000502");
        // Both accounts are logged in first, so each has the token that `becomeRelatives` uses.
        becomeRelatives(user, relative);

        // From the wallet: its withdrawal tells that it is still to come, its recharge opens.
        LovePayMianActivity wallet = Robolectric.buildActivity(LovePayMianActivity.class).setup().get();
        // `press` acts on the view showing exactly this word, found by `word`.
        press(word(wallet, "提现"));
        assertEquals("敬请期待", toast());
        press(word(wallet, "充值"));
        LovePay_Recharge_Activity recharge = nextScreen(wallet, LovePay_Recharge_Activity.class);
        GridView amounts = recharge.findViewById(R.id.Recharge_gview);
        // The amounts grid offers ten choices.
        waitFor("the amounts", () -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 10);
        waitFor("the user's details", () -> user.MOBILE.equals(((TextView) recharge.findViewById(R.id.useraipay_name)).getText().toString()));

        // For whom: the relative.
        pickFor(recharge, false);

        // 30 love coins by Alipay.
        layOut(amounts);
        // Position 2 with id 2 picks the third amount, which the invoice screen then shows as
        // 30.00 and the order records as product LC0030.
        amounts.performItemClick(amounts.getChildAt(2), 2, 2);
        recharge.findViewById(R.id.Recharge_Alipay_RelativeLayout).performClick();

        // An invoice for the recharge: the header is needed.
        recharge.findViewById(R.id.recharge_fapiao).performClick();
        Intent invoiceIntent = shadowOf(recharge).getNextStartedActivity();
        LovePay_InvoiceInformation_Activity invoice = Robolectric.buildActivity(LovePay_InvoiceInformation_Activity.class, invoiceIntent).setup().get();
        // The invoice screen receives the 30.00 amount chosen on the recharge screen.
        assertEquals("30.00", ((TextView) invoice.findViewById(R.id.kaipiao_jinge_number)).getText().toString());
        // Submitting with the header empty is refused with a toast.
        invoice.findViewById(R.id.Invoice_information_submission).performClick();
        assertEquals("发票抬头不能为空！", toast());
        fillInvoice(invoice, user.MOBILE);
        invoice.findViewById(R.id.Invoice_information_submission).performClick();
        assertEquals("提交成功！", toast());

        recharge.findViewById(R.id.Recharge_Confirmation).performClick();
        Intent result = OrderTest.started(recharge, "the recharge result");
        assertEquals(LovePay_result_Activity.class.getName(), result.getComponent().getClassName());
        // The recharge order belongs to the user but names the relative as beneficiary, carries
        // the invoice header, and stays ORDER_CREATED because it is never paid.
        JSONObject order = server.store.first("orders", row -> user.USER_ID.equals(row.getString("partyId")));
        assertEquals("LC0030", order.getJSONArray("items").getJSONObject(0).getString("productId"));
        assertEquals(relative.USER_ID, order.getString("beneficiaryPartyId"));
        assertEquals("王五", order.getJSONObject("invoice").getString("invoiceHeader"));
        assertEquals("ORDER_CREATED", order.getString("statusId"));
        // The relative's lovingCash is still zero, compared with `compareTo` so that scale does
        // not matter.
        assertEquals(0, BigDecimal.ZERO.compareTo(((JSONObject) call("/apptv/payment/balance/query", "sessionID", relative.TOKEN)).getBigDecimal("lovingCash")));
        LovePay_result_Activity screen = Robolectric.buildActivity(LovePay_result_Activity.class, result).setup().get();
        assertEquals("充值失败", ((TextView) screen.findViewById(R.id.loveresult_title)).getText().toString());
    }

    @Test
    public void rechargeForOneselfAfterPickingARelativeIsForOneself() {
        SYS_USER relative = logIn("13900000505");
        SYS_USER user = logIn("13900000504");
        becomeRelatives(user, relative);
        LovePay_Recharge_Activity recharge = Robolectric.buildActivity(LovePay_Recharge_Activity.class).setup().get();
        GridView amounts = recharge.findViewById(R.id.Recharge_gview);
        waitFor("the amounts", () -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 10);
        waitFor("the user's details", () -> user.MOBILE.equals(((TextView) recharge.findViewById(R.id.useraipay_name)).getText().toString()));

        // The relative is picked, then the user picks himself again.
        pickFor(recharge, false);
        // The second pick replaces the first, so the order's beneficiary is the user himself.
        pickFor(recharge, true);
        waitFor("the user's details", () -> user.MOBILE.equals(((TextView) recharge.findViewById(R.id.useraipay_name)).getText().toString()));

        recharge.findViewById(R.id.Recharge_Alipay_RelativeLayout).performClick();
        recharge.findViewById(R.id.Recharge_Confirmation).performClick();
        // The order is created asynchronously after the confirm click, so the test polls for it
        // before reading it.
        waitFor("the order", () -> server.store.first("orders", row -> user.USER_ID.equals(row.getString("partyId"))) != null);
        assertEquals(user.USER_ID, server.store.first("orders", row -> user.USER_ID.equals(row.getString("partyId"))).getString("beneficiaryPartyId"));
    }

    @Test
    public void aWeChatRechargeCancelledInWeChatCanBeRetried() {
        SYS_USER user = logIn("13900000507");
        LovePay_Recharge_Activity recharge = Robolectric.buildActivity(LovePay_Recharge_Activity.class).setup().get();
        GridView amounts = recharge.findViewById(R.id.Recharge_gview);
        waitFor("the amounts", () -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 10);
        waitFor("the user's details", () -> user.MOBILE.equals(((TextView) recharge.findViewById(R.id.useraipay_name)).getText().toString()));
        recharge.findViewById(R.id.aipayRecharge_WeChat_RelativeLayout).performClick();
        recharge.findViewById(R.id.Recharge_Confirmation).performClick();
        // The wait ends once the user's order exists and records WECHAT as its payment method.
        waitFor("the WeChat request", () -> {
            JSONObject order = server.store.first("orders", row -> user.USER_ID.equals(row.getString("partyId")));
            return order != null && "WECHAT".equals(order.getString("paymentMethod"));
        });

        // WeChat answers on its entry screen that the user cancelled there: a failure, to be retried.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // The response is built in the test with ERR_USER_CANCEL and passed directly to `onResp`,
        // without going through WeChat.
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        assertEquals("支付失败", text(entry, R.id.loveresult_title));
        press(entry.findViewById(R.id.setting_repay));
        // The retry button finishes the entry screen.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void invoiceDetailsSubmittedAgainKeepTheirAddress() {
        SYS_USER user = logIn("13900000506");
        // The "savekey" extra is the mobile, which is also the key used to read the saved invoice
        // back from SharedPreUtil below.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LovePay_InvoiceInformation_Activity.class)
                .putExtra("zhemymoney", "30.00").putExtra("savekey", user.MOBILE);
        LovePay_InvoiceInformation_Activity invoice = Robolectric.buildActivity(LovePay_InvoiceInformation_Activity.class, start).setup().get();
        fillInvoice(invoice, user.MOBILE);
        invoice.findViewById(R.id.Invoice_information_submission).performClick();
        assertEquals("提交成功！", toast());

        // Opened again, the saved details come back and are submitted unchanged.
        LovePay_InvoiceInformation_Activity again = Robolectric.buildActivity(LovePay_InvoiceInformation_Activity.class, start).setup().get();
        again.findViewById(R.id.Invoice_information_submission).performClick();
        // The address read back carries a trailing space after the typed text, and the assertion
        // expects exactly that.
        assertEquals("上海市幸福路1号 ", ((com.dalbemex.base.model.InvoiceInfomAtion) com.dalbemex.tyhealthapp.util.SharedPreUtil.readObject(again, user.MOBILE)).getPostAddress());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void anInvoiceWithALandlineIsSaved() {
        SYS_USER user = logIn("13900000508");
        LovePay_Recharge_Activity recharge = Robolectric.buildActivity(LovePay_Recharge_Activity.class).setup().get();
        waitFor("the user's details", () -> user.MOBILE.equals(((TextView) recharge.findViewById(R.id.useraipay_name)).getText().toString()));
        press(recharge.findViewById(R.id.recharge_fapiao));
        LovePay_InvoiceInformation_Activity invoice = nextScreen(recharge, LovePay_InvoiceInformation_Activity.class);
        fillInvoice(invoice, user.MOBILE);
        ((EditText) invoice.findViewById(R.id.quhao_setPhoneNumber)).setText("010-12345678");
        press(invoice.findViewById(R.id.Invoice_information_submission));
        assertEquals("提交成功！", toast());
    }
}
