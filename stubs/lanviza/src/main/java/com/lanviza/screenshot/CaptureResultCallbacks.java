// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.screenshot;

import com.lanviza.core.logging.Severity;

public interface CaptureResultCallbacks {
    void onSuccess();

    void onFailure();

    void log(Severity severity, String message);
}
