/*
 * Holds a smaller consignment record of reference number, ebooking number, delivery location,
 * piece count and weight, with direct getters and setters and no checks. Unlike PickupConsignment
 * it is not Serializable and has no Gson annotations, so any JSON keys follow the field names
 * under default naming.
 */
package com.garlafen.dtdc.riderapp.models;

public class PickupTaskConsignmentModel {
    private String reference_number;
    private String ebooking_number;
    private Location deliverylocation;
    private String num_pieces;
    private String weight;

    public Location getDeliverylocation() {
        return deliverylocation;
    }

    public void setDeliverylocation(Location deliverylocation) {
        this.deliverylocation = deliverylocation;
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

    public String getNum_pieces() {
        return num_pieces;
    }

    public void setNum_pieces(String num_pieces) {
        this.num_pieces = num_pieces;
    }

    /**
     * Prints four of the five fields; weight is left out, and deliverylocation appears through its
     * own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "PickupTaskConsignmentModel{" +
                "reference_number='" + reference_number + '\'' +
                ", ebooking_number='" + ebooking_number + '\'' +
                ", num_pieces='" + num_pieces + '\'' +
                ", deliverylocation=" + deliverylocation +
                '}';
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
