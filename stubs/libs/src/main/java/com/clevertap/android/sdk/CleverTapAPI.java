// Stand-in for CleverTap's CleverTapAPI (clevertap-android-sdk 3.x API, not served here), written
// from the app's callers. Nothing is sent anywhere: pushed events and profile properties are kept
// in memory on the instance of the running application.
package com.clevertap.android.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.Arrays;

public class CleverTapAPI {

    private static CleverTapAPI instance;

    private final Context context;
    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();

    private CleverTapAPI(Context context) {
        this.context = context;
    }

    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            PackageInfo info = readPackageInfo(appContext);
            Bundle metaData = info == null ? null : info.applicationInfo.metaData;
            if (metaData == null || metaData.get("CLEVERTAP_ACCOUNT_ID") == null
                    || metaData.get("CLEVERTAP_TOKEN") == null) {
                throw new CleverTapMetaDataNotFoundException("CLEVERTAP_ACCOUNT_ID and CLEVERTAP_TOKEN meta-data are required");
            }
            if (info.requestedPermissions == null
                    || !Arrays.asList(info.requestedPermissions).contains(Manifest.permission.INTERNET)) {
                throw new CleverTapPermissionsNotSatisfied("Permission required: " + Manifest.permission.INTERNET);
            }
            instance = new CleverTapAPI(appContext);
        }
        return instance;
    }

    static synchronized CleverTapAPI getInstanceIfCreated(Context appContext) {
        return instance != null && instance.context == appContext ? instance : null;
    }

    private static PackageInfo readPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
