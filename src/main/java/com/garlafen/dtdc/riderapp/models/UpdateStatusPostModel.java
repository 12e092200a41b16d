/*
 * Request body shared by RiderService.updateStatus, updateStatusThroughSMS and
 * updateSinglePickupStatus: a worker id, a trip id and a list of BulkArray entries.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class UpdateStatusPostModel {
    private String worker_id;
    /**
     * Sent as given; a trip_id that is never set stays null.
     */
    private String trip_id;
    private List<BulkArray> bulk_array;

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public List<BulkArray> getBulk_array() {
        return bulk_array;
    }

    public void setBulk_array(List<BulkArray> bulk_array) {
        this.bulk_array = bulk_array;
    }
}
