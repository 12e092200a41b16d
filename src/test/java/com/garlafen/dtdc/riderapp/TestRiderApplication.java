package com.garlafen.dtdc.riderapp;

import java.io.File;

/**
 * The app's own Application, with the one thing Robolectric (its host here) leaves out and a
 * device provides: a native library directory, which Fresco's SoLoader reads in onCreate.
 */
public class TestRiderApplication extends RiderApplication {
    @Override
    public void onCreate() {
        File libs = new File(getCacheDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
