/*
 * Represents one pickup task given to a rider as a mutable bean that carries its consignments,
 * customer and location details, payment flags, status and several timestamps. Accessors read or
 * write fields directly with no checks, so state changes only through the setters or through
 * whatever fills fields directly, such as JSON parsing or Java serialization. Consignments sit in
 * three separate lists, consignments, originalConsignmentList and pendingConsignmentList, and
 * nothing here keeps them in step with each other or with consignmentCount and the old and new
 * counts. Serializing a task also serializes its PickupConsignment lists, which that class
 * supports.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PickupTask implements Serializable {

    /**
     * A value a task_type string can be compared with; this class never makes that comparison
     * itself, and isADM is a separate flag that no code here derives from task_type.
     */
    public static final String TASK_TYPE_ADM = "adm_pickup";

    private String id;
    private String task_type;
    private String trip_id;
    private String time_slot_start;
    private String time_slot_end;
    private String task_reference_number;
    /**
     * Starts null, and getConsignments returns this same list object, so changes a caller makes to
     * the returned list show up in the task.
     */
    private List<PickupConsignment> consignments;
    private String pickup_type;
    /**
     * Starts at 0.0; is_money_collection is a separate flag, and nothing here requires a non-zero
     * amount when that flag is true.
     */
    private double money_amount;
    private boolean is_money_collection;
    private String load_type;
    private String bg_color;
    private String customer_code;
    private String customer_name;
    private String location_address_line_1;
    private String location_address_line_2;
    private String location_city;
    private String location_pincode;
    private String location_name;
    private String location_phone;
    private String location_alternate_phone;
    /**
     * Coordinates are kept as strings, so callers must parse them before any numeric use, and such
     * a parse throws on null or non-numeric text.
     */
    private String location_lat;
    private String location_lng;
    /**
     * Boxed and starting false; passing null to setTaskIsChecked makes getTaskIsChecked return
     * null.
     */
    private Boolean taskIsChecked = false;
    private Long completion_time;
    /**
     * Boxed Integer, so it stays null when no value was given, and sorting by it must handle that
     * case before unboxing.
     */
    private Integer sorting_priority;
    private String transaction_id;
    private String priority;
    private String customer_id;
    /**
     * Written by both setTask_status and setStatus and read only through getStatus, so the two
     * setters have the same effect.
     */
    private String task_status;
    private String acceptance_time;
    private Long selection_time;
    /**
     * Starts false; unlike the isSelfAdded field in PickupConsignment its name has no is prefix,
     * yet both classes expose isSelfAdded and setSelfAdded.
     */
    private boolean selfAdded = false;
    /**
     * Held per task and never filled automatically here, so each task carries only the values a
     * caller has set on it.
     */
    private String riderId;
    private String accessToken;
    private String failure_reason;
    private String failure_reason_id;

    private String items_count;
    private String weight;
    /**
     * Starts false; because the field is named isADM its accessors are isADM and setADM.
     */
    private boolean isADM;

    /**
     * Both lists start null, and their setters store the passed reference rather than a copy, so
     * one list object given to more than one setter changes in each place at once.
     */
    private List<PickupConsignment> originalConsignmentList;
    private List<PickupConsignment> pendingConsignmentList;
    /**
     * Plain ints that start at 0 and change only through their setters; neither is computed from
     * any list size.
     */
    private int old_consignment_count;
    private int new_consignment_count;
    private boolean is_reverse;
    private String pickup_flow;

    private String arrival_lat;
    private String arrival_lng;

    /**
     * The only timestamp with a non-null default, 0L until setArrivalTime runs, whereas resetTime,
     * pickupStartTime, completion_time and selection_time start null.
     */
    private Long arrival_time = 0l;

    private Long resetTime;

    private Long pickupStartTime;

    /**
     * Gson reads and writes this field under the key consignment_count; as an int it stays 0 when
     * the key is absent.
     */
    @SerializedName("consignment_count")
    private int consignmentCount;

    public String getArrival_lat() {
        return arrival_lat;
    }

    public void setArrival_lat(String arrival_lat) {
        this.arrival_lat = arrival_lat;
    }

    public String getArrival_lng() {
        return arrival_lng;
    }

    public void setArrival_lng(String arrival_lng) {
        this.arrival_lng = arrival_lng;
    }

    public void setOriginalConsignmentList(List<PickupConsignment> originalConsignmentList) {
        this.originalConsignmentList = originalConsignmentList;
    }

    public List<PickupConsignment> getOriginalConsignmentList() {
        return originalConsignmentList;
    }

    public void setPendingConsignmentList(List<PickupConsignment> pendingConsignmentList) {
        this.pendingConsignmentList = pendingConsignmentList;
    }

    public List<PickupConsignment> getPendingConsignmentList() {
        return pendingConsignmentList;
    }

    public int getOld_consignment_count() {
        return old_consignment_count;
    }

    public int getNew_consignment_count() {
        return new_consignment_count;
    }

    /**
     * Same effect as setStatus, since both assign task_status.
     */
    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public void setOld_consignment_count(int old_consignment_count) {
        this.old_consignment_count = old_consignment_count;
    }

    public void setNew_consignment_count(int new_consignment_count) {
        this.new_consignment_count = new_consignment_count;
    }

    public void setIs_reverse(boolean is_reverse) {
        this.is_reverse = is_reverse;
    }

    /**
     * The getter keeps the field's is_ prefix after the usual is prefix, giving isIs_reverse.
     */
    public boolean isIs_reverse() {
        return is_reverse;
    }

    public void setPickup_flow(String pickup_flow) {
        this.pickup_flow = pickup_flow;
    }

    public String getPickup_flow() {
        return pickup_flow;
    }

    public String getItems_count() {
        return items_count;
    }

    public void setItems_count(String items_count) {
        this.items_count = items_count;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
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

    /**
     * Returns task_status; there is no getTask_status, so this is the only reader of that field.
     */
    public String getStatus() {
        return task_status;
    }

    public void setStatus(String task_status) {
        this.task_status = task_status;
    }

    public Long getCompletion_time() {
        return completion_time;
    }

    public void setCompletion_time(Long completion_time) {
        this.completion_time = completion_time;
    }

    public Integer getSorting_priority() {
        return sorting_priority;
    }

    public void setSorting_priority(Integer sorting_priority) {
        this.sorting_priority = sorting_priority;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getAcceptance_time() {
        return acceptance_time;
    }

    public void setAcceptance_time(String acceptance_time) {
        this.acceptance_time = acceptance_time;
    }

    public int getConsignmentCount() {
        return consignmentCount;
    }

    public void setConsignmentCount(int consignmentCount) {
        this.consignmentCount = consignmentCount;
    }

    public Long getSelection_time() {
        return selection_time;
    }

    public void setSelection_time(Long selection_time) {
        this.selection_time = selection_time;
    }

    /**
     * Lists the fields from id through location_lng in declaration order; status, timing, rider,
     * failure, count and flag fields such as taskIsChecked and isADM are left out. The
     * consignments list is appended through its own toString.
     */
    @Override
    public String toString() {
        return "PickupTask{" +
                "id='" + id + '\'' +
                ", task_type='" + task_type + '\'' +
                ", trip_id='" + trip_id + '\'' +
                ", time_slot_start='" + time_slot_start + '\'' +
                ", time_slot_end='" + time_slot_end + '\'' +
                ", task_reference_number='" + task_reference_number + '\'' +
                ", consignments=" + consignments +
                ", pickup_type='" + pickup_type + '\'' +
                ", money_amount=" + money_amount +
                ", is_money_collection=" + is_money_collection +
                ", load_type='" + load_type + '\'' +
                ", bg_color='" + bg_color + '\'' +
                ", customer_code='" + customer_code + '\'' +
                ", customer_name='" + customer_name + '\'' +
                ", location_address_line_1='" + location_address_line_1 + '\'' +
                ", location_address_line_2='" + location_address_line_2 + '\'' +
                ", location_city='" + location_city + '\'' +
                ", location_pincode='" + location_pincode + '\'' +
                ", location_name='" + location_name + '\'' +
                ", location_phone='" + location_phone + '\'' +
                ", location_alternate_phone='" + location_alternate_phone + '\'' +
                ", location_lat='" + location_lat + '\'' +
                ", location_lng='" + location_lng + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getTime_slot_start() {
        return time_slot_start;
    }

    public void setTime_slot_start(String time_slot_start) {
        this.time_slot_start = time_slot_start;
    }

    public String getTime_slot_end() {
        return time_slot_end;
    }

    public void setTime_slot_end(String time_slot_end) {
        this.time_slot_end = time_slot_end;
    }

    public String getTask_reference_number() {
        return task_reference_number;
    }

    public void setTask_reference_number(String task_reference_number) {
        this.task_reference_number = task_reference_number;
    }

    public List<PickupConsignment> getConsignments() {
        return consignments;
    }

    public void setConsignments(List<PickupConsignment> consignments) {
        this.consignments = consignments;
    }

    public String getPickup_type() {
        return pickup_type;
    }

    public void setPickup_type(String pickup_type) {
        this.pickup_type = pickup_type;
    }

    public double getMoney_amount() {
        return money_amount;
    }

    public void setMoney_amount(double money_amount) {
        this.money_amount = money_amount;
    }

    /**
     * Getter named after the field itself rather than isIs_money_collection, and paired with
     * setIs_money_collection.
     */
    public boolean is_money_collection() {
        return is_money_collection;
    }

    public void setIs_money_collection(boolean is_money_collection) {
        this.is_money_collection = is_money_collection;
    }

    public String getLoad_type() {
        return load_type;
    }

    public void setLoad_type(String load_type) {
        this.load_type = load_type;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getLocation_address_line_1() {
        return location_address_line_1;
    }

    public void setLocation_address_line_1(String location_address_line_1) {
        this.location_address_line_1 = location_address_line_1;
    }

    public String getLocation_address_line_2() {
        return location_address_line_2;
    }

    public void setLocation_address_line_2(String location_address_line_2) {
        this.location_address_line_2 = location_address_line_2;
    }

    public String getLocation_city() {
        return location_city;
    }

    public void setLocation_city(String location_city) {
        this.location_city = location_city;
    }

    public String getLocation_pincode() {
        return location_pincode;
    }

    public void setLocation_pincode(String location_pincode) {
        this.location_pincode = location_pincode;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getLocation_phone() {
        return location_phone;
    }

    public void setLocation_phone(String location_phone) {
        this.location_phone = location_phone;
    }

    public String getLocation_alternate_phone() {
        return location_alternate_phone;
    }

    public void setLocation_alternate_phone(String location_alternate_phone) {
        this.location_alternate_phone = location_alternate_phone;
    }

    public String getLocation_lat() {
        return location_lat;
    }

    public void setLocation_lat(String location_lat) {
        this.location_lat = location_lat;
    }

    public String getLocation_lng() {
        return location_lng;
    }

    public void setLocation_lng(String location_lng) {
        this.location_lng = location_lng;
    }

    public Boolean getTaskIsChecked() {
        return taskIsChecked;
    }

    public void setTaskIsChecked(Boolean taskIsChecked) {
        this.taskIsChecked = taskIsChecked;
    }

    public boolean isSelfAdded() {
        return selfAdded;
    }

    public void setSelfAdded(boolean selfAdded) {
        this.selfAdded = selfAdded;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    /**
     * The failure fields use camelCase accessor names over snake_case fields; both start null and
     * are set independently, so a reason can be stored without an id or the other way round.
     */
    public void setFailureReason(String failureReason) {
        this.failure_reason = failureReason;
    }

    public void setFailureReasonId(String failureReasonId) {
        this.failure_reason_id = failureReasonId;
    }

    public String getFailureReason() {
        return failure_reason;
    }

    public String getFailureReasonId() {
        return failure_reason_id;
    }

    public boolean isADM() {
        return isADM;
    }

    public void setADM(boolean ADM) {
        isADM = ADM;
    }

    /**
     * Returns arrival_time, which is 0L until set, so a task that never recorded an arrival reads
     * as 0 rather than null, unless null was passed to setArrivalTime.
     */
    public Long getArrivalTime() {
        return arrival_time;
    }

    public void setArrivalTime(Long arrivalTime) {
        this.arrival_time = arrivalTime;
    }

    public Long getResetTime() {
        return resetTime;
    }

    public void setResetTime(Long resetTime) {
        this.resetTime = resetTime;
    }

    public Long getPickupStartTime() {
        return pickupStartTime;
    }

    public void setPickupStartTime(Long pickupStartTime) {
        this.pickupStartTime = pickupStartTime;
    }
}
