/*
 * Walks checkout from a product's buy button: the price is read, a missing address blocks payment,
 * then an address, a coupon and an invoice are added through their own screens. Results from those
 * screens reach the order screen by hand with receiveResult, since Robolectric records started
 * activities instead of running them. Alipay and WeChat never complete here, so checks fall on the
 * order stored by the server and on the result screen. A third test edits a stored invoice and
 * checks that its content type is kept.
 */
package com.dalbemex.tyhealthapp.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.activity.shopping.InVoiceActivity;
import com.dalbemex.tyhealthapp.activity.shopping.InvoiceListActivity;
import com.dalbemex.tyhealthapp.activity.shopping.ShopCouponCardActivity;
import com.dalbemex.tyhealthapp.activity.shopping.ShopDetailActivity;
import com.dalbemex.tyhealthapp.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Place an order (address, coupon, invoice, price; no address is refused) and pay
 * it by Alipay or WeChat, which pay nothing here.
 */
public class OrderTest extends ShopTest {

    /**
     * JSON address posted as the address parameter of addShippingAddr; other tests in the package
     * reuse it.
     */
    static final String ADDRESS = "{\"toName\":\"张三\",\"address2\":\"13900000301\",\"address1\":\"幸福路1号\","
            + "\"stateProvinceGeoId\":\"310000\",\"city\":\"310100\",\"countyGeoId\":\"310115\"}";

    /** Buys the product at once from its detail screen: the order screen it opens. */
    static OrderDetailActivity buyNow(String productId, String name) {
        ShopDetailActivity detail = detail(productId, name);
        press(detail.findViewById(R.id.payBtn));
        // The product screen only records the start of the order screen; building it from that
        // intent gives it the extras the app passes.
        Intent next = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
    }

