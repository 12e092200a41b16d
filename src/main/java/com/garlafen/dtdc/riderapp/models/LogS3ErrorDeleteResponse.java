/*
 * Wraps a single status string with a getter and setter; it is null until set.
 */
package com.garlafen.dtdc.riderapp.models;

public class LogS3ErrorDeleteResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
