/*
 * Holds a branch's id, name and code as three Strings with plain getters and setters. It has only
 * the implicit no-argument constructor, so every field starts null until a setter runs.
 */
package com.garlafen.dtdc.riderapp.models;

public class DropOffBranch {
    private String branchId;
    private String branchName;
    private String branchCode;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }
}
