// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.utils.threads;

import android.os.Looper;

public class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
