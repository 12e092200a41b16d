/*
 * One consignment entry in a delivery-run request; PrepareDRSPostModel.consignments holds a list
 * of these, which RiderService.postAllSelectedConsignments sends.
 */
package com.garlafen.dtdc.riderapp.models;

public class PrepareDRSPostData {
    private String transaction_id;
    private String reference_number;
    /**
     * Kept as a plain string with no parsing here, so its format is whatever the caller writes;
     * the same holds for delivery_time_slot.
     */
    private String scan_time;
    /**
     * Each entry carries its own accessToken and riderId beside its reference number, so the
     * entries in one list are not forced to share them.
     */
    private String accessToken;
    private String riderId;
    private String delivery_time_slot;

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getReference_number() {
        return reference_number;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public String getScan_time() {
        return scan_time;
    }

    public void setScan_time(String scan_time) {
        this.scan_time = scan_time;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRiderId() {
        return riderId;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

    public String getDelivery_time_slot() {
        return delivery_time_slot;
    }

    public void setDelivery_time_slot(String delivery_time_slot) {
        this.delivery_time_slot = delivery_time_slot;
    }
}
