/*
 * Shows four lists of GenericListItem rows under section headers in one RecyclerView by overriding
 * the section hooks of SectionedRecyclerViewAdapter: a section count, a row count per section,
 * header binding by section, and row binding by position within a section. Section numbers map to
 * lists in a fixed order that differs from the constructor's argument order, with returns in
 * section 2 and direct deliveries in section 3. onCreateViewHolder picks a header or row holder
 * from the view type, and the casts in the two bind methods depend on that choice. Errors are
 * printed and sent to Crashlytics rather than thrown.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.GenericListItem;

import java.util.List;

public class MainLandingListAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Used only to read the header title strings.
     */
    private Context context;

    /**
     * The four lists are held by reference, and a null list is accepted; getItemCount turns it
     * into an empty section.
     */
    private List<GenericListItem> deliveryListItems;
    private List<GenericListItem> pickupListItems;
    private List<GenericListItem> directDeliveryListItems;
    private List<GenericListItem> returnsLandingItems;

    public MainLandingListAdapter(Context context, List<GenericListItem> deliveryListItems,
                                  List<GenericListItem> pickupListItems, List<GenericListItem> directDeliveryListItems, List<GenericListItem> returnsLandingItems) {
        try {
            this.context = context;
            this.deliveryListItems = deliveryListItems;
            this.pickupListItems = pickupListItems;
            this.directDeliveryListItems = directDeliveryListItems;
            this.returnsLandingItems = returnsLandingItems;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Override
    public int getSectionCount() {
        // Always four sections; a section whose list is empty or null reports zero rows from
        // getItemCount.
        return 4;
    }

    // Sections: 0 deliveries, 1 pickups, 2 returns, 3 direct deliveries
    @Override
    public int getItemCount(int section) {
        // Each case returns its list's size. A null list throws NullPointerException inside the
        // try, which is logged, and then break falls through to return 0. For example, a null
        // pickupListItems gives section 1 zero rows. Any section number outside 0..3 also gives 0.
        switch (section) {
            case 0:
                try {
                    return deliveryListItems.size();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;
            case 1:
                try {
                    return pickupListItems.size();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;
            case 2:
                try {
                    return returnsLandingItems.size();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;
            case 3:
                try {
                    return directDeliveryListItems.size();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;
        }
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        try {
            // The cast relies on onCreateViewHolder building a SectionViewHolder for the header
            // view type; a mismatch throws ClassCastException, which is only logged.
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;

            String title = "";
            // The numbering must match getItemCount so that each header sits above its own rows.
            // An unknown section leaves the title empty.
            switch (section) {
                case 0:
                    title = context.getString(R.string.mainlanding_section_deliveries_title);
                    break;
                case 1:
                    title = context.getString(R.string.mainlanding_section_pickup_title);
                    break;
                case 2:
                    title = context.getString(R.string.landing_section_returns);
                    break;
                case 3:
                    title = context.getString(R.string.mainlanding_section_direct_delivery_title);
                    break;
            }
            sectionViewHolder.tvSectionTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        // This cast is outside the try, so a header holder passed here would throw
        // ClassCastException to the caller.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        try {
            GenericListItem genericListItems = null;
            // relativePosition indexes the section's own list, so row 0 of section 2 is
            // returnsLandingItems.get(0). If the lookup fails, the item stays null and the first
            // getter below throws, which the outer handler logs. The row is then left as clear()
            // reset it.
            switch (section) {
                case 0:
                    try {
                        genericListItems = deliveryListItems.get(relativePosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    break;
                case 1:
                    try {
                        genericListItems = pickupListItems.get(relativePosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    break;
                case 2:
                    try {
                        genericListItems = returnsLandingItems.get(relativePosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    break;
                case 3:
                    try {
                        genericListItems = directDeliveryListItems.get(relativePosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    break;
            }

            // Resets recycled state first: the icon is shown and emptied, and the checkbox and
            // counter are hidden. The branches below then only have to turn things on or off for
            // this item.
            itemViewHolder.clear();
            // A zero icon id means no icon.
            if (genericListItems.getmIcon() != 0) {
                itemViewHolder.imgGenericElement.setImageResource(genericListItems.getmIcon());
            } else {
                itemViewHolder.imgGenericElement.setVisibility(View.GONE);
            }

            // A zero count leaves the counter hidden.
            if (genericListItems.getCount() != 0) {
                itemViewHolder.tvGenericCounts.setVisibility(View.VISIBLE);
                itemViewHolder.tvGenericCounts.setText(String.valueOf(genericListItems.getCount()));
            }

            // The title is set in both branches because clear() does not reset it, so a recycled
            // row would otherwise keep the previous item's text.
            if (genericListItems.getmTitle() != null) {
                itemViewHolder.tvGenericElement.setText(genericListItems.getmTitle());
            } else {
                itemViewHolder.tvGenericElement.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // -2 is the header view type
        int layout = viewType == -2 ? R.layout.mainlanding_section_layout : R.layout.generic_list_element_layout;
        // If inflation fails, the error is logged and null is returned as the holder.
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(layout,
                    parent,
                    false);
            if (viewType == -2)
                return new SectionViewHolder(view);
            else
                return new ItemViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    /**
     * Row holder. ButterKnife.bind fills its fields, and the binding class assigns them directly,
     * so they must not be private.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_generic_element)
        ImageView imgGenericElement;
        @BindView(R.id.tv_generic_counts)
        TextView tvGenericCounts;
        @BindView(R.id.tv_generic_element)
        TextView tvGenericElement;
        @BindView(R.id.cb_generic_element)
        AppCompatCheckBox cbGenericElement;
        @BindView(R.id.rl_generic)
        RelativeLayout rlGeneric;

        ItemViewHolder(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }


        /**
         * This adapter only ever hides the checkbox; it never shows or binds it.
         */
        public void clear() {
            try {
                imgGenericElement.setVisibility(View.VISIBLE);
                cbGenericElement.setVisibility(View.GONE);
                imgGenericElement.setImageDrawable(null);
                tvGenericCounts.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    }

    /**
     * Header holder. It looks up its single title view directly instead of going through
     * ButterKnife.
     */
    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView tvSectionTitle = null;

        private SectionViewHolder(View itemView) {
            super(itemView);
            try {
                tvSectionTitle = itemView.findViewById(R.id.tv_section_title);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    }

    /**
     * Replaces only the delivery and pickup lists. The returns and direct-delivery sections keep
     * the lists given at construction, and notifyDataSetChanged redraws every section.
     */
    public void refreshAdapter(List<GenericListItem> deliveryListItems, List<GenericListItem> pickupListItems) {
        try {

            this.deliveryListItems = deliveryListItems;
            this.pickupListItems = pickupListItems;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

}
