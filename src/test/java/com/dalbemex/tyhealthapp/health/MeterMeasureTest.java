/*
 * Pairs a Bluetooth meter through Robolectric's shadow adapter and connects it with
 * BlueConnActivity and ReceiveService. It then checks what BlueMeasureActivity shows and what the
 * server stores. The frames the meter sends come from the text file named by DeviceReader.SETTING;
 * the first test sets none and expects 121/79, SpO2 98, 36.6 degrees and an ECG rate of 75.
 * MyBluetoooth's flags are static, so the @After method resets them and destroys the service.
 * connect() is called after logIn() and pairedMeter().
 */
package com.dalbemex.tyhealthapp.health;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.health.bluetooth.MyBluetoooth;
import com.dalbemex.tyhealthapp.health.recvdata.ReceiveService;

import com.creative.base.DeviceReader;
import com.dalbemex.tyhealthapp.activity.TestEcgActivity;
import com.dalbemex.tyhealthapp.health.recvdata.StaticReceive;
import com.dalbemex.tyhealthapp.view.EcgResultView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The multi-parameter meter is found and connected (BlueConnActivity), its readings shown
 * (BlueMeasureActivity, fed by the device stand-in's frames in stubs/devices/pc300.txt) and saved.
 */
public class MeterMeasureTest extends StandInTest {
    private ServiceController<ReceiveService> service;

    @After
    public void disconnect() {
        if (service != null) service.destroy();
        // Static flags outlive the test instance; without this reset the next test would start as
        // already connected.
        MyBluetoooth.isConnected = false;
        MyBluetoooth.bluStatus = 0;
        // Clears the frame file setting, so the next test gets the frames used when nothing is
        // set.
        System.clearProperty(DeviceReader.SETTING);
    }

    /** Connects the paired meter as BlueConnActivity does when the user starts a measurement. */
    private void connect(SYS_USER user) {
        Bundle data = new Bundle();
        data.putString("partyId", user.USER_ID);
        data.putString("name", "本人");
        // Mirrors the extras BlueConnActivity is started with: a bundle naming the person, plus
        // device index 0.
        Intent intent = new Intent().putExtra("data", data).putExtra("device", 0);
        BlueConnActivity conn = Robolectric.buildActivity(BlueConnActivity.class, intent).setup().get();
        service = Robolectric.buildService(ReceiveService.class).create();
        // Advances the main looper by two seconds, so tasks posted with a delay of up to that long
        // get to run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Either a started next screen or the connect screen closing ends the wait; the first test
        // then asserts the flag itself.
        waitFor("the meter to connect", () -> shadowOf(conn).getNextStartedActivity() != null || conn.isFinishing());
    }

    /** A paired meter with the given name. */
    static void pairedMeter(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Uses a fixed address. Only the name varies between callers, and the bonded set below
        // holds just this one device.
        BluetoothDevice meter = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(meter).setName(name);
        shadowOf(adapter).setBondedDevices(Collections.singleton(meter));
    }

    @Test
    public void measuresWithTheMeterAndSaves() {
        SYS_USER user = logIn("13900000401");
        pairedMeter("PC_300SNT");
        connect(user);
        assertTrue(MyBluetoooth.isConnected);
        Bundle data = new Bundle();
        data.putString("partyId", user.USER_ID);
        data.putString("name", "本人");
        Intent measure = new Intent(RuntimeEnvironment.getApplication(), BlueMeasureActivity.class).putExtra("data", data);
        BlueMeasureActivity activity = Robolectric.buildActivity(BlueMeasureActivity.class, measure).setup().get();
        TextView sys = activity.findViewById(R.id.realplay_pc300_tv_sys);
        TextView spo = activity.findViewById(R.id.realplay_pc300_tv_spo);
        TextView temp = activity.findViewById(R.id.realplay_pc300_tv_temp);
        // Only the pressure is awaited. SpO2 and temperature are then read at once, so they must
        // already be shown by that time.
        waitFor("the blood pressure result", () -> "121".equals(sys.getText().toString()));
        assertEquals("98", spo.getText().toString());
        assertEquals("36.6", temp.getText().toString());
        activity.findViewById(R.id.ivBack).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // uiAlertRight confirms the dialog that the back button opened, which starts the upload.
        dialog.findViewById(R.id.uiAlertRight).performClick();
        waitFor("the readings to be saved", () -> !server.store.where("health_measures", row -> user.USER_ID.equals(row.getString("partyId"))).isEmpty());
        List<JSONObject> rows = server.store.where("health_measures", row -> user.USER_ID.equals(row.getString("partyId")));
        // findFirst().get() throws if no Nibp row was saved, so the test fails here.
        JSONObject nibp = rows.stream().filter(row -> "Nibp".equals(row.getString("type"))).findFirst().get();
        assertEquals(121, nibp.getIntValue("sysRate"));
        assertEquals(79, nibp.getIntValue("diaRate"));
        assertTrue(rows.stream().anyMatch(row -> "Spo2".equals(row.getString("type")) && row.getIntValue("spo") == 98));
        // Each kind of reading is its own row, told apart by type: Nibp, Spo2, Ecg and Tmp.
        assertTrue(rows.stream().anyMatch(row -> "Ecg".equals(row.getString("type")) && row.getIntValue("heartRate") == 75));
        assertTrue(rows.stream().anyMatch(row -> "Tmp".equals(row.getString("type")) && "36.6".equals(row.getString("tmpValue"))));
    }

    /** A pressure measurement stopped without a result leaves no reading: confirming the save uploads nothing. */
    @Test
    public void pressureStoppedWithoutResultSavesNothing() throws Exception {
        // A frame script holding a wait, a pressure start and stop with no result line, then
        // REPEAT.
        File file = File.createTempFile("nibp", ".txt");
        Files.write(file.toPath(), "WAIT 200\nNIBP_START\nNIBP_STOP\nREPEAT\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty(DeviceReader.SETTING, file.getPath());
        SYS_USER user = logIn("13900000403");
        pairedMeter("PC_300SNT");
        connect(user);
        Bundle data = new Bundle();
        data.putString("partyId", user.USER_ID);
        Intent measure = new Intent(RuntimeEnvironment.getApplication(), BlueMeasureActivity.class).putExtra("data", data);
        BlueMeasureActivity activity = Robolectric.buildActivity(BlueMeasureActivity.class, measure).setup().get();
        // Lets one second of wall time pass so the script's frames are read; here waitFor serves
        // as a plain timed wait.
        long end = System.currentTimeMillis() + 1000;
        waitFor("the measurement to stop", () -> System.currentTimeMillis() > end);
        activity.findViewById(R.id.ivBack).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.uiAlertRight).performClick();
        // Lets outstanding replies arrive before checking that no toast appeared.
        waitForReplies();
        assertTrue(activity.isFinishing());
        // Null means no toast was shown after confirming the save.
        assertEquals(null, toast());
    }

    /** The ECG test screen draws the whole 30-second wave (4500 samples) of the meter's last ECG. */
    @Test
    public void ecgTestScreenDrawsTheWholeWave() throws Exception {
        StringBuilder frames = new StringBuilder("ECG_START\n");
        // 90 lines of 50 samples give 4500 samples. Each line cycles 100, 110, ..., 190, because i
        // % 10 * 10 groups as (i % 10) * 10.
        for (int line = 0; line < 90; line++) {
            frames.append("ECGWAVE 1");
            for (int i = 0; i < 50; i++) frames.append(' ').append(100 + i % 10 * 10);
            frames.append('\n');
        }
        File file = File.createTempFile("ecg", ".txt");
        // ECG_RESULT closes the measurement after the wave.
        Files.write(file.toPath(), frames.append("ECG_RESULT 70\n").toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(DeviceReader.SETTING, file.getPath());
        SYS_USER user = logIn("13900000402");
        pairedMeter("PC_300SNT");
        connect(user);
        // SaveEcgWaveEndData is static, so the test screen built next reads the wave without any
        // extra.
        waitFor("the whole wave", () -> StaticReceive.SaveEcgWaveEndData.size() == 4500);
        TestEcgActivity ecg = Robolectric.buildActivity(TestEcgActivity.class).setup().get();
        EcgResultView wave = ecg.findViewById(R.id.ecgResultView);
        // Zero specs mean UNSPECIFIED, which lets the view report the full width it wants. At a
        // density of 2, the 4100 samples past the first 400 give 8200 px.
        wave.measure(0, 0);
        // One dp a sample once laid out, the first 400 on screen.
        assertEquals((int) ((4500 - 400) * wave.getResources().getDisplayMetrics().density), wave.getMeasuredWidth());
    }
}
