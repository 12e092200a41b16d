/*
 * Groups a set of tasks with the context stored alongside them: two task lists, two flags, a
 * status, an id, a timestamp, a location with its capture time, a rider id and an access token,
 * all as plain values. Every member is a field with a getter and setter and no checks. Unset
 * object fields stay null and unset flags stay false.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

/**
 * The pickup (or direct booking) tasks handled together on one screen, as kept in the application
 * and stored as transaction metadata.
 */
public class BulkPickupArray {
    /**
     * Both lists are stored and returned by reference. A caller that changes a list after
     * setPickupTaskList or getPickupTasks, or the booking equivalents, changes this object's list
     * too.
     */
    private List<PickupTask> pickupTasks;
    private List<BookingTask> bookingTasks;
    /**
     * Primitive flags default to false, so a new object reads as neither booking nor failed until
     * a setter runs. Nothing here stops both task lists from being set, whatever this flag says.
     */
    private boolean is_booking;
    private boolean is_failed;
    private String status;
    private String bulk_id;
    private String timestamp;
    private String lat;
    private String lng;
    private String location_captured_at;
    private String rider_id;
    private String access_token;

    public List<PickupTask> getPickupTasks() {
        return pickupTasks;
    }

    public void setPickupTaskList(List<PickupTask> pickupTasks) {
        this.pickupTasks = pickupTasks;
    }

    public List<BookingTask> getBookingTasks() {
        return bookingTasks;
    }

    public void setBookingTasksList(List<BookingTask> bookingTasks) {
        this.bookingTasks = bookingTasks;
    }

    public boolean isIs_booking() {
        return is_booking;
    }

    public void setIs_booking(boolean is_booking) {
        this.is_booking = is_booking;
    }

    public boolean isIs_failed() {
        return is_failed;
    }

    public void setIs_failed(boolean is_failed) {
        this.is_failed = is_failed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBulk_id() {
        return bulk_id;
    }

    public void setBulk_id(String bulk_id) {
        this.bulk_id = bulk_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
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

    public String getLocation_captured_at() {
        return location_captured_at;
    }

    public void setLocation_captured_at(String location_captured_at) {
        this.location_captured_at = location_captured_at;
    }

    public String getRider_id() {
        return rider_id;
    }

    public void setRider_id(String rider_id) {
        this.rider_id = rider_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
