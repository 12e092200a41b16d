/*
 * Carries a message payload as a Gson bean: a message type, an upload URL, a reference number and
 * task id, a latitude and longitude kept as strings, a minimum and maximum version, an alternate
 * contact and a delivery time slot. The accessors only copy values in and out, and toString gives
 * a one-line dump for logs.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.annotations.SerializedName;

public class FCMPayLoadRequest {

    /**
     * Gson keys follow field names exactly, so this maps to the upper-case key MESSAGE_TYPE, and
     * likewise MAX_VERSION and MIN_VERSION.
     */
    private String MESSAGE_TYPE;
    private String upload_url;
    private String reference_number;
    /**
     * Serialized under task_id, while the Java accessors are getId and setId.
     */
    @SerializedName("task_id")
    private String id;
    /**
     * lat and lng are strings, so any numeric use needs parsing by the caller.
     */
    private String lat;
    private String lng;
    /**
     * Primitive ints, so a version key missing from the JSON leaves 0.
     */
    private int MAX_VERSION;
    private int MIN_VERSION;
    private AlternateContact alternate_receiver_details;
    private String delivery_time_slot;


    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public  String getMESSAGE_TYPE(){ return MESSAGE_TYPE; }


    public void setMESSAGE_TYPE(String message_type){
        this.MESSAGE_TYPE = message_type;
    }

    public String getReference_number() {
        return reference_number;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getMAX_VERSION() {
        return MAX_VERSION;
    }

    public void setMAX_VERSION(int max_version) {
        this.MAX_VERSION = max_version;
    }

    public int getMIN_VERSION() {
        return MIN_VERSION;
    }

    public void setMIN_VERSION(int min_version) {
        this.MIN_VERSION = min_version;
    }

    public AlternateContact getAlternate_receiver_details() {
        return alternate_receiver_details;
    }

    public void setAlternate_receiver_details(AlternateContact alternate_receiver_details) {
        this.alternate_receiver_details = alternate_receiver_details;
    }

    public String getDelivery_time_slot() {
        return delivery_time_slot;
    }

    public void setDelivery_time_slot(String delivery_time_slot) {
        this.delivery_time_slot = delivery_time_slot;
    }

    @Override
    public String toString() {
        // Prints every field except upload_url, and wraps even the int versions and the nested
        // contact in single quotes, for example MAX_VERSION='0'.
        return "FCMPayLoadRequest{" +
                "MESSAGE_TYPE='" + MESSAGE_TYPE + '\'' +
                ", reference_number='" + reference_number + '\'' +
                ", id='" + id + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", MAX_VERSION='" + MAX_VERSION + '\'' +
                ", MIN_VERSION='" + MIN_VERSION + '\'' +
                ", alternate_receiver_details='" + alternate_receiver_details + '\'' +
                ", delivery_time_slot='" + delivery_time_slot + '\'' +
                '}';
    }
}
