/*
 * Builds the header map sent with the rider app's API requests from stored login values, fixed app
 * metadata, the device IMEI and the last cached GPS fix. Everything is read fresh on each call, so
 * the headers match the shared preferences and cached location at that moment.
 */
package com.garlafen.dtdc.riderapp.network;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.models.CachedLocation;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.HashMap;
import java.util.Map;

public class HeaderGenerator {
    public static Map<String, String> createHeaderMap(Context context) {
        try {
            Map<String, String> headerMap = new HashMap<>();
            // Missing login values become empty strings, so the user-id, access-token and
            // organisation-id keys are present even before login.
            String userId = RiderUtils.getSharedPrefs(context).getString("USER_LOGIN_RIDER_ID", "");
            String accessToken = RiderUtils.getSharedPrefs(context).getString("ACCESS_TOKEN", "");
            String organisationId = RiderUtils.getSharedPrefs(context).getString("USER_LOGIN_ORG_ID", "");
            headerMap.put("user-id", userId);
            headerMap.put("access-token", accessToken);
            headerMap.put("x-app-type", "android");
            headerMap.put("x-app-flavor", "riderProdGeneric");
            headerMap.put("x-app-version", String.valueOf(RiderUtils.getAppVersionCode(context)));
            headerMap.put("Content-Type", "application/json");
            headerMap.put("organisation-id", organisationId);
            headerMap.put("Accept-Language", RiderUtils.getCurrentAppLocaleLanguage(context));
            headerMap.put("x-app-package-name", context.getPackageName());
            // Kept in its own try so that a failure reading the IMEI leaves out only the x-imei
            // header and not the whole map.
            try {
                headerMap.put("x-imei", RiderUtils.getDeviceImei(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            CachedLocation currentCachedLocation = GPSTrackerService.getCurrentCachedLocation(context);
            // A coordinate of exactly 0.0 counts as no fix: lat 12.97 with lng 0.0 adds none of
            // the three location headers.
            if (currentCachedLocation != null
                    && currentCachedLocation.getLat() != 0.0
                    && currentCachedLocation.getLng() != 0.0) {
                headerMap.put("x-location-lat", String.valueOf(currentCachedLocation.getLat()));
                headerMap.put("x-location-lng", String.valueOf(currentCachedLocation.getLng()));
                headerMap.put("x-location-accuracy", String.valueOf(currentCachedLocation.getAccuracy()));
            }
            return headerMap;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Reached only when building the map throws, so callers must handle a null result.
        return null;
    }
}
