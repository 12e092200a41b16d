/*
 * Handles one PixelCopy result for one target: it masks that target's bitmap and counts the target
 * toward the shared total in PixelCopyCapture. If a rect provider is set and rects were gathered
 * before the copy, it asks for rects again and masks them only when both sets match; otherwise it
 * handles the result at once. The decision runs under the capture's monitor, and only the call
 * that completes the count reports. That report is a failure on a copy error, changed rects or
 * disabled drawing; otherwise the bitmap is drawn to the canvas and success is reported.
 */
package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.PixelCopy;

import com.lanviza.SDK;
import com.lanviza.core.logging.Severity;
import com.lanviza.utils.views.ViewUtils;

import java.util.function.Consumer;

class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    final PixelCopyCapture capture;
    final Rect[] rects;
    final long startTime;
    final HiddenViewList hiddenViews;
    final Bitmap bitmap;
    final PixelCopyCapture.CopyTarget target;

    PixelCopyListener(PixelCopyCapture capture, Rect[] rects, long startTime, HiddenViewList hiddenViews, Bitmap bitmap, PixelCopyCapture.CopyTarget copyTarget) {
        this.capture = capture;
        this.rects = rects;
        this.startTime = startTime;
        this.hiddenViews = hiddenViews;
        this.bitmap = bitmap;
        this.target = copyTarget;
    }

    /*
     * Note: this is called by PixelCopy on the main thread
     */
    @Override
    public void onPixelCopyFinished(final int result) {
        if (capture.rectProvider == null || null == rects) {
            // With no provider or no pre-copy rects there is nothing to compare, so both rect sets
            // are passed as null.
            handleCopyResult(result, null, null);
        } else {
            // Gathers rects at time of finished copy
            if (capture.rectProvider != null) {
                capture.rectProvider.accept(new RectsCallback(this, result));
            } else {
                if (capture.finishedCount.incrementAndGet() >= capture.views.size()) {
                    final long endTime = System.currentTimeMillis();
                    Log.d(SDK.TAG, "Draw error during external capture " + (endTime - startTime));
                    capture.callback.onFailure();
                }
            }
        }
    }

    final void handleCopyResult(int result, Rect[] incident, Rect[] current) {
        synchronized (capture) {

            final long endTime = System.currentTimeMillis();
            try {
                // Compares the rects gathered before the copy with those gathered after; a
                // mismatch skips rect masking and fails the whole capture.
                boolean intersectionStable = ViewUtils.rectsMatch(incident, current);

                // While drawAllowed is true it becomes the result of areAllStillHidden; if it is
                // already false it stays false and nothing is masked. For example, if drawAllowed
                // is true and one hidden view has moved, it becomes false and get() skips masking.
                if (capture.drawAllowed.compareAndSet(true, hiddenViews.areAllStillHidden())) {
                    if (capture.drawAllowed.get()) {
                        if (intersectionStable && null != current) {
                            // hide all Rects
                            capture.maskRects(bitmap, current);
                        }
                        // hide all hidden views
                        capture.maskHiddenViews(bitmap, hiddenViews);
                    }
                }

                // Only the last finishing view reports; earlier ones just mask their own bitmap, and
                // a failed one stops the report from claiming success.
                final boolean finished = capture.finishedCount.incrementAndGet() >= capture.views.size();
                // A copy error or changed rects disables drawing, so any later finisher also
                // fails.
                if (result != PixelCopy.SUCCESS || !intersectionStable) {
                    capture.drawAllowed.set(false);
                }
                if (finished) {
                    if (result != PixelCopy.SUCCESS) {
                        Log.d(SDK.TAG, "PixelCopy Result Error " + (endTime - startTime));
                        capture.callback.log(Severity.I, "PixelCopy result error " + result + ", time: " + (endTime - startTime));
                        capture.callback.onFailure();
                    } else if (!intersectionStable || !capture.drawAllowed.get()) {
                        capture.callback.log(Severity.I, "Skipping invalid screenshot, time: " + (endTime - startTime));
                        capture.callback.onFailure();
                    } else {
                        final String targetString = target == PixelCopyCapture.CopyTarget.WINDOW ? "window" : "window with surface(s)";
                        final String reportString = "Took a screenshot with " + capture.views.size() + " " + targetString + ", " + hiddenViews.size() + " hidden views, time: " + (endTime - startTime);
                        capture.callback.log(Severity.I, reportString);

                        // Draws this listener's masked copy at the canvas origin, then reports
                        // success.
                        capture.canvas.drawBitmap(bitmap, 0, 0, null);
                        capture.callback.onSuccess();
                    }
                }
            } catch (Throwable e) {
                // Any exception disables drawing; a report is made only if this increment reaches
                // the total.
                capture.drawAllowed.set(false);
                if (capture.finishedCount.incrementAndGet() >= capture.views.size()) {
                    Log.d(SDK.TAG, "Draw error during pixel copy " + (endTime - startTime), e);
                    capture.callback.onFailure();
                }
            }
        }
    }

    /**
     * Carries the copy result across the asynchronous rect request, so handleCopyResult can pair
     * the listener's pre-copy rects with the new ones.
     */
    static class RectsCallback implements Consumer<Rect[]> {
        final PixelCopyListener listener;
        final int result;

        RectsCallback(PixelCopyListener listener, int result) {
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void accept(Rect[] t) {
            listener.handleCopyResult(result, listener.rects, t);
        }
    }
}
