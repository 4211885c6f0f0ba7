/*
 * Drives the tracker panel SettingUser_Acitivity against the server: the title and tiles of a
 * known tracker, choosing the tracker's user through PositionerAddUserActivity and reading that
 * user back on a reopened panel, the refusal for an unknown device id, and the one-key call that
 * dials the tracker's SIM number. openPanel and waitForDevice are shared with the trajectory test.
 * Checks that read the panel first wait until the device id has appeared on it, because the
 * information arrives after setup. The server side is checked in the trackers table of
 * server.store.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.PositionerAddUserActivity;
import com.dalbemex.tyhealthapp.activity.positioner.others.DeviceInfo_Activity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.SettingUser_Acitivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A tracker's panel (from my devices), its user; and its one-key call. */
public class TrackerPanelTest extends DevicesTestBase {

    /**
     * Builds the panel with the device id in the "deviceId" extra and runs it through setup, so it
     * is created, started and resumed before it is returned.
     */
    static SettingUser_Acitivity openPanel(String deviceId) {
        Intent intent = new Intent(app(), SettingUser_Acitivity.class).putExtra("deviceId", deviceId);
        return Robolectric.buildActivity(SettingUser_Acitivity.class, intent).setup().get();
    }

    /**
     * The panel writes the device id into showsettinguser_imie only once the device's information
     * has come back, so callers use this wait as the sign that the panel has loaded.
     */
    static void waitForDevice(SettingUser_Acitivity panel, String deviceId) {
        waitFor("the device's information", () -> deviceId.equals(text(panel, R.id.showsettinguser_imie)));
    }

    @Test
    public void panelShowsTheTrackerAndSetsItsUser() {
        SYS_USER mother = logIn("13900005106");
        // The rest of the test expects "自己" to mean me.USER_ID, so the panel acts as the user who
        // logged in last.
        SYS_USER me = logIn("13900005101");
        me.setSex("M"); // a man: "自己" is his own button on the men's page
        // The request and the mother's confirmation make the two of them friends, and the label
        // "母亲—张5106" checked at the end depends on that.
        call("/im-busi/app/friend/apply2", "sessionID", me.TOKEN, "mobile", mother.MOBILE, "relativeId", "1006");
        call("/im-busi/app/friend/confirm", "sessionID", mother.TOKEN, "userLoginId", me.MOBILE);
        SettingUser_Acitivity panel = openPanel(TRACKER);
        waitForDevice(panel, TRACKER);
        assertEquals("爸爸的定位器", text(panel, R.id.settinguser_title));
        RecyclerView tiles = panel.findViewById(R.id.settinguser_RecyclerView);
        // A tracker's panel has six tiles, and the tests below find tiles by their text with
        // tapText.
        assertEquals(6, tiles.getAdapter().getItemCount());

        tap(panel.findViewById(R.id.rl_setting_user));
        PositionerAddUserActivity addUser = open(panel, PositionerAddUserActivity.class);
        tap(addUser.findViewById(R.id.btnMyself));
        // The label is only checked after returnTo brings the panel back from the picker.
        returnTo(panel, addUser);
        waitFor("the user's label", () -> "自己".equals(text(panel, R.id.settinguser_Name)));
        // The choice is stored on the server: this device's trackers row now holds me as
        // userPartyId.
        assertEquals(me.USER_ID, server.store.find("trackers", "deviceId", TRACKER).getString("userPartyId"));

        // Opened again, the panel reads the user from the server.
        SettingUser_Acitivity again = openPanel(TRACKER);
        waitFor("the user's label", () -> "自己".equals(text(again, R.id.settinguser_Name)));

        // His mother as the user: opened again, the panel names her by what she is to him.
        tap(again.findViewById(R.id.rl_setting_user));
        PositionerAddUserActivity forMother = open(again, PositionerAddUserActivity.class);
        tap(forMother.findViewById(R.id.btnWoman));
        tap(forMother.findViewById(R.id.btnMother));
        // Picking the mother finishes the picker, so the test waits for isFinishing before it
        // returns to the panel.
        waitFor("the mother chosen", forMother::isFinishing);
        returnTo(again, forMother);
        waitFor("the new user", () -> mother.USER_ID.equals(server.store.find("trackers", "deviceId", TRACKER).getString("userPartyId")));
        SettingUser_Acitivity reopened = openPanel(TRACKER);
        // A fresh panel labels the user with what she is to him, a dash and her name, all read
        // back from the server.
        waitFor("the mother's label", () -> "母亲—张5106".equals(text(reopened, R.id.settinguser_Name)));
    }

