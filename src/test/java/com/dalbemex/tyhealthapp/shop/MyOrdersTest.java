/*
 * Drives the order list screens against the test server: helpers create orders, pay them from the
 * love balance and mark them shipped by editing the server's store directly. The tests then press
 * the buttons each row shows for its status and check both the activity that starts and the status
 * recorded in the store. The first test sets up an unpaid, a shipped and a cancelled order and
 * walks confirm receipt, buy again, pay, cancel from the to-pay list and delete. The second covers
 * one order's detail screen, a cancel that needs a reason and returns the money, an after-sale
 * refund and the shipment trace.
 */
package com.dalbemex.tyhealthapp.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.shop.OrderBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.activity.shopping.AfterSaleDetailActivity;
import com.dalbemex.tyhealthapp.activity.shopping.ApplyForResundActivity;
import com.dalbemex.tyhealthapp.activity.shopping.CancelOrderActivity;
import com.dalbemex.tyhealthapp.activity.shopping.NewOrderDetailActivity;
import com.dalbemex.tyhealthapp.activity.shopping.OrderMainActivity;
import com.dalbemex.tyhealthapp.activity.shopping.TraceActivity;
import com.dalbemex.tyhealthapp.activity.shopping.WaitForPayActivity;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;

/**
 * My orders by status (pay again, cancel, confirm receipt, delete), an order's
 * detail, cancelling with a reason, refund or exchange, and the shipment.
 */
public class MyOrdersTest extends ShopTest {

    /** An order of one product, made through the stand-in as the order screen does. */
    static String order(SYS_USER user, String productId) {
        // Needs an address already stored for this user, which buyer adds; the new order's id is
        // read from the nested orderDetail.orderHeader of the reply.
        JSONObject made = (JSONObject) call("/apptv/shopping/createOrderFromProductId", "sessionID", user.TOKEN,
                "contactMechId", server.store.find("shipping_addrs", "partyId", user.USER_ID).getString("contactMechId"),
                "productId", productId, "quantity", "1");
        return made.getJSONObject("orderDetail").getJSONObject("orderHeader").getString("orderId");
    }

    static void payWithLoveMoney(SYS_USER user, String orderId) {
        // Pays by LOVING_CASH with password 112233, the same password buyer sets through
        // openLovePay; the two must stay equal or payment is refused.
        call("/apptv/service/order/payByVirtualMoney", "sessionID", user.TOKEN, "orderId", orderId, "payWay", "LOVING_CASH", "payPassword", "112233");
    }

    /** The stand-in has no warehouse: the test sends the paid order as one would. */
    static void ship(String orderId) {
        // The found row is changed in place; the later assertions on the shipped status and the
        // trace rely on this being the stored order itself.
        JSONObject order = server.store.find("orders", "orderId", orderId);
        JSONObject ship = new JSONObject();
        ship.put("expressCompanyName", "顺丰速运");
        ship.put("expressCompanyPhoneNumber", "95338");
        // Built from the order id, so the trace screen's number can be predicted: order X shows
        // SF1000X.
        ship.put("shipNo", "SF1000" + orderId);
        // An unsigned shipment, which the trace screen shows as 未签收.
        ship.put("signInFlag", false);
        long now = System.currentTimeMillis();
        // Two steps, newest first: one at now and one 3,600,000 ms, an hour, earlier; the trace
        // test waits for exactly these two rows.
        ship.put("processItems", new JSONArray().fluentAdd(step("到达上海转运中心", now)).fluentAdd(step("已发货", now - 3600000)));
        order.put("ship", ship);
        // With this status the list offers confirm receipt and the detail screen shows 待收货.
        order.put("statusId", "ORDER_SHIPPING");
    }

    private static JSONObject step(String desc, long time) {
        return new JSONObject().fluentPut("processDesc", desc).fluentPut("processTime", time);
    }

