/*
 * Wraps LocationManager behind a callback. start checks the fine-location permission, walks the
 * GPS provider and then the network provider, and keeps the newest last-known fix among the
 * enabled ones. It also registers this object for updates from each enabled provider, delivered on
 * the main looper. close unregisters this object from every provider at once.
 */
package com.garlafen.dtdc.riderapp.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.crashlytics.android.Crashlytics;

/**
 * Location from the platform LocationManager, through the GPS and network providers that are
 * switched on.
 */
public class GPSDefault implements LocationListener {

    public interface LocationCallback {
        void onLastKnowLocationFetch(Location lastLocation);

        void onLocationUpdate(Location location);

        void onLocationPermissionDenied();

        void onLocationSettingsError();

        void onConnectionFailed();
    }

    /**
     * This order decides ties: only a strictly newer fix replaces the kept one, so when both fixes
     * have the same time, the GPS fix wins.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationCallback callback;
    private final LocationManager locationManager;

    public GPSDefault(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Reports the freshest last known fix, then a fix at most every interval ms and only after a
     * move of minDistance metres.
     */
    public void start(long interval, float minDistance) {
        // A missing grant is reported before any LocationManager call is made.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onLocationPermissionDenied();
            return;
        }
        try {
            Location lastLocation = null;
            boolean anyEnabled = false;
            for (String provider : PROVIDERS) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                anyEnabled = true;
                Location known = locationManager.getLastKnownLocation(provider);
                // Example: a GPS fix at time 1000 and a network fix at 1500 report the network
                // fix; if the network fix were also at 1000, the GPS fix would stay.
                if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                    lastLocation = known;
                }
                // Updates are requested for each enabled provider, so with both on,
                // onLocationUpdate fires for fixes from either one.
                locationManager.requestLocationUpdates(provider, interval, minDistance, this, Looper.getMainLooper());
            }
            // With no provider on, only the settings error is reported. With providers on but no
            // cached fix, nothing is reported until the first update arrives.
            if (!anyEnabled) {
                callback.onLocationSettingsError();
            } else if (lastLocation != null) {
                callback.onLastKnowLocationFetch(lastLocation);
            }
        } catch (SecurityException e) {
            // The grant can be revoked between the check and these calls; the exception is logged
            // and reported as a denial.
            Crashlytics.logException(e);
            callback.onLocationPermissionDenied();
        }
    }

    public void close() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        callback.onLocationUpdate(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Either provider turning off raises a settings error, even if the other is still
        // delivering fixes.
        callback.onLocationSettingsError();
    }

    /**
     * Does nothing: a provider that was off during start has no request registered, so start must
     * run again to get its fixes.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
