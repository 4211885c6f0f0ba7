package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.camerademo.CameraHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans a QR code (or bar code) with the camera and returns its text to the caller: RESULT_OK
 * with the text under the "result" extra. Preview frames are decoded with zxing one at a time on a
 * worker thread. Where no camera is available the still image named by
 * {@link CameraHelper#STILL_IMAGE_PROPERTY} is decoded as if it were the frame.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView svPreview;
    private TextView tvScanTips;
    private Camera camera;
    private boolean hasSurface;
    /** True while a preview frame is being decoded, so later frames are dropped meanwhile. */
    private volatile boolean decoding;
    /** True once a code was read; the screen is closing. */
    private volatile boolean scanned;
    private ExecutorService decoder;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public int setLayout() {
        return R.layout.activity_capture;
    }

    @Override
    public void findView() {
        svPreview = (SurfaceView) findViewById(R.id.svPreview);
        tvScanTips = (TextView) findViewById(R.id.tvScanTips);
    }

    @Override
    public void setListener() {
        svPreview.getHolder().addCallback(this);
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.scan_qr_code));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decoder = Executors.newSingleThreadExecutor();
        // A frame queued when the screen was paused was dropped with the old worker.
        decoding = false;
        camera = CameraHelper.open();
        if (camera != null) {
            tvScanTips.setText(R.string.scan_qr_code_tips);
            if (hasSurface) {
                startPreview(svPreview.getHolder());
            }
            return;
        }
        final File still = CameraHelper.stillImage();
        if (still == null) {
            tvScanTips.setText(R.string.camera_not_available);
            return;
        }
        // The stand-in frame is read once the screen has been laid out, like a first preview frame.
        svPreview.post(new Runnable() {
            @Override
            public void run() {
                decodeStill(still);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decoder != null) {
            decoder.shutdownNow();
            decoder = null;
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            LogUtils.e("MipcaActivityCapture", "preview failed: " + e.getMessage());
            tvScanTips.setText(R.string.camera_not_available);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            if (camera != null) {
                startPreview(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || scanned || decoder == null) {
            return;
        }
        decoding = true;
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false));
                decoding = false;
                if (text != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleResult(text);
                        }
                    });
                }
            }
        });
    }

    /**
     * Decodes the still image that stands in for the camera; large pictures are read scaled down.
     */
    private void decodeStill(File file) {
        if (scanned || isFinishing()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 2048) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        String text = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            text = decode(new RGBLuminanceSource(width, height, pixels));
        }
        if (text == null) {
            tvScanTips.setText(R.string.scan_qr_code_none);
        } else {
            handleResult(text);
        }
    }

    /** The text of the code in the frame, or null when it holds none. */
    private String decode(LuminanceSource source) {
        synchronized (reader) {
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                return result.getText();
            } catch (ReaderException e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }

    /** Hands the scanned text back to the caller under "result". */
    private void handleResult(String text) {
        if (scanned) {
            return;
        }
        scanned = true;
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", text);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
