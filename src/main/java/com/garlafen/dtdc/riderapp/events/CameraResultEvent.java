/*
 * Reports a camera result as a photo path and a success flag. Both are set after construction, and
 * success stays false until set.
 */
package com.garlafen.dtdc.riderapp.events;

public class CameraResultEvent {
    private String photoPath;
    private boolean success;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
