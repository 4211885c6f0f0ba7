/*
 * Checks readings entered on the input screen's ruler for a logged-in user. open() starts the
 * screen with a party id and PERF_INDEX: 1 saves a heart rate, 2 shows two pressure rulers, and 3
 * saves glucose. Each test idles the main looper for 300 ms after opening so that the ruler is in
 * place. The heart rate test scrolls the ruler and checks the value shown, where the pointer sits
 * and the row saved; the glucose test saves the starting value under a German locale.
 */
package com.dalbemex.tyhealthapp.health;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.familyhealth.HealthInputActivity;
import com.dalbemex.tyhealthapp.view.ObservableScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A reading entered by hand on the ruler is saved for the person.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HealthInputTest extends StandInTest {

    private HealthInputActivity open(SYS_USER user, int perfIndex) {
        Intent intent = new Intent().putExtra("partyId", user.USER_ID).putExtra("PERF_INDEX", perfIndex);
        return Robolectric.buildActivity(HealthInputActivity.class, intent).setup().get();
    }

    /** The pointer shows over the middle of its ruler, where the chosen value stands. */
    private static void pointsAtTheChosenValue(View pointer, View ruler) {
        // at is the pointer's area and under is the ruler's, both in window coordinates.
        Rect at = new Rect(), under = new Rect();
        assertTrue(pointer.getGlobalVisibleRect(at) && ruler.getGlobalVisibleRect(under));
        assertTrue("the pointer stands out", BodyScaleTest.standingOut(pointer) > 50);
        // The pointer's centre must lie within 2 px of the ruler's centre.
        assertEquals(under.exactCenterX(), at.exactCenterX(), 2);
    }

    @Test
    public void savesAHeartRateSetOnTheRuler() {
        SYS_USER user = logIn("13900000301");
        HealthInputActivity activity = open(user, 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ObservableScrollView ruler = activity.findViewById(R.id.scrollView);
        // Scrolling 100 px to the right from the current position must raise the value above 75.
        ruler.scrollTo(ruler.getScrollX() + 100, 0);
        // The heart rate is shown as a whole number and parsed as one.
        int shown = Integer.parseInt(text(activity, R.id.tvHealthValue));
        assertTrue("heart rate " + shown, shown > 75);
        // Only one ruler shows for a heart rate.
        assertFalse("a second ruler for a heart rate", activity.findViewById(R.id.scrollView2).isShown());
        pointsAtTheChosenValue(activity.findViewById(R.id.ivTag), ruler);
        // The pressure screen is opened for the same user but never saves, so only one row is
        // expected below.
        HealthInputActivity pressure = open(user, 2);
        pointsAtTheChosenValue(pressure.findViewById(R.id.ivTag2), pressure.findViewById(R.id.scrollView2));
        // The screen scrolls down to the second ruler's unit, which then shows whole.
        View unit = pressure.findViewById(R.id.tvHealthUnit2);
        // Passing true asks for the scroll to happen at once rather than animated.
        unit.requestRectangleOnScreen(new Rect(0, 0, unit.getWidth(), unit.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect seen = new Rect();
        // The unit counts as whole only if its visible height equals its full height.
        assertTrue("the unit shows whole", unit.getGlobalVisibleRect(seen) && seen.height() == unit.getHeight());
        assertEquals(activity.getString(R.string.save), text(activity, R.id.tvSave));
        activity.findViewById(R.id.tvSave).performClick();
        waitFor("the reading to be saved", activity::isFinishing);
        List<JSONObject> rows = server.store.where("health_measures", row -> user.USER_ID.equals(row.getString("partyId")));
        assertEquals(1, rows.size());
        assertEquals("Ecg", rows.get(0).getString("type"));
        // The saved heart rate equals the number the screen showed.
        assertEquals(shown, rows.get(0).getDoubleValue("heartRate"), 0.01);
        assertEquals(activity.getString(R.string.add_heart_datas_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesAGlucoseReadingWhereACommaSeparatesDecimals() {
        // The default locale is restored in finally, so that later tests do not run under German
        // formatting.
        Locale before = Locale.getDefault();
        // A phone set to German writes 5.6 as 5,6.
        Locale.setDefault(Locale.GERMANY);
        try {
            SYS_USER user = logIn("13900000302");
            HealthInputActivity activity = open(user, 3);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // The ruler is not moved, so the value the screen starts at is saved. It must reach
            // the server as 5.6 even though the locale writes it as 5,6.
            press(activity.findViewById(R.id.tvSave));
            waitFor("the reading to be saved", activity::isFinishing);
            List<JSONObject> rows = server.store.where("health_measures", row -> user.USER_ID.equals(row.getString("partyId")));
            assertEquals(1, rows.size());
            assertEquals("Glu", rows.get(0).getString("type"));
            assertEquals(5.6, rows.get(0).getDoubleValue("gluValue"), 0.01);
        } finally {
            Locale.setDefault(before);
        }
    }
}
