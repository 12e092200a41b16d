/*
 * Wraps a single long timestamp with a getter and setter; it reads 0 until set.
 */
package com.garlafen.dtdc.riderapp.models;

public class EventFileGetURLModel {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
