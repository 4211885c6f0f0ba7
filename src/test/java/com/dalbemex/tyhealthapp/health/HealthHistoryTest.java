/*
 * Opens the blood pressure history screen with the extras it reads: an index, a unit, a name, and
 * a Friend that holds the user's party id. Two dated pressure readings and a heart rate are saved
 * first, and the list must hold only the two pressures, with the later one first.
 */
package com.dalbemex.tyhealthapp.health;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.HMCHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * The history of one vital lists the person's readings, newest first.
 */
public class HealthHistoryTest extends StandInTest {

    @Test
    public void listsTheBloodPressureHistory() {
        SYS_USER user = logIn("13900000201");
        HealthHomeTest.save(user, "{\"healthMeasure\":{\"beginDate\":1700000000000},\"healthMeaNibp\":{\"sysRate\":150,\"diaRate\":95}}");
        // This beginDate is 86400000 ms, one day, after the first, so 118/76 is the newer reading.
        HealthHomeTest.save(user, "{\"healthMeasure\":{\"beginDate\":1700086400000},\"healthMeaNibp\":{\"sysRate\":118,\"diaRate\":76}}");
        // The heart rate reading must be left out of the pressure history, which keeps the
        // expected count at 2.
        HealthHomeTest.save(user, "{\"healthMeaEcg\":{\"heartRate\":70}}");
        Friend me = new Friend();
        me.setPartyId(user.USER_ID);
        // PERF_INDEX 2 with the unit mmHg picks blood pressure, which is also how the other health
        // tests use index 2.
        Intent intent = new Intent().putExtra("PERF_INDEX", 2).putExtra("UNIT", "mmHg").putExtra("PERF_NAME", "血压").putExtra("FRIEND", me);
        HMCHistoryActivity activity = Robolectric.buildActivity(HMCHistoryActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lstDataList);
        waitFor("the history", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("118/76", ((TextView) newest.findViewById(R.id.txtData)).getText().toString());
    }
}
