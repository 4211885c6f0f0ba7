package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.camerademo.CameraHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Heart rate by the camera: with a finger over the lens and the flash on, the mean red of each
 * preview frame rises and falls with the pulse. About ten seconds of frames are taken, the beats
 * counted as crossings of the mean from below, and the rate handed to HeartRateFinshActivity as
 * "RATE". Where no camera is there, the still image that stands in for it is read as a recording:
 * each row of the image one frame, at FRAMES_PER_SECOND.
 */
public class HeartRateActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    static final int FRAMES_PER_SECOND = 30;
    private static final int SECONDS = 10;
    private final List<Double> samples = new ArrayList<>();
    private final Handler handler = new Handler();
    private Camera camera;
    private SurfaceView svPreview;
    private TextView tvTip;
    private ProgressBar pbMeasure;
    private boolean done;

    @Override
    public int setLayout() {
        return R.layout.activity_heart_rate;
    }

    @Override
    public void findView() {
        svPreview = (SurfaceView) findViewById(R.id.svPreview);
        tvTip = (TextView) findViewById(R.id.tvTip);
        pbMeasure = (ProgressBar) findViewById(R.id.pbMeasure);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.heart_rate_test));
        pbMeasure.setMax(FRAMES_PER_SECOND * SECONDS);
        camera = CameraHelper.open();
        if (camera != null) {
            svPreview.getHolder().addCallback(this);
            return;
        }
        File still = CameraHelper.stillImage();
        Bitmap frames = still == null ? null : BitmapFactory.decodeFile(still.getPath());
        if (frames == null) {
            tvTip.setText(R.string.heart_rate_no_camera);
            return;
        }
        for (int y = 0; y < frames.getHeight() && samples.size() < FRAMES_PER_SECOND * SECONDS; y++) {
            double red = 0;
            for (int x = 0; x < frames.getWidth(); x++) red += (frames.getPixel(x, y) >> 16) & 0xff;
            samples.add(red / frames.getWidth());
        }
        pbMeasure.setProgress(samples.size());
        handler.post(new Runnable() {
            @Override
            public void run() {
                finishMeasure();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera == null) camera = CameraHelper.open();
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            tvTip.setText(R.string.heart_rate_no_camera);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /** The mean red of a preview frame (NV21): the Y and V planes give red as Y + 1.402 (V - 128). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (done) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int frame = size.width * size.height;
        double red = 0;
        int n = 0;
        for (int i = 0; i < frame; i += 16) {
            int yv = data[i] & 0xff;
            int row = i / size.width, col = i % size.width;
            int v = data[frame + (row / 2) * size.width + (col & ~1)] & 0xff;
            red += Math.max(0, Math.min(255, yv + 1.402 * (v - 128)));
            n++;
        }
        samples.add(red / n);
        pbMeasure.setProgress(samples.size());
        if (samples.size() >= FRAMES_PER_SECOND * SECONDS) finishMeasure();
    }

    private void finishMeasure() {
        done = true;
        releaseCamera();
        int rate = rate(samples, FRAMES_PER_SECOND);
        if (rate <= 0) {
            tvTip.setText(R.string.heart_rate_failed);
            return;
        }
        startActivity(new Intent(this, HeartRateFinshActivity.class).putExtra("RATE", rate + ""));
        finish();
    }

    /**
     * Beats a minute in a series of brightness samples: a beat is a rise through the mean (with a
     * margin of a tenth of the swing against noise). 0 when the series does not pulse.
     */
    static int rate(List<Double> samples, int framesPerSecond) {
        if (samples.size() < framesPerSecond * 2) return 0;
        double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (double v : samples) {
            sum += v;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        double mean = sum / samples.size(), margin = (max - min) / 10;
        if (max - min < 1) return 0;
        int beats = 0;
        boolean below = samples.get(0) < mean;
        for (double v : samples) {
            if (below && v > mean + margin) {
                beats++;
                below = false;
            } else if (v < mean - margin) {
                below = true;
            }
        }
        return Math.round(beats * 60f * framesPerSecond / samples.size());
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
