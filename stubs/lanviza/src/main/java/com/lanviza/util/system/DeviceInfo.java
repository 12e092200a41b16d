// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.util.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DeviceInfo {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * -1 when the package is not installed.
     */
    public static int getVersionCode(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
