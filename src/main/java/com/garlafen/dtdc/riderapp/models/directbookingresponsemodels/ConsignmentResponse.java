/*
 * One booked consignment in a direct booking reply: its reference number and the URL of its
 * address label, both as strings.
 */
package com.garlafen.dtdc.riderapp.models.directbookingresponsemodels;

public class ConsignmentResponse {
    private String referenceNumber;
    private String addressLabelUrl;

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getAddressLabelUrl() {
        return addressLabelUrl;
    }

    public void setAddressLabelUrl(String addressLabelUrl) {
        this.addressLabelUrl = addressLabelUrl;
    }
}
