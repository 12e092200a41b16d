/*
 * Carries one booking photo file path, fixed at construction, with no setter.
 */
package com.garlafen.dtdc.riderapp.events;

public class BookingPhotoTakenEvent {
    private String photoPath;

    public BookingPhotoTakenEvent(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
