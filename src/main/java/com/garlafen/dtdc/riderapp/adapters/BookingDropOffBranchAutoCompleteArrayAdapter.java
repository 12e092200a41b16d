/*
 * Supplies drop-off branch suggestions for a text field's dropdown. Once the typed text reaches
 * three characters, the filter calls the rider service with request headers and the text, and
 * builds a list of branch names plus a matching list of branch objects. publishResults swaps both
 * lists in together, so position n in the names matches position n in the branches. getCount reads
 * the name list, while getView reads the branch list. The listener is told to show a loader before
 * each request and to hide it on every way out of filtering.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.models.DropOffBranch;
import com.garlafen.dtdc.riderapp.models.SearchDropOffBranchResponse;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BookingDropOffBranchAutoCompleteArrayAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Names shown in the dropdown, in the same order as dropOffBranchList; both lists are replaced
     * only in publishResults.
     */
    private List<String> dropOffBranchNameList = new ArrayList<>();
    private List<DropOffBranch> dropOffBranchList = new ArrayList<>();
    /**
     * Receives the show and hide calls made from inside performFiltering around each search.
     */
    private BookingCompleteLoaderShowHideListener mListener;

    public BookingDropOffBranchAutoCompleteArrayAdapter(Context context, int resource, BookingCompleteLoaderShowHideListener mListener) {
        super(context, resource);
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return dropOffBranchNameList.size();
    }

    @Override
    public String getItem(int position) {

        // When no branches are loaded this returns null for any position; otherwise it reads the
        // name list at that position.
        if (dropOffBranchList == null || dropOffBranchList.size() == 0) {
            return null;
        }

        return dropOffBranchNameList.get(position);
    }

    @Override
    @NonNull
    public View getView(final int position, @Nullable View convertView,
                        @NonNull ViewGroup parent) {

        // The root of the platform one-line dropdown layout is a TextView, which the cast below
        // relies on; a recycled view is reused as it is.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    android.R.layout.simple_dropdown_item_1line, parent, false);
        }

        DropOffBranch dropOffbranch = dropOffBranchList.get(position);

        // The label is the name, then the code in parentheses: name Central and code C01 give
        // "Central ( C01 )".
        if (dropOffbranch != null) {
            ((TextView) convertView).setText(dropOffbranch.getBranchName() + " ( " + dropOffbranch.getBranchCode() + " )");
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence searchText) {

                FilterResults filterResults = new FilterResults();

                // Only text of three or more characters sends a request. "abc" is searched, but
                // "ab" leaves values null and count 0, so publishResults keeps the current lists
                // and invalidates the dropdown.
                if (searchText != null && searchText.toString().length() > 2) {

                    mListener.show();

                    // Fresh lists are built for each call, so a failed request leaves the
                    // dropdown empty instead of showing stale names.
                    List<String> nameList = new ArrayList<>();
                    List<DropOffBranch> branchList = new ArrayList<>();

                    try {

                        Call<SearchDropOffBranchResponse> dropOffLocationCall = RiderApplication.riderService.getDropOffBranch(HeaderGenerator.createHeaderMap(getContext()), searchText.toString());

                        // execute() is synchronous and blocks the Filter's worker thread until the
                        // reply arrives; the results reach the view through publishResults.
                        Response<SearchDropOffBranchResponse> response = dropOffLocationCall.execute();

                        SearchDropOffBranchResponse body = response.body();

                        branchList = body.getData();

                        // If any branch lacks a name, the method returns empty results and no
                        // names are added. The branch list still holds the fetched data in that
                        // case, and the loader is hidden.
                        for (DropOffBranch branch : branchList) {
                            if (branch.getBranchName() == null) {
                                filterResults.values = new Object[]{nameList, branchList};
                                mListener.hide();
                                return filterResults;
                            }
                        }

                        for (DropOffBranch dropOffBranch : branchList) {
                            nameList.add(dropOffBranch.getBranchName());
                        }
                    } catch (Exception e) {

                        // Only a failed host lookup shows the no-internet toast. Every other
                        // failure is only logged, and the lists built above are still published.
                        if (e instanceof UnknownHostException) {
                            RiderUtils.showToast(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT);
                        }

                        Log.e("myException", e.getMessage());
                    }

                    // count is the number of names, and it decides below whether the dropdown is
                    // refreshed or invalidated.
                    filterResults.values = new Object[]{nameList, branchList};
                    filterResults.count = nameList.size();
                }

                mListener.hide();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The Object[] holds the name list at index 0 and the branch list at index 1,
                // which is how performFiltering builds it.
                if (results != null && results.values != null) {
                    Object[] lists = (Object[]) results.values;
                    dropOffBranchNameList = (List<String>) lists[0];
                    dropOffBranchList = (List<DropOffBranch>) lists[1];
                }

                // A zero count, as with short text or no matches, invalidates the data set instead
                // of notifying a change.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Returns the first loaded branch whose name exactly equals the given string, or null when
     * none matches or no search has filled the list.
     */
    public DropOffBranch getPickupCustomerForCode(String customerCode) {

        for (DropOffBranch branch : dropOffBranchList) {
            if (branch.getBranchName().equals(customerCode)) {
                return branch;
            }
        }

        return null;
    }

    /**
     * Lets the host show a loading indicator during a search; hide is called on every return from
     * performFiltering, even when show was not called.
     */
    public interface BookingCompleteLoaderShowHideListener {
        void show();

        void hide();
    }
}
