package com.garlafen.dtdc.riderapp;

import android.support.v4.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's own Application, with what Robolectric (its host here) leaves out and a device
 * provides: a native library directory, which Fresco's SoLoader reads in onCreate, and a fresh
 * process, where FileProvider has not yet cached the storage roots of an earlier test.
 */
public class TestRiderApplication extends RiderApplication {
    @Override
    public void onCreate() {
        File libs = new File(getCacheDir(), "lib");
        // The result is ignored because the directory may already exist.
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        // The roots are cleared before the app's own onCreate runs, so they are resolved afresh.
        forgetFileProviderRoots();
        super.onCreate();
    }

    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails app creation instead of passing silently.
            throw new IllegalStateException(e);
        }
    }
}
