/*
 * Holds one consignment's data as a Serializable Gson model: reference number, declared value,
 * service type, delivery location, scan time, rider, image path, load type, piece count, and
 * risk-surcharge and serviceability flags. Each accessor reads or writes a single field with no
 * validation or conversion. Field initialisers supply defaults that hold until a setter or JSON
 * replaces them.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Modal for consigment details
 */
public class BookingConsignment implements Serializable {

    @SerializedName("reference_number") private String reference_number ;
    private String declared_value ;
    private String booking_service_type_id ;
    private String service_type_name ;
    /**
     * Read from and written to JSON under the key deliverylocation, not delivery_location; Java
     * serialization of a non-null value also needs its class to be Serializable.
     */
    @SerializedName("deliverylocation") private Location delivery_location ;
    private String scan_time;
    private String riderId;
    private String imagePath;
    /**
     * Any instance made by a constructor starts as DOCUMENT, one piece, unchecked, with no risk
     * surcharge and serviceable, until a setter replaces these values.
     */
    private String load_type = "DOCUMENT";
    private int num_pieces = 1;
    /**
     * Boxed Boolean: it starts false, but setTaskIsChecked accepts null, and unboxing a null
     * returned by getTaskIsChecked throws NullPointerException.
     */
    private Boolean taskIsChecked=false;
    private String risk_surcharge_type;
    private boolean is_risk_surcharge_applicable=false;
    private boolean isServiceable=true;

    public void setServiceable(boolean serviceable) {
        this.isServiceable = serviceable;
    }

    public boolean isServiceable() {
        return isServiceable;
    }

    public void setRiskSurchargeType(String risk_surcharge_type) {
        this.risk_surcharge_type = risk_surcharge_type;
    }

    public String getRiskSurchargeType() {
        return risk_surcharge_type;
    }

    /**
     * Reads is_risk_surcharge_applicable; the matching setter is setRiskSurchargeApplicable.
     */
    public boolean isIs_risk_surcharge_applicable() {
        return is_risk_surcharge_applicable;
    }

    public void setRiskSurchargeApplicable(boolean is_risk_surcharge_applicable) {
        this.is_risk_surcharge_applicable = is_risk_surcharge_applicable;
    }

    public String getReference_number() {
        return reference_number;
    }

    public String getDeclared_value() {
        return declared_value;
    }

    public void setDeclaredValue(String declared_value) { this.declared_value = declared_value; }

    public Location getDelivery_location() {
        return delivery_location;
    }


    /**
     * Returns booking_service_type_id; the accessor pair drops the booking_ prefix, while Gson,
     * under its default naming, keys the value by the field name.
     */
    public String getService_type_id() {
        return booking_service_type_id;
    }

    public String getService_type_name() {
        return service_type_name;
    }

    public Boolean getTaskIsChecked() {
        return taskIsChecked;
    }



    public String getScan_time() {
        return scan_time;
    }

    public String getRiderId() {
        return riderId;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public void setDelivery_location(Location delivery_location) {
        this.delivery_location = delivery_location;
    }

    public void setService_type_id(String booking_service_type_id) {
        this.booking_service_type_id = booking_service_type_id;
    }
    public void setService_type_name(String service_type_name) {this.service_type_name = service_type_name;}

    public void setTaskIsChecked(Boolean taskIsChecked) {
        this.taskIsChecked = taskIsChecked;
    }

    public void setScan_time(String scan_time) {
        this.scan_time = scan_time;
    }

    public void setRiderId(String riderId) {
        this.riderId = riderId;
    }

    /**
     * Labels the output PickupConsignment and prints six fields only; declared value, location,
     * image path, load type, piece count, surcharge type and the surcharge and serviceability
     * flags are left out.
     */
    @Override
    public String toString() {
        return "PickupConsignment{" +
                "reference_number='" + reference_number + '\'' +
                ", booking_service_type_id='" + booking_service_type_id + '\'' +
                ", service_type_name='" + service_type_name + '\'' +
                ", taskIsChecked=" + taskIsChecked +
                ", scan_time='" + scan_time + '\'' +
                ", riderId='" + riderId + '\'' +
                '}';
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getLoad_type() {
        return load_type;
    }

    public void setLoad_type(String load_type) {
        this.load_type = load_type;
    }

    public int getNum_pieces() {
        return num_pieces;
    }

    public void setNum_pieces(int num_pieces) {
        this.num_pieces = num_pieces;
    }
}
