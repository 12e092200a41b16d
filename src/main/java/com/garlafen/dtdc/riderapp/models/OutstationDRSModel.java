/*
 * Wraps an ArrayList of Consignment as data; the getter returns that same list object, not a copy.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.ArrayList;

public class OutstationDRSModel {
    private ArrayList<Consignment> data;

    public ArrayList<Consignment> getData() {
        return data;
    }

    public void setData(ArrayList<Consignment> data) {
        this.data = data;
    }
}
