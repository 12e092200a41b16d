/*
 * Holds one delivery task as a mutable bean that Gson fills and writes by reading the fields
 * directly, so each JSON key is the field name unless @SerializedName renames it. The getters and
 * setters pass values through with no checks. Several accessors are spelled differently from the
 * field they touch, so the accessor name is not the JSON key. Identity for equals and hashCode
 * comes only from reference_number. The class implements Serializable so whole objects can go
 * through Java serialization.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also writes the Location, AlternateContact, OtpDetail and
 * PieceObject values it holds, so those types must be serializable as well, or writeObject throws
 * NotSerializableException whenever such a field is non-null.
 */
public class Consignment implements Serializable {

    private String reference_number;
    /**
     * Boxed, so it stays null when the JSON has no cod_amount key, and a caller that unboxes it to
     * double gets a NullPointerException in that case.
     */
    private Double cod_amount;
    /**
     * Starts false because Gson uses the no-arg constructor when one exists, so the initializer
     * runs and a missing is_cod key reads false rather than null; an explicit JSON null still
     * overwrites it with null.
     */
    private Boolean is_cod = false;
    private Location location;
    /**
     * completion_time and selection_time are boxed Longs with no initializer, so both read null
     * until they are set or deserialized.
     */
    private Long completion_time;
    private Long selection_time;
    private String service_type_id;
    private String service_type_name;
    private String task_id;
    private String drs_number;
    private String currency_string;
    /**
     * Defaults to false and is set by the two-argument constructor. setTaskIsChecked accepts null,
     * and after that, unboxing the result of getTaskIsChecked throws a NullPointerException.
     */
    private Boolean taskIsChecked = false;
    private String scan_time;
    private String signaturePhotoPath;
    private String photoPath;
    private String status;
    private Integer priority;
    private String receiverName;
    private String receiverRelation;
    private String text_color;
    private String bg_color;
    /**
     * Unlike is_cod it has no initializer, so it reads null, not false, when the key is absent.
     */
    private Boolean is_retained;
    /**
     * Held as text, so any counting or comparison on it needs parsing by the caller.
     */
    private String attempt_count;
    private String transaction_id;
    private String cod_collection_mode;
    /**
     * Gson reads and writes this under movement_type, and hubType under hub_type, while the
     * accessors use the Java names.
     */
    @SerializedName("movement_type")
    private String movementType;
    @SerializedName("hub_type")
    private String hubType;
    /**
     * Primitive, so it reads false when absent; its JSON key is isSelfAdded, while its accessors
     * are getSelfAdded and setSelfAdded.
     */
    private boolean isSelfAdded;
    /**
     * JSON key kyc_image_taken, with accessors isKycImageTaken and setKycImageTaken; false when
     * the key is absent.
     */
    private boolean kyc_image_taken = false;
    private String customer_id;
    private String product_type_id;
    private boolean is_rescheduled;
    private String delivery_time_slot;
    private String task_priority;
    private AlternateContact alternate_receiver_details;
    private String config_hash;
    /**
     * The field, and so the JSON key, is spelled cod_favor_of, while its accessors are
     * getCod_favour_of and setCod_favour_of.
     */
    private String cod_favor_of;
    private String riderId;
    private String accessToken;
    /**
     * piece_status_list and pieces_detail are separate lists that no code here keeps in step. Each
     * setter stores the given list object itself, so later changes to that list show through the
     * getter.
     */
    private ArrayList<PieceObject> piece_status_list;
    private OtpDetail extra_details;
    private String arrival_time;
    private String trip_id;
    private ArrayList<PieceObject> pieces_detail;
    private String notes;
    /**
     * arrival_lat and arrival_lng are exposed as getCheck_in_lat and getCheck_in_lng, but Gson
     * still uses arrival_lat and arrival_lng as the JSON keys.
     */
    private Double arrival_lat;
    private Double arrival_lng;
    private String barcode;
    private String kyc_photo_path;
    private String consignment_type;
    private String delivery_failure_reason;
    private boolean is_partial_delivery;

