/*
 * Holds one consignment inside a pickup task as a plain mutable bean, where each getter and setter
 * reads or writes its field directly with no checks or derived values. Implementing Serializable
 * lets it pass through Java serialization, which also needs the Location held in deliverylocation
 * to be serializable at that moment. Two fields carry Gson @SerializedName keys, so JSON uses
 * cod_collection_mode and customer_reference_number for them, while the other fields are keyed by
 * their own names under Gson's default naming.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PickupConsignment implements Serializable {

    private String reference_number;
    private String ebooking_number;
    private Location deliverylocation;
    private String service_type_id;
    private String service_type_name;
    /**
     * Both times are boxed Long, so they stay null until set, and any caller that unboxes them
     * must check for null first.
     */
    private Long completion_time;
    private Long selection_time;
    /**
     * Boolean, not boolean: it starts false, but the setter accepts null, after which
     * getTaskIsChecked returns null and a caller that unboxes it would throw NullPointerException.
     */
    private Boolean taskIsChecked = false;
    private String scan_time;
    private String text_color;
    private String bg_color;
    /**
     * Starts false like any unset boolean field, and its accessors isSelfAdded and setSelfAdded
     * use names without the field's is prefix.
     */
    private boolean isSelfAdded;
    private String riderId;
    private String accessToken;
    private String num_pieces;

    @SerializedName("cod_collection_mode")
    private String codCollectionMode = "";

    @SerializedName("customer_reference_number")
    private String customerReferenceNumber;

    /**
     * Kept next to the one-argument constructor so an instance can still be made with no
     * arguments, as reflection-based parsers such as Gson do; the declared field defaults then
     * apply.
     */
    public PickupConsignment() {
    }

    /**
     * Sets only the reference number; every other field keeps its declared default, so
     * deliverylocation and both times are null, taskIsChecked is false and codCollectionMode is
     * empty.
     */
    public PickupConsignment(String referenceNumber) {
        this.reference_number = referenceNumber;
    }

    public String getReference_number() {
        return reference_number;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public String getEbooking_number() {
        return ebooking_number;
    }

    public void setEbooking_number(String ebooking_number) {
        this.ebooking_number = ebooking_number;
    }

    public Location getDeliverylocation() {
        return deliverylocation;
    }

    public void setDeliverylocation(Location deliverylocation) {
        this.deliverylocation = deliverylocation;
    }

    public String getService_type_id() {
        return service_type_id;
    }

    public void setService_type_id(String service_type_id) {
        this.service_type_id = service_type_id;
    }

    public String getService_type_name() {
        return service_type_name;
    }

    public void setService_type_name(String service_type_name) {
        this.service_type_name = service_type_name;
    }

    public Long getCompletion_time() {
        return completion_time;
    }

    public void setCompletion_time(Long completion_time) {
        this.completion_time = completion_time;
    }

    public Long getSelection_time() {
        return selection_time;
    }

    public void setSelection_time(Long selection_time) {
        this.selection_time = selection_time;
    }

    public Boolean getTaskIsChecked() {
        return taskIsChecked;
    }

    public void setTaskIsChecked(Boolean taskIsChecked) {
        this.taskIsChecked = taskIsChecked;
    }

    public String getScan_time() {
        return scan_time;
    }

    public void setScan_time(String scan_time) {
        this.scan_time = scan_time;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public boolean isSelfAdded() {
        return isSelfAdded;
    }

    public void setSelfAdded(boolean selfAdded) {
        isSelfAdded = selfAdded;
    }

    public String getRiderId() {
        return riderId;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNum_pieces() {
        return num_pieces;
    }

    public void setNum_pieces(String num_pieces) {
        this.num_pieces = num_pieces;
    }

    /**
     * Prints the fifteen fields from reference_number to num_pieces in declaration order, quoting
     * the strings; codCollectionMode and customerReferenceNumber are not included, and
     * deliverylocation is appended through string concatenation, so a null location prints as
     * null.
     */
    @Override
    public String toString() {
        return "PickupConsignment{" +
                "reference_number='" + reference_number + '\'' +
                ", ebooking_number='" + ebooking_number + '\'' +
                ", deliverylocation=" + deliverylocation +
                ", service_type_id='" + service_type_id + '\'' +
                ", service_type_name='" + service_type_name + '\'' +
                ", completion_time=" + completion_time +
                ", selection_time=" + selection_time +
                ", taskIsChecked=" + taskIsChecked +
                ", scan_time='" + scan_time + '\'' +
                ", text_color='" + text_color + '\'' +
                ", bg_color='" + bg_color + '\'' +
                ", isSelfAdded=" + isSelfAdded +
                ", riderId='" + riderId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", num_pieces='" + num_pieces + '\'' +
                '}';
    }

    public String getCodCollectionMode() {
        return codCollectionMode;
    }

    public void setCodCollectionMode(String codCollectionMode) {
        this.codCollectionMode = codCollectionMode;
    }

    public String getCustomerReferenceNumber() {
        return customerReferenceNumber;
    }

    public void setCustomerReferenceNumber(String customerReferenceNumber) {
        this.customerReferenceNumber = customerReferenceNumber;
    }
}
