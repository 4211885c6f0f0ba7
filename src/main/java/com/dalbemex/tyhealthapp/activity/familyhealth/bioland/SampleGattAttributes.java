package com.dalbemex.tyhealthapp.activity.familyhealth.bioland;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.dalbemex.tyhealthapp.service.BluetoothLeService;

/**
 * Sends a command frame to a bioland meter.
 */
public class SampleGattAttributes {

    /** Writes the bytes to the meter's writable characteristic; false when not connected. */
    public static boolean sendMessage(BluetoothGatt gatt, byte[] data) {
        BluetoothGattCharacteristic c = BluetoothLeService.findWritable(gatt);
        if (c == null) return false;
        c.setValue(data);
        return gatt.writeCharacteristic(c);
    }
}
