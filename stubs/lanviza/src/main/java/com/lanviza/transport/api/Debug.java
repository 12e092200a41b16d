// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.transport.api;

import android.util.Log;

import com.lanviza.Constants;

public class Debug {
    public static boolean isEnabled() {
        return Log.isLoggable(Constants.TAG, Log.DEBUG);
    }
}
