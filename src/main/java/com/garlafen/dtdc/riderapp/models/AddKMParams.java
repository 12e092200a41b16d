package com.garlafen.dtdc.riderapp.models;

/**
 * A KM reading as stored in the transaction metadata and posted to the server. image_not_taken
 * stays true unless a photo path is set.
 */
public class AddKMParams {
    /**
     * Field names double as JSON keys under default Gson naming, so renaming one changes the
     * posted body.
     */
    private String worker_id;
    private String type;
    private String reading;
    private String timestamp;
    private String localPhotoPath;
    /**
     * Defaults to true. setLocalPhotoPath does not clear it; it changes only through
     * setImage_not_taken.
     */
    private boolean image_not_taken = true;
    private String transaction_id;
    private String accessToken;

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReading() {
        return reading;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLocalPhotoPath() {
        return localPhotoPath;
    }

    public void setLocalPhotoPath(String localPhotoPath) {
        this.localPhotoPath = localPhotoPath;
    }

    public boolean isImage_not_taken() {
        return image_not_taken;
    }

    public void setImage_not_taken(boolean image_not_taken) {
        this.image_not_taken = image_not_taken;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The reading's type ("start" or "end"): the upload workers label a queued photo with this text
     * followed by the reading.
     */
    @Override
    public String toString() {
        // Returns null if type was never set; the reading itself is not included.
        return type;
    }
}
