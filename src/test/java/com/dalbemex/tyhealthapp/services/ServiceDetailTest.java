/*
 * Checks the single-service detail reached from the first recommended service on the services tab,
 * in one work city. A helper opens the detail and waits for its name to load. The test then checks
 * the price, sales and logo shown, and the guarantee screen. It also checks the group page's title
 * and address, and that booking hands the service on and closes the detail.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.newmyservice.ServiceDetailsBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetailsOfSingle_Activity;
import com.dalbemex.tyhealthapp.activity.service.ServiceGuarantee_Activity;
import com.dalbemex.tyhealthapp.activity.service.ServiceReservations_Activity;
import com.dalbemex.tyhealthapp.activity.service.ServiceWeb_Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * A recommended service's detail: its price and sales, the guarantee, the page of the
 * service group, and the way to booking.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceDetailTest extends ServicesTestBase {

    /** From the services home, opens the detail of the first recommended service. */
    static ServiceDetailsOfSingle_Activity openFirstRecommended(String mobile) throws Exception {
        // Logs in and sets the work city before opening the tab, so the recommendations are filled
        // for that city.
        SYS_USER user = logIn(mobile);
        chooseCity(user.TOKEN, "110100");
        FragmentActivity main = openServicesTab();
        RecyclerView recommended = main.findViewById(R.id.service_RecyclerViewtuijian);
        waitFor("the recommendations", () -> recommended.getChildCount() > 0);
        recommended.getChildAt(0).performClick();
        ServiceDetailsOfSingle_Activity detail = open(main, ServiceDetailsOfSingle_Activity.class);
        TextView name = detail.findViewById(R.id.DetailsOfSingle_tvShopDesc);
        // The detail is returned only once its name text is non-empty, which shows the detail
        // request came back.
        waitFor("the detail", () -> name.getText().length() > 0);
        return detail;
    }

    @Test
    public void theDetailShowsTheServiceItsGuaranteeAndGroupAndLeadsToBooking() throws Exception {
        ServiceDetailsOfSingle_Activity detail = openFirstRecommended("13700000401");
        assertEquals("日常保洁2小时", ((TextView) detail.findViewById(R.id.DetailsOfSingle_tvShopDesc)).getText().toString());
        // The price is shown as a plain number string, "80.0", with no two-decimal formatting or
        // currency unit.
        assertEquals("80.0", ((TextView) detail.findViewById(R.id.DetailsOfSingle_tvShopPrice)).getText().toString());
        assertEquals("已售126", ((TextView) detail.findViewById(R.id.DetailsOfSingle_tvShopSalesNum)).getText().toString());
        MyServiceOrdersTest.showsServedPicture(detail.findViewById(R.id.DetailsOfSingle_icon), "the group's logo");

        detail.findViewById(R.id.DetailsOfSingle_baozhang).performClick();
        open(detail, ServiceGuarantee_Activity.class);

        detail.findViewById(R.id.DetailsOfSingle_serviceNumberLayout).performClick();
        // The group page is a web screen that gets its title and address through the "title" and
        // "weburl" extras.
        ServiceWeb_Activity group = open(detail, ServiceWeb_Activity.class);
        assertEquals("安心家政服务中心", group.getIntent().getStringExtra("title"));
        // The address is the server's base followed by the group's public path, so it follows
        // whatever base the server runs on.
        assertEquals(server.base() + "/pub/group/G100", group.getIntent().getStringExtra("weburl"));

        detail.findViewById(R.id.DetailsOfSingle_yuyue).performClick();
        ServiceReservations_Activity booking = open(detail, ServiceReservations_Activity.class);
        // The booking screen receives the whole service object as a Serializable in "sRb", not
        // just an id.
        ServiceDetailsBean.ContentBean service = (ServiceDetailsBean.ContentBean) booking.getIntent().getSerializableExtra("sRb");
        assertEquals("S1001", service.getServiceId());
        // Opening the booking screen also finishes the detail screen.
        assertTrue(detail.isFinishing());
    }
}
