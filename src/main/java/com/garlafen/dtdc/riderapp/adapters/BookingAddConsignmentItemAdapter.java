/*
 * Shows booking consignments as a RecyclerView of reference numbers, tinting rows whose
 * consignment appears in a separate selected list, and lets each row's edit icon open an edit
 * screen. Both lists are held by reference, so the owner changes the selection by editing
 * selectedPickupConsignmentList and notifying the adapter. The view holder opens
 * EditBookingConsignmentDetailsFragment through the hosting MainLandingActivity, passing the
 * tapped row's position in the fragment arguments, which requires the supplied context to be that
 * activity.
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
import com.garlafen.dtdc.riderapp.models.BookingConsignment;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.EditBookingConsignmentDetailsFragment;

import java.util.List;

public class BookingAddConsignmentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BookingConsignment> pickupConsignmentList;
    private List<BookingConsignment> selectedPickupConsignmentList;

    /**
     * Neither list is copied; highlighting relies on List.contains, so a selected entry matches a
     * row through BookingConsignment.equals.
     */
    public BookingAddConsignmentItemAdapter(Context context, List<BookingConsignment> pickupConsignmentList, List<BookingConsignment> selectedPickupConsignmentList) {
        this.context = context;
        this.selectedPickupConsignmentList = selectedPickupConsignmentList;
        this.pickupConsignmentList = pickupConsignmentList;
    }

    @Override
    public int getItemCount() {
        return pickupConsignmentList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookingConsignment consignment = pickupConsignmentList.get(position);
        PickUpAddConsignmentViewHolder pickUpAddConsignmentViewHolder = (PickUpAddConsignmentViewHolder) holder;
        pickUpAddConsignmentViewHolder.bindView(consignment.getReference_number());
        // Both background colours are set on every bind so that a recycled row never keeps its
        // previous highlight.
        if (selectedPickupConsignmentList.contains(pickupConsignmentList.get(position))) {
            pickUpAddConsignmentViewHolder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.pickup_consignment_list_item_selected_state));
        } else {
            pickUpAddConsignmentViewHolder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.pickup_consignment_list_item_normal_state));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pickup_consignment_index,
                        parent, false);
        // The adapter's context, not the parent's, goes to the holder because the edit action
        // casts it to MainLandingActivity.
        return new PickUpAddConsignmentViewHolder(context, view);
    }

    private class PickUpAddConsignmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView referenceNumber, eBookingNumber;
        ImageView editButton;
        LinearLayout parentLayout;

        private Context context;


        PickUpAddConsignmentViewHolder(Context context, View v) {
            super(v);
            this.context = context;
            eBookingNumber = v.findViewById(R.id.tv_pickup_consignment_ebooking_number);
            referenceNumber = v.findViewById(R.id.tv_pickup_consignment_reference_number);
            editButton = v.findViewById(R.id.iv_pickup_add_consignment_edit);
            parentLayout = v.findViewById(R.id.rv_pickup_consignment_item_parent_layout);
            // Only the edit icon uses this holder as its click listener; taps elsewhere on the row
            // are not handled here.
            editButton.setOnClickListener(this);
        }

        void bindView(String reference_number) {
            // A null reference number leaves the previous text untouched.
            if (reference_number != null)
                referenceNumber.setText(reference_number);
        }


        @Override
        public void onClick(View view) {
            // Dispatches by view ID, and only the edit icon's ID is handled.
            switch (view.getId()) {
                case R.id.iv_pickup_add_consignment_edit:
                    loadEditDetailScreen();
                    break;
            }
        }

        /**
         * The casts below throw ClassCastException unless the adapter was built with a
         * MainLandingActivity context.
         */
        private void loadEditDetailScreen() {
            EditBookingConsignmentDetailsFragment editBookingConsignmentDetailsFragment =EditBookingConsignmentDetailsFragment.newInstance();
            Bundle args = new Bundle();
            // getAdapterPosition is read at tap time, so the bundle carries the row's current
            // position, or NO_POSITION (-1) if the row is being removed.
            args.putInt("PICKUP_ADD_CONSIGNMENT_ITEM_CLICKED_POSITION", getAdapterPosition());
            editBookingConsignmentDetailsFragment.setArguments(args);
            ((MainLandingActivity)context).switchFragment(((MainLandingActivity)context).getSupportFragmentManager(), editBookingConsignmentDetailsFragment, context.getString(R.string.fragment_edit_booking_consignment_details_tag), "ADD");
        }
    }

}
