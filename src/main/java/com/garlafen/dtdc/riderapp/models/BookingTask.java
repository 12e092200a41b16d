/*
 * Carries one booking task as a Serializable Gson model: task identity and type, customer and
 * branch details, pickup address and phone, a list of BookingConsignment entries, counts, rider
 * and hub ids, a captured position with timestamps, and selection flags. Accessors read or write
 * single fields without checks. The one exception is getStatus and setStatus, which use
 * task_status rather than the field serialized as status.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Modal for booking task
 */
public class BookingTask implements Serializable {





    /**
     * Unannotated fields take their JSON keys from their field names under Gson's default naming.
     * The annotated fields below fix their keys regardless of any naming policy, and only
     * bookingHubId maps to a different key, booking_hub_id.
     */
    private String id ;
    private String task_type ;
    private String task_reference_number ;
    /**
     * Null until set or filled from JSON. Java serialization of a task also writes every
     * consignment in this list, so the list implementation must itself be Serializable.
     */
    private List<BookingConsignment> consignments ;
    private String pickup_type ;
    private String customer_id ;
    private String customer_code ;
    private String customer_name ;
    private String branch_id ;
    private String branch_code ;
    private String branch_name;
    private String location_address ;
    private String location_pincode ;
    private String location_phone ;
    private String transaction_id ;
    private String task_status ;
    private String riderId;
    /**
     * items_count is a String, while consignment_count is an int that stays 0 when absent; nothing
     * here keeps the two counts, or the size of consignments, in step.
     */
    private String items_count;
    @SerializedName("booking_hub_id") private String bookingHubId;
    private int consignment_count;
    /**
     * Boxed Boolean starting false; it can become null through setTaskIsChecked, and
     * getTaskIsChecked then returns null rather than false.
     */
    private Boolean taskIsChecked = false;
    private boolean selfAdded = false;
    /**
     * These values are primitives, so a missing JSON key leaves them 0 rather than null, and a
     * zero latitude and longitude looks the same as no position.
     */
    @SerializedName("lat") private double lat;
    @SerializedName("lng") private double lng;
    @SerializedName("timestamp") private long timestamp;
    @SerializedName("location_captured_at") private long location_captured_at;
    /**
     * Separate from task_status: this field starts as success, has no accessor here and travels
     * under the key status, while getStatus and setStatus touch only task_status.
     */
    @SerializedName("status") private String status = "success";

    /**
     * Sets only id; every other field keeps its default, including status success and both flags
     * false.
     */
    public BookingTask(String id) {
        this.id = id;
    }

    /**
     * Gson uses a no-argument constructor when one exists, so the field initialisers above run and
     * their defaults survive keys absent from the JSON.
     */
    public BookingTask() {


    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getLocation_captured_at() {
        return location_captured_at;
    }

    public void setLocation_captured_at(long location_captured_at) {
        this.location_captured_at = location_captured_at;
    }

    public String getId() {
        return id;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getTask_reference_number() {
        return task_reference_number;
    }

    public List<BookingConsignment> getConsignments() {
        return consignments;
    }

    public String getPickup_type() {
        return pickup_type;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public String getBranch_code() {
        return branch_code;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getLocation_address() {
        return location_address;
    }

    public String getLocation_pincode() {
        return location_pincode;
    }

    public String getLocation_phone() {
        return location_phone;
    }

    public Boolean getTaskIsChecked() {
        return taskIsChecked;
    }


    public String getTransaction_id() {
        return transaction_id;
    }


    /**
     * Returns task_status, not the status field, so a JSON status key never reaches this getter.
     */
    public String getStatus() {
        return task_status;
    }

   

    public String getRiderId() {
        return riderId;
    }

    public String getItems_count() {
        return items_count;
    }

    public int getConsignmentCount() { return consignment_count;}


    public boolean isSelfAdded(){return selfAdded;}

    public void setId(String id) {
        this.id = id;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public void setTask_reference_number(String task_reference_number) {
        this.task_reference_number = task_reference_number;
    }

    public void setConsignments(List<BookingConsignment> consignments) {
        this.consignments = consignments;
    }

    public void setPickup_type(String pickup_type) {
        this.pickup_type = pickup_type;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public void setBranch_code(String branch_code) {
        this.branch_code = branch_code;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public void setLocation_address(String location_address) {
        this.location_address = location_address;
    }

    public void setLocation_pincode(String location_pincode) {
        this.location_pincode = location_pincode;
    }

    public void setLocation_phone(String location_phone) {
        this.location_phone = location_phone;
    }

    public void setTaskIsChecked(Boolean taskIsChecked) {
        this.taskIsChecked = taskIsChecked;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setStatus(String status) {
        this.task_status = status;
    }



    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

    public void setItems_count(String items_count) {
        this.items_count = items_count;
    }

    public void setConsignmentCount(int consignment_count) {this.consignment_count = consignment_count;}



    public void setSelfAdded(boolean selfAdded){
        this.selfAdded = selfAdded;
    }

    /**
     * Labels the output PickupTask and prints twelve fields, showing consignment_count in quotes.
     * Customer and branch ids, address, transaction id, both statuses, rider, hub, position,
     * timestamps and flags are left out. Consignments print through List.toString, which calls
     * each BookingConsignment.toString.
     */
    @Override
    public String toString() {
        return "PickupTask{" +
                "id='" + id + '\'' +
                ", task_type='" + task_type + '\'' +
                ", task_reference_number='" + task_reference_number + '\'' +
                ", consignments=" + consignments +
                ", pickup_type='" + pickup_type + '\'' +
                ", customer_code='" + customer_code + '\'' +
                ", customer_name='" + customer_name + '\'' +
                ", branch_code='" + branch_code + '\'' +
                ", branch_name='" + branch_name + '\'' +
                ", location_pincode='" + location_pincode + '\'' +
                ", location_phone='" + location_phone + '\'' +
                ", consignment_count='" + consignment_count + '\'' +
                '}';
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getBookingHubId() {
        return bookingHubId;
    }

    public void setBookingHubId(String bookingHubId) {
        this.bookingHubId = bookingHubId;
    }
}
