/*
 * Books the first recommended service from its detail screen. Submitting must be refused first for
 * a missing address, then for a missing or too early time, then for an unticked agreement. Only
 * then is an order of quantity 2 for 160.0 made and stored for the user. The address is saved
 * through the API and announced with an EventBus message instead of being entered on the address
 * screen.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddDeliveryActivity;
import com.dalbemex.tyhealthapp.activity.myService.MyServiceOrderMainActivity;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetailsOfSingle_Activity;
import com.dalbemex.tyhealthapp.activity.service.ServiceReservations_Activity;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.List;

/**
 * Booking a service: the address, a time within the allowed window and the agreement are
 * checked in that order; then the order is made with the quantity chosen.
 */
public class BookServiceTest extends ServicesTestBase {

    @Test
    public void addressThenTimeThenAgreementAreCheckedAndTheOrderIsMade() throws Exception {
        ServiceDetailsOfSingle_Activity detail = ServiceDetailTest.openFirstRecommended("13700000501");
        detail.findViewById(R.id.DetailsOfSingle_yuyue).performClick();
        ServiceReservations_Activity booking = open(detail, ServiceReservations_Activity.class);
        waitFor("the address answer", () -> true);

        booking.findViewById(R.id.tv_submit).performClick();
        // With no address yet, the address check comes before the time check.
        assertEquals("请添加地址", toast());

        // The address is added on the address screen, which announces it when saved.
        booking.findViewById(R.id.aReservations_ddPositionLayout).performClick();
        // The address screen is only opened here; the address itself is saved through the API
        // below.
        open(booking, AddDeliveryActivity.class);
        JSONObject address = new JSONObject();
        address.put("toName", "李四");
        // The phone number goes in address2.
        address.put("address2", "13700000501");
        address.put("address1", "建国路88号");
        address.put("stateProvinceGeoId", "110000");
        address.put("city", "110100");
        address.put("countyGeoId", "110105");
        call("/app/shopping/addShippingAddr", "sessionID", CWGlobal.instance().getUser().TOKEN, "address", address.toJSONString(), "isDefault", "true");
        // After this event the booking screen must show the new receiver, which is awaited next.
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdatePosition));
        TextView receiver = booking.findViewById(R.id.Reservations_tvGroupName);
        waitFor("the address", () -> "李四".equals(receiver.getText().toString()));

        booking.findViewById(R.id.tv_submit).performClick();
        // Once the address exists, the missing time is the next refusal.
        assertEquals("请选择服务时间", toast());
        // The picker's first day is that of two hours from now: until 22:00 it is today, whose
        // midnight has passed.
        if (java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) < 22) {
            booking.findViewById(R.id.Reservation_chosetime).performClick();
            pickTime(0, 0);
            // The first day's earliest slot is already past, so it fails as an unsuitable time.
            assertEquals("请选择合适的服务时间", toast());
        }
        booking.findViewById(R.id.Reservation_chosetime).performClick();
        // The shown time is "date hh:mm"; splitting on the space and then the colon takes the
        // hour, for example "… 10:00" gives 10.
        pickTime(2, 10);
        TextView time = booking.findViewById(R.id.Reservation_moretime);
        assertEquals(10, Integer.parseInt(time.getText().toString().split(" ")[1].split(":")[0]));

        // The agreement starts ticked: this click unticks it, and the second click below ticks it
        // again.
        booking.findViewById(R.id.Reservation_psyImgSelect).performClick();
        booking.findViewById(R.id.tv_submit).performClick();
        assertEquals("请勾选亲伴相关协议", toast());
        booking.findViewById(R.id.Reservation_psyImgSelect).performClick();
        booking.findViewById(R.id.Reservation_add).performClick();
        // One add makes the quantity 2, and the total reads 160.0元, so each unit costs 80.
        assertEquals("160.0元", ((TextView) booking.findViewById(R.id.Reservation_paymoneyall)).getText().toString());
        booking.findViewById(R.id.tv_submit).performClick();
        open(booking, MyServiceOrderMainActivity.class);
        assertEquals("下单成功", toast());

        // Orders are filtered by the current user's party id; exactly one must exist.
        List<JSONObject> orders = server.store.where("serviceOrders", row -> CWGlobal.instance().getUser().USER_ID.equals(row.getString("partyId")));
        assertEquals(1, orders.size());
        assertEquals(2, orders.get(0).getIntValue("quantity"));
        assertEquals(160.0, orders.get(0).getDoubleValue("finalAmount"), 0.001);
        // The order's contact name is taken from the saved address's toName.
        assertEquals("李四", orders.get(0).getJSONObject("address").getString("contactsName"));
    }
}
