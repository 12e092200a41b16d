/*
 * Feeds a RecyclerView of consignments. Each Consignment in taskListData becomes one row whose
 * title, time slot, badge, address, type label, notes, attempt count and cash-on-delivery amount
 * are shown or hidden from that consignment's fields. taskListData is the caller's own list and is
 * the one displayed, while searchTaskListData holds a separate copy that filter() searches by
 * reference number to rebuild taskListData. In bulk mode a row tap toggles a checkbox and sends
 * the list to the fragment for counting. Otherwise a tap stores the consignment in the application
 * and opens a detail fragment. Drags reorder taskListData in place, and saveConsignmentSorting()
 * writes that order to the database.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.listeners.OnConsignmentListChangedListener;
import com.garlafen.dtdc.riderapp.listeners.OnStartDragListener;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.PendingTaskDetailFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.RetailTaskDetailFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.TaskListItemFragment;
import com.garlafen.dtdc.riderapp.utils.ItemTouchHelperAdapter;
import com.garlafen.dtdc.riderapp.utils.ItemTouchHelperViewHolder;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for the task list recycler view data listing.
 */
public class TaskListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * View type returned by getItemViewType for an empty list; it differs from the default type 0
     * that task rows get from super.
     */
    private static final int EMPTY_VIEW = 10;
    private Context context;
    private String mTitle;
    /**
     * This is the caller's list itself, not a copy: filter() and onItemMove() clear, refill or
     * reorder it in place, and rows are read from it by position.
     */
    private ArrayList<Consignment> taskListData;
    private Boolean isBulk;
    private OnStartDragListener mDragStartListener;
    /**
     * Unfiltered copy that filter() searches. Because it is a separate list, clearing taskListData
     * does not empty it.
     */
    private ArrayList<Consignment> searchTaskListData;
    private OnConsignmentListChangedListener mListChangedListener;
    private RecyclerView rvTaskList;
    private String currentSortingMode = "";
    private TaskListItemFragment taskListItemFragment;
    /**
     * Static, so every adapter instance shares it. It is set when a row is picked for dragging,
     * and while it is true non-bulk row taps show a snackbar instead of opening details.
     */
    public static boolean isInDragDropMode;

    // Initializing the data members
    public TaskListItemAdapter(TaskListItemFragment taskListItemFragment, Context context, String title, ArrayList<Consignment> taskListData, Boolean isBulk, OnStartDragListener dragStartListener, OnConsignmentListChangedListener listChangedListener, RecyclerView rvTaskList, String currentSortingMode) {

        // A failure here is logged to Crashlytics and swallowed. For example, a null taskListData
        // throws at addAll, and mDragStartListener and every later field then stay null.
        try {
            this.context = context;
            this.mTitle = title;
            this.taskListData = taskListData;
            this.isBulk = isBulk;
            this.searchTaskListData = new ArrayList<>();
            // The copy is made before any filtering, so filter() can bring back the full list when
            // the query becomes empty.
            this.searchTaskListData.addAll(this.taskListData);
            this.mDragStartListener = dragStartListener;
            this.mListChangedListener = listChangedListener;
            this.rvTaskList = rvTaskList;
            this.currentSortingMode = currentSortingMode;
            this.taskListItemFragment = taskListItemFragment;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /*
     * onCreateViewHolder(ViewGroup parent, int viewType)
     * This method inflates the corresponding layout of an individual item of the recycler view
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View vg = null;

        try {
            // Only EMPTY_VIEW gets the placeholder layout. Every other view type falls through to
            // the task row layout and the TaskListItemViewHolder built after the try block.
            switch (viewType) {
                case EMPTY_VIEW:
                    vg = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_recycler_view, parent, false);
                    return new EmptyViewHolder(vg);

                default:
                    vg = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_item_index, parent, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // Receives the adapter's drag listener so the holder can start a drag when it is selected.
        return new TaskListItemViewHolder(context, vg, mDragStartListener);
    }

    /*
     * onBindViewHolder(RecyclerView.ViewHolder holder, int position)
     * This method binds the data with the views of each item in the recycler view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null)
            return;

        try {
            if (holder.getItemViewType() == EMPTY_VIEW) {

                ((EmptyViewHolder) holder).tvEmptyRecyclerViewTitle.setText(this.context.getString(R.string.no_data_available));

            } else {

                final TaskListItemViewHolder vh = (TaskListItemViewHolder) holder;
                // Recycled holders still carry the previous row's text, checkbox state and
                // title/type visibility. clear() resets those first, and the steps below set only
                // what this consignment has.
                vh.clear();

                // position indexes the live list, which may currently hold only filtered rows.
                final Consignment listData = this.taskListData.get(position);

                // The title appears only for a non-empty reference number and otherwise stays GONE
                // from clear(). The displayed title is also the key that the call and navigate
                // handlers pass to the fragment.
                if ((listData.getReference_number() != null && (!listData.getReference_number().equalsIgnoreCase("")))) {
                    vh.tvTaskTitle.setVisibility(View.VISIBLE);
                    vh.tvTaskTitle.setText(listData.getReference_number());
                    vh.tvTaskTitle.setTypeface(null, Typeface.BOLD);
                }

                if ((listData.getDelivery_time_slot() != null && !listData.getDelivery_time_slot().equalsIgnoreCase(""))) {
                    vh.llTimeSlot.setVisibility(View.VISIBLE);

                    // Only slot1, slot2 and not_today set a label. Any other non-empty value shows
                    // the slot row with the empty text left by clear().
                    switch (listData.getDelivery_time_slot()) {
                        case "slot1":
                            vh.tvTimeSlot.setText("Before 2:00 PM");
                            vh.ivTimeSlot.setImageResource(R.drawable.ic_sun);
                            // The badge colour is chosen together with the slot: PrimaryLight for
                            // the two same-day slots, and ErrorDark for not_today.
                            vh.tvRescheduled.setBackgroundColor(RiderUtils.getColor(context, R.color.PrimaryLight));
                            break;
                        case "slot2":
                            vh.tvTimeSlot.setText("After 2:00 PM");
                            vh.ivTimeSlot.setImageResource(R.drawable.ic_ic_time);
                            vh.tvRescheduled.setBackgroundColor(RiderUtils.getColor(context, R.color.PrimaryLight));
                            break;
                        case "not_today":
                            vh.ivTimeSlot.setImageResource(R.drawable.ic_ic_time);
                            vh.tvTimeSlot.setTextColor(RiderUtils.getColor(context, R.color.ErrorDark));
                            vh.tvTimeSlot.setText("Not Today");
                            vh.tvRescheduled.setBackgroundColor(ContextCompat.getColor(context, R.color.ErrorDark));
                            break;
                    }
                } else {
                    // INVISIBLE, unlike GONE, keeps the space of the slot row in the layout.
                    vh.llTimeSlot.setVisibility(View.INVISIBLE);
                }

                if (listData.getIs_rescheduled()) {
                    vh.llRescheduled.setVisibility(View.VISIBLE);
                    vh.tvRescheduled.setVisibility(View.VISIBLE);
                    vh.tvRescheduled.setText("Rescheduled");
                } else {
                    vh.llRescheduled.setVisibility(View.GONE);
                    vh.tvRescheduled.setVisibility(View.GONE);
                }

                // The parent slot container is hidden only when there is neither a time slot nor a
                // rescheduled flag. For example, an empty slot with is_rescheduled false gives
                // GONE, while slot2 with false gives VISIBLE.
                if (((listData.getDelivery_time_slot() == null || listData.getDelivery_time_slot().equalsIgnoreCase("")) && !listData.getIs_rescheduled())) {
                    vh.llParentTimeSlot.setVisibility(View.GONE);
                } else {
                    vh.llParentTimeSlot.setVisibility(View.VISIBLE);
                }

                // This runs after the rescheduled step, so a missed slot overrides both the badge
                // text and its colour, showing Slot Missed in Pumpkin even for a rescheduled
                // consignment.
                if (RiderUtils.isSlotMissed(listData.getDelivery_time_slot())) {
                    vh.tvRescheduled.setVisibility(View.VISIBLE);
                    vh.tvRescheduled.setText("Slot Missed");
                    vh.tvRescheduled.setBackgroundColor(ContextCompat.getColor(this.context, R.color.Pumpkin));
                }

                String recipientAddress = "";

                if (listData.getLocation() != null) {
                    vh.llAddress.setVisibility(View.VISIBLE);
                    recipientAddress = ((listData.getLocation().getName() != null && !listData.getLocation().getName().equals("")) ? listData.getLocation().getName() : "") +
                            "\n" +
                            ((listData.getLocation().getAddress_line_1() != null && !listData.getLocation().getAddress_line_1().equalsIgnoreCase("")) ? listData.getLocation().getAddress_line_1() : "") +
                            " " +
                            ((listData.getLocation().getAddress_line_2() != null && !listData.getLocation().getAddress_line_2().equalsIgnoreCase("")) ? listData.getLocation().getAddress_line_2() : "") +
                            " " +
                            ((listData.getLocation().getPincode() != null && !listData.getLocation().getPincode().equalsIgnoreCase("")) ? listData.getLocation().getPincode() : "");

                    recipientAddress = recipientAddress.trim();

                    if (!recipientAddress.equalsIgnoreCase("")) {
                        vh.tvTaskAddress.setText(recipientAddress);
                    } else {
                        vh.llAddress.setVisibility(View.GONE);
                    }

                } else {
                    vh.llAddress.setVisibility(View.GONE);
                }

                // show_retail_options chooses between two labelling schemes. With it, the type
                // label is always visible and reads the upper-cased pickup title only for reverse
                // consignments. Without it, the service type name, a background colour and the
                // notes are used instead.
                if (RiderUtils.getSharedPrefs(this.context).getBoolean("show_retail_options", false)) {
                    vh.tvTaskType.setVisibility(View.VISIBLE);
                    if (listData.getConsignment_type() != null && listData.getConsignment_type().equalsIgnoreCase(this.context.getResources().getString(R.string.reverse_type))) {
                        vh.tvTaskType.setText(this.context.getResources().getString(R.string.fragment_add_pickup_consignment_title).toUpperCase());
                    }
                } else {

                    // The service type label needs both a non-empty id and a non-empty name; if
                    // either is missing, the label is hidden.
                    if ((listData.getService_type_id() != null && !listData.getService_type_id().equalsIgnoreCase("")) && (listData.getService_type_name() != null && !listData.getService_type_name().equalsIgnoreCase(""))) {
                        vh.tvTaskType.setVisibility(View.VISIBLE);
                        vh.tvTaskType.setText(listData.getService_type_name());
                    } else {
                        vh.tvTaskType.setVisibility(View.GONE);
                    }

                    // The label background must be a GradientDrawable or this cast throws.
                    // bg_color goes through Color.parseColor; a string it cannot parse gets the
                    // default colour, so the rest of this row is still bound.
                    GradientDrawable drawable = (GradientDrawable) vh.tvTaskType.getBackground().mutate();
                    if (listData.getBg_color() != null) {
                        drawable.setColor(RiderUtils.parseColorOrDefault(this.context, listData.getBg_color()));
                    } else {
                        int serviceTypeBackgroundColor = RiderUtils.getColor(this.context, R.color.service_type_background_color);
                        // A resolved colour of 0 is skipped, which leaves the drawable's existing
                        // colour in place.
                        if (serviceTypeBackgroundColor != 0) {
                            drawable.setColor(serviceTypeBackgroundColor);
                        }
                    }

                    // Notes appear only when they are non-empty, and only outside retail mode.
                    if (listData.getNotes() != null && !listData.getNotes().isEmpty()) {
                        vh.llConsignmentNotes.setVisibility(View.VISIBLE);
                        vh.tvConsignmentNotes.setText(listData.getNotes());
                    } else {
                        vh.llConsignmentNotes.setVisibility(View.GONE);
                    }


                }

                // This runs after both branches, so a HYPERLOCAL consignment shows that label in
                // place of any service type or pickup text.
                if (listData.getConsignment_type() != null && listData.getConsignment_type().equalsIgnoreCase("HYPERLOCAL")) {
                    vh.tvTaskType.setVisibility(View.VISIBLE);
                    vh.tvTaskType.setText("HYPERLOCAL");
                }

                // Same rule as the type background: a result of 0 leaves the title colour
                // unchanged.
                int textColor = RiderUtils.getColor(this.context, R.color.text_color);
                if (textColor != 0) {
                    vh.tvTaskTitle.setTextColor(textColor);
                }

                if (listData.getAttempt_count() != null) {
                    // Parsing and printing again normalises the count and adds a leading space, so
                    // "03" becomes " 3". A non-numeric value throws NumberFormatException, which
                    // the outer catch logs, and the rest of this row is then left unbound.
                    String noOfAttempts = String.valueOf(Integer.parseInt(listData.getAttempt_count()));
                    noOfAttempts = " " + noOfAttempts;
                    vh.attemptCount.setText(noOfAttempts);
                }

                // The COD amount shows only when the consignment is COD and the amount is non-null
                // and nonzero.
                if (listData.getIs_cod() && listData.getCod_amount() != null && listData.getCod_amount() != 0) {
                    String codAmount = String.valueOf(listData.getCod_amount());
                    vh.llCodAmount.setVisibility(View.VISIBLE);
                    vh.codAmount.setText(codAmount);
                } else {
                    vh.llCodAmount.setVisibility(View.GONE);
                }

                // In bulk mode a tap anywhere on the row toggles the checkbox, stores the new
                // state on the consignment, and passes the whole list to the fragment to recount
                // the selection.
                if (isBulk) {

                    vh.cbTaskList.setVisibility(View.VISIBLE);
                    // Restores the saved check state so that a recycled row shows this
                    // consignment's selection.
                    vh.cbTaskList.setChecked(this.taskListData.get(holder.getAdapterPosition()).getTaskIsChecked());
                    vh.rlTaskListParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            vh.cbTaskList.toggle();
                            listData.setTaskIsChecked(vh.cbTaskList.isChecked());
                            taskListItemFragment.setCount(taskListData);
                        }
                    });


                } else {

                    // Outside bulk mode the checkbox is hidden and unchecked, and a tap opens the
                    // detail screen for this consignment.
                    vh.cbTaskList.setVisibility(View.GONE);
                    vh.cbTaskList.setChecked(false);
                    vh.rlTaskListParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isInDragDropMode) {
                                BulkArray ba = new BulkArray();
                                // This cast requires the adapter to have been created with a
                                // RiderActivity as its context.
                                RiderActivity activity = (RiderActivity) context;
                                ArrayList<Consignment> clist = new ArrayList<Consignment>();
                                clist.add(listData);
                                // The consignment is handed over as a one-item BulkArray stored in
                                // the application; the bundle below carries only the list title.
                                ba.setConsignments(clist);
                                ((RiderApplication) activity.getApplication()).setBulkArray(ba);

                                RiderUtils.hideSoftKeyboard(context, vh.tvTaskTitle);

                                if (RiderUtils.getSharedPrefs(context).getBoolean("show_retail_options", false)) {
                                    RetailTaskDetailFragment retailTaskDetailFragment = RetailTaskDetailFragment.newInstance();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("task_list_item_title", mTitle);
                                    retailTaskDetailFragment.setArguments(bundle);
                                    // Both branches add their fragment with the same tag and in
                                    // ADD mode; only the fragment class depends on
                                    // show_retail_options.
                                    activity.switchFragment(activity.getSupportFragmentManager(), retailTaskDetailFragment, context.getResources().getString(R.string.fragment_task_list_detail_tag), "ADD");
                                } else {
                                    PendingTaskDetailFragment pendingTaskDetailFragment = PendingTaskDetailFragment.newInstance();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("task_list_item_title", mTitle);
                                    pendingTaskDetailFragment.setArguments(bundle);
                                    activity.switchFragment(activity.getSupportFragmentManager(), pendingTaskDetailFragment, context.getResources().getString(R.string.fragment_task_list_detail_tag), "ADD");
                                }
                            } else {
                                // While a drag is in progress, a tap only shows this snackbar.
                                RiderUtils.showSnackbar(rvTaskList, context.getString(R.string.task_detail_pending_exit_drag_drop_mode), Snackbar.LENGTH_LONG);
                            }
                        }
                    });

                }

                vh.llCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the displayed title, which is the reference number or empty text,
                        // so the fragment can look up the phone number. The navigate handler does
                        // the same for the location.
                        String title = vh.tvTaskTitle.getText().toString();
                        taskListItemFragment.getSelectedItemPhoneNumber(title);
                    }
                });

                vh.llNavigate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = vh.tvTaskTitle.getText().toString();
                        taskListItemFragment.getSelectedItemLocation(title);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * saveConsignmentSorting()
     * Used to save the consignment sorting order
     */
    public void saveConsignmentSorting() {
        // Each consignment in the live list is written back with its current index as its sort
        // position, so the saved order is the one left by drags and filtering. For example, after
        // the third item is dragged to the top, it is saved with index 0.
        for (int i = 0; i < taskListData.size(); i++) {
            Consignment consignment = taskListData.get(i);
            JsonObject jsonObject = RiderUtils.convertToJSONObject(consignment);

            RiderApplication.getDbHelper().updateConsignment(consignment.getReference_number(),
                    "incomplete", jsonObject, null, i, consignment.getPriority(), null);

        }
    }

    private void findMaxCharsAddressCanFill(TextView msgTextview, String msg) {
        int msgLen = msg.length();
        int numOfChar = msgTextview.getPaint().breakText(msg, 0, msgLen, true, msgTextview.getWidth(), null);
        Log.d("hello", "max chars that can fit in address: " + numOfChar);
    }

    /*
     * getItemCount()
     * This method returns the total size of the data in the recycler view
     */
    @Override
    public int getItemCount() {

        return this.taskListData.size() > 0 ? this.taskListData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // EMPTY_VIEW is chosen only when the whole list is empty; every real row uses the
            // default type from super.
            if (this.taskListData.size() == 0)
                return EMPTY_VIEW;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return super.getItemViewType(position);
    }

    // Method to filter the data as per search queries
    public void filter(final String text) {

        try {
            // Matching is a case-insensitive substring search on the reference number under the
            // default locale, so the query "ab1" matches "XAB12".
            final String query = text.toLowerCase(Locale.getDefault());
            // Clearing empties the caller's list too. The rows then come back from
            // searchTaskListData.
            this.taskListData.clear();

            // An empty query restores every consignment in the order of the copy.
            if (query.length() == 0) {
                this.taskListData.addAll(this.searchTaskListData);
            } else {

                for (Consignment taskListDatas : this.searchTaskListData) {

                    // Filter data as per the matched string
                    if (taskListDatas.getReference_number() != null && taskListDatas.getReference_number().toLowerCase(Locale.getDefault()).contains(query)) {
                        // Consignments with no reference number never match a non-empty query.
                        this.taskListData.add(taskListDatas);
                    }
                }
            }

            // Refresh the list now, and again after a short delay
            notifyDataSetChanged();
            // new Handler() binds to the calling thread's Looper, so filter() must run on a thread
            // that has one, such as the UI thread. The second refresh runs 200 ms later.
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
     * returnSearchedList()
     * Used to return the searched list
     */
    public ArrayList<Consignment> returnSearchedList() {
        // Returns the live list itself, so later filtering or moves change what the caller holds.
        return taskListData;
    }

    // This method is invoked when an item (holder) is dragged to a new position
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        try {
            // Removing and then inserting shifts the items between the two positions by one place.
            // For example, moving index 0 to 2 in [A, B, C] gives [B, C, A].
            Consignment prevPosition = taskListData.get(fromPosition);
            taskListData.remove(fromPosition);
            taskListData.add(toPosition, prevPosition);

            // RecyclerView is told about the move before the listener receives the new order.
            notifyItemMoved(fromPosition, toPosition);
            this.mListChangedListener.onNoteListChanged(taskListData);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // This method is invoked when an item (holder) is dismissed from its position
    // Required by ItemTouchHelperAdapter; dismissing does nothing here
    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Replaces the list reference and refreshes searchTaskListData with a separate copy, so a
     * later filter searches the refreshed rows.
     */
    public void refreshWithData(ArrayList<Consignment> tasks, String sorting) {
        try {
            // taskListData now refers to tasks, so this adapter and the caller share that list
            // again.
            taskListData = tasks;
            searchTaskListData = new ArrayList<>(tasks);
            currentSortingMode = sorting;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // The custom view holder for the items
    static class TaskListItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        /**
         * ButterKnife.bind in the constructor fills these fields from the ids. If binding throws,
         * the exception is caught and the fields stay null.
         */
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
        @BindView(R.id.tv_cod_amount)
        TextView codAmount;
        @BindView(R.id.tv_no_of_attempts_count)
        TextView attemptCount;
        @BindView(R.id.ll_time_slot)
        LinearLayout llTimeSlot;
        @BindView(R.id.ll_address)
        LinearLayout llAddress;
        @BindView(R.id.ll_cod_amount)
        LinearLayout llCodAmount;
        @BindView(R.id.ll_call)
        LinearLayout llCall;
        @BindView(R.id.tv_time_slot)
        TextView tvTimeSlot;
        @BindView(R.id.img_time_slot)
        ImageView ivTimeSlot;
        @BindView(R.id.ll_rescheduled)
        LinearLayout llRescheduled;
        @BindView(R.id.tv_rescheduled)
        TextView tvRescheduled;
        @BindView(R.id.ll_navigate)
        LinearLayout llNavigate;
        @BindView(R.id.tv_consignment_notes)
        TextView tvConsignmentNotes;
        @BindView(R.id.ll_consignment_notes)
        LinearLayout llConsignmentNotes;
        @BindView(R.id.ll_parent_time_slot)
        LinearLayout llParentTimeSlot;

        /**
         * Kept so that onItemSelected can ask the listener to start dragging this holder.
         */
        private OnStartDragListener mDragStartListener;

        TaskListItemViewHolder(Context context, View itemView, OnStartDragListener dragStartListener) {
            super(itemView);

            try {
                ButterKnife.bind(this, itemView);
                mDragStartListener = dragStartListener;
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Resets only part of the row. The visibility of the slot, address, COD and notes rows,
         * along with the slot icon and text colour, is set by onBindViewHolder.
         */
        public void clear() {

            try {
                cbTaskList.setChecked(false);
                tvTaskTitle.setText("");
                tvTaskAddress.setText("");
                codAmount.setText("");
                tvTaskType.setText("");
                tvTaskType.setVisibility(View.GONE);
                tvTaskTitle.setVisibility(View.GONE);
                tvTimeSlot.setText("");
                tvConsignmentNotes.setText("");
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onItemSelected() {

            try {
                // Tints the picked row, starts the drag, and then sets the shared flag that blocks
                // detail taps.
                itemView.setBackgroundColor(Color.parseColor("#7024749e"));
                mDragStartListener.onStartDrag(this);
                isInDragDropMode = true;
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onItemClear() {
            try {
                // getColor(int, Theme) exists only from API 23 (M), so older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    itemView.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.transparent, null));
                } else {
                    itemView.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.transparent));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Switches between bulk and single mode and redraws every row. On leaving bulk mode, a
     * self-added first consignment has its COD flag cleared. An empty list throws at get(0), which
     * is caught and logged; isBulk is already updated by then, but no refresh is requested.
     */
    public void updateScreenMode(boolean mode) {
        try {
            isBulk = mode;
            ArrayList<Consignment> consignments = taskListData;
            if (consignments.get(0).getSelfAdded() && !mode) {
                consignments.get(0).setIs_cod(false);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * This is a non-static inner class, unlike the row holder, so each instance keeps a reference
     * to its adapter.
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
}
