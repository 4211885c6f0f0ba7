/*
 * Owns one MyBluetoooth for the service's lifetime and drives it from broadcasts. When the
 * connection opens, it wraps the socket streams in a DeviceReader whose callbacks go to
 * StaticReceive. The reader and the four listener slots are static, so they survive the service,
 * and StaticReceive reaches the listeners through dispatch. Destroying the service stops a search
 * but leaves an open connection and its reader running; only disconnect or Bluetooth turning off
 * closes them.
 */
package com.dalbemex.tyhealthapp.health.recvdata;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import com.creative.base.DeviceReader;
import com.dalbemex.tyhealthapp.health.bluetooth.MyBluetoooth;

import java.io.IOException;

/**
 * Keeps the link to the multi-parameter meter while measuring screens are open. It answers the
 * broadcasts "startDiscovery" (int "device": which meter), "stopDiscovery" and "disconnect"; when
 * the meter is connected it reads it through the device SDK into StaticReceive, which hands each
 * reading to the listeners set here (on the main thread). Bluetooth turning off is broadcast as
 * "bluetooth_off".
 */
public class ReceiveService extends Service {

    public interface OnSpoDataCallBackListener {
        void onSpoDataCallBack(int what, int arg1, Object obj, Bundle mData);
    }

    public interface OnEcgDataCallBackListener {
        void onEcgDataCallBack(int what, int arg1, int arg2, Object obj, Bundle bundle);
    }

    public interface OnGluDataCallBackListener {
        void onGluDataCallBack(int what, int arg1, int arg2, Object obj, Bundle mData);
    }

    public interface OnNipDataCallBackListener {
        void onNipDataCallBack(int what, int arg1, int arg2, Object obj, Bundle mData);
    }

    /**
     * Each slot holds one listener at most: setting another replaces it, and null turns that kind
     * off.
     */
    private static OnSpoDataCallBackListener spoListener;
    private static OnEcgDataCallBackListener ecgListener;
    private static OnGluDataCallBackListener gluListener;
    private static OnNipDataCallBackListener nipListener;
    /** The reader of the connected meter; it outlives the service while the meter stays connected. */
    private static DeviceReader reader;

    public static void setOnSpoDataCallBackListener(OnSpoDataCallBackListener listener) {
        spoListener = listener;
    }

    public static void setOnEcgDataCallBackListener(OnEcgDataCallBackListener listener) {
        ecgListener = listener;
    }

    public static void setOnGluDataCallBackListener(OnGluDataCallBackListener listener) {
        gluListener = listener;
    }

    public static void setOnNipDataCallBackListener(OnNipDataCallBackListener listener) {
        nipListener = listener;
    }

    /** Hands one reading to every listener that is set. */
    static void dispatch(int what, int arg1, int arg2, Object obj, Bundle data) {
        // Every listener that is set gets every reading, whatever its code; the SpO2 listener is
        // not given arg2.
        if (spoListener != null) spoListener.onSpoDataCallBack(what, arg1, obj, data);
        if (ecgListener != null) ecgListener.onEcgDataCallBack(what, arg1, arg2, obj, data);
        if (gluListener != null) gluListener.onGluDataCallBack(what, arg1, arg2, obj, data);
        if (nipListener != null) nipListener.onNipDataCallBack(what, arg1, arg2, obj, data);
    }

    private MyBluetoooth myBluetoooth;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("startDiscovery".equals(action)) {
                // A missing device extra picks meter 0.
                myBluetoooth.startDiscovery(intent.getIntExtra("device", 0));
            } else if ("stopDiscovery".equals(action)) {
                myBluetoooth.stopDiscovery();
            } else if ("disconnect".equals(action)) {
                // The reader is closed before the socket it reads from.
                closeReader();
                myBluetoooth.disconnect();
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Only STATE_OFF matters; the default 0 never matches it.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
                    closeReader();
                    myBluetoooth.disconnect();
                    sendBroadcast(new Intent("bluetooth_off"));
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        myBluetoooth = new MyBluetoooth(this, new MyBluetoooth.OnConnectedListener() {
            @Override
            public void onConnected(BluetoothSocket socket) {
                // A reader left from an earlier connection is closed first, so at most one reader
                // runs.
                closeReader();
                try {
                    reader = new DeviceReader(socket.getInputStream(), socket.getOutputStream(), new StaticReceive());
                    reader.Start();
                } catch (IOException e) {
                    myBluetoooth.disconnect();
                    // A socket whose streams can't be opened is dropped, and the failure is
                    // reported like a failed connect.
                    sendBroadcast(new Intent("state_change").putExtra("arg1", "CONNECTFILE"));
                }
            }
        });
        IntentFilter filter = new IntentFilter("startDiscovery");
        filter.addAction("stopDiscovery");
        filter.addAction("disconnect");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(receiver, filter);
    }

    private static void closeReader() {
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        myBluetoooth.release();
        // A live connection keeps the static reader and socket open past the service; only a
        // search in progress is stopped.
        if (!MyBluetoooth.isConnected) {
            myBluetoooth.stopDiscovery();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
