// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.core.logging;

import android.util.Log;

import com.lanviza.SDK;

public class Reporter {
    public void send(Severity severity, String content) {
        Log.println(severity.priority, SDK.TAG, content);
    }
}
