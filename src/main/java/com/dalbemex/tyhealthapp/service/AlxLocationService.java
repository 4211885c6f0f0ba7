package com.dalbemex.tyhealthapp.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * Finds where the phone is: on start it takes the last location that the system's providers know
 * (with the location permission), keeps it as {latitude, longitude} and posts EventMsg
 * Updatagpsloction, upon which the services home compares it with the work city.
 */
public class AlxLocationService extends Service {
    private static final String PREFS = "alx_location";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Location location = lastKnown(this);
        if (location != null) {
            getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("latitude", String.valueOf(location.getLatitude()))
                    .putString("longitude", String.valueOf(location.getLongitude()))
                    .apply();
        }
        EventBus.getDefault().post(new EventMsg(EventBusCode.Updatagpsloction));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private static Location lastKnown(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return best;
    }

    /** The location found last, {latitude, longitude}, or null while none was found. */
    public static double[] getOldLocation(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("latitude")) return null;
        return new double[]{Double.parseDouble(prefs.getString("latitude", "0")), Double.parseDouble(prefs.getString("longitude", "0"))};
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
