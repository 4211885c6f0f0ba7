/*
 * Checks the per-vital pages of the family health screen, which open when the health tab's gauge
 * is clicked after readings have loaded. Readings are saved through HealthHomeTest.save, and then
 * each page's list, line chart and diagnosis text are read back. page() finds a vital's fragment
 * among those the activity holds, and row() inflates one list row to read its value. Native
 * graphics mode gives screenshots and drawn bitmaps real pixels, which the gauge and glucose-trend
 * checks compare.
 */
package com.dalbemex.tyhealthapp.health;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.familyhealth.FamilyHealthActivity;
import com.dalbemex.tyhealthapp.fragment.AnimalHeatFragment;
import com.dalbemex.tyhealthapp.fragment.BloodGlucoseFragment;
import com.dalbemex.tyhealthapp.fragment.BloodPressureFragment;
import com.dalbemex.tyhealthapp.transfer.NewFamilyHealthMainActivity;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.BrokenLineChartView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the health tab's gauge the per-vital charts open; each vital's page shows the
 * newest readings on its chart, the last readings in its list and the diagnosis of the newest.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyHealthChartsTest extends StandInTest {

    /**
     * Returns the first fragment of the given class that the activity's fragment manager holds; if
     * none is attached yet, the test fails.
     */
    static Fragment page(FamilyHealthActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(fragment)) return fragment;
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Inflates a fresh row view for the position and returns the text of its value field, so it
     * reads what the adapter would show without any scrolling.
     */
    static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtData)).getText().toString();
    }

    @Test
    public void showsEachVitalsChartAndReadings() {
        SYS_USER user = logIn("13900000202");
        // Three readings are saved: pressure 150/95 with a beginDate, then pressure 118/76, then
        // glucose 8.2. The page is expected to treat 118/76 as the newest pressure.
        HealthHomeTest.save(user, "{\"healthMeasure\":{\"beginDate\":1700000000000},\"healthMeaNibp\":{\"sysRate\":150,\"diaRate\":95}}");
        HealthHomeTest.save(user, "{\"healthMeaNibp\":{\"sysRate\":118,\"diaRate\":76}}");
        HealthHomeTest.save(user, "{\"healthMeaGlu\":{\"gluValue\":8.2}}");
        NewFamilyHealthMainActivity home = Robolectric.buildActivity(NewFamilyHealthMainActivity.class).setup().get();
        // The test waits until the gauge is enabled before clicking it, which is the point at
        // which readings have arrived.
        waitFor("the newest readings", () -> home.findViewById(R.id.circleBar).isEnabled());
        home.findViewById(R.id.circleBar).performClick();
        FamilyHealthActivity activity = nextScreen(home, FamilyHealthActivity.class);
        TextView status = activity.findViewById(R.id.tvUserHealthStatue);
        // The diagnosis follows the newest reading, so 118/76 must give the normal-pressure text
        // and not a reading on 150/95.
        waitFor("the blood pressure diagnosis", () -> "血压正常".equals(status.getText().toString()));
        ListView pressures = page(activity, BloodPressureFragment.class).getView().findViewById(R.id.lstDataList);
        // Both pressure readings appear in the list, and row 0 shows the newer one.
        waitFor("the blood pressure list", () -> pressures.getAdapter().getCount() == 2);
        assertEquals("118/76", row(pressures, 0));
        LineChartView chart = page(activity, BloodPressureFragment.class).getView().findViewById(R.id.lineCharView);
        assertEquals(2, chart.getLineChartData().getLines().get(1).getValues().size());
        assertEquals(118f, chart.getLineChartData().getLines().get(1).getValues().get(1).getY(), 0.01);

        View gauge = activity.findViewById(R.id.paintView);
        // The gauge is captured while it shows blood pressure, to be compared pixel by pixel after
        // switching to glucose.
        Bitmap pressureShown = BodyScaleTest.shot(gauge);
        press(activity.findViewById(R.id.tvGlu));
        waitFor("the glucose diagnosis", () -> "血糖偏高".equals(status.getText().toString()));
        // The newest reading that the gauge draws (what changes from blood pressure to glucose)
        // stands out from what lies behind it, whole inside the gauge, at the middle of the screen.
        Bitmap glucoseShown = BodyScaleTest.shot(gauge);
        Rect area = new Rect();
        gauge.getGlobalVisibleRect(area);
        // changed counts pixels that differ inside the gauge's visible area; clear counts those
        // whose brightness moved by more than 85; left and right bound the columns where anything
        // changed.
        int changed = 0, clear = 0, left = Integer.MAX_VALUE, right = -1;
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                int before = pressureShown.getPixel(x, y), after = glucoseShown.getPixel(x, y);
                if (before == after) continue;
                changed++;
                if (Math.abs(BodyScaleTest.brightness(before) - BodyScaleTest.brightness(after)) > 85) clear++;
                left = Math.min(left, x);
                right = Math.max(right, x);
            }
        }
        // More than a quarter of the changed pixels must shift strongly; for example, 400 changed
        // pixels need more than 100 clear ones, so that the new reading is not drawn close to its
        // background.
        assertTrue(clear + " of " + changed + " pixels clear", changed > 0 && clear > changed / 4);
        // The changed columns must not touch the gauge's first or last column, which shows that
        // the drawn value is not cut off at either side.
        assertTrue(left + ".." + right + " in " + area, left > area.left && right < area.right - 1);
        // The middle of the changed columns, (left + right + 1) / 2, must lie within 8 px of half
        // the root view's width. For example, columns 100..259 give 180, which matches a root view
        // 360 px wide.
        assertEquals(gauge.getRootView().getWidth() / 2f, (left + right + 1) / 2f, 8);
        ListView glucose = page(activity, BloodGlucoseFragment.class).getView().findViewById(R.id.lstDataList);
        waitFor("the glucose list", () -> glucose.getAdapter().getCount() == 1);
        // The glucose page lists its single reading of 8.2.
        assertEquals("8.2", row(glucose, 0));
    }

    @Test
    public void aMemberWithoutReadingsGetsEmptyCharts() {
        // The other member logs in first and gets no readings. The second log-in is the user the
        // screens below are opened for.
        SYS_USER other = logIn("13900000204");
        SYS_USER user = logIn("13900000203");
        HealthHomeTest.save(user, "{\"healthMeaNibp\":{\"sysRate\":118,\"diaRate\":76},\"healthMeaTmp\":{\"tmpValue\":36.8}}");
        NewFamilyHealthMainActivity home = Robolectric.buildActivity(NewFamilyHealthMainActivity.class).setup().get();
        waitFor("the newest readings", () -> home.findViewById(R.id.circleBar).isEnabled());
        home.findViewById(R.id.circleBar).performClick();
        FamilyHealthActivity activity = nextScreen(home, FamilyHealthActivity.class);
        LineChartView pressures = page(activity, BloodPressureFragment.class).getView().findViewById(R.id.lineCharView);
        waitFor("the blood pressure chart", () -> pressures.getLineChartData().getLines().get(1).getValues().size() == 1);
        // The temperature page is shown before its fragment is looked up and its chart is read.
        press(activity.findViewById(R.id.tvTemp));
        LineChartView temperatures = page(activity, AnimalHeatFragment.class).getView().findViewById(R.id.lineCharView);
        waitFor("the temperature chart", () -> temperatures.getLineChartData().getLines().get(0).getValues().size() == 1);

        // Another member is picked on the health tab, as its list does: one without readings.
        SharedPreUtil.getInstance().putData("attentionPartyId", other.USER_ID);
        // Posting updateAttentionFamily after attentionPartyId has been stored makes the open
        // pages reload for the newly picked member.
        EventMsg picked = new EventMsg();
        picked.setMsgCode(EventBusCode.updateAttentionFamily);
        EventBus.getDefault().post(picked);
        // The test waits for the reloads to finish before reading the charts.
        waitForReplies();
        // Both charts held one point before the switch, and both must now be empty rather than
        // still showing the earlier member's readings.
        assertEquals(0, pressures.getLineChartData().getLines().get(1).getValues().size());
        assertEquals(0, temperatures.getLineChartData().getLines().get(0).getValues().size());
    }

    /** Today's glucose trend draws a reading of 5.8 at 5.8 on its scale, not at 5. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void drawsTheGlucoseTrendWithTheReadingsDecimals() {
        // The fixed screen configuration above keeps the chart's pixel positions stable for the
        // position check at the end.
        SYS_USER user = logIn("13900000205");
        // The reading is dated today at 10:00 so that it falls within today's trend.
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, 10);
        morning.set(Calendar.MINUTE, 0);
        HealthHomeTest.save(user, "{\"healthMeasure\":{\"beginDate\":" + morning.getTimeInMillis() + "},\"healthMeaGlu\":{\"gluValue\":5.8}}");
        NewFamilyHealthMainActivity home = Robolectric.buildActivity(NewFamilyHealthMainActivity.class).setup().get();
        waitFor("the newest readings", () -> home.findViewById(R.id.circleBar).isEnabled());
        home.findViewById(R.id.circleBar).performClick();
        FamilyHealthActivity activity = nextScreen(home, FamilyHealthActivity.class);
        press(activity.findViewById(R.id.tvGlu));
        ListView glucose = page(activity, BloodGlucoseFragment.class).getView().findViewById(R.id.lstDataList);
        waitFor("the glucose list", () -> glucose.getAdapter().getCount() == 1);
        // The test waits again after the list fills, so that the chart has its data before it is
        // drawn.
        waitForReplies();

        BrokenLineChartView chart = page(activity, BloodGlucoseFragment.class).getView().findViewById(R.id.chartView);
        // The chart is drawn into its own bitmap at its laid-out size, independently of the rest
        // of the screen.
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        int top = Integer.MAX_VALUE, bottom = -1;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Only pixels exactly in the dot's colour count, and their highest and lowest rows
                // give the dot's vertical span.
                if (drawn.getPixel(x, y) != Color.parseColor("#FF7A00")) continue;
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
        }
        // If no pixel had the dot's colour, bottom is still -1.
        assertTrue("the reading's dot is drawn", bottom >= 0);
        // The chart's rows are 50 px apart, 0.5 on the row at 350 and each 5.5 mmol/L one row up.
        assertEquals(350 - (5.8 - 0.5) / 5.5 * 50, (top + bottom + 1) / 2f, 1.5);
    }
}
