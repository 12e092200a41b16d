/*
 * Lists the consignments being added to a booking, one row per item showing its reference number,
 * coloured as an error when the item is not serviceable. Each row's options icon opens a popup
 * menu. Edit opens a details fragment with the row position, and delete asks for confirmation
 * before removing the item. The adapter works on the list reference passed to its constructor, so
 * a removal changes that same list, and the AddBookingConsignment fragment is then asked to
 * refresh its count text. The context must be a MainLandingActivity, because editing casts it to
 * switch fragments.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.BookingConsignment;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.AddBookingConsignment;
import com.garlafen.dtdc.riderapp.ui.fragments.EditBookingConsignmentDetailsFragment;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingScanConsignmentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The caller's own list, not a copy; its positions are the positions passed to the edit
     * screen.
     */
    private List<BookingConsignment> bookingConsignmentList;
    /**
     * Asked to update its consignment count text after each deletion.
     */
    private AddBookingConsignment addBookingConsignment;

    public BookingScanConsignmentItemAdapter(Context context, AddBookingConsignment addBookingConsignment, List<BookingConsignment> pickupConsignmentList) {

        this.context = context;
        this.addBookingConsignment = addBookingConsignment;
        this.bookingConsignmentList = pickupConsignmentList;
    }

    @Override
    public int getItemCount() {
        return bookingConsignmentList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final BookingConsignment bookingConsignment = bookingConsignmentList.get(position);

        final PickUpScanConsignmentViewHolder pickUpScanConsignmentViewHolder = (PickUpScanConsignmentViewHolder) holder;

        if (bookingConsignment.getReference_number() != null) {
            pickUpScanConsignmentViewHolder.referenceNumber.setText(bookingConsignment.getReference_number());
        }

        // Both branches set a colour because rows are recycled; setting only the error colour
        // would leave it on a reused row that shows a serviceable item.
        if (!bookingConsignment.isServiceable()) {
            pickUpScanConsignmentViewHolder.referenceNumber.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.ErrorDark, null));
        } else {
            pickUpScanConsignmentViewHolder.referenceNumber.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.TextPrimaryDark, null));
        }

        // A new listener is set on every bind, replacing the one left from the row's previous
        // item.
        pickUpScanConsignmentViewHolder.taskMoreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.booking_scan_consignment_menu, popup.getMenu());

                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.menu_edit:

                                // getAdapterPosition gives the row's current index rather than the
                                // bound position, which can be stale after earlier deletions.
                                loadEditDetailScreen(pickUpScanConsignmentViewHolder.getAdapterPosition());
                                break;

                            case R.id.menu_delete:

                                try {
                                    RiderUtils.showSimplePopup(context, context.getString(R.string.alert_popup_title), context.getString(R.string.consignment_delete_msg), context.getString(R.string.alert_button_pos), context.getString(R.string.alert_button_neg), true, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();

                                            // The position is read when the user confirms, so the
                                            // index matches the list even if rows moved while the
                                            // dialog was open.
                                            int removeIndexPos = pickUpScanConsignmentViewHolder.getAdapterPosition();
                                            bookingConsignmentList.remove(removeIndexPos);
                                            BookingScanConsignmentItemAdapter.this.notifyDataSetChanged();
                                            // Once the list shrinks, the fragment updates its
                                            // shown count, for example from 3 to 2.
                                            addBookingConsignment.setConsignmentCountText();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, true);
                                } catch (Exception e) {
                                    // Errors raised while building the dialog are printed and
                                    // reported to Crashlytics, and the menu click still completes.
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                                break;
                        }

                        // Any menu choice, edit included, triggers a full refresh, and the click
                        // is always reported as handled.
                        BookingScanConsignmentItemAdapter.this.notifyDataSetChanged();
                        return true;
                    }
                });

                //displaying the popup
                popup.show();
            }
        });

    }

    private void loadEditDetailScreen(int position) {

        // Writes show_loader as false to shared preferences; apply() saves it in the background.
        RiderUtils.getSharedPrefEditor(context).putBoolean("show_loader", false).apply();

        EditBookingConsignmentDetailsFragment editBookingConsignmentDetailsFragment = EditBookingConsignmentDetailsFragment.newInstance();
        Bundle bundle = new Bundle();
        // The edit fragment receives the row's list position under this key.
        bundle.putInt("PICKUP_ADD_CONSIGNMENT_ITEM_CLICKED_POSITION", position);
        editBookingConsignmentDetailsFragment.setArguments(bundle);
        ((MainLandingActivity) context).switchFragment(((MainLandingActivity) context).getSupportFragmentManager(), editBookingConsignmentDetailsFragment, context.getString(R.string.fragment_edit_booking_consignment_details_tag), "ADD");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_scan_consignment_index, parent, false);
        RecyclerView.ViewHolder viewHolder = new PickUpScanConsignmentViewHolder(view);
        return viewHolder;
    }

    /**
     * Points the adapter at a new empty list instead of clearing the old one, so the caller's list
     * keeps its items while this adapter shows none.
     */
    public void clear() {
        this.bookingConsignmentList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Holds the reference number text and the options icon, looked up once per row view.
     */
    class PickUpScanConsignmentViewHolder extends RecyclerView.ViewHolder {

        TextView referenceNumber;
        ImageView taskMoreOption;

        PickUpScanConsignmentViewHolder(View itemView) {
            super(itemView);

            referenceNumber = itemView.findViewById(R.id.tv_pickup_consignment_reference_number);
            taskMoreOption = itemView.findViewById(R.id.iv_pickup_add_consignment_options);
        }
    }
}
