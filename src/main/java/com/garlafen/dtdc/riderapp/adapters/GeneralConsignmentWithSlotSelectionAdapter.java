/*
 * Shows consignments as checkable rows, each with a reference number, an optional coloured
 * service-type badge and a COD icon, and lets the fragment filter them by reference number. The
 * constructor keeps the caller's list as the displayed list and copies its entries into a second
 * list that serves as the filter source. filter rebuilds the displayed list in place from that
 * copy. Tapping a row flips its checkbox, writes the checked state and two timestamps onto the
 * consignment, and then calls setCount on the owning fragment. The fragment reads the current,
 * possibly filtered, list back through returnSearchedList.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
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
import com.garlafen.dtdc.riderapp.ui.fragments.PrepareDRSFragmentWithSlotSelection;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Locale;

public class GeneralConsignmentWithSlotSelectionAdapter extends RecyclerView.Adapter<GeneralConsignmentWithSlotSelectionAdapter.PrepareDRSViewHolder> {

    private Context context;
    /**
     * This is the caller's list object itself, not a copy, so when filter clears and refills it
     * the caller's reference shows the same rows.
     */
    private ArrayList<Consignment> listItems;
    private PrepareDRSFragmentWithSlotSelection prepareDRSFragment;
    private boolean isMarkAllowed;
    private boolean areAllValuesMarked;
    /**
     * Holds the entries present at construction and is the only source filter reads from, so rows
     * hidden by a search come back when the query is emptied.
     */
    private ArrayList<Consignment> searchListItems;

    /**
     * If listItems is null, addAll throws and the exception is logged, leaving searchListItems as
     * a new empty list.
     */
    public GeneralConsignmentWithSlotSelectionAdapter(PrepareDRSFragmentWithSlotSelection prepareDRSFragment, ArrayList<Consignment> listItems, boolean isMarkAllowed, boolean areAllValuesMarked) {
        try {
            this.listItems = listItems;
            this.prepareDRSFragment = prepareDRSFragment;
            this.isMarkAllowed = isMarkAllowed;
            this.areAllValuesMarked = areAllValuesMarked;
            searchListItems = new ArrayList<>();
            searchListItems.addAll(this.listItems);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Appends without clearing first. Entries already in the snapshot stay, so a consignment can
     * be stored twice and then appear twice after an empty-query filter.
     */
    public void initializeSearchList() {
        searchListItems.addAll(listItems);
    }

    @Override
    public PrepareDRSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            // If inflation throws, view stays null and is passed to the holder unchanged.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_list_element_mark_layout, parent, false);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return new PrepareDRSViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PrepareDRSViewHolder holder, final int position) {
        try {
            // Holders are recycled, so the title, badge and COD icon are reset before this row's
            // values go in. Without this, a row with no service type or COD would keep the
            // previous row's badge or icon.
            holder.clear();
            // The checkbox is only ever hidden here, and clear does not touch its visibility; the
            // flag is fixed for the adapter's life.
            if (!isMarkAllowed)
                holder.checkBox.setVisibility(View.GONE);

            if (areAllValuesMarked) {
                holder.checkBox.setChecked(true);
            }

            holder.title.setText(listItems.get(position).getReference_number());
            // This replaces any checked state set just above, so the box always ends up showing
            // the consignment's own flag.
            holder.checkBox.setChecked(listItems.get(holder.getAdapterPosition()).getTaskIsChecked());

            // The badge is shown only when both the id and the name are non-null and non-empty;
            // for example, id "2" with an empty name leaves it hidden.
            if (listItems.get(position).getService_type_id() != null && !listItems.get(position).getService_type_id().equalsIgnoreCase("") && listItems.get(position).getService_type_name() != null && !listItems.get(position).getService_type_name().equalsIgnoreCase("")) {
                holder.tvItemType.setVisibility(View.VISIBLE);
                holder.tvItemType.setText(listItems.get(position).getService_type_name());
            }

            // The cast assumes the badge background is a shape drawable. An invalid colour string
            // gets the default colour, so the rest of the bind still runs.
            GradientDrawable background = (GradientDrawable) holder.tvItemType.getBackground().mutate();
            if (listItems.get(position).getBg_color() != null) {
                background.setColor(RiderUtils.parseColorOrDefault(prepareDRSFragment.getContext(), listItems.get(position).getBg_color()));
            } else {
                background.setColor(RiderUtils.getColor(prepareDRSFragment.getContext(), R.color.service_type_background_color));
            }

            // The icon is shown only when getIs_cod is true; clear has already hidden it for every
            // other row.
            if (listItems.get(position).getIs_cod()) {
                holder.codImage.setVisibility(View.VISIBLE);
                holder.codImage.setImageResource(R.drawable.money_21);
            }

            // Each bind replaces the previous listener. The listener reads getAdapterPosition at
            // click time, not the captured position, so it updates the row the holder shows now.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.checkBox.toggle();
                    // toggle runs first, so isChecked already returns the new state that is
                    // written back.
                    listItems.get(holder.getAdapterPosition()).setTaskIsChecked(holder.checkBox.isChecked());
                    listItems.get(holder.getAdapterPosition()).setScan_time(RiderUtils.getCurrentTimestamp());
                    listItems.get(holder.getAdapterPosition()).setSelection_time(RiderUtils.getCurrentTimestampLong());
                    // This is called after the model has been updated, so the fragment counts the
                    // new checked state.
                    prepareDRSFragment.setCount();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Matching is a case-insensitive substring test on the reference number in the default locale;
     * for example, "ab1" matches "XAB12". An empty query restores every snapshot entry in snapshot
     * order. A null query throws before the list is cleared, so the displayed rows stay as they
     * were.
     */
    public void filter(String text) {
        try {
            text = text.toLowerCase(Locale.getDefault());
            listItems.clear();
            if (text.length() == 0) {
                listItems.addAll(searchListItems);
            } else {
                for (Consignment searchedConsignmentDetails : searchListItems) {
                    if (searchedConsignmentDetails.getReference_number().toLowerCase(Locale.getDefault()).contains(text)) {
                        listItems.add(searchedConsignmentDetails);
                    }
                }
            }

            // The list has already changed here, so the RecyclerView is refreshed at once; a
            // second refresh is still posted 200 ms later.
            notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns the live displayed list, the same object the caller passed in, so it reflects the
     * last filter.
     */
    public ArrayList<Consignment> returnSearchedList() {
        return listItems;
    }

    /**
     * Finds the row's views once per holder; if a lookup throws, it is logged and the remaining
     * fields stay null.
     */
    public class PrepareDRSViewHolder extends RecyclerView.ViewHolder {

        protected AppCompatCheckBox checkBox;
        protected TextView title;
        protected RelativeLayout parentLayout;
        TextView tvItemType = null;
        ImageView codImage = null;

        public PrepareDRSViewHolder(View view) {
            super(view);
            try {
                checkBox = (AppCompatCheckBox) view.findViewById(R.id.cb_generic_element);
                title = (TextView) view.findViewById(R.id.tv_generic_element);
                parentLayout = (RelativeLayout) view.findViewById(R.id.rl_generic_layout);
                tvItemType = (TextView) view.findViewById(R.id.tv_task_type);
                codImage = (ImageView) view.findViewById(R.id.iv_cod_imageView);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Resets only the parts a bind may switch on; the checkbox state is set again on every
         * bind instead.
         */
        public void clear() {
            try {
                title.setText("");
                tvItemType.setText("");
                tvItemType.setVisibility(View.GONE);
                codImage.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

}
