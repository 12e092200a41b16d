// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.screenshot;

import android.graphics.Rect;
import android.view.View;

import com.lanviza.core.SessionInfo;
import com.lanviza.providers.SessionIdProvider;

import java.util.function.Consumer;

/**
 * Plain stand-in for the capturer of Unity games: it captures through the given strategy.
 */
public class UnityCapturer implements CaptureStrategy {
    private final CaptureStrategy capturer;

    public UnityCapturer(Class unityPlayerClass, SessionIdProvider sessionIdProvider, CaptureStrategy capturer, CaptureSink sink) {
        this.capturer = capturer;
    }

    @Override
    public void capture(View[] vTargets, SessionInfo sessionInfo) {
        capturer.capture(vTargets, sessionInfo);
    }

    @Override
    public void setRectProvider(Consumer<Consumer<Rect[]>> rectProvider) {
        capturer.setRectProvider(rectProvider);
    }
}
