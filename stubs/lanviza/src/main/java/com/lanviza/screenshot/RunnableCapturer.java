// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.lanviza.core.SessionInfo;

import java.util.function.Consumer;

/**
 * Captures through the wrapped strategy and then runs the finished callback; a frame drawn
 * outside the view hierarchy can be handed in with submit.
 */
public class RunnableCapturer implements CaptureStrategy {
    private final Runnable finishedCallback;
    private final CaptureStrategy capturer;
    private final CaptureSink sink;
    private long startTime;

    public RunnableCapturer(Runnable finishedCallback, CaptureStrategy capturer, CaptureSink sink) {
        this.finishedCallback = finishedCallback;
        this.capturer = capturer;
        this.sink = sink;
    }

    @Override
    public void capture(View[] vTargets, SessionInfo sessionInfo) {
        startTime = System.currentTimeMillis();
        capturer.capture(vTargets, sessionInfo);
        finishedCallback.run();
    }

    @Override
    public void setRectProvider(Consumer<Consumer<Rect[]>> rectProvider) {
        capturer.setRectProvider(rectProvider);
    }

    public void submit(Bitmap bitmap) {
        sink.onCaptured(bitmap, System.currentTimeMillis() - startTime);
    }
}
