package com.dalbemex.tyhealthapp.util.camerademo;

import android.hardware.Camera;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/**
 * The camera of the scan and photo screens. The device's first camera is used when one opens;
 * where none is available (as under Robolectric, the host here) a still image file stands in for
 * it, named by the system property {@value #STILL_IMAGE_PROPERTY}, and is read as if it were the
 * camera's frame.
 */
public final class CameraHelper {

    /** System property naming the image file that stands in for a missing camera. */
    public static final String STILL_IMAGE_PROPERTY = "qinban.camera.image";

    private CameraHelper() {
    }

    /**
     * Opens the first camera, turned for a portrait screen and focusing continuously where it
     * can; null when the device has no camera or it can't be opened.
     */
    public static Camera open() {
        Camera camera = null;
        try {
            if (Camera.getNumberOfCameras() == 0) {
                return null;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(0, info);
            camera = Camera.open(0);
            if (camera == null) {
                return null;
            }
            camera.setDisplayOrientation(info.orientation);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(info.orientation);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            return camera;
        } catch (RuntimeException e) {
            if (camera != null) {
                camera.release();
            }
            return null;
        }
    }

    /** The still image that stands in for the camera, or null when the setting names no readable file. */
    public static File stillImage() {
        String path = System.getProperty(STILL_IMAGE_PROPERTY);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() ? file : null;
    }

    /** The bytes of the still image that stands in for the camera, or null when there is none. */
    public static byte[] stillBytes() {
        File still = stillImage();
        try {
            return still == null ? null : java.nio.file.Files.readAllBytes(still.toPath());
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
