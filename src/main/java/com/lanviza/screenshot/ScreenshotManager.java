/*
 * Chooses and runs a capture strategy for the app's root views. The constructor builds a
 * DefaultCapturer configured from SessionConfig by use mode, and wraps it in a UnityCapturer only
 * when the Unity player class loads and the API level is below 26. capture gathers the root views
 * and reports an empty result straight to the sink when there are none. Otherwise it runs the
 * current strategy on the calling thread or on the main thread. setFinishedCallback swaps in a
 * RunnableCapturer, the one strategy that accepts submitted bitmaps.
 */
package com.lanviza.screenshot;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.lanviza.SDK;
import com.lanviza.core.SessionInfo;
import com.lanviza.providers.SessionIdProvider;
import com.lanviza.settings.SessionConfig;
import com.lanviza.utils.constants.ClassNames;
import com.lanviza.utils.threads.ThreadUtils;
import com.lanviza.utils.windows.WindowUtils;

import java.util.function.Consumer;

public class ScreenshotManager {
    private final CaptureStrategy screenshotCapturer;

    /**
     * Shared do-nothing strategy, assigned in the static block before any instance exists.
     */
    private static CaptureStrategy noOpCapturer;

    /**
     * Starts as the no-op strategy and is replaced in the constructor.
     */
    private CaptureStrategy capturer = noOpCapturer;
    private final CaptureSink captureCallback;

    private Class unityPlayerClass;
    private Class flutterPluginClass;

    static {
        noOpCapturer = new CaptureStrategy() {
            @Override
            public void capture(View[] vTargets, SessionInfo sessionInfo) {
            }

            @Override
            public void setRectProvider(Consumer<Consumer<Rect[]>> rectProvider) {
            }

        };
    }

    public ScreenshotManager(
            UseMode useMode,
            SessionConfig vConfig,
            SessionIdProvider sessionIdProvider,
            WindowTypeProvider windowTypeProvider,
            CaptureSink captureCallback) {

        // SINGLE_USE leaves multi-window capture, scale and interval at DefaultCapturer's own
        // defaults; every other mode falls through to MULTIPLE_USE and sets them from the config.
        switch (useMode) {
            case SINGLE_USE:
                this.screenshotCapturer = new DefaultCapturer(windowTypeProvider, captureCallback);
                ((DefaultCapturer) this.screenshotCapturer).setForceLayout(vConfig.getForceLayout());
                ((DefaultCapturer) this.screenshotCapturer).setSurfaceCapture(vConfig.getSurfaceCapture());
                ((DefaultCapturer)this.screenshotCapturer).setPixelCopy(vConfig.getPixelCopy());
                ((DefaultCapturer)this.screenshotCapturer).setHideInputFields(vConfig.getHideInputFields());
                break;
            default:
            case MULTIPLE_USE:
                this.screenshotCapturer = new DefaultCapturer(windowTypeProvider, captureCallback);
                ((DefaultCapturer) this.screenshotCapturer).setMultiWindowCapture(vConfig.getMultiWindowCapture());
                ((DefaultCapturer) this.screenshotCapturer).setForceLayout(vConfig.getForceLayout());
                ((DefaultCapturer) this.screenshotCapturer).setScreenshotScale(vConfig.getScreenshotScale());
                ((DefaultCapturer) this.screenshotCapturer).setScreenshotInterval(vConfig.getScreenshotInterval());
                ((DefaultCapturer)this.screenshotCapturer).setPixelCopy(vConfig.getPixelCopy());
                ((DefaultCapturer)this.screenshotCapturer).setSurfaceCapture(vConfig.getSurfaceCapture());
                ((DefaultCapturer)this.screenshotCapturer).setHideInputFields(vConfig.getHideInputFields());
                break;
        }

        if (isUnityPresent()) {
            // From API 26 the plain DefaultCapturer is used even when Unity is present.
            if (Build.VERSION.SDK_INT < 26) {
                capturer = new UnityCapturer(unityPlayerClass, sessionIdProvider, screenshotCapturer, captureCallback);
            } else {
                capturer = screenshotCapturer;
            }
        } else {
            capturer = screenshotCapturer;
        }

        this.captureCallback = captureCallback;
    }

    /**
     * Also stores the loaded class for UnityCapturer; a ClassNotFoundException means Unity is
     * absent.
     */
    private boolean isUnityPresent() {
        try {
            unityPlayerClass = Class.forName(ClassNames.UNITY_PLAYER_CLASS);
            Log.d(SDK.TAG, "unityPlayerClass was found.");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }

    }



    /**
     * Same probe for the Flutter plugin class, storing it in flutterPluginClass.
     */
    private boolean isFlutterPresent() {
        try {
            flutterPluginClass = Class.forName(ClassNames.FLUTTER_PLUGIN_CLASS);
            Log.d(SDK.TAG, "lanvizaFlutterPluginClass was found.");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    /**
     * If runOnUiThread is true, the capture runs directly on the main thread or is posted there
     * from another thread; if false, it runs on the caller's thread.
     */
    public void capture(boolean runOnUiThread) {
        final SessionInfo sessionInfo = captureCallback.buildSessionInfo();
        final View[] views = WindowUtils.getRootViews();
        final View[] vTargets = views;

        if (null == vTargets || 0 == vTargets.length) {
            // Marks the session empty and reports an all-null completion, so the result listener
            // gets null without any capture.
            sessionInfo.markEmpty();
            captureCallback.onCaptureComplete(null, null, null, null, 0L);
        } else {
            if (runOnUiThread) {
                if (ThreadUtils.isMainThread()) {
                    capturer.capture(vTargets, sessionInfo);
                } else {
                    // jump to main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            capturer.capture(vTargets, sessionInfo);
                        }
                    });
                }
            } else {
                capturer.capture(vTargets, sessionInfo);
            }
        }
    }

    public void setFinishedCallback(Runnable finishedCallback) {
        // Wraps screenshotCapturer rather than the current strategy, so a UnityCapturer chosen in
        // the constructor is replaced; setRectProvider acts only on whichever strategy is current
        // when it is called.
        capturer = new RunnableCapturer(finishedCallback, screenshotCapturer, captureCallback);
    }

    public void setRectProvider(Consumer<Consumer<Rect[]>> rp) {
        capturer.setRectProvider(rp);
    }

    public boolean submitBitmap(Bitmap magicCanvas) {
        // Returns false and ignores the bitmap unless setFinishedCallback has installed a
        // RunnableCapturer.
        if (capturer instanceof RunnableCapturer) {
            ((RunnableCapturer) capturer).submit(magicCanvas);
            return true;
        } else {
            return false;
        }
    }

    public static enum UseMode {
        SINGLE_USE,
        MULTIPLE_USE;
        public static UseMode fromName(String name) {
                // valueOf throws IllegalArgumentException for any name that is not a constant.
                return valueOf(UseMode.class, name);
        }
    }
}
