/*
 * Links a service type id to its delivery process configuration, an ordered list of
 * DeliveryProcessValue entries.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.ArrayList;

public class ServiceTypeConfig {
    private String id;
    /**
     * Declared as ArrayList, so the setter accepts only that class and not any List.
     */
    private ArrayList<DeliveryProcessValue> delivery_process_config;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<DeliveryProcessValue> getDelivery_process_config() {
        return delivery_process_config;
    }

    public void setDelivery_process_config(ArrayList<DeliveryProcessValue> delivery_process_config) {
        this.delivery_process_config = delivery_process_config;
    }
}
