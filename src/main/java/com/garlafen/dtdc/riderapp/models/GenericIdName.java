/*
 * Holds an id and name pair with optional extras: a value regex string, a type, two flags and an
 * ArrayList of DeliveryProcessValue entries, each with a getter and setter.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.ArrayList;

public class GenericIdName {
    private String id;
    private String name;
    private String value_regex;
    private String type;
    private boolean show_for_cod;
    private boolean is_self;
    private ArrayList<DeliveryProcessValue> delivery_process_config;

    /**
     * Takes the name first and the id second, the reverse of the field order. It leaves the regex,
     * type and list null and both flags false.
     */
    public GenericIdName(String name, String id) {
        this.name = name;
        this.id = id;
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

    public String getValue_regex() {
        return value_regex;
    }

    public void setValue_regex(String value_regex) {
        this.value_regex = value_regex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShow_for_cod() {
        return show_for_cod;
    }

    public void setShow_for_cod(boolean show_for_cod) {
        this.show_for_cod = show_for_cod;
    }

    /**
     * The getter is named is_self, like the field, so callers use is_self() and not an isIs_self
     * form.
     */
    public boolean is_self() {
        return is_self;
    }

    public void setIs_self(boolean is_self) {
        this.is_self = is_self;
    }

    public ArrayList<DeliveryProcessValue> getDelivery_process_config() {
        return delivery_process_config;
    }

    public void setDelivery_process_config(ArrayList<DeliveryProcessValue> delivery_process_config) {
        this.delivery_process_config = delivery_process_config;
    }
}
