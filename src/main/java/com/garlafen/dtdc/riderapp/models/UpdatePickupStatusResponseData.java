/*
 * Carries the result of one pickup status update: success and retry flags, the task and
 * transaction ids, and text fields for a message, reason and error stack. Each accessor reads or
 * writes a single field directly.
 */
package com.garlafen.dtdc.riderapp.models;

public class UpdatePickupStatusResponseData {

    /**
     * Both flags start false, so a response with neither set reads as failed and not retryable.
     */
    private boolean success;
    private boolean should_retry;
    private String task_id;
    private String message;
    private String reason;
    private String errorStack;
    private String transaction_id;

    /**
     * Returns the same field as isShould_retry, so the two getters are interchangeable, and
     * setShould_retry is the only setter for it.
     */
    public boolean should_retry() {
        return should_retry;
    }

    public void setShould_retry(boolean should_retry) {
        this.should_retry = should_retry;
    }

    /**
     * Fields are separated by spaces, except task_id, which follows a comma and is quoted; null
     * text fields print as null.
     */
    @Override
    public String toString() {
        return "UpdatePickupStatusResponseData{" +
                "success=" + success +
                " should_retry=" + should_retry +
                " message=" + message +
                " reason=" + reason +
                " errorStack=" + errorStack +
                " transaction_id=" + transaction_id +
                ", task_id='" + task_id + '\'' +
                '}';
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public boolean isShould_retry() {
        return should_retry;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getErrorStack() {
        return errorStack;
    }

    public void setErrorStack(String errorStack) {
        this.errorStack = errorStack;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }
}
