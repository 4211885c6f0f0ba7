/*
 * Uses two accounts: a relative creates an order marked payByOther for the user, and the request
 * has to reach the user's messages over the push connection that IMService opens. The test follows
 * the message into the purchase detail and pays twice: by Alipay, which leaves the order unpaid,
 * then by love money, which moves it to ORDER_PRE_SHIPPING and takes the price from the user's
 * balance. The service controller is kept in a field so the @After method can destroy it.
 */
package com.dalbemex.tyhealthapp.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.activity.aged.CareFamilyActivity;
import com.dalbemex.tyhealthapp.activity.shopping.PurchaseDetailActivity;
import com.dalbemex.tyhealthapp.service.IMService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.math.BigDecimal;

/**
 * A relative's purchase that he asked the user to pay: the request in the user's messages,
 * its detail, then paying it.
 */
public class PurchaseForRelativeTest extends ShopTest {

    /**
     * Null until the test starts the service; closePush destroys it after each test so the push
     * connection doesn't outlive the test.
     */
    private ServiceController<IMService> push;

    @After
    public void closePush() {
        if (push != null) push.destroy();
    }

    @Test
    public void payARelativesPurchase() {
        SYS_USER elder = logIn("13900000901");
        // The relative's account creates the order, so it is the one that needs a default address.
        call("/app/shopping/addShippingAddr", "sessionID", elder.TOKEN, "isDefault", "true", "address", OrderTest.ADDRESS);
        SYS_USER user = logIn("13900000902");
        // The user's phone is on: its push connection is open, as after his log-in.
        push = Robolectric.buildService(IMService.class).create().startCommand(0, 1);
        // The condition is the boolean result of sending through the server's push channel, so the
        // wait ends once the user's socket can take a message.
        waitFor("the push socket", () -> server.push.send(user.USER_ID, "hb~probe"));
        // The messages screen is open before the order exists, so the request has to arrive live
        // over push rather than in its first load.
        CareFamilyActivity messages = Robolectric.buildActivity(CareFamilyActivity.class).setup().get();
        ListView rows = messages.findViewById(R.id.list);

        // On his own phone the relative asks the user to pay for a product.
        JSONObject made = (JSONObject) call("/apptv/shopping/createOrderFromProductId", "sessionID", elder.TOKEN,
                "productId", "P10004", "quantity", "1", "payByOther", "true", "partyId", user.USER_ID);
        // Created with the relative's token, payByOther and the user's id as partyId, naming the
        // user as payer.
        String orderId = made.getJSONObject("orderDetail").getJSONObject("orderHeader").getString("orderId");

        // The request reaches the user's message list; he opens it.
        waitFor("the request in the messages", () -> rows.getChildCount() == 1);
        // One row is expected, the request just made; its text names the relative and asks for
        // payment.
        assertEquals("张0901向您发起了一笔代付，请您帮忙付款", ((TextView) rows.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        // Position 0 and id 0 select that one row; the tap starts the purchase detail.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(PurchaseDetailActivity.class.getName(), open.getComponent().getClassName());
        PurchaseDetailActivity purchase = Robolectric.buildActivity(PurchaseDetailActivity.class, open).setup().get();
        assertEquals("张0901向您发送了1笔代付，请您帮忙付款", ((TextView) purchase.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("尿液分析仪", ((TextView) purchase.findViewById(R.id.tvProduct)).getText().toString());

        purchase.findViewById(R.id.btnPay).performClick();
        Intent pay = shadowOf(purchase).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), pay.getComponent().getClassName());
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, pay).setup().get();
        ExpandableListView goods = order.findViewById(R.id.expandableListView);
        // The order screen loads the goods asynchronously; pay is pressed only once the one group
        // is shown.
        waitFor("the goods", () -> goods.getExpandableListAdapter().getGroupCount() == 1);
        press(order.findViewById(R.id.btnPay));
        Intent result = OrderTest.started(order, "the pay result");
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("6001", result.getStringExtra("result"));
        // Alipay's result 6001 leaves the order ORDER_CREATED.
        assertEquals("ORDER_CREATED", server.store.find("orders", "orderId", orderId).getString("statusId"));

        // Then with love money, from the user's wallet.
        LovePayTest.openLovePay(user, "112233");
        // Love pay is opened only now, so the first payment above could not have used it; the
        // balance is set to 500.
        LovePayTest.love(user).put("balance", new BigDecimal("500"));
        purchase.findViewById(R.id.btnPay).performClick();
        // Each pay press starts a new order screen for the same order.
        OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(purchase).getNextStartedActivity()).setup().get();
        ExpandableListView againGoods = again.findViewById(R.id.expandableListView);
        waitFor("the goods", () -> againGoods.getExpandableListAdapter().getGroupCount() == 1);
        again.findViewById(R.id.rlPay).performClick();
        // Love pay is picked in the pay-way popup before pressing pay.
        shadowOf(again.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lyLovePay).performClick();
        press(again.findViewById(R.id.btnPay));
        waitFor("the payment", () -> "ORDER_PRE_SHIPPING".equals(server.store.find("orders", "orderId", orderId).getString("statusId")));
        // 500 - 201 = 299 was taken from the user's balance; compareTo ignores scale, so 201
        // matches 201.00.
        assertEquals(0, new BigDecimal("201").compareTo(LovePayTest.love(user).getBigDecimal("balance")));
    }
}
