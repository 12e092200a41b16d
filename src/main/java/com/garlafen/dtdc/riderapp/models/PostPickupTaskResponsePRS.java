/*
 * Server verdict on one pickup task posted for a pickup run. It is one entry of
 * PreparePRSPostResponseModel.data, the reply to RiderService.postAllSelectedPickupTasks.
 */
package com.garlafen.dtdc.riderapp.models;

public class PostPickupTaskResponsePRS {
    private boolean success;
    private String transaction_id;
    /**
     * Says whether tasks holds a value; tasks is a single PickupTask despite its plural name, and
     * it stays null when never set.
     */
    private boolean task_data_present;
    /**
     * Identifies which posted PickupTask this entry answers.
     */
    private String task_id;
    private PickupTask tasks;
    /**
     * Unlike PostConsignmentResponseUpdateStatus, success and should_retry here are primitive
     * booleans, so an absent value reads as false, not null.
     */
    private boolean should_retry;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public boolean isTask_data_present() {
        return task_data_present;
    }

    public void setTask_data_present(boolean task_data_present) {
        this.task_data_present = task_data_present;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public PickupTask getTasks() {
        return tasks;
    }

    public void setTasks(PickupTask tasks) {
        this.tasks = tasks;
    }

    public boolean isShould_retry() {
        return should_retry;
    }

    public void setShould_retry(boolean should_retry) {
        this.should_retry = should_retry;
    }
}
