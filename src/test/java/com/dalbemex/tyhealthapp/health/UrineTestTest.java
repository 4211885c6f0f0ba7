package com.dalbemex.tyhealthapp.health;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbemex.base.model.NiaoDoctorCheckItemDetail;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.NiaoTestMainActivity;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.RectCameraActivity;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.TestResultActivity;
import com.dalbemex.tyhealthapp.util.camerademo.CameraHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * A urine test strip is photographed (the camera's still-image stand-in shows it), sent and
 * read pad by pad; the result shows each item, a pad that changed colour as positive.
 * The crop under the frame starts 540 px down, so the screen is a phone's (720 x 1280 px).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UrineTestTest extends StandInTest {

    @After
    public void noCamera() {
        System.clearProperty(CameraHelper.STILL_IMAGE_PROPERTY);
    }

    /** A strip of pads from left to right, each of the colour given. */
    static File strip(int... colours) throws Exception {
        int pad = 60;
        Bitmap bitmap = Bitmap.createBitmap(pad * colours.length, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bitmap.getWidth(); x++) for (int y = 0; y < 200; y++) bitmap.setPixel(x, y, colours[x / pad]);
        File file = File.createTempFile("strip", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void readsAStripPhotographedWithTheCamera() throws Exception {
        logIn("13900000801");
        grantAllPermissions();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int beige = 0xfff0e6c8, purple = 0xffb03c8c;
        System.setProperty(CameraHelper.STILL_IMAGE_PROPERTY, strip(beige, purple, beige, beige).getPath());
        NiaoTestMainActivity main = Robolectric.buildActivity(NiaoTestMainActivity.class).setup().get();
        main.findViewById(R.id.layoutScan).performClick();
        RectCameraActivity camera = nextScreen(main, RectCameraActivity.class);
        camera.findViewById(R.id.txt_take_one).performClick();
        TextView submit = camera.findViewById(R.id.txt_cancel);
        assertEquals("提交报告", submit.getText().toString());
        submit.performClick();
        TestResultActivity result = nextScreen(camera, TestResultActivity.class);
        GridView items = result.findViewById(R.id.gvResult);
        TextView status = result.findViewById(R.id.tvStatus);
        waitFor("the report", () -> items.getAdapter().getCount() == 4);
        assertEquals("异常", status.getText().toString());
        assertEquals("阳性(+)", ((NiaoDoctorCheckItemDetail) items.getAdapter().getItem(1)).getRecordDetailValue());
        assertEquals("阴性(-)", ((NiaoDoctorCheckItemDetail) items.getAdapter().getItem(0)).getRecordDetailValue());
        // The test screen lists the new record.
        ListView records = main.findViewById(R.id.lvTestResult);
        waitFor("the record on the test screen", () -> records.getAdapter().getCount() == 1);
    }
}
