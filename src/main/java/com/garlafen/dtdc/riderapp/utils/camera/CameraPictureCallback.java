/*
 * Saves each captured picture's bytes to a new file whose URI comes from ImageUtility, then posts
 * a BookingPhotoTakenEvent with that file's path on the default EventBus. Any failure is reported
 * to Crashlytics rather than thrown.
 */
package com.garlafen.dtdc.riderapp.utils.camera;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.events.BookingPhotoTakenEvent;
import com.garlafen.dtdc.riderapp.utils.image.ImageUtility;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles all the operations from storing the captured picture to posting an event
 */
public class CameraPictureCallback implements Camera.PictureCallback {

    private final Context context;

    public CameraPictureCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        Uri photoUri = ImageUtility.generateNewImageUri();
        File photo = new File(photoUri.getPath());
        try {
            FileOutputStream fos = new FileOutputStream(photo);
            fos.write(bytes);
            fos.close();
            // The event is posted only after the write and close succeed, so subscribers never
            // receive a path for a photo that failed to save.
            BookingPhotoTakenEvent bookingPhotoTakenEvent = new BookingPhotoTakenEvent(photoUri.getPath());
            EventBus.getDefault().post(bookingPhotoTakenEvent);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
