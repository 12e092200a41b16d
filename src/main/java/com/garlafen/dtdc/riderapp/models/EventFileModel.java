/*
 * Holds a status string and a nested object with one signed-URL string, each reached through
 * getters and setters.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.annotations.SerializedName;

public class EventFileModel {
    private String status;
    @SerializedName("data") private EventFileURLData eventFileURLData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public EventFileURLData getEventFileURLData() {
        return eventFileURLData;
    }

    public void setEventFileURLData(EventFileURLData eventFileURLData) {
        this.eventFileURLData = eventFileURLData;
    }

    /**
     * Because it is static, it can be created without an enclosing EventFileModel instance.
     */
    public static class EventFileURLData {
        private String eventsUploadSignedURL;

        public String getEventsUploadSignedURL() {
            return eventsUploadSignedURL;
        }

        public void setEventsUploadSignedURL(String eventsUploadSignedURL) {
            this.eventsUploadSignedURL = eventsUploadSignedURL;
        }
    }
}
