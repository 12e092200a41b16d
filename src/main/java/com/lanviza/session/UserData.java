/*
 * Keeps a user id and a bounded map of string attributes for a session, and reports them in two
 * ways: an identify call carrying email and correlation id, and an event of type 20 per attribute
 * on the session's event queue. pendingSend gates the identify call: setUserId sets it and tries
 * to send, and toIdentifyJson clears it. Attributes set before the session starts are only stored;
 * onSessionStart queues all of them and retries the identify send.
 */
package com.lanviza.session;

import android.content.Context;
import android.util.Log;

import com.lanviza.Constants;
import com.lanviza.engine.Session;
import com.lanviza.engine.SessionComponent;
import com.lanviza.transport.json.JsonObject;
import com.lanviza.library.http.HttpCallback;
import com.lanviza.library.http.HttpParams;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData extends SessionComponent {
    private static final String EMAIL_KEY = "email";

    private HashMap<String, String> attributes = new HashMap<String, String>();
    private String userId = null;
    private boolean pendingSend = true;
    /**
     * Makes setCorrelationId take effect once per instance.
     */
    private boolean correlationIdSet = false;
    private final Session session;

    public static final int MAX_ATTRIBUTE_COUNT = 64;
    public static final int MAX_KEY_LENGTH = 64;
    public static final int MAX_VALUE_LENGTH = 1024;

    public UserData(Session session) {
        this.session = session;
    }

    /**
     * Sends only when a send is pending, a user id exists and the session has started; otherwise
     * nothing happens until onSessionStart retries. Any Throwable is caught and logged, so a
     * failed identify never reaches the caller.
     */
    private void sendUserData() {

        if (pendingSend && getUserId() != null && session.isStarted()) {
            Log.d(Constants.TAG, "sendUserData: " + getUserId());
            try {
                JSONObject data = new JSONObject();
                data.put("email", attributes.get(EMAIL_KEY));
                data.put("correlationId", getUserId());

                HttpParams params = new HttpParams();
                params.put("data", data.toString());
                params.put("sessionToken", session.getEventRecorder().getApiKey());

                session.getApiClient().identify(params, new HttpCallback());
            } catch (Throwable e) {
                Log.d(Constants.TAG, "sendUserData Throwable ", e);
            }
        }

    }

    public boolean setAttribute(String key, String value) {

        if (key == null || value == null) {
            Log.w(Constants.TAG, "setAttribute will not accepts null key or value");
            return false;
        }

        // The count check runs first, so once 64 keys exist even an update of an existing key is
        // refused. Lengths count chars, so a 65-char key fails.
        if (attributes.size() >= MAX_ATTRIBUTE_COUNT ||
                key.length() > MAX_KEY_LENGTH ||
                value.length() > MAX_VALUE_LENGTH)
            return false;


        // Re-setting an identical value returns false and queues no duplicate event.
        if (attributes.containsKey(key) && attributes.get(key).compareTo(value) == 0)
            return false;

        attributes.put(key, value);

        // Before the session starts the value is only stored; onSessionStart queues it later.
        if (session.isStarted()) {
            session.getEventQueue().addEvent(20, key, value);
        }

        return true;
    }

    public void setUserId(String userId) {
        pendingSend = true;
        this.userId = userId;
        sendUserData();
    }

    public JSONObject getAttributesJson() {
        JsonObject attributesJson = new JsonObject();

        for (Map.Entry<String, String> e : attributes.entrySet()) {
            attributesJson.put(e.getKey(), e.getValue());
        }

        return attributesJson;
    }

    /**
     * Returns null when neither email nor user id is set. Otherwise pendingSend is cleared before
     * serializing, even if serialization then fails. With org.json a null email is simply omitted.
     */
    public String toIdentifyJson() {
        String email = attributes.get(EMAIL_KEY);
        String userId = this.userId;
        if (email == null && userId == null) {
            return null;
        }

        try {
            pendingSend = false;
            JSONObject data = new JSONObject();
            data.put("email", email);
            data.put("correlationId", userId);
            return data.toString();
        } catch (JSONException e) {
            Log.e(Constants.TAG, "Could not serialize identify request");
        }

        return null;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        String str = "UserId: " + getUserId();
        str += "\n";
        str += "attributes: " + attributes.toString();
        return str;
    }

    public void setCorrelationId(String correlationId, Map<String, Object> customParameters) {

        // Returns before marking the id as set, so a call with null parameters can be repeated and
        // its correlation id is ignored.
        if (customParameters == null)
            return;

        if(correlationIdSet) {
            Log.i(Constants.TAG, "LanviZa.setCorrelationId() function can be called only once, Please use LanviZa.setUserId() or LanviZa.setAttribute() instead");
            return;
        }

        correlationIdSet = true;

        for (Map.Entry entry : customParameters.entrySet()) {
            // Only Serializable values are kept, stored through toString; the attribute limits
            // still apply and rejections are silent. A non-String key throws ClassCastException.
            if (entry.getValue() instanceof Serializable) {
                setAttribute((String) entry.getKey(), entry.getValue().toString());
            }
        }

        // A null or empty correlation id leaves the current user id unchanged.
        if(correlationId != null && !correlationId.isEmpty()){
            setUserId(correlationId);
        }

    }

    @Override
    public void onSessionStart(Context context, JSONObject data) {
        sendUserData();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            session.getEventQueue().addEvent(20, entry.getKey(), entry.getValue());
        }
    }
}
