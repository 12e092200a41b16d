// Stand-in for Crashlytics (com.crashlytics.android, Fabric SDK, not served here), written from the
// app's callers. Nothing is sent anywhere: once started through Fabric.with, the kit keeps the
// logged exceptions and log lines in memory (getInstance().getLoggedExceptions()/getLogs()).
package com.crashlytics.android;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private final List<Throwable> loggedExceptions = new CopyOnWriteArrayList<>();
    private final List<String> logs = new CopyOnWriteArrayList<>();

    public static Crashlytics getInstance() {
        Crashlytics crashlytics = Fabric.getKit(Crashlytics.class);
        if (crashlytics == null) {
            Log.w(TAG, "Crashlytics must be initialized by calling Fabric.with(Context) first");
        }
        return crashlytics;
    }

    public static void logException(Throwable throwable) {
        Crashlytics crashlytics = getInstance();
        if (crashlytics != null) {
            crashlytics.loggedExceptions.add(throwable);
        }
    }

    public static void log(String msg) {
        Crashlytics crashlytics = getInstance();
        if (crashlytics != null) {
            crashlytics.logs.add(msg);
        }
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, String.valueOf(tag), String.valueOf(msg));
        log(tag + " " + msg);
    }

    public List<Throwable> getLoggedExceptions() {
        return loggedExceptions;
    }

    public List<String> getLogs() {
        return logs;
    }
}
