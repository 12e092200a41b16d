/*
 * Lists the consignments added in DirectDeliveryAddConsignmentFragment, showing each reference
 * number with a delete icon. Tapping the icon removes that consignment from the list the fragment
 * passed in, refreshes all rows and asks the fragment to update its count text. The fragment and
 * adapter stay in step through that one shared list.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.ui.fragments.DirectDeliveryAddConsignmentFragment;

import java.util.List;

public class DirectDeliveryAddConsignmentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private DirectDeliveryAddConsignmentFragment directDeliveryAddConsignmentFragment;
    /**
     * The fragment's own list object, not a copy, so deletions here change it directly.
     */
    private List<Consignment> consignmentList;

    public  DirectDeliveryAddConsignmentItemAdapter (Context context,
                                                     DirectDeliveryAddConsignmentFragment directDeliveryAddConsignmentFragment, List<Consignment> consignmentList) {
        this.context = context;
        this.directDeliveryAddConsignmentFragment = directDeliveryAddConsignmentFragment;
        this.consignmentList = consignmentList;
    }

    @Override
    public int getItemCount() {
        return consignmentList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Consignment consignment = consignmentList.get(position);
        // The cast holds because onCreateViewHolder only creates this holder type.
        final DirectDeliveryAddConsignmentViewHolder itemHolder = (DirectDeliveryAddConsignmentViewHolder) viewHolder;

        if (consignment.getReference_number() != null)
            itemHolder.referenceNumber.setText(consignment.getReference_number());

        itemHolder.taskMoreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position at tap time, so the right item is removed even after earlier
                // deletions have shifted the rows; a tap while the position is unknown is ignored.
                int adapterPosition = itemHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION)
                    return;
                consignmentList.remove(adapterPosition);
                DirectDeliveryAddConsignmentItemAdapter.this.notifyDataSetChanged();
               // Called after the removal so the fragment counts the list without the deleted
               // item.
               directDeliveryAddConsignmentFragment.setConsignmentCountText();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pickup_scan_consignment_index, parent, false);

        return new DirectDeliveryAddConsignmentViewHolder(view);
    }


    class DirectDeliveryAddConsignmentViewHolder extends RecyclerView.ViewHolder {
        TextView referenceNumber;
        ImageView taskMoreOption;

        DirectDeliveryAddConsignmentViewHolder(View itemView) {
            super(itemView);
            referenceNumber = itemView.findViewById(R.id.tv_pickup_consignment_reference_number);
            taskMoreOption = itemView.findViewById(R.id.iv_pickup_add_consignment_options);
            // The options icon is always shown as a delete icon in this list.
            taskMoreOption.setImageResource(R.drawable.ic_new_delete);
        }
    }

}