    /**
     * Mapped to the JSON key start_time, and time_slot_end to end_time, so the accessor names
     * getTime_slot_start and getTime_slot_end never appear in the JSON.
     */
    @SerializedName("start_time")
    private String time_slot_start;
    @SerializedName("end_time")
    private String time_slot_end;
    /**
     * The initializer runs through the no-arg constructor, so a missing allow_number_masking key
     * leaves false.
     */
    private boolean allow_number_masking = false;

    public Consignment() {
    }

    /**
     * Sets only the reference number, which is all that equals and hashCode read, so for example
     * new Consignment("R1") equals any Consignment whose reference_number is "R1", whatever its
     * other fields hold.
     */
    public Consignment(String referenceNumber) {
        this.reference_number = referenceNumber;
    }

    /**
     * Like the one-argument form, but it also stores isChecked, boxed into the Boolean
     * taskIsChecked field.
     */
    public Consignment(String referenceNumber, boolean isChecked) {
        this.reference_number = referenceNumber;
        this.taskIsChecked = isChecked;
    }

    public String getMovementType() {
        return movementType;
    }

    public String getHubType() {
        return hubType;
    }

    public void setMovementType(String movementType) {
        this.movementType = movementType;
    }

    public void setHubType(String hubType) {
        this.hubType = hubType;
    }

    public boolean isAllow_number_masking() {
        return allow_number_masking;
    }

