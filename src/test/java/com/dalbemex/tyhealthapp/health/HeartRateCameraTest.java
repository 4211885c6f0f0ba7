/*
 * Builds a pulsing image, sets it through CameraHelper.STILL_IMAGE_PROPERTY as the camera's
 * source, starts HeartRateActivity and checks the rate it passes to HeartRateFinshActivity.
 * recording() writes one 8-pixel row per frame, so the image height is the frame count. The @After
 * method clears the property so later tests get no image.
 */
package com.dalbemex.tyhealthapp.health;

import android.content.Intent;
import android.graphics.Bitmap;

import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.HeartRateActivity;
import com.dalbemex.tyhealthapp.activity.HeartRateFinshActivity;
import com.dalbemex.tyhealthapp.util.camerademo.CameraHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The heart rate is counted from the camera's frames (here the still image that stands in
 * for the camera, one frame a row) and shown on the result screen.
 */
public class HeartRateCameraTest extends StandInTest {

    @After
    public void noCamera() {
        System.clearProperty(CameraHelper.STILL_IMAGE_PROPERTY);
    }

    /** Ten seconds of frames whose red pulses at the given rate. */
    static File recording(int beatsPerMinute) throws Exception {
        // 300 frames at the 30 per second used for t below make ten seconds.
        int frames = 300;
        Bitmap bitmap = Bitmap.createBitmap(8, frames, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < frames; y++) {
            double t = y / 30.0;
            // Red swings between 90 and 210, which fits in one byte, so the shift cannot spill
            // into alpha. At 72 bpm one beat is 30 / 1.2 = 25 rows, so there are twelve beats in
            // all.
            int red = (int) (150 + 60 * Math.sin(2 * Math.PI * beatsPerMinute / 60.0 * t));
            for (int x = 0; x < 8; x++) bitmap.setPixel(x, y, 0xff000000 | (red << 16) | 0x2020);
        }
        File file = File.createTempFile("pulse", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void countsThePulseOfTheFrames() throws Exception {
        System.setProperty(CameraHelper.STILL_IMAGE_PROPERTY, recording(72).getPath());
        HeartRateActivity activity = Robolectric.buildActivity(HeartRateActivity.class).setup().get();
        // The result screen starts only after counting ends, so the test polls for a queued start
        // instead of reading it at once.
        waitFor("the result", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeartRateFinshActivity.class.getName(), result.getComponent().getClassName());
        int rate = Integer.parseInt(result.getStringExtra("RATE"));
        // Allows six beats either way, so any rate from 66 to 78 passes for 72.
        assertTrue("rate " + rate, Math.abs(rate - 72) <= 6);
    }
}
