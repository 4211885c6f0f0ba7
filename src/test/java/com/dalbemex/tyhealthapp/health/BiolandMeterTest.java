package com.dalbemex.tyhealthapp.health;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.familyhealth.bioland.BiolandBGMActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.bioland.BiolandBPMActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.bioland.BluetoothLeService;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

import stubdevices.BleDevice;

/**
 * Bioland meters: a meter screen connects to the meter at the address it is given,
 * asks what it is, and keeps the reading it sends for saving; a glucose meter's reading is saved
 * as glucose.
 */
public class BiolandMeterTest extends StandInTest {
    private BleDevice meter;

    @After
    public void switchOff() {
        if (meter != null) meter.stop();
    }

    /** Opens the meter screen on the stand-in glucose meter, waits for the measurement, saves it. */
    private void measureAndSave(Class<? extends android.app.Activity> type) throws Exception {
        SYS_USER user = logIn("13900001403");
        grantAllPermissions();
        SharedPreUtil.getInstance().putData("attentionPartyId", user.USER_ID);
        bindServices(BluetoothLeService.class);
        meter = BleDevice.start("bioland_bgm");
        Intent intent = new Intent().putExtra(BiolandBPMActivity.EXTRAS_DEVICE_NAME, "Bioland-BGM")
                .putExtra(BiolandBPMActivity.EXTRAS_DEVICE_ADDRESS, "C8:B2:1E:00:00:02");
        android.app.Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // The screen asks the meter a second after connecting: the main looper's clock runs on.
        waitFor("the end of the measurement", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "测量结束".equals(ShadowToast.getTextOfLatestToast());
        });
        screen.findViewById(R.id.btnSave).performClick();
        waitFor("the reading to be saved", screen::isFinishing);
        JSONObject glucose = server.store.first("health_measures", row -> "Glu".equals(row.getString("type")));
        assertEquals(6.0, glucose.getDoubleValue("gluValue"), 0.001);
    }

    @Test
    public void glucoseScreenSavesTheReading() throws Exception {
        measureAndSave(BiolandBGMActivity.class);
    }

    /** Where a comma separates decimals, the glucose reading is kept and saved all the same. */
    @Test
    public void glucoseScreenSavesTheReadingWhereACommaSeparatesDecimals() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            measureAndSave(BiolandBGMActivity.class);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The pressure screen takes a glucose meter's reading too. */
    @Test
    public void pressureScreenSavesAGlucoseReading() throws Exception {
        measureAndSave(BiolandBPMActivity.class);
    }
}
