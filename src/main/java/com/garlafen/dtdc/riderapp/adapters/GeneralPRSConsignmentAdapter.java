/*
 * Lists pickup tasks as checkable rows, each with its task reference number, a reverse or forward
 * tag, and an optional pickup-type badge, and lets the fragment filter them by reference number.
 * The caller's list is the displayed list, and filter rebuilds it in place from a snapshot copied
 * at construction. A row tap flips the checkbox, records the checked state and an acceptance
 * timestamp on the task, and then calls setCount on the fragment. returnSearchedList hands back
 * the live, possibly filtered, list.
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
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.ui.fragments.PreparePRSFragment;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Locale;

public class GeneralPRSConsignmentAdapter extends RecyclerView.Adapter<GeneralPRSConsignmentAdapter.PreparePRSViewHolder> {

    private Context context;
    /**
     * This is the caller's list itself; filter clears and refills this same object.
     */
    private ArrayList<PickupTask> listItems;
    private PreparePRSFragment preparePRSFragment;
    private boolean isMarkAllowed;
    private boolean areAllValuesMarked;
    /**
     * The snapshot taken at construction is what filter searches, so clearing the query brings
     * every original task back.
     */
    private ArrayList<PickupTask> searchListItems;

    public GeneralPRSConsignmentAdapter(PreparePRSFragment preparePRSFragment, ArrayList<PickupTask> listItems, boolean isMarkAllowed, boolean areAllValuesMarked) {
        try {
            this.listItems = listItems;
            this.preparePRSFragment = preparePRSFragment;
            this.isMarkAllowed = isMarkAllowed;
            this.areAllValuesMarked = areAllValuesMarked;
            searchListItems = new ArrayList<>();
            searchListItems.addAll(this.listItems);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Appends without clearing, so tasks already in the snapshot can end up stored twice.
     */
    public void initializeSearchList() {
        searchListItems.addAll(listItems);
    }

    @Override
    public PreparePRSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prs_list_element_mark_layout, parent, false);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return new PreparePRSViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PreparePRSViewHolder holder, final int position) {
        try {
            // Resets the tags, badge and title that a recycled holder may still show from another
            // task.
            holder.clear();

            // Both tag backgrounds are cast before anything is bound. If either cast fails, the
            // row keeps only what clear left and gets no new click listener.
            GradientDrawable background = (GradientDrawable) holder.tvReverse.getBackground();
            GradientDrawable backgroundForward = (GradientDrawable) holder.tvForward.getBackground();

            if (!isMarkAllowed)
                holder.checkBox.setVisibility(View.GONE);

            if (areAllValuesMarked) {
                holder.checkBox.setChecked(true);
            }

            holder.title.setText(listItems.get(position).getTask_reference_number());
            holder.checkBox.setChecked(listItems.get(holder.getAdapterPosition()).getTaskIsChecked());

            // Exactly one of the two tags becomes visible, since clear hid both.
            if (listItems.get(position).isIs_reverse()) {
                holder.tvReverse.setVisibility(View.VISIBLE);
                background.setColor(Color.parseColor("#D0021B"));
            } else {
                holder.tvForward.setVisibility(View.VISIBLE);
                backgroundForward.setColor(Color.parseColor("#065492"));
            }

            // Unlike the consignment adapters, this badge needs only a non-empty pickup type.
            if (listItems.get(position).getPickup_type() != null && !listItems.get(position).getPickup_type().equalsIgnoreCase("")) {
                holder.tvItemType.setVisibility(View.VISIBLE);
                holder.tvItemType.setText(listItems.get(position).getPickup_type());
            }

            GradientDrawable backgroundForType = (GradientDrawable) holder.tvItemType.getBackground();
            if (listItems.get(position).getBg_color() != null) {
                // Color.parseColor throws IllegalArgumentException for a malformed string. The
                // outer catch then logs it, and the rest of this bind, including setting the click
                // listener, is skipped.
                backgroundForType.setColor(Color.parseColor(listItems.get(position).getBg_color()));
            } else {
                backgroundForType.setColor(RiderUtils.getColor(preparePRSFragment.getContext(), R.color.service_type_background_color));
            }

            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time. It is NO_POSITION (-1) while the row is
                    // being removed or after a data change not yet laid out, and list.get(-1)
                    // would throw.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    holder.checkBox.toggle();
                    listItems.get(adapterPosition).setTaskIsChecked(holder.checkBox.isChecked());
                    // Only the acceptance time is stamped here; no scan or selection time is
                    // recorded for pickup tasks.
                    listItems.get(adapterPosition).setAcceptance_time(RiderUtils.getCurrentTimestamp());
                    preparePRSFragment.setCount();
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
     * This is a case-insensitive substring match on the task reference number in the default
     * locale; for example, "pk9" matches "XPK90". An empty query restores the whole snapshot. A
     * null query throws before the clear, leaving the list untouched.
     */
    public void filter(String text) {
        try {
            text = text.toLowerCase(Locale.getDefault());
            listItems.clear();
            if (text.length() == 0) {
                listItems.addAll(searchListItems);
            } else {
                for (PickupTask searchedConsignmentDetails : searchListItems) {
                    if (searchedConsignmentDetails.getTask_reference_number().toLowerCase(Locale.getDefault()).contains(text)) {
                        listItems.add(searchedConsignmentDetails);
                    }
                }
            }

            // The adapter is notified as soon as the data has changed, and refreshed again
            // 200 ms later.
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
     * Returns the same object the adapter displays, so the fragment sees the rows left after the
     * last filter.
     */
    public ArrayList<PickupTask> returnSearchedList() {
        return listItems;
    }

    /**
     * Looks up each row's views once. A failed lookup is logged and leaves the remaining fields
     * null, which makes later binds throw and log.
     */
    public class PreparePRSViewHolder extends RecyclerView.ViewHolder {

        protected AppCompatCheckBox checkBox;
        protected TextView title;
        protected RelativeLayout parentLayout;
        TextView tvItemType;
        TextView tvReverse;
        TextView tvForward;
        ImageView codImage = null;

        public PreparePRSViewHolder(View view) {
            super(view);
            try {
                checkBox = (AppCompatCheckBox) view.findViewById(R.id.cb_generic_element);
                title = (TextView) view.findViewById(R.id.tv_generic_element);
                parentLayout = (RelativeLayout) view.findViewById(R.id.rl_generic_layout);
                tvItemType = (TextView) view.findViewById(R.id.tv_task_type);
                codImage = (ImageView) view.findViewById(R.id.iv_cod_imageView);
                tvReverse = (TextView) view.findViewById(R.id.tv_reverse_type);
                tvForward = (TextView) view.findViewById(R.id.tv_forward_type);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Hides both direction tags so that the bind can show exactly one of them.
         */
        public void clear() {
            try {
                title.setText("");
                tvItemType.setText("");
                tvItemType.setVisibility(View.GONE);
                codImage.setVisibility(View.GONE);
                tvReverse.setVisibility(View.GONE);
                tvForward.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

}
