/*
 * Holds a named address with two address lines, a pincode, two phone numbers and coordinates, each
 * through a plain getter and setter. It implements Serializable, and every field is a String or a
 * Double, so an instance can be written with Java object serialization.
 */
package com.garlafen.dtdc.riderapp.models;

import java.io.Serializable;

public class Location implements Serializable {
    private String name;
    private String address_line_1;
    private String address_line_2;
    private String pincode;
    private String phone;
    private String alternate_phone;
    /**
     * Boxed Double rather than double, so missing coordinates read as null. Unboxing one into a
     * double without a null check throws NullPointerException.
     */
    private Double lat;
    private Double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress_line_1() {
        return address_line_1;
    }

    public void setAddress_line_1(String address_line_1) {
        this.address_line_1 = address_line_1;
    }

    public String getAddress_line_2() {
        return address_line_2;
    }

    public void setAddress_line_2(String address_line_2) {
        this.address_line_2 = address_line_2;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlternate_phone() {
        return alternate_phone;
    }

    public void setAlternate_phone(String alternate_phone) {
        this.alternate_phone = alternate_phone;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
