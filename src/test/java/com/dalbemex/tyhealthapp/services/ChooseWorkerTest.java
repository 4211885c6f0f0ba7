/*
 * Drives a booked order from the user's order list into its detail, then opens the bid list
 * through the has-people row and chooses the second bidder. bids waits until the list shows
 * exactly two rows, and both tests rely on that when they take child 1. The first test checks the
 * toast, the detail's status and name, and the worker and amount stored on the server after the
 * choice. The second changes the stored order's status before the tap and checks that the bid
 * screen stays open with nothing selected.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.ChooseServicePersonnelActivity;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The workers who bid on an order, from its detail; the one chosen serves it at his bid.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseWorkerTest extends ServicesTestBase {

    /** The order's two bids, opened from its detail. */
    private static ChooseServicePersonnelActivity bids(ServiceDetails_Activity detail) {
        // Tapping the has-people row starts the bid screen, so open is only called after this
        // click.
        detail.findViewById(R.id.rl_has_people).performClick();
        ChooseServicePersonnelActivity choose = open(detail, ChooseServicePersonnelActivity.class);
        RecyclerView workers = choose.findViewById(R.id.choose_service_personnel_recyclerView);
        // Waiting for two laid-out rows lets callers use getChildAt(1) without getting a null row.
        waitFor("the bids", () -> workers.getChildCount() == 2);
        return choose;
    }

    @Test
    public void aBiddingWorkerIsChosenAndTheOrderWaitsForHisService() throws Exception {
        SYS_USER user = logIn("13700000801");
        String orderId = book(user.TOKEN, "S1001", 1);
        ServiceDetails_Activity detail = MyServiceOrdersTest.openFromList(user, 1);
        ChooseServicePersonnelActivity choose = bids(detail);
        RecyclerView workers = choose.findViewById(R.id.choose_service_personnel_recyclerView);
        // The header counts the bids, so it has to agree with the two rows awaited in bids.
        assertEquals("共2位服务人员", ((TextView) choose.findViewById(R.id.tv_personnel_num_1)).getText().toString());
        View second = workers.getChildAt(1);
        assertEquals("李强", ((TextView) second.findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals("96.0", ((TextView) second.findViewById(R.id.tv_service_amount)).getText().toString());
        MyServiceOrdersTest.showsServedPicture(second.findViewById(R.id.iv_pic), "the worker's photo");

        second.findViewById(R.id.tv_choose).performClick();
        // The choice counts as done once the bid screen finishes, so the toast and the status are
        // checked only after that.
        waitFor("the choice", choose::isFinishing);
        assertEquals("选择成功", toast());
        TextView status = detail.findViewById(R.id.tvOrderStatus);
        // The status is polled because the detail changes only after the bid screen has closed.
        waitFor("the order to wait for its worker", () -> "待服务".equals(status.getText().toString()));
        assertEquals("李强", ((TextView) detail.findViewById(R.id.service_detail_name)).getText().toString());
        // The server's order now names the second bidder and takes the 96.0 bid shown in his row
        // as its final amount.
        assertEquals("W02", order(orderId).getString("workerPartyId"));
        assertEquals(96.0, order(orderId).getDoubleValue("finalAmount"), 0.001);
    }

    @Test
    public void aRefusedChoiceLeavesNoWorkerMarked() throws Exception {
        SYS_USER user = logIn("13700000802");
        String orderId = book(user.TOKEN, "S1001", 1);
        ServiceDetails_Activity detail = MyServiceOrdersTest.openFromList(user, 1);
        ChooseServicePersonnelActivity choose = bids(detail);
        RecyclerView workers = choose.findViewById(R.id.choose_service_personnel_recyclerView);

        // The order got its worker meanwhile: the stand-in refuses the choice.
        order(orderId).put("status", "ORDER_CONFIRMED");
        // The status change above has to come before this tap, so that the server already holds a
        // confirmed order when the choice reaches it.
        press(workers.getChildAt(1).findViewById(R.id.tv_choose));
        waitFor("the refusal", () -> "该订单已有服务人员".equals(toast()));
        // A refused choice keeps the bid screen open and leaves the choose button of that row
        // unselected.
        assertFalse(choose.isFinishing());
        assertFalse(workers.getChildAt(1).findViewById(R.id.tv_choose).isSelected());
    }
}
