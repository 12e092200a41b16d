/*
 * Shows a list of pickup consignments, one row per item, with each row's eBooking and reference
 * numbers and a background colour marking whether the item is also in the separate selected list.
 * onCreateViewHolder inflates each row and onBindViewHolder fills it through the holder's
 * bindView. The holder's edit icon opens EditPickupConsignmentDetailsFragment with the row's
 * position, unless isReverse hides that icon.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.EditPickupConsignmentDetailsFragment;

import java.util.List;

public class PickUpAddConsignmentItemAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Only read for membership: a row gets the selected colour when this list contains its item,
     * as judged by PickupConsignment's equals. The caller's list reference is kept, so changes to
     * it show on the next bind.
     */
    private List<PickupConsignment> selectedPickupConsignmentList;
    private List<PickupConsignment> pickupConsignmentList;
    /**
     * When true, bindView hides each bound row's edit icon, so the edit screen cannot be opened
     * from this list.
     */
    private boolean isReverse;

    public PickUpAddConsignmentItemAdapter(Context context, List<PickupConsignment> pickupConsignmentList, List<PickupConsignment> selectedPickupConsignmentList, boolean isReverse) {
        this.context = context;
        this.selectedPickupConsignmentList = selectedPickupConsignmentList;
        this.pickupConsignmentList = pickupConsignmentList;
        this.isReverse = isReverse;
    }

    @Override
    public int getItemCount() {
        // One row per consignment; onCreateViewHolder ignores viewType, so there are no header
        // rows.
        return pickupConsignmentList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PickupConsignment pickupConsignment = pickupConsignmentList.get(position);
        PickUpAddConsignmentViewHolder pickUpAddConsignmentViewHolder = (PickUpAddConsignmentViewHolder) holder;
        pickUpAddConsignmentViewHolder.bindView(pickupConsignment.getReference_number(), pickupConsignment.getEbooking_number());
        // Both colour branches run on every bind, so a recycled row never keeps the highlight of
        // the item it showed before.
        if (selectedPickupConsignmentList.contains(pickupConsignmentList.get(position))) {
            pickUpAddConsignmentViewHolder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.pickup_consignment_list_item_selected_state));
        } else {
            pickUpAddConsignmentViewHolder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.pickup_consignment_list_item_normal_state));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.pickup_consignment_index;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Passes the adapter's context, not parent.getContext(); loadEditDetailScreen casts this
        // context to MainLandingActivity, so the adapter must be built with that activity.
        return new PickUpAddConsignmentViewHolder(context, view);
    }

    /**
     * Non-static inner class so bindView can read the adapter's isReverse flag.
     */
    private class PickUpAddConsignmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        TextView eBookingNumber;
        TextView referenceNumber;
        LinearLayout parentLayout;
        ImageView editButton;

        PickUpAddConsignmentViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            eBookingNumber = itemView.findViewById(R.id.tv_pickup_consignment_ebooking_number);
            referenceNumber = itemView.findViewById(R.id.tv_pickup_consignment_reference_number);
            editButton = itemView.findViewById(R.id.iv_pickup_add_consignment_edit);
            parentLayout = itemView.findViewById(R.id.rv_pickup_consignment_item_parent_layout);
            // Only the edit icon gets this listener; taps elsewhere on the row are not handled
            // here.
            editButton.setOnClickListener(this);
        }

        void bindView(String referenceNumber, String eBookingNumber) {
            // A null number clears the text, so a recycled row is left blank for it.
            if (eBookingNumber != null) {
                this.eBookingNumber.setText(eBookingNumber);
            } else {
                this.eBookingNumber.setText("");
            }
            if (referenceNumber != null) {
                this.referenceNumber.setText(referenceNumber);
            } else {
                this.referenceNumber.setText("");
            }

            if (isReverse) {
                editButton.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_pickup_add_consignment_edit) {
                loadEditDetailScreen();
            }
        }


        private void loadEditDetailScreen() {
            EditPickupConsignmentDetailsFragment editPickupConsignmentDetailsFragment = EditPickupConsignmentDetailsFragment.newInstance();
            Bundle bundle = new Bundle();
            // getAdapterPosition is the row's current index in pickupConsignmentList, e.g. tapping
            // the third row passes 2; it is RecyclerView.NO_POSITION (-1) if the row has left the
            // adapter.
            bundle.putInt("PICKUP_ADD_CONSIGNMENT_ITEM_CLICKED_POSITION", getAdapterPosition());
            editPickupConsignmentDetailsFragment.setArguments(bundle);
            ((MainLandingActivity) context).switchFragment(((MainLandingActivity) context).getSupportFragmentManager(), editPickupConsignmentDetailsFragment, context.getString(R.string.fragment_edit_details_pickup_tag), "ADD");
        }
    }
}
