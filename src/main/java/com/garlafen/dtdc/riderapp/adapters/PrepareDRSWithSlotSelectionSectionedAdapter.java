/*
 * Backs a two-section RecyclerView: section 0 lists pre-assigned consignments and section 1 open
 * ones, each row showing a reference number, an optional COD icon and a service-type label. A row
 * with no delivery slot shows a slot selector. Picking an option writes "slot1" or "slot2" into
 * the Consignment, marks it checked, stamps scan and selection times, and redraws the row as a
 * checked checkbox plus a switch. Unchecking clears the slot, and the switch flips between the two
 * slots. The Consignment objects are the shared state: listeners edit them in place, and the
 * fragment is told to recount after each change.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.ui.fragments.PrepareDRSFragmentWithSlotSelection;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.List;

/**
 * Rows are bound from the section and relativePosition handed to onBindViewHolder, so
 * relativePosition indexes directly into that section's list.
 */
public class PrepareDRSWithSlotSelectionSectionedAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private PrepareDRSFragmentWithSlotSelection prepareDRSFragment = null;
    private List<Consignment> preAssignedConsignments = null;
    private List<Consignment> openConsignments = null;
    private Context context = null;

    /**
     * Keeps the caller's list references rather than copies, so edits made by the row listeners
     * are visible to anyone else holding these lists.
     */
    public PrepareDRSWithSlotSelectionSectionedAdapter(Context context, PrepareDRSFragmentWithSlotSelection prepareDRSFragment, List<Consignment> preAssignedConsignments, List<Consignment> openConsignments) {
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

    @Override
    public int getSectionCount() {
        // Fixed at two: index 0 is the pre-assigned list and 1 the open list, matching
        // getItemCount and both bind methods.
        return 2;
    }

    @Override
    public int getItemCount(int section) {
        // A null list makes size() throw; the catch turns that into zero rows for the section
        // instead of failing the layout pass.
        try {
            switch (section) {
                case 0:
                    return preAssignedConsignments.size();
                case 1:
                    return openConsignments.size();
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return 0;
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        try {
            String title = "";
            // The cast relies on onCreateViewHolder having built a SectionViewHolder for the
            // header type; a mismatch throws ClassCastException, which the catch logs, leaving the
            // title unset.
            final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            switch (section) {

                case 0:

                    title = context.getString(R.string.prepare_drs_section_preassigned_title);
                    sectionViewHolder.llSelectAll.setVisibility(View.VISIBLE);
                    // The listener is replaced on every bind. A tap toggles the checkbox first and
                    // then passes its new state to the fragment, so the box and the request always
                    // agree: an unchecked box becomes checked and selectAllPreassigned(true) is
                    // called.
                    sectionViewHolder.llSelectAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sectionViewHolder.cbCheckBox.toggle();
                            prepareDRSFragment.selectAllPreassigned(sectionViewHolder.cbCheckBox.isChecked());

                        }
                    });

                    break;

                case 1:

                    // Only the pre-assigned section offers select-all. Both headers share one view
                    // type, so a recycled header could otherwise keep the visible select-all row
                    // from section 0.
                    sectionViewHolder.llSelectAll.setVisibility(View.GONE);
                    title = context.getString(R.string.prepare_drs_section_unassigned_title);

                    break;
                default:

            }
            // An unknown section reaches here with the empty title.
            sectionViewHolder.tvSectionTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Switches a row between its two display states. For a null or empty slot, the checkbox and
     * switch are hidden and the slot selector is shown. For any other value, the selector is
     * hidden, the checkbox is shown checked and the switch reflects the slot.
     */
    private void setItemViewForTimeSlot(ItemViewHolder itemViewHolder, String time_slot) {
        if (time_slot == null || time_slot.isEmpty()) {
            itemViewHolder.cbItemCheckBox.setVisibility(View.GONE);
            itemViewHolder.switchTimeSlot.setVisibility(View.GONE);
            itemViewHolder.selectTimeSlotparentLayout.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.cbItemCheckBox.setVisibility(View.VISIBLE);
            itemViewHolder.switchTimeSlot.setVisibility(View.VISIBLE);
            itemViewHolder.selectTimeSlotparentLayout.setVisibility(View.GONE);

            // switch off means slot1, on means slot2
            if (time_slot.equalsIgnoreCase("slot1")) {
                // The match ignores case, and any other non-empty value counts as the second slot:
                // "SLOT1" turns the switch off, while "slot2" or an unexpected "slot3" both turn
                // it on.
                itemViewHolder.switchTimeSlot.setChecked(false);
            } else {
                itemViewHolder.switchTimeSlot.setChecked(true);
            }

            // During binding the listeners have been cleared, so neither setChecked call writes
            // back to the model. From a slot click, the checkbox listener ignores true and the
            // switch listener rewrites the slot just stored.
            itemViewHolder.cbItemCheckBox.setChecked(true);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, final int absolutePosition) {

        // The cast assumes every non-header view type was inflated as an ItemViewHolder. clear()
        // runs first so a recycled view loses the previous row's label, COD icon and listeners
        // before this row's values go in.
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.clear();
        try {
            switch (section) {

                case 0:

                    try {
                        // A null entry leaves the row as clear() left it: empty title, hidden type
                        // label and COD icon, no checkbox or switch listener. An index past the
                        // list end throws and is logged by the inner catch.
                        if (preAssignedConsignments.get(relativePosition) != null) {
                            String title = preAssignedConsignments.get(relativePosition).getReference_number();
                            itemViewHolder.tvItemTitle.setText(title);
                            // Called before any listener is attached in this bind, so the checkbox
                            // and switch states it sets only update the views.
                            setItemViewForTimeSlot(itemViewHolder, preAssignedConsignments.get(relativePosition).getDelivery_time_slot());

                            // The else branch repeats the hidden state clear() already set,
                            // keeping the two branches symmetric.
                            if (preAssignedConsignments.get(relativePosition).getIs_cod()) {
                                itemViewHolder.codImage.setVisibility(View.VISIBLE);
                                itemViewHolder.codImage.setImageResource(R.drawable.ic_cod);
                            } else {
                                itemViewHolder.codImage.setVisibility(View.GONE);
                            }

                            // The label appears only when both the service type id and name are
                            // non-null and non-empty; otherwise it stays hidden from clear().
                            if (preAssignedConsignments.get(relativePosition).getService_type_id() != null && !preAssignedConsignments.get(relativePosition).getService_type_id().equalsIgnoreCase("") && preAssignedConsignments.get(relativePosition).getService_type_name() != null && !preAssignedConsignments.get(relativePosition).getService_type_name().equalsIgnoreCase("")) {
                                itemViewHolder.tvItemType.setVisibility(View.VISIBLE);
                                itemViewHolder.tvItemType.setText(preAssignedConsignments.get(relativePosition).getService_type_name());
                            }

                            // The background is set even when the label stays hidden.
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot parse; the inner catch then skips everything below, so that
                            // row gets no click or check listeners.
                            if (preAssignedConsignments.get(relativePosition).getBg_color() != null) {
                                itemViewHolder.tvItemType.setBackgroundColor(Color.parseColor(preAssignedConsignments.get(relativePosition).getBg_color()));
                            } else {
                                itemViewHolder.tvItemType.setBackgroundColor(RiderUtils.getColor(prepareDRSFragment.getContext(), R.color.service_type_background_color));
                            }

                            // The model is written before the redraw: slot1, checked, a scan
                            // timestamp and a numeric selection time. That order lets the switch
                            // listener fired by setItemViewForTimeSlot write back the same slot.
                            // setCount comes last so the fragment sees the updated flag.
                            itemViewHolder.tvBefore2PM.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    preAssignedConsignments.get(relativePosition).setDelivery_time_slot("slot1");
                                    preAssignedConsignments.get(relativePosition).setTaskIsChecked(true);
                                    preAssignedConsignments.get(relativePosition).setScan_time(RiderUtils.getCurrentTimestamp());
                                    preAssignedConsignments.get(relativePosition).setSelection_time(RiderUtils.getCurrentTimestampLong());
                                    setItemViewForTimeSlot(itemViewHolder, "slot1");
                                    prepareDRSFragment.setCount();
                                }
                            });

                            // Same as the first-slot handler but with slot2, so the redraw turns
                            // the switch on.
                            itemViewHolder.tvAfter2PM.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    preAssignedConsignments.get(relativePosition).setDelivery_time_slot("slot2");
                                    preAssignedConsignments.get(relativePosition).setTaskIsChecked(true);
                                    preAssignedConsignments.get(relativePosition).setScan_time(RiderUtils.getCurrentTimestamp());
                                    preAssignedConsignments.get(relativePosition).setSelection_time(RiderUtils.getCurrentTimestampLong());
                                    setItemViewForTimeSlot(itemViewHolder, "slot2");
                                    prepareDRSFragment.setCount();
                                }
                            });

                            // Only unchecking acts. It clears the checked flag and the slot, then
                            // redraws with null, which hides this checkbox and the switch and
                            // shows the slot selector again. Checking happens only through the
                            // slot buttons.
                            itemViewHolder.cbItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    if (!isChecked) {
                                        preAssignedConsignments.get(relativePosition).setTaskIsChecked(false);
                                        preAssignedConsignments.get(relativePosition).setDelivery_time_slot(null);
                                        setItemViewForTimeSlot(itemViewHolder, preAssignedConsignments.get(relativePosition).getDelivery_time_slot());
                                        prepareDRSFragment.setCount();
                                    }
                                }
                            });

                            // Flipping the switch only moves the slot between slot1 and slot2. The
                            // checked flag and timestamps stay as the slot button set them, and
                            // the fragment's count is not refreshed.
                            itemViewHolder.switchTimeSlot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    if (isChecked) {
                                        preAssignedConsignments.get(relativePosition).setDelivery_time_slot("slot2");
                                    } else {
                                        preAssignedConsignments.get(relativePosition).setDelivery_time_slot("slot1");
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Catching per section logs the failing row here, so the outer catch only
                        // sees errors outside the section blocks.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                    break;

                case 1:

                    try {
                        // Same binding as section 0, read from and written to openConsignments at
                        // relativePosition.
                        if (openConsignments.get(relativePosition) != null) {
                            String title = openConsignments.get(relativePosition).getReference_number();
                            itemViewHolder.tvItemTitle.setText(title);
                            setItemViewForTimeSlot(itemViewHolder, openConsignments.get(relativePosition).getDelivery_time_slot());

                            if (openConsignments.get(relativePosition).getIs_cod()) {
                                itemViewHolder.codImage.setVisibility(View.VISIBLE);
                                itemViewHolder.codImage.setImageResource(R.drawable.ic_cod);
                            } else {
                                itemViewHolder.codImage.setVisibility(View.GONE);
                            }

                            if (openConsignments.get(relativePosition).getService_type_id() != null && !openConsignments.get(relativePosition).getService_type_id().equalsIgnoreCase("") && openConsignments.get(relativePosition).getService_type_name() != null && !openConsignments.get(relativePosition).getService_type_name().equalsIgnoreCase("")) {
                                itemViewHolder.tvItemType.setVisibility(View.VISIBLE);
                                itemViewHolder.tvItemType.setText(openConsignments.get(relativePosition).getService_type_name());
                            }

                            if (openConsignments.get(relativePosition).getBg_color() != null) {
                                itemViewHolder.tvItemType.setBackgroundColor(Color.parseColor(openConsignments.get(relativePosition).getBg_color()));
                            } else {
                                itemViewHolder.tvItemType.setBackgroundColor(RiderUtils.getColor(prepareDRSFragment.getContext(), R.color.service_type_background_color));
                            }

                            itemViewHolder.tvBefore2PM.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openConsignments.get(relativePosition).setDelivery_time_slot("slot1");
                                    openConsignments.get(relativePosition).setTaskIsChecked(true);
                                    openConsignments.get(relativePosition).setScan_time(RiderUtils.getCurrentTimestamp());
                                    openConsignments.get(relativePosition).setSelection_time(RiderUtils.getCurrentTimestampLong());
                                    setItemViewForTimeSlot(itemViewHolder, "slot1");
                                    prepareDRSFragment.setCount();
                                }
                            });

                            itemViewHolder.tvAfter2PM.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openConsignments.get(relativePosition).setDelivery_time_slot("slot2");
                                    openConsignments.get(relativePosition).setTaskIsChecked(true);
                                    openConsignments.get(relativePosition).setScan_time(RiderUtils.getCurrentTimestamp());
                                    openConsignments.get(relativePosition).setSelection_time(RiderUtils.getCurrentTimestampLong());
                                    setItemViewForTimeSlot(itemViewHolder, "slot2");
                                    prepareDRSFragment.setCount();
                                }
                            });

                            itemViewHolder.cbItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    if (!isChecked) {
                                        openConsignments.get(relativePosition).setTaskIsChecked(false);
                                        openConsignments.get(relativePosition).setDelivery_time_slot(null);
                                        setItemViewForTimeSlot(itemViewHolder, openConsignments.get(relativePosition).getDelivery_time_slot());
                                        prepareDRSFragment.setCount();
                                    }
                                }
                            });

                            itemViewHolder.switchTimeSlot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                    if (isChecked) {
                                        openConsignments.get(relativePosition).setDelivery_time_slot("slot2");
                                    } else {
                                        openConsignments.get(relativePosition).setDelivery_time_slot("slot1");
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                    break;
                default:

            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        try {
            // Every view type other than the header falls back to the generic list item layout.
            int layoutId = R.layout.material_generic_list_item;

            // -2 is the section header view type
            switch (viewType) {
                case -2:
                    layoutId = R.layout.prepare_drs_section_layout;
                    break;
            }

            // Inflating with attachToRoot false lets RecyclerView attach the view itself while
            // still applying the parent's layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

            if (viewType == -2)
                return new SectionViewHolder(view);
            else
                return new ItemViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // An inflation failure returns null instead of a holder.
            return null;
        }
    }

    /**
     * Replaces both list references, not their contents, and rebinds every row and header. The row
     * listeners read the adapter fields at click time, so after this call they act on the new
     * lists.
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
     * Returns the live list the row listeners edit, so callers see each consignment's current
     * slot, checked flag and timestamps.
     */
    public List<Consignment> returnPreAssignedList() {
        return preAssignedConsignments;
    }

    /**
     * Returns the live open list, with the same in-place edits as the pre-assigned list.
     */
    public List<Consignment> returnOpenConsignmentList() {
        return openConsignments;
    }

    /**
     * findViewById yields null for an id missing from the inflated layout; later use of that view
     * throws into the bind method's catch.
     */
    private static class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView tvSectionTitle = null;
        LinearLayout llSelectAll = null;
        AppCompatCheckBox cbCheckBox = null;

        private SectionViewHolder(View itemView) {
            super(itemView);
            try {
                tvSectionTitle = (TextView) itemView.findViewById(R.id.tv_section_title);
                llSelectAll = (LinearLayout) itemView.findViewById(R.id.ll_select_all_prepare_drs);
                cbCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_select_all);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * The views are looked up once here and reused for every consignment this row view is bound
     * to.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvItemTitle = null;
        AppCompatCheckBox cbItemCheckBox = null;
        LinearLayout infoParentLayout = null;
        LinearLayout selectTimeSlotparentLayout = null;
        TextView tvItemType = null;
        ImageView codImage = null;

        SwitchCompat switchTimeSlot = null;
        TextView tvBefore2PM = null;
        TextView tvAfter2PM = null;

        private ItemViewHolder(View itemView) {
            super(itemView);
            try {
                tvItemTitle = (TextView) itemView.findViewById(R.id.tv_generic_element);
                cbItemCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_generic_element);
                infoParentLayout = (LinearLayout) itemView.findViewById(R.id.ll_generic_layout);
                selectTimeSlotparentLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_time_slot_parent);
                tvItemType = (TextView) itemView.findViewById(R.id.tv_task_type);
                codImage = (ImageView) itemView.findViewById(R.id.iv_cod_imageView);

                switchTimeSlot = (SwitchCompat) itemView.findViewById(R.id.switch_time_slot);
                tvBefore2PM = (TextView)itemView.findViewById(R.id.tv_slot_before_2pm);
                tvAfter2PM = (TextView) itemView.findViewById(R.id.tv_slot_after_2pm);

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Resets only what binding sets conditionally or per row. Checkbox and switch visibility
         * are left alone because setItemViewForTimeSlot always sets them.
         */
        public void clear() {
            try {
                // drop listeners of the previously bound item so rebinding doesn't change its data
                cbItemCheckBox.setOnCheckedChangeListener(null);
                switchTimeSlot.setOnCheckedChangeListener(null);
                tvItemTitle.setText("");
                tvItemType.setText("");
                // Hidden by default so a row without a service type name does not show the
                // previous row's label.
                tvItemType.setVisibility(View.GONE);
                codImage.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
