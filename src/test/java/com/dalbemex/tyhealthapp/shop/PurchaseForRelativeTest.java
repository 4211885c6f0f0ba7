package com.dalbemex.tyhealthapp.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.activity.shopping.PurchaseDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 13: a relative's purchase that he asked the user to pay: its detail, then paying it.
 */
public class PurchaseForRelativeTest extends ShopTest {

    @Test
    public void payARelativesPurchase() {
        SYS_USER elder = logIn("13900000901");
        call("/app/shopping/addShippingAddr", "sessionID", elder.TOKEN, "isDefault", "true", "address", OrderTest.ADDRESS);
        SYS_USER user = logIn("13900000902");
        JSONObject made = (JSONObject) call("/apptv/shopping/createOrderFromProductId", "sessionID", elder.TOKEN,
                "productId", "P10004", "quantity", "1", "payByOther", "true", "partyId", user.USER_ID);
        String orderId = made.getJSONObject("orderDetail").getJSONObject("orderHeader").getString("orderId");

        // What the request to pay carries (the message the relative's request arrives as).
        JSONObject request = new JSONObject();
        request.put("tvName", "爸爸");
        request.put("orderId", orderId);
        request.put("productId", "P10004");
        request.put("productDetail", call("/app/productDetail", "sessionID", user.TOKEN, "productId", "P10004"));
        PurchaseDetailActivity purchase = Robolectric.buildActivity(PurchaseDetailActivity.class, new Intent()
                .putExtra("data", request.toJSONString()).putExtra("createTime", System.currentTimeMillis())).setup().get();
        assertEquals("爸爸向您发送了1笔代付，请您帮忙付款", ((TextView) purchase.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("尿液分析仪", ((TextView) purchase.findViewById(R.id.tvProduct)).getText().toString());

        purchase.findViewById(R.id.btnPay).performClick();
        Intent pay = shadowOf(purchase).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), pay.getComponent().getClassName());
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, pay).setup().get();
        ExpandableListView goods = order.findViewById(R.id.expandableListView);
        waitFor("the goods", () -> goods.getExpandableListAdapter().getGroupCount() == 1);
        order.findViewById(R.id.btnPay).performClick();
        Intent result = OrderTest.started(order, "the pay result");
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("6001", result.getStringExtra("result"));
        assertEquals("ORDER_CREATED", server.store.find("orders", "orderId", orderId).getString("statusId"));
    }
}
