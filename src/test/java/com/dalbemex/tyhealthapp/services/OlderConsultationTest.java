/*
 * Books psychological consultations through the PsyList, PsyDetail, PsyOrderTime and PsyApply
 * screens, opened either from the services home's "more" list or built directly. tapRow climbs
 * from a matching text to its list row and taps it. fill types a value into a form field through
 * the input popup each field opens. The first test fills every place of the first free day with
 * server calls before the user logs in. It then checks that the day is marked full, that the form
 * demands a description, and that the stored order matches the chosen time. The other tests check
 * the love money charged, the age range, and that tapping a day alone does not choose a time.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.activity.psychological.PsyApplyActivity;
import com.dalbemex.tyhealthapp.activity.psychological.PsyDetailActivity;
import com.dalbemex.tyhealthapp.activity.psychological.PsyListActivity;
import com.dalbemex.tyhealthapp.activity.psychological.PsyOrderTimeActivity;
import com.dalbemex.tyhealthapp.activity.service.ServiceMore_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/**
 * Consultation, the older way: the consultation list of "more", filtered by kind, a counsellor, a
 * free day, time and way, the customer's data (checked) and the order placed for that time and
 * paid: Alipay pays nothing here, love money comes from the wallet at the price the pay window
 * shows.
 */
public class OlderConsultationTest extends ServicesTestBase {

