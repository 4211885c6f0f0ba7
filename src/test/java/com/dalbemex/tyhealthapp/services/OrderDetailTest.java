/*
 * Opens a service order's detail screen for orders in different states and checks each action
 * against both the screen and the stored order row. The shared detail helper starts the screen for
 * an order id and waits for its number to load. The first test moves one bidding order through a
 * rejected and an accepted amount change, a cancel, a rebooking and a delete. It then checks a
 * confirmed order's pictures and add-amount limits. The other two tests check that a dismissed
 * popup does not stop the amount change from applying, and that the pay popup shows the amount as
 * changed.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A service order's detail and its actions by status: change the amount within half of
 * it, cancel, delete; add to the amount of a confirmed order within half again; book a cancelled
 * one again.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderDetailTest extends ServicesTestBase {

    /**
     * The screen gets the order id only through the "orderId" extra. Waiting until tvOrderNumber
     * ends with that id makes sure the order was loaded before any button is read or clicked.
     */
    static ServiceDetails_Activity detail(String orderId) {
        Intent intent = new Intent().putExtra("orderId", orderId);
        ServiceDetails_Activity screen = Robolectric.buildActivity(ServiceDetails_Activity.class, intent).setup().get();
        TextView number = screen.findViewById(R.id.tvOrderNumber);
        waitFor("the order", () -> number.getText().toString().endsWith(orderId));
        return screen;
    }

    @Test
    public void theOrderIsChangedCancelledDeletedAddedToAndBookedAgain() throws Exception {
        SYS_USER user = logIn("13700000701");
        String bidding = book(user.TOKEN, "S1001", 1);
        ServiceDetails_Activity screen = MyServiceOrdersTest.openFromList(user, 1);
        // A fresh S1001 booking already shows two bids, and the "has people" block must be visible
        // for it.
        assertEquals("已有2人出价", text(screen, R.id.tvOrderStatus));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_has_people).getVisibility());

        screen.findViewById(R.id.tv_modify_amount).performClick();
        // An amount of 130 is rejected with the half-of-original message, and 100 is accepted. The
        // accepted value is checked both on the total label, formatted with two decimals, and as
        // finalAmount in the store.
        enterAmount("130");
        assertEquals("修改金额不能小于大于原来金额的%50 ！", toast());
        screen.findViewById(R.id.tv_modify_amount).performClick();
        enterAmount("100");
        waitFor("the new amount", () -> "100.00元".equals(text(screen, R.id.service_detail_moneyallshow)));
        assertEquals(100.0, order(bidding).getDoubleValue("finalAmount"), 0.001);

        screen.findViewById(R.id.service_detail_quxiao).performClick();
        // Cancel needs a confirmation. The screen finishing after confirm() is what signals the
        // request ended.
        confirm();
        waitFor("the cancel", screen::isFinishing);
        assertEquals("取消预约成功", toast());
        assertEquals("ORDER_CANCELLED", order(bidding).getString("status"));

        // Reopened after the cancel, the same order's two buttons change role: quantxiao becomes
        // delete and paymoney becomes rebook, as the asserted labels show.
        ServiceDetails_Activity cancelled = detail(bidding);
        assertEquals("删除订单", text(cancelled, R.id.service_detail_quxiao));
        assertEquals("重新预约", text(cancelled, R.id.service_detail_paymoney));
        cancelled.findViewById(R.id.service_detail_paymoney).performClick();
        // Rebooking picks a time and creates a new order instead of reviving the old one. That is
        // why two S1001 rows exist for this user afterwards: the cancelled one and the new one.
        pickTime(1, 9);
        waitFor("the new booking", cancelled::isFinishing);
        assertEquals("预约成功", toast());
        List<JSONObject> orders = server.store.where("serviceOrders", row -> "S1001".equals(row.getString("serviceId")) && user.USER_ID.equals(row.getString("partyId")));
        assertEquals(2, orders.size());

        ServiceDetails_Activity toDelete = detail(bidding);
        toDelete.findViewById(R.id.service_detail_quxiao).performClick();
        confirm();
        waitFor("the delete", toDelete::isFinishing);
        assertEquals("删除订单成功", toast());
        // Deleting only sets a deleted flag: order(bidding) still finds the row afterwards.
        assertTrue(order(bidding).getBooleanValue("deleted"));

        String confirmed = book(user.TOKEN, "S1002", 1);
        // Taken but not started, the S1002 order shows the to-be-served status, and its paymoney
        // button becomes the add-amount action.
        staffTakes("13700000799", confirmed, false);
        ServiceDetails_Activity toAdd = detail(confirmed);
        assertEquals("待服务", text(toAdd, R.id.tvOrderStatus));
        assertEquals("加单", text(toAdd, R.id.service_detail_paymoney));
        // The worker's photo, the service's and the company's pictures come from the stand-in's files.
        for (int picture : new int[]{R.id.service_detail_ivHead, R.id.service_detail_othermg, R.id.service_detail_jigouivHead}) {
            // The resource entry name of each image id goes into the failure message, so a failing
            // picture can be told apart from the others.
            MyServiceOrdersTest.showsServedPicture(toAdd.findViewById(picture), "picture " + toAdd.getResources().getResourceEntryName(picture));
        }
        toAdd.findViewById(R.id.service_detail_paymoney).performClick();
        // With an original amount of 200, the add amount must lie between the original and 1.5
        // times it. So 180 is refused as too low, and 250 is accepted (200 × 1.5 = 300). The added
        // part shown is 250 − 200 = 50.00.
        enterAmount("180");
        assertEquals("加单金额不能低于原价且不能大于原来金额的%50 ！", toast());
        toAdd.findViewById(R.id.service_detail_paymoney).performClick();
        enterAmount("250");
        waitFor("the added amount", () -> "50.00元".equals(text(toAdd, R.id.service_detail_add_amount)));
        assertEquals(250.0, order(confirmed).getDoubleValue("finalAmount"), 0.001);
    }

    @Test
    public void anAmountWindowClosedWithoutSubmittingLeavesTheNextOneItsOwnKind() throws Exception {
        SYS_USER user = logIn("13700000702");
        String confirmed = book(user.TOKEN, "S1002", 1);
        staffTakes("13700000798", confirmed, false);
        ServiceDetails_Activity screen = detail(confirmed);
        // The add window is opened and closed by a touch outside it; then the amount is changed.
        screen.findViewById(R.id.service_detail_paymoney).performClick();
        // Dismissing the latest PopupWindow stands for a touch outside it, so no submit handler
        // runs for the add window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        screen.findViewById(R.id.tv_modify_amount).performClick();
        // 150 is inside half of the 200 original (100 to 300) and is stored as the new
        // finalAmount.
        enterAmount("150");
        waitFor("the new amount", () -> "150.00元".equals(text(screen, R.id.service_detail_moneyallshow)));
        assertEquals(150.0, order(confirmed).getDoubleValue("finalAmount"), 0.001);
    }

    @Test
    public void thePayWindowShowsTheAmountAfterAChange() throws Exception {
        SYS_USER user = logIn("13700000703");
        String served = book(user.TOKEN, "S1002", 1);
        // Taken and started, the order's paymoney button opens the pay popup rather than the
        // add-amount one.
        staffTakes("13700000797", served, true);
        ServiceDetails_Activity screen = detail(served);
        screen.findViewById(R.id.service_detail_paymoney).performClick();
        // The popup reference is kept and read again after the change. The last assertion
        // therefore requires the screen to reuse and refresh this same PopupWindow rather than
        // show a new one.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("200.00元", ((TextView) pay.getContentView().findViewById(R.id.payPrice)).getText().toString());
        pay.dismiss();
        screen.findViewById(R.id.tv_modify_amount).performClick();
        enterAmount("250");
        waitFor("the new amount", () -> "250.00元".equals(text(screen, R.id.service_detail_moneyallshow)));
        screen.findViewById(R.id.service_detail_paymoney).performClick();
        // After the amount changed to 250, the reopened pay window must show 250.00, not the
        // 200.00 it first showed.
        assertEquals("250.00元", ((TextView) pay.getContentView().findViewById(R.id.payPrice)).getText().toString());
    }
}
