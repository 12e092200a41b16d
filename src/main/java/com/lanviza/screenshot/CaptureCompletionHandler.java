/*
 * Turns the first of several capture outcomes into one call of the result listener, then runs an
 * optional pending action. The outcomes are a finished capture with layout, a plain bitmap, a
 * failure, or a main-thread timeout. A boolean latch guarded by the object's monitor makes later
 * outcomes skip the listener. The pending action is tried after every outcome and cleared once
 * run, so each action set is run at most once. Session info and log reports pass straight through
 * to the data source and reporter.
 */
package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanviza.core.SessionInfo;
import com.lanviza.core.logging.Reporter;
import com.lanviza.core.logging.Severity;
import com.lanviza.utils.views.ExcludedArea;
import com.lanviza.utils.views.Screenshot;
import com.lanviza.utils.views.ViewLayout;

import java.util.List;
import java.util.Set;

public class CaptureCompletionHandler implements CaptureSink {
    /**
     * Latch set by the first outcome and never reset, so one instance serves one capture.
     */
    private boolean done;
    private final ResultListener listener;
    private final Handler handler;

    private static final int TIMEOUT_MS = 3000; //ms

    private final SessionDataSource dataSource;

    private final Reporter reporter;
    private Runnable pendingAction;

    public CaptureCompletionHandler(SessionDataSource dataSource, Reporter reporter, ResultListener vitalsCallback) {
        // Bound to the main looper, so the timeout body runs on the UI thread whichever thread
        // calls scheduleTimeout.
        this.handler = new Handler(Looper.getMainLooper());
        this.done = false;
        this.listener = vitalsCallback;
        this.reporter = reporter;
        this.dataSource = dataSource;
    }

    /**
     * Callers hold the monitor; clearing after the run means a later outcome finds null and does
     * nothing.
     */
    private void runPending() {
        if (null != pendingAction) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public SessionInfo buildSessionInfo() {
        return new SessionInfo(dataSource.getSessionData());
    }

    @Override
    public void report(Severity severity, String content) {
        reporter.send(severity, content);
    }

    @Override
    public synchronized void onCaptureComplete(Bitmap firstFrame, ViewLayout _layout, Set<String> _tones, List<ExcludedArea> exclusions, long timeTaken) {
        if (!done) {
            if (null != listener) {
                if (null != firstFrame) {
                    // The listener gets a Screenshot built from Bitmap.createBitmap of the frame
                    // plus the layout; a null frame is reported as a null result.
                    listener.onResult(new Screenshot(Bitmap.createBitmap(firstFrame), _layout));
                } else {
                    listener.onResult(null);
                }
            }
            done = true;
        }
        runPending();
    }

    public void scheduleTimeout(final TimeoutListener timeout) {
        // Fires once after TIMEOUT_MS (3000 ms); it takes this object's lock so it cannot
        // interleave with the synchronized outcome methods, and does nothing to the listener if an
        // outcome already arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (CaptureCompletionHandler.this) {
                    if (!done) {
                        if (null != timeout) {
                            timeout.onTimeout(TIMEOUT_MS);
                        }
                        if (null != listener) {
                            listener.onResult(null);// We give as output all null's
                        }
                        done = true;
                    }
                    runPending();
                }
            }
        }, TIMEOUT_MS);
    }

    @Override
    public synchronized void onCaptureFailed(CaptureError severity, long timeTaken) {
        if (!done) {
            if (null != listener) {
                listener.onResult(null);
            }
            done = true;
        }
        runPending();
    }

    @Override
    public synchronized void onCaptured(Bitmap outputBitmap, long timeTaken) {
        if (!done) {
            if (null != listener) {
                if (null != outputBitmap) {
                    listener.onResult(new Screenshot(Bitmap.createBitmap(outputBitmap), null));
                } else {
                    listener.onResult(null);
                }
            }
            done = true;
        }
        runPending();
    }

    public void setPendingAction(Runnable finishedCallback) {
        // Not synchronized, and runPending reads it only when an outcome or the timeout arrives,
        // so an action set after the last of these is not run by this instance.
        this.pendingAction = finishedCallback;
    }
}
