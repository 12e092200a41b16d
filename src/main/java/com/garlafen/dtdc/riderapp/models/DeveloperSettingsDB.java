/*
 * Holds one setting as a name and a value string plus an int status, each through a getter and
 * setter. A new object has a status of 0 and null strings until they are set.
 */
package com.garlafen.dtdc.riderapp.models;

public class DeveloperSettingsDB {
    private String name;
    private String value;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
