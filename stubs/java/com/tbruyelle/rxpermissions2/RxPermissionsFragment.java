/*
 * Stands in for RxPermissions' headless fragment (com.tbruyelle.rxpermissions2), which no registry
 * serves. Working replacement: it asks the platform for permissions and hands each answer back.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.util.SparseArray;

/**
 * Headless fragment that makes the platform's permission requests, so the answers come back to
 * it and not to the activity.
 */
public class RxPermissionsFragment extends Fragment {

    /** Receives the platform's answer to one request. */
    interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<Callback> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    public RxPermissionsFragment() {
    }

    void request(String[] permissions, Callback callback) {
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode % 0xff + 1;
        pending.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = pending.get(requestCode);
        pending.remove(requestCode);
        if (callback != null) {
            callback.onResult(permissions, grantResults);
        }
    }
}
