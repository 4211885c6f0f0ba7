/*
 * Checks the order news screen, whose rows come from push messages received while the user is
 * connected. Pushes are connected before the first booking, so that booking's news exists by the
 * time the screen opens. The test opens the screen from the services tab's menu and books and
 * starts a second order while the list is open. It then opens the newest news, deletes one row and
 * clears the rest.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.MsgServiceOrderActivity;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The news of the user's service orders, stored from the stand-in's pushes as they come:
 * listed newest first, opened, deleted one by one and all at once.
 */
public class OrderMessagesTest extends ServicesTestBase {

    /**
     * getChildAt indexes attached row views, so position counts from the first visible row rather
     * than the adapter's first item. With this few rows the two are the same.
     */
    static String content(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.msgContent)).getText().toString();
    }

    @Test
    public void pushedOrderNewsIsListedOpenedAndDeleted() throws Exception {
        SYS_USER user = logIn("13700001001");
        chooseCity(user.TOKEN, "110100");
        // Pushes are connected before booking. Otherwise the bidding news for the first order
        // would not be stored and the list would open empty.
        connectPush(user.USER_ID);
        book(user.TOKEN, "S1001", 1);

        FragmentActivity main = openServicesTab();
        main.findViewById(R.id.service_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.servicelist);
        // The second entry of the services overflow menu, at index 1, opens the order news screen.
        items.performItemClick(items.getChildAt(1), 1, 1);
        MsgServiceOrderActivity news = open(main, MsgServiceOrderActivity.class);
        ListView list = (ListView) ((PullToRefreshLayout) news.findViewById(R.id.refresh_view)).getPullableView();
        waitFor("the first news", () -> list.getChildCount() == 1);
        assertEquals("您有一个订单正在竞价，已有2人出价", content(list, 0));

        // A staff member takes and starts another order while the list is open.
        String served = book(user.TOKEN, "S1002", 1);
        // Taking and starting one order produces two news rows. With the earlier one that makes
        // three, and the newest, the pay prompt, is listed first.
        staffTakes("13700001099", served, true);
        waitFor("the new news", () -> list.getChildCount() == 3);
        assertEquals("您的订单正在服务，请您及时付款", content(list, 0));
        assertEquals("您有一个订单已经被服务人员接单，请等待服务人员联系", content(list, 1));

        list.performItemClick(list.getChildAt(0), 0, 0);
        ServiceDetails_Activity detail = open(news, ServiceDetails_Activity.class);
        // Tapping a news row opens that order's detail with its id in the "orderId" extra.
        assertEquals(served, detail.getIntent().getStringExtra("orderId"));

        // Swiped open, a row offers "删除".
        View delete = withText(list.getChildAt(1), "删除");
        delete.performClick();
        waitFor("one news less", () -> list.getAdapter().getCount() == 2);
        assertEquals("您有一个订单正在竞价，已有2人出价", content(list, 1));

        // Clearing all needs a confirmation and must leave the adapter empty with the no-data view
        // visible.
        news.findViewById(R.id.titleRight).performClick();
        confirm();
        waitFor("no news", () -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, news.findViewById(R.id.noDataView).getVisibility());
    }
}
