// Stand-in for CleverTap's ProfileHandler (the CleverTapAPI.profile field, clevertap-android-sdk 3.x
// API), written from the app's callers: pushed properties are merged into an in-memory profile.
package com.clevertap.android.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProfileHandler {

    private final Map<String, Object> properties = Collections.synchronizedMap(new HashMap<String, Object>());

    ProfileHandler() {
    }

    public void push(Map<String, Object> profile) {
        properties.putAll(profile);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }
}
