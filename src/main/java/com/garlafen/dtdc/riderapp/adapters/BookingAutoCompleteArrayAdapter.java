/*
 * Feeds booking customer codes to an autocomplete field from a server search, reporting progress
 * through a LoaderShowHideListener. performFiltering runs on the Filter worker thread, calls show
 * before the blocking request and hide before returning, and packs the code list and customer list
 * together into one Object[] result. publishResults, on the UI thread, unpacks that pair so both
 * lists change together, and getBookingCustomerForCode maps a chosen code back to its customer.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.models.BookingCustomer;
import com.garlafen.dtdc.riderapp.models.SearchBookingCustomerResponse;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BookingAutoCompleteArrayAdapter extends ArrayAdapter<String> implements
        Filterable {

    private List<String> bookingCustomerCodeList = new ArrayList<>();
    private List<BookingCustomer> bookingCustomerList = new ArrayList<>();
    /**
     * Called from the filtering worker thread, not the UI thread, so implementations must post any
     * view changes to the main thread.
     */
    private LoaderShowHideListener mListener;


    public BookingAutoCompleteArrayAdapter(Context context, int textViewResourceId, LoaderShowHideListener listener) {
        super(context, textViewResourceId);
        mListener = listener;
    }

    @Override
    public int getCount() {
        return bookingCustomerCodeList.size();
    }

    @Override
    public String getItem(int position) {
        // Returns null when there are no codes; otherwise the position goes straight to the list.
        return bookingCustomerCodeList == null || bookingCustomerCodeList.size() == 0 ? null : bookingCustomerCodeList.get(position);
    }


    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {


            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();

                Log.d("performFiltering","called");
                // Searches need at least three characters; shorter input skips the request but
                // still calls hide.
                if (constraint != null && constraint.toString().length() > 2) {
                    mListener.show();
                    List<String> codeList = new ArrayList<>();
                    List<BookingCustomer> customerList = new ArrayList<>();
                    try {
                        Call<SearchBookingCustomerResponse> call = RiderApplication.riderService.getBookingCustomer(HeaderGenerator.createHeaderMap(getContext()), constraint.toString());
                        customerList = call.execute().body().getData();
                        for (BookingCustomer bookingCustomer : customerList) {
                            // If any customer lacks a code the search yields no suggestions: three
                            // results with one null code return an empty code list and count 0,
                            // while the customer list still holds all three.
                            if (bookingCustomer.getCode() == null) {
                                filterResults.values = new Object[]{codeList, customerList};
                                mListener.hide();
                                return filterResults;
                            }
                        }
                        for (BookingCustomer bookingCustomer : customerList)
                            codeList.add(bookingCustomer.getCode());
                    } catch (Exception e) {
                        if (e instanceof UnknownHostException) {
                            RiderUtils.showToast(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                        }
                    }
                    // Both lists go into one array so publishResults swaps them at once and index
                    // i of each refers to the same customer.
                    filterResults.values = new Object[]{codeList, customerList};
                    filterResults.count = codeList.size();
                }
                mListener.hide();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence contraint,
                                          FilterResults results) {
                // A result without an Object[] value, as for short input, leaves both lists
                // unchanged.
                if (results != null && results.values instanceof Object[]) {
                    Object[] lists = (Object[]) results.values;
                    bookingCustomerCodeList = (List<String>) lists[0];
                    bookingCustomerList = (List<BookingCustomer>) lists[1];
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return myFilter;
    }

    /**
     * Linear search over the last published customers; the first match wins, and null is returned
     * if none matches.
     */
    public BookingCustomer getBookingCustomerForCode(String code) {
        for (BookingCustomer customer : bookingCustomerList) {
            if (customer.getCode().equals(code))
                return customer;
        }
        return null;
    }

    /**
     * Lets the host show a loading indicator while a search request is in flight.
     */
    public interface LoaderShowHideListener{
        public void show();
        public void hide();
    }
}
