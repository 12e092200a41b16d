/*
 * Holds a customer's id, code and name, all set by the only constructor and replaceable through
 * setters. The constructor takes them in the order id, code, name, which differs from the field
 * order.
 */
package com.garlafen.dtdc.riderapp.models;

public class PickupCustomer {
    private String id;
    private String name;
    private String code;

    public PickupCustomer(String id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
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
}
