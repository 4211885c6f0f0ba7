package com.dalbemex.tyhealthapp.util.camerademo;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the camera and returns it to the caller: RESULT_OK with the JPEG file's Uri
 * as the result's data. Where no camera is available the still image named by
 * {@link CameraHelper#STILL_IMAGE_PROPERTY} is shown as the camera's view, and taking the photo
 * stores a copy of it.
 */
public class TakePhoteActivity extends BaseActivity implements SurfaceHolder.Callback {

    private SurfaceView svPreview;
    private ImageView ivStill;
    private TextView tvCameraTips;
    private Button btnTakePhoto;
    /**
     * Open only between onResume and onPause; null means the still-image path or no capture at
     * all.
     */
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume starts the preview only when it
     * is true, and otherwise surfaceCreated does it once the surface exists.
     */
    private boolean hasSurface;
    /** The file standing in for the camera, when there is no camera. */
    private File still;
    /** True while a picture is being taken, so a second tap does nothing. */
    private boolean taking;

    @Override
    public int setLayout() {
        return R.layout.activity_take_photo;
    }

    @Override
    public void findView() {
        svPreview = (SurfaceView) findViewById(R.id.svPreview);
        ivStill = (ImageView) findViewById(R.id.ivStill);
        tvCameraTips = (TextView) findViewById(R.id.tvCameraTips);
        btnTakePhoto = (Button) findViewById(R.id.btnTakePhoto);
    }

    @Override
    public void setListener() {
        svPreview.getHolder().addCallback(this);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.take_photo));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here so a capture cut short by leaving the screen does not keep taps ignored on
        // return.
        taking = false;
        camera = CameraHelper.open();
        if (camera != null) {
            // Cleared so takePhoto uses the camera rather than a still image found on an earlier
            // resume.
            still = null;
            ivStill.setVisibility(View.GONE);
            tvCameraTips.setVisibility(View.GONE);
            // Without a surface there is nothing to draw the preview on; surfaceCreated will start
            // it instead.
            if (hasSurface) {
                startPreview(svPreview.getHolder());
            }
            return;
        }
        still = CameraHelper.stillImage();
        if (still != null) {
            ivStill.setVisibility(View.VISIBLE);
            ivStill.setImageURI(Uri.fromFile(still));
            tvCameraTips.setVisibility(View.GONE);
        } else {
            ivStill.setVisibility(View.GONE);
            tvCameraTips.setVisibility(View.VISIBLE);
        }
        // With neither a camera nor a still image the tips are shown and the button is off, so
        // takePhoto cannot be reached.
        btnTakePhoto.setEnabled(still != null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released so the camera is free while the screen is hidden; onResume opens it again, and
        // the null keeps later calls from using a released camera.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // Any failure, including a surface the camera rejects, disables the button and shows
            // the tips rather than leaving a blank preview that could still be tapped.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            btnTakePhoto.setEnabled(true);
        } catch (Exception e) {
            LogUtils.e("TakePhoteActivity", "preview failed: " + e.getMessage());
            btnTakePhoto.setEnabled(false);
            tvCameraTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated callback setting the preview display twice.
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
        // Reset so that the next surfaceCreated, after the surface is rebuilt, starts the preview
        // again.
        hasSurface = false;
    }

    private void takePhoto() {
        // A second tap while the first capture is still saving is ignored; the flag is reset only
        // by failed or onResume, because success finishes the activity.
        if (taking) {
            return;
        }
        taking = true;
        if (camera != null) {
            // The third callback of takePicture receives the JPEG bytes, which are written as they
            // are; Android stops the preview after a capture, which is why failed restarts it.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    try {
                        File file = newPhotoFile();
                        OutputStream out = new FileOutputStream(file);
                        // Closing in finally releases the file even when the write throws; the
                        // IOException then reaches failed.
                        try {
                            out.write(data);
                        } finally {
                            out.close();
                        }
                        returnPhoto(file);
                    } catch (IOException e) {
                        failed(e);
                    }
                }
            });
        } else if (still != null) {
            try {
                File file = newPhotoFile();
                InputStream in = new FileInputStream(still);
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    // Ends at end of file, where read returns -1.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    // Null when opening the output failed, in which case only the input needs
                    // closing.
                    if (out != null) {
                        out.close();
                    }
                }
                returnPhoto(file);
            } catch (IOException e) {
                failed(e);
            }
        }
    }

    /** A new, empty JPEG file in the app's pictures folder, named by the time it is taken. */
    private File newPhotoFile() throws IOException {
        // Null when external storage is unavailable; the photo then goes to a pictures folder
        // inside the app's private files.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), "pictures");
        }
        // An existing folder passes; otherwise mkdirs must succeed, and if it doesn't the
        // IOException sends the tap to failed.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no folder " + dir);
        }
        // Milliseconds are part of the name so two photos taken in the same second still get
        // distinct files; Locale.US keeps the digits ASCII whatever the device language.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    private void returnPhoto(File file) {
        Intent data = new Intent();
        // A file Uri, so a caller can read the stored path straight from getPath.
        data.setData(Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }

    private void failed(IOException e) {
        LogUtils.e("TakePhoteActivity", "photo not saved: " + e.getMessage());
        ToastUtils.getInstance().showToast(getString(R.string.photo_save_failed));
        // Lets the user tap again after the failure; the preview is restarted because takePicture
        // stopped it.
        taking = false;
        if (camera != null) {
            camera.startPreview();
        }
    }
}
