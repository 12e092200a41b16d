// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.core.logging;

import android.util.Log;

public enum Severity {
    I(Log.INFO);

    final int priority;

    Severity(int priority) {
        this.priority = priority;
    }
}
