// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.screenshot;

import android.graphics.Bitmap;

import com.lanviza.core.SessionInfo;
import com.lanviza.core.logging.Severity;
import com.lanviza.utils.views.ExcludedArea;
import com.lanviza.utils.views.ViewLayout;

import java.util.List;
import java.util.Set;

/**
 * Receives the outcome of a capture.
 */
public interface CaptureSink {
    SessionInfo buildSessionInfo();

    void report(Severity severity, String content);

    void onCaptureComplete(Bitmap firstFrame, ViewLayout layout, Set<String> tones, List<ExcludedArea> exclusions, long timeTaken);

    void onCaptureFailed(CaptureError error, long timeTaken);

    void onCaptured(Bitmap outputBitmap, long timeTaken);
}
