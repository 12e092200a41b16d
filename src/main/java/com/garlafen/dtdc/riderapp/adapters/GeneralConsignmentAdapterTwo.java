/*
 * Shows a checkable list of consignments built from the item_list_layout row, with a service-type
 * label coloured for each consignment and a COD icon. The list is supplied at construction, and
 * refreshAdapter can swap it as a whole and redraw every row. A tap on a row toggles its box and
 * writes the checked flag, scan time and selection time back into that consignment. No master copy
 * is kept for searching, and a tap is not reported to any other object.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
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
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.List;

public class GeneralConsignmentAdapterTwo extends RecyclerView.Adapter<GeneralConsignmentAdapterTwo.GeneralAdapterViewHolder> {

    private List<Consignment> listItems;
    private boolean isMarkAllowed;
    private boolean areAllValuesMarked;
    /**
     * Holds only the drawable from the latest bind. Each bind overwrites it before use, so it
     * carries nothing from one row to the next.
     */
    private GradientDrawable bgShape;

    /**
     * Used only to resolve label colours during binding.
     */
    private Context context;

    public class GeneralAdapterViewHolder extends RecyclerView.ViewHolder {
        protected AppCompatCheckBox checkBox;
        protected TextView title;
        TextView tvItemType = null;

        ImageView codImage;

        protected RelativeLayout parentLayout;

        public GeneralAdapterViewHolder(final View itemView) {

            super(itemView);
            try {
                checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_generic_element);
                title = (TextView) itemView.findViewById(R.id.tv_generic_element);
                tvItemType = (TextView) itemView.findViewById(R.id.tv_task_type);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_generic_layout);
                codImage = (ImageView) itemView.findViewById(R.id.iv_cod_imageView);
            }
            catch (Exception e){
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
            }
            catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public GeneralConsignmentAdapterTwo(Context context, List<Consignment> listItems, boolean isMarkAllowed, boolean areAllValuesMarked) {
        this.listItems = listItems;
        this.isMarkAllowed = isMarkAllowed;
        this.areAllValuesMarked = areAllValuesMarked;
        this.context = context;
    }

    @Override
    public GeneralAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;
        try {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_layout, parent, false);
        }
        catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        GeneralAdapterViewHolder vh = new GeneralAdapterViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final GeneralAdapterViewHolder holder, final int position) {
        try {
            // Hides the type label and COD icon, so a reused row shows them only when this
            // consignment sets them below.
            holder.clear();
            if (!isMarkAllowed) {
                holder.checkBox.setVisibility(View.GONE);
            }
            if (areAllValuesMarked) {
                holder.checkBox.setChecked(true);
            }
            holder.title.setText(listItems.get(holder.getAdapterPosition()).getReference_number());
            holder.checkBox.setChecked(listItems.get(holder.getAdapterPosition()).getTaskIsChecked());
            // Items without the COD flag keep the icon hidden by clear().
            if (listItems.get(position).getIs_cod()) {
                holder.codImage.setVisibility(View.VISIBLE);
                holder.codImage.setImageResource(R.drawable.cod);
            }

            // Both the service type id and name must be non-null and non-empty for the label to
            // appear. An empty name keeps it hidden.
            if (listItems.get(position).getService_type_id() != null && !listItems.get(position).getService_type_id().equalsIgnoreCase("") && (listItems.get(position).getService_type_name() != null && !listItems.get(position).getService_type_name().equalsIgnoreCase(""))) {
                holder.tvItemType.setVisibility(View.VISIBLE);
                holder.tvItemType.setText(listItems.get(position).getService_type_name());
            }
            // mutate() gives this label its own drawable state, so the colour set next does not
            // spread to other rows whose labels share the same background resource.
            bgShape = (GradientDrawable) holder.tvItemType.getBackground().mutate();
            if (listItems.get(position).getBg_color() != null) {
                // A colour string that parseColor cannot read gets the default colour, so the
                // rest of the bind, including attaching the click listener, still runs.
                bgShape.setColor(RiderUtils.parseColorOrDefault(context, listItems.get(position).getBg_color()));
            } else {
                bgShape.setColor(RiderUtils.getColor(context, R.color.service_type_background_color));
            }

            // Replaced on every bind. It reads the position when the click happens, so the
            // consignment updated is the one shown in the row at that moment.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.toggle();
                    listItems.get(holder.getAdapterPosition()).setTaskIsChecked(holder.checkBox.isChecked());
                    listItems.get(holder.getAdapterPosition()).setScan_time(RiderUtils.getCurrentTimestamp());
                    // Only the consignment is updated here. Nothing is notified, so code that
                    // counts checked items must read the list itself.
                    listItems.get(holder.getAdapterPosition()).setSelection_time(RiderUtils.getCurrentTimestampLong());

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Function is used to refresh data
     */
    public void refreshAdapter(List<Consignment> data) {
        // The adapter reads from data after this call. Taps no longer touch the old list, and
        // every row is redrawn from the new one.
        try {
            this.listItems = data;
            notifyDataSetChanged();
        }
        catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
