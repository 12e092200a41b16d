// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.screenshot;

import android.graphics.Rect;
import android.view.View;

import com.lanviza.core.SessionInfo;

import java.util.function.Consumer;

public interface CaptureStrategy {
    void capture(View[] vTargets, SessionInfo sessionInfo);

    void setRectProvider(Consumer<Consumer<Rect[]>> rectProvider);
}
