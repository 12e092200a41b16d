/*
 * Holds the fields an API error may carry: descriptive strings, two separate int codes, and app
 * link and version code values, each with a getter and setter. Nothing ties status to statusCode;
 * they are set independently.
 */
package com.garlafen.dtdc.riderapp.models;

/**
 * An API error as the server reports it under "error".
 */
public class Error {
    private String name;
    private int status;
    private String message;
    private int statusCode;
    private String code;
    private String reason;
    private String app_link;
    private String app_link_side_load;
    /**
     * Version codes are ints that default to 0 when never set, which cannot be told apart from an
     * explicit 0.
     */
    private int latest_version_code;
    private int min_supported_version_code;

    /**
     * Leaves every String null and every int 0, so the error can be filled in field by field.
     */
    public Error() {
    }

    /**
     * Sets only statusCode and message. Status stays 0 and the other strings stay null, so code
     * that reads getStatus on an error built here sees 0 even when statusCode is, for example,
     * 500.
     */
    public Error(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getApp_link_side_load() {
        return app_link_side_load;
    }

    public void setApp_link_side_load(String app_link_side_load) {
        this.app_link_side_load = app_link_side_load;
    }

    public int getLatest_version_code() {
        return latest_version_code;
    }

    public void setLatest_version_code(int latest_version_code) {
        this.latest_version_code = latest_version_code;
    }

    public int getMin_supported_version_code() {
        return min_supported_version_code;
    }

    public void setMin_supported_version_code(int min_supported_version_code) {
        this.min_supported_version_code = min_supported_version_code;
    }
}
