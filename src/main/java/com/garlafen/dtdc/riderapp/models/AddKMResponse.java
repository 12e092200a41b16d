package com.garlafen.dtdc.riderapp.models;

/**
 * Wraps a status string, an AddKMData payload and a shouldRetry flag. shouldRetry defaults to
 * false and stays false unless it is set.
 */
public class AddKMResponse {
    private String status;
    private AddKMData data;
    private boolean shouldRetry;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public AddKMData getData() {
        return data;
    }

    public void setData(AddKMData data) {
        this.data = data;
    }

    public boolean isShouldRetry() {
        return shouldRetry;
    }

    public void setShouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }
}
