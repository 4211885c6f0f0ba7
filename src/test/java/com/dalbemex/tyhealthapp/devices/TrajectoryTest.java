/*
 * Opens the tracker's track map MapTrajectory_Activity, either from its panel or directly, and
 * drives the calendar popup that its title opens. Days with reported points carry a mark. Picking
 * a day loads that day's points or an empty view. The pager moves with its buttons or with a tap
 * on a day of another month. current and cellOf tie the pager to dates: current finds the page on
 * show by comparing each page's seed month with today, and cellOf finds a date among a page's 42
 * cells.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.dalbemex.base.model.settinguserinfo.AiqianguaFences;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.map.MapTrajectory_Activity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.SettingUser_Acitivity;
import com.dalbemex.tyhealthapp.calendar.model.CalendarDate;
import com.dalbemex.tyhealthapp.calendar.view.Calendar;
import com.dalbemex.tyhealthapp.calendar.view.MonthPager;

import org.junit.Test;

/** The track of a day, picked in a calendar that marks the days with points. */
public class TrajectoryTest extends DevicesTestBase {

    @Test
    public void theCalendarMarksDaysWithPointsAndShowsADaysTrack() {
        logIn("13900005301");
        SettingUser_Acitivity panel = TrackerPanelTest.openPanel(TRACKER);
        TrackerPanelTest.waitForDevice(panel, TRACKER);
        // Opening the track tile is followed by pass(700) before the started map screen is taken.
        tapText(panel.findViewById(R.id.settinguser_RecyclerView), "活动轨迹");
        pass(700);
        MapTrajectory_Activity track = open(panel, MapTrajectory_Activity.class);

        // Today's track: the three points the tracker reported today.
        RecyclerView points = track.findViewById(R.id.maptra_RecyclerView);
        // The list's adapter can still be null before the day's points arrive, so the wait checks
        // for it before counting the three points.
        waitFor("today's points", () -> points.getAdapter() != null && points.getAdapter().getItemCount() == 3);
        CalendarDate today = new CalendarDate();

        // Tapping the title opens the calendar as a PopupWindow, which Robolectric records as the
        // application's latest popup.
        tap(track.findViewById(R.id.maptra_title));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        MonthPager pager = (MonthPager) popup.getContentView().findViewById(R.id.calendar_view);
        // The pager adds its month pages only after it is laid out, so nothing is read from it
        // until it has children.
        waitFor("the calendar's pages", () -> pager.getChildCount() > 0);
        Calendar month = current(pager);
        int todayCell = cellOf(month, today);
        // Today's mark appears once the days with points are known, so the test waits for it to
        // become VISIBLE.
        waitFor("today's mark", () -> current(pager).getCell(todayCell).findViewById(R.id.maybe_mark).getVisibility() == View.VISIBLE);

        // A day of the month without points: marked not, and its track is empty.
        int empty = -1;
        // Takes the first cell that lies in today's month, is not today and is neither 1 nor 3
        // days away from it. For example, with today the 15th, the 12th, 14th, 16th and 18th are
        // skipped.
        for (int i = 0; i < 42 && empty < 0; i++) {
            CalendarDate day = month.getDay(i);
            if (day.getMonth() == today.getMonth() && day.getDay() != today.getDay() && Math.abs(day.getDay() - today.getDay()) != 1
                    && Math.abs(day.getDay() - today.getDay()) != 3) {
                empty = i;
            }
        }
        // A day without points keeps its mark INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, month.getCell(empty).findViewById(R.id.maybe_mark).getVisibility());
        tap(month.getCell(empty));
        // An empty day shows notdta_RelativeLayout and removes the points list
        // maptra_RecyclerViewrt from the layout.
        waitFor("the empty day's answer", () -> track.findViewById(R.id.notdta_RelativeLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, track.findViewById(R.id.maptra_RecyclerViewrt).getVisibility());

        // Back to today: picked in the calendar, today's points again.
        tap(track.findViewById(R.id.maptra_title));
        // The page is looked up again through current after the popup reopens, and the cell index
        // found for today is reused.
        tap(current(pager).getCell(todayCell));
        waitFor("today's points", () -> track.findViewById(R.id.maptra_RecyclerViewrt).getVisibility() == View.VISIBLE
                && points.getAdapter().getItemCount() == 3);
        // The title then shows the picked date as year, two-digit month and two-digit day joined
        // by dashes; for example month 3 and day 5 give "-03-05" after the year.
        assertEquals(String.format("%d-%02d-%02d", today.getYear(), today.getMonth(), today.getDay()), text(track, R.id.maptra_title));
    }

    @Test
    public void theCalendarPagesByItsButtonsAndByTheDaysOfOtherMonths() {
        logIn("13900005302");
        AiqianguaFences position = new AiqianguaFences();
        position.setLatitude(30.2755);
        position.setLongitude(120.1639);
        // Built directly with a deviceId and a position in the aiqianguaFences extra, rather than
        // opened from the panel.
        MapTrajectory_Activity track = org.robolectric.Robolectric.buildActivity(MapTrajectory_Activity.class,
                new android.content.Intent(app(), MapTrajectory_Activity.class).putExtra("deviceId", TRACKER)
                        .putExtra("aiqianguaFences", position)).setup().get();
        tap(track.findViewById(R.id.maptra_title));
        View calendar = shadowOf(app()).getLatestPopupWindow().getContentView();
        MonthPager pager = calendar.findViewById(R.id.calendar_view);
        waitFor("the calendar's pages", () -> pager.getChildCount() > 0);
        CalendarDate today = new CalendarDate();

        tap(calendar.findViewById(R.id.next_month));
        // The current month's page is item MonthPager.CURRENT_DAY_INDEX. next_month moves one item
        // up and last_month one item down, so two steps back from +1 land on -1.
        assertEquals(MonthPager.CURRENT_DAY_INDEX + 1, pager.getCurrentItem());
        assertEquals(today.modifyMonth(1).getMonth(), current(pager).getSeedDate().getMonth());
        tap(calendar.findViewById(R.id.last_month));
        tap(calendar.findViewById(R.id.last_month));
        assertEquals(MonthPager.CURRENT_DAY_INDEX - 1, pager.getCurrentItem());
        // The last cells of a page are days of the month after: a tap on one pages there.
        tap(current(pager).getCell(41));
        assertEquals(MonthPager.CURRENT_DAY_INDEX, pager.getCurrentItem());
        // show_month_view shows the month as two digits followed by a dash.
        assertEquals(String.format("%02d-", today.getMonth()),
                ((android.widget.TextView) calendar.findViewById(R.id.show_month_view)).getText().toString());
    }

    /** The page the pager shows. */
    static Calendar current(MonthPager pager) {
        // The pager holds several page views as children, so the right one has to be matched by
        // its month rather than taken by position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Calendar page = (Calendar) pager.getChildAt(i);
            // A page matches when its seed date's monthsTo today equals CURRENT_DAY_INDEX minus
            // the current item: 0 for the current month's page and 1 for the page one step back.
            if (page.getSeedDate().monthsTo(new CalendarDate()) == MonthPager.CURRENT_DAY_INDEX - pager.getCurrentItem()) return page;
        }
        throw new AssertionError("no page of the current month");
    }

    static int cellOf(Calendar page, CalendarDate date) {
        // Scans all 42 cells with CalendarDate.equals, and a date that is not on the page fails
        // the test instead of returning an index.
        for (int i = 0; i < 42; i++) if (page.getDay(i).equals(date)) return i;
        throw new AssertionError(date + " not on the page");
    }
}
