/*
 * Drives a connection attempt from start to finish. startDiscovery turns the adapter on if needed,
 * tries paired devices by name, and otherwise runs discovery. The receiver reacts to found
 * devices, to the end of discovery and to the adapter turning on. connect opens the RFCOMM socket
 * on a worker thread and posts success or failure back to the main thread, where the connection
 * state is written and the listener gets the socket. The connection state is static and so shared
 * by every instance, while the receiver belongs to one instance and stays registered until release
 * is called.
 */
package com.dalbemex.tyhealthapp.health.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/**
 * Finds and connects the multi-parameter meter over Bluetooth classic (serial port profile). A
 * paired meter is connected at once; otherwise discovery runs until one is found. Each step is
 * broadcast as "state_change" with the state name in "arg1": OPENING, OPENINGFILE, DISCOVERYING,
 * CONNECTING, CONNECTED, CONNECTFILE, DISCOVERYED (discovery ended without a meter).
 */
public class MyBluetoooth {
    /** Device names by the int "device" extra of a search. */
    public static final String[] DEVICE_NAMES = {"PC_300SNT"};
    /**
     * The standard Serial Port Profile UUID; connect asks the device for this service.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** Whether a meter is connected now. */
    public static boolean isConnected;
    /** 0 idle, 1 searching or connecting, 2 connected. */
    public static int bluStatus;
    private static BluetoothDevice conDevice;
    /**
     * Set by the main-thread result of connect and cleared by disconnect, which uses it to close
     * the socket later.
     */
    private static BluetoothSocket socket;

    /** Told when the socket to the meter is open. */
    public interface OnConnectedListener {
        void onConnected(BluetoothSocket socket);
    }

    private final Context context;
    private final OnConnectedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String wantedName;
    private boolean receiverRegistered;
    /**
     * True from connect until its result is posted. Cancelling discovery for a found meter raises
     * DISCOVERY_FINISHED, and this flag keeps that from being reported as DISCOVERYED while the
     * socket is still opening.
     */
    private boolean connecting;
    /**
     * Meter index waiting for the adapter to turn on; -1 means no wait, and the STATE_CHANGED
     * branch then ignores the broadcast.
     */
    private int pendingDevice = -1;

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && wantedName != null && wantedName.equalsIgnoreCase(device.getName()) && bluStatus == 1 && !isConnected) {
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    connect(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                if (!isConnected && conDevice == null && bluStatus == 1 && !connecting) {
                    bluStatus = 0;
                    sendState("DISCOVERYED");
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()) && pendingDevice >= 0) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    // Cleared before re-entering startDiscovery, so a later STATE_ON cannot start
                    // a second search. The adapter is enabled by now, so startDiscovery goes on to
                    // the search.
                    int d = pendingDevice;
                    pendingDevice = -1;
                    startDiscovery(d);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    pendingDevice = -1;
                    sendState("OPENINGFILE");
                }
            }
        }
    };

    public MyBluetoooth(Context context, OnConnectedListener listener) {
        // Only the application context is kept, so registering the receiver and sending broadcasts
        // don't depend on the caller's lifetime.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static BluetoothDevice getConDevice() {
        return conDevice;
    }

    /** Looks for the meter of the given kind (an index into DEVICE_NAMES). */
    public void startDiscovery(int device) {
        if (isConnected) {
            sendState("CONNECTED");
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            sendState("OPENINGFILE");
            return;
        }
        if (!adapter.isEnabled()) {
            sendState("OPENING");
            // The index is stored and the receiver registered before enable, so the STATE_ON
            // broadcast finds the index. If enable refuses at once, the wait is dropped and
            // OPENINGFILE is reported.
            pendingDevice = device;
            registerDiscoveryReceiver();
            if (!adapter.enable()) {
                pendingDevice = -1;
                sendState("OPENINGFILE");
            }
            return;
        }
        // An index outside the array falls back to 0, so device 5 or -1 searches for PC_300SNT.
        wantedName = DEVICE_NAMES[device >= 0 && device < DEVICE_NAMES.length ? device : 0];
        bluStatus = 1;
        // A paired meter with a matching name is connected at once, the first match winning, and
        // discovery is skipped.
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice d : bonded) {
                if (wantedName.equalsIgnoreCase(d.getName())) {
                    connect(d);
                    return;
                }
            }
        }
        registerDiscoveryReceiver();
        sendState("DISCOVERYING");
        // A discovery that is already running is reused rather than restarted.
        if (!adapter.isDiscovering()) adapter.startDiscovery();
    }

    public void stopDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) adapter.cancelDiscovery();
        // bluStatus stays 2 while connected, so stopping a search never hides a live connection.
        if (!isConnected) bluStatus = 0;
    }

    private void connect(final BluetoothDevice device) {
        connecting = true;
        sendState("CONNECTING");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    try {
                        s.connect();
                    } catch (IOException e) {
                        // A socket whose connect failed is closed, then the error is rethrown so
                        // the outer catch reports CONNECTFILE. An error from
                        // createRfcommSocketToServiceRecord ends there too.
                        try {
                            s.close();
                        } catch (IOException ignored) {
                        }
                        throw e;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            connecting = false;
                            socket = s;
                            conDevice = device;
                            isConnected = true;
                            bluStatus = 2;
                            // The listener gets the socket after the static state already says
                            // connected and before CONNECTED is broadcast.
                            listener.onConnected(s);
                            sendState("CONNECTED");
                        }
                    });
                } catch (IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            connecting = false;
                            bluStatus = 0;
                            sendState("CONNECTFILE");
                        }
                    });
                }
            }
        }, "MyBluetooothConnect").start();
    }

    /** Closes the connection and forgets the device. */
    public void disconnect() {
        // Discovery is stopped first. Its bluStatus reset only applies when not connected, so the
        // resets below cover the connected case.
        stopDiscovery();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        conDevice = null;
        isConnected = false;
        bluStatus = 0;
    }

    private void registerDiscoveryReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(discoveryReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Only unregisters the receiver; an open connection stays open, and its state stays in the
     * static fields.
     */
    public void release() {
        if (receiverRegistered) {
            context.unregisterReceiver(discoveryReceiver);
            receiverRegistered = false;
        }
    }

    private void sendState(String state) {
        context.sendBroadcast(new Intent("state_change").putExtra("arg1", state));
    }
}
