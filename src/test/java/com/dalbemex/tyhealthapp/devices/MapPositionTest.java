/*
 * Checks the map screen for a tracker: its address and update time, the ring request and its popup
 * answer, and the places nearby by kind. openMap and popupText serve the fence and listening tests
 * as well. Two tests open the map directly for the offline tracker, with the extras the panel
 * would pass, and check that it shows no address, that ringing fails, and that the nearby panel
 * stays hidden even when a fence is set.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbemex.base.model.settinguserinfo.AiqianguaFences;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.map.MapPositioning_Activity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.SettingUser_Acitivity;
import com.dalbemex.tyhealthapp.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The tracker on the map: address, time, ringing, services nearby. */
public class MapPositionTest extends DevicesTestBase {

    /**
     * Taps the map tile on the panel, lets time pass for the screen to be started, and returns the
     * running map activity.
     */
    static MapPositioning_Activity openMap(SettingUser_Acitivity panel) {
        tapText(panel.findViewById(R.id.settinguser_RecyclerView), "地图定位");
        pass(700);
        return open(panel, MapPositioning_Activity.class);
    }

    /**
     * Returns null while no popup has been shown, so callers compare with
     * "text".equals(popupText()) and keep waiting instead of throwing.
     */
    static String popupText() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        return popup == null ? null : ((TextView) popup.getContentView().findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void theTrackerIsOnTheMapRingsAndHasServicesNearby() {
        logIn("13900005201");
        SettingUser_Acitivity panel = TrackerPanelTest.openPanel(TRACKER);
        TrackerPanelTest.waitForDevice(panel, TRACKER);
        MapPositioning_Activity map = openMap(panel);
        // The online tracker's last point resolves to this fixed address.
        waitFor("the address", () -> "浙江省杭州市上城区庆春路88号".equals(text(map, R.id.mapposition_shen)));
        assertTrue(text(map, R.id.mapposition_times).startsWith("更新位置时间"));

        tap(map.findViewById(R.id.position_aretRt));
        // The ring answer appears in a popup's status text rather than a toast.
        waitFor("the ring's answer", () -> "设备正在响铃".equals(popupText()));

        tap(map.findViewById(R.id.position_zhoubianRt));
        RecyclerView places = map.findViewById(R.id.recyclerView_service);
        // The nearby panel opens on the first kind, which has two places.
        waitFor("hospitals nearby", () -> places.getAdapter() != null && places.getAdapter().getItemCount() == 2);
        assertEquals("附近的医院", text(map, R.id.tv_unwind));
        HorizontalListView kinds = map.findViewById(R.id.lvService);
        // Picking the kind at position 2 changes the heading and reloads the list, which then
        // holds one place.
        kinds.performItemClick(null, 2, 2);
        waitFor("the supermarket nearby", () -> places.getAdapter().getItemCount() == 1);
        assertEquals("附近的超市", text(map, R.id.tv_unwind));
    }

    @Test
    public void anOfflineTrackerNeitherRingsNorHasAPosition() {
        logIn("13900005202");
        // An empty fence object fills the extra that the panel would normally pass.
        AiqianguaFences none = new AiqianguaFences();
        Intent intent = new Intent(app(), MapPositioning_Activity.class).putExtra("deviceId", OFFLINE_TRACKER)
                .putExtra("aiqianguaFences", none).putExtra("getCurrentUserType", "Admin");
        MapPositioning_Activity map = Robolectric.buildActivity(MapPositioning_Activity.class, intent).setup().get();
        waitFor("the refusal", () -> "设备还没有定位".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Without a position the address stays empty.
        assertEquals("", text(map, R.id.mapposition_shen));
        tap(map.findViewById(R.id.position_aretRt));
        // Ringing the offline tracker fails, and the popup says so.
        waitFor("the ring's answer", () -> "响铃失败".equals(popupText()));
    }

    @Test
    public void aFenceAndTheServicesNearbyOfATrackerWithNoPosition() {
        // logIn returns the user, whose TOKEN serves as the session id for the direct server call.
        com.dalbemex.base.model.SYS_USER me = logIn("13900005203");
        // The fence is set on the server before the map opens; its four points repeat the first to
        // close the shape.
        call("/apptv/device/aiqiangua/setAiqianguaFences", "sessionID", me.TOKEN, "deviceId", OFFLINE_TRACKER,
                "safeArea", "30.1,120.1;30.2,120.1;30.2,120.2;30.1,120.1;", "timeBegin", "00:00", "timeEnd", "23:59", "freq", "1,2,3,4,5,6,7");
        Intent intent = new Intent(app(), MapPositioning_Activity.class).putExtra("deviceId", OFFLINE_TRACKER)
                .putExtra("aiqianguaFences", new AiqianguaFences()).putExtra("getCurrentUserType", "Admin");
        MapPositioning_Activity map = Robolectric.buildActivity(MapPositioning_Activity.class, intent).setup().get();
        waitFor("the refusal", () -> "设备还没有定位".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        tap(map.findViewById(R.id.position_zhoubianRt));
        // Even with a fence set, a tracker with no position keeps the nearby panel hidden.
        assertEquals(android.view.View.GONE, map.findViewById(R.id.ll_show).getVisibility());
    }
}
