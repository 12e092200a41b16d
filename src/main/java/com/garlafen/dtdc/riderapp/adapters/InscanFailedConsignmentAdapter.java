/*
 * Lists consignments that failed in-scan, one row per item, showing its reference number and
 * failure reason. onCreateViewHolder inflates the row, and the holder binds its views through
 * ButterKnife; onBindViewHolder then fills in the text for that position. Nothing here is caught,
 * so an inflate or bind error propagates to the RecyclerView.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.InscanFailedConsignment;

import java.util.List;

public class InscanFailedConsignmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept by reference; the adapter has no method to replace it, so when this list changes, its
     * owner must notify the adapter.
     */
    private List<InscanFailedConsignment> inscanFailedConsignmentList;

    public InscanFailedConsignmentAdapter(Context context, List<InscanFailedConsignment> inscanFailedConsignmentList) {
        this.context = context;
        this.inscanFailedConsignmentList = inscanFailedConsignmentList;
    }

    @Override
    public int getItemCount() {
        return inscanFailedConsignmentList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InscanFailedConsignment failedConsignment = inscanFailedConsignmentList.get(position);
        // The cast holds because onCreateViewHolder creates only InscanFailedConsignmentViewHolder
        // instances.
        InscanFailedConsignmentViewHolder viewHolder = (InscanFailedConsignmentViewHolder) holder;
        viewHolder.tvRefNum.setText(failedConsignment.getReference_number());
        // With a null reason the text is cleared, so a recycled holder does not keep the
        // previous row's reason.
        if (failedConsignment.getReason() != null) {
            viewHolder.tvFailureReason.setText(failedConsignment.getReason());
        } else {
            viewHolder.tvFailureReason.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inscan_failed_consignment_item_layout, parent, false);
        return new InscanFailedConsignmentViewHolder(context, view);
    }

    public class InscanFailedConsignmentViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        @BindView(R.id.tv_refNum)
        TextView tvRefNum;
        @BindView(R.id.tv_failure_reason)
        TextView tvFailureReason;

        InscanFailedConsignmentViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            // Fills tvRefNum and tvFailureReason from the row view; both ids must be present in
            // the inflated layout.
            ButterKnife.bind(this, view);
        }
    }
}
