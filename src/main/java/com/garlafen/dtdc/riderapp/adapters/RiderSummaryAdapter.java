/*
 * Shows a flat RecyclerView list of summary rows, each made of a label and a value taken from a
 * SummaryElement. The list given to the constructor is held by reference and read by position on
 * each bind, so its current size sets the row count.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.SummaryElement;

import java.util.ArrayList;

public class RiderSummaryAdapter extends RecyclerView.Adapter<RiderSummaryAdapter.RiderSummaryViewHolder> {

    /**
     * Not copied, so changes the caller makes to this list show up once the RecyclerView is told
     * to redraw.
     */
    private ArrayList<SummaryElement> listOfSummaryElements = null;

    /**
     * ViewHolder class for the RiderSummaryAdapter
     **/

    public class RiderSummaryViewHolder extends RecyclerView.ViewHolder {

        protected TextView summaryElementText = null;
        protected TextView summaryElementValue = null;

        public RiderSummaryViewHolder(View itemView) {
            super(itemView);
            try {
                summaryElementText = (TextView) itemView.findViewById(R.id.tv_summary_element_text);
                summaryElementValue = (TextView) itemView.findViewById(R.id.tv_summary_element_value);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public RiderSummaryAdapter(ArrayList<SummaryElement> listOfSummaryElements) {
        this.listOfSummaryElements = listOfSummaryElements;
    }

    @Override
    public RiderSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;

        try {
            // Every row uses the single summary_element layout, inflated with the parent's layout
            // params but not attached.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_element, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        RiderSummaryViewHolder vh = new RiderSummaryViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RiderSummaryViewHolder holder, int position) {
        // position indexes the held list directly, and both texts come from the same element.
        holder.summaryElementText.setText(listOfSummaryElements.get(position).getSummaryElementText());
        holder.summaryElementValue.setText(listOfSummaryElements.get(position).getSummaryElementValue());
    }

    @Override
    public int getItemCount() {
        return listOfSummaryElements.size();
    }
}
