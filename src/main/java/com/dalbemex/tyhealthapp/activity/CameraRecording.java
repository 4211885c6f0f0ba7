/*
 * Lets the user record a video and returns its path. onResume opens the camera through
 * CameraHelper or, failing that, looks up the file named by a system property, and it enables the
 * button only if one of the two is there. The preview is started by onResume or surfaceCreated,
 * whichever comes second. start creates the output file and a MediaRecorder on the unlocked
 * camera; stop either ends the recording or copies the property's file into the output, then sets
 * the result and finishes. onPause and the error paths call release, which hands the camera back
 * to the activity.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.camerademo.CameraHelper;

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
 * Records a video with the camera and returns it to the caller: RESULT_OK with the file's path in
 * the extra "VideoPath". The first tap starts recording, the second stops it. Where no camera is
 * available (as under Robolectric, the host here) the video file named by the system property
 * {@value #STAND_IN_VIDEO_PROPERTY} stands in for the recording and is copied as if recorded.
 */
public class CameraRecording extends BaseActivity implements SurfaceHolder.Callback {

    /** System property naming the video file that stands in for a missing camera. */
    public static final String STAND_IN_VIDEO_PROPERTY = "qinban.camera.video";

    private SurfaceView svRecording;
    private TextView tvRecordTips;
    private Button btnRecord;
    /**
     * Opened in onResume and released in onPause, so it is null while the activity is paused or
     * where CameraHelper finds no camera.
     */
    private Camera camera;
    /**
     * Non-null only between a successful start and release; with no camera it is never created.
     */
    private MediaRecorder recorder;
    /**
     * Set only while the preview surface exists; preview needs it, so a null value means the
     * preview waits for surfaceCreated.
     */
    private SurfaceHolder holder;
    /** The file standing in for the camera, when there is no camera. */
    private File standIn;
    /**
     * The file the current or last recording writes to; stop returns its path.
     */
    private File output;
    /**
     * Drives the button: it becomes true after start succeeds and false after stop, a failure or
     * onPause.
     */
    private boolean recording;

    @Override
    public int setLayout() {
        return R.layout.activity_camera_recording;
    }

    @Override
    public void findView() {
        svRecording = (SurfaceView) findViewById(R.id.svRecording);
        tvRecordTips = (TextView) findViewById(R.id.tvRecordTips);
        btnRecord = (Button) findViewById(R.id.btnRecord);
    }

    @Override
    public void setListener() {
        svRecording.getHolder().addCallback(this);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stop();
                } else {
                    start();
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.record_video));
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = CameraHelper.open();
        // Reset on each resume, so a file found earlier is not used once a camera is available.
        standIn = null;
        if (camera == null) {
            String path = System.getProperty(STAND_IN_VIDEO_PROPERTY);
            File file = TextUtils.isEmpty(path) ? null : new File(path);
            // Only an existing regular file counts; an unset or empty property, or a path to a
            // folder, leaves standIn null.
            standIn = file != null && file.isFile() ? file : null;
        }
        // With neither a camera nor a file, the tip shows and the button stays disabled, so start
        // cannot be reached.
        boolean usable = camera != null || standIn != null;
        tvRecordTips.setVisibility(usable ? View.GONE : View.VISIBLE);
        btnRecord.setEnabled(usable);
        // Both the camera and the surface are needed; if the surface arrives later, surfaceCreated
        // starts the preview instead.
        if (camera != null && holder != null) {
            preview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A recording cut off by pausing is dropped: the recorder is released without stop, and no
        // result is set.
        if (recording) {
            release();
            recording = false;
            btnRecord.setText(R.string.record_video_start);
        }
        if (camera != null) {
            // The camera is released on every pause and opened again in onResume, so it is not
            // held while the activity is in the background.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void preview() {
        try {
            // An unusable surface makes this throw IOException; the failure is only logged, and
            // the screen stays without a preview.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            LogUtils.e("CameraRecording", "preview failed: " + e.getMessage());
        }
    }

    private void start() {
        try {
            // The file is named before any recording begins, so in the no-camera case stop copies
            // into this same path.
            output = newVideoFile();
            if (camera != null) {
                // MediaRecorder.setCamera requires an unlocked camera; release locks it again.
                camera.unlock();
                recorder = new MediaRecorder();
                recorder.setCamera(camera);
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // setProfile sets the output format and encoders in one call, so it must follow
                // both sources and come before setOutputFile, prepare and start.
                recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
                recorder.setOutputFile(output.getAbsolutePath());
                recorder.setPreviewDisplay(holder.getSurface());
                recorder.prepare();
                recorder.start();
            }
            // Also reached with no camera, where nothing records and stop later copies the file
            // instead.
            recording = true;
            btnRecord.setText(R.string.record_video_stop);
        } catch (IOException | RuntimeException e) {
            release();
            failed(e);
        }
    }

    private void stop() {
        // Cleared before stopping, so even if stopping fails the next tap calls start.
        recording = false;
        btnRecord.setText(R.string.record_video_start);
        try {
            if (camera != null) {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // for example right after start; that case lands in the catch.
                recorder.stop();
                release();
            } else {
                // With no camera, the output receives a byte-for-byte copy of standIn.
                copy(standIn, output);
            }
            Intent data = new Intent();
            data.putExtra("VideoPath", output.getAbsolutePath());
            setResult(RESULT_OK, data);
            // Reached only after a successful stop or copy; after a failure the activity stays
            // open and no result is set.
            finish();
        } catch (IOException | RuntimeException e) {
            release();
            failed(e);
        }
    }

    private void release() {
        if (recorder != null) {
            // Reset, then release, frees the recorder; the camera is locked only when a recorder
            // existed, since only start unlocks it.
            recorder.reset();
            recorder.release();
            recorder = null;
            if (camera != null) camera.lock();
        }
    }

    private void failed(Exception e) {
        LogUtils.e("CameraRecording", "video not recorded: " + e.getMessage());
        ToastUtils.getInstance().showToast(getString(R.string.record_video_failed));
    }

    /** A new, empty video file in the app's movies folder, named by the time it is taken. */
    private File newVideoFile() throws IOException {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // getExternalFilesDir returns null when external storage is unavailable, so an internal
        // movies folder is used instead.
        if (dir == null) dir = new File(getFilesDir(), "movies");
        // A folder that neither exists nor can be created makes start fail through this
        // IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("no folder " + dir);
        // Locale.US keeps the digits ASCII, and the milliseconds give two recordings made in the
        // same second different names.
        return new File(dir, "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4");
    }

    private static void copy(File from, File to) throws IOException {
        // Opened before the try, so if opening the source fails there is nothing to close; if
        // opening the target fails, the source is still closed.
        InputStream in = new FileInputStream(from);
        OutputStream out = null;
        try {
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } finally {
            in.close();
            if (out != null) out.close();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        // Starts the preview when the surface arrives after onResume has already opened the
        // camera.
        if (camera != null) preview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that onResume does not try to preview on a surface that is gone.
        holder = null;
    }
}
