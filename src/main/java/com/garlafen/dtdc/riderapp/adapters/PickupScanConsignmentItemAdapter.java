/*
 * Lists the pickup consignments added during scanning, one row per consignment showing its
 * reference number, with an options icon that opens a popup menu. The copy, edit and delete
 * actions all act on the row's current adapter position. Copy, and edit for hyperlocal pickups,
 * call back into the owning fragment; any other edit opens an edit screen in the landing activity.
 * Delete removes the consignment from the list the caller passed in, which the fragment holds too,
 * and has the fragment refresh its count. The hyperlocal and reverse flags change which menu items
 * appear.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.EditPickupConsignmentDetailsFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PickupScanConsignmentFragment;

import java.util.List;

public class PickupScanConsignmentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PickupConsignment> pickupConsignmentList;
    private PickupScanConsignmentFragment pickupScanConsignmentFragment;
    /**
     * When true, the first item of the options menu is hidden.
     */
    boolean isReverse;
    private boolean isHyperlocal;

    public PickupScanConsignmentItemAdapter(Context context, PickupScanConsignmentFragment pickupScanConsignmentFragment, List<PickupConsignment> pickupConsignmentList, boolean isReverse, boolean isHyperlocal) {
        this.context = context;
        this.pickupScanConsignmentFragment = pickupScanConsignmentFragment;
        this.pickupConsignmentList = pickupConsignmentList;
        this.isReverse = isReverse;
        this.isHyperlocal = isHyperlocal;
    }

    @Override
    public int getItemCount() {
        return pickupConsignmentList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PickupConsignment pickupConsignment = pickupConsignmentList.get(position);
        final PickUpScanConsignmentViewHolder rh = (PickUpScanConsignmentViewHolder) holder;
        // When the reference is null, setText is skipped and the view keeps whatever text it
        // already had.
        if (pickupConsignment.getReference_number() != null) {
            rh.referenceNumber.setText(pickupConsignment.getReference_number());
        }

        rh.taskMoreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new popup is built on every click, so the visibility changes below always
                // start from the menu resource's defaults.
                final PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.getMenuInflater()
                        .inflate(R.menu.pickup_scan_consignment_menu, popupMenu.getMenu());
                if (isHyperlocal) {
                    // Items are addressed by their position in the menu resource: index 2, the
                    // third item, is shown only for hyperlocal pickups, so reordering the menu
                    // file changes which item this affects.
                    popupMenu.getMenu().getItem(2).setVisible(true);
                }

                if (isReverse) {

                    // Index 0, the first menu item, is hidden for reverse pickups.
                    popupMenu.getMenu().getItem(0).setVisible(false);

                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_copy: {
                                // The position is read when the item is clicked rather than taken
                                // from bind time, so it still matches the list after earlier
                                // deletions; it is passed as text, e.g. position 3 becomes "3".
                                final int tag = rh.getAdapterPosition();
                                pickupScanConsignmentFragment.showConsignmentGeneratorPopup("" + tag);
                                break;
                            }
                            case R.id.menu_edit:
                                if (isHyperlocal) {

                                    pickupScanConsignmentFragment.showDialog();
                                } else {
                                    loadEditDetailScreen(rh.getAdapterPosition());
                                }

                                break;

                            case R.id.menu_delete:
                                // Removes the entry from the same list object the caller handed
                                // in, then the fragment recounts from it.
                                pickupConsignmentList.remove(rh.getAdapterPosition());
                                notifyDataSetChanged();
                                pickupScanConsignmentFragment.setConsignmentCountText();

                                break;
                        }
                        // Runs after every handled item, so the whole list rebinds even after copy
                        // or edit.
                        PickupScanConsignmentItemAdapter.this.notifyDataSetChanged();
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * The clicked position reaches the edit fragment through its arguments. context must be a
     * MainLandingActivity, because it is cast to one to switch fragments.
     */
    private void loadEditDetailScreen(int pickupCardPosition) {
        EditPickupConsignmentDetailsFragment editPickupConsignmentDetailsFragment = EditPickupConsignmentDetailsFragment.newInstance();


        Bundle bundle = new Bundle();
        bundle.putInt("PICKUP_ADD_CONSIGNMENT_ITEM_CLICKED_POSITION", pickupCardPosition);
        editPickupConsignmentDetailsFragment.setArguments(bundle);
        ((MainLandingActivity) context).switchFragment(((MainLandingActivity) context).getSupportFragmentManager(), editPickupConsignmentDetailsFragment, ((MainLandingActivity) context).getString(R.string.fragment_edit_details_pickup_tag), "ADD");
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pickup_scan_consignment_index, parent, false);
        return new PickUpScanConsignmentViewHolder(view);
    }


    class PickUpScanConsignmentViewHolder extends RecyclerView.ViewHolder {

        final TextView referenceNumber;

        final ImageView taskMoreOption;

        /**
         * Both child views are looked up once here and reused on every bind of this holder.
         */
        PickUpScanConsignmentViewHolder(View view) {
            super(view);
            referenceNumber = (TextView) view.findViewById(R.id.tv_pickup_consignment_reference_number);
            taskMoreOption = (ImageView) view.findViewById(R.id.iv_pickup_add_consignment_options);
        }
    }
}
