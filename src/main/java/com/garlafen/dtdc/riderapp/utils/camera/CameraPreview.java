package com.garlafen.dtdc.riderapp.utils.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.crashlytics.android.Crashlytics;

/**
 * Shows the live picture of an opened camera; the preview follows the surface's lifetime.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        // Registering here ties start and restart of the preview to the surface's lifetime:
        // nothing is shown before surfaceCreated.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Camera errors are logged, not thrown, so a failing preview leaves the view blank
            // instead of ending the screen.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The preview is restarted on the new surface after a size or format change.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A change can be reported while no surface exists, and there is then nothing to show the
        // preview on.
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped before the display is set again, since a running preview is
            // not moved to a new surface.
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * CameraFragment stops the preview and releases the camera itself.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
