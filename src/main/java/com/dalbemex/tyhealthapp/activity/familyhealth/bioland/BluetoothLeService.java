package com.dalbemex.tyhealthapp.activity.familyhealth.bioland;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The Bluetooth LE link of the glucose and blood-pressure meters; it works as the app's
 * BluetoothLeService and hands the bioland screens its own binder.
 */
public class BluetoothLeService extends com.dalbemex.tyhealthapp.service.BluetoothLeService {

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
