// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.settings;

import org.json.JSONObject;

/**
 * Recording settings of a session, as the backend sends them.
 */
public class SessionConfig {
    private final JSONObject values;

    public SessionConfig(JSONObject values) {
        this.values = values;
    }

    public boolean getForceLayout() {
        return values.optBoolean("forceLayout", false);
    }

    public boolean getSurfaceCapture() {
        return values.optBoolean("surfaceCapture", false);
    }

    public boolean getPixelCopy() {
        return values.optBoolean("pixelCopy", false);
    }

    public boolean getHideInputFields() {
        return values.optBoolean("hideInputFields", false);
    }

    public boolean getMultiWindowCapture() {
        return values.optBoolean("multiWindowCapture", false);
    }

    public float getScreenshotScale() {
        return (float) values.optDouble("screenshotScale", 1.0);
    }

    public long getScreenshotInterval() {
        return values.optLong("screenshotInterval", 0L);
    }

    /**
     * In milliseconds; -1 means no limit.
     */
    public int getMaxSessionDuration() {
        return values.optInt("maxSessionDuration", -1);
    }
}