    static <T extends RecyclerView> T laidOut(T list) {
        // Measures at an exact 720 by 1280 and lays out at that size so the list creates rows for
        // visible items; it returns the same list for chaining.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void placeAnOrderWithCouponAndInvoiceThenPayByAlipay() {
        SYS_USER user = logIn("13900000301");
        OrderDetailActivity order = buyNow("P10001", "电子血压计");
        TextView total = order.findViewById(R.id.tvCountMoney);
        // Either one or two decimals is accepted for the same 199 price.
        waitFor("the price", () -> "¥199.0".equals(total.getText().toString()) || "¥199.00".equals(total.getText().toString()));
        // Alipay is the way at first, and the way stands right of its label.
        TextView way = order.findViewById(R.id.tvPayWay);
        assertEquals("支付宝", way.getText().toString());
        int[] wayAt = new int[2], labelAt = new int[2];
        View label = ((ViewGroup) order.findViewById(R.id.rlPay)).getChildAt(0);
        way.getLocationOnScreen(wayAt);
        label.getLocationOnScreen(labelAt);
        // getLocationOnScreen fills x then y; the way must start at or after the label's right
        // edge, so a label at x 0 and 100 wide puts the way at x 100 or more.
        assertTrue("the way over its label", wayAt[0] >= labelAt[0] + label.getWidth());

        // No address yet: refused.
        waitForReplies();
        // With no address the press is refused with a toast and creates no order, which the empty
        // query of this user's orders confirms.
        press(order.findViewById(R.id.btnPay));
        assertEquals("请添加收货地址", toast());
        assertTrue(server.store.where("orders", row -> user.USER_ID.equals(row.getString("partyId"))).isEmpty());

        // An address is added (as the address screen does and announces).
        call("/app/shopping/addShippingAddr", "sessionID", user.TOKEN, "isDefault", "true", "address", ADDRESS);
        // The API call alone doesn't reach the open screen; the UpdatePosition event on the
        // default EventBus makes it reload, and the wait ends when group 0 shows its address
        // block.
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdatePosition));
        View receiver = order.findViewById(R.id.expandableListView);
        waitFor("the address", () -> ((android.widget.ExpandableListView) receiver).getExpandableListAdapter()
                .getGroupView(0, true, null, (android.view.ViewGroup) receiver).findViewById(R.id.llPosition).getVisibility() == View.VISIBLE);

        // A coupon: claimed earlier, picked on the card screen.
        call("/apptv/voucher/getVoucherCard", "sessionID", user.TOKEN, "voucherDefineId", "CP001");
        // The coupon row starts the card screen, which lists only the one coupon just claimed.
        order.findViewById(R.id.rlCoupon).performClick();
        Intent cards = shadowOf(order).getNextStartedActivity();
        ShopCouponCardActivity cardScreen = Robolectric.buildActivity(ShopCouponCardActivity.class, cards).setup().get();
        RecyclerView cardList = cardScreen.findViewById(R.id.cardList);
        waitFor("the usable coupon", () -> cardList.getAdapter() != null && cardList.getAdapter().getItemCount() == 1);
        laidOut(cardList).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the coupon sets the card screen's result; handing it to the order screen lowers
        // the total from 199.0 to 179.0, a 20 discount.
        shadowOf(order).receiveResult(cards, shadowOf(cardScreen).getResultCode(), shadowOf(cardScreen).getResultIntent());
        waitFor("the new price", () -> "¥179.0".equals(total.getText().toString()));

        // An invoice: made on the invoice screen (a missing name is refused first), then picked.
        order.findViewById(R.id.rlInvoice).performClick();
        Intent invoices = shadowOf(order).getNextStartedActivity();
        InvoiceListActivity invoiceList = Robolectric.buildActivity(InvoiceListActivity.class, invoices).setup().get();
        invoiceList.findViewById(R.id.lyAdd_invice_list).performClick();
        Intent add = shadowOf(invoiceList).getNextStartedActivity();
        InVoiceActivity invoice = Robolectric.buildActivity(InVoiceActivity.class, add).setup().get();
        // The submit is pressed only after both invoice kinds have loaded, so the refusal comes
        // from the empty name.
        waitFor("the invoice kinds", () -> ((RecyclerView) invoice.findViewById(R.id.typeList)).getAdapter().getItemCount() == 2);
        invoice.findViewById(R.id.submit).performClick();
        assertEquals("请输入名称", toast());
        ((EditText) invoice.findViewById(R.id.tvUserName)).setText("张三");
        ((EditText) invoice.findViewById(R.id.tvUserAddr)).setText("上海市幸福路1号");
        ((EditText) invoice.findViewById(R.id.tvUserNumber)).setText("13900000301");
        invoice.findViewById(R.id.submit).performClick();
        // Saving finishes the invoice screen; its result goes back to the list, which then shows
        // one row.
        waitFor("the saved invoice", invoice::isFinishing);
        shadowOf(invoiceList).receiveResult(add, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        RecyclerView invoiceRows = invoiceList.findViewById(R.id.invoiceList);
        waitFor("the invoice row", () -> invoiceRows.getAdapter().getItemCount() == 1);
        laidOut(invoiceRows).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the row finishes the list with a result that the order screen turns into the
        // invoice label.
        shadowOf(order).receiveResult(invoices, shadowOf(invoiceList).getResultCode(), shadowOf(invoiceList).getResultIntent());
        assertEquals("纸质-个人", ((TextView) order.findViewById(R.id.tvPayInvoice)).getText().toString());

        // Alipay (the default way): the order is made, the billing stand-in answers unpaid.
        press(order.findViewById(R.id.btnPay));
        Intent result = started(order, "the pay result");
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("6001", result.getStringExtra("result"));
        // The order made by the press: still ORDER_CREATED, priced 179.00 after the coupon and
        // tied to an invoice.
        JSONObject made = server.store.first("orders", row -> user.USER_ID.equals(row.getString("partyId")));
        assertEquals("ORDER_CREATED", made.getString("statusId"));
        assertEquals("179.00", made.getJSONObject("priceInfo").getString("finalPayPrice"));
        assertTrue(made.getString("invoiceId") != null);
        // The result screen built from the same intent shows the cancelled text for result 6001.
        PayResultActivity screen = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("取消支付!", ((TextView) screen.findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void weChatPaysNothingAndItsResultScreenShowsUnpaid() {
        SYS_USER user = logIn("13900000302");
        call("/app/shopping/addShippingAddr", "sessionID", user.TOKEN, "isDefault", "true", "address", ADDRESS);
        OrderDetailActivity order = buyNow("P10006", "乳清蛋白粉");
        TextView total = order.findViewById(R.id.tvCountMoney);
        waitFor("the price with freight", () -> "¥99.0".equals(total.getText().toString()));

        order.findViewById(R.id.rlPay).performClick();
        // The pay way is chosen in a popup window; its WeChat row changes the shown way.
        PopupWindow ways = shadowOf(order.getApplication()).getLatestPopupWindow();
        ways.getContentView().findViewById(R.id.lyWxpay).performClick();
        assertEquals("微信支付", ((TextView) order.findViewById(R.id.tvPayWay)).getText().toString());
        press(order.findViewById(R.id.btnPay));
        // Nothing changes on screen for WeChat, so the wait reads the store until this user's
        // order carries paymentMethod WECHAT.
        waitFor("the WeChat request", () -> {
            JSONObject made = server.store.first("orders", row -> user.USER_ID.equals(row.getString("partyId")));
            return made != null && "WECHAT".equals(made.getString("paymentMethod"));
        });
        JSONObject made = server.store.first("orders", row -> user.USER_ID.equals(row.getString("partyId")));
        assertEquals("ORDER_CREATED", made.getString("statusId"));

        // The result screen that WeChat's entry opens, with an Alipay retry from it: unpaid again.
        Intent entry = new Intent().putExtra("payType", "ALIPAY").putExtra("result", "6001").putExtra("ORDER_ID", made.getString("orderId"));
        // The intent carries what the result screen reads: an ALIPAY type, result 6001 and the
        // order id; its retry button pays by Alipay again and the order stays unpaid.
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, entry).setup().get();
        assertEquals("取消支付!", ((TextView) screen.findViewById(R.id.tvResult)).getText().toString());
        screen.findViewById(R.id.btn1).performClick();
        Intent again = started(screen, "the retried payment");
        assertEquals("6001", again.getStringExtra("result"));
        assertEquals("ORDER_CREATED", server.store.first("orders", row -> user.USER_ID.equals(row.getString("partyId"))).getString("statusId"));
    }

    @Test
    public void anEditedInvoiceKeepsItsContentKind() {
        SYS_USER user = logIn("13900000303");
        // The invoice is stored through the API with content type INVOICE_CT_ELDG and then saved
        // again unchanged; the stored row must keep that type.
        call("/apptv/order2/createOrUpdateOrderInvoice", "sessionID", user.TOKEN, "invoice", "{\"receiverName\":\"张三\","
                + "\"postAddress\":\"上海市幸福路1号\",\"phoneNumber\":\"13900000303\",\"invoiceMediaType\":\"INVOICE_MT_PAPER\","
                + "\"invoiceContentType\":\"INVOICE_CT_ELDG\",\"invoiceType\":\"INVOICE_T_PERSON\"}");
        InvoiceListActivity invoiceList = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        RecyclerView invoiceRows = invoiceList.findViewById(R.id.invoiceList);
        waitFor("the invoice row", () -> invoiceRows.getAdapter().getItemCount() == 1);
        // The row's edit icon, not the row itself, starts the invoice screen for this invoice.
        laidOut(invoiceRows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edtIcon).performClick();
        Intent edit = shadowOf(invoiceList).getNextStartedActivity();
        InVoiceActivity invoice = Robolectric.buildActivity(InVoiceActivity.class, edit).setup().get();
        waitFor("the invoice kinds", () -> ((RecyclerView) invoice.findViewById(R.id.typeList)).getAdapter().getItemCount() == 2);
        invoice.findViewById(R.id.submit).performClick();
        waitFor("the saved invoice", invoice::isFinishing);
        assertEquals("INVOICE_CT_ELDG", server.store.first("invoices", row -> user.USER_ID.equals(row.getString("partyId"))).getString("invoiceContentType"));
    }
}
