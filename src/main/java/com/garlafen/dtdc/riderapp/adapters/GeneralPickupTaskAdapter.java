/*
 * Shows a list of pickup consignments as rows, each with a reference number, an optional
 * service-type label and a checkbox, and lets the user toggle each row. Each bind first clears the
 * recycled holder, then fills it from the consignment at that position and attaches a click
 * listener to the whole row. A click writes the new checked state and two current timestamps
 * straight into the consignment object, so the owner of the list sees the selection without a
 * callback. Exceptions during inflate, bind, refresh and view lookup are printed and reported to
 * Crashlytics rather than thrown.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;

public class GeneralPickupTaskAdapter extends RecyclerView.Adapter<GeneralPickupTaskAdapter.GeneralAdapterViewHolder> {
    /**
     * Held by reference, not copied: clicks change the consignments inside the caller's list, and
     * refreshAdapter swaps in a new list.
     */
    private ArrayList<PickupConsignment> listItems;
    /**
     * Both flags are fixed at construction; when isMarkAllowed is false, the checkbox is hidden on
     * every bound row.
     */
    private boolean isMarkAllowed, areAllValuesMarked;
    private Context context;

    public GeneralPickupTaskAdapter(Context context, ArrayList<PickupConsignment> listItems, boolean isMarkAllowed, boolean areAllValuesMarked) {
        this.listItems = listItems;
        this.isMarkAllowed = isMarkAllowed;
        this.areAllValuesMarked = areAllValuesMarked;
        this.context = context;
    }

    @Override
    public GeneralAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        try {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_list_element_mark_layout, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        GeneralAdapterViewHolder listHolder = new GeneralAdapterViewHolder(v);
        return listHolder;

    }

    @Override
    public void onBindViewHolder(GeneralAdapterViewHolder holder, final int position) {

        try {
            final GeneralAdapterViewHolder finalHolder = holder;
            // Resets the text and hides the service-type label, so a recycled holder shows nothing
            // from its previous row before this one is filled in.
            finalHolder.clear();
            if (!isMarkAllowed)
                finalHolder.checkBox.setVisibility(View.GONE);
            if (areAllValuesMarked)
                finalHolder.checkBox.setChecked(true);
            // Title and checkbox are read at the holder's current adapter position, while the
            // service-type and colour steps below use the position argument.
            finalHolder.title.setText(listItems.get(finalHolder.getAdapterPosition()).getReference_number());
            finalHolder.checkBox.setChecked(listItems.get(finalHolder.getAdapterPosition()).getTaskIsChecked());
            // The service-type label is shown only when both the type id and the type name are
            // non-null and non-empty; otherwise it stays hidden from clear().
            if (listItems.get(position).getService_type_id() != null && !listItems.get(position).getService_type_id().equalsIgnoreCase("") && listItems.get(position).getService_type_name() != null && !listItems.get(position).getService_type_name().equalsIgnoreCase("")) {
                holder.tvItemType.setVisibility(View.VISIBLE);
                holder.tvItemType.setText(listItems.get(position).getService_type_name());

            }
            // The label's background must be a GradientDrawable for this cast; its fill colour
            // comes from the consignment's bg_color when present, else from the app's service-type
            // colour resource.
            GradientDrawable shape = (GradientDrawable) holder.tvItemType.getBackground();
            if (listItems.get(position).getBg_color() != null) {
                // Color.parseColor throws on an unparseable string, so the default colour is used
                // instead.
                shape.setColor(RiderUtils.parseColorOrDefault(context, this.listItems.get(position).getBg_color()));
            } else {
                shape.setColor(RiderUtils.getColor(context, R.color.service_type_background_color));
            }
            // A new listener is set on each bind and replaces the one left from the holder's
            // previous row.
            finalHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalHolder.checkBox.toggle();
                    // getAdapterPosition is read at click time, so the item updated is the one the
                    // row shows now, even if rows moved after binding.
                    listItems.get(finalHolder.getAdapterPosition()).setTaskIsChecked(finalHolder.checkBox.isChecked());
                    // Both timestamps are set on every toggle, whether the row becomes checked or
                    // unchecked.
                    listItems.get(finalHolder.getAdapterPosition()).setScan_time(RiderUtils.getCurrentTimestamp());
                    listItems.get(finalHolder.getAdapterPosition()).setSelection_time(RiderUtils.getCurrentTimestampLong());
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
     * Replaces the whole list and redraws every row; no per-item change events are sent.
     */
    public void refreshAdapter(ArrayList<PickupConsignment> listItems) {
        try {
            this.listItems = listItems;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Looks up the row's checkbox, title, type label, root layout and image once per holder, so
     * that later binds reuse them; clear() is called at the start of each bind to blank the text
     * and hide the type label and image.
     */
    public class GeneralAdapterViewHolder extends RecyclerView.ViewHolder {

        protected AppCompatCheckBox checkBox;
        protected TextView title;
        protected RelativeLayout parentLayout;
        TextView tvItemType = null;
        ImageView codImage;

        public GeneralAdapterViewHolder(View v) {
            super(v);

            try {
                checkBox = (AppCompatCheckBox) v.findViewById(R.id.cb_generic_element);
                title = (TextView) v.findViewById(R.id.tv_generic_element);
                tvItemType = (TextView) v.findViewById(R.id.tv_task_type);
                parentLayout = (RelativeLayout) v.findViewById(R.id.rl_generic_layout);
                codImage = (ImageView) v.findViewById(R.id.iv_cod_imageView);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }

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
