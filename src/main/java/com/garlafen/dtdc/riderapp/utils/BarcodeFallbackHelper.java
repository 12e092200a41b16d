/*
 * Shows either a ZXing or a FirebaseUtils camera container, chosen once from the int preference
 * "which_scanner_to_use" (default Firebase), and routes start, stop and toggle calls to that
 * scanner only. The constructor reads the preference and sets container visibility. setUpScanners
 * must then be called with both scanner objects before startScanner, stopScanner, toggleViews,
 * isScanning or continueScanning. Continuous decoding applies only to ZXing.
 */
package com.garlafen.dtdc.riderapp.utils;

import android.support.annotation.NonNull;
import android.view.View;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.otaliastudios.cameraview.CameraView;

/**
 * Switches between the ZXing and the Firebase barcode scanner, depending on the
 * scanner type stored in the shared preferences.
 */
public class BarcodeFallbackHelper {
    /**
     * These constants match the stored preference values: 0 selects Firebase, 1 selects ZXing. Any
     * other stored number makes construction throw.
     */
    public static final int USE_FIRE_BASE = 0;
    public static final int USE_ZXING = 1;

    /**
     * Fixed for the life of the helper. A preference changed later has no effect on an existing
     * instance.
     */
    private final Integer helperToUse;
    private final View mZxingCameraContainer;
    private final View mFirebaseCameraContainer;

    /**
     * Both scanners stay null until setUpScanners supplies them.
     */
    private DecoratedBarcodeView zxingScanner = null;
    private FirebaseUtils firebaseScanner = null;
    private CameraView mFirebaseCameraView;
    /**
     * Set by startScanner and stopScanner, but isScanning() reports from view visibility rather
     * than from this field.
     */
    private boolean isScanning = false;
    private boolean isContinuous = false;

    public BarcodeFallbackHelper(int initWith, @NonNull View mZxingCameraContainer,
                                 @NonNull View mFirebaseCameraContainer) throws IllegalStateException {
        // initWith is not being used for now.
        helperToUse = RiderUtils.getSharedPrefs(mZxingCameraContainer.getContext())
                .getInt("which_scanner_to_use", USE_FIRE_BASE);
        this.mZxingCameraContainer = mZxingCameraContainer;
        this.mFirebaseCameraContainer = mFirebaseCameraContainer;
        // setViews reads both container fields, so they must be assigned before this call.
        setViews();
    }

    /**
     * If the stored preference is, for example, 2, neither branch matches and the constructor
     * throws IllegalStateException.
     */
    private void setViews() throws IllegalStateException {
        if (helperToUse == USE_ZXING) {
            mZxingCameraContainer.setVisibility(View.VISIBLE);
            mFirebaseCameraContainer.setVisibility(View.GONE);
        } else if (helperToUse == USE_FIRE_BASE) {
            mZxingCameraContainer.setVisibility(View.GONE);
            mFirebaseCameraContainer.setVisibility(View.VISIBLE);
        } else
            throw new IllegalStateException();
    }

    public void setContinuous(boolean continuous) {
        isContinuous = continuous;
    }

    public boolean isContinuous() {
        return isContinuous;
    }

    public void setUpScanners(DecoratedBarcodeView zxingScanner, FirebaseUtils
            firebaseScanner,
                              CameraView cameraView) {
        this.zxingScanner = zxingScanner;
        this.firebaseScanner = firebaseScanner;
        this.mFirebaseCameraView = cameraView;
    }

    public void startScanner(BarcodeCallback callback) {
        // Requires both scanners to be set even though only one is used. A missing one throws
        // IllegalStateException.
        checkNulls();
        if (helperToUse == USE_ZXING) {
            zxingScanner.setVisibility(View.VISIBLE);
            zxingScanner.resume();
            // Read at start time, so setContinuous must be called before startScanner to take
            // effect.
            if (isContinuous)
                zxingScanner.decodeContinuous(callback);
            else
                zxingScanner.decodeSingle(callback);
        } else {
            // Not accepting Continuous scanning through Firebase
            if (!firebaseScanner.isProcessing()) {
                mFirebaseCameraView.setVisibility(View.VISIBLE);
                firebaseScanner.startScanner();
            }
        }
        isScanning = true;
    }

    /**
     * Has no null check, so it needs setUpScanners to have been called first.
     */
    public void stopScanner() {
        if (helperToUse == USE_ZXING) {
            zxingScanner.pause();
            zxingScanner.setVisibility(View.GONE);
        } else {
            if (firebaseScanner.isProcessing()) {
                firebaseScanner.stopScanner();
                mFirebaseCameraView.setVisibility(View.GONE);
            }
        }
        isScanning = false;
    }

    public void toggleViews(BarcodeCallback callback) {
        if (helperToUse == USE_ZXING) {
            if (zxingScanner.getVisibility() == View.GONE) {
                zxingScanner.setVisibility(View.VISIBLE);
                startScanner(callback);
            } else {
                zxingScanner.setVisibility(View.GONE);
                zxingScanner.pause();
            }
        } else {
            if (mFirebaseCameraView.getVisibility() == View.GONE) {
                mFirebaseCameraView.setVisibility(View.VISIBLE);
                startScanner(callback);
            } else {
                // This hides the camera view, then stopScanner hides it again after stopping, but
                // only if the scanner was processing.
                mFirebaseCameraView.setVisibility(View.GONE);
                stopScanner();
            }
        }
    }

    private void checkNulls() {
        if (zxingScanner == null)
            throw new IllegalStateException();
        if (firebaseScanner == null)
            throw new IllegalStateException();
    }

    /**
     * Reads both views regardless of which scanner is in use, so both must be non-null.
     */
    public boolean isScanning() {
        return mFirebaseCameraView.getVisibility() == View.VISIBLE
                || zxingScanner.getVisibility() == View.VISIBLE;
    }

    public void continueScanning() {
        // Clears the Firebase waiting flag under that scanner's own processor lock, so the change
        // is made while holding the same lock.
        synchronized (firebaseScanner.getProcessorLock()) {
            firebaseScanner.setWaiting(false);
        }
    }
}
