/*
 * Captures one or more root views into a shared canvas using PixelCopy, which needs API 26. For
 * each target it records views of the configured window types as HiddenView entries, invalidates
 * the target, waits for its next draw, and then, after a short delay, copies either the whole
 * window or one dominant SurfaceView into an off-screen bitmap. A PixelCopyListener masks that
 * bitmap and, once finishedCount reaches the number of targets, that last call reports success or
 * failure through the callbacks. finishedCount, drawAllowed and the hidden-view list are shared by
 * all targets. Each failure path in this class also increments finishedCount, so a report is still
 * made.
 */
package com.lanviza.screenshot;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.lanviza.SDK;
import com.lanviza.utils.views.BitmapMasker;
import com.lanviza.utils.views.ExcludedArea;
import com.lanviza.utils.views.ViewUtils;
import com.lanviza.utils.windows.WindowUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class PixelCopyCapture {
    /**
     * Gap between the draw callback and the copy request; the copy is posted rather than run
     * inside onDraw.
     */
    private static final long DRAW_DELAY_MS = 64L;
    
    /**
     * One list for the whole capture, so every listener checks and masks all recorded views, not
     * only those in its own window.
     */
    private final HiddenViewList hiddenViews = new HiddenViewList();

    final CaptureResultCallbacks callback;
    private final WindowTypeProvider windowTypeProvider;
    final Canvas canvas;
    private final boolean forceLayout;
    final List<View> views;
    private final List<ExcludedArea> excludedRects;
    /**
     * When set, it is handed a consumer that receives rects to mask; it is asked once before each
     * copy and again when the copy finishes, and those rects are masked only if both sets match.
     */
    final Consumer<Consumer<Rect[]>> rectProvider;

    /**
     * Counts finished targets, whether they succeeded or failed; the increment that reaches
     * views.size() makes the report.
     */
    AtomicInteger finishedCount = new AtomicInteger(0);

    private static final long COPY_TIMEOUT_MS = 1000L;

    /**
     * Set to false once any copy fails or finds a hidden view moved; masking and success are then
     * refused for the rest of this capture.
     */
    AtomicBoolean drawAllowed = new AtomicBoolean(true);

    /**
     * A lone SurfaceView is copied directly only if more than 80% of it is visible.
     */
    private static final float MIN_VISIBLE_FRACTION = 0.8f;

    public PixelCopyCapture(Canvas canvas,
                            List<View> targets,
                            boolean forceLayout,
                            List<ExcludedArea> excludedRects,
                            WindowTypeProvider windowTypeProvider,
                            Consumer<Consumer<Rect[]>> rp,
                            CaptureResultCallbacks callback) {
        this.canvas = canvas;
        views = targets;
        this.forceLayout = forceLayout;
        this.excludedRects = excludedRects;
        this.windowTypeProvider = windowTypeProvider;
        this.rectProvider = rp;
        this.callback = callback;
    }

    /**
     * Masks the bounds recorded at construction, not current bounds; the listener calls this only
     * after areAllStillHidden has confirmed nothing moved.
     */
    void maskHiddenViews(Bitmap offScreen, HiddenViewList cloaked) {
        for (HiddenView cloakedView : cloaked) {
            BitmapMasker.mask(offScreen, cloakedView.bounds);
        }
    }

    void maskRects(Bitmap offScreen, Rect[] rects) {
        for (Rect rect : rects) {
            BitmapMasker.mask(offScreen, rect);
        }
    }

    /**
     * Starts an asynchronous capture for each target and adds its excluded areas to the caller's
     * list right away, so that list must be mutable; results arrive later through the callbacks.
     */
    public void captureViews() {
        for (View viewToCapture : views) {
            captureWindow(canvas, windowTypeProvider, viewToCapture);
            excludedRects.addAll(ViewUtils.getExcludedAreas(viewToCapture));
        }
    }

    private void captureWindow(Canvas canvas, final WindowTypeProvider windowTypeProvider, final View applicationView) {

        final Window window = WindowUtils.getWindow(applicationView);
        // With no window or no decor view the target counts as finished without any copy, and it
        // fails the capture if it is the last.
        if (window == null || window.peekDecorView() == null) {
            if (finishedCount.incrementAndGet() >= views.size()) {
                Log.d(SDK.TAG, "Window is not ready for pixel copy");
                callback.onFailure();
            }
        } else {
            // cover all targeted window types and hide relevant views
            for (int windowType: windowTypeProvider.getWindowTypes()) {
                final List<View> windows = ViewUtils.findViews(applicationView, windowType);
                for (View v: windows) {
                    hiddenViews.add(new HiddenView(v));
                    if (forceLayout) {
                        // forceLayout only flags the view for the next layout pass; invalidate
                        // then requests the redraw.
                        v.forceLayout();
                    }
                    v.invalidate();
                }
            }


            final long startTime = System.currentTimeMillis();
            // The same bitmap receives the copy and the masks, and on success it is drawn at the
            // canvas origin.
            final Bitmap offScreen = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);

            // Below API 26 the target is counted as finished and fails the capture if it is the
            // last.
            if (Build.VERSION.SDK_INT >= 26) {
                DrawWaiter drawWaiter = createDrawListener(window, applicationView, offScreen, hiddenViews, startTime);

                if (forceLayout) {
                    applicationView.forceLayout();
                }
                applicationView.invalidate();
                // The listener is added after invalidate, and the draw that invalidate schedules
                // triggers it; the timeout covers the case of no draw within COPY_TIMEOUT_MS (1000
                // ms).
                applicationView.getViewTreeObserver().addOnDrawListener(drawWaiter);
                drawWaiter.scheduleTimeout();
            } else {
                if (finishedCount.incrementAndGet() >= views.size()) {
                    Log.d(SDK.TAG, "Api level error for pixel copy");
                    callback.onFailure();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private DrawWaiter createDrawListener(final Window window, final View applicationView, final Bitmap offScreen, final HiddenViewList cloaked, final long startTime) {
        return new DrawWaiter() {
            final DrawWaiter self = this;

            private boolean isPending = true;

            private Runnable timeoutTask = new Runnable() {
                @Override
                public void run() {
                    synchronized (self) {
                        if (isPending) {
                            isPending = false;
                            applicationView.getViewTreeObserver().removeOnDrawListener(self);
                            // Clearing drawAllowed stops targets still in flight from masking or
                            // reporting success.
                            drawAllowed.set(false);
                            if (finishedCount.incrementAndGet() >= views.size()) {
                                Log.d(SDK.TAG, "Pixel copy timeout");
                                callback.onFailure();
                            }
                        }
                    }
                }
            };

            private Runnable copyTask = new Runnable() {
                @Override
                public void run() {
                    // The decor view is checked again because it may have gone during the 64 ms
                    // delay.
                    if (window.peekDecorView() != null) {
                        try {
                            // if there is only one SurfaceView in window, and it covers more than MIN_VISIBLE_FRACTION (we allow to have some other stuff drawn above it)
                            // we take the pixelcopy of it
                            // otherwise request entire window's copy
                            List<SurfaceView> surfaces = ViewUtils.findViewsOfType(applicationView, SurfaceView.class);
                            if (surfaces.size() == 1 && ViewUtils.getVisibleFraction(surfaces.get(0)) > MIN_VISIBLE_FRACTION) {
                                // surfaceview capture is for single surfaceview only, otherwise we take entire window capture
                                requestSurfaceCopy(surfaces.get(0), offScreen, cloaked, startTime);
                            } else {
                                requestWindowCopy(window, offScreen, cloaked, startTime);
                            }
                        } catch (IllegalArgumentException e) {
                            // PixelCopy.request rejects an unusable source with this exception;
                            // the target is then counted as finished and drawing is disabled.
                            drawAllowed.set(false);
                            if (finishedCount.incrementAndGet() >= views.size()) {
                                Log.d(SDK.TAG, "Illegal pixel copy request", e);
                                callback.onFailure();
                            }
                        }
                    } else {
                        if (finishedCount.incrementAndGet() >= views.size()) {
                            Log.d(SDK.TAG, "Window is not ready for pixel copy");
                            callback.onFailure();
                        }
                    }
                }
            };

            private Runnable removeTask = new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    // Posted rather than run inside onDraw, because ViewTreeObserver does not
                    // allow a draw listener to be removed while draws are being dispatched.
                    applicationView.getViewTreeObserver().removeOnDrawListener(self);
                }
            };

            @Override
            public void onDraw() {
                synchronized (self) {
                    if (isPending) {
                        isPending = false;
                        // Removal is posted with no delay and the copy 64 ms later, so the
                        // listener is gone before the copy starts.
                        applicationView.postDelayed(copyTask, DRAW_DELAY_MS);
                        applicationView.post(removeTask);
                    }
                }
            }

            @Override
            public void scheduleTimeout() {
                applicationView.postDelayed(timeoutTask, COPY_TIMEOUT_MS);
            }
        };
    }

    @SuppressLint("NewApi")
    private synchronized void requestWindowCopy(final Window window, final Bitmap offScreen, final HiddenViewList cloaked, final long startTime) {
        if (rectProvider == null) {
            PixelCopy.request(window, offScreen, createCopyListener(offScreen, cloaked, null, startTime, CopyTarget.WINDOW), new Handler(Looper.getMainLooper()));
        } else {
            rectProvider.accept(new Consumer<Rect[]>() {
                @Override
                public void accept(Rect[] t) {
                    PixelCopy.request(window, offScreen, createCopyListener(offScreen, cloaked, t, startTime, CopyTarget.WINDOW), new Handler(Looper.getMainLooper()));
                }
            });
        }
    }

    @SuppressLint("NewApi")
    private synchronized void requestSurfaceCopy(final SurfaceView surface, final Bitmap offScreen, final HiddenViewList cloaked, final long startTime) {
        if (rectProvider == null) {
            PixelCopy.request(surface, offScreen, createCopyListener(offScreen, cloaked, null, startTime, CopyTarget.SURFACE), new Handler(Looper.getMainLooper()));
        } else {
            rectProvider.accept(new Consumer<Rect[]>() {
                @Override
                public void accept(Rect[] t) {
                    PixelCopy.request(surface, offScreen, createCopyListener(offScreen, cloaked, t, startTime, CopyTarget.SURFACE), new Handler(Looper.getMainLooper()));
                }
            });
        }
    }

    @SuppressLint("NewApi")
    private PixelCopy.OnPixelCopyFinishedListener createCopyListener(final Bitmap offScreen, final HiddenViewList cloaked, final Rect[] rects, final long startTime, final CopyTarget target) {
        return new PixelCopyListener(this, rects, startTime, cloaked, offScreen, target);
    }

    @SuppressLint("NewApi")
    private static abstract class DrawWaiter implements ViewTreeObserver.OnDrawListener {
        public abstract void scheduleTimeout();
    }

    enum CopyTarget {
        WINDOW,
        SURFACE;


        public static CopyTarget fromName(String name) {
            // Matches the exact constant name; valueOf throws IllegalArgumentException for any
            // other name.
            return valueOf(CopyTarget.class, name);
        }
    }

}
