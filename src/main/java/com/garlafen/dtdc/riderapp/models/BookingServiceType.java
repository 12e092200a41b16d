/*
 * Holds a regex string and a list of service-type names; the getters return them as stored, with
 * the pattern uncompiled, the list by reference, and null if unset.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class BookingServiceType {

    private String regex;
    private List<String> service_type;

    public String getRegexPattern() {
        return regex;
    }

    public List<String> getServiceTypeList() {
        return service_type;
    }

    public void setRegexPattern(String regex) {
        this.regex = regex;
    }

    public void setServiceTypeList(List<String> service_type) {
        this.service_type = service_type;
    }
}
