// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.util;

public class PathUtils {
    /**
     * Collapses repeated slashes, except the two after a URL scheme.
     */
    public static String normalize(String path) {
        return path.replaceAll("(?<!:)/{2,}", "/");
    }

    public static class Keys {
        public static final String API_KEY = "sessionToken";
        public static final String SESSION_ID = "sessionId";
        public static final String PROTOCOL_VERSION = "protocolVersion";
        public static final String APP_TOKEN = "appToken";
        public static final String APP_ID = "appId";
        public static final String APP_VERSION = "appVersion";
        public static final String DEVICE_MODEL = "deviceModel";
        public static final String OS_VERSION = "osVersion";
        public static final String LOCALE = "locale";
        public static final String IS_WIFI = "isWifi";
        public static final String DATA = "data";
        public static final String DEVICE_ID = "deviceId";
        public static final String VERSION_CODE = "versionCode";
        public static final String PERMISSIONS = "permissions";
        public static final String DEVICE_NAME = "deviceName";
        public static final String SESSION_START_TIME = "sessionStartTime";
        public static final String RECORDING_STATE = "recordingState";
        public static final String IDENTIFY = "identify";
        public static final String IS_NEW_SESSION = "isNewSession";
        public static final String ELAPSED_TIME = "elapsedTime";
        public static final String CUSTOM_DATA = "customData";
        public static final String OPTIONS = "options";
        public static final String RECORDING = "recording";
    }
}
