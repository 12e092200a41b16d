/*
 * Holds a customer's id, name and code together with a branch id, name and code, as six Strings
 * set once through the constructor and then read or replaced through plain getters and setters. No
 * value is checked, so any of them may be null.
 */
package com.garlafen.dtdc.riderapp.models;

public class BookingCustomer {
    private String id;
    private String name;
    private String code;
    private String branch_id;
    private String branch_name;
    private String branch_code;

    /**
     * Arguments come in the order id, code, name, then branch id, branch code, branch name. This
     * differs from the field declaration order, so callers must match by position, not by field
     * order.
     */
    public BookingCustomer(String id, String code, String name, String branch_id, String branch_code, String branch_name) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.branch_id = branch_id;
        this.branch_code = branch_code;
        this.branch_name = branch_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getBranch_code() {
        return branch_code;
    }

    public void setBranch_code(String branch_code) {
        this.branch_code = branch_code;
    }
}
