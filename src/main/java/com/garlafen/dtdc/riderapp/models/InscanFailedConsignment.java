/*
 * Pairs a reference number with a reason string, each through a plain getter and setter; both are
 * null until set.
 */
package com.garlafen.dtdc.riderapp.models;

public class InscanFailedConsignment {
    private String reference_number;
    private String reason;

    public String getReference_number() {
        return reference_number;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
