/*
 * Result for one consignment inside an update-status reply, held in
 * UpdateStatusPostResponseModel.Data.consignment_result.
 */
package com.garlafen.dtdc.riderapp.models;

/**
 * success and should_retry are read as the text "true" or "false".
 */
public class PostConsignmentResponseUpdateStatus {
    private String success;
    private String should_retry;
    private String transaction_id;

    /**
     * Returns the raw text, so callers compare strings; "true".equals(getSuccess()) gives true
     * only for "true" and gives false for "false" or null.
     */
    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getShould_retry() {
        return should_retry;
    }

    public void setShould_retry(String should_retry) {
        this.should_retry = should_retry;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
