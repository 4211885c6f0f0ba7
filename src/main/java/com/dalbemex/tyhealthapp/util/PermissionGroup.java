package com.dalbemex.tyhealthapp.util;

import android.Manifest;

/**
 * The runtime permissions that the screens ask for, singly (PERMISSION_*) and by task
 * (PERMISSIONS_*).
 */
public class PermissionGroup {

    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String PERMISSION_READ_CONTACTS = Manifest.permission.READ_CONTACTS;

    /** Taking a photo: the camera. */
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    /** Taking a photo and keeping it: camera and storage. */
    public static final String[] PERMISSIONS_CAMERACAPTURE = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Recording a video: camera, microphone and storage. */
    public static final String[] PERMISSIONS_CAMERARECORDING = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Recording voice: microphone and storage. */
    public static final String[] PERMISSIONS_AUDIO = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Finding measuring devices: Bluetooth needs the location permission to scan. */
    public static final String[] PERMISSIONS_BLUETOOTH = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /** What the app asks for at its start. */
    public static final String[] PERMISSIONS_ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};
}
