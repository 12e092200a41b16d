/*
 * Assembles the parameters of a session request in two stages. create() captures fixed app, device
 * and session fields into a private map, and buildRequest() starts each request from that map
 * before adding per-call values: start time, debug state, identify JSON, time spent in the
 * background, custom data and a JSON options string. getParams hands out a copy, so callers cannot
 * change the captured fields.
 */
package com.lanviza.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanviza.Options;
import com.lanviza.engine.Session;
import com.lanviza.transport.json.JsonObject;
import com.lanviza.transport.api.Debug;
import com.lanviza.util.PathUtils;
import com.lanviza.util.system.DeviceInfo;
import com.lanviza.util.system.NetworkUtils;
import com.lanviza.util.recording.RecordingInfo;
import com.lanviza.library.http.HttpParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SessionRequestBuilder {
    private final Map<String, String> params;

    /**
     * Private, so instances come only from create, which fills the map.
     */
    private SessionRequestBuilder() {
        params = new HashMap<>();
    }

    /**
     * Values are stored as strings: the protocol version is fixed at "2" and Wi-Fi state becomes
     * "1" or "0". Version code, permissions and device name are added only when their inputs are
     * non-null; other values go into the HashMap even if null.
     */
    public static SessionRequestBuilder create(Context context, String apiKey, Session session, PackageManager packageManager, Set<String> permissions, String sessionId) {
        SessionRequestBuilder builder = new SessionRequestBuilder();
        builder.params.put(PathUtils.Keys.API_KEY, apiKey);
        builder.params.put(PathUtils.Keys.SESSION_ID, sessionId);
        builder.params.put(PathUtils.Keys.PROTOCOL_VERSION, String.valueOf(2));
        builder.params.put(PathUtils.Keys.APP_TOKEN, session.getAppToken());
        builder.params.put(PathUtils.Keys.APP_ID, session.getAppId());
        builder.params.put(PathUtils.Keys.APP_VERSION, session.getAppVersion());
        builder.params.put(PathUtils.Keys.DEVICE_MODEL, session.getDeviceModel());
        builder.params.put(PathUtils.Keys.OS_VERSION, session.getOsVersion());
        builder.params.put(PathUtils.Keys.LOCALE, session.getLocale());
        builder.params.put(PathUtils.Keys.IS_WIFI, NetworkUtils.isWifi(context) ? "1" : "0");
        builder.params.put(PathUtils.Keys.DATA, session.getData().toString());
        builder.params.put(PathUtils.Keys.DEVICE_ID, DeviceInfo.getDeviceId(context));

        if (packageManager != null) {
            String packageName = DeviceInfo.getPackageName(context);
            builder.params.put(PathUtils.Keys.VERSION_CODE, String.valueOf(DeviceInfo.getVersionCode(packageManager, packageName)));
        }

        if (permissions != null) {
            // Joined in the set's iteration order, for example {CAMERA, INTERNET} gives
            // "CAMERA,INTERNET".
            String permString = TextUtils.join(",", permissions);
            builder.params.put(PathUtils.Keys.PERMISSIONS, permString);
        }

        String deviceName = DeviceInfo.getAppName(context);
        if (deviceName != null) {
            builder.params.put(PathUtils.Keys.DEVICE_NAME, deviceName);
        }

        return builder;
    }

    private HttpParams newRequest() {
        return new HttpParams(params);
    }

    public Map<String, String> getParams() {
        // A fresh HashMap each time, so edits to the result never reach the builder.
        return new HashMap<>(params);
    }

    public HttpParams buildRequest(
            Options options,
            EventRecorder eventRecorder,
            UserData userData,
            boolean isNewSession,
            long backgroundedTime,
            RecordingInfo recordingInfo,
            boolean keepGoing,
            boolean feedbackEnabled
    ) {
        JsonObject jsonOptions = new JsonObject();
        HttpParams request = newRequest();

        request.put(PathUtils.Keys.SESSION_START_TIME, String.valueOf(eventRecorder.getSessionStartTime()));
        request.put(PathUtils.Keys.RECORDING_STATE, Debug.isEnabled() ? "on" : "off");
        // toIdentifyJson may return null, and it also clears the user data's pending-send flag, so
        // building a request counts as having identified the user.
        request.put(PathUtils.Keys.IDENTIFY, userData.toIdentifyJson());
        request.put(PathUtils.Keys.IS_NEW_SESSION, isNewSession ? "true" : "false");

        // backgroundedTime is an epoch time in milliseconds; the elapsed time is sent in whole
        // seconds, truncated, so 90500 ms ago gives "90". Zero or negative means the key is left
        // out.
        if (backgroundedTime > 0) {
            long elapsedTime = (System.currentTimeMillis() - backgroundedTime) / 1000;
            request.put(PathUtils.Keys.ELAPSED_TIME, String.valueOf(elapsedTime));
        }

        String customData = options.getString(PathUtils.Keys.CUSTOM_DATA);
        if (customData != null) {
            request.put(PathUtils.Keys.CUSTOM_DATA, customData);
        }

        // attach options
        if (keepGoing || options.getBoolean("ignore-auto-update", false)) {
            jsonOptions.put("ignore-auto-update", true);
        }

        if (options.getBoolean("blinking-dot", false)) {
            jsonOptions.put("blinking-dot", true);
        }

        if (feedbackEnabled) {
            jsonOptions.put("intent", "feedback");
        }

        // Attached on every request, even when none of the three flags was set.
        request.put(PathUtils.Keys.OPTIONS, jsonOptions.toString());

        // Only the presence of recording info is signalled; none of its contents is sent.
        if (recordingInfo != null) {
            request.put(PathUtils.Keys.RECORDING, "1");
        }

        return request;
    }
}
