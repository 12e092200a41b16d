// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza;

import android.os.Bundle;

/**
 * Options the host app gives the SDK, e.g. from its manifest meta-data.
 */
public class Options {
    private final Bundle values;

    public Options(Bundle values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.getString(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return values.getBoolean(key, defaultValue);
    }
}
