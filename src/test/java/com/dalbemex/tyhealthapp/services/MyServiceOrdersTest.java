/*
 * Sets up orders in several states through book, staffTakes and call, then opens the user's order
 * screen from the services home menu and checks each status tab. tab selects a tab and polls the
 * fragments until the one whose type argument matches holds a non-empty, laid-out list.
 * openFromList and openOrders share the menu path, and other test classes reuse openFromList and
 * showsServedPicture. showsServedPicture compares the centre pixel of the drawn image with the
 * server's file and checks every cached image address. The tests cover paying with Alipay and with
 * love money, booking a cancelled order again, and the list surviving recreation.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TableImageCache;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.activity.myService.MyServiceOrderMainActivity;
import com.dalbemex.tyhealthapp.fragment.myService.MyServiceOrderFragment;
import com.dalbemex.tyhealthapp.util.DbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

/**
 * The user's service orders by status, from the services home: an order waiting for bids,
 * one being served that waits for payment (paid through the billing stand-in, it stays unpaid),
 * and a cancelled one that is booked again; one being served paid with love money.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyServiceOrdersTest extends ServicesTestBase {

    /** The order list of a status tab (1 to 4), once it has loaded. */
    static RecyclerView tab(MyServiceOrderMainActivity screen, int status) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(status - 1).select();
        // A one-slot array carries the list found inside the polling lambda out to the caller.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the orders of tab " + status, () -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // The fragment's type argument is the tab number as a string, so tab 3 matches the
                // fragment with type "3". The view check skips fragments whose view is not created
                // yet.
                if (fragment instanceof MyServiceOrderFragment && String.valueOf(status).equals(fragment.getArguments().getString("type"))
                        && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.rvOrderList);
                }
            }
            // The list counts only once its adapter has items and at least one row is laid out, so
            // getChildAt(0) in callers returns a row.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0 && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    /** From the services home's menu, opens the orders and the first one of a status tab. */
    static com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity openFromList(SYS_USER user, int status) throws Exception {
        chooseCity(user.TOKEN, "110100");
        FragmentActivity main = openServicesTab();
        main.findViewById(R.id.service_more).performClick();
        // The menu is a popup, and its first list item opens the order screen.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.servicelist);
        items.performItemClick(items.getChildAt(0), 0, 0);
        MyServiceOrderMainActivity screen = open(main, MyServiceOrderMainActivity.class);
        // Taps the first order of the tab. The detail counts as loaded once its order number text
        // is non-empty.
        tab(screen, status).getChildAt(0).performClick();
        com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity detail = open(screen, com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity.class);
        TextView number = detail.findViewById(R.id.tvOrderNumber);
        waitFor("the order", () -> number.getText().length() > 0);
        return detail;
    }

    /** From the services home's menu, opens the user's orders. */
    static MyServiceOrderMainActivity openOrders() throws Exception {
        // Unlike openFromList, this chooses no city, so callers that need one set it before
        // calling.
        FragmentActivity main = openServicesTab();
        main.findViewById(R.id.service_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.servicelist);
        items.performItemClick(items.getChildAt(0), 0, 0);
        return open(main, MyServiceOrderMainActivity.class);
    }

    /**
     * The id must name a TextView in the row; any other view type throws ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the picture to show the stand-in's service picture in its middle, as drawn (a fade
     * in has its time), as the app got it from there; each address the app asked for that picture
     * (a row of its image cache) ends at the stand-in's file.
     */
    static void showsServedPicture(ImageView view, String what) {
        waitFor(what, () -> {
            // Fails until the server has the file and the view has a size, because a bitmap of
            // zero width or height cannot be created.
            byte[] file = server.store.file("service.png");
            if (file == null || view.getWidth() == 0 || view.getHeight() == 0) return false;
            // Advancing the main looper by 100 ms on each poll lets a running fade move forward,
            // so the drawn centre pixel gets closer to the served one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shown));
            Bitmap served = BitmapFactory.decodeByteArray(file, 0, file.length);
            // Only the centre pixel of each bitmap is compared, so scaling or cropping in the view
            // barely affects the check.
            int a = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), b = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
            // The summed absolute red, green and blue differences must stay below 24, and alpha is
            // ignored. For example, differences of 5, 8 and 10 sum to 23 and pass, while 10, 10
            // and 10 sum to 30 and fail.
            return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 24;
        });
        // Every cache row whose key ends in /service.png must point at the server's download path,
        // so the image was fetched from there and not from another address.
        for (TableImageCache asked : DbUtils.<TableImageCache>findAllByWhere(TableImageCache.class, "imgKey LIKE ?", "%/service.png")) {
            assertTrue(asked.getImgKey(), asked.getImgKey().endsWith(server.base() + "/dl/service.png"));
        }
    }

    @Test
    public void ordersAreListedByStatusPaidUnpaidAndBookedAgain() throws Exception {
        SYS_USER user = logIn("13700000601");
        chooseCity(user.TOKEN, "110100");
        // Four orders are set up. The one taken with true later sits in tab 3 and is the one paid
        // there; the one taken with false uses another staff number.
        String bidding = book(user.TOKEN, "S1001", 1);
        String served = book(user.TOKEN, "S1002", 1);
        staffTakes("13700000699", served, true);
        String confirmed = book(user.TOKEN, "S1002", 1);
        staffTakes("13700000697", confirmed, false);
        String cancelled = book(user.TOKEN, "S1003", 1);
        // The cancel goes straight to the server, with the order id inside a JSON string, so the
        // order is already cancelled when the screen opens.
        call("/apptv/service/order/cancelOrderService", "sessionID", user.TOKEN, "serviceOrder", "{\"orderId\":\"" + cancelled + "\"}");

        MyServiceOrderMainActivity screen = openOrders();

        View waiting = tab(screen, 1).getChildAt(0);
        assertEquals("日常保洁2小时", text(waiting, R.id.tv_service_jobs));
        // The waiting order's row shows the bid count in its status field.
        assertEquals("已有2人出价", text(waiting, R.id.tv_service_status));
        // The service's picture, and the worker's photo once one took the order, come from the stand-in's files.
        showsServedPicture(waiting.findViewById(R.id.iv_pic), "the service's picture");
        // Tab 2 holds an order a worker has taken, so its picture is the worker's photo rather
        // than the service's.
        View toServe = tab(screen, 2).getChildAt(0);
        showsServedPicture(toServe.findViewById(R.id.iv_pic), "the worker's photo");

        View toPay = tab(screen, 3).getChildAt(0);
        assertEquals("待付款", text(toPay, R.id.tv_service_status));
        assertEquals("立即付款", text(toPay, R.id.tv_bottom));
        showsServedPicture(toPay.findViewById(R.id.iv_pic), "the worker's photo");
        toPay.findViewById(R.id.tv_bottom).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The pay window shows the order amount with two decimals and a unit suffix.
        assertEquals("200.00元", ((TextView) pay.getContentView().findViewById(R.id.payPrice)).getText().toString());
        pay.getContentView().findViewById(R.id.lyAlipay).performClick();
        // The Alipay path starts the result screen for the served order, while the server keeps
        // that order unpaid.
        Intent result = nextStarted(screen);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("6001", result.getStringExtra("result"));
        assertEquals(served, result.getStringExtra("ORDER_ID"));
        assertEquals("ORDER_PAY_NONE", order(served).getString("payStatus"));

        View again = tab(screen, 4).getChildAt(0);
        assertEquals("已取消", text(again, R.id.tv_service_status));
        // Rebooking from the cancelled row asks for a time, which pickTime supplies; the app then
        // answers with a toast.
        again.findViewById(R.id.tv_bottom).performClick();
        pickTime(1, 15);
        waitFor("the new booking", () -> "预约成功".equals(toast()));
        // The test takes index 1 as the new booking, and it must carry the user's saved address.
        List<JSONObject> orders = server.store.where("serviceOrders", row -> "S1003".equals(row.getString("serviceId")) && user.USER_ID.equals(row.getString("partyId")));
        assertEquals(2, orders.size());
        assertEquals("ORDER_CREATED", orders.get(1).getString("status"));
        assertEquals("北京市朝阳区建国路88号", orders.get(1).getJSONObject("address").getString("address1"));
    }

    @Test
    public void theOrdersShowAgainAfterTheScreenTurns() {
        SYS_USER user = logIn("13700000603");
        chooseCity(user.TOKEN, "110100");
        book(user.TOKEN, "S1001", 1);
        // setup runs the activity through create, start and resume without going through the
        // services home.
        ActivityController<MyServiceOrderMainActivity> screen = Robolectric.buildActivity(MyServiceOrderMainActivity.class).setup();
        tab(screen.get(), 1);
        // recreate rebuilds the activity the way a rotation does. tab is then called on the new
        // instance from screen.get(), because the old views are gone.
        screen.recreate();
        assertEquals("日常保洁2小时", text(tab(screen.get(), 1).getChildAt(0), R.id.tv_service_jobs));
    }

    @Test
    public void aServedOrderIsPaidWithLoveMoney() throws Exception {
        SYS_USER user = logIn("13700000602");
        chooseCity(user.TOKEN, "110100");
        String served = book(user.TOKEN, "S1002", 1);
        staffTakes("13700000698", served, true);
        // Love pay opened with a password, and 300 love coins on it (put there by the test).
        call("/app/user/account/sms/send", "mobile", user.MOBILE, "type", "13");
        call("/apptv/payment/lovingpay/openLovingPayAndSetPayPassword", "sessionID", user.TOKEN,
                "payPassword", "112233", "validateCode", server.sms.lastCode(user.MOBILE, "13"));
        // The balance is written straight into the stored account, so the payment below starts
        // from 300.
        server.store.find("love_accounts", "partyId", user.USER_ID).put("balance", new BigDecimal("300"));

        MyServiceOrderMainActivity screen = openOrders();
        tab(screen, 3).getChildAt(0).findViewById(R.id.tv_bottom).performClick();
        // Pays the first order of tab 3 through its pay window with love money and the password
        // set above.
        payWithLoveMoney(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "112233");

        Intent result = nextStarted(screen);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("9000", result.getStringExtra("result"));
        assertNotEquals("ORDER_PAY_NONE", order(served).getString("payStatus"));
        // The 300 balance minus the 200.00 order leaves 100. compareTo ignores scale, so a stored
        // 100.00 also matches.
        assertEquals(0, new BigDecimal("100").compareTo(server.store.find("love_accounts", "partyId", user.USER_ID).getBigDecimal("balance")));
    }
}
