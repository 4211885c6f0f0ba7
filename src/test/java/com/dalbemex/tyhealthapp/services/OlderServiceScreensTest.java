/*
 * Drives the family-side older service page, hosted in a bare FragmentActivity, through one task
 * in each state and checks what each action writes to the server's store. The setup books three
 * orders for the same service as one user. A worker takes the second order without starting it.
 * The worker also takes the third and ends its work effort. The main test then works down the
 * waiting, under-way and history lists, the recommended grid, the cart and the demand screen in
 * that order, each step reopening a screen from the same main activity. A second test checks a
 * staff member's cart from the heart-rate screen.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.HeartRateStartActivity;
import com.dalbemex.tyhealthapp.activity.ServiceDemandActivity;
import com.dalbemex.tyhealthapp.activity.ServiceDetailActivity;
import com.dalbemex.tyhealthapp.activity.ServiceProgressActivity;
import com.dalbemex.tyhealthapp.fragment.BoutiqueFragment;
import com.dalbemex.tyhealthapp.shopcart.ShopCartActivity;
import com.example.xlhratingbar_lib.XLHRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The family's older service page: a task waiting for a worker gets a time, a task under
 * way is cancelled with a reason, a finished one is rated, a recommended product is opened, and a
 * request is sent.
 */
public class OlderServiceScreensTest extends ServicesTestBase {

    /**
     * Polls until the view with this id exists and its adapter holds exactly this many rows, then
     * returns it. The null check comes first because the cast and getAdapter would throw while the
     * fragment has not yet inflated or filled the list.
     */
    static ListView list(FragmentActivity main, int id, int rows) {
        waitFor("the list " + rows, () -> main.findViewById(id) != null && ((ListView) main.findViewById(id)).getAdapter().getCount() == rows);
        return main.findViewById(id);
    }

