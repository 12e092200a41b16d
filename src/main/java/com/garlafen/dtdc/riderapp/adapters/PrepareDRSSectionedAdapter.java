/*
 * Shows consignments in a two-section RecyclerView list: section 0 holds the pre-assigned
 * consignments and section 1 the open ones, both supplied by the PrepareDRSFragment. getItemCount
 * and the bind methods read the two lists directly. Tapping a row toggles its checkbox, writes the
 * checked state and two timestamps onto that Consignment, then asks the fragment to recount. The
 * pre-assigned header can show a select-all control, driven by a shared preference or a developer
 * setting, that forwards to the fragment. refreshAdapter swaps both lists, and the two return
 * methods hand the same list objects back, so the fragment sees every selection made here.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.DeveloperSettingsDB;
import com.garlafen.dtdc.riderapp.ui.fragments.PrepareDRSFragment;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.List;

public class PrepareDRSSectionedAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Used only to resolve the two section title strings; colours and preferences go through the
     * fragment's context instead.
     */
    private Context context;
    private PrepareDRSFragment prepareDRSFragment;
    /**
     * Held by reference, not copied: row taps change the Consignment objects inside these lists,
     * and the fragment reads those changes back through the return methods.
     */
    private List<Consignment> preAssignedConsignments;
    private List<Consignment> openConsignments;

    /**
     * Only stores references and checks nothing, so a null list is accepted here; getItemCount
     * then hits a NullPointerException, catches it and reports 0 rows for that section.
     */
    public PrepareDRSSectionedAdapter(Context context, PrepareDRSFragment prepareDRSFragment, List<Consignment> preAssignedConsignments, List<Consignment> openConsignments) {
        try {
            this.context = context;
            this.prepareDRSFragment = prepareDRSFragment;
            this.preAssignedConsignments = preAssignedConsignments;
            this.openConsignments = openConsignments;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Holds the views of prepare_drs_section_layout, the header inflated for view type -2.
     */
    private static class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView tvSectionTitle = null;
        LinearLayout llSelectAll = null;
        AppCompatCheckBox cbCheckBox = null;

        private SectionViewHolder(View v) {
            super(v);

            try {
                tvSectionTitle = (TextView) v.findViewById(R.id.tv_section_title);
                llSelectAll = (LinearLayout) v.findViewById(R.id.ll_select_all_prepare_drs);
                cbCheckBox = (AppCompatCheckBox) v.findViewById(R.id.cb_select_all);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

    }

    /**
     * Holds the views of generic_list_element_mark_layout, inflated for every view type other than
     * -2.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvItemTitle = null;
        AppCompatCheckBox cbItemCheckBox = null;
        RelativeLayout parentLayout = null;
        TextView tvItemType = null;
        ImageView codImage = null;

        private ItemViewHolder(View v) {
            super(v);

            try {
                tvItemTitle = (TextView) v.findViewById(R.id.tv_generic_element);
                cbItemCheckBox = (AppCompatCheckBox) v.findViewById(R.id.cb_generic_element);
                parentLayout = (RelativeLayout) v.findViewById(R.id.rl_generic_layout);
                tvItemType = (TextView) v.findViewById(R.id.tv_task_type);
                codImage = (ImageView) v.findViewById(R.id.iv_cod_imageView);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Needed because holders are recycled: bind only ever makes the type label and COD icon
         * visible, so without this reset a row would keep the label or icon of the consignment it
         * last showed. The checkbox is not reset here because bind sets it explicitly.
         */
        public void clear() {
            try {
                tvItemTitle.setText("");
                tvItemType.setText("");
                tvItemType.setVisibility(View.GONE);
                codImage.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public int getSectionCount() {
        // Fixed at two; getItemCount and both bind methods map section 0 to
        // preAssignedConsignments and section 1 to openConsignments.
        return 2;
    }

    @Override
    public int getItemCount(int section) {
        try {
            switch (section) {
                case 0:
                    return preAssignedConsignments.size();
                case 1:
                    return openConsignments.size();
                default:
                    // Any section number other than 0 or 1 has no rows.
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return 0;
        }
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, int section) {
        try {
            String sectionTitle = "";
            final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            // Read again on every header bind, so a changed preference shows the next time the
            // header is rebound; the default is false.
            boolean selectAllUpdated = RiderUtils.getSharedPrefs(prepareDRSFragment.getContext()).getBoolean("preassigned_select_all", false);
            ArrayList<DeveloperSettingsDB> developerSettings = RiderApplication.getDbHelper().getDeveloperSettings(null);
            // An active developer setting at index 17 overrides the stored select-all preference
            if (developerSettings.size() > 0) {
                if (developerSettings.get(17).getStatus() == 1) {
                    selectAllUpdated = developerSettings.get(17).getValue().equalsIgnoreCase("1");
                }
            }
            switch (section) {
                case 0:
                    if (selectAllUpdated)
                        sectionViewHolder.llSelectAll.setVisibility(View.VISIBLE);
                    sectionTitle = context.getString(R.string.prepare_drs_section_preassigned_title);
                    // A new listener replaces the old one on each bind. The header checkbox is
                    // toggled first, so isChecked already holds the new state that is passed to
                    // the fragment: an unchecked box that is tapped sends true.
                    sectionViewHolder.llSelectAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sectionViewHolder.cbCheckBox.toggle();
                            prepareDRSFragment.selectAllPreassigned(sectionViewHolder.cbCheckBox.isChecked());
                        }
                    });
                    break;
                case 1:
                    // Hidden explicitly because a header holder recycled from section 0 may still
                    // have the select-all row visible.
                    sectionViewHolder.llSelectAll.setVisibility(View.GONE);
                    sectionTitle = context.getString(R.string.prepare_drs_section_unassigned_title);
                    break;
            }
            sectionViewHolder.tvSectionTitle.setText(sectionTitle);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, final int relativePosition, int absolutePosition) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The type label's background is recoloured per row below, so the cast requires that
        // background to be a GradientDrawable.
        final GradientDrawable shape = (GradientDrawable) itemViewHolder.tvItemType.getBackground();
        itemViewHolder.clear();
        switch (section) {
            case 0:
                try {
                    // relativePosition counts from 0 within the section, so it indexes the
                    // section's own list directly rather than the whole adapter.
                    String taskTitle = preAssignedConsignments.get(relativePosition).getReference_number();
                    itemViewHolder.tvItemTitle.setText(taskTitle);
                    boolean isChecked = preAssignedConsignments.get(relativePosition).getTaskIsChecked();
                    itemViewHolder.cbItemCheckBox.setChecked(isChecked);
                    if (preAssignedConsignments.get(relativePosition).getIs_cod()) {
                        itemViewHolder.codImage.setVisibility(View.VISIBLE);
                        itemViewHolder.codImage.setImageResource(R.drawable.cod);
                    }
                    // The type label appears only when both the service type id and the service
                    // type name are non-null and non-empty; otherwise it stays hidden from
                    // clear().
                    if (preAssignedConsignments.get(relativePosition).getService_type_id() != null && !preAssignedConsignments.get(relativePosition).getService_type_id().equalsIgnoreCase("")) {
                        if (preAssignedConsignments.get(relativePosition).getService_type_name() != null && !preAssignedConsignments.get(relativePosition).getService_type_name().equalsIgnoreCase("")) {
                            itemViewHolder.tvItemType.setVisibility(View.VISIBLE);
                            itemViewHolder.tvItemType.setText(preAssignedConsignments.get(relativePosition).getService_type_name());
                        }
                    }
                    // bg_color goes through Color.parseColor, for example "#FF8800". A string that
                    // cannot be parsed throws IllegalArgumentException, which is caught, so the
                    // click listener below is not set for that bind.
                    if (preAssignedConsignments.get(relativePosition).getBg_color() != null)
                        shape.setColor(Color.parseColor(preAssignedConsignments.get(relativePosition).getBg_color()));
                    else
                        shape.setColor(RiderUtils.getColor(prepareDRSFragment.getContext(), R.color.service_type_background_color));
                    // The checkbox is toggled before it is read, so the stored flag is the new
                    // state. Each tap, check or uncheck, overwrites scan_time and selection_time
                    // with the current time, and setCount lets the fragment refresh its totals.
                    itemViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemViewHolder.cbItemCheckBox.toggle();
                            preAssignedConsignments.get(relativePosition).setTaskIsChecked(itemViewHolder.cbItemCheckBox.isChecked());
                            preAssignedConsignments.get(relativePosition).setScan_time(RiderUtils.getCurrentTimestamp());
                            preAssignedConsignments.get(relativePosition).setSelection_time(RiderUtils.getCurrentTimestampLong());
                            prepareDRSFragment.setCount();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;
            // Same steps as section 0, applied to openConsignments.
            case 1:
                try {
                    String taskTitle = openConsignments.get(relativePosition).getReference_number();
                    itemViewHolder.tvItemTitle.setText(taskTitle);
                    boolean isChecked = openConsignments.get(relativePosition).getTaskIsChecked();
                    itemViewHolder.cbItemCheckBox.setChecked(isChecked);
                    if (openConsignments.get(relativePosition).getIs_cod()) {
                        itemViewHolder.codImage.setVisibility(View.VISIBLE);
                        itemViewHolder.codImage.setImageResource(R.drawable.cod);
                    }
                    if (openConsignments.get(relativePosition).getService_type_id() != null && !openConsignments.get(relativePosition).getService_type_id().equalsIgnoreCase("")) {
                        if (openConsignments.get(relativePosition).getService_type_name() != null && !openConsignments.get(relativePosition).getService_type_name().equalsIgnoreCase("")) {
                            itemViewHolder.tvItemType.setVisibility(View.VISIBLE);
                            itemViewHolder.tvItemType.setText(openConsignments.get(relativePosition).getService_type_name());
                        }
                    }
                    if (openConsignments.get(relativePosition).getBg_color() != null)
                        shape.setColor(Color.parseColor(openConsignments.get(relativePosition).getBg_color()));
                    else {
                        // Unlike section 0, a colour of 0 is skipped, so the drawable keeps
                        // whatever colour it last had.
                        int color = RiderUtils.getColor(prepareDRSFragment.getContext(), R.color.service_type_background_color);
                        if (color != 0)
                            shape.setColor(color);
                    }
                    itemViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemViewHolder.cbItemCheckBox.toggle();
                            // relativePosition is captured as final when the row is bound, so a
                            // tap updates the consignment at that index in the current
                            // openConsignments list.
                            openConsignments.get(relativePosition).setTaskIsChecked(itemViewHolder.cbItemCheckBox.isChecked());
                            openConsignments.get(relativePosition).setScan_time(RiderUtils.getCurrentTimestamp());
                            openConsignments.get(relativePosition).setSelection_time(RiderUtils.getCurrentTimestampLong());
                            prepareDRSFragment.setCount();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Default layout for item rows; only view type -2, the section header, switches to the
        // header layout.
        int id = R.layout.generic_list_element_mark_layout;
        // View type -2 is the section header
        switch (viewType) {
            case -2:
                id = R.layout.prepare_drs_section_layout;
                break;
        }
        try {
            v = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
            // The holder type must match the layout: header binds cast to SectionViewHolder and
            // item binds cast to ItemViewHolder.
            if (viewType == -2) {
                return new SectionViewHolder(v);
            } else {
                return new ItemViewHolder(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // On an inflation failure the error is logged and null is returned instead of a
            // holder.
            return null;
        }
    }


    /**
     * Replaces both list references, then notifyDataSetChanged makes RecyclerView re-query the
     * counts and rebind every header and row from the new lists.
     */
    public void refreshAdapter(List<Consignment> preAssignedConsignments, List<Consignment> openConsignments) {
        try {
            this.preAssignedConsignments = preAssignedConsignments;
            this.openConsignments = openConsignments;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns the live list, including the taskIsChecked flags and timestamps that row taps have
     * set.
     */
    public List<Consignment> returnPreAssignedList() {
        return preAssignedConsignments;
    }

    public List<Consignment> returnOpenConsignmentList() {
        return openConsignments;
    }
}
