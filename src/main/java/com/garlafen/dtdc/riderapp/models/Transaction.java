/*
 * Holds one queued offline change as a row of the transactions table: its reference number, type
 * and stage, Gson JSON payloads for metadata and image paths, and the worker, organisation and
 * access token needed to send it later. All state sits in private fields behind plain accessors,
 * so loading a row means calling each setter in turn.
 */
package com.garlafen.dtdc.riderapp.models;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One row of the transactions table: a change made offline, waiting to be synced.
 */
public class Transaction {
    /**
     * Row id in the table, an int that stays 0 until a row is loaded into it.
     */
    private int dbId;
    private String referenceNumber;
    private String transactionType;
    /**
     * Free text; this class enforces no set of stages and no order between them.
     */
    private String transactionStage;
    /**
     * metaData and imagesRelativePath are Gson trees returned by reference, so changing the
     * returned object also changes this Transaction.
     */
    private JsonObject metaData;
    private String bulkId;
    /**
     * createdAt and updatedAt are strings, so comparing or sorting them depends on the format the
     * writer used.
     */
    private String createdAt;
    private String updatedAt;
    private JsonArray imagesRelativePath;
    private String workerId;
    /**
     * Each transaction stores its own access token beside its worker and organisation ids, so a
     * queued change carries what is needed to send it.
     */
    private String accessToken;
    private String transactionId;
    private String orgId;
    /**
     * An int flag rather than a boolean; a new object starts at 0.
     */
    private int isSmsSynced;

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

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionStage() {
        return transactionStage;
    }

    public void setTransactionStage(String transactionStage) {
        this.transactionStage = transactionStage;
    }

    public JsonObject getMetaData() {
        return metaData;
    }

    public void setMetaData(JsonObject metaData) {
        this.metaData = metaData;
    }

    public String getBulkId() {
        return bulkId;
    }

    public void setBulkId(String bulkId) {
        this.bulkId = bulkId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public JsonArray getImagesRelativePath() {
        return imagesRelativePath;
    }

    public void setImagesRelativePath(JsonArray imagesRelativePath) {
        this.imagesRelativePath = imagesRelativePath;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getIsSmsSynced() {
        return isSmsSynced;
    }

    public void setIsSmsSynced(int isSmsSynced) {
        this.isSmsSynced = isSmsSynced;
    }
}
