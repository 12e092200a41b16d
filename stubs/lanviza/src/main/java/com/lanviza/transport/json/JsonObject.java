// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.transport.json;

import android.util.Log;

import com.lanviza.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose puts do not throw.
 */
public class JsonObject extends JSONObject {
    public JsonObject() {
    }

    public JsonObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JsonObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            Log.d(Constants.TAG, "Could not put " + name, e);
        }
        return this;
    }

    @Override
    public JsonObject put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            Log.d(Constants.TAG, "Could not put " + name, e);
        }
        return this;
    }
}