    @Test
    public void aTileWaitsForTheDeviceAndAnUnknownDeviceHasNone() {
        logIn("13900005102");
        // OFFLINE_TRACKER still loads its information, and its title differs from TRACKER's.
        SettingUser_Acitivity offline = openPanel(OFFLINE_TRACKER);
        waitForDevice(offline, OFFLINE_TRACKER);
        assertEquals("妈妈的定位器", text(offline, R.id.settinguser_title));

        // The server does not know this id and answers with the "设备不存在" toast. The panel then has
        // no device information, so the map tile gives the "未获取到设备信息" toast instead of opening the
        // map.
        SettingUser_Acitivity unknown = openPanel("860000000000000");
        waitFor("the refusal", () -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        tapText(unknown.findViewById(R.id.settinguser_RecyclerView), "地图定位");
        assertEquals("未获取到设备信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneKeyCallDialsTheTrackersNumber() {
        logIn("13900005103");
        // ACTION_CALL dials straight away and needs CALL_PHONE, so the permission is granted
        // before any tile is tapped.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        SettingUser_Acitivity panel = openPanel(TRACKER);
        waitForDevice(panel, TRACKER);
        tapText(panel.findViewById(R.id.settinguser_RecyclerView), "一键呼叫");
        // The started activity is only looked for after pass(700), and every tile tap in these
        // tests is followed by the same pause.
        pass(700);
        Intent call = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the tracker's SIM number as a tel: URI.
        assertEquals(Uri.parse("tel:13900001001"), call.getData());

        // The offline tracker has no number yet: the panel says so; set in its information, it is dialled.
        SettingUser_Acitivity offline = openPanel(OFFLINE_TRACKER);
        waitForDevice(offline, OFFLINE_TRACKER);
        tapText(offline.findViewById(R.id.settinguser_RecyclerView), "一键呼叫");
        pass(700);
        // With no SIM number set, the tile starts no call and shows a toast that points to the
        // device information page.
        assertEquals("您还没有设置设备号码，请到设备信息中去设置", ShadowToast.getTextOfLatestToast());
        tap(offline.findViewById(R.id.settinguser_sbinfoRelativeLayout));
        DeviceInfo_Activity info = open(offline, DeviceInfo_Activity.class);
        tap(info.findViewById(R.id.rlSim));
        // The SIM number is typed into the latest AlertDialog: editText finds its field by walking
        // the dialog's views, and the positive button saves the number.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        editText(dialog.getWindow().getDecorView()).setText("13900009999");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the SIM number", () -> "13900009999".equals(text(info, R.id.tvSim)));
        // Saving writes simphone on the tracker's server row. The same panel, without being
        // reopened, then dials the new number.
        assertEquals("13900009999", server.store.find("trackers", "deviceId", OFFLINE_TRACKER).getString("simphone"));
        tapText(offline.findViewById(R.id.settinguser_RecyclerView), "一键呼叫");
        pass(700);
        assertEquals(Uri.parse("tel:13900009999"), shadowOf(offline).getNextStartedActivity().getData());
    }

    /**
     * Depth-first search that returns the first EditText at or below root, checking each child
     * subtree in order, or null if there is none.
     */
    static android.widget.EditText editText(android.view.View root) {
        if (root instanceof android.widget.EditText) return (android.widget.EditText) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.EditText found = editText(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
