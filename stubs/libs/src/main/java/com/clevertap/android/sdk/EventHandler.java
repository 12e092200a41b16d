// Stand-in for CleverTap's EventHandler (the CleverTapAPI.event field, clevertap-android-sdk 3.x API),
// written from the app's callers: pushed events are kept in memory, in order.
package com.clevertap.android.sdk;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventHandler {

    private final List<Map.Entry<String, Map<String, Object>>> pushed = new CopyOnWriteArrayList<>();

    EventHandler() {
    }

    public void push(String eventName, Map<String, Object> eventActions) {
        pushed.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, Object>>(eventName,
                eventActions == null ? null : new HashMap<>(eventActions)));
    }

    public List<Map.Entry<String, Map<String, Object>>> getPushed() {
        return pushed;
    }
}
