/*
 * Holds one stored record of pickup task data: a numeric id, the task id, a reference number, a
 * Gson JsonObject of metadata, creation and update times, a status, two list positions and an ADM
 * marker. Accessors read and write fields directly, so the defaults declared below are what a
 * caller sees until setters run.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.JsonObject;

public class PickupTaskDB {

    /**
     * Starts at -1, and taskId and referenceNumber start as empty strings, so a new instance
     * returns no null for these three unless a setter passes one.
     */
    private int dbId = -1;
    private String taskId = "";
    private String referenceNumber = "";
    /**
     * A fresh empty JsonObject for each instance, so members can be added to it at once;
     * getMetaData returns this same object, so changes made through it alter this record's
     * metadata.
     */
    private JsonObject metaData = new JsonObject();
    /**
     * Both times start at 0L rather than null, while selection_time and arrival_time start null.
     */
    private Long createdAt = 0l;
    private Long updatedAt = 0l;
    private String status;
    private int defaultPos;
    /**
     * Integer beside the int defaultPos: priorityPos and is_adm can be null, while defaultPos
     * always holds a number, 0 until set.
     */
    private Integer priorityPos;
    private Long selection_time;
    private Long arrival_time;
    private Integer is_adm;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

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

    public JsonObject getMetaData() {
        return metaData;
    }

    public void setMetaData(JsonObject metaData) {
        this.metaData = metaData;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDefaultPos() {
        return defaultPos;
    }

    public void setDefaultPos(int defaultPos) {
        this.defaultPos = defaultPos;
    }

    public Integer getPriorityPos() {
        return priorityPos;
    }

    public void setPriorityPos(Integer priorityPos) {
        this.priorityPos = priorityPos;
    }

    public Long getSelection_time() {
        return selection_time;
    }

    public void setSelection_time(Long selection_time) {
        this.selection_time = selection_time;
    }

    public Long getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(Long arrival_time) {
        this.arrival_time = arrival_time;
    }

    public Integer getIs_adm() {
        return is_adm;
    }

    public void setIs_adm(Integer is_adm) {
        this.is_adm = is_adm;
    }
}
