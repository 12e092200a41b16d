/*
 * Carries one booking task record: an int row id, a reference number, a task id, a Gson JsonObject
 * of metadata, a long creation time and a status string. Each is exposed through a getter and
 * setter with no validation.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.JsonObject;

public class BookingTaskDB {
    private int dbId;
    private String referenceNumber;
    private String taskId;
    /**
     * Held by reference: getMetaData returns this same JsonObject, so edits a caller makes to it
     * change this record.
     */
    private JsonObject metaData;
    private long createdAt;
    private String status;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public JsonObject getMetaData() {
        return metaData;
    }

    public void setMetaData(JsonObject metaData) {
        this.metaData = metaData;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
