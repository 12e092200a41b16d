/*
 * Holds a record that pairs a numeric id and a reference number with a status, two position
 * values, a selection time, a Gson JsonObject of extra data and two timestamps. Every member is a
 * plain getter or setter, and the defaults below decide what an unset field reads as.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.JsonObject;

public class ConsignmentDB {
    /**
     * Starts at -1, so an id that was never set reads -1, distinct from an id of 0 assigned
     * through setDbId.
     */
    private int dbId = -1;
    private String referenceNumber = "";
    private String status;
    /**
     * defaultPos is a primitive that defaults to 0, while priorityPos is boxed and starts null, so
     * only the priority position can stand for "no value".
     */
    private int defaultPos;
    private Integer priorityPos;
    private Long selection_time;
    /**
     * Starts as an empty JsonObject, so getMetaData returns a usable object unless
     * setMetaData(null) was called. The getter hands out this same instance, so members added
     * through it change this record's data.
     */
    private JsonObject metaData = new JsonObject();
    /**
     * Both timestamps default to 0L rather than null, so unboxing them cannot throw until a setter
     * stores null.
     */
    private Long createdAt = 0L;
    private Long updatedAt = 0L;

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

} // class end
