/*
 * Drives the older love-coin screens one after another under Robolectric, against the server state
 * that ShopTest's `server` exposes. First a buyer pays order P10006 with love money through the
 * MyOrdersTest helpers. Each screen is then built from the intent the previous one started, and
 * checked against that state: a balance of 1901, one -99.00 spending record, a 50.00 recharge
 * order that is never paid, and two orders in the order list. Server-backed values arrive
 * asynchronously, so reads are wrapped in `waitFor` polls.
 */
package com.dalbemex.tyhealthapp.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.ChargeResultActivity;
import com.dalbemex.tyhealthapp.activity.ConsumptionActivity;
import com.dalbemex.tyhealthapp.activity.LoveMoneyActivity;
import com.dalbemex.tyhealthapp.activity.OrderActivity;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.activity.RechargeActivity;
import com.dalbemex.tyhealthapp.activity.RechargeDetailActivity;
import com.dalbemex.tyhealthapp.activity.VipInfoActivity;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

/**
 * The older love-coin screens: the balance, a recharge (unpaid here), its result, the
 * spending records, the member card and the orders.
 */
public class LoveCoinScreensTest extends ShopTest {

    @Test
    public void balanceRechargeRecordsMemberCardAndOrders() {
        // The love-money payment below leaves the single -99.00 spending record that both the use
        // page and the records screen must later show.
        SYS_USER user = MyOrdersTest.buyer("13900001001");
        MyOrdersTest.payWithLoveMoney(user, MyOrdersTest.order(user, "P10006"));

        LoveMoneyActivity money = Robolectric.buildActivity(LoveMoneyActivity.class).setup().get();
        // The balance text must equal "1901" exactly, with no decimals.
        waitFor("the balance", () -> "1901".equals(((TextView) money.findViewById(R.id.tvTotal)).getText().toString()));
        // The use page: what the love coins paid for, taken off.
        money.findViewById(R.id.btnUse).performClick();
        // The use page is a fragment. It is found among the manager's fragments by its "arg"
        // argument "WITHDRAWAL", and its list is the pullable view inside its PullToRefreshLayout;
        // `findFirst().get()` throws if no such fragment exists.
        ListView used = (ListView) ((PullToRefreshLayout) money.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "WITHDRAWAL".equals(f.getArguments().getString("arg"))).findFirst().get()
                .getView().findViewById(R.id.refresh_view)).getPullableView();
        waitFor("the use records", () -> used.getAdapter().getCount() == 1);
        // `getView` with a null convert view inflates a fresh row for position 0, so the amount is
        // read from a newly bound row.
        assertEquals("-99.00", ((TextView) used.getAdapter().getView(0, null, used).findViewById(R.id.tvValue)).getText().toString());
        money.findViewById(R.id.btnRecharge).performClick();
        // The intent recorded by the click is passed to `buildActivity`, so RechargeActivity
        // receives the same extras it would get at run time.
        Intent rechargeIntent = shadowOf(money).getNextStartedActivity();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, rechargeIntent).setup().get();
        recharge.findViewById(R.id.btnPay).performClick();
        // With the amount field still empty, the pay click is refused with this toast.
        assertEquals("请输入充值金额", toast());
        ((EditText) recharge.findViewById(R.id.etMoney)).setText("50");
        recharge.findViewById(R.id.btnPay).performClick();
        Intent detailIntent = shadowOf(recharge).getNextStartedActivity();
        // The detail screen is handed the buyer's USER_ID under "partyId".
        assertEquals(user.USER_ID, detailIntent.getStringExtra("partyId"));
        RechargeDetailActivity detail = Robolectric.buildActivity(RechargeDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.tvPay).performClick();
        // `OrderTest.started` waits until the detail screen has started something, and returns
        // that intent.
        Intent result = OrderTest.started(detail, "the recharge result");
        assertEquals(ChargeResultActivity.class.getName(), result.getComponent().getClassName());
        ChargeResultActivity screen = Robolectric.buildActivity(ChargeResultActivity.class, result).setup().get();
        assertEquals("取消支付!", ((TextView) screen.findViewById(R.id.tvResult)).getText().toString());
        // The recharge is found as the LOVE_COIN-kind order of this party; its final price is the
        // 50 typed above, formatted with two decimals.
        JSONObject order = server.store.first("orders", row -> "LOVE_COIN".equals(row.getString("kind")) && user.USER_ID.equals(row.getString("partyId")));
        assertEquals("50.00", order.getJSONObject("priceInfo").getString("finalPayPrice"));
        // `compareTo` ignores scale, so 1901 and 1901.00 both pass; the unpaid recharge left the
        // balance untouched.
        assertEquals(0, new BigDecimal("1901").compareTo(LovePayTest.love(user).getBigDecimal("balance")));

        ConsumptionActivity spent = Robolectric.buildActivity(ConsumptionActivity.class).setup().get();
        ListView records = (ListView) ((PullToRefreshLayout) spent.findViewById(R.id.refresh_view)).getPullableView();
        // Exactly one record appears here too, so the unpaid 50 recharge is not listed as
        // spending.
        waitFor("the records", () -> records.getAdapter().getCount() == 1);
        assertEquals("-99.00", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.transaction_amount)).getText().toString());

        VipInfoActivity vip = Robolectric.buildActivity(VipInfoActivity.class).setup().get();
        waitFor("the member card", () -> "普通用户".equals(((TextView) vip.findViewById(R.id.tvVipType)).getText().toString()));

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) ((PullToRefreshLayout) orders.findViewById(R.id.refresh_view)).getPullableView();
        waitFor("the orders", () -> list.getExpandableListAdapter().getGroupCount() == 2);
        // Group order is not relied on: if group 0 has status ORDER_CREATED its index is used,
        // otherwise index 1 is used. For example, with [paid, created] this gives 1.
        int unpaid = "ORDER_CREATED".equals(((com.dalbemex.base.model.shop.OrderBean) list.getExpandableListAdapter().getGroup(0)).getStatusId()) ? 0 : 1;
        list.getExpandableListAdapter().getChildView(unpaid, 0, true, null, list).findViewById(R.id.tvPay).performClick();
        Intent paid = OrderTest.started(orders, "the pay result");
        assertEquals(PayResultActivity.class.getName(), paid.getComponent().getClassName());
        // The pay result screen is started with "6001" in its "result" extra.
        assertEquals("6001", paid.getStringExtra("result"));
    }
}
