/*
 * Drives a two-section list of pickup consignments: section 0 holds the picked-up consignments and
 * section 1 the pending ones, each under a header row with a title and a count.
 * SectionedRecyclerViewAdapter asks this class for section and item counts and calls the header
 * and item bind methods, while onCreateViewHolder picks a layout by view type. refreshAdapter
 * swaps both lists and redraws. Most methods catch any exception, print it and log it to
 * Crashlytics instead of letting it propagate.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;

import java.util.List;

public class PickupConsignmentListSectionedAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PickupConsignment> pickedUpConsignments;
    private List<PickupConsignment> pendingConsignments;
    /**
     * Chooses the section 1 header title: pending consignments when true, consignments to pick up
     * when false.
     */
    private boolean isConsignmentScanned;
    /**
     * When true, each pending row gets a copy icon that puts its reference number on the
     * clipboard.
     */
    private boolean isHyperLocal;

    /**
     * Stores the caller's lists as they are; refreshAdapter may later replace either one.
     */
    public PickupConsignmentListSectionedAdapter(Context context, List<PickupConsignment> pickedUpConsignments, List<PickupConsignment> pendingConsignments, boolean isConsignmentScanned, boolean isHyperLocal) {
        try {
            this.context = context;
            this.pickedUpConsignments = pickedUpConsignments;
            this.pendingConsignments = pendingConsignments;
            this.isConsignmentScanned = isConsignmentScanned;
            this.isHyperLocal = isHyperLocal;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getSectionCount() {
        // Fixed at two; the switches below handle only sections 0 and 1.
        return 2;
    }

    @Override
    public int getItemCount(int section) {
        switch (section) {
            case 0:
                try {
                    return pickedUpConsignments.size();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    return 0;
                }

            case 1:
                try {
                    // A null pending list counts as an empty section.
                    if (pendingConsignments != null) {
                        return pendingConsignments.size();
                    }
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    return 0;
                }
        }
        // Any section number other than 0 or 1 has no items.
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        try {
            String sectionName = "";
            int sectionCount = 0;
            final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            switch (section) {
                case 0:
                    sectionName = context.getString(R.string.picked_up_consignments);
                    // The header count is the section list's size, the same number getItemCount
                    // reports for a non-null list.
                    sectionCount = pickedUpConsignments.size();

                    break;

                case 1:
                    sectionName = isConsignmentScanned ? context.getString(R.string.pending_consignments) : context.getString(R.string.consignments_to_pickup);
                    sectionCount = pendingConsignments.size();
                    break;
            }

            sectionViewHolder.tvSectionTitle.setText(sectionName);
            // A zero count shows as blank text rather than "0"; three pending items show "3", none
            // shows nothing.
            if (sectionCount != 0) {
                sectionViewHolder.tvConsignmentCount.setText(String.valueOf(sectionCount));
            } else {
                sectionViewHolder.tvConsignmentCount.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {
        try {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Every row keeps the edit icon hidden; nothing in this adapter makes it visible.
            itemViewHolder.ivEdit.setVisibility(View.GONE);
            itemViewHolder.ivCopy.setVisibility(View.GONE);
            itemViewHolder.ivCopy.setOnClickListener(null);
            switch (section) {
                case 0:
                    // relativePosition is the index within the section's own list, so section 0
                    // reads pickedUpConsignments directly.
                    if (pickedUpConsignments != null && pickedUpConsignments.size() != 0) {
                        itemViewHolder.referenceNumber.setText(pickedUpConsignments.get(relativePosition).getReference_number());

                    }
                    break;

                case 1:
                    if (pendingConsignments != null && pendingConsignments.size() != 0) {
                        itemViewHolder.referenceNumber.setText(pendingConsignments.get(relativePosition).getReference_number());
                        // The copy icon is shown only for hyperlocal pending rows; it and its
                        // listener are reset at the start of every bind.
                        if (isHyperLocal) {
                            itemViewHolder.ivCopy.setVisibility(View.VISIBLE);
                            itemViewHolder.ivCopy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClipboardManager clipboard =
                                            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // The item is looked up when the icon is tapped, in whatever
                                    // pendingConsignments holds at that moment, using the
                                    // relativePosition captured at bind time.
                                    ClipData clip =
                                            ClipData.newPlainText("Copied Reference Number", pendingConsignments.get(relativePosition).getReference_number());
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(context, "Reference Number Copied", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -2 is the header view type
        int layoutId = viewType == -2 ? R.layout.pickup_consignment_section_layout : R.layout.pickup_consignment_index;

        try {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // Header rows get SectionViewHolder and every other view type gets ItemViewHolder,
            // matching the layout chosen above.
            if (viewType == -2) {
                return new SectionViewHolder(view);
            } else {
                return new ItemViewHolder(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }


    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView tvSectionTitle = null;
        TextView tvConsignmentCount = null;

        private SectionViewHolder(View itemView) {
            super(itemView);
            try {
                tvSectionTitle = itemView.findViewById(R.id.tv_section_title);
                tvConsignmentCount = itemView.findViewById(R.id.tv_consignment_count);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Fields are package-private because ButterKnife.bind assigns them from the binding class
     * outside this holder.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_pickup_consignment_ebooking_number)
        TextView eBookingNumber;
        @BindView(R.id.tv_pickup_consignment_reference_number)
        TextView referenceNumber;
        @BindView(R.id.iv_pickup_add_consignment_edit)
        ImageView ivEdit;
        @BindView(R.id.rv_pickup_consignment_item_parent_layout)
        LinearLayout parentLayout;
        @BindView(R.id.iv_pickup_add_consignment_copy)
        ImageView ivCopy;

        ItemViewHolder(View view) {
            super(view);
            // Fills the five @BindView fields from view; a missing id in the row layout makes this
            // throw, and onCreateViewHolder's catch logs it.
            ButterKnife.bind(this, view);
        }

        /**
         * Blanks both text fields and hides the edit icon; the copy icon and its listener are left
         * as they are.
         */
        public void clear() {
            eBookingNumber.setText("");
            referenceNumber.setText("");
            ivEdit.setVisibility(View.GONE);
        }
    }

    /**
     * The new lists replace the old references rather than being copied, and notifyDataSetChanged
     * rebinds every header and row, so counts and titles update together.
     */
    public void refreshAdapter(List<PickupConsignment> pickedUpConsignments, List<PickupConsignment> pendingConsignments) {
        try {
            this.pickedUpConsignments = pickedUpConsignments;
            this.pendingConsignments = pendingConsignments;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
