/*
 * Lists consignments in rows with a checkbox, lets the rider tick a consignment by tapping its
 * row, and keeps a running tick count on the owning OutstationDRSFragment. It holds two models.
 * One is the full model given at construction. The other is a displayed model whose list starts as
 * a clone of the full list and can be replaced by refreshAdapter, for example with search results.
 * Rows are drawn only from the displayed model. A tap updates the tapped consignment and every
 * consignment in the full list with the same reference number, then adjusts the fragment's count
 * field and calls its setCount().
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.OutstationDRSModel;
import com.garlafen.dtdc.riderapp.ui.fragments.OutstationDRSFragment;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;

public class OutstationAdapter extends RecyclerView.Adapter<OutstationAdapter.OutstationDRSViewHolder> {
    private OutstationDRSModel outstationConsignments;
    private Context context;
    /**
     * Backs getItemCount and row binding; refreshAdapter replaces it as a whole.
     */
    private OutstationDRSModel searchedOutstationConsignments;
    /**
     * When false, every row's checkbox is hidden.
     */
    private boolean isMarkAllowed;
    private boolean areAllValuesMarked;
    private OutstationDRSFragment outstationDRSFragment;

    public OutstationAdapter(OutstationDRSFragment outstationDRSFragment,
                             OutstationDRSModel outstationConsignments,
                             boolean isMarkAllowed,
                             boolean areAllValuesMarked) {
        try {
            this.outstationConsignments = outstationConsignments;
            this.outstationDRSFragment = outstationDRSFragment;
            this.isMarkAllowed = isMarkAllowed;
            this.areAllValuesMarked = areAllValuesMarked;
            searchedOutstationConsignments = new OutstationDRSModel();
            // ArrayList.clone copies only the list, so the two lists can differ in size and order
            // while the Consignment objects inside them are shared.
            searchedOutstationConsignments.setData((ArrayList<Consignment>) outstationConsignments.getData().clone());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public OutstationDRSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_list_element_mark_layout, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The holder is built even if inflation failed and view is still null.
        OutstationDRSViewHolder viewHolder = new OutstationDRSViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OutstationDRSViewHolder holder, int position) {
        try {
            // isMarkAllowed is fixed for the adapter's life, so hiding the checkbox without ever
            // showing it again stays consistent across recycled rows.
            if (!isMarkAllowed)
                holder.checkBox.setVisibility(View.GONE);
            if (areAllValuesMarked)
                holder.checkBox.setChecked(true);
            final Consignment outstationConsignment = searchedOutstationConsignments.getData().get(position);
            holder.title.setText(outstationConsignment.getReference_number());
            // The consignment's own flag sets the row's final checked state.
            holder.checkBox.setChecked(outstationConsignment.getTaskIsChecked());

            if (outstationConsignment.getIs_cod()) {
                holder.codImage.setVisibility(View.VISIBLE);
                holder.codImage.setImageResource(R.drawable.cod);
            } else {
                holder.codImage.setVisibility(View.GONE);
            }

            // The service type label needs both an id and a name; if either is missing, the label
            // is hidden.
            if (outstationConsignment.getService_type_id() != null && outstationConsignment.getService_type_name() != null) {
                holder.taskType.setVisibility(View.VISIBLE);
                holder.taskType.setText(outstationConsignment.getService_type_name());
            } else {
                holder.taskType.setVisibility(View.GONE);
            }

            // Each bind replaces the previous listener, so a recycled holder acts only on the
            // consignment it currently shows.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.toggle();

                    outstationConsignment.setTaskIsChecked(holder.checkBox.isChecked());
                    // Records when the consignment was ticked or unticked.
                    outstationConsignment.setScan_time(RiderUtils.getCurrentTimestamp());

                    //set checked in main array list also
                    for (int i = 0; i < outstationConsignments.getData().size(); i++) {
                        // Matching is by reference number, ignoring case, so the full list stays
                        // in step with the displayed copy. For example, tapping "abc1" in search
                        // results also updates "ABC1" in the full list. Every match is updated,
                        // not only the first.
                        Consignment consignment = outstationConsignments.getData().get(i);
                        if (outstationConsignment.getReference_number().equalsIgnoreCase(consignment.getReference_number())) {
                            consignment.setTaskIsChecked(holder.checkBox.isChecked());
                            consignment.setScan_time(RiderUtils.getCurrentTimestamp());
                        }
                    }

                    // The count moves by one per tap, in the direction of the new checked state.
                    // setCount() is then called so the fragment can use the new value.
                    if (holder.checkBox.isChecked())
                        outstationDRSFragment.count++;
                    else
                        outstationDRSFragment.count--;
                    outstationDRSFragment.setCount();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed model, so after a search only the matching rows are shown.
        return searchedOutstationConsignments.getData().size();
    }

    public class OutstationDRSViewHolder extends RecyclerView.ViewHolder {
        protected AppCompatCheckBox checkBox;
        protected TextView title;
        protected RelativeLayout parentLayout;
        protected ImageView codImage;
        protected TextView taskType;

        public OutstationDRSViewHolder(View itemView) {
            super(itemView);
            try {
                checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_generic_element);
                title = (TextView) itemView.findViewById(R.id.tv_generic_element);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_generic_layout);
                codImage = itemView.findViewById(R.id.iv_cod_imageView);
                taskType = itemView.findViewById(R.id.tv_task_type);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        public void clear() {
            try {
                title.setText("");
                taskType.setText("");
                checkBox.setEnabled(false);
                codImage.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Swaps in the displayed model only. The full model that row taps update keeps its reference.
     */
    public void refreshAdapter(OutstationDRSModel searchedOutstationConsignments){
        try {
            this.searchedOutstationConsignments = searchedOutstationConsignments;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }


}
