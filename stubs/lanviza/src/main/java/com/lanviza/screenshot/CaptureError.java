// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.screenshot;

public enum CaptureError {
    PIXEL_COPY_FAILED,
    INTERVAL_NOT_ELAPSED
}
