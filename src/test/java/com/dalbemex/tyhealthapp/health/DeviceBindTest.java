/*
 * Follows one meter from binding to unbinding: a ReceiveService is created by hand, the family
 * health grid leads to the catalogue and then to the detail screen that connects. The measure
 * screen shows the pressure and saves it, and "my devices" finally unbinds the meter. Replies
 * arrive asynchronously, so each step waits on screen state or on rows in server.store
 * (health_binds, health_measures) before going on. The connection state lives in static fields of
 * MyBluetoooth, which outlast a test, so the teardown resets them.
 */
package com.dalbemex.tyhealthapp.health;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.BluetoothEquipmentEntity;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.familyhealth.BloodPressureMeasureActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.EquipmentDetailActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.EquipmentListActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.FamilyHealthActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.MyEquipmentActivity;
import com.dalbemex.tyhealthapp.health.bluetooth.MyBluetoooth;
import com.dalbemex.tyhealthapp.health.recvdata.ReceiveService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the blood pressure page a meter of the catalogue is connected and so bound, measures
 * the blood pressure, which is saved, and is unbound from "my devices".
 */
public class DeviceBindTest extends StandInTest {
    /**
     * Kept so the teardown can destroy the service this test created; it stays null if the test
     * fails before creating it.
     */
    private ServiceController<ReceiveService> service;

    @After
    public void disconnect() {
        if (service != null) service.destroy();
        // These static flags would otherwise carry a connected state into the next test.
        MyBluetoooth.isConnected = false;
        MyBluetoooth.bluStatus = 0;
    }

    @Test
    public void bindsUsesAndUnbindsAMeter() {
        SYS_USER user = logIn("13900000501");
        MeterMeasureTest.pairedMeter("PC_300SNT");
        // Only create() is called, so the service runs onCreate but is neither started nor bound
        // here.
        service = Robolectric.buildService(ReceiveService.class).create();
        FamilyHealthActivity health = Robolectric.buildActivity(FamilyHealthActivity.class).setup().get();
        GridView devices = health.findViewById(R.id.gvEquipment);
        // Before binding, the grid holds a single item, which is clicked as the add button; after
        // binding it holds two.
        waitFor("the add button", () -> devices.getAdapter().getCount() == 1);
        devices.performItemClick(null, 0, 0);
        EquipmentListActivity list = nextScreen(health, EquipmentListActivity.class);
        GridView catalogue = list.findViewById(R.id.gvEquip);
        waitFor("the blood pressure devices", () -> catalogue.getAdapter().getCount() == 2);
        // The two blood pressure devices come in no fixed order, so the meter is picked by product
        // name: index 0 if the first entry matches, otherwise 1.
        int meter = ((BluetoothEquipmentEntity) catalogue.getAdapter().getItem(0)).getProductName().equals("多参数健康监测仪") ? 0 : 1;
        catalogue.performItemClick(null, meter, meter);
        EquipmentDetailActivity detail = nextScreen(list, EquipmentDetailActivity.class);
        detail.findViewById(R.id.btnCon).performClick();
        // The detail screen finishing is taken as the sign that the meter connected and was bound.
        waitFor("the meter to connect and be bound", detail::isFinishing);
        waitFor("the bound meter", () -> devices.getAdapter().getCount() == 2);
        assertEquals(1, server.store.where("health_binds", row -> user.USER_ID.equals(row.getString("partyId"))).size());

        // With the meter bound and connected, position 0 opens its detail screen, which goes
        // straight on to the measure screen.
        devices.performItemClick(null, 0, 0);
        EquipmentDetailActivity connected = nextScreen(health, EquipmentDetailActivity.class);
        BloodPressureMeasureActivity measure = nextScreen(connected, BloodPressureMeasureActivity.class);
        TextView sys = measure.findViewById(R.id.realplay_pc300_tv_sys);
        // The systolic value shows 121 once the reading has arrived.
        waitFor("the blood pressure", () -> "121".equals(sys.getText().toString()));
        measure.findViewById(R.id.btnSave).performClick();
        waitFor("the reading to be saved", measure::isFinishing);
        // The first measure row of this user must be a blood pressure reading with a diastolic
        // value of 79.
        JSONObject saved = server.store.first("health_measures", row -> user.USER_ID.equals(row.getString("partyId")));
        assertEquals("Nibp", saved.getString("type"));
        assertEquals(79, saved.getIntValue("diaRate"));

        // An intent with the action "disconnect" ends the connection; the test then waits on the
        // static flag.
        health.sendBroadcast(new Intent("disconnect"));
        waitFor("the meter to disconnect", () -> !MyBluetoooth.isConnected);
        // A fresh screen is built so that the list loads the one bound meter.
        MyEquipmentActivity mine = Robolectric.buildActivity(MyEquipmentActivity.class).setup().get();
        ListView myDevices = mine.findViewById(R.id.lvDevices);
        waitFor("my devices", () -> myDevices.getAdapter().getCount() == 1);
        myDevices.performItemClick(null, 0, 0);
        EquipmentDetailActivity bound = nextScreen(mine, EquipmentDetailActivity.class);
        // The right title icon asks for confirmation, and the dialog's right button confirms it.
        bound.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uiAlertRight).performClick();
        waitFor("the unbinding", bound::isFinishing);
        assertEquals(bound.getString(R.string.unbound_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.where("health_binds", row -> user.USER_ID.equals(row.getString("partyId"))).isEmpty());
        // Once the unbind succeeds, the list reloads and comes back empty.
        waitFor("my devices emptied", () -> myDevices.getAdapter().getCount() == 0);
    }
}
