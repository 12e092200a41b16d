/*
 * Shows the pickup tasks for preparing a PRS as a two-section list: section 0 holds pre-assigned
 * tasks and section 1 holds open ones, each backed by a list that the owning fragment supplies.
 * The sectioned base adapter calls getSectionCount and getItemCount to lay out the headers and
 * rows. It then calls onCreateViewHolder and the two bind methods to fill them in. Tapping a row
 * flips that task's checked flag in the shared list and calls back into the fragment so it can
 * recount. The section-0 header can also select every pre-assigned task through the fragment.
 * refreshAdapter swaps both lists and redraws, and the two return methods give the fragment the
 * current lists.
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
import com.garlafen.dtdc.riderapp.models.DeveloperSettingsDB;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.ui.fragments.PreparePRSFragment;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.List;

public class PreparePRSSectionedAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Read only to look up the two section title strings.
     */
    private Context context = null;
    /**
     * Owning fragment: its context is used for the shared preferences and colour lookups, and it
     * receives the select-all and setCount callbacks.
     */
    private PreparePRSFragment preparePRSFragment = null;
    /**
     * Rows of section 0, held by reference rather than copied, so checked flags and timestamps
     * written on a tap are the ones the fragment reads back.
     */
    private List<PickupTask> preAssignedConsignments = null;
    /**
     * Rows of section 1, held by reference in the same way as the pre-assigned list.
     */
    private List<PickupTask> openConsignments = null;

    public PreparePRSSectionedAdapter(Context context, PreparePRSFragment preparePRSFragment, List<PickupTask> preAssignedConsignments,
                                      List<PickupTask> openConsignments) {
        // Only stores references, so either list may still be null at this point; getItemCount
        // copes with that by reporting zero rows.
        try {
            this.context = context;
            this.preparePRSFragment = preparePRSFragment;
            this.preAssignedConsignments = preAssignedConsignments;
            this.openConsignments = openConsignments;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getSectionCount() {
        // This method helps to return the total number of sections
        return 2;
    }

    /**
     * Maps a section number to the size of its list; any section other than 0 or 1 falls through
     * and reports zero.
     */
    @Override
    public int getItemCount(int section) {
        // This method helps to return the number of elements that should
        // be displayed in each sections

        int count = 0;

        switch (section) {
            case 0:

                try {
                    // A null list throws here; the exception is logged and the section reports
                    // zero rows instead of failing the layout pass.
                    count =  preAssignedConsignments.size();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;

            case 1:

                try {
                    count =  openConsignments.size();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;
        }

        return count;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        // Header binding has three steps: work out the Select All flag, show and wire the row for
        // section 0 or hide it for section 1, and then set the title.
        try {

            final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            String sectionTitle = "";

            // By default the Select All option is not visible

            boolean showSelectAll = RiderUtils.getSharedPrefs(preparePRSFragment.getContext()).getBoolean("preassigned_select_all", false);

            // Set the visibility flag for showing Select All as read from the developer settings if the value is read from developer settings

            ArrayList<DeveloperSettingsDB> developerSettings = RiderApplication.getDbHelper().getDeveloperSettings(null);
            // The developer settings table is only consulted when it has rows, so with an empty
            // table the shared preference value stands.
            if (developerSettings.size() > 0) {
                // Developer setting at position 17 controls the Select All option; status 1 means it is enabled
                if (developerSettings.get(17).getStatus() == 1) {
                    // A value of "1", in any case, turns Select All on; any other value turns it
                    // off, overriding the preference even when that was true.
                    showSelectAll = developerSettings.get(17).getValue().equalsIgnoreCase("1");
                }
            }

            switch (section) {
                case 0:

                    // Preassigned section Header for list

                    if (showSelectAll) {
                        sectionViewHolder.llSelectAll.setVisibility(View.VISIBLE);
                    }
                    sectionTitle = context.getString(R.string.prepare_drs_section_preassigned_title);
                    // The listener toggles the header checkbox first and then passes its new
                    // state, so a box that started unchecked sends true on the first tap.
                    sectionViewHolder.llSelectAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sectionViewHolder.cbCheckBox.toggle();
                            preparePRSFragment.selectAllPreassigned(sectionViewHolder.cbCheckBox.isChecked());
                        }
                    });
                    break;

                case 1:

                    // Open Consignment section Header for list

                    sectionViewHolder.llSelectAll.setVisibility(View.GONE);
                    sectionTitle = context.getString(R.string.prepare_drs_section_unassigned_title);
                    break;

                default:
                    break;
            }

            // A section outside 0 and 1 keeps the empty title set at the start.
            sectionViewHolder.tvSectionTitle.setText(sectionTitle);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Fills one task row. relativePosition is the index within the section's own list, and
     * absolutePosition is not used. Both sections run the same steps; they differ only in which
     * list they read and in how the fallback tag colour is applied.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {

        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The three tag backgrounds are cast so their fill colour can be set per task. These casts
        // sit outside the try blocks, so a background that is not a GradientDrawable throws
        // ClassCastException from this method.
        GradientDrawable drawableTaskType = (GradientDrawable) itemViewHolder.tvItemType.getBackground();
        GradientDrawable drawableReverse = (GradientDrawable) itemViewHolder.tvReverse.getBackground();
        GradientDrawable drawableForward = (GradientDrawable) itemViewHolder.tvForward.getBackground();
        // clear() makes the address and pincode visible again, so each bind decides whether to
        // hide them for the new task.
        itemViewHolder.clear();
        switch (section) {
            case 0:

                try {
                    // An empty address from getAddress hides the address view below instead of
                    // leaving a blank line in the row.
                    String address = getAddress(preAssignedConsignments.get(relativePosition));
                    final String itemTitle = preAssignedConsignments.get(relativePosition).getTask_reference_number();
                    // A null customer name is shown as an empty string rather than passed to
                    // setText.
                    final String itemCustomerName = preAssignedConsignments.get(relativePosition).getCustomer_name() == null ? "" : preAssignedConsignments.get(relativePosition).getCustomer_name();
                    itemViewHolder.tvItemTitle.setText(itemTitle);
                    itemViewHolder.tvClientName.setText(itemCustomerName);
                    // The checkbox is reset from the model on every bind, because a recycled
                    // holder would otherwise still show the previous task's tick.
                    itemViewHolder.cbItemCheckBox.setChecked(preAssignedConsignments.get(relativePosition).getTaskIsChecked());

                    if (!address.equals("")) {
                        itemViewHolder.tvAddress.setText(address);
                    } else {
                        itemViewHolder.tvAddress.setVisibility(View.GONE);
                    }

                    // Setting the Pincode of the shipment

                    if (preAssignedConsignments.get(relativePosition).getLocation_pincode() != null) {
                        // Only a null pincode hides the view; an empty string keeps it visible but
                        // blank.
                        itemViewHolder.tvPincode.setText(preAssignedConsignments.get(relativePosition).getLocation_pincode());
                    } else {
                        itemViewHolder.tvPincode.setVisibility(View.GONE);
                    }

                    // Setting task details of the shipment like TaskType, Direction and other tags

                    if (preAssignedConsignments.get(relativePosition).getPickup_type() != null && !preAssignedConsignments.get(relativePosition).getPickup_type().equalsIgnoreCase("")) {
                        // The pickup type tag appears only when the type is set and non-empty;
                        // otherwise it stays hidden as clear() left it.
                        itemViewHolder.tvItemType.setVisibility(View.VISIBLE);
                        itemViewHolder.tvItemType.setText(preAssignedConsignments.get(relativePosition).getPickup_type());
                    }

                    if (preAssignedConsignments.get(relativePosition).getBg_color() != null) {
                        // The task colour must be a string that Color.parseColor accepts. An
                        // unparseable value throws IllegalArgumentException, which is caught
                        // below, and the direction tag and click listener for this row are then
                        // left unset.
                        drawableTaskType.setColor(Color.parseColor(preAssignedConsignments.get(relativePosition).getBg_color()));
                    } else {
                        // Without a task colour, the tag falls back to the service-type colour
                        // resource, applied without the zero check used in section 1.
                        drawableTaskType.setColor(RiderUtils.getColor(preparePRSFragment.getContext(), R.color.service_type_background_color));
                    }

                    // Exactly one of the reverse and forward tags is made visible, and each gets
                    // its own fixed fill colour.
                    if (preAssignedConsignments.get(relativePosition).isIs_reverse()) {
                        itemViewHolder.tvReverse.setVisibility(View.VISIBLE);
                        drawableReverse.setColor(Color.parseColor("#D0021B"));
                    } else {
                        itemViewHolder.tvForward.setVisibility(View.VISIBLE);
                        drawableForward.setColor(Color.parseColor("#065492"));
                    }

                    // On click on the parent Layout the checkbox and the selection values are updated

                    itemViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener captures this bind's holder and relativePosition. It
                            // toggles first and then copies the checkbox's new state into the
                            // task, so the view and the model agree.
                            itemViewHolder.cbItemCheckBox.toggle();
                            preAssignedConsignments.get(relativePosition).setTaskIsChecked(itemViewHolder.cbItemCheckBox.isChecked());
                            // Both timestamps are refreshed on every tap, including the tap that
                            // unchecks a task.
                            preAssignedConsignments.get(relativePosition).setAcceptance_time(RiderUtils.getCurrentTimestamp());
                            preAssignedConsignments.get(relativePosition).setSelection_time(RiderUtils.getCurrentTimestampLong());
                            // setCount lets the fragment recompute its selection after the model
                            // has changed.
                            preparePRSFragment.setCount();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;

            case 1:

                try {

                    // The same steps as section 0, except that they read from openConsignments.
                    String address = getAddress(openConsignments.get(relativePosition));
                    final String itemTitle = openConsignments.get(relativePosition).getTask_reference_number();
                    final String itemCustomerName = openConsignments.get(relativePosition).getCustomer_name() == null ? "" : openConsignments.get(relativePosition).getCustomer_name();
                    itemViewHolder.tvItemTitle.setText(itemTitle);
                    itemViewHolder.tvClientName.setText(itemCustomerName);
                    itemViewHolder.cbItemCheckBox.setChecked(openConsignments.get(relativePosition).getTaskIsChecked());

                    if (!address.equals("")) {
                        itemViewHolder.tvAddress.setText(address);
                    } else {
                        itemViewHolder.tvAddress.setVisibility(View.GONE);
                    }

                    // Setting the Pincode of the shipment

                    if (openConsignments.get(relativePosition).getLocation_pincode() != null) {
                        itemViewHolder.tvPincode.setText(openConsignments.get(relativePosition).getLocation_pincode());
                    } else {
                        itemViewHolder.tvPincode.setVisibility(View.GONE);
                    }

                    // Setting task details of the shipment like TaskType, Direction and other tags

                    if (openConsignments.get(relativePosition).getPickup_type() != null && !openConsignments.get(relativePosition).getPickup_type().equalsIgnoreCase("")) {
                        itemViewHolder.tvItemType.setVisibility(View.VISIBLE);
                        itemViewHolder.tvItemType.setText(openConsignments.get(relativePosition).getPickup_type());
                    }

                    if (openConsignments.get(relativePosition).getBg_color() != null) {
                        drawableTaskType.setColor(Color.parseColor(openConsignments.get(relativePosition).getBg_color()));
                    } else {
                        int bgColor = RiderUtils.getColor(preparePRSFragment.getContext(), R.color.service_type_background_color);
                        // A result of 0 from RiderUtils.getColor is treated as no colour, so the
                        // drawable keeps whatever fill it already had.
                        if (bgColor != 0) {
                            drawableTaskType.setColor(bgColor);
                        }
                    }

                    if (openConsignments.get(relativePosition).isIs_reverse()) {
                        itemViewHolder.tvReverse.setVisibility(View.VISIBLE);
                        drawableReverse.setColor(Color.parseColor("#D0021B"));
                    } else {
                        itemViewHolder.tvForward.setVisibility(View.VISIBLE);
                        drawableForward.setColor(Color.parseColor("#065492"));
                    }

                    // On click on the parent Layout the checkbox and other relevant values are updated

                    itemViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Toggle first and then store the result, with the same timestamp and
                            // recount steps as section 0.
                            itemViewHolder.cbItemCheckBox.toggle();
                            openConsignments.get(relativePosition).setTaskIsChecked(itemViewHolder.cbItemCheckBox.isChecked());
                            openConsignments.get(relativePosition).setAcceptance_time(RiderUtils.getCurrentTimestamp());
                            openConsignments.get(relativePosition).setSelection_time(RiderUtils.getCurrentTimestampLong());
                            preparePRSFragment.setCount();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Every view type other than -2 gets the task row layout and an ItemViewHolder. If inflation
     * fails, the error is logged and null is returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This method helps to create the ViewHolder Object
        int layout = R.layout.prs_list_element_mark_layout;
        // View type -2 is the section header
        switch (viewType) {
            case -2:
                layout = R.layout.prepare_prs_section;
                break;
        }
        try {
            // Inflating against the parent with attachToRoot false gives the view the
            // RecyclerView's layout params; RecyclerView attaches it later itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            if (viewType == -2) {
                return new SectionViewHolder(v);
            } else {
                return new ItemViewHolder(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    private String getAddress(PickupTask pickupTask) {

        // Helper method to fetch the address from the task database object

        String address_line_1 = "";
        String address_line_2 = "";
        String address_line_3 = "";

        StringBuilder addressSB = new StringBuilder("");

        if (pickupTask.getLocation_address_line_1() != null && !pickupTask.getLocation_address_line_1().equals("")) {
            address_line_1 = pickupTask.getLocation_address_line_1();
        }

        if (pickupTask.getLocation_address_line_2() != null && !pickupTask.getLocation_address_line_2().equals("")) {
            address_line_2 = pickupTask.getLocation_address_line_2();
        }

        if (pickupTask.getLocation_city() != null && !pickupTask.getLocation_city().equals("")) {
            address_line_3 = pickupTask.getLocation_city();
        }

        if (!address_line_1.equals("")) {
            addressSB.append(address_line_1);
        }

        if (!address_line_2.equals("")) {
            if (!address_line_1.equals("")) {
                addressSB.append(",");
            }
            addressSB.append(address_line_2);
        }

        if (!address_line_3.equals("")) {
            // A comma goes before the city when either earlier part was written.
            if (!address_line_1.equals("") || !address_line_2.equals("")) {
                addressSB.append(",");
            }
            addressSB.append(address_line_3);
        }

        return addressSB.toString();
    }

    /**
     * Replaces both list references and asks the RecyclerView to rebind every row; the new lists
     * are held by reference, like the ones given to the constructor.
     */
    public void refreshAdapter(ArrayList<PickupTask> taskDatabaseList, ArrayList<PickupTask> openConsignmentsList) {
        try {
            this.preAssignedConsignments = taskDatabaseList;
            this.openConsignments = openConsignmentsList;
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns the held list itself, so the caller sees the checked flags and timestamps written by
     * row taps.
     */
    public List<PickupTask> returnPreAssignedList() {
        return this.preAssignedConsignments;
    }

    public List<PickupTask> returnOpenConsignmentList() {
        return this.openConsignments;
    }

    /**
     * The ViewHolder for the Data elements
     **/
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are read and written directly by the adapter's bind code; tvAddress and
         * tvPincode are reached through the enclosing class.
         */
        TextView tvItemTitle = null;
        TextView tvClientName = null;
        AppCompatCheckBox cbItemCheckBox = null;
        RelativeLayout parentLayout = null;
        TextView tvItemType = null;
        ImageView codImage = null;
        TextView tvReverse;
        TextView tvForward;
        private TextView tvAddress;
        private TextView tvPincode;

        /**
         * Looks up every child view once here, so that each bind can set text and visibility
         * without searching the view tree again.
         */
        private ItemViewHolder(View itemView) {
            super(itemView);
            try {
                tvItemTitle = (TextView) itemView.findViewById(R.id.tv_generic_element);
                tvClientName = (TextView) itemView.findViewById(R.id.tv_generic_element_text2);
                cbItemCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_generic_element);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_generic_layout);
                tvItemType = (TextView) itemView.findViewById(R.id.tv_task_type);
                codImage = (ImageView) itemView.findViewById(R.id.iv_cod_imageView);
                tvReverse = (TextView) itemView.findViewById(R.id.tv_reverse_type);
                tvForward = (TextView) itemView.findViewById(R.id.tv_forward_type);
                tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
                tvPincode = (TextView) itemView.findViewById(R.id.tv_pincode);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks on the item itself do nothing
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        // This method helps to clear the view holder
        public void clear() {
            try {
                // Resets a recycled row to a neutral state: text is emptied, the type, reverse and
                // forward tags and the COD image are hidden, and the address and pincode are
                // shown. The bind then only needs to reveal or hide what the new task calls for.
                tvItemTitle.setText("");
                tvClientName.setText("");
                tvItemType.setText("");
                tvItemType.setVisibility(View.GONE);
                codImage.setVisibility(View.GONE);
                tvReverse.setVisibility(View.GONE);
                tvForward.setVisibility(View.GONE);
                tvAddress.setVisibility(View.VISIBLE);
                tvPincode.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

    }

    /**
     * The ViewHolder for the Section Header Text Element and the Select All CheckBox
     **/
    private static class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView tvSectionTitle = null;
        LinearLayout llSelectAll = null;
        AppCompatCheckBox cbCheckBox = null;

        /**
         * Finds the title, the Select All row and its checkbox; onBindHeaderViewHolder shows,
         * hides and wires these for each section.
         */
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
}
