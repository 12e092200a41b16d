/*
 * Reply to RiderService.getBookingCustomer: the BookingCustomer matches for the searchText query.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class SearchBookingCustomerResponse {
    private List<BookingCustomer> data;

    public List<BookingCustomer> getData() {
        return data;
    }

    public void setData(List<BookingCustomer> data) {
        this.data = data;
    }
}
