/*
 * Holds one record for a list of Consignment entries: receiver name, relation and phone, reason
 * and status, photo, signature and KYC file paths, position as text, address type, comment,
 * payment details, rider id and token, reschedule and time-slot values, and SMS-related flags and
 * reasons. Each accessor reads or writes one field with no checks or conversion. Unset strings
 * stay null and unset booleans stay false.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BulkArray implements Serializable
{
    /**
     * Time and position values here are Strings, so timestamp, lat, lng, accuracy and
     * location_captured_at keep whatever text was set, with no numeric parsing or range check.
     */
    private String timestamp;
    private String receiver_relation;
    /**
     * Read through isSelf and written through setSelf; like is_retained and isUpdatedThroughSMS,
     * it starts false.
     */
    private boolean isSelf;
    private String receiver_name;
    private String receiver_relation_id;
    private String reason;
    private String reason_id;
    private String status;
    /**
     * Stored by reference as passed in. For Java serialization every element here, and each
     * PaymentMode in payment_details, must be Serializable, or writing fails with
     * NotSerializableException.
     */
    private ArrayList <Consignment> consignments;
    private String photoPath;
    private String signaturePath;
    private String kycPhotoPath;
    private String lat;
    private String lng;
    private String accuracy;
    private String location_captured_at;
    private String address_type;
    private String address_type_id;
    private String worker_comment;
    private boolean is_retained;
    private String totalAmount;
    private String rider_id;
    private String access_token;
    /**
     * These are the only two annotated fields: Gson reads and writes them as
     * contactless_skip_sms_reason and contactless_skip_sms_reason_id, while every other field uses
     * its own name under default naming.
     */
    @SerializedName("contactless_skip_sms_reason") private String skipSmsReasonName;
    @SerializedName("contactless_skip_sms_reason_id") private String skipSmsReasonId;

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    /**
     * trip_id, the delivery timeslot pair, time_slot, rescheduled_date, the KYC type and number
     * and receiver_phone are declared among the accessors rather than in the block above, and
     * toString prints none of them.
     */
    private String trip_id;

    public String getDelivery_timeslot_start() {
        return delivery_timeslot_start;
    }

    public void setDelivery_timeslot_start(String delivery_timeslot_start) {
        this.delivery_timeslot_start = delivery_timeslot_start;
    }

    public String getDelivery_timeslot_end() {
        return delivery_timeslot_end;
    }

    public void setDelivery_timeslot_end(String delivery_timeslot_end) {
        this.delivery_timeslot_end = delivery_timeslot_end;
    }

    /**
     * Start and end are independent strings; nothing here checks that start precedes end or
     * relates either to time_slot.
     */
    private String delivery_timeslot_start;
    private String delivery_timeslot_end;

    public String getTime_slot() {
        return time_slot;
    }

    public void setTime_slot(String time_slot) {
        this.time_slot = time_slot;
    }

    private String time_slot;

    public String getRescheduled_date() {
        return rescheduled_date;
    }

    public void setRescheduled_date(String rescheduled_date) {
        this.rescheduled_date = rescheduled_date;
    }

    /**
     * Stored as text with no date parsing, so its format is whatever the caller supplied.
     */
    private String rescheduled_date;

    public String getKyc_type_id() {
        return kyc_type_id;
    }

    public void setKyc_type_id(String kyc_type_id) {
        this.kyc_type_id = kyc_type_id;
    }

    public String getKyc_number() {
        return kyc_number;
    }

    public void setKyc_number(String kyc_number) {
        this.kyc_number = kyc_number;
    }

    /**
     * kyc_type_id and kyc_number are set separately, so nothing pairs a number with its type, and
     * kycPhotoPath is stored apart from both.
     */
    private String kyc_type_id;
    private String kyc_number;
    private String receiver_phone;

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getReceiver_relation ()
    {
        return receiver_relation;
    }

    public void setReceiver_relation (String receiver_relation)
    {
        this.receiver_relation = receiver_relation;
    }


    public String getReceiver_name ()
    {
        return receiver_name;
    }

    public void setReceiver_name (String receiver_name)
    {
        this.receiver_name = receiver_name;
    }

    public String getReason ()
    {
        return reason;
    }

    public void setReason (String reason)
    {
        this.reason = reason;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public ArrayList<Consignment> getConsignments ()
    {
        return consignments;
    }

    public void setConsignments (ArrayList<Consignment> consignments)
    {
        this.consignments = consignments;
    }

    public String getKycPhotoPath() {
        return kycPhotoPath;
    }

    /**
     * Writes kycPhotoPath only; despite the parameter being named photoPath, the photoPath field
     * is left unchanged.
     */
    public void setKycPhotoPath(String photoPath) {
        this.kycPhotoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getSignaturePath() {
        return signaturePath;
    }

    public void setSignaturePath(String signaturePath) {
        this.signaturePath = signaturePath;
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


    public String getAddress_type() {
        return address_type;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    public String getWorker_comment() {
        return worker_comment;
    }

    public void setWorker_comment(String worker_comment) {
        this.worker_comment = worker_comment;
    }

    public boolean getIs_retained(){
        return is_retained;
    }

    public void setIs_retained(boolean is_retained) {
        this.is_retained = is_retained;
    }

    /**
     * The amount is kept as text; this class does no arithmetic on it and does not tie it to the
     * entries in payment_details.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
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

    public String getReceiver_relation_id() {
        return receiver_relation_id;
    }

    public void setReceiver_relation_id(String receiver_relation_id) {
        this.receiver_relation_id = receiver_relation_id;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getAddress_type_id() {
        return address_type_id;
    }

    public void setAddress_type_id(String address_type_id) {
        this.address_type_id = address_type_id;
    }

    public String getBulk_id() {
        return bulk_id;
    }

    public void setBulk_id(String bulk_id) {
        this.bulk_id = bulk_id;
    }

    private String bulk_id;


    /**
     * Null until set; like consignments, the list is stored by reference, so later changes made
     * through the caller's reference show through the getter.
     */
    private ArrayList<PaymentMode> payment_details;

    public ArrayList<PaymentMode> getPayment_details() {
        return payment_details;
    }

    public void setPayment_details(ArrayList<PaymentMode> payment_details) {
        this.payment_details = payment_details;
    }

    public void setLocation_captured_at(String location_captured_at) {
        this.location_captured_at= location_captured_at;
    }
    public String getLocation_captured_at() {
        return location_captured_at;
    }


    /**
     * Prints most of the fields declared near the top, plus bulk_id and payment_details, the
     * latter through ArrayList.toString and each PaymentMode's own toString. kycPhotoPath,
     * trip_id, the timeslot values, time_slot, rescheduled_date, the KYC type and number,
     * receiver_phone, the skip-SMS reason pair and isUpdatedThroughSMS are left out.
     */
    @Override
    public String toString() {
        return "BulkArray{" +
                "timestamp='" + timestamp + '\'' +
                ", receiver_relation='" + receiver_relation + '\'' +
                ", isSelf=" + isSelf +
                ", receiver_name='" + receiver_name + '\'' +
                ", receiver_relation_id='" + receiver_relation_id + '\'' +
                ", reason='" + reason + '\'' +
                ", reason_id='" + reason_id + '\'' +
                ", status='" + status + '\'' +
                ", consignments=" + consignments +
                ", photoPath='" + photoPath + '\'' +
                ", signaturePath='" + signaturePath + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", accuracy='" + accuracy + '\'' +
                ", location_captured_at='" + location_captured_at + '\'' +
                ", address_type='" + address_type + '\'' +
                ", address_type_id='" + address_type_id + '\'' +
                ", worker_comment='" + worker_comment + '\'' +
                ", is_retained=" + is_retained +
                ", totalAmount='" + totalAmount + '\'' +
                ", rider_id='" + rider_id + '\'' +
                ", access_token='" + access_token + '\'' +
                ", bulk_id='" + bulk_id + '\'' +
                ", payment_details=" + payment_details +
                '}';
    }

    /**
     * Declared after toString and missing from its output; having no annotation, it is keyed
     * isUpdatedThroughSMS under Gson's default naming.
     */
    private boolean isUpdatedThroughSMS;

    public boolean isUpdatedThroughSMS() {
        return isUpdatedThroughSMS;
    }

    public void setUpdatedThroughSMS(boolean updatedThroughSMS) {
        isUpdatedThroughSMS = updatedThroughSMS;
    }

    /**
     * The skip-SMS reason id and name are set separately; nothing here checks that they describe
     * the same reason.
     */
    public String getSkipSmsReasonId() {
        return skipSmsReasonId;
    }

    public void setSkipSmsReasonId(String skipSmsReasonId) {
        this.skipSmsReasonId = skipSmsReasonId;
    }

    public String getSkipSmsReasonName() {
        return skipSmsReasonName;
    }

    public void setSkipSmsReasonName(String skipSmsReasonName) {
        this.skipSmsReasonName = skipSmsReasonName;
    }
}
