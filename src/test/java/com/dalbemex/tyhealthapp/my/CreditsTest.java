/*
 * Puts NewFrg4 in a bare FragmentActivity, follows its credits entry to MyIntegralActivity and the
 * week screen IntegrationActivity, and drives the sign-in dialogs. It covers signing today, a
 * future day that opens nothing, a free make-up and a paid make-up that asks for confirmation.
 * MyApi.calendarDaysAhead shifts the server's calendar so that today is Thursday, and calendarBack
 * resets that shared static after every test. Each sign-in starts IntegralAnimActivity with an
 * IntegralPush. The week counts, the total, the details list and one -5 credits record on the
 * server are then checked.
 */
package com.dalbemex.tyhealthapp.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.IntegralPush;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.IntegralAnimActivity;
import com.dalbemex.tyhealthapp.activity.IntegrationActivity;
import com.dalbemex.tyhealthapp.activity.IntegrationRuleActivity;
import com.dalbemex.tyhealthapp.activity.MyIntegralActivity;
import com.dalbemex.tyhealthapp.fragment.NewFrg4;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.api.MyApi;

/**
 * Credits and the daily sign-in, from the older my page: today's sign-in, a free make-up
 * of a missed day and a paid one, the animation of the credits won, and the credit details.
 */
public class CreditsTest extends StandInTest {

    /**
     * One slot per weekday, index 0 Monday to 6 Sunday, matching the weekday formula below.
     */
    private static final int[] INFO = {R.id.txtSignInfo1, R.id.txtSignInfo2, R.id.txtSignInfo3, R.id.txtSignInfo4,
            R.id.txtSignInfo5, R.id.txtSignInfo6, R.id.txtSignInfo7};

    @After
    public void calendarBack() {
        // The offset is static, so without this reset it would carry into later tests.
        MyApi.calendarDaysAhead = 0;
    }

    /** The older my page, as a screen shows it. */
    static NewFrg4 olderMyPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewFrg4 page = new NewFrg4();
        // commitNow attaches the page at once, and idling the main looper runs what its setup
        // posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Taps a day's slot and, in the sign-in dialog, one of the surprises; returns the dialog. */
    private static Dialog signIn(IntegrationActivity week, int day) {
        week.findViewById(INFO[day]).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // imgSignIn3 picks the surprise that signs directly, with no confirmation.
        dialog.findViewById(R.id.imgSignIn3).performClick();
        return dialog;
    }

    private static void animationShown(int credits) {
        // The animation is started from the application, so it is read there.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IntegralAnimActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(credits, ((IntegralPush) shown.getSerializableExtra("data")).getCredits());
    }

    @Test
    public void signInTodayMakeUpTwoDaysAndSeeTheCredits() {
        // The stand-in's week is moved to its Thursday: Monday to Wednesday were missed.
        int weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        MyApi.calendarDaysAhead = 3 - weekday;
        SYS_USER user = logIn("13800138491");
        NewFrg4 page = olderMyPage();
        page.getView().findViewById(R.id.lyIntegral).performClick();
        MyIntegralActivity credits = nextScreen(page.getActivity(), MyIntegralActivity.class);
        waitFor("the total", () -> "0".equals(text(credits, R.id.tvTotal)));
        credits.findViewById(R.id.layout_sign).performClick();
        IntegrationActivity week = nextScreen(credits, IntegrationActivity.class);
        // Thursday's slot shows the sign-in label, Monday's the make-up label, and Friday's still
        // only its name.
        waitFor("the week", () -> "签到".equals(text(week, INFO[3])));
        assertEquals("补签", text(week, INFO[0]));
        assertEquals("周五", text(week, INFO[4]));

        // A day to come can't be signed.
        Dialog before = ShadowDialog.getLatestDialog();
        week.findViewById(INFO[5]).performClick();
        // No new dialog opens for Saturday.
        assertTrue(ShadowDialog.getLatestDialog() == before);

        Dialog today = signIn(week, 3);
        waitFor("today signed", () -> !today.isShowing());
        animationShown(5);
        // A signed slot hides its label, once the week is read again.
        waitFor("the week read again", () -> week.findViewById(INFO[3]).getVisibility() == View.GONE);
        assertEquals("1", text(week, R.id.txtWeekIntegration));

        // The week's free make-up, then one that costs credits after a confirmation.
        Dialog monday = signIn(week, 0);
        waitFor("Monday made up", () -> !monday.isShowing());
        animationShown(5);
        waitFor("the make-up counted", () -> "1".equals(text(week, R.id.txtRepairIntegration)));
        week.findViewById(INFO[1]).performClick();
        // This surprise is the paid make-up, which first asks for confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgSignIn1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("补签确认", ((TextView) confirm.findViewById(R.id.uiAlertTitle)).getText().toString());
        confirm.findViewById(R.id.uiAlertRight).performClick();
        waitFor("Tuesday made up", () -> "2".equals(text(week, R.id.txtRepairIntegration)));
        // After today and two make-ups, both the week and the total count 3.
        assertEquals("3", text(week, R.id.txtWeekIntegration));
        assertEquals("3", text(week, R.id.txtTotalIntegration));

        week.findViewById(R.id.lyRule).performClick();
        assertEquals(IntegrationRuleActivity.class.getName(), shadowOf(week).getNextStartedActivity().getComponent().getClassName());

        // 5 + 5 + 5 won, 5 paid for the second make-up.
        waitFor("the total read again", () -> "10".equals(text(credits, R.id.tvTotal)));
        ViewPager pages = credits.findViewById(R.id.viewPager);
        ListView all = (ListView) ((PullToRefreshLayout) pages.getChildAt(0).findViewById(R.id.refresh_view)).getPullableView();
        // Four details: three wins and the one payment.
        waitFor("the details", () -> all.getAdapter().getCount() == 4);
        credits.findViewById(R.id.btnUse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // btnUse moves the pager to page 2.
        assertEquals(2, pages.getCurrentItem());
        // Exactly one server record for this user holds -5, the paid make-up.
        assertTrue(server.store.where("credits", c -> user.USER_ID.equals(c.getString("partyId"))
                && c.getLongValue("creditsAmount") == -5).size() == 1);
    }
}
