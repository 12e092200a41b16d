/*
 * Feeds a RecyclerView with completed consignments, one row per item, or a single placeholder row
 * when the list is empty. Each row is reset with clear() and then filled from its Consignment. The
 * shared-preferences flag show_retail_options picks between a retail layout (failure reason,
 * partial-delivery label) and a coloured service-type badge. filter() rebuilds the shown list from
 * a backup copy by matching reference numbers, and refreshWithData() replaces both lists. In
 * non-retail mode, tapping a row puts that one consignment in the application's BulkArray and
 * opens PendingTaskDetailFragment on the hosting RiderActivity.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.listeners.OnStartDragListener;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.PendingTaskDetailFragment;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Locale;

public class CompletedTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for strings, colours and shared preferences, and cast to RiderActivity when a row is
     * tapped, so taps need a RiderActivity host.
     */
    private Activity context;
    /**
     * The list being shown; it is the same object the caller passed in, and filter() clears and
     * refills it in place.
     */
    private ArrayList<Consignment> taskListData;
    /**
     * Full unfiltered copy that filter() draws from; only the constructor and refreshWithData()
     * fill it.
     */
    private ArrayList<Consignment> searchTaskListData;
    /**
     * Passed on to the detail fragment as task_list_item_title when a row is tapped.
     */
    private String tag;
    /**
     * View type for the placeholder row; the base adapter returns 0 as the type for data rows, so
     * the two never clash.
     */
    private static final int EMPTY_VIEW = 10;

    public CompletedTaskAdapter(Activity context, ArrayList<Consignment> taskListData, String tag) {
        try {
            this.context = context;
            this.taskListData = taskListData;
            this.searchTaskListData = new ArrayList<Consignment>();
            // A copy, not the same list, so clearing taskListData in filter() leaves the full set
            // intact.
            this.searchTaskListData.addAll(this.taskListData);
            this.tag = tag;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        try {
            // The placeholder gets its own layout; every other view type inflates the task row
            // layout.
            if (viewType == EMPTY_VIEW) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_recycler_view, parent, false);
                return new EmptyViewHolder(v);
            }
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_item_index, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return new CompletedTaskAdapter.CompletedTaskListViewHolder(context, v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {

            try {
                if (viewHolder.getItemViewType() == EMPTY_VIEW) {
                    EmptyViewHolder holder = (EmptyViewHolder) viewHolder;
                    holder.tvEmptyRecyclerViewTitle.setText(context.getString(R.string.completed_task_adapter_no_data_text));
                } else {
                    CompletedTaskAdapter.CompletedTaskListViewHolder holder = (CompletedTaskAdapter.CompletedTaskListViewHolder) viewHolder;
                    // Resets anything a recycled holder may carry over from another item, before
                    // the steps below show and fill only the views this item needs.
                    holder.clear();
                    Consignment data = taskListData.get(position);
                    // The title stays hidden, as clear() left it, unless the reference number is
                    // non-empty.
                    if (data.getReference_number() != null && !data.getReference_number().equalsIgnoreCase("")) {
                        holder.tvTaskTitle.setVisibility(View.VISIBLE);
                        holder.tvTaskTitle.setText(data.getReference_number());
                        holder.tvTaskTitle.setTypeface(null, Typeface.BOLD);
                    }
                    if (data.getIs_cod()) {
                        holder.tvCodAmount.setVisibility(View.VISIBLE);
                        holder.tvCodAmount.setText(String.valueOf(data.getCod_amount()));
                    }


                    if (data.getLocation() != null) {
                        String address = "";
                        address = ((data.getLocation().getAddress_line_1() != null && !data.getLocation().getAddress_line_1().equalsIgnoreCase("")) ?

                                data.getLocation().getAddress_line_1() : "") + " " +

                                ((data.getLocation().getAddress_line_2() != null && !data.getLocation().getAddress_line_2().equalsIgnoreCase("")) ?

                                        data.getLocation().getAddress_line_2() : "")
                                + " " + ((data.getLocation().getPincode() != null && !data.getLocation().getPincode().equalsIgnoreCase("")) ?

                                data.getLocation().getPincode() : "");
                        address = address.trim();

                        if (!address.equalsIgnoreCase("")) {
                            holder.tvTaskAddress.setText(address);
                        } else {
                            // clear() makes llAddress visible again, so hiding it here only
                            // affects this row.
                            holder.llAddress.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        holder.llAddress.setVisibility(View.GONE);
                    }
                    // A zero result from RiderUtils.getColor leaves the title's current colour
                    // unchanged.
                    int colorShade = RiderUtils.getColor(context, R.color.text_color);
                    if (colorShade != 0) {
                        holder.tvTaskTitle.setTextColor(colorShade);
                    }
                    if(data.getAttempt_count()!=null)
                    {
                        // parseInt throws on a non-numeric count. The exception is caught below,
                        // which also skips the rest of this row's binding, including the click
                        // listener. A count of "3" shows the attempts block with "3", while "0"
                        // keeps it hidden.
                        int noOfAttemptsCount = Integer.parseInt(data.getAttempt_count());
                        if(noOfAttemptsCount >= 1) {
                            holder.llNoOfAttempts.setVisibility(View.VISIBLE);
                            holder.tvNoOfAttemptsCount.setText(noOfAttemptsCount + "");
                        }
                    }
                    // Retail mode: the type label is always shown, but it keeps the empty text
                    // from clear() unless the consignment is of the reverse type.
                    if (RiderUtils.getSharedPrefs(context).getBoolean("show_retail_options", false)) {
                        holder.tvTaskType.setVisibility(View.VISIBLE);
                        if (data.getDelivery_failure_reason()!=null && !data.getDelivery_failure_reason().equals("")) {
                            holder.tvFailureReason.setText(data.getDelivery_failure_reason());
                            holder.llFailureReason.setVisibility(View.VISIBLE);
                        }
                        // The delivered-type label is shown for any partial delivery, but only
                        // reverse consignments get the partial pickup text; for others it stays
                        // empty.
                        if(data.isIs_partial_delivery())
                        {
                            holder.tvDeliveredType.setVisibility(View.VISIBLE);
                            if (data.getConsignment_type() != null && data.getConsignment_type().equalsIgnoreCase(context.getResources().getString(R.string.reverse_type))) {
                                holder.tvDeliveredType.setText(context.getResources().getString(R.string.partial_pickedup));
                            }
                        }
                        if (data.getConsignment_type() != null && data.getConsignment_type().equalsIgnoreCase(context.getResources().getString(R.string.reverse_type))) {
                            holder.tvTaskType.setText(context.getResources().getString(R.string.fragment_add_pickup_consignment_title));
                        }

                    } else {

                        // Non-retail mode shows the badge only when both the service type ID and
                        // the name are non-empty.
                        if (data.getService_type_id() != null && !data.getService_type_id().equalsIgnoreCase("") && data.getService_type_name() != null && !data.getService_type_name().equals("")) {
                            holder.tvTaskType.setVisibility(View.VISIBLE);
                            holder.tvTaskType.setText(data.getService_type_name());
                            // Assumes the tv_task_type background is a GradientDrawable.
                            // Color.parseColor throws on a malformed bg_color, so the default
                            // colour is used instead.
                            GradientDrawable shape = (GradientDrawable) holder.tvTaskType.getBackground().mutate();
                            // Because the drawable was mutated first, this colour applies only to
                            // this row's badge and not to other views built from the same
                            // background resource.
                            if (data.getBg_color() != null) {
                                shape.setColor(RiderUtils.parseColorOrDefault(context, data.getBg_color()));
                            } else {
                                // With no bg_color, the service type background colour is used;
                                // again, a zero result leaves the badge colour unchanged.
                                int colorShadeS = RiderUtils.getColor(context, R.color.service_type_background_color);
                                if (colorShadeS != 0) {
                                    shape.setColor(colorShadeS);
                                }
                            }
                        }
                    }

                    // Checked after both modes, so a HYPERLOCAL consignment (in any letter case)
                    // always shows that label, replacing any type text set above.
                    if(data.getConsignment_type()!= null && data.getConsignment_type().equalsIgnoreCase("HYPERLOCAL"))
                    {
                        holder.tvTaskType.setVisibility(View.VISIBLE);
                        holder.tvTaskType.setText("HYPERLOCAL");
                    }



                    // Completed rows are never selectable: the checkbox is hidden and unchecked on
                    // every bind.
                    holder.cbTaskList.setVisibility(View.GONE);
                    holder.cbTaskList.setChecked(false);


                    // A new listener replaces the previous one on each bind, so a recycled row
                    // never opens the item it showed before.
                    holder.rlTaskListParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The preference is read at tap time, so in retail mode taps do
                            // nothing even if the mode changed after binding.
                            if (!RiderUtils.getSharedPrefs(context).getBoolean("show_retail_options", false)) {
                                // Reads the position at click time, not the bound position, so the
                                // click still matches the right item after list changes. A click
                                // while the position is unknown is ignored.
                                int adapterPosition = viewHolder.getAdapterPosition();
                                if (adapterPosition == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                // The detail screen receives its consignment through the
                                // application's BulkArray, here holding just the tapped item,
                                // rather than through the fragment arguments.
                                BulkArray bulkArray = new BulkArray();
                                RiderActivity riderActivity = (RiderActivity) context;
                                ArrayList<Consignment> consignmentArray = new ArrayList<Consignment>();
                                consignmentArray.add(taskListData.get(adapterPosition));
                                bulkArray.setConsignments(consignmentArray);

                                ((RiderApplication) riderActivity.getApplication()).setBulkArray(bulkArray);
                                PendingTaskDetailFragment pickListFragment = PendingTaskDetailFragment.newInstance();
                                Bundle bundle = new Bundle();
                                bundle.putString("task_list_item_title", tag);
                                bundle.putBoolean("from_completed_task", true);
                                pickListFragment.setArguments(bundle);
                                riderActivity.switchFragment(riderActivity.getSupportFragmentManager(), pickListFragment, context.getResources().getString(R.string.fragment_task_list_detail_tag), "ADD");

                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure during binding is logged to Crashlytics, and the row is left as far
                // as binding got.
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder can be shown: 0 items give 1 row, 3
        // items give 3 rows.
        return taskListData.size() > 0 ? taskListData.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Only an empty list yields the placeholder type, and then only for its single
            // position 0.
            if (taskListData.size() == 0) {
                return EMPTY_VIEW;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return super.getItemViewType(position);
    }

    /**
     * Holds the placeholder's title, filled by the generated ButterKnife binder; its text is set
     * in onBindViewHolder.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_empty_recycler_view_title)
        TextView tvEmptyRecyclerViewTitle;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    public void filter(String searchText) {
        try {
            // Lowercases with the default locale, the same way reference numbers are lowercased
            // below, so the search ignores case; for example "ab" matches "XAB12". Items with a
            // null reference number never match a non-empty search.
            String charText = searchText.toLowerCase(Locale.getDefault());
            // The adapter is told as soon as the list is rebuilt, and again after a short delay.
            taskListData.clear();
            if (charText.length() == 0) {
                // An empty search restores every item from the backup copy.
                taskListData.addAll(searchTaskListData);
            } else {
                for (Consignment data : searchTaskListData) {
                    if (data.getReference_number() != null && data.getReference_number().toLowerCase(Locale.getDefault()).contains(charText)) {
                        taskListData.add(data);
                    }

                }
            }
            notifyDataSetChanged();
            // new Handler() binds to the calling thread's Looper, so filter() must be called from
            // a thread that has one, normally the main thread.
            Handler handler = new Handler();
            // refresh the list after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, 200L);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public ArrayList<Consignment> returnSearchedList() {
        // Returns the live list itself, so later filtering changes what the caller holds.
        return taskListData;
    }

    /**
     * Any active search is not reapplied; the full new data is shown until filter() runs again.
     */
    public void refreshWithData(ArrayList<Consignment> data, String searchableString) {
        try {
            // Replaces the list and refreshes searchTaskListData, so a later filter() works on
            // the new data.
            taskListData = data;
            searchTaskListData.clear();
            searchTaskListData.addAll(data);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Rebinding every row lets a changed show_retail_options setting take effect on screen.
     */
    public void updateScreenMode() {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Row holder for one consignment; its views are filled by the generated ButterKnife binder.
     */
    static class CompletedTaskListViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.cb_task_list)
        AppCompatCheckBox cbTaskList;
        @BindView(R.id.tv_task_title)
        TextView tvTaskTitle;
        @BindView(R.id.tv_task_address)
        TextView tvTaskAddress;
        @BindView(R.id.tv_task_type)
        TextView tvTaskType;
        @BindView(R.id.ll_pending_task_list_content)
        LinearLayout llPendingTaskListContent;
        @BindView(R.id.rl_task_list_parent)
        RelativeLayout rlTaskListParent;
        @BindView(R.id.ll_no_of_attempts)
        LinearLayout llNoOfAttempts;
        @BindView(R.id.tv_no_of_attempts_count)
        TextView tvNoOfAttemptsCount;
        @BindView(R.id.tv_cod_amount)
        TextView tvCodAmount;
        @BindView(R.id.ll_navigate)
        LinearLayout llNavigate;
        @BindView(R.id.ll_call)
        LinearLayout llCall;
        @BindView(R.id.ll_address)
        LinearLayout llAddress;
        @BindView(R.id.ll_parent_time_slot)
        LinearLayout llParentTimeSlot;
        @BindView(R.id.ll_time_slot)
        LinearLayout llTimeSlot;
        @BindView(R.id.tv_failure_reason)
        TextView tvFailureReason;
        @BindView(R.id.ll_failure_reason)
        LinearLayout llFailureReason;
        @BindView(R.id.tv_delivered_type)
        TextView tvDeliveredType;

        private OnStartDragListener mDragStartListener;

        CompletedTaskListViewHolder(Context context, View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
                this.mDragStartListener = mDragStartListener;
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Resets the holder to a hidden, blank state before reuse. llAddress is made visible
         * again. llFailureReason's text colour is not covered here.
         */
        public void clear() {
            try {
                // Only visibility, text and checked state are reset here; colours and the click
                // listener are left to onBindViewHolder.
                llNavigate.setVisibility(View.GONE);
                llCall.setVisibility(View.GONE);
                cbTaskList.setChecked(false);
                tvTaskTitle.setText("");
                llNoOfAttempts.setVisibility(View.GONE);
                tvTaskAddress.setText("");
                tvFailureReason.setText("");
                tvTaskType.setText("");
                tvDeliveredType.setText("");
                tvTaskType.setVisibility(View.GONE);
                tvTaskTitle.setVisibility(View.GONE);
                tvCodAmount.setVisibility(View.GONE);
                llTimeSlot.setVisibility(View.GONE);
                llParentTimeSlot.setVisibility(View.GONE);
                llFailureReason.setVisibility(View.GONE);
                llAddress.setVisibility(View.VISIBLE);
                tvDeliveredType.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

    }
}
