/*
 * Holds one configuration keyed by customer, product type and service type ids, with a config hash
 * string, three string lists and a list of DeliveryProcessValue name and input pairs. Every member
 * is a plain getter or setter with no checks. Unset lists are null rather than empty, so callers
 * must test for null before iterating.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class FlowConfig {
    private String id;
    private String customer_id;
    private String product_type_id;
    private String service_type_id;
    /**
     * Stored as given; nothing here computes the hash or compares it against the other fields.
     */
    private String config_hash;
    /**
     * Getters return these same list objects, so adding to a returned list changes this
     * configuration. A duplicate entry is kept as it is.
     */
    private List<String> receiver_relation_list;
    private List<String> kyc_list;
    private List<String> failure_reason_list;
    /**
     * Declared as List here, while GenericIdName holds the same kind of entries in an ArrayList.
     */
    private List<DeliveryProcessValue> delivery_process_config;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public String getService_type_id() {
        return service_type_id;
    }

    public void setService_type_id(String service_type_id) {
        this.service_type_id = service_type_id;
    }

    public String getConfig_hash() {
        return config_hash;
    }

    public void setConfig_hash(String config_hash) {
        this.config_hash = config_hash;
    }

    public List<String> getReceiver_relation_list() {
        return receiver_relation_list;
    }

    public void setReceiver_relation_list(List<String> receiver_relation_list) {
        this.receiver_relation_list = receiver_relation_list;
    }

    public List<String> getKyc_list() {
        return kyc_list;
    }

    public void setKyc_list(List<String> kyc_list) {
        this.kyc_list = kyc_list;
    }

    public List<String> getFailure_reason_list() {
        return failure_reason_list;
    }

    public void setFailure_reason_list(List<String> failure_reason_list) {
        this.failure_reason_list = failure_reason_list;
    }

    public List<DeliveryProcessValue> getDelivery_process_config() {
        return delivery_process_config;
    }

    public void setDelivery_process_config(List<DeliveryProcessValue> delivery_process_config) {
        this.delivery_process_config = delivery_process_config;
    }
}
