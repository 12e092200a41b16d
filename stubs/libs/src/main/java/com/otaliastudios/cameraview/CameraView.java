// Stand-in for CameraView (com.otaliastudios:cameraview 1.x API, not served here), written from the
// app's callers. There is no camera on this host: the host or a test hands in the JPEG in front of
// the lens with setPicture(byte[]), and capturePicture() on a started view delivers it to the
// listeners on the main thread.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout {

    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private volatile boolean started;
    private volatile byte[] picture;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPicture(byte[] jpeg) {
        picture = jpeg;
    }

    public void addCameraListener(CameraListener cameraListener) {
        listeners.add(cameraListener);
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        listeners.clear();
        stop();
    }

    /**
     * A stopped view or one with no picture set delivers nothing; the library's view captures from
     * the camera instead.
     */
    public void capturePicture() {
        final byte[] jpeg = picture;
        if (!started || jpeg == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : listeners) {
                    listener.onPictureTaken(jpeg);
                }
            }
        });
    }
}
