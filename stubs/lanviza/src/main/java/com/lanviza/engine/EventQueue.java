// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.engine;

import com.lanviza.transport.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's events, kept in order until they are sent.
 */
public class EventQueue {
    private final List<JsonObject> events = new ArrayList<>();

    public synchronized void addEvent(int type, String key, String value) {
        events.add(new JsonObject()
                .put("type", Integer.valueOf(type))
                .put("key", key)
                .put("value", value)
                .put("time", Long.valueOf(System.currentTimeMillis())));
    }
}
