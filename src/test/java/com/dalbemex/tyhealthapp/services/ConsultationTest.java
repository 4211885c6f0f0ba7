/*
 * Walks the psychological consultation screen, reached as the third category of the services home,
 * whose service list and counsellor list must each show two rows. Selecting a service row changes
 * the counsellors. counsellor finds one by name, climbs to its row, taps it and waits for the
 * detail to show that name. The free counsellor's order is placed at once at no charge. The paid
 * one, switched to face to face, goes through the pay window's Alipay path to the result screen,
 * while the server keeps the order unpaid at the higher price. Last, the volunteer submit is
 * confirmed in its dialog and an application is stored.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.activity.Volunteer_Activity;
import com.dalbemex.tyhealthapp.activity.service.PsychologicalConsultationActivity;
import com.dalbemex.tyhealthapp.activity.service.PsychologicalDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Psychological consultation from the services home: a counsellor of a free service is
 * booked at once; one of a paid service, face to face, reaches the billing stand-in and stays
 * unpaid; the user applies to volunteer.
 */
public class ConsultationTest extends ServicesTestBase {

    /**
     * withText can return a view nested inside a row, so the loop climbs parents up to the list's
     * direct child, which is the view that takes the row click. The wait comes first so the loop
     * never starts from null.
     */
    static PsychologicalDetailsActivity counsellor(PsychologicalConsultationActivity screen, RecyclerView people, String name) {
        waitFor(name, () -> people.getChildCount() > 0 && withText(people, name) != null);
        View row = withText(people, name);
        while (row.getParent() != people) row = (View) row.getParent();
        row.performClick();
        PsychologicalDetailsActivity detail = open(screen, PsychologicalDetailsActivity.class);
        TextView title = detail.findViewById(R.id.service_detail_name);
        waitFor("the counsellor", () -> name.equals(title.getText().toString()));
        return detail;
    }

    @Test
    public void aFreeConsultationIsBookedAPaidOneStaysUnpaidAndAVolunteerApplies() throws Exception {
        SYS_USER user = logIn("13700001101");
        chooseCity(user.TOKEN, "110100");
        FragmentActivity main = openServicesTab();
        RecyclerView categories = main.findViewById(R.id.service_RecyclerView);
        // Index 2 below relies on exactly four categories in this order.
        waitFor("the categories", () -> categories.getChildCount() == 4);
        categories.getChildAt(2).performClick();
        PsychologicalConsultationActivity screen = open(main, PsychologicalConsultationActivity.class);
        RecyclerView services = screen.findViewById(R.id.top_recyclerView);
        RecyclerView people = screen.findViewById(R.id.psychological_recyclerView);
        waitFor("the consultations", () -> services.getChildCount() == 2 && people.getChildCount() == 2);

        // The second service row brings up the free counsellor; the first row, used later, brings
        // up the paid one.
        services.getChildAt(1).performClick();
        PsychologicalDetailsActivity free = counsellor(screen, people, "赵静");
        assertEquals("免费", ((TextView) free.findViewById(R.id.service_details_amount)).getText().toString());
        free.findViewById(R.id.tv_submit_order).performClick();
        waitFor("the booking", free::isFinishing);
        assertEquals("下单成功", toast());
        // first returns one stored order matching both the service id and the user, so each part
        // of the test checks its own order.
        JSONObject booked = server.store.first("serviceOrders", row -> "PS03".equals(row.getString("personServiceId")) && user.USER_ID.equals(row.getString("partyId")));
        assertEquals(0.0, booked.getDoubleValue("finalAmount"), 0.001);
        assertEquals("C03", booked.getString("workerPartyId"));

        services.getChildAt(0).performClick();
        PsychologicalDetailsActivity paid = counsellor(screen, people, "张心怡");
        assertEquals("¥ 200.00 - 300.00", ((TextView) paid.findViewById(R.id.service_details_amount)).getText().toString());
        // The detail shows a price range. Choosing face to face sets the total to the top of that
        // range, 300.00, which the stored order later carries as 300.0.
        paid.findViewById(R.id.rl_consult_face).performClick();
        assertEquals("¥ 300.00", ((TextView) paid.findViewById(R.id.tv_total_amount)).getText().toString());
        waitFor("the next tap", () -> true);
        paid.findViewById(R.id.tv_submit_order).performClick();
        // The pay window is taken as the latest popup the application showed after submit.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.lyAlipay).performClick();
        Intent result = nextStarted(paid);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The test pairs this result extra with an order that stays unpaid, which the stored
        // payStatus below confirms.
        assertEquals("6001", result.getStringExtra("result"));
        JSONObject unpaid = server.store.first("serviceOrders", row -> "PS01".equals(row.getString("personServiceId")) && user.USER_ID.equals(row.getString("partyId")));
        assertEquals(300.0, unpaid.getDoubleValue("finalAmount"), 0.001);
        assertEquals("Face2Face", unpaid.getString("orderServiceType"));
        assertEquals("ORDER_PAY_NONE", unpaid.getString("payStatus"));

        screen.findViewById(R.id.addyigong).performClick();
        Volunteer_Activity volunteer = open(screen, Volunteer_Activity.class);
        TextView apply = volunteer.findViewById(R.id.volunteer_submit);
        waitFor("the application state", () -> apply.isEnabled());
        waitFor("the next tap", () -> true);
        apply.performClick();
        // A one-slot array lets the lambda keep the dialog it finds. If several showing support
        // AlertDialogs exist, the last one in the list is kept.
        android.support.v7.app.AlertDialog[] answer = new android.support.v7.app.AlertDialog[1];
        waitFor("the answer", () -> {
            for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (shown instanceof android.support.v7.app.AlertDialog && shown.isShowing()) answer[0] = (android.support.v7.app.AlertDialog) shown;
            }
            return answer[0] != null;
        });
        // The positive button confirms the application. The volunteer screen then finishes, and
        // the server holds an apply row found by the user's id under the partyid key.
        answer[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the volunteer screen closes", volunteer::isFinishing);
        assertNotNull(server.store.find("serviceWorkerApplies", "partyid", user.USER_ID));
    }
}
