/*
 * Carries the server's verdict on one consignment posted for a delivery run: whether it succeeded,
 * whether the client may retry, and, when consignment_data_present is set, the consignment itself.
 * It arrives as one entry of PrepareDRSPostResponseModel.data, the reply to
 * RiderService.postAllSelectedConsignments.
 */
package com.garlafen.dtdc.riderapp.models;

public class PostConsignmentResponseDRS {
    private boolean success;
    private boolean should_retry;
    /**
     * Says whether consignment_data holds a value; test it before reading consignment_data,
     * because an object field that was never set stays null.
     */
    private boolean consignment_data_present;
    /**
     * Reference number this result is for, which lets a caller match the entry back to the
     * PrepareDRSPostData it sent.
     */
    private String reference_number;
    private Consignment consignment_data;
    private String transaction_id;

    /**
     * Uses a get prefix, unlike the is prefix on the other boolean accessors in this class.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isShould_retry() {
        return should_retry;
    }

    public void setShould_retry(boolean should_retry) {
        this.should_retry = should_retry;
    }

    public boolean isConsignment_data_present() {
        return consignment_data_present;
    }

    public void setConsignment_data_present(boolean consignment_data_present) {
        this.consignment_data_present = consignment_data_present;
    }

    public String getReference_number() {
        return reference_number;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public Consignment getConsignment_data() {
        return consignment_data;
    }

    public void setConsignment_data(Consignment consignment_data) {
        this.consignment_data = consignment_data;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
