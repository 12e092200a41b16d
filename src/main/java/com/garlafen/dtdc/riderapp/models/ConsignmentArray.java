/*
 * Holds a service type, a destination pincode and a reference number as three strings with plain
 * accessors and no validation; with no @SerializedName, Gson would use the camelCase field names
 * as keys.
 */
package com.garlafen.dtdc.riderapp.models;

public class ConsignmentArray {

    private String serviceType;
    private String destinationPincode;
    private String referenceNumber;

    public String getServiceType() {
        return serviceType;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setDestinationPincode(String destinationPincode) {
        this.destinationPincode = destinationPincode;
    }

    public String getDestinationPincode() {
        return destinationPincode;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

}
