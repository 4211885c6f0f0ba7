/*
 * Drives a tracker's fence screen the way a user reaches it (panel, then map, then the fence
 * button) and checks both the screen's state text and the fence rows in the server's store. Saving
 * is refused until a radius is chosen, a first save creates one row, a second save with another
 * radius replaces that row's area, and delete removes it and clears the polygon.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.map.MapElectronicFence_Activity;
import com.dalbemex.tyhealthapp.activity.positioner.map.MapPositioning_Activity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.SettingUser_Acitivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Setting and deleting a tracker's safety fence. */
public class FenceTest extends DevicesTestBase {

    @Test
    public void aFenceIsSavedChangedAndDeleted() {
        logIn("13900005401");
        SettingUser_Acitivity panel = TrackerPanelTest.openPanel(TRACKER);
        TrackerPanelTest.waitForDevice(panel, TRACKER);
        MapPositioning_Activity map = MapPositionTest.openMap(panel);
        waitFor("the address", () -> !text(map, R.id.mapposition_shen).isEmpty());
        tap(map.findViewById(R.id.mapposition_anquanRt));
        MapElectronicFence_Activity fence = open(map, MapElectronicFence_Activity.class);
        // Each test starts with the fence table emptied, so the screen must first report that no
        // fence is set.
        waitFor("the fence's state", () -> "还没有设置围栏".equals(text(fence, R.id.tv_fence_state)));

        tap(fence.findViewById(R.id.btn_fence_save));
        // No radius button is checked yet, so save stops at a toast and nothing reaches the
        // server.
        assertEquals("请选择围栏范围", ShadowToast.getTextOfLatestToast());

        tap(fence.findViewById(R.id.rb_fence_500));
        // Checking a radius builds the polygon on the screen before anything is saved.
        assertNotNull(fence.getFencePolygon());
        tap(fence.findViewById(R.id.btn_fence_save));
        waitFor("the saved fence", () -> "已设置围栏".equals(text(fence, R.id.tv_fence_state)));
        List<JSONObject> fences = server.store.where("tracker_fences", f -> TRACKER.equals(f.getString("deviceid")));
        assertEquals(1, fences.size());
        String firstArea = fences.get(0).getString("safeArea");
        // The area is stored as points joined by ';'; String.split drops a trailing empty entry,
        // so a closing ';' adds nothing to the count of five.
        assertEquals(5, firstArea.split(";").length);

        ((RadioButton) fence.findViewById(R.id.rb_fence_1000)).setChecked(true);
        // The wider radius is checked directly and saved again; the wait compares against the
        // first area, and the count below must stay one, so the row is replaced rather than added.
        tap(fence.findViewById(R.id.btn_fence_save));
        waitFor("the changed fence", () -> !firstArea.equals(server.store.where("tracker_fences",
                f -> TRACKER.equals(f.getString("deviceid"))).get(0).getString("safeArea")));
        assertEquals(1, server.store.where("tracker_fences", f -> TRACKER.equals(f.getString("deviceid"))).size());

        tap(fence.findViewById(R.id.btn_fence_delete));
        waitFor("the deleted fence", () -> "还没有设置围栏".equals(text(fence, R.id.tv_fence_state)));
        assertNull(fence.getFencePolygon());
        // Deleting clears both the stored row and the polygon held by the screen.
        assertEquals(0, server.store.where("tracker_fences", f -> TRACKER.equals(f.getString("deviceid"))).size());
    }
}
