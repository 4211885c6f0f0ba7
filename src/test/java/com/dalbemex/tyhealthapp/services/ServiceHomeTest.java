/*
 * Logs a user in, records a work city, connects the push channel and books one order through the
 * base's server calls, then opens the services tab and checks what it shows: the city name, two
 * ads, four categories, four recommendations and the order-news banner. It then taps a category, a
 * recommendation and the banner in turn, and checks that each starts its own screen with the
 * expected extras. Last, it checks that opening the news hides the banner. All set-up runs before
 * the tab opens, so the home loads with the city and the order already stored.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.NewServicesALL_Activity;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetailsOfSingle_Activity;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity;

import org.junit.Test;

/**
 * The services home of a user with a work city: the city's ads, the first four categories,
 * the recommended services and the banner of the latest order news; each opens its screen.
 */
public class ServiceHomeTest extends ServicesTestBase {

    @Test
    public void theHomeShowsTheCitysAdsCategoriesRecommendationsAndOrderNews() throws Exception {
        SYS_USER user = logIn("13700000201");
        chooseCity(user.TOKEN, "110100");
        connectPush(user.USER_ID);
        // The returned order id is what the banner's screen must later carry as its orderId extra.
        String orderId = book(user.TOKEN, "S1001", 1);

        FragmentActivity main = openServicesTab();
        TextView city = main.findViewById(R.id.service_locationshow);
        ViewPager ads = main.findViewById(R.id.service_vpDiet);
        RecyclerView categories = main.findViewById(R.id.service_RecyclerView);
        RecyclerView recommended = main.findViewById(R.id.service_RecyclerViewtuijian);
        // The three adapters are set only once the home data has arrived, so the counts below
        // would hit null adapters without this wait.
        waitFor("the home", () -> ads.getAdapter() != null && categories.getAdapter() != null && recommended.getAdapter() != null);
        assertEquals("北京市", city.getText().toString());
        assertEquals(2, ads.getAdapter().getCount());
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals(4, recommended.getAdapter().getItemCount());
        View banner = main.findViewById(R.id.service_startcotentRt);
        // The banner shows only after the order news comes in, which happens later than the lists,
        // so it has its own wait.
        waitFor("the order news", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals("您有一个订单正在竞价，已有2人出价", ((TextView) main.findViewById(R.id.service_start)).getText().toString());
        assertEquals("日常保洁2小时", ((TextView) main.findViewById(R.id.service_name)).getText().toString());

        // A non-zero adapter count is not enough here: getChildAt needs laid-out child views, so
        // the wait is for four children before index 1 (the second category) is clicked.
        waitFor("the categories", () -> categories.getChildCount() == 4);
        categories.getChildAt(1).performClick();
        NewServicesALL_Activity list = open(main, NewServicesALL_Activity.class);
        assertEquals("100000000002", list.getIntent().getStringExtra("categoryId"));
        assertEquals("居家护理", list.getIntent().getStringExtra("name"));

        waitFor("the recommendations", () -> recommended.getChildCount() == 4);
        recommended.getChildAt(0).performClick();
        ServiceDetailsOfSingle_Activity detail = open(main, ServiceDetailsOfSingle_Activity.class);
        assertNotNull(detail.getIntent().getStringExtra("getServiceproductid"));

        banner.performClick();
        ServiceDetails_Activity news = open(main, ServiceDetails_Activity.class);
        assertEquals(orderId, news.getIntent().getStringExtra("orderId"));
        // Opening the news marks it read, and the home then hides the banner with GONE rather than
        // INVISIBLE.
        waitFor("the news is read", () -> banner.getVisibility() == View.GONE);
    }
}
