/*
 * Wraps an optional version number and round-trips it through a JSON object with one key, where
 * null means no version is known.
 */
package com.lanviza.session.version;

import com.lanviza.transport.json.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class LastKnownVersion {
    private Long lastKnownVersion;

    public LastKnownVersion(Long version) {
        lastKnownVersion = version;
    }

    public Long getLastKnownVersion() {
        return lastKnownVersion;
    }

    public String toJson() {
        JsonObject obj = new JsonObject();
        obj.put("lastKnownVersion", lastKnownVersion);
        return obj.toString();
    }

    /**
     * Null input, unparsable text and a missing key all give a null version; malformed JSON is
     * treated as an empty object instead of raising an error.
     */
    public static LastKnownVersion fromJson(String json) {
        if (json == null)
            return new LastKnownVersion(null);

        JSONObject data;

        try {
            data = new JsonObject(json);
        } catch (JSONException e) {
            data = new JsonObject();
        }

        if (data.has("lastKnownVersion")) {
            long version = data.optLong("lastKnownVersion");
            return new LastKnownVersion(version);
        } else {
            return new LastKnownVersion(null);
        }
    }
}
