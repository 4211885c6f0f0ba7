/*
 * Goes through the health summary screen as a logged-in user who has one friend. The newest
 * pressure shows, and its trend screen opens the add-reading screen. There a value out of range is
 * refused with a toast and one in range is saved, and then the add-follow screen sends a follow
 * request to the friend. Screens are chained with nextScreen, except the add-follow screen, whose
 * result is handed back to the summary by hand. The other two tests check that a glucose value
 * keeps its typed decimals and that the trend screen shows the later of two dated readings.
 */
package com.dalbemex.tyhealthapp.health;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.AddAttentionActivity;
import com.dalbemex.tyhealthapp.activity.AddHealthDataActivity;
import com.dalbemex.tyhealthapp.activity.HMCMainActivity;
import com.dalbemex.tyhealthapp.activity.HMCPerfTrendActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The health summary shows the user's newest readings; a reading's trend screen adds one
 * by hand (a value out of range is refused first); a relative is added to those followed.
 */
public class HealthSummaryTest extends StandInTest {
    @Test
    public void showsTrendsAddsAReadingAndFollowsARelative() {
        SYS_USER mother = logIn("13900001402");
        SYS_USER user = logIn("13900001401");
        FollowHealthTest.friends(user, mother);
        HealthHomeTest.save(user, "{\"healthMeaNibp\":{\"sysRate\":118,\"diaRate\":76}}");
        // The friends are kept on the device at log-in.
        MyUtils.getInstance().getFriendsFromDb(true, true, false);
        waitFor("the friends on the device", () -> DbUtils.findAll(Friend.class).size() == 1);

        HMCMainActivity main = Robolectric.buildActivity(HMCMainActivity.class).setup().get();
        TextView pressure = main.findViewById(R.id.txtData1);
        waitFor("the newest reading", () -> "118/76".equals(pressure.getText().toString()));
        // The first reading's row opens its trend screen.
        main.findViewById(R.id.lyHaveDataRev1).performClick();
        HMCPerfTrendActivity trend = nextScreen(main, HMCPerfTrendActivity.class);
        trend.findViewById(R.id.ivAddData).performClick();
        AddHealthDataActivity add = nextScreen(trend, AddHealthDataActivity.class);
        ((EditText) add.findViewById(R.id.etSysPressure)).setText("300");
        ((EditText) add.findViewById(R.id.etDiaPressure)).setText("85");
        add.findViewById(R.id.tvSave).performClick();
        // A systolic value of 300 is above the 220 limit and is refused with this toast, and the
        // screen stays open.
        assertEquals("收缩压范围在80~220mmHg", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etSysPressure)).setText("130");
        add.findViewById(R.id.tvSave).performClick();
        waitFor("the reading to be saved", add::isFinishing);
        // The saved row is found by its systolic value of 130, and its diastolic value must be the
        // 85 that was typed.
        JSONObject saved = server.store.first("health_measures", row -> "Nibp".equals(row.getString("type")) && row.getIntValue("sysRate") == 130);
        assertEquals(85, saved.getIntValue("diaRate"));

        main.findViewById(R.id.imgAdd).performClick();
        // getNextStartedActivity takes the Intent so that the screen can be built from it and its
        // result handed back with it.
        Intent request = shadowOf(main).getNextStartedActivity();
        AddAttentionActivity follow = Robolectric.buildActivity(AddAttentionActivity.class, request).setup().get();
        ListView friends = follow.findViewById(R.id.lvFriend);
        // The first friend's check mark is tapped, and that friend is the only one stored.
        friends.getAdapter().getView(0, null, friends).findViewById(R.id.ivCheck).performClick();
        follow.findViewById(R.id.tvConfirm).performClick();
        waitFor("the follow request", follow::isFinishing);
        // RESULT_OK is handed back to the summary as if the follow screen had returned it, and the
        // main looper is then idled to process it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The summary's pager now has two pages.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
        JSONObject asked = server.store.first("health_follows", row -> user.USER_ID.equals(row.getString("follower")));
        assertEquals(mother.USER_ID, asked.getString("target"));
    }

    @Test
    public void aGlucoseReadingIsSavedAsTyped() {
        SYS_USER user = logIn("13900001403");
        HealthHomeTest.save(user, "{\"healthMeaGlu\":{\"gluValue\":6.1}}");
        HMCMainActivity main = Robolectric.buildActivity(HMCMainActivity.class).setup().get();
        waitFor("the newest glucose", () -> "6.1".equals(text(main, R.id.txtData1)));
        press(main.findViewById(R.id.lyHaveDataRev1));
        HMCPerfTrendActivity trend = nextScreen(main, HMCPerfTrendActivity.class);
        press(trend.findViewById(R.id.ivAddData));
        AddHealthDataActivity add = nextScreen(trend, AddHealthDataActivity.class);
        ((EditText) add.findViewById(R.id.etDiaPressure)).setText("5.6");
        press(add.findViewById(R.id.tvSave));
        waitFor("the reading to be saved", add::isFinishing);
        // Rows with 6.1 are excluded, so the match is the newly typed reading and not the seeded
        // one.
        JSONObject saved = server.store.first("health_measures", row -> "Glu".equals(row.getString("type")) && user.USER_ID.equals(row.getString("partyId"))
                && row.getDoubleValue("gluValue") != 6.1);
        // Reading the value as a BigDecimal shows the stored digits exactly, so "5.6" means
        // nothing such as 5.59999 was stored.
        assertEquals("5.6", saved.getBigDecimal("gluValue").toPlainString());
    }

    @Test
    public void theBloodPressureTrendShowsTheLatestReading() {
        SYS_USER user = logIn("13900001404");
        long now = System.currentTimeMillis();
        // The beginDates are 2 s and 1 s before now, so 130/85 is the later reading.
        HealthHomeTest.save(user, "{\"healthMeasure\":{\"beginDate\":" + (now - 2000) + "},\"healthMeaNibp\":{\"sysRate\":118,\"diaRate\":76}}");
        HealthHomeTest.save(user, "{\"healthMeasure\":{\"beginDate\":" + (now - 1000) + "},\"healthMeaNibp\":{\"sysRate\":130,\"diaRate\":85}}");
        HMCMainActivity main = Robolectric.buildActivity(HMCMainActivity.class).setup().get();
        waitFor("the newest reading", () -> "130/85".equals(text(main, R.id.txtData1)));
        press(main.findViewById(R.id.lyHaveDataRev1));
        HMCPerfTrendActivity trend = nextScreen(main, HMCPerfTrendActivity.class);
        // A "/" shows that a pressure reading has loaded, and the exact text with its unit is then
        // checked.
        waitFor("the latest reading of the day", () -> text(trend, R.id.txtLastMeasureData).contains("/"));
        assertEquals("130/85mmHg", text(trend, R.id.txtLastMeasureData));
    }
}
