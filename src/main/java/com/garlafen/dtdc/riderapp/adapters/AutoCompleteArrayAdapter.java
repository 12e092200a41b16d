/*
 * Supplies customer codes to an autocomplete field by querying the server for ad hoc pickup
 * customers as the user types. performFiltering runs on the Filter's worker thread and makes a
 * blocking Retrofit call through RiderApplication.riderService; publishResults then runs on the UI
 * thread and replaces both the customer list and the parallel list of their codes.
 * getPickupCustomerForCode maps a chosen code back to the full customer from the latest published
 * results.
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
import com.garlafen.dtdc.riderapp.models.PickupCustomer;
import com.garlafen.dtdc.riderapp.models.SearchAdhocPickupCustomerResponse;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class AutoCompleteArrayAdapter extends ArrayAdapter<String> implements
        Filterable {

    private static final String TAG = "AutoCompleteArray";
    /**
     * Kept index-aligned with pickupCustomerList: entry i is the code of customer i.
     */
    private List<String> pickupCustomerCodeList = new ArrayList<>();
    private List<PickupCustomer> pickupCustomerList = new ArrayList<>();


    public AutoCompleteArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        return pickupCustomerCodeList.size();
    }

    @Override
    public String getItem(int position) {
        // Out-of-range positions return an empty string instead of throwing; with three codes,
        // position 3 gives "".
        return position <= pickupCustomerCodeList.size()-1 ? pickupCustomerCodeList.get(position) : "";
    }


    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {


            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // Queries only for three or more characters; for "ab" no request is made, values
                // stay null and count is 0, so publishResults keeps the old lists and invalidates
                // the view.
                if (constraint != null && constraint.toString().length()>2) {
                        List<PickupCustomer> customers = new ArrayList<>();
                        try {
                            Call<SearchAdhocPickupCustomerResponse> call = RiderApplication.riderService.getAdHocCustomer(HeaderGenerator.createHeaderMap(getContext()), constraint.toString());
                            // execute is synchronous, which works here only because this runs off
                            // the UI thread; any failure, including a null body, leaves customers
                            // empty.
                            customers = new ArrayList<>(call.execute().body().getData());
                        } catch (Exception e) {
                            if(e instanceof UnknownHostException){
                                RiderUtils.showToast(getContext(),getContext().getString(R.string.no_internet),Toast.LENGTH_SHORT);
                            }
                            Log.e("myException", e.getMessage());
                        }
                    // The results are handed to the UI thread, which swaps them into the adapter
                    // in publishResults.
                    filterResults.values = customers;
                    filterResults.count = customers.size();
                }
                // Logs the code list from the previous publish, since filtering does not change
                // it.
                Log.w(TAG,constraint+" "+ Arrays.toString(pickupCustomerCodeList.toArray()));
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence contraint,
                                          FilterResults results) {
                // A failed or empty search still sets values to an empty list, which clears both
                // lists here.
                if (results != null && results.values != null) {
                    List<PickupCustomer> customers = (List<PickupCustomer>) results.values;
                    List<String> codes = new ArrayList<>();
                    for(PickupCustomer pickupCustomer:customers)
                        codes.add(pickupCustomer.getCode());
                    pickupCustomerList = customers;
                    pickupCustomerCodeList = codes;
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
     * Linear search over the last published customers; returns the first match, or null when no
     * code matches.
     */
    public PickupCustomer getPickupCustomerForCode(String code){
        for (PickupCustomer customer: pickupCustomerList){
            if(customer.getCode().equals(code))
                return customer;
        }
        return null;
    }
}
