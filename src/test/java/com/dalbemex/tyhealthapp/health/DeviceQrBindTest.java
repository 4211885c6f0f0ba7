/*
 * Binds devices by scanning codes: QR pictures are drawn with ZXing and written to a file, and
 * CameraHelper's still-image system property is set to that file so that the scanner screen reads
 * it. Robolectric does not deliver activity results on its own, so bindByCode hands the scanner's
 * result back to the detail screen itself and then confirms the dialog. The test calls bindByCode
 * three times on the same catalogue screen: a tracker code the server does not know, a blood
 * pressure monitor, then a known tracker. It checks the toasts and the health_binds rows after
 * each call.
 */
package com.dalbemex.tyhealthapp.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.BluetoothEquipmentEntity;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.familyhealth.AllEquipmentActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.EquipmentDetailActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.MyEquipmentActivity;
import com.dalbemex.tyhealthapp.activity.positioner.remind.SettingUser_Acitivity;
import com.dalbemex.tyhealthapp.util.camerademo.CameraHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The devices of the catalogue are browsed from "my devices" and one on the network is
 * bound by scanning the code on it (the camera's still-image stand-in shows the code); a tracker
 * bound so shows among the user's devices and opens its panel.
 */
public class DeviceQrBindTest extends StandInTest {

    @After
    public void noCamera() {
        // The system property is global to the JVM; clearing it keeps later tests from scanning
        // this picture.
        System.clearProperty(CameraHelper.STILL_IMAGE_PROPERTY);
    }

    /** A picture of a QR code holding the text, as the camera would see it. */
    static File code(String text) throws Exception {
        // The matrix is 200 by 200 and each cell becomes one pixel, black where set and white
        // elsewhere, so the picture is the code at one pixel per cell.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
        // A fresh temporary file per call, so each scan reads only its own code.
        File file = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** From the catalogue, scans the code of the named device and confirms; returns the detail screen. */
    static EquipmentDetailActivity bindByCode(AllEquipmentActivity all, String productName, String code) throws Exception {
        ListView list = all.findViewById(R.id.lvDevices);
        // The adapter can still be null until the catalogue has loaded.
        waitFor("the catalogue", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int position = 0;
        while (!productName.equals(((BluetoothEquipmentEntity) list.getAdapter().getItem(position)).getProductName())) position++;
        // The first entry whose product name matches is opened; position serves as both the
        // position and the id.
        list.performItemClick(null, position, position);
        EquipmentDetailActivity detail = nextScreen(all, EquipmentDetailActivity.class);
        TextView bind = detail.findViewById(R.id.btnCon);
        // The label shows that this product binds by scanning a code rather than by connecting.
        assertEquals("扫码绑定", bind.getText().toString());
        // Set before the click, so that the scanner opens on this picture.
        System.setProperty(CameraHelper.STILL_IMAGE_PROPERTY, code(code).getPath());
        bind.performClick();
        MipcaActivityCapture scanner = nextScreen(detail, MipcaActivityCapture.class);
        waitFor("the code to be read", scanner::isFinishing);
        // The scanner's result intent is passed back as RESULT_OK for the request the detail
        // screen started, as if the scanner had returned.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The bind request goes out only after this confirmation, so callers wait on a toast or
        // the store afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.uiAlertRight).performClick();
        return detail;
    }

    @Test
    public void bindsDevicesByTheirCodes() throws Exception {
        SYS_USER user = logIn("13900000601");
        grantAllPermissions();
        MyEquipmentActivity mine = Robolectric.buildActivity(MyEquipmentActivity.class).setup().get();
        mine.findViewById(R.id.titleRight).performClick();
        AllEquipmentActivity all = nextScreen(mine, AllEquipmentActivity.class);
        ListView catalogue = all.findViewById(R.id.lvDevices);
        // The catalogue is complete when it holds five devices.
        waitFor("the devices", () -> catalogue.getAdapter() != null && catalogue.getAdapter().getCount() == 5);

        // A code that names no tracker binds nothing.
        bindByCode(all, "老人定位器", "868120399999999");
        waitFor("the refusal", () -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));

        EquipmentDetailActivity monitor = bindByCode(all, "电子血压计", "http://qr.qinban.test/device/BP2024000123");
        waitFor("the binding", () -> "绑定设备成功".equals(ShadowToast.getTextOfLatestToast()));
        // After binding, the monitor's detail screen shows its users section.
        assertEquals(android.view.View.VISIBLE, monitor.findViewById(R.id.layoutUsers).getVisibility());
        // The identity stored is the last path segment of the scanned text, not the whole text.
        assertEquals("BP2024000123", server.store.find("health_binds", "productId", "P10001").getString("devIdentity"));

        bindByCode(all, "老人定位器", "868120300000101");
        waitFor("the tracker bound", () -> server.store.find("health_binds", "productId", "P10008") != null);
        ListView myDevices = mine.findViewById(R.id.lvDevices);
        // Two devices: the monitor and the known tracker; the refused code added nothing.
        waitFor("my two devices", () -> myDevices.getAdapter().getCount() == 2);
        // The order of the two is not fixed, so the tracker is found by its category id.
        int tracker = "CL000150".equals(((BluetoothEquipmentEntity) myDevices.getAdapter().getItem(0)).getPrimaryProductCategoryId()) ? 0 : 1;
        myDevices.performItemClick(null, tracker, tracker);
        SettingUser_Acitivity panel = nextScreen(mine, SettingUser_Acitivity.class);
        TextView imei = panel.findViewById(R.id.showsettinguser_imie);
        // The panel shows the number that was scanned for the tracker.
        waitFor("the tracker's panel", () -> "868120300000101".equals(imei.getText().toString()));
    }
}
