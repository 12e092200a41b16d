/*
 * Wraps a single date, kept as a String, with a getter and setter.
 */
package com.garlafen.dtdc.riderapp.models;

public class Holiday {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
