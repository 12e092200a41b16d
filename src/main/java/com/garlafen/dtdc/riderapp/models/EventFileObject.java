/*
 * Describes one file by its path, with a long timestamp, a type string, an int upload-ready value,
 * a worker id and an access token. Each is reached through a plain getter and setter with no
 * checks.
 */
package com.garlafen.dtdc.riderapp.models;

public class EventFileObject {
    private String filePath;
    private long timestamp;
    private String fileType;
    /**
     * An int rather than a boolean, so any integer can be stored here; it starts at 0 until set.
     */
    private int fileUploadReady;
    private String workerid;
    private String accessToken;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getFileUploadReady() {
        return fileUploadReady;
    }

    public void setFileUploadReady(int fileUploadReady) {
        this.fileUploadReady = fileUploadReady;
    }

    public String getWorkerid() {
        return workerid;
    }

    public void setWorkerid(String workerid) {
        this.workerid = workerid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
