/*
 * Binds consignments to checkable rows that show a reference number, a service-type badge, a COD
 * icon and a switch for the delivery time slot. The list is held by reference and can be swapped
 * through refreshAdapter, which redraws every row. Tapping a row flips its checkbox and stores the
 * checked state plus scan and selection timestamps on the consignment. Unlike the selection
 * adapter, it has no filter and notifies no fragment. Colours are resolved with the context passed
 * to the constructor.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.List;

public class GeneralConsignmentWithSlotSelectionAdapterTwo extends RecyclerView.Adapter<GeneralConsignmentWithSlotSelectionAdapterTwo.GeneralAdapterViewHolder> {

    /**
     * The caller's list is kept by reference, so row taps change the same Consignment objects the
     * caller holds.
     */
    private List<Consignment> listItems;
    private boolean isMarkAllowed;
    private boolean areAllValuesMarked;

    private Context context;

    public GeneralConsignmentWithSlotSelectionAdapterTwo(Context context, List<Consignment> listItems, boolean isMarkAllowed, boolean areAllValuesMarked) {
        this.listItems = listItems;
        this.isMarkAllowed = isMarkAllowed;
        this.areAllValuesMarked = areAllValuesMarked;
        this.context = context;
    }

    @Override
    public GeneralAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_list_element_with_slot, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return new GeneralAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GeneralAdapterViewHolder holder, final int position) {
        try {
            // Recycled holders keep the last row's badge and icon until this reset runs.
            holder.clear();
            if (!isMarkAllowed)
                holder.checkBox.setVisibility(View.GONE);

            if (areAllValuesMarked) {
                holder.checkBox.setChecked(true);
            }
            holder.title.setText(listItems.get(holder.getAdapterPosition()).getReference_number());
            // This overrides the all-marked check just above, so each box shows the consignment's
            // stored flag.
            holder.checkBox.setChecked(listItems.get(holder.getAdapterPosition()).getTaskIsChecked());

            if (listItems.get(position).getIs_cod()) {
                holder.codImage.setVisibility(View.VISIBLE);
                holder.codImage.setImageResource(R.drawable.ic_cod);
            }

            // A null or empty slot hides the switch. "slot1", in any case, shows it off, and any
            // other value such as "slot2" shows it on. Both branches set visibility, so the switch
            // needs no reset in clear.
            if (listItems.get(holder.getAdapterPosition()).getDelivery_time_slot() != null && !listItems.get(holder.getAdapterPosition()).getDelivery_time_slot().isEmpty()) {
                holder.switchTimeSlot.setVisibility(View.VISIBLE);
                if (listItems.get(holder.getAdapterPosition()).getDelivery_time_slot().equalsIgnoreCase("slot1"))
                    holder.switchTimeSlot.setChecked(false);
                else {
                    holder.switchTimeSlot.setChecked(true);
                }
            } else {
                holder.switchTimeSlot.setVisibility(View.GONE);
            }

            // The badge is shown only when both the service type id and the name are non-empty.
            if (listItems.get(position).getService_type_id() != null && !listItems.get(position).getService_type_id().equalsIgnoreCase("") && listItems.get(position).getService_type_name() != null && !listItems.get(position).getService_type_name().equalsIgnoreCase("")) {
                holder.tvItemType.setVisibility(View.VISIBLE);
                holder.tvItemType.setText(listItems.get(position).getService_type_name());
            }

            // The cast assumes a shape drawable background. A bad colour string gets the default
            // colour, so the click listener below is still set for this row.
            GradientDrawable background = (GradientDrawable) holder.tvItemType.getBackground().mutate();
            if (listItems.get(position).getBg_color() != null) {
                background.setColor(RiderUtils.parseColorOrDefault(context, listItems.get(position).getBg_color()));
            } else {
                background.setColor(RiderUtils.getColor(context, R.color.service_type_background_color));
            }

            // The click only updates the consignment objects and notifies nothing, so any count of
            // checked rows has to be read from the list.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.checkBox.toggle();
                    listItems.get(holder.getAdapterPosition()).setTaskIsChecked(holder.checkBox.isChecked());
                    listItems.get(holder.getAdapterPosition()).setScan_time(RiderUtils.getCurrentTimestamp());
                    listItems.get(holder.getAdapterPosition()).setSelection_time(RiderUtils.getCurrentTimestampLong());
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
     * Finds the row's views once; a failed lookup is logged and leaves the remaining fields null.
     */
    public class GeneralAdapterViewHolder extends RecyclerView.ViewHolder {
        protected AppCompatCheckBox checkBox;
        protected TextView title;
        TextView tvItemType = null;
        protected LinearLayout parentLayout;
        ImageView codImage;
        SwitchCompat switchTimeSlot;

        public GeneralAdapterViewHolder(View view) {
            super(view);
            try {
                checkBox = (AppCompatCheckBox) view.findViewById(R.id.cb_generic_element);
                title = (TextView) view.findViewById(R.id.tv_generic_element);
                tvItemType = (TextView) view.findViewById(R.id.tv_task_type);
                parentLayout = (LinearLayout) view.findViewById(R.id.ll_generic_layout);
                codImage = (ImageView) view.findViewById(R.id.iv_cod_imageView);
                switchTimeSlot = (SwitchCompat) view.findViewById(R.id.switch_time_slot);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * The time-slot switch is left alone because onBindViewHolder sets its visibility on every
         * bind.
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

    /**
     * Replaces the held reference instead of copying the list, then redraws all rows; later
     * changes to the passed list appear on the next bind.
     */
    public void refreshAdapter(List<Consignment> listItems) {
        try {
            this.listItems = listItems;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