    @Test
    public void tasksAreBookedCancelledAndRatedAndARequestSent() throws Exception {
        // The role is set on the returned user object before any screen opens, so the fragment
        // sees a normal family user rather than staff.
        SYS_USER user = logIn("13700001401");
        user.setUserRole("normal");
        String waiting = book(user.TOKEN, "S1002", 1);
        String underWay = book(user.TOKEN, "S1002", 1);
        String done = book(user.TOKEN, "S1002", 1);
        // The order taken with false is listed as under way, and the one taken with true has its
        // work effort ended right after. So of the three bookings, only the first stays waiting
        // for a worker.
        staffTakes("13700001499", underWay, false);
        // The work order id returned for the taken order is what endWorkEffort needs; the order id
        // alone is not passed to that call.
        String work = staffTakes("13700001499", done, true);
        call("/app/work_effort/endWorkEffort", "sessionID", tokenOf("13700001499"), "workOrderId", work);

        grantAllPermissions();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so R.id.tvService can be found on the
        // very next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BoutiqueFragment()).commitNow();
        StaffTasksTest.tap(main.findViewById(R.id.tvService));

        // A time for the task that waits for a worker.
        ListView appointable = list(main, R.id.slvTaskAppoint, 1);
        // The row passed in is a fresh view from the adapter and not an attached child, which is
        // enough because performItemClick only forwards the view, position 0 and id 0 to the
        // listener.
        appointable.performItemClick(appointable.getAdapter().getView(0, null, appointable), 0, 0);
        ServiceDetailActivity appoint = open(main, ServiceDetailActivity.class);
        TextView name = appoint.findViewById(R.id.work_order_name);
        waitFor("the task's service", () -> "深度保洁4小时".equals(name.getText().toString()));
        appoint.findViewById(R.id.btnAppointment).performClick();
        // The time picker is read from the latest dialog's decor view. Its NumberPicker columns
        // are gathered depth-first, so index 0 and 1 are the first two columns in layout order.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.List<NumberPicker> columns = new java.util.ArrayList<>();
        collect(picker, columns);
        columns.get(0).setValue(1);
        columns.get(1).setValue(2);
        withText(picker, "确定").performClick();
        // The detail screen finishing is the signal that the booking request returned. The toast
        // and the stored row are only checked after that.
        waitFor("the time", appoint::isFinishing);
        assertEquals("预约成功", toast());
        JSONObject booked = server.store.find("serviceWorkOrders", "orderId", waiting);
        // The stored window must span three hours: 3 × 3,600,000 ms = 10,800,000 ms between
        // estimatedStartDate and estimatedEndDate.
        assertEquals(3 * 3600000L, booked.getLongValue("estimatedEndDate") - booked.getLongValue("estimatedStartDate"));

        // The task under way is cancelled, with a reason.
        ListView underWayList = list(main, R.id.slvTaskUnEnd, 1);
        underWayList.performItemClick(underWayList.getAdapter().getView(0, null, underWayList), 0, 0);
        ServiceProgressActivity progress = open(main, ServiceProgressActivity.class);
        waitFor("the task", () -> progress.findViewById(R.id.lyCancel).getVisibility() == View.VISIBLE);
        progress.findViewById(R.id.btnCancel).performClick();
        // Submitting before a reason is typed must only raise the prompt toast and leave the
        // screen open; the real submit follows once etReason has text.
        progress.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入您要取消这次预约的主要原因", toast());
        ((EditText) progress.findViewById(R.id.etReason)).setText("家里临时有事");
        progress.findViewById(R.id.tvSubmit).performClick();
        waitFor("the cancel", progress::isFinishing);
        // The server row must show both the cancelled status and the exact reason text typed into
        // etReason.
        assertEquals("ORDER_CANCELLED", order(underWay).getString("status"));
        assertEquals("家里临时有事", order(underWay).getString("cancelReason"));

        // The finished task is rated.
        ListView history = list(main, R.id.slvTaskHistory, 1);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        ServiceProgressActivity rate = open(main, ServiceProgressActivity.class);
        waitFor("the finished task", () -> rate.findViewById(R.id.lyEvaluate).getVisibility() == View.VISIBLE);
        rate.findViewById(R.id.btnEvaluate).performClick();
        ((ViewGroup) rate.findViewById(R.id.ratingBar1)).getChildAt(3).performClick();
        assertEquals(4, ((XLHRatingBar) rate.findViewById(R.id.ratingBar1)).getCountNum());
        ((EditText) rate.findViewById(R.id.etReasonEvaluate)).setText("准时，干净");
        rate.findViewById(R.id.tvSubmitEvaluate).performClick();
        // Here the toast is polled rather than read once, because the thanks message only appears
        // after the rating request completes.
        waitFor("the rating", () -> "感谢您的评价".equals(toast()));
        JSONObject rated = server.store.find("serviceWorkOrders", "orderId", done);
        assertEquals(4, rated.getIntValue("evaluation"));
        assertEquals("Y", rated.getString("isEvaluated"));

        // A recommended product, with its description.
        GridView recommended = main.findViewById(R.id.sgvRecommend);
        // The grid is checked for exactly four products before the first one is opened.
        waitFor("the recommended products", () -> recommended.getAdapter().getCount() == 4);
        recommended.performItemClick(recommended.getAdapter().getView(0, null, recommended), 0, 0);
        ServiceDetailActivity product = open(main, ServiceDetailActivity.class);
        waitFor("the product", () -> "乳清蛋白粉".equals(text(product, R.id.work_order_name)));
        assertEquals("中老年营养蛋白粉 900克", text(product, R.id.supply_content));
        // Put in the buyer's own cart, then bought at once: the cart opens.
        press(product.findViewById(R.id.btnAddCart));
        waitFor("the cart", () -> "已加入购物车".equals(toast()));
        press(product.findViewById(R.id.btnBuy));
        open(product, ShopCartActivity.class);
        // Adding once and then buying once leaves a single cart row for the user with quantity 2.
        // This shows the buy step added to the same row rather than creating a second one.
        assertEquals(2, server.store.find("cart_items", "partyId", user.USER_ID).getIntValue("quantity"));

        // A request for a service that is not offered.
        main.findViewById(R.id.ivFeedbackIcon).performClick();
        ServiceDemandActivity demand = open(main, ServiceDemandActivity.class);
        EditText content = demand.findViewById(R.id.etContent);
        // An empty submit must set an error on the content field itself instead of showing a
        // toast, and the screen must stay open.
        demand.findViewById(R.id.tvSubmit).performClick();
        assertEquals("请输入您的服务需求，我们会尽快予以处理", content.getError().toString());
        content.setText("需要每周上门理发");
        demand.findViewById(R.id.tvSubmit).performClick();
        waitFor("the request", demand::isFinishing);
        // Only containment is checked, so the server may store the request content with extra text
        // around it.
        assertTrue(server.store.find("serviceRequirements", "partyId", user.USER_ID).getString("content").contains("理发"));
    }

    /**
     * A staff user opening the product from the heart-rate screen must get it straight into his
     * own cart, with quantity 1 under his own id.
     */
    @Test
    public void aStaffMemberPutsTheHealthBoxHeOpensInHisCart() {
        SYS_USER staff = logIn("13700001402");
        // The role is changed on the returned user before the heart-rate screen is built, so that
        // screen sees a staff member.
        staff.setUserRole("gera_staff");
        HeartRateStartActivity heartRate = Robolectric.buildActivity(HeartRateStartActivity.class).setup().get();
        press(heartRate.findViewById(R.id.tvBuy));
        ServiceDetailActivity product = open(heartRate, ServiceDetailActivity.class);
        waitFor("the product", () -> "多参数健康监测仪".equals(text(product, R.id.work_order_name)));
        // The product is for the one it was opened for: no window to choose a relative in.
        press(product.findViewById(R.id.btnAddCart));
        waitFor("the cart", () -> "已加入购物车".equals(toast()));
        assertEquals(1, server.store.find("cart_items", "partyId", staff.USER_ID).getIntValue("quantity"));
    }

    /**
     * Collects every NumberPicker under the view in depth-first pre-order. The NumberPicker test
     * comes first because a NumberPicker is itself a ViewGroup, and its inner children would
     * otherwise be walked too. Views that are neither a NumberPicker nor a ViewGroup are skipped.
     */
    private static void collect(View view, java.util.List<NumberPicker> found) {
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }
}
