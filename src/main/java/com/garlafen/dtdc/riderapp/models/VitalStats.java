/*
 * Request body of RiderService.updateVitalStats, holding the worker id, battery level, location
 * and its accuracy, and when the location was captured.
 */
package com.garlafen.dtdc.riderapp.models;

/**
 * Battery and accuracy are boxed so that values never set are left out of the request.
 */
public class VitalStats {
    private String worker_id;
    private Integer battery;
    /**
     * A boxed Double array: the order of its elements is set by whoever fills it, and any single
     * element may be null.
     */
    private Double[] location;
    private Float location_accuracy;
    /**
     * Kept as a string with no parsing here, so its format is the caller's choice.
     */
    private String location_captured_at;

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public Integer getBattery() {
        return battery;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public Double[] getLocation() {
        return location;
    }

    public void setLocation(Double[] location) {
        this.location = location;
    }

    public Float getLocation_accuracy() {
        return location_accuracy;
    }

    public void setLocation_accuracy(Float location_accuracy) {
        this.location_accuracy = location_accuracy;
    }

    public String getLocation_captured_at() {
        return location_captured_at;
    }

    public void setLocation_captured_at(String location_captured_at) {
        this.location_captured_at = location_captured_at;
    }
}
