package com.garlafen.dtdc.riderapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.crashlytics.android.Crashlytics;

/**
 * Camera checks made before a photo is taken.
 */
public class CameraUtils {

    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * True when a camera can be opened right now; another app holding it, or no camera at all,
     * gives false.
     */
    public static boolean isCameraAvailable() {
        Camera camera = null;
        try {
            // Returns null when there is no back-facing camera; throws when the camera is in use.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        } finally {
            if (camera != null) {
                // Released at once so the caller can open the camera itself.
                camera.release();
            }
        }
    }
}
