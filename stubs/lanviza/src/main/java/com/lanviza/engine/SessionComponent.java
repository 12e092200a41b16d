// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.engine;

import android.content.Context;

import org.json.JSONObject;

/**
 * A part of the session that acts once the session has started.
 */
public abstract class SessionComponent {
    public abstract void onSessionStart(Context context, JSONObject data);
}
