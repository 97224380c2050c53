/*
 * Forwards each platform location update to MainPage.onPositionUpdate together with the current
 * used-satellite count. It clears MainPage.inCameraZone on every provider change, and also clears
 * the fix state when the provider is enabled or disabled.
 */
package com.bridatro.poll;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener {
    private MainPage page;
    
    GpsLocationListener(MainPage page) {
        this.page = page;
    }
    
    @Override
    public final void onLocationChanged(Location newLocation) {
        // getSpeed is in metres per second; multiplying by 3.6 gives km/h, truncated by the cast,
        // so 2.9 m/s gives 10.44 and then 10.
        int newSpeed = (int) (newLocation.getSpeed() * 3.6);
        double newLongitude = newLocation.getLongitude();
        double newLatitude = newLocation.getLatitude();
        double newBearing = newLocation.getBearing();
        long timestamp = newLocation.getTime();
        double newAltitude = newLocation.getAltitude();
        page.onPositionUpdate(page, MainPage.usedSatelliteCount,
                newSpeed, newLongitude, newLatitude, newBearing,
                newAltitude, timestamp);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        MainPage.clearGpsFixed();
        MainPage.inCameraZone = false;
    }

    @Override
    public final void onProviderEnabled(String provider) {
        // Enabling is handled exactly like disabling: either way the fix state starts over.
        MainPage.clearGpsFixed();
        MainPage.inCameraZone = false;
    }

    @Override
    public final void onStatusChanged(String provider, int status,
            Bundle extras) {
        MainPage.inCameraZone = false;
    }
}