    /**
     * A buyer has a default address, needed by order(), love pay opened with 112233, and a balance
     * of 2000, the figure the cancel test later expects back.
     */
    static SYS_USER buyer(String mobile) {
        SYS_USER user = logIn(mobile);
        call("/app/shopping/addShippingAddr", "sessionID", user.TOKEN, "isDefault", "true", "address", OrderTest.ADDRESS);
        LovePayTest.openLovePay(user, "112233");
        LovePayTest.love(user).put("balance", new BigDecimal("2000"));
        return user;
    }

    static String status(String orderId) {
        JSONObject order = server.store.find("orders", "orderId", orderId);
        // A null result means the order is no longer in the store, which is how the delete step is
        // detected.
        return order == null ? null : order.getString("statusId");
    }

    private static ExpandableListView orders(Fragment fragment) {
        PullToRefreshLayout refresh = fragment.getView().findViewById(R.id.refresh_view);
        // The list sits inside the pull-to-refresh layout, which hands back its pullable child;
        // these order fragments put an ExpandableListView there.
        return (ExpandableListView) refresh.getPullableView();
    }

    /** The group's last row, with the order's buttons, as the list shows it. */
    private static View lastRow(ExpandableListView list, int group) {
        // The last child row carries the order's buttons; with 3 children in a group the index is
        // 3 - 1 = 2.
        return shownRow(list, group, list.getExpandableListAdapter().getChildrenCount(group) - 1);
    }

