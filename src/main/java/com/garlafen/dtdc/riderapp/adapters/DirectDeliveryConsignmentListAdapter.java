/*
 * Shows consignments as rows that hold a reference number and a check box, and writes each tap on
 * a row back into that consignment's checked flag. onCreateViewHolder inflates the shared
 * mark-list row layout, and the private holder looks up its views once for each inflated row.
 * onBindViewHolder fills a row from consignmentList and attaches the click handler. The adapter
 * keeps the caller's list itself rather than a copy, so ticks land on the same Consignment objects
 * the caller holds, and getItemCount follows that list's size.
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

import java.util.List;

public class DirectDeliveryConsignmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's list, read by position. Its items are changed in place and the list is never
     * replaced here, so any change the caller makes to it needs a notify call from outside before
     * rows redraw.
     */
    private List<Consignment> consignmentList;


    public DirectDeliveryConsignmentListAdapter(Context context, List<Consignment> consignmentList) {
        this.context = context;
        this.consignmentList = consignmentList;
    }

    @Override
    public int getItemCount() {
        return consignmentList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        Consignment consignment =  consignmentList.get(i);
        final DirectDeliveryConsignmentListViewHolder dataHolder =(DirectDeliveryConsignmentListViewHolder) viewHolder;
        dataHolder.tvItemTitle.setText(consignment.getReference_number());
        // Sets the box from the consignment's flag on every bind, so a recycled row does not keep
        // a tick from the consignment it last showed.
        dataHolder.cbItemCheckBox.setChecked(consignment.getTaskIsChecked());
        // A new listener is set on each bind and replaces the one left from the row's earlier use.
        dataHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dataHolder.cbItemCheckBox.toggle();
               // The position is looked up when the click happens, not taken from the bind index
               // i, so a row that has moved updates the consignment now under it. The flag is
               // copied from the box after the toggle: an unticked box becomes ticked and the
               // item's flag becomes true.
               consignmentList.get(viewHolder.getAdapterPosition()).setTaskIsChecked(dataHolder.cbItemCheckBox.isChecked());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.generic_list_element_mark_layout, viewGroup, false);
        return new DirectDeliveryConsignmentListViewHolder(v);
    }

    /**
     * Caches the row's views. If a lookup or cast fails, the failure is logged and the fields
     * after it stay null.
     */
    private static class DirectDeliveryConsignmentListViewHolder extends RecyclerView.ViewHolder {

        TextView tvItemTitle = null;
        AppCompatCheckBox cbItemCheckBox = null;
        RelativeLayout parentLayout = null;
        TextView tvItemType = null;
        ImageView codImage = null;

        private DirectDeliveryConsignmentListViewHolder(View itemView) {
            super(itemView);
            try {
                tvItemTitle = (TextView) itemView.findViewById(R.id.tv_generic_element);
                cbItemCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_generic_element);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_generic_layout);
                tvItemType = (TextView) itemView.findViewById(R.id.tv_task_type);
                codImage = (ImageView) itemView.findViewById(R.id.iv_cod_imageView);
                // Blanks the title and type text and hides the type label and COD icon, so a fresh
                // row starts with those hidden.
                clear();
            }
            catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        public void clear(){
            try {
                tvItemTitle.setText("");
                tvItemType.setText("");
                tvItemType.setVisibility(View.GONE);
                codImage.setVisibility(View.GONE);
            }
            catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

    }
}
