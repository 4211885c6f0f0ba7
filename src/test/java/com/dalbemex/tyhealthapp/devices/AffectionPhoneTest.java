/*
 * Sets a tracker's family numbers in AffectionPhoneActivity, opened from the tracker's settings
 * panel through the row labelled 亲情号码. typeNumber fills and confirms the edit dialog that a slot
 * tap opens. The test checks that a name over four characters is refused, that saved numbers
 * appear in their slots and hide the add hint, and that the switch sets the tracker's tel field to
 * Y in the server store.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.AffectionPhoneActivity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.SettingUser_Acitivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tracker's family and SOS numbers, and calls from family numbers only. */
public class AffectionPhoneTest extends DevicesTestBase {

    /**
     * The dialog is taken as the latest one shown, so it must be the one this slot tap opened;
     * confirm is tapped whatever the input, and validation is left to the screen.
     */
    static void typeNumber(AffectionPhoneActivity numbers, int slot, String name, String phone) {
        tap(numbers.findViewById(slot));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_affection_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.ed_affection_phone)).setText(phone);
        tap(dialog.findViewById(R.id.tv_dialog_affection_sure));
    }

    @Test
    public void familyNumbersAreSetAndCallsLimitedToThem() {
        logIn("13900005601");
        SettingUser_Acitivity panel = TrackerPanelTest.openPanel(TRACKER);
        TrackerPanelTest.waitForDevice(panel, TRACKER);
        // The settings row is found by its label text in the panel's list.
        tapText(panel.findViewById(R.id.settinguser_RecyclerView), "亲情号码");
        pass(700);
        AffectionPhoneActivity numbers = open(panel, AffectionPhoneActivity.class);
        // Once the service number shows, the screen has loaded, and slot 1 still offers adding.
        waitFor("the service number", () -> "4008008001".equals(text(numbers, R.id.tv_affection_customer_phone)));
        assertEquals(View.VISIBLE, numbers.findViewById(R.id.tv_affection_phone_1_add).getVisibility());

        // Five characters are refused with a toast, and the dialog still showing is cancelled
        // before the retry.
        typeNumber(numbers, R.id.rl_modify_1, "张三李四五", "13900007777");
        assertEquals("您输入的名字不能超过四位", ShadowToast.getTextOfLatestToast());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_affection_cancel));

        typeNumber(numbers, R.id.rl_modify_1, "张三", "13900007777");
        waitFor("number 1", () -> "13900007777".equals(text(numbers, R.id.tv_affection_phone_1_phone)));
        assertEquals("张三", text(numbers, R.id.tv_affection_phone_1_name));
        typeNumber(numbers, R.id.rl_modify_2, "李四", "13900008888");
        waitFor("number 2", () -> "13900008888".equals(text(numbers, R.id.tv_affection_phone_2_phone)));
        // With number 2 saved, slot 2's add hint is gone.
        assertEquals(View.GONE, numbers.findViewById(R.id.tv_affection_phone_2_add).getVisibility());

        tap(numbers.findViewById(R.id.ban_Switch));
        // The switch's effect is read from the server's trackers record for TRACKER, where tel
        // becomes Y.
        waitFor("calls from family numbers only", () -> "Y".equals(server.store.find("trackers", "deviceId", TRACKER).getString("tel")));
    }
}
