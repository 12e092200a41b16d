/*
 * Reply to RiderService.getAdHocCustomer: the PickupCustomer matches for the searchText query.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class SearchAdhocPickupCustomerResponse {
    private List<PickupCustomer> data;

    public List<PickupCustomer> getData() {
        return data;
    }

    public void setData(List<PickupCustomer> data) {
        this.data = data;
    }
}
