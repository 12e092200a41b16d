/*
 * Turns a CameraView into a repeating barcode scanner. captureTick runs on the main thread every
 * CAPTURE_INTERVAL_MS and asks for a picture when no decode is running and no result is waiting.
 * The picture listener scales the image down, maps the view finder onto it and hands the decode to
 * one background thread; the text comes back to the main thread through deliver. Every start and
 * stop bumps session, so deliver drops results from pictures taken before the latest one. A found
 * code sets waiting, and the caller must call setWaiting(false) to scan again.
 */
package com.garlafen.dtdc.riderapp.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlafen.dtdc.riderapp.ui.fragments.RiderFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The in-app barcode scanner over a CameraView: while scanning it takes a picture, reads a barcode
 * in it (inside the view finder when one is given) and takes the next picture until one is found.
 * The text goes to the fragment's resultFound, and scanning then waits until setWaiting(false).
 */
public class FirebaseUtils {

    /**
     * Pictures are decoded to at most this many pixels a side, which bounds the pixel array
     * readBarcode allocates.
     */
    private static final int MAX_PICTURE_SIZE = 1280;
    /**
     * Milliseconds between capture attempts.
     */
    private static final long CAPTURE_INTERVAL_MS = 500;

    private final Fragment fragment;
    private final CameraView cameraView;
    private final View viewFinder;
    /**
     * Held by deliver while it checks and updates the flags; getProcessorLock lets callers take
     * the same lock.
     */
    private final Object processorLock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The reader keeps state between decodes, so every decode runs on this single thread.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();

    // Touched on the main thread only; session tells the decodes of an earlier start apart.
    private boolean processing = false;
    private boolean waiting = false;
    private boolean decoding = false;
    private int session = 0;

    /**
     * Stops rescheduling once processing is false; otherwise it reposts itself, skipping the
     * capture while a result waits or a decode runs.
     */
    private final Runnable captureTick = new Runnable() {
        @Override
        public void run() {
            if (!processing) {
                return;
            }
            if (!waiting && !decoding) {
                cameraView.capturePicture();
            }
            mainHandler.postDelayed(this, CAPTURE_INTERVAL_MS);
        }
    };

    public FirebaseUtils(Fragment fragment, CameraView cameraView, View viewFinder) {
        this.fragment = fragment;
        this.cameraView = cameraView;
        this.viewFinder = viewFinder;
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] picture) {
                // A picture arriving after a stop, while a result waits or during a decode is
                // ignored.
                if (!processing || waiting || decoding) {
                    return;
                }
                decoding = true;
                // The session this picture belongs to, so deliver can drop it after a later stop
                // or restart.
                final int pictureSession = session;
                CameraUtils.decodeBitmap(picture, MAX_PICTURE_SIZE, MAX_PICTURE_SIZE, new CameraUtils.BitmapCallback() {
                    @Override
                    public void onBitmapReady(final Bitmap bitmap) {
                        // The finder area is computed before the hand-off because it reads view
                        // sizes and screen positions; a null bitmap skips it.
                        final Rect area = bitmap == null ? null : viewFinderArea(bitmap);
                        decoder.execute(new Runnable() {
                            @Override
                            public void run() {
                                // A null bitmap yields null text, which deliver treats as "no
                                // code" and clears decoding.
                                final String text = bitmap == null ? null : readBarcode(bitmap, area);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        deliver(pictureSession, text);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Bumping session invalidates any decode still in flight, and the flags are reset so the first
     * tick captures. Removing before posting keeps a single tick loop when start is called twice.
     */
    public void startScanner() {
        session++;
        processing = true;
        waiting = false;
        decoding = false;
        if (!cameraView.isStarted()) {
            cameraView.start();
        }
        mainHandler.removeCallbacks(captureTick);
        mainHandler.post(captureTick);
    }

    /**
     * The bumped session makes any later result be dropped; decoding is reset on the next
     * startScanner.
     */
    public void stopScanner() {
        session++;
        processing = false;
        mainHandler.removeCallbacks(captureTick);
        cameraView.stop();
    }

    public boolean isProcessing() {
        return processing;
    }

    public Object getProcessorLock() {
        return processorLock;
    }

    /**
     * Pass false once a result is handled to resume capturing.
     */
    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    /**
     * Runs on the main thread. A stale session changes nothing. Null text only clears decoding, so
     * the next tick captures again; a found text also sets waiting and goes to the fragment
     * outside the lock. The fragment must be a RiderFragment.
     */
    private void deliver(int pictureSession, String text) {
        synchronized (processorLock) {
            if (pictureSession != session) {
                return;
            }
            decoding = false;
            if (text == null) {
                return;
            }
            waiting = true;
        }
        ((RiderFragment) fragment).resultFound(text);
    }

    /**
     * The view finder's bounds mapped onto the picture, taking the picture as filling the camera
     * view; null means the whole picture.
     */
    private Rect viewFinderArea(Bitmap bitmap) {
        // Without a finder or a measured camera view, null is returned and the whole picture is
        // scanned.
        if (viewFinder == null || cameraView.getWidth() == 0 || cameraView.getHeight() == 0) {
            return null;
        }
        int[] cameraOnScreen = new int[2];
        int[] finderOnScreen = new int[2];
        cameraView.getLocationOnScreen(cameraOnScreen);
        viewFinder.getLocationOnScreen(finderOnScreen);
        // E.g. a 1280x960 picture of a 640x480 view gives scale 2, so a finder 100 px right of the
        // view's left edge starts at x=200.
        float scaleX = (float) bitmap.getWidth() / cameraView.getWidth();
        float scaleY = (float) bitmap.getHeight() / cameraView.getHeight();
        int left = (int) ((finderOnScreen[0] - cameraOnScreen[0]) * scaleX);
        int top = (int) ((finderOnScreen[1] - cameraOnScreen[1]) * scaleY);
        Rect area = new Rect(left, top, left + (int) (viewFinder.getWidth() * scaleX), top + (int) (viewFinder.getHeight() * scaleY));
        // Clipped to the picture; a finder wholly outside it, or an empty one, gives null, meaning
        // the whole picture.
        return area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) && !area.isEmpty() ? area : null;
    }

    private String readBarcode(Bitmap bitmap, Rect area) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; RGBLuminanceSource reduces them to luminance.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        if (area != null) {
            source = source.crop(area.left, area.top, area.width(), area.height());
        }
        try {
            // The TRY_HARDER hint set in the constructor applies here. No code found gives null,
            // and reset clears the reader's state either way.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
