/*
 * Shows pickup tasks in a sectioned RecyclerView. Section 0 lists forward tasks and section 1
 * lists reverse tasks, while taskListData holds the full ordered list; rebuildSections derives
 * both section lists from it after each filter, menu move or drag. Binding a row fills its views
 * from the task, checks the database for sync state and for a running task, and wires a click that
 * hands the task to the application and opens the detail fragment. Every reorder changes
 * taskListData first. Menu moves then store each task's position through saveConsignmentSorting,
 * and drags report the new list to the change listener.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.listeners.OnPickupListChangedListener;
import com.garlafen.dtdc.riderapp.listeners.OnStartDragListener;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.PickupTaskDB;
import com.garlafen.dtdc.riderapp.models.RunningTaskModel;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.PickupTaskDetailFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PickupTaskListItemFragment;
import com.garlafen.dtdc.riderapp.utils.ItemTouchHelperAdapter;
import com.garlafen.dtdc.riderapp.utils.ItemTouchHelperViewHolder;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PickupTaskListItemAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Static, so it is shared by every adapter instance. onItemSelected sets it, and while it is
     * true a row click shows a snackbar instead of opening the task.
     */
    public static boolean isInDragDropMode = false;

    /**
     * Cast to RiderActivity when a row is clicked, so it must be that activity.
     */
    private Context context;
    /**
     * Compared ignoring case with Pending Tasks: that list hides the date and can show the row
     * menu. The title is also passed to the detail fragment.
     */
    private String mTitle;
    /**
     * Compared with holder.getItemViewType() in onBindViewHolder to choose the empty-row branch.
     */
    private static final int EMPTY_VIEW = 10;
    /**
     * Ordered list of every visible task, and the source for both section lists. filter, the menu
     * moves and onItemMove change it in place.
     */
    private ArrayList<PickupTask> taskListData;
    /**
     * Filled once, in the constructor. filter always rebuilds taskListData from it, so an empty
     * query restores that set.
     */
    private ArrayList<PickupTask> searchTaskListData;
    private OnStartDragListener mDragStartListener;
    private OnPickupListChangedListener mListChangedListener;
    private RecyclerView rvTaskList;
    private DBHelper dbHelper;
    private RunningTaskModel runningTaskModel;
    /**
     * Section lists come from the caller and are cleared and refilled in place by rebuildSections,
     * so the caller's list objects change as well.
     */
    private List<PickupTask> reversePickupTaskList;
    private List<PickupTask> forwardPickupTaskList;
    /**
     * The row menu appears only when this equals pending_custom_sort and the title is Pending
     * Tasks.
     */
    private String currentSortingMode = "";
    private PickupTaskListItemFragment taskListItemFragment;

    /**
     * Keeps the caller's list objects rather than copies. Only searchTaskListData is a new list,
     * and it holds the same task objects. Any exception is logged and leaves the later fields
     * unset.
     */
    public PickupTaskListItemAdapter(PickupTaskListItemFragment taskListItemFragment, Context context, String mTitle, ArrayList<PickupTask> taskListData, List<PickupTask> forwardPickupTaskList, List<PickupTask> reversePickupTaskList, OnStartDragListener mDragStartListener, OnPickupListChangedListener mListChangedListener, RecyclerView rvTaskList, String currentSortingMode) {

        try {
            this.context = context;
            this.mTitle = mTitle;
            this.taskListData = taskListData;
            this.forwardPickupTaskList = forwardPickupTaskList;
            this.reversePickupTaskList = reversePickupTaskList;
            // Used only by isAnyADMTaskOngoing; the other database calls go through
            // RiderApplication.getDbHelper().
            dbHelper = new DBHelper(context);
            searchTaskListData = new ArrayList<>();
            searchTaskListData.addAll(taskListData);
            this.mDragStartListener = mDragStartListener;
            this.mListChangedListener = mListChangedListener;
            this.rvTaskList = rvTaskList;
            this.currentSortingMode = currentSortingMode;
            this.taskListItemFragment = taskListItemFragment;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * View type -2 gets the section header layout and a SectionViewHolder; every other type gets a
     * TaskListItemViewHolder over the inflated layout. If inflating or creating the holder throws,
     * the error is logged and null is returned.
     */
    public @Override
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        int layout;
        switch (viewType) {
            case -2: // section header
                layout = R.layout.pickup_task_section_layout;
                break;
            case -1: // task item
                layout = R.layout.tasks_list_item_index;
                break;
            default:
                layout = R.layout.empty_recycler_view;
                break;
        }
        try {
            v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            RecyclerView.ViewHolder vh = viewType == -2
                    ? new SectionViewHolder(v)
                    : new TaskListItemViewHolder(context, v, mDragStartListener);
            return vh;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    @Override
    public int getSectionCount() {
        // Four sections are reported, but only sections 0 (forward) and 1 (reverse) get rows from
        // getItemCount.
        return 4;
    }

    @Override
    public int getItemCount(int section) {
        // Any exception, such as a null section list, is logged and counted as zero rows.
        try {
            switch (section) {
                case 0:
                    return forwardPickupTaskList.size();
                case 1:
                    return reversePickupTaskList.size();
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
            // Starts empty, so sections other than 0 and 1 get a blank header.
            String title = "";

            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;

            switch (section) {
                case 0:
                    title = context.getString(R.string.pickup_section_forward_title);
                    break;
                case 1:
                    title = context.getString(R.string.pickup_section_reverse_title);
                    break;
                default:
                    break;
            }

            sectionViewHolder.tvSectionTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Fills one task row. section and relativePosition pick the task from the forward or reverse
     * list, and clear() wipes what the recycled holder showed before. Each optional view is then
     * shown only when the task has a value for it. An exception not caught by an inner block is
     * logged and stops the rest of the bind for that row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absPosition) {
        try {
            TaskListItemViewHolder taskListItemViewHolder = (TaskListItemViewHolder) holder;
            try {
                PickupTask tasks = null;

                // A section other than 0 or 1 leaves tasks null. An out-of-range position is
                // logged and also leaves it null.
                try {
                    switch (section) {
                        case 0:
                            tasks = forwardPickupTaskList.get(relativePosition);
                            break;
                        case 1:
                            tasks = reversePickupTaskList.get(relativePosition);
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }

                if (holder == null) {
                    return;
                } else if (holder.getItemViewType() == EMPTY_VIEW) {
                    EmptyViewHolder vh = (EmptyViewHolder) holder;
                    vh.tvEmptyRecyclerViewTitle.setText(context.getString(R.string.no_data_available));
                } else {

                    // Needed because holders are reused: without it, a row whose task has no title
                    // or customer name would keep the previous task's text.
                    taskListItemViewHolder.clear();

                    // On every bind, records the task's current consignments as its original list.
                    // A null list leaves the earlier value in place.
                    if (tasks.getConsignments() != null) {
                        tasks.setOriginalConsignmentList(tasks.getConsignments());
                    }

                    if (tasks.getTask_reference_number() != null && !tasks.getTask_reference_number().equalsIgnoreCase("")) {
                        taskListItemViewHolder.tvTaskTitle.setVisibility(View.VISIBLE);
                        taskListItemViewHolder.tvTaskTitle.setText(tasks.getTask_reference_number());
                    }


                    // The ongoing marker is updated only while the show_adm_pickup preference is
                    // on. With the preference off, tvOngoingTask keeps its recycled visibility.
                    if (RiderUtils.getSharedPrefs(context).getBoolean("show_adm_pickup", false)) {

                        // This runs a full database scan for every bound row.
                        runningTaskModel = isAnyADMTaskOngoing();

                        // The marker needs both an id match and the running flag; equalsIgnoreCase
                        // returns false for a null id.
                        if (tasks.getId().equalsIgnoreCase(runningTaskModel.getTaskID()) && runningTaskModel.isRunning()) {
                            taskListItemViewHolder.tvOngoingTask.setVisibility(View.VISIBLE);
                        } else {
                            taskListItemViewHolder.tvOngoingTask.setVisibility(View.GONE);
                        }
                    }


                    // Both ends must be present. Each is an epoch value held as a string and read
                    // with Long.parseLong, so non-numeric text throws to the outer handler and the
                    // rest of this row stays unbound. The two converted times are joined as "start
                    // - end".
                    if(tasks.getTime_slot_start()!=null && tasks.getTime_slot_end()!=null)
                    {
                        taskListItemViewHolder.tvTaskTimeSlot.setVisibility(View.VISIBLE);
                        String epoch_time_slot_start = RiderUtils.epochToIST(Long.parseLong(tasks.getTime_slot_start()));
                        String epoch_time_slot_end = RiderUtils.epochToIST(Long.parseLong(tasks.getTime_slot_end()));
                        String total_time_slot = epoch_time_slot_start + " - " + epoch_time_slot_end;
                        taskListItemViewHolder.tvTaskTimeSlot.setText(total_time_slot);

                    }



                    // Example: a weight of 2.5 shows as 2.5kgs, with no space before the unit.
                    if (tasks.getWeight() != null) {
                        taskListItemViewHolder.llWeight.setVisibility(View.VISIBLE);
                        taskListItemViewHolder.tvConsignmentWeight.setVisibility(View.VISIBLE);
                        taskListItemViewHolder.tvConsignmentWeight.setText(tasks.getWeight() + "kgs");
                    } else {
                        taskListItemViewHolder.llWeight.setVisibility(View.GONE);
                    }

                    if (tasks.getCustomer_name() != null && !tasks.getCustomer_name().equalsIgnoreCase("")) {
                        taskListItemViewHolder.tvClientName.setVisibility(View.VISIBLE);
                        taskListItemViewHolder.tvClientName.setText(tasks.getCustomer_name());
                    }


                    String taskAddress = "";
                    if (tasks.getLocation_address_line_1() != null && !tasks.getLocation_address_line_1().equalsIgnoreCase("")) {
                        taskAddress += tasks.getLocation_address_line_1();
                    }
                    taskAddress += " ";
                    if (tasks.getLocation_address_line_2() != null && !tasks.getLocation_address_line_2().equalsIgnoreCase("")) {
                        taskAddress += tasks.getLocation_address_line_2();
                    }
                    taskAddress += " ";
                    if (tasks.getLocation_pincode() != null && !tasks.getLocation_pincode().equalsIgnoreCase("")) {
                        taskAddress += tasks.getLocation_pincode();
                    }

                    taskAddress = taskAddress.trim();

                    if (!taskAddress.equalsIgnoreCase("")) {
                        taskListItemViewHolder.tvTaskAddress.setText(taskAddress);
                    }


                    if (tasks.getPickup_type() != null && !tasks.getPickup_type().equalsIgnoreCase("")) {
                        taskListItemViewHolder.tvTaskType.setVisibility(View.VISIBLE);
                        taskListItemViewHolder.tvTaskType.setText(tasks.getPickup_type());
                    }

                    // Only HYPERLOCAL tasks show a customer reference number, taken from the first
                    // consignment. Every path sets llCustRefNo, since clear() does not reset it.
                    if (tasks.getPickup_type() != null && tasks.getPickup_type().equalsIgnoreCase("HYPERLOCAL")) {

                        if (tasks.getConsignments() != null && !tasks.getConsignments().isEmpty() && tasks.getConsignments().get(0).getCustomerReferenceNumber() != null && !tasks.getConsignments().get(0).getCustomerReferenceNumber().isEmpty()) {
                            taskListItemViewHolder.llCustRefNo.setVisibility(View.VISIBLE);
                            taskListItemViewHolder.tvCustRefNo.setText(tasks.getConsignments().get(0).getCustomerReferenceNumber());
                        } else {
                            taskListItemViewHolder.llCustRefNo.setVisibility(View.GONE);
                        }

                    } else {
                        taskListItemViewHolder.llCustRefNo.setVisibility(View.GONE);
                    }


                    // A zero colour is skipped, leaving the title colour as it was.
                    int primaryColor = RiderUtils.getColor(context, R.color.text_color);
                    if (primaryColor != 0) {
                        taskListItemViewHolder.tvTaskTitle.setTextColor(primaryColor);
                    }

                    // Assumes the type badge background is a GradientDrawable; it is mutated first,
                    // so setColor changes only this row's badge.
                    GradientDrawable background = (GradientDrawable) taskListItemViewHolder.tvTaskType.getBackground().mutate();
                    if (tasks.getBg_color() != null) {
                        // Color.parseColor accepts only forms such as "#RRGGBB" or "#AARRGGBB";
                        // any other value gets the default colour, and the bind goes on.
                        background.setColor(RiderUtils.parseColorOrDefault(context, tasks.getBg_color()));
                    } else {
                        // A task without its own colour gets the service type colour, unless that
                        // lookup returns zero.
                        int serviceTypeBackgroundColor = RiderUtils.getColor(context, R.color.service_type_background_color);
                        if (serviceTypeBackgroundColor != 0) {
                            background.setColor(serviceTypeBackgroundColor);
                        }
                    }

                    // Pending Tasks rows always hide the date. In other lists the date view keeps
                    // its visibility, with the empty text set by clear().
                    if (mTitle.equalsIgnoreCase("Pending Tasks")) {
                        taskListItemViewHolder.tvTaskDate.setVisibility(View.GONE);
                    }

                    // The checkbox is hidden and unchecked on every bind.
                    taskListItemViewHolder.cbTaskList.setVisibility(View.GONE);
                    taskListItemViewHolder.cbTaskList.setChecked(false);

                    // tasks is assigned inside the switch, so it is not effectively final and
                    // cannot be used by the anonymous listeners below; this copy can.
                    PickupTask listData = tasks;

                    try {

                        // The sync icon shows when the application database holds an
                        // Acceptance_Task transaction for this task id. A failed lookup is logged
                        // and leaves the icon as it was.
                        if (RiderApplication.getDbHelper().transactionExists(tasks.getId(), "Acceptance_Task")) {
                            taskListItemViewHolder.ivIsSynced.setVisibility(View.VISIBLE);
                        } else {
                            taskListItemViewHolder.ivIsSynced.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                    taskListItemViewHolder.rlTaskListParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the task only while the shared drag flag is false.
                            if (!isInDragDropMode) {

                                RiderActivity activity = (RiderActivity) context;

                                ArrayList<PickupTask> taskList = new ArrayList<PickupTask>();
                                BulkPickupArray bulkPickupArray = new BulkPickupArray();

                                // With hide_rvp_generic_feature on, the task's consignments are
                                // replaced by an empty list before the hand-off. This changes the
                                // task object that the lists hold.
                                if(RiderUtils.getSharedPrefs(context).getBoolean("hide_rvp_generic_feature", false)){

                                    ArrayList<PickupConsignment> consignmentList = new ArrayList<PickupConsignment>();
                                    listData.setConsignments(consignmentList);
                                }

                                taskList.add(listData);

                                RiderUtils.getSharedPrefEditor(context).putBoolean("is_new_item_selected", true).apply();
                                RiderUtils.getSharedPrefEditor(context).putBoolean("is_back_presssed", false).apply();

                                // The detail fragment gets its task through the application's
                                // BulkPickupArray, here a one-task list. The bundle carries only
                                // the list title.
                                bulkPickupArray.setPickupTaskList(taskList);
                                ((RiderApplication) activity.getApplication()).setBulkPickupArray(bulkPickupArray);

                                RiderUtils.hideSoftKeyboard(context, taskListItemViewHolder.tvTaskTitle);
                                PickupTaskDetailFragment newFragment = PickupTaskDetailFragment.newInstance();
                                Bundle bundle = new Bundle();
                                bundle.putString("task_list_item_title", mTitle);
                                newFragment.setArguments(bundle);

                                activity.switchFragment(activity.getSupportFragmentManager(), newFragment, context.getResources().getString(R.string.fragment_task_list_detail_tag), "ADD");
                            } else {
                                RiderUtils.showSnackbar(rvTaskList, context.getString(R.string.task_detail_pending_exit_drag_drop_mode), 0);
                            }
                        }


                    });

                    try {

                        // The popup menu is offered only on the Pending Tasks list under custom
                        // sort; elsewhere the icon is hidden.
                        if (mTitle.equalsIgnoreCase("Pending Tasks") && currentSortingMode.equals("pending_custom_sort")) {
                            taskListItemViewHolder.taskMoreOption.setVisibility(View.VISIBLE);
                            taskListItemViewHolder.taskMoreOption.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PopupMenu popup = new PopupMenu(context, v);
                                    MenuInflater inflater = popup.getMenuInflater();
                                    inflater.inflate(R.menu.tasklist_popup_menu_list, popup.getMenu());
                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        public boolean onMenuItemClick(MenuItem item) {

                                            // The task's own index in taskListData is used, since the
                                            // adapter position also counts section headers.
                                            int index = taskListData.indexOf(listData);
                                            PickupTask task = taskListData.get(index);

                                            switch (item.getItemId()) {
                                                case R.id.move_top:

                                                    // Example: with taskListData [A, B, C] and the menu
                                                    // opened on C, index is 2. Removing it gives [A, B],
                                                    // and adding at 0 gives [C, A, B].
                                                    taskListData.remove(index);
                                                    taskListData.add(0, task);

                                                    // Stores the new order of the whole list before the
                                                    // sections are rebuilt.
                                                    saveConsignmentSorting();

                                                    break;

                                                case R.id.move_last:
                                                    taskListData.remove(index);
                                                    // Adding at size after the removal appends, so [A,
                                                    // B, C] with A chosen becomes [B, C, A].
                                                    taskListData.add(taskListData.size(), task);

                                                    saveConsignmentSorting();
                                                    break;
                                            }
                                            // Runs for any menu item. Without the rebuild, the
                                            // rows, which are drawn from the section lists, would
                                            // keep the old order.
                                            rebuildSections();
                                            notifyDataSetChanged();
                                            return true;

                                        }
                                    });
                                    popup.show();
                                }
                            });
                        } else {
                            taskListItemViewHolder.taskMoreOption.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each task in taskListData back through RiderApplication.getDbHelper(), marked
     * incomplete, with its JSON form, its list index i and its existing sorting priority; the
     * other arguments are null. After a move to the top, that task is stored with index 0.
     */
    private void saveConsignmentSorting() {
        for (int i = 0; i < taskListData.size(); i++) {
            PickupTask deliveryTasks = taskListData.get(i);
            JsonObject jsonObject = RiderUtils.convertPickupToJSONObject(deliveryTasks);
            RiderApplication.getDbHelper().updatePickupTask(deliveryTasks.getId(), "incomplete", jsonObject, null, i, deliveryTasks.getSorting_priority(), null, null, null);
        }
    }

    /**
     * Refills the forward and reverse lists from taskListData in order, splitting on isIs_reverse.
     * Each task object sits in taskListData and in one section list. Example: [F1, R1, F2] gives
     * forward [F1, F2] and reverse [R1].
     */
    private void rebuildSections() {
        forwardPickupTaskList.clear();
        reversePickupTaskList.clear();
        for (PickupTask pickupTask : taskListData) {
            if (pickupTask.isIs_reverse()) {
                reversePickupTaskList.add(pickupTask);
            } else {
                forwardPickupTaskList.add(pickupTask);
            }
        }
    }

    private void findMaxCharsAddressCanFill(TextView textView, String taskAddress) {

        int textLengthBound = textView.getPaint().breakText(taskAddress, 0, taskAddress.length(), true, textView.getWidth(), null);
        Log.d("hello", "max chars that can fit in address: " + textLengthBound);
    }

    /**
     * Holds one task row's views. ButterKnife fills the annotated fields in the constructor, and
     * the stored drag listener is called from onItemSelected.
     */
    static class TaskListItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @BindView(R.id.cb_task_list)
        AppCompatCheckBox cbTaskList;
        @BindView(R.id.tv_task_title)
        TextView tvTaskTitle;
        @BindView(R.id.tv_consignment_weight)
        TextView tvConsignmentWeight;
        @BindView(R.id.tv_client_name)
        TextView tvClientName;
        @BindView(R.id.tv_task_address)
        TextView tvTaskAddress;
        @BindView(R.id.tv_task_date)
        TextView tvTaskDate;
        @BindView(R.id.tv_task_type)
        TextView tvTaskType;
        @BindView(R.id.tv_task_time_slot)
        TextView tvTaskTimeSlot;
        @BindView(R.id.ll_pending_task_list_content)
        LinearLayout llPendingTaskListContent;
        @BindView(R.id.rl_task_list_parent)
        RelativeLayout rlTaskListParent;
        @BindView(R.id.iv_is_synced)
        ImageView ivIsSynced;
        @BindView(R.id.tv_task_retained_tag)
        TextView tvTaskRetainedTag;
        @BindView(R.id.ll_no_of_attempts)
        LinearLayout llNoOfAttempts;
        @BindView(R.id.tv_no_of_attempts_count)
        TextView tvNoOfAttemptsCount;
        @BindView(R.id.iv_cod)
        ImageView codImage;

        @BindView(R.id.tv_ongoing_task)
        TextView tvOngoingTask;

        @BindView(R.id.ll_weight)
        LinearLayout llWeight;
        @BindView(R.id.ll_cust_ref_no)
        LinearLayout llCustRefNo;
        @BindView(R.id.tv_cust_ref_no)
        TextView tvCustRefNo;

        private OnStartDragListener mDragStartListener;

        /**
         * Not annotated, so ButterKnife leaves it alone; the constructor looks it up by id.
         */
        ImageView taskMoreOption;

        TaskListItemViewHolder(Context context, View itemView, OnStartDragListener mDragStartListener) {

            super(itemView);
            try {
                // If bind or the lookup below throws, the error is logged and the holder keeps
                // whatever fields were already set.
                ButterKnife.bind(this, itemView);
                this.mDragStartListener = mDragStartListener;
                taskMoreOption = (ImageView) itemView.findViewById(R.id.iv_task_list_more_option);
                // API 23 and above use the getColor overload that takes a theme, passing null;
                // older versions use the one-argument form.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    taskMoreOption.setColorFilter(context.getResources().getColor(R.color.text_color_blue, null));
                } else {
                    taskMoreOption.setColorFilter(context.getResources().getColor(R.color.text_color_blue));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Empties the texts and hides the optional views so a recycled row starts blank. Views it
         * does not touch, such as ivIsSynced, llCustRefNo and taskMoreOption, are set on each
         * bind.
         */
        public void clear() {
            try {
                cbTaskList.setChecked(false);
                tvTaskTitle.setText("");
                tvClientName.setText("");
                tvConsignmentWeight.setText("");
                tvTaskAddress.setText("");
                tvTaskTimeSlot.setText("");
                tvTaskDate.setText("");
                tvTaskType.setText("");

                tvTaskType.setVisibility(View.GONE);
                tvConsignmentWeight.setVisibility(View.GONE);
                tvTaskTitle.setVisibility(View.GONE);
                tvTaskTimeSlot.setVisibility(View.GONE);
                tvClientName.setVisibility(View.GONE);
                llNoOfAttempts.setVisibility(View.GONE);

                codImage.setVisibility(View.GONE);

                llWeight.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Tints the row, asks the drag listener to start a drag for this holder, then sets the
         * shared drag flag that blocks task clicks. If onStartDrag throws, the flag is not set.
         */
        @Override
        public void onItemSelected() {
            try {
                itemView.setBackgroundColor(Color.parseColor("#7024749e"));
                mDragStartListener.onStartDrag(this);
                isInDragDropMode = true;
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        /**
         * Restores a transparent background on both API paths; isInDragDropMode is left as it is.
         */
        @Override
        public void onItemClear() {
            try {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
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
     * Header row holder. Its title view is looked up once here, and its text is set in
     * onBindHeaderViewHolder.
     */
    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView tvSectionTitle = null;

        private SectionViewHolder(View itemView) {
            super(itemView);
            try {
                tvSectionTitle = (TextView) itemView.findViewById(R.id.tv_section_title);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Rebuilds taskListData from the constructor snapshot. An empty query restores every task;
     * otherwise only tasks whose reference number contains the query are kept, both lowered under
     * the default locale. Tasks without a reference number are dropped for any non-empty query.
     * Example: query "AB" keeps a task numbered "xab12". A null query throws before the list is
     * cleared, so nothing changes.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            taskListData.clear();
            if (charText.length() == 0) {
                taskListData.addAll(searchTaskListData);
            } else {
                for (PickupTask consignmentDB : searchTaskListData) {
                    if (consignmentDB.getTask_reference_number() != null
                            && consignmentDB.getTask_reference_number().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        taskListData.add(consignmentDB);
                    }
                }
            }

            // Needed because rows are drawn from the section lists, not from taskListData.
            rebuildSections();

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public ArrayList<PickupTask> returnSearchedList() {
        // Returns the list itself, not a copy, so later filters and moves show through to the
        // caller.
        return taskListData;
    }

    /**
     * Positions come from the drag helper and include section headers, so they are mapped to the
     * tasks shown there, and the dragged task takes the target's place in taskListData. A task
     * stays in its own section; a header as the target throws and is logged.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        try {
            int[] from = getSectionIndexAndRelativePosition(fromPosition);
            int[] to = getSectionIndexAndRelativePosition(toPosition);
            // A drag across sections is ignored: no move is sent, and the row stays put.
            if (from[0] != to[0])
                return;
            List<PickupTask> section = from[0] == 0 ? forwardPickupTaskList : reversePickupTaskList;
            PickupTask allocationTasksListDBModel = section.get(from[1]);
            // Example: taskListData [A, X, B, C] with X reverse gives forward [A, B, C]. Dragging
            // forward row 0 onto row 1 finds B at index 2; removing A gives [X, B, C], and
            // inserting at 2 gives [X, B, A, C], so forward becomes [B, A, C].
            int target = taskListData.indexOf(section.get(to[1]));
            taskListData.remove(allocationTasksListDBModel);
            taskListData.add(target, allocationTasksListDBModel);
            rebuildSections();
            notifyItemMoved(fromPosition, toPosition);
            // The listener gets the whole reordered list, with both sections.
            mListChangedListener.onNoteListChanged(taskListData);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Takes the caller's list as taskListData, stores the sorting mode, redraws all rows, and then
     * passes the new list to the fragment's setCount.
     */
    public void refreshWithData(ArrayList<PickupTask> consignmentDBList, String currentSortingMode) {
        try {
            this.taskListData = consignmentDBList;
            this.currentSortingMode = currentSortingMode;
            notifyDataSetChanged();

            taskListItemFragment.setCount(taskListData);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void updateScreenMode(boolean isInSelectionMode) {
        try {
            // Redraws every row; a failure is logged.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Scans every pickup task in the database in order. It returns the first task whose status is
     * not success and whose arrival time is set and non-zero, as a running model carrying its task
     * id. If none is found, it returns a new RunningTaskModel with no fields set here.
     */
    private RunningTaskModel isAnyADMTaskOngoing() {
        ArrayList<PickupTaskDB> pickupTaskList = dbHelper.getAllPickupTasks(null);

        for (int i = 0; i < pickupTaskList.size(); i++) {
            PickupTaskDB pickupTaskDB = pickupTaskList.get(i);
            if (!pickupTaskDB.getStatus().equals("success")) {
                if (pickupTaskDB.getArrival_time() != null && pickupTaskDB.getArrival_time() != 0) {

                    RunningTaskModel runningTaskModel = new RunningTaskModel();
                    runningTaskModel.setRunning(true);
                    runningTaskModel.setTaskID(pickupTaskDB.getTaskId());
                    return runningTaskModel;
                }
            }
        }

        return new RunningTaskModel();
    }

    /**
     * Inner, non-static holder for the empty-list row. ButterKnife fills tvEmptyRecyclerViewTitle
     * through PickupTaskListItemAdapter$EmptyViewHolder_ViewBinding, and onBindViewHolder writes
     * the no-data text into it.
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
