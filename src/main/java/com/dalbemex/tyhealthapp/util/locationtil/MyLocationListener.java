/*
 * Defines a callback interface whose four methods receive new location fixes, provider status
 * changes, a last known location and GPS status updates.
 */
package com.dalbemex.tyhealthapp.util.locationtil;

import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;

public interface MyLocationListener {
    public void updateLocation(Location location);
    public void updateStatus(String provider, int status, Bundle extras);
    public void updateLastLocation(Location location);
    public void updateGpsStatus(GpsStatus status);
}
