/*
 * One shape serves both as body and as reply for RiderService.postArrivedAtLocation,
 * postADMArrivedAtLocation and postADMResetTask, so the reply is read into the same fields the
 * request filled.
 */
package com.garlafen.dtdc.riderapp.models.admapimodels;

/**
 * Request body of the ADM reset and arrival calls, and their response.
 */
public class ADMUniversalPostModel {
    private String riderId;
    /**
     * lat and lng are strings, so a caller converts coordinates to text before setting them.
     */
    private String lat;
    private String lng;
    private String taskId;
    private String transactionId;
    /**
     * resetTime and arrivalTime both exist on every instance; whichever one a call does not set
     * stays null.
     */
    private String resetTime;
    private String arrivalTime;

    public String getRiderId() {
        return riderId;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getResetTime() {
        return resetTime;
    }

    public void setResetTime(String resetTime) {
        this.resetTime = resetTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }
}
