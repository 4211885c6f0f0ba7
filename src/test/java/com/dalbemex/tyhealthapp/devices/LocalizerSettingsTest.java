/*
 * Changes each setting of the online tracker from its settings screen and checks that the value
 * reaches the tracker's row in the server's store. Switches, the interval popup and the Wi-Fi
 * screen each change one field; restart and factory reset go through a confirm dialog and answer
 * with a toast. The final reset must return mute, Wi-Fi and interval to their starting values,
 * undoing what the test changed earlier in the same run.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.remind.SettingUser_Acitivity;
import com.dalbemex.tyhealthapp.activity.positioner.setting.LocalizerSettingsActivity;
import com.dalbemex.tyhealthapp.activity.positioner.setting.LocalizerWifiSetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The tracker's settings: mute, track, frequency, Wi-Fi, restart and factory reset. */
public class LocalizerSettingsTest extends DevicesTestBase {

    /**
     * Reads the tracker's row afresh on each call, so every check sees the value the server holds
     * at that moment.
     */
    static JSONObject tracker() {
        return server.store.find("trackers", "deviceId", TRACKER);
    }

    @Test
    public void settingsReachTheTrackerAndAResetUndoesThem() {
        logIn("13900005701");
        SettingUser_Acitivity panel = TrackerPanelTest.openPanel(TRACKER);
        TrackerPanelTest.waitForDevice(panel, TRACKER);
        // The tap lands on the tile that holds the text, since tapText climbs to the nearest
        // parent that takes clicks.
        tapText(panel.findViewById(R.id.settinguser_RecyclerView), "设置");
        // Time passes before open looks for the started screen, which it requires to be recorded
        // already.
        pass(700);
        LocalizerSettingsActivity settings = open(panel, LocalizerSettingsActivity.class);
        // The interval shown before any change is ten minutes.
        assertEquals("10分钟", text(settings, R.id.tv_trailTime));

        tap(settings.findViewById(R.id.muteSwitch));
        // Each switch tap toggles one field: mute goes to Y and, on the next switch, trail goes to
        // N.
        waitFor("mute on", () -> "Y".equals(tracker().getString("mute")));
        tap(settings.findViewById(R.id.trackSwitch));
        waitFor("track off", () -> "N".equals(tracker().getString("trail")));

        tap(settings.findViewById(R.id.rl_localizer_frequency_set));
        // The interval choices are shown in a popup, not a new screen, so they are found through
        // the latest popup window.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        RecyclerView intervals = (RecyclerView) popup.getContentView().findViewById(R.id.echlocation_frequency_recyclerview);
        waitFor("the intervals", () -> intervals.getChildCount() == 4);
        // The third of the four intervals (index 2) is the thirty-minute one, stored as "30" once
        // confirmed.
        tap(intervals.getChildAt(2));
        tap(popup.getContentView().findViewById(R.id.tv_echlocation_sure));
        waitFor("the new interval", () -> "30分钟".equals(text(settings, R.id.tv_trailTime)));
        assertEquals("30", tracker().getString("trailTime"));

        tap(settings.findViewById(R.id.rl_localizer_wifi_set));
        LocalizerWifiSetActivity wifi = open(settings, LocalizerWifiSetActivity.class);
        ListView networks = wifi.findViewById(R.id.lv_wifi_name);
        waitFor("the networks", () -> networks.getAdapter() != null && networks.getAdapter().getCount() == 3);
        // Position 1 picks the second of the three networks; returnTo then hands the Wi-Fi
        // screen's result back so the settings screen shows and saves it.
        networks.performItemClick(null, 1, 1);
        returnTo(settings, wifi);
        waitFor("the new network", () -> "ChinaNet-8F2A".equals(text(settings, R.id.tv_wifi)));
        assertEquals("ChinaNet-8F2A", tracker().getString("wifi"));

        tap(settings.findViewById(R.id.tv_restart));
        // Restart only goes ahead after the confirm button in the dialog is tapped.
        tapInDialog(settings.getString(R.string.confirm));
        waitFor("the restart", () -> "设备重启成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(settings.findViewById(R.id.tv_factory_data_reset));
        tapInDialog(settings.getString(R.string.confirm));
        waitFor("the reset", () -> "设备恢复出厂设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("N", tracker().getString("mute"));
        assertEquals("", tracker().getString("wifi"));
        // The reset puts back the starting values: mute N, no Wi-Fi and a ten-minute interval.
        assertEquals("10", tracker().getString("trailTime"));
    }
}
