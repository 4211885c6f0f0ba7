/*
 * Wraps one GATT connection to a device and hands itself to clients through LocalBinder. connect
 * opens the link, and the callback answers a connection by discovering services. It then turns on
 * notify or indicate for each characteristic that offers them, one descriptor write at a time,
 * with each next write started from onDescriptorWrite through mNotifyQueue. Read or notified
 * values become ACTION_DATA_AVAILABLE broadcasts, and connection changes become their own
 * broadcasts. disconnect keeps the GATT object for a later connect to the same address, while
 * close, also run when clients unbind, releases it.
 */
package com.dalbemex.tyhealthapp.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * Bluetooth LE link to a measuring device (the body scale). It connects GATT to an address,
 * enables notifications on the device's characteristics and broadcasts what happens:
 * ACTION_GATT_CONNECTED, ACTION_DATA_CONNECTING, ACTION_GATT_DISCONNECTED,
 * ACTION_GATT_SERVICES_DISCOVERED, and ACTION_DATA_AVAILABLE with the bytes a notification carried
 * (EXTRA_BYTES and EXTRA_NOTIFY_DATA) and their hex text (EXTRA_DATA). WriteValue sends bytes to
 * the first writable characteristic.
 */
public class BluetoothLeService extends Service {
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_CONNECTING = "com.example.bluetooth.le.ACTION_DATA_CONNECTING";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
    public static final String EXTRA_BYTES = "com.example.bluetooth.le.EXTRA_BYTES";
    public static final String EXTRA_NOTIFY_DATA = "com.example.bluetooth.le.EXTRA_NOTIFY_DATA";
    /**
     * The standard Client Characteristic Configuration descriptor, whose value switches a
     * characteristic's notifications or indications on or off on the device.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Lets a client bound in the same process call this service's methods directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    protected BluetoothGatt mBluetoothGatt;
    private String mBluetoothDeviceAddress;
    /**
     * Characteristics still waiting for their notifications to be enabled. The queue exists
     * because a GATT client can have only one descriptor write in flight, so the next is started
     * only from onDescriptorWrite.
     */
    private final Queue<BluetoothGattCharacteristic> mNotifyQueue = new LinkedList<>();

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(new Intent(ACTION_GATT_CONNECTED));
                // Discovery must finish before any characteristic can be found; its result arrives
                // in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Rediscovery on a later connection starts the chain over instead of appending to
                // what is left.
                mNotifyQueue.clear();
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        if ((c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                            mNotifyQueue.add(c);
                        }
                    }
                }
                enableNextNotification();
                // Sent right after the first descriptor write is issued, while the rest of the
                // chain is still running.
                broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Runs whatever the status and for every descriptor write, so a failed write still
            // moves the chain on.
            enableNextNotification();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) dataAvailable(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            dataAvailable(characteristic.getValue());
        }
    };

    /**
     * A characteristic without the configuration descriptor gets only the local switch, which
     * writes nothing and brings no callback, so the loop goes straight on. It returns after the
     * first one that started a write.
     */
    private void enableNextNotification() {
        BluetoothGattCharacteristic c;
        while ((c = mNotifyQueue.poll()) != null) {
            setCharacteristicNotification(c, true);
            if (c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG) != null) return;
        }
    }

    private void dataAvailable(byte[] data) {
        if (data == null) return;
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, bytesToHexString(data));
        intent.putExtra(EXTRA_BYTES, data);
        // The same bytes go under two keys, so receivers may read either one.
        intent.putExtra(EXTRA_NOTIFY_DATA, data);
        broadcast(intent);
    }

    private void broadcast(Intent intent) {
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Runs once every client has unbound, so the link does not outlive its users.
        close();
        return super.onUnbind(intent);
    }

    /** False when the phone has no Bluetooth. */
    public boolean initialize() {
        if (mBluetoothAdapter == null) mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null;
    }

    /** Starts connecting to the device at the address; false when that can't start. */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) return false;
        // The same device with a GATT object still held is reconnected through that object instead
        // of opening another.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            broadcast(new Intent(ACTION_DATA_CONNECTING));
            return mBluetoothGatt.connect();
        }
        BluetoothDevice device;
        try {
            device = mBluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Only one GATT object is kept, so the old one is released before a new one replaces it.
        if (mBluetoothGatt != null) mBluetoothGatt.close();
        // autoConnect false asks for a direct connection attempt now, rather than waiting for the
        // device to come in range.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        broadcast(new Intent(ACTION_DATA_CONNECTING));
        // connectGatt can return null, in which case the address is still remembered but the
        // result is false.
        return mBluetoothGatt != null;
    }

    public BluetoothGatt getGatt() {
        return mBluetoothGatt;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) mBluetoothGatt.disconnect();
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // Forgetting the address makes the next connect build a fresh GATT object.
        mBluetoothDeviceAddress = null;
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null) return;
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            // A characteristic offering both notify and indicate gets notifications; one offering
            // only indicate gets indications.
            byte[] enableValue = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            descriptor.setValue(enabled ? enableValue : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /** Writes the bytes to the first writable characteristic; false when there is none. */
    public boolean WriteValue(byte[] value) {
        BluetoothGattCharacteristic c = findWritable(mBluetoothGatt);
        if (c == null) return false;
        c.setValue(value);
        // True only means the write was started. Its outcome would arrive in
        // onCharacteristicWrite, which the callback does not override.
        return mBluetoothGatt.writeCharacteristic(c);
    }

    /** The first characteristic of the gatt's services that can be written, or null. */
    public static BluetoothGattCharacteristic findWritable(BluetoothGatt gatt) {
        if (gatt == null) return null;
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                // The first match in service order wins, with or without a write response.
                if ((c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Upper-case hex, bytes separated by spaces: {0xac, 0x02} gives "AC 02". */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) sb.append(' ');
            // Formatter treats a negative byte as unsigned for %X, so (byte) 0xAC prints as "AC".
            // An empty array gives "".
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
