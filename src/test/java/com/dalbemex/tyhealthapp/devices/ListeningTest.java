/*
 * Checks the tracker's recordings screen, reached either through panel and map or opened directly
 * with a device id. For the online tracker the list starts with two recordings, a tap on the
 * record button adds a third dated today at the top, and tapping that row shows the playing icon.
 * For the offline tracker the empty view shows and recording is refused with a toast.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.map.MapPositioning_Activity;
import com.dalbemex.tyhealthapp.activity.positioner.others.ListeningDevicesActivity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.SettingUser_Acitivity;
import com.dalbemex.tyhealthapp.util.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Listening to what the tracker recorded of its surroundings. */
public class ListeningTest extends DevicesTestBase {

    @Test
    public void theRecordingsAreListedAndANewOneIsMade() {
        logIn("13900005501");
        SettingUser_Acitivity panel = TrackerPanelTest.openPanel(TRACKER);
        TrackerPanelTest.waitForDevice(panel, TRACKER);
        MapPositioning_Activity map = MapPositionTest.openMap(panel);
        waitFor("the address", () -> !text(map, R.id.mapposition_shen).isEmpty());
        tap(map.findViewById(R.id.mapposition_jiantingRt));
        ListeningDevicesActivity listening = open(map, ListeningDevicesActivity.class);
        RecyclerView list = listening.findViewById(R.id.recyclerView);
        // The online tracker starts with two recordings in the server's data.
        waitFor("the recordings", () -> list.getAdapter().getItemCount() == 2);

        tap(listening.findViewById(R.id.listening_round));
        // The new recording is added to the list only after the server answers, hence the wait on
        // the count.
        waitFor("the new recording", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("设备已录下周围的声音", ShadowToast.getTextOfLatestToast());
        // Lets queued work run before child views are read; the newest recording is expected as
        // the first child.
        pass(100);
        TextView newest = (TextView) list.getChildAt(0).findViewById(R.id.tv_date);
        // The date is rendered with the same DateUtil.ToYMD call on the current time, so the check
        // does not depend on the day the test runs.
        assertEquals(DateUtil.ToYMD(System.currentTimeMillis()), newest.getText().toString());

        tap(list.getChildAt(0));
        ImageView status = (ImageView) list.getChildAt(0).findViewById(R.id.iv_play_status);
        // tap waits 1100 ms and then clicks, and each sound in these tests lasts 2000 ms, so the
        // icon is checked while the recording still plays.
        assertEquals(R.mipmap.monitor_paly_icon, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anOfflineTrackerRecordsNothing() {
        logIn("13900005502");
        // The intent carries only the device id, skipping the panel and map the first test goes
        // through.
        Intent intent = new Intent(app(), ListeningDevicesActivity.class).putExtra("deviceId", OFFLINE_TRACKER);
        ListeningDevicesActivity listening = Robolectric.buildActivity(ListeningDevicesActivity.class, intent).setup().get();
        waitFor("no recordings", () -> listening.findViewById(R.id.ll_no_data).getVisibility() == android.view.View.VISIBLE);
        tap(listening.findViewById(R.id.listening_round));
        // A failed recording adds no row; the refusal is seen only as a toast.
        waitFor("the refusal", () -> "设备没有开始录音".equals(ShadowToast.getTextOfLatestToast()));
    }
}
