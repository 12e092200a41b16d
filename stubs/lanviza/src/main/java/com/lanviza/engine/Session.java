// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanviza.session.EventRecorder;
import com.lanviza.transport.api.ApiClient;
import com.lanviza.transport.json.JsonObject;

import org.json.JSONObject;

import java.util.Locale;

/**
 * One recording session of the host app: who records it, where events go and what it reports
 * about the app and device.
 */
public class Session {
    private final Context context;
    private final String appToken;
    private final EventRecorder eventRecorder = new EventRecorder();
    private final EventQueue eventQueue = new EventQueue();
    private final JSONObject data = new JsonObject();

    public Session(Context context, String appToken) {
        this.context = context;
        this.appToken = appToken;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getAppId() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public JSONObject getData() {
        return data;
    }

    public boolean isStarted() {
        return eventRecorder.isActive();
    }

    public EventRecorder getEventRecorder() {
        return eventRecorder;
    }

    public ApiClient getApiClient() {
        return eventRecorder.getApiClient();
    }

    public EventQueue getEventQueue() {
        return eventQueue;
    }
}
