/*
 * Drives the fused provider in two asynchronous stages. init checks the permission, then asks the
 * settings client whether the device settings satisfy the request. Only on success does
 * startUpdates fetch the last known fix and register the updates callback on the main looper.
 * Settings failures split into a settings error, when the settings need a change, and a connection
 * failure for anything else. close removes the same callback object that startUpdates registered.
 */
package com.garlafen.dtdc.riderapp.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Location from the Play services fused provider. When Play services cannot be reached the
 * callback hears onConnectionFailed, and GPSTrackerService falls back to GPSDefault.
 */
public class GPSGoogleApi {

    public interface LocationCallback {
        void onLastKnowLocationFetch(Location lastLocation);

        void onLocationUpdate(Location location);

        void onLocationPermissionDenied();

        void onLocationSettingsError();

        void onConnectionFailed();
    }

    private final Context context;
    private final LocationCallback callback;
    private final LocationRequest locationRequest;
    private final FusedLocationProviderClient fusedClient;
    /**
     * Held in one field so that removeLocationUpdates in close matches the instance registered in
     * startUpdates; a fresh callback object there would never be removed.
     */
    private final com.google.android.gms.location.LocationCallback updates = new com.google.android.gms.location.LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // A batched result can hold several fixes; each one is forwarded in order, so one
            // result can fire onLocationUpdate more than once.
            for (Location location : locationResult.getLocations()) {
                callback.onLocationUpdate(location);
            }
        }
    };

    /**
     * interval is in milliseconds, as LocationRequest.setInterval expects.
     */
    public GPSGoogleApi(Context context, LocationCallback callback, long interval) {
        this.context = context;
        this.callback = callback;
        // The fastest interval is half the requested one, using long division: an interval of
        // 10000 ms allows fixes every 5000 ms, and 15001 gives 7500.
        this.locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(interval)
                .setFastestInterval(interval / 2);
        this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * Checks the device location settings against the request, then reports the last known fix
     * and starts the updates.
     */
    public void init() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onLocationPermissionDenied();
            return;
        }
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();
        // The check completes asynchronously: init returns before either listener fires, so
        // callers cannot assume updates have started.
        LocationServices.getSettingsClient(context).checkLocationSettings(settingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        startUpdates();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Failures that are not an ApiException carry no status code; they count
                        // as CommonStatusCodes.ERROR and take the connection-failure branch.
                        int status = e instanceof ApiException ? ((ApiException) e).getStatusCode() : CommonStatusCodes.ERROR;
                        // RESOLUTION_REQUIRED means the user could change the settings and
                        // SETTINGS_CHANGE_UNAVAILABLE means they cannot; both are reported as a
                        // settings error.
                        if (status == LocationSettingsStatusCodes.RESOLUTION_REQUIRED
                                || status == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                            callback.onLocationSettingsError();
                        } else {
                            callback.onConnectionFailed();
                        }
                    }
                });
    }

    private void startUpdates() {
        try {
            // The last-fix request and the updates start together, and nothing orders the last fix
            // before the first update. A null last fix, meaning no cached fix, is dropped.
            fusedClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        callback.onLastKnowLocationFetch(location);
                    }
                }
            });
            fusedClient.requestLocationUpdates(locationRequest, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            // The grant can be revoked after the check in init; the exception is logged and
            // reported as a denial.
            Crashlytics.logException(e);
            callback.onLocationPermissionDenied();
        }
    }

    public void close() {
        fusedClient.removeLocationUpdates(updates);
    }
}
