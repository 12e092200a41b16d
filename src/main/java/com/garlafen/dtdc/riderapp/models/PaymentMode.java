/*
 * Describes one payment as a type string, a double amount, and a bank name, check number, date and
 * favor-of name, all through plain getters and setters. It implements Serializable, and its fields
 * are Strings and a double.
 */
package com.garlafen.dtdc.riderapp.models;

import java.io.Serializable;

public class PaymentMode implements Serializable {
    private String type;
    /**
     * A double that starts at 0.0, so an unset amount and a zero payment read the same.
     */
    private double amount;
    private String bankName;
    private String checkNumber;
    private String date;
    private String favorOf;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFavorOf() {
        return favorOf;
    }

    public void setFavorOf(String favorOf) {
        this.favorOf = favorOf;
    }
}
