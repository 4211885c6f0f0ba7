package com.dalbemex.tyhealthapp.util.locationtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Gets the device's position from the platform's LocationManager for a MyLocationListener: first
 * the last known position of the GPS or network provider, then every new fix, until
 * removeLocationUpdatesListener. The caller checks the location permission before initLocation.
 */
public class LocationHelper {

    /** Fixes at most every 2 s or 10 m. */
    private static final long MIN_TIME_MS = 2000;
    private static final float MIN_DISTANCE_M = 10;

    private final LocationManager locationManager;
    private LocationListener locationListener;

    public LocationHelper(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Reports the last known position, then asks every enabled provider for new fixes. */
    @SuppressLint("MissingPermission")
    public void initLocation(final MyLocationListener listener) {
        if (locationManager == null) {
            return;
        }
        removeLocationUpdatesListener();
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    listener.updateLastLocation(last);
                    break;
                }
            }
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.updateLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.updateStatus(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, locationListener, Looper.getMainLooper());
            }
        }
    }

    /** Stops the fixes; the listener hears nothing more. */
    public void removeLocationUpdatesListener() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }
}