    public void setAllow_number_masking(boolean allow_number_masking) {
        this.allow_number_masking = allow_number_masking;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCod_favour_of(String cod_favour_of) {
        this.cod_favor_of = cod_favour_of;
    }

    public String getCod_favour_of() {
        return this.cod_favor_of;
    }

    /**
     * Check-in latitude and arrival latitude are one stored value, because this getter and
     * setCheck_in_lat both use arrival_lat, and the longitude pair does the same with arrival_lng.
     */
    public Double getCheck_in_lat() {
        return arrival_lat;
    }

    public void setCheck_in_lat(Double arrival_lat) {
        this.arrival_lat = arrival_lat;
    }

    public Double getCheck_in_lng() {
        return arrival_lng;
    }

    public void setCheck_in_lng(Double arrival_lng) {
        this.arrival_lng = arrival_lng;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getTrip_id() {
        return this.trip_id;
    }

    public String getDelivery_failure_reason() {
        return delivery_failure_reason;
    }

    public void setDelivery_failure_reason(String delivery_failure_reason) {
        this.delivery_failure_reason = delivery_failure_reason;
    }

    public boolean isIs_partial_delivery() {
        return is_partial_delivery;
    }

    public void setIs_partial_delivery(boolean is_partial_delivery) {
        this.is_partial_delivery = is_partial_delivery;
    }

    public void setConsignment_type(String consignment_type) {
        this.consignment_type = consignment_type;
    }

    public String getConsignment_type() {
        return consignment_type;
    }

    public void setPiece_status_list(ArrayList<PieceObject> piece_status_list) {
        this.piece_status_list = piece_status_list;
    }

    public ArrayList<PieceObject> getPiece_status_list() {
        return this.piece_status_list;
    }

    public void setPieces_detail(ArrayList<PieceObject> pieces_detail) {
        this.pieces_detail = pieces_detail;
    }

    public ArrayList<PieceObject> getPieces_detail() {
        return this.pieces_detail;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    /**
     * Identity is the reference number alone, so two objects with different status or pieces still
     * compare equal. This throws NullPointerException when this object's reference_number is null.
     * hashCode is derived from the reference number too, so hash-based sets and maps agree with it.
     */
    @Override
    public boolean equals(Object o) {

        // The identity test comes before the reference comparison, so x.equals(x) is true even
        // when reference_number is null.
        if (o == this)
            return true;

        // instanceof is false for null, so equals(null) returns false before reference_number is
        // read.
        if (!(o instanceof Consignment))
            return false;

        Consignment c = (Consignment) o;

        // When this reference number is set but the other object's is null, String.equals returns
        // false rather than throwing.
        return this.reference_number.equals(c.reference_number);
    }

    @Override
    public int hashCode() {
        // A null reference number hashes to 0; otherwise this returns String.hashCode, so every
        // instance carrying "R1" gets the same hash.
        return reference_number == null ? 0 : reference_number.hashCode();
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

    public String getScan_time() {
        return scan_time;
    }

    public void setExtra_details(OtpDetail extra_details) {
        this.extra_details = extra_details;
    }

    public OtpDetail getExtra_details() {
        return this.extra_details;
    }

    public void setScan_time(String scan_time) {
        this.scan_time = scan_time;
    }

    public String getCurrency_string() {
        return currency_string;
    }

    public void setCurrency_string(String currency_string) {
        this.currency_string = currency_string;
    }

    public Boolean getTaskIsChecked() {
        return taskIsChecked;
    }

    public void setTaskIsChecked(Boolean taskIsChecked) {
        this.taskIsChecked = taskIsChecked;
    }

    public String getDrs_number() {
        return drs_number;
    }

    public void setDrs_number(String drs_number) {
        this.drs_number = drs_number;
    }

    public String getReference_number() {
        return reference_number;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public Double getCod_amount() {
        return cod_amount;
    }

    public void setCod_amount(Double cod_amount) {
        this.cod_amount = cod_amount;
    }

    public Boolean getIs_cod() {
        return is_cod;
    }

    public void setIs_cod(Boolean is_cod) {
        this.is_cod = is_cod;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }


    public String getTime_slot_start() {
        return time_slot_start;
    }

    public void setTime_slot_start(String time_slot_start) {
        this.time_slot_start = time_slot_start;
    }

    public Long getCompletion_time() {
        return completion_time;
    }

    public void setCompletion_time(Long completion_time) {
        this.completion_time = completion_time;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTime_slot_end() {
        return time_slot_end;
    }

    public void setTime_slot_end(String time_slot_end) {
        this.time_slot_end = time_slot_end;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSignaturePhotoPath() {
        return signaturePhotoPath;
    }

    public void setSignaturePhotoPath(String signaturePhotoPath) {
        this.signaturePhotoPath = signaturePhotoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverRelation() {
        return receiverRelation;
    }

    public void setReceiverRelation(String receiverRelation) {
        this.receiverRelation = receiverRelation;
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

    public Boolean getIs_retained() {
        return is_retained;
    }

    public void setIs_retained(Boolean is_retained) {
        this.is_retained = is_retained;
    }

    public String getAttempt_count() {
        return attempt_count;
    }

    public void setAttempt_count(String attempt_count) {
        this.attempt_count = attempt_count;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getCod_collection_mode() {
        return cod_collection_mode;
    }

    public void setCod_collection_mode(String cod_collection_mode) {
        this.cod_collection_mode = cod_collection_mode;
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

    public boolean getSelfAdded() {
        return isSelfAdded;
    }

    public void setSelfAdded(boolean selfAdded) {
        isSelfAdded = selfAdded;
    }

    public Long getSelection_time() {
        return selection_time;
    }

    public void setSelection_time(Long selection_time) {
        this.selection_time = selection_time;
    }

    public String getTask_priority() {
        return task_priority;
    }

    public void setTask_priority(String task_priority) {
        this.task_priority = task_priority;
    }

    public String getDelivery_time_slot() {
        return delivery_time_slot;
    }

    public void setDelivery_time_slot(String delivery_time_slot) {
        this.delivery_time_slot = delivery_time_slot;
    }

    public boolean getIs_rescheduled() {
        return is_rescheduled;
    }

    public void setIs_rescheduled(boolean is_rescheduled) {
        this.is_rescheduled = is_rescheduled;
    }

    /**
     * Reads the same field as getIs_rescheduled, so the two accessors always return the same
     * value.
     */
    public boolean isIs_rescheduled() {
        return is_rescheduled;
    }

    public AlternateContact getAlternate_receiver_details() {
        return alternate_receiver_details;
    }

    public void setAlternate_receiver_details(AlternateContact alternate_receiver_details) {
        this.alternate_receiver_details = alternate_receiver_details;
    }

    @Override
    public String toString() {
        // Lists most fields, with many strings in single quotes, but leaves out accessToken,
        // riderId, notes, barcode, trip_id, pieces_detail, the arrival fields and the flags
        // declared below. Nested objects print through their own toString, and null fields print
        // as null.
        return "Consignment{" +
                "reference_number='" + reference_number + '\'' +
                ", cod_amount=" + cod_amount +
                ", is_cod=" + is_cod +
                ", location=" + location +
                ", time_slot_start='" + time_slot_start + '\'' +
                ", completion_time=" + completion_time +
                ", selection_time=" + selection_time +
                ", service_type_id='" + service_type_id + '\'' +
                ", service_type_name='" + service_type_name + '\'' +
                ", task_id='" + task_id + '\'' +
                ", time_slot_end='" + time_slot_end + '\'' +
                ", drs_number='" + drs_number + '\'' +
                ", currency_string='" + currency_string + '\'' +
                ", taskIsChecked=" + taskIsChecked +
                ", scan_time='" + scan_time + '\'' +
                ", signaturePhotoPath='" + signaturePhotoPath + '\'' +
                ", photoPath='" + photoPath + '\'' +
                ", status='" + status + '\'' +
                ", priority=" + priority +
                ", receiverName='" + receiverName + '\'' +
                ", receiverRelation='" + receiverRelation + '\'' +
                ", text_color='" + text_color + '\'' +
                ", bg_color='" + bg_color + '\'' +
                ", is_retained=" + is_retained +
                ", attempt_count='" + attempt_count + '\'' +
                ", transaction_id='" + transaction_id + '\'' +
                ", cod_collection_mode='" + cod_collection_mode + '\'' +
                ", isSelfAdded=" + isSelfAdded +
                ", kyc_image_taken=" + kyc_image_taken +
                ", customer_id=" + customer_id +
                ", product_type_id=" + product_type_id +
                ", is_rescheduled=" + is_rescheduled +
                ", delivery_time_slot=" + delivery_time_slot +
                ", task_priority=" + task_priority +
                ", alternate_receiver_details=" + alternate_receiver_details +
                ", piece_status_list=" + piece_status_list +
                ", extra_details=" + extra_details +
                ", movementType=" + movementType +
                ", hubType=" + hubType +
                '}';
    }

    /**
     * Both flags start true, so a new object, or one deserialized without these keys, reports
     * signature and poc as not taken until a setter stores false.
     */
    private boolean signature_not_taken = true;
    private boolean poc_not_taken = true;

    public boolean isSignature_not_taken() {
        return signature_not_taken;
    }

    public void setSignature_not_taken(boolean signature_not_taken) {
        this.signature_not_taken = signature_not_taken;
    }

    public boolean isPoc_not_taken() {
        return poc_not_taken;
    }

    public void setPoc_not_taken(boolean poc_not_taken) {
        this.poc_not_taken = poc_not_taken;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public boolean isKycImageTaken() {
        return kyc_image_taken;
    }

    public void setKycImageTaken(boolean kyc_image_taken) {
        this.kyc_image_taken = kyc_image_taken;
    }

    public String getKyc_photo_path() {
        return this.kyc_photo_path;
    }

    /**
     * Stores the argument straight into kyc_photo_path, the field name Gson uses as the JSON key.
     */
    public void setKyc_photo_path(String kyc_path) {
        this.kyc_photo_path=kyc_path;
    }

    public String getConfig_hash() {
        return config_hash;
    }

    public void setConfig_hash(String config_hash) {
        this.config_hash = config_hash;
    }
} // class end
