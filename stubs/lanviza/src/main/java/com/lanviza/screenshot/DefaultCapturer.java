// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.lanviza.core.SessionInfo;
import com.lanviza.core.logging.Severity;
import com.lanviza.utils.views.BitmapMasker;
import com.lanviza.utils.views.ExcludedArea;
import com.lanviza.utils.views.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Takes a screen-sized frame of the root views, through PixelCopy or by drawing the view
 * hierarchy, with the hidden views (and, if asked, the input fields) masked.
 */
public class DefaultCapturer implements CaptureStrategy {
    private final WindowTypeProvider windowTypeProvider;
    private final CaptureSink sink;
    private Consumer<Consumer<Rect[]>> rectProvider;
    private boolean forceLayout;
    private boolean surfaceCapture;
    private boolean pixelCopy;
    private boolean hideInputFields;
    private boolean multiWindowCapture;
    private float screenshotScale = 1f;
    private long screenshotInterval;
    private long lastCaptureTime;

    public DefaultCapturer(WindowTypeProvider windowTypeProvider, CaptureSink sink) {
        this.windowTypeProvider = windowTypeProvider;
        this.sink = sink;
    }

    @Override
    public void capture(View[] vTargets, SessionInfo sessionInfo) {
        final long startTime = System.currentTimeMillis();
        if (startTime - lastCaptureTime < screenshotInterval) {
            sink.onCaptureFailed(CaptureError.INTERVAL_NOT_ELAPSED, 0L);
            return;
        }
        lastCaptureTime = startTime;

        // Without multi-window capture only the topmost window is taken.
        final List<View> targets = multiWindowCapture ? Arrays.asList(vTargets) : Collections.singletonList(vTargets[vTargets.length - 1]);
        final DisplayMetrics display = targets.get(0).getResources().getDisplayMetrics();
        final Bitmap frame = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(frame);
        final List<ExcludedArea> excludedAreas = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= 26 && (pixelCopy || surfaceCapture && hasSurface(targets))) {
            new PixelCopyCapture(canvas, targets, forceLayout, excludedAreas, windowTypeProvider, rectProvider, new CaptureResultCallbacks() {
                @Override
                public void onSuccess() {
                    deliver(frame, targets, excludedAreas, startTime);
                }

                @Override
                public void onFailure() {
                    sink.onCaptureFailed(CaptureError.PIXEL_COPY_FAILED, System.currentTimeMillis() - startTime);
                }

                @Override
                public void log(Severity severity, String message) {
                    sink.report(severity, message);
                }
            }).captureViews();
        } else {
            for (View root : targets) {
                final Rect bounds = ViewUtils.getBoundsOnScreen(root);
                canvas.save();
                canvas.translate(bounds.left, bounds.top);
                root.draw(canvas);
                canvas.restore();
                for (int id : windowTypeProvider.getWindowTypes()) {
                    mask(frame, ViewUtils.findViews(root, id));
                }
                excludedAreas.addAll(ViewUtils.getExcludedAreas(root));
            }
            deliver(frame, targets, excludedAreas, startTime);
        }
    }

    private void deliver(Bitmap frame, List<View> targets, List<ExcludedArea> excludedAreas, long startTime) {
        if (hideInputFields) {
            for (View root : targets) {
                mask(frame, ViewUtils.findViewsOfType(root, EditText.class));
            }
        }
        final Bitmap output = screenshotScale == 1f ? frame
                : Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * screenshotScale), Math.round(frame.getHeight() * screenshotScale), true);
        sink.onCaptureComplete(output, null, null, excludedAreas, System.currentTimeMillis() - startTime);
    }

    private static void mask(Bitmap frame, List<? extends View> views) {
        for (View view : views) {
            if (ViewUtils.isShown(view)) {
                BitmapMasker.mask(frame, ViewUtils.getBoundsOnScreen(view));
            }
        }
    }

    private static boolean hasSurface(List<View> roots) {
        for (View root : roots) {
            if (!ViewUtils.findViewsOfType(root, SurfaceView.class).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRectProvider(Consumer<Consumer<Rect[]>> rectProvider) {
        this.rectProvider = rectProvider;
    }

    public void setForceLayout(boolean forceLayout) {
        this.forceLayout = forceLayout;
    }

    public void setSurfaceCapture(boolean surfaceCapture) {
        this.surfaceCapture = surfaceCapture;
    }

    public void setPixelCopy(boolean pixelCopy) {
        this.pixelCopy = pixelCopy;
    }

    public void setHideInputFields(boolean hideInputFields) {
        this.hideInputFields = hideInputFields;
    }

    public void setMultiWindowCapture(boolean multiWindowCapture) {
        this.multiWindowCapture = multiWindowCapture;
    }

    public void setScreenshotScale(float screenshotScale) {
        this.screenshotScale = screenshotScale;
    }

    public void setScreenshotInterval(long screenshotInterval) {
        this.screenshotInterval = screenshotInterval;
    }
}