    private static int group(ExpandableListView list, String orderId) {
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            // Groups are matched by order id, so the steps don't depend on how the list sorts
            // them; an absent id fails the test with the id in the message.
            if (orderId.equals(((OrderBean) list.getExpandableListAdapter().getGroup(i)).getOrderId())) return i;
        }
        throw new AssertionError("no order " + orderId);
    }

    @Test
    public void myOrdersByStatusWithTheirActions() {
        SYS_USER user = buyer("13900000601");
        String unpaid = order(user, "P10002");
        String shipped = order(user, "P10001");
        payWithLoveMoney(user, shipped);
        ship(shipped);
        String cancelled = order(user, "P10006");
        // Cancelled through the API with an empty reason; on screen this order then offers buy
        // again.
        call("/app/shopping/cancelOrder", "sessionID", user.TOKEN, "orderId", cancelled, "enumId", "CANCEL_NOT_WANT", "reason", "");

        OrderMainActivity main = Robolectric.buildActivity(OrderMainActivity.class).setup().get();
        waitFor("the tabs", () -> main.getSupportFragmentManager().getFragments().size() >= 2
                && main.getSupportFragmentManager().getFragments().get(0).getView() != null);
        ExpandableListView all = orders(main.getSupportFragmentManager().getFragments().get(0));
        // The first tab lists every status, so all three orders appear as groups.
        waitFor("all orders", () -> all.getExpandableListAdapter().getGroupCount() == 3);

        // Confirm receipt of the shipped one.
        press(lastRow(all, group(all, shipped)).findViewById(R.id.tvReceive));
        // Pressing receive only asks for confirmation; the positive button makes the call, and the
        // stored status becomes ORDER_COMPLETE.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the receipt", () -> "确认收货成功".equals(toast()));
        assertEquals("ORDER_COMPLETE", status(shipped));

        // The cancelled one is bought again from its order screen.
        press(lastRow(all, group(all, cancelled)).findViewById(R.id.tvPayAgain));
        // Buying again leaves the cancelled order as is and opens the order screen with the old id
        // under ORDER_ID.
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(cancelled, again.getStringExtra("ORDER_ID"));

        // The unpaid one: paid by Alipay, which pays nothing here.
        press(lastRow(all, group(all, unpaid)).findViewById(R.id.tvPay));
        // Alipay cannot complete here: the pay result screen is started with result 6001 and the
        // order stays ORDER_CREATED.
        Intent result = OrderTest.started(main, "the pay result");
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("6001", result.getStringExtra("result"));
        assertEquals("ORDER_CREATED", status(unpaid));

        // It is also in the to-pay list, and is cancelled from there.
        WaitForPayActivity toPay = Robolectric.buildActivity(WaitForPayActivity.class).setup().get();
        // The to-pay screen is a separate activity with its own fragment; only the unpaid order
        // qualifies, so it is group 0.
        ExpandableListView toPayList = orders(toPay.getSupportFragmentManager().getFragments().get(0));
        waitFor("the orders to pay", () -> toPayList.getExpandableListAdapter().getGroupCount() == 1);
        press(lastRow(toPayList, 0).findViewById(R.id.tvCancel));
        Intent cancel = shadowOf(toPay).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), cancel.getComponent().getClassName());
        // The cancel button only opens CancelOrderActivity with the id under orderId, a different
        // key from the ORDER_ID used for buying again; no status changes here.
        assertEquals(unpaid, cancel.getStringExtra("orderId"));

        // The completed one is deleted.
        ExpandableListView list = orders(main.getSupportFragmentManager().getFragments().get(0));
        ((PullToRefreshLayout) main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.refresh_view)).autoRefresh();
        // The list still shows the order as shipped until it reloads, so after the refresh the
        // wait lasts until the completed order's row shows its delete button.
        waitFor("the received order", () -> {
            int i = group(list, shipped);
            return lastRow(list, i).findViewById(R.id.tvDelete).getVisibility() == View.VISIBLE;
        });
        // The refresh's header closes (its result shows for half a second) before a row takes a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        press(lastRow(list, group(list, shipped)).findViewById(R.id.tvDelete));
        // Deleting removes the order from the store, so status returns null.
        waitFor("the deletion", () -> status(shipped) == null);
    }

    @Test
    public void orderDetailCancelWithAReasonRefundAndTrace() {
        SYS_USER user = buyer("13900000602");
        String paid = order(user, "P10002");
        payWithLoveMoney(user, paid);
        // The detail screen gets an OrderBean that carries only the id and loads the rest itself;
        // the status text below shows when it has done so.
        OrderBean bean = new OrderBean();
        bean.setOrderId(paid);
        NewOrderDetailActivity detail = Robolectric.buildActivity(NewOrderDetailActivity.class,
                new Intent().putExtra("ORDER_DETAIL", bean)).setup().get();
        TextView state = detail.findViewById(R.id.tvOrderStatus);
        waitFor("the order", () -> "待发货".equals(state.getText().toString()));
        // The pay way shown follows the love-money payment made above.
        assertEquals("爱心币支付", ((TextView) detail.findViewById(R.id.tvPayWay)).getText().toString());

        // Cancel: a reason is needed, then the money goes back to love pay.
        detail.findViewById(R.id.tvCancel).performClick();
        // Cancelling from the detail screen only starts CancelOrderActivity; Robolectric doesn't
        // launch it, so the recorded intent is used to build it.
        Intent cancelIntent = shadowOf(detail).getNextStartedActivity();
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, cancelIntent).setup().get();
        // With no reason chosen, submitting is refused with a toast.
        cancel.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择或填写取消订单原因", toast());
        cancel.findViewById(R.id.layoutCancelReason).performClick();
        PopupWindow reasons = shadowOf(cancel.getApplication()).getLatestPopupWindow();
        ListView reasonList = reasons.getContentView().findViewById(R.id.lvReasons);
        waitFor("the reasons", () -> reasonList.getAdapter().getCount() == 3);
        // performItemClick needs a row view, so one is made from the adapter for position 1, the
        // second of the three reasons; its text then fills tvReasonDes.
        reasonList.performItemClick(reasonList.getAdapter().getView(1, null, reasonList), 1, 1);
        assertEquals("不想要了", ((TextView) cancel.findViewById(R.id.tvReasonDes)).getText().toString());
        cancel.findViewById(R.id.btnSubmit).performClick();
        // Submitting opens a confirmation dialog; its right button carries out the cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.uiAlertRight).performClick();
        waitFor("the cancellation", () -> "ORDER_CANCELLED".equals(status(paid)));
        // compareTo ignores scale, unlike BigDecimal.equals, so 2000 matches 2000.00; the full
        // 2000 being back shows the order's price was returned.
        assertEquals(0, new BigDecimal("2000").compareTo(LovePayTest.love(user).getBigDecimal("balance")));

        // A received order: refund one item, see the after-sale detail, trace the shipment.
        String received = order(user, "P10001");
        // A second order is paid and marked shipped so its detail screen offers after-sale and
        // logistics; the same OrderBean is reused with the new id.
        payWithLoveMoney(user, received);
        ship(received);
        bean.setOrderId(received);
        NewOrderDetailActivity second = Robolectric.buildActivity(NewOrderDetailActivity.class,
                new Intent().putExtra("ORDER_DETAIL", bean)).setup().get();
        waitFor("the order", () -> "待收货".equals(((TextView) second.findViewById(R.id.tvOrderStatus)).getText().toString()));
        ListView items = second.findViewById(R.id.lvProducts);
        // The first product row is built straight from the adapter, without layout, so its
        // after-sale button can be pressed.
        items.getAdapter().getView(0, null, items).findViewById(R.id.btnAfterSale).performClick();
        Intent refundIntent = shadowOf(second).getNextStartedActivity();
        assertEquals(ApplyForResundActivity.class.getName(), refundIntent.getComponent().getClassName());
        ApplyForResundActivity refund = Robolectric.buildActivity(ApplyForResundActivity.class, refundIntent).setup().get();
        // The return address loads asynchronously; the form is used only once its name has
        // appeared.
        waitFor("the return address", () -> "亲伴售后中心".equals(((TextView) refund.findViewById(R.id.tvPresonName)).getText().toString()));
        ((EditText) refund.findViewById(R.id.etOtherReason)).setText("屏幕有划痕");
        refund.findViewById(R.id.btnSubmit).performClick();
        // A written reason alone is not enough: refund or exchange must be chosen first.
        assertEquals("请您选择退款或者换货服务", toast());
        refund.findViewById(R.id.btnRefund).performClick();
        refund.findViewById(R.id.btnSubmit).performClick();
        // Success is read from the store: the first item of the stored order gets refundStatus
        // true.
        waitFor("the refund", () -> server.store.find("orders", "orderId", received).getJSONArray("items").getJSONObject(0).getBooleanValue("refundStatus"));

        // Built with the order id and the entity extra taken from the refund intent, the same item
        // the refund was made for.
        AfterSaleDetailActivity afterSale = Robolectric.buildActivity(AfterSaleDetailActivity.class, new Intent()
                .putExtra("orderId", received).putExtra("entity", refundIntent.getSerializableExtra("entity"))).setup().get();
        waitFor("the return address", () -> "上海市浦东新区亲伴路1号".equals(((TextView) afterSale.findViewById(R.id.tvAddress)).getText().toString()));

        // The logistics button starts the trace screen, built below from that intent.
        second.findViewById(R.id.tvLogistic).performClick();
        Intent traceIntent = shadowOf(second).getNextStartedActivity();
        assertEquals(TraceActivity.class.getName(), traceIntent.getComponent().getClassName());
        TraceActivity trace = Robolectric.buildActivity(TraceActivity.class, traceIntent).setup().get();
        ListView steps = trace.findViewById(R.id.lvTrace);
        // The adapter is null until the trace loads, hence the null check; 2 rows match the two
        // steps that ship() stored.
        waitFor("the steps", () -> steps.getAdapter() != null && steps.getAdapter().getCount() == 2);
        assertEquals("未签收", ((TextView) trace.findViewById(R.id.tvStatus)).getText().toString());
        // Matches the shipNo that ship() derived from the order id.
        assertEquals("SF1000" + received, ((TextView) trace.findViewById(R.id.tvOrderNum)).getText().toString());
    }
}