    /**
     * Waiting for the text first keeps the parent walk from starting at null. The walk stops at
     * the list's direct child, which is the view that takes the click.
     */
    static void tapRow(RecyclerView list, String text) {
        waitFor(text, () -> withText(list, text) != null);
        View row = withText(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
    }

    /** Fills a field of the form through its input window. */
    static void fill(PsyApplyActivity form, int field, String value) {
        // Each field opens its own input popup. The latest popup is taken as that one, and its OK
        // button writes the value back.
        form.findViewById(field).performClick();
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.popInputEdt)).setText(value);
        input.getContentView().findViewById(R.id.popInputOk).performClick();
    }

    @Test
    public void aCounsellorIsBookedAtAFreeTimeWithTheCustomersData() throws Exception {
        // Other customers have taken every place of the first free day.
        String other = tokenOf("13700001299");
        // Reads the first day offered for PS03, using another user's session.
        JSONObject firstDay = ((JSONObject) call("/apptv/psyservice/findServiceCanAppointmentInfoAndConsultMethod", "sessionID", other,
                "serviceProductId", "PS03")).getJSONArray("dayList").getJSONObject(0);
        // Every time range of that day is booked twice, and the test relies on two bookings
        // filling a range so that the day shows as full.
        for (Object slot : firstDay.getJSONArray("timeRangeList")) {
            for (int i = 0; i < 2; i++) {
                call("/apptv/psyservice/createPsyServiceOrder", "sessionID", other, "serviceProductId", "PS03", "consultMethodId", "Online",
                        "timeRangeBegin", ((JSONObject) slot).getString("timeRangeBegin"), "timeRangeEnd", ((JSONObject) slot).getString("timeRangeEnd"),
                        "serviceDate", firstDay.getString("date"), "customerName", "赵六", "customerPhone", "13700001299", "payMethod", "ALIPAY");
            }
        }
        // The user logs in only after the other bookings, so the day is already full when the
        // screens load.
        SYS_USER user = logIn("13700001201");
        chooseCity(user.TOKEN, "110100");
        FragmentActivity main = openServicesTab();
        main.findViewById(R.id.more_service).performClick();
        ServiceMore_Activity more = open(main, ServiceMore_Activity.class);
        RecyclerView all = more.findViewById(R.id.service_more_RecyclerView);
        // The adapter may be null before the list is set up, so it is checked first; five
        // categories are expected.
        waitFor("every category", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 5);
        ServiceCategoryTest.clickItem(all, "心理预约");
        PsyListActivity list = open(more, PsyListActivity.class);
        RecyclerView counsellors = list.findViewById(R.id.psyList);
        waitFor("the counsellors", () -> counsellors.getAdapter().getItemCount() == 3);

        list.findViewById(R.id.psy_fl_type).performClick();
        PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow(kinds.getContentView().findViewById(R.id.psy_window_list), "家庭关系咨询");
        // The kind filter leaves one counsellor of the three.
        waitFor("one counsellor", () -> counsellors.getAdapter().getItemCount() == 1);
        tapRow(counsellors, "赵静");
        PsyDetailActivity detail = open(list, PsyDetailActivity.class);
        detail.findViewById(R.id.psyTvResume).performClick();
        PsyOrderTimeActivity times = open(detail, PsyOrderTimeActivity.class);
        RecyclerView days = times.findViewById(R.id.dateList);
        RecyclerView hours = times.findViewById(R.id.timeList);
        RecyclerView ways = times.findViewById(R.id.typeList);
        waitFor("the free days", () -> days.getChildCount() > 0 && ways.getChildCount() == 2);

        // The first day's status label is visible, marking the day full, and tapping that day
        // below gets the full-day toast.
        assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.tvStatue).getVisibility());
        View next = withText(times.findViewById(android.R.id.content), "下一步");
        // Tapping next before choosing any time gives the pick-a-time toast.
        next.performClick();
        assertEquals("请选择预约的时间段", toast());
        days.getChildAt(0).performClick();
        assertEquals("该天已约满", toast());
        days.getChildAt(1).performClick();
        // The second day offers three times, and the middle one is chosen.
        waitFor("the day's times", () -> hours.getChildCount() == 3);
        hours.getChildAt(1).performClick();
        tapRow(ways, "面对面咨询");
        next.performClick();
        PsyApplyActivity form = open(times, PsyApplyActivity.class);

        // Submitting the empty form reports the missing description first.
        form.findViewById(R.id.psyApplySubmit).performClick();
        assertEquals("请填写问题描述", toast());
        fill(form, R.id.psyEdtName, "王小明");
        fill(form, R.id.psyTVDesc, "最近睡眠不好");
        fill(form, R.id.psyTvEC, "13911112222");
        form.findViewById(R.id.psyImgSelect).performClick();
        form.findViewById(R.id.psyApplySubmit).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.lyAlipay).performClick();

        JSONObject[] placed = new JSONObject[1];
        // The assignment inside the condition keeps the found order for the checks below. The
        // order belongs to this user and PS03, the counsellor left by the filter.
        waitFor("the order", () -> (placed[0] = server.store.first("serviceOrders",
                row -> "PS03".equals(row.getString("personServiceId")) && user.USER_ID.equals(row.getString("partyId")))) != null);
        assertEquals("Face2Face", placed[0].getString("orderServiceType"));
        assertEquals("最近睡眠不好", placed[0].getString("comments"));
        assertEquals("王小明", placed[0].getJSONObject("address").getString("contactsName"));
        // The appointment date is the chosen range's begin time, which the times screen passed to
        // the form as a string extra.
        assertEquals(Long.parseLong(form.getIntent().getStringExtra("timeRangeBegin")), placed[0].getLongValue("appointmentDate"));
        assertEquals(0.0, placed[0].getDoubleValue("finalAmount"), 0.001);
        // Alipay pays nothing here: the result screen says so and the order stays unpaid.
        Intent result = started(form, "the pay result");
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("6001", result.getStringExtra("result"));
        assertEquals("ORDER_PAY_NONE", placed[0].getString("payStatus"));
    }

    @Test
    public void anOnlineConsultationIsChargedWhatThePayWindowShows() throws Exception {
        SYS_USER user = logIn("13700001202");
        call("/app/user/account/sms/send", "mobile", user.MOBILE, "type", "13");
        call("/apptv/payment/lovingpay/openLovingPayAndSetPayPassword", "sessionID", user.TOKEN, "payPassword", "112233",
                "validateCode", server.sms.lastCode(user.MOBILE, "13"));
        // Love pay is opened with the texted code, and the balance is set to 1000 directly in the
        // stored account.
        server.store.find("love_accounts", "partyId", user.USER_ID).put("balance", new BigDecimal("1000"));
        // Building the list directly skips the services home and the kind filter.
        PsyListActivity list = Robolectric.buildActivity(PsyListActivity.class).setup().get();
        RecyclerView counsellors = list.findViewById(R.id.psyList);
        tapRow(counsellors, "刘安");
        PsyDetailActivity detail = open(list, PsyDetailActivity.class);
        detail.findViewById(R.id.psyTvResume).performClick();
        PsyOrderTimeActivity times = open(detail, PsyOrderTimeActivity.class);
        RecyclerView ways = times.findViewById(R.id.typeList);
        // Here no day is tapped, and next still opens the form. In anotherDayNeedsATimeOfItsOwn, a
        // tapped day without a time is refused.
        tapRow(ways, "网络咨询");
        withText(times.findViewById(android.R.id.content), "下一步").performClick();
        PsyApplyActivity form = open(times, PsyApplyActivity.class);
        // The name is left empty; the description and phone are enough to reach the pay window.
        fill(form, R.id.psyTVDesc, "想聊聊工作压力");
        fill(form, R.id.psyTvEC, "13911112222");
        form.findViewById(R.id.psyImgSelect).performClick();
        form.findViewById(R.id.psyApplySubmit).performClick();
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The pay window shows the online price with one decimal, and both the stored order and
        // the wallet must agree with it.
        assertEquals("260.0元", ((TextView) pay.findViewById(R.id.payPrice)).getText().toString());

        // Love money: confirm, then the password.
        payWithLoveMoney(pay, "112233");
        Intent result = started(form, "the pay result");
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("9000", result.getStringExtra("result"));
        JSONObject placed = server.store.first("serviceOrders", row -> user.USER_ID.equals(row.getString("partyId")));
        assertEquals("Online", placed.getString("orderServiceType"));
        assertEquals(260.0, placed.getDoubleValue("finalAmount"), 0.001);
        // 1000 minus the 260.0 shown leaves 740. compareTo ignores scale, so 740.0 also matches.
        assertEquals(0, new BigDecimal("740").compareTo(server.store.find("love_accounts", "partyId", user.USER_ID).getBigDecimal("balance")));
    }

    @Test
    public void anAgeTooLongForANumberIsOutOfRange() {
        logIn("13700001204");
        // The form is built directly, with only a service product id in its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsyApplyActivity.class).putExtra("serviceProductId", "PS01");
        PsyApplyActivity form = Robolectric.buildActivity(PsyApplyActivity.class, intent).setup().get();
        // An eleven-digit age, larger than the int maximum of 2147483647, must give the age-range
        // toast.
        fill(form, R.id.psyEdtAge, "12345678901");
        assertEquals(form.getString(R.string.age_scope), toast());
    }

    @Test
    public void anotherDayNeedsATimeOfItsOwn() {
        logIn("13700001203");
        PsyListActivity list = Robolectric.buildActivity(PsyListActivity.class).setup().get();
        tapRow(list.findViewById(R.id.psyList), "刘安");
        PsyDetailActivity detail = open(list, PsyDetailActivity.class);
        detail.findViewById(R.id.psyTvResume).performClick();
        PsyOrderTimeActivity times = open(detail, PsyOrderTimeActivity.class);
        RecyclerView days = times.findViewById(R.id.dateList);
        // At least two days must show before the second one is tapped.
        waitFor("the days", () -> days.getChildCount() > 1);
        days.getChildAt(1).performClick();
        // A tapped day with no time still gets the pick-a-time toast, so choosing another day
        // carries no time over to it.
        withText(times.findViewById(android.R.id.content), "下一步").performClick();
        assertEquals("请选择预约的时间段", toast());
    }
}
