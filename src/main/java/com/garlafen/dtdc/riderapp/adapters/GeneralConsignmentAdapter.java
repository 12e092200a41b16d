/*
 * Lists consignments for PrepareDRSFragment with a check box on each row, and filters the list by
 * reference number. It keeps two lists. listItems is what the RecyclerView shows and is the
 * caller's own list. searchListItems is a master copy filled at construction, and filter()
 * rebuilds listItems from it. Binding shows the service-type label in its colour and a COD icon
 * when the consignment has them. A tap toggles the row, stamps scan and selection times on the
 * consignment, and then calls the fragment's setCount.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.graphics.Color;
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
import com.garlafen.dtdc.riderapp.ui.fragments.PrepareDRSFragment;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Locale;

public class GeneralConsignmentAdapter extends RecyclerView.Adapter<GeneralConsignmentAdapter.PrepareDRSViewHolder> {

    /**
     * The shown list. It is the list passed in, so filter() clears and refills the caller's own
     * list.
     */
    private ArrayList<Consignment> listItems;
    /**
     * Master copy taken at construction. filter() reads it and never changes it, so an empty query
     * brings back the full set.
     */
    private ArrayList<Consignment> searchListItems;
    private boolean isMarkAllowed;
    private boolean areAllValuesMarked;
    private PrepareDRSFragment prepareDRSFragment;
    private Context context;


    /**
     * The copy into searchListItems happens before any filtering. A null listItems makes addAll
     * throw, which is caught and logged, leaving searchListItems empty.
     */
    public GeneralConsignmentAdapter(PrepareDRSFragment prepareDRSFragment,ArrayList<Consignment> listItems, boolean isMarkAllowed, boolean areAllValuesMarked) {
        try {
            this.listItems = listItems;
            this.prepareDRSFragment = prepareDRSFragment;
            this.isMarkAllowed = isMarkAllowed;
            this.areAllValuesMarked = areAllValuesMarked;
            searchListItems = new ArrayList<>();
            searchListItems.addAll(this.listItems);
        }
        catch (Exception e){
            Crashlytics.logException(e);
        }
    }

    /**
     * Appends the shown items to the master copy without clearing it first.
     */
    public void initializeSearchList(){
        searchListItems.addAll(listItems);
    }
    public class PrepareDRSViewHolder extends RecyclerView.ViewHolder {
        protected AppCompatCheckBox checkBox;
        protected TextView title;
        TextView tvItemType;
        ImageView codImage = null;

        protected RelativeLayout parentLayout;


        public PrepareDRSViewHolder(final View itemView) {

            super(itemView);
            try {
                checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cb_generic_element);
                title = (TextView) itemView.findViewById(R.id.tv_generic_element);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_generic_layout);
                tvItemType = (TextView) itemView.findViewById(R.id.tv_task_type);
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


    @Override
    public PrepareDRSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = null;
        try {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.generic_list_element_mark_layout, parent, false);
        }
        catch (Exception e){
            Crashlytics.logException(e);
        }
        PrepareDRSViewHolder vh = new PrepareDRSViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final PrepareDRSViewHolder holder, final int position) {
        try {
            // Rows are reused, so the row is reset first. The type label and COD icon are hidden
            // here and shown again below only when this consignment has them.
            holder.clear();
            if (!isMarkAllowed) {
                holder.checkBox.setVisibility(View.GONE);
            }
            if (areAllValuesMarked) {
                holder.checkBox.setChecked(true);
            }
            holder.title.setText(listItems.get(position).getReference_number());
            // The item's own flag decides the box, whichever way the mark-all step above set it.
            holder.checkBox.setChecked(listItems.get(holder.getAdapterPosition()).getTaskIsChecked());

            // The label shows only when the service type id and name are both non-null and
            // non-empty. An item with an id but an empty name keeps the label hidden by clear().
            if (listItems.get(position).getService_type_id() != null && !listItems.get(position).getService_type_id().equalsIgnoreCase("") && (listItems.get(position).getService_type_name() != null && !listItems.get(position).getService_type_name().equalsIgnoreCase(""))) {
                holder.tvItemType.setVisibility(View.VISIBLE);
                holder.tvItemType.setText(listItems.get(position).getService_type_name());
            }

            // This assumes the label's background is a GradientDrawable. It is mutated first, so
            // this colour stays on this row's label.
            GradientDrawable bgShape = (GradientDrawable) holder.tvItemType.getBackground().mutate();
            if (listItems.get(position).getBg_color() != null) {
                // Color.parseColor accepts forms like "#RRGGBB" and throws on anything else, so the
                // default colour is used instead.
                bgShape.setColor(RiderUtils.parseColorOrDefault(prepareDRSFragment.getContext(), listItems.get(position).getBg_color()));
            } else {
                bgShape.setColor(RiderUtils.getColor(prepareDRSFragment.getContext(), R.color.service_type_background_color));
            }

            // For items not flagged COD, the icon stays hidden by clear().
            if (listItems.get(position).getIs_cod()) {
                holder.codImage.setVisibility(View.VISIBLE);
                holder.codImage.setImageResource(R.drawable.cod);
            }



            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.toggle();
                    // The position is read when the click happens, so a row that moved after
                    // binding updates the consignment now at that position.
                    listItems.get(holder.getAdapterPosition()).setTaskIsChecked(holder.checkBox.isChecked());
                    listItems.get(holder.getAdapterPosition()).setScan_time(RiderUtils.getCurrentTimestamp());
                    listItems.get(holder.getAdapterPosition()).setSelection_time(RiderUtils.getCurrentTimestampLong());

                    // Called last, after the flag and both times are set on the consignment.
                    prepareDRSFragment.setCount();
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
     * Lower-cases the query and each reference number with the default locale, so matching is a
     * case-insensitive substring test: "ab1" matches "XAB12". A null filterValue throws before
     * anything is cleared. A null reference number throws partway through and leaves listItems
     * partly rebuilt. Either failure is logged.
     */
    public void filter(String filterValue) {
        try {
            String query = filterValue.toLowerCase(Locale.getDefault());
            // The caller's list is cleared and refilled in place, so the caller sees the filtered
            // result too.
            listItems.clear();
            if (query.length() == 0) {
                listItems.addAll(searchListItems);
            } else {
                for (Consignment task : searchListItems) {
                    if (task.getReference_number().toLowerCase(Locale.getDefault()).contains(query)) {
                        listItems.add(task);
                    }
                }
            }
            notifyDataSetChanged();
            Handler handler = new Handler();
            // The list is refreshed at once and again after 200 ms. Handler needs a Looper on the
            // calling thread, so this must run on the main thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, 200);
        }
        catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns the live shown list, not a copy, so a later filter call changes what the caller
     * holds.
     */
    public ArrayList<Consignment> returnSearchedList() {
        return listItems;
    }
}
