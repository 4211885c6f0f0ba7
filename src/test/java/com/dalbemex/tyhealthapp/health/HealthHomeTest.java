/*
 * Checks the health tab's gauge against readings saved for the logged-in user, and checks that the
 * tiles and arrow do nothing before any readings load. save() posts the measure JSON to the save
 * endpoint with the user's token and party id, and the other health tests also use it to seed
 * readings.
 */
package com.dalbemex.tyhealthapp.health;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.transfer.NewFamilyHealthMainActivity;
import com.dalbemex.tyhealthapp.view.CircleBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.support.v4.app.FragmentActivity;

import static org.junit.Assert.assertEquals;

/**
 * The health tab shows the person's latest readings on the gauge and the tiles.
 */
public class HealthHomeTest extends StandInTest {

    /**
     * measureData is JSON keyed by measure kind, and it may also hold a healthMeasure object with
     * a beginDate. Every call sends measureSource "1".
     */
    static void save(SYS_USER user, String measureData) {
        call("/app/health/saveHealthMeasureData", "sessionID", user.TOKEN, "partyId", user.USER_ID,
                "measureSource", "1", "measureData", measureData);
    }

    @Test
    public void showsTheLatestReadings() {
        SYS_USER user = logIn("13900000101");
        save(user, "{\"healthMeaNibp\":{\"sysRate\":150,\"diaRate\":95}}");
        // The second save carries pressure and heart rate together, and the gauge must show its
        // 120/80 rather than the earlier 150/95.
        save(user, "{\"healthMeaNibp\":{\"sysRate\":120,\"diaRate\":80},\"healthMeaEcg\":{\"heartRate\":72}}");
        FragmentActivity activity = Robolectric.buildActivity(NewFamilyHealthMainActivity.class).setup().get();
        CircleBar gauge = activity.findViewById(R.id.circleBar);
        waitFor("the newest readings", () -> "120/80".equals(gauge.getShowValues()));
        activity.findViewById(R.id.ivHeartRate).performClick();
        // The heart rate tile switches the gauge to the 72 saved with the second reading.
        waitFor("the heart rate on the gauge", () -> "72".equals(gauge.getShowValues()));
    }

    @Test
    public void theTilesAndArrowsWaitForReadings() {
        // Nobody is logged in, so no readings are asked for.
        FragmentActivity activity = Robolectric.buildActivity(NewFamilyHealthMainActivity.class).setup().get();
        // Pending work is allowed to finish first, so that shown is the gauge's settled value.
        waitForReplies();
        CircleBar gauge = activity.findViewById(R.id.circleBar);
        String shown = gauge.getShowValues();
        press(activity.findViewById(R.id.ivHeartRate));
        press(activity.findViewById(R.id.ivRight));
        // The value is unchanged after both presses, which shows that neither the tile nor the
        // arrow acted.
        assertEquals(shown, gauge.getShowValues());
    }
}
