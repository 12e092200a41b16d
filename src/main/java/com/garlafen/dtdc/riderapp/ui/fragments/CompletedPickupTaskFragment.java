/*
 * Shows the rider the pickup tasks whose stored status is success or failed. After the views are
 * bound, onViewCreated sets the toolbar title and back handler, then loadDataFromDB queries the
 * database helper. It turns each row's metadata into a PickupTask, drops duplicates, sorts them
 * with the newest completion time first, and hands the list to a vertical RecyclerView adapter.
 * The host RiderActivity is captured in onAttach and used as the adapter context and loader host,
 * so attachment must come before the view is built. Back navigation removes the fragment and
 * returns its tag string.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.CompletedPickupTaskListItemAdapter;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.PickupTaskDB;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The bound view fields below are null until ButterKnife binds them and null again after unbind.
 * The task list lives only in the adapter built by setUpRecyclerView.
 */
public class CompletedPickupTaskFragment extends RiderFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_completed_pickup_task_count)
    TextView tvCompletedPickupTaskCount;

    @BindView(R.id.tv_completed_pickup_title)
    TextView tvCompletedPickupConsignmentTitle;

    @BindView(R.id.rv_completed_task_list_item)
    RecyclerView rvTaskList;

    /**
     * Kept from the bind in onViewCreated so that onDestroyView can release the view references.
     * It stays null if that bind threw.
     */
    private Unbinder unbinder;
    private static final String TAG = CompletedPickupTaskFragment.class.getSimpleName();

    private RiderApplication application;
    /**
     * Set only when the attaching context is a RiderActivity; otherwise it stays null.
     */
    private RiderActivity activity;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Takes no arguments, so the fragment carries no Bundle. All of its data comes from the
     * database when the view is created.
     */
    public static CompletedPickupTaskFragment newInstance() {
        CompletedPickupTaskFragment completedTaskListFragment = new CompletedPickupTaskFragment();
        return completedTaskListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                this.activity = (RiderActivity) context;
            }
            // getActivity is already set once super.onAttach returns. A failed cast here is caught
            // and leaves application null.
            this.application = ((RiderApplication) getActivity().getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_completed_pickup_tasks, container, false);
        try {
            ButterKnife.bind(this, view);
            // Lets the fragment take part in the options menu callbacks.
            this.setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            unbinder = ButterKnife.bind(this, view);
            initializeToolbar();
            // Loading runs after binding and toolbar setup, because loadDataFromDB writes to the
            // count view, the title view and the RecyclerView.
            loadDataFromDB();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void initializeToolbar() {
        try {
            // Both children are looked up inside the toolbar layout. If either id is absent, the
            // null result fails on the next lines and the catch below logs it.
            TextView toolbarText = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout linearLayout = toolbar.findViewById(R.id.iv_toolbar_back);
            toolbarText.setText(getResources().getString(R.string.completed_pickup_task_screen_title));
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes through the same onBackPressed the activity uses, which removes this
                    // fragment only while it is visible.
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Builds a fresh adapter on each call, replacing any earlier one. The list passed in is
     * already de-duplicated and sorted.
     */
    private void setUpRecyclerView(List<PickupTask> taskList) {
        CompletedPickupTaskListItemAdapter adapter = new CompletedPickupTaskListItemAdapter(activity, taskList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTaskList.setLayoutManager(layoutManager);
        rvTaskList.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void loadDataFromDB() {

        try {
            // Returns before the loader is shown, so a detached fragment leaves no loader on
            // screen.
            if (getActivity() == null) {
                return;
            }
            RiderUtils.showLoader(activity);
            List<PickupTask> rtvList = new ArrayList<>();
            ArrayList<PickupTaskDB> taskDetails = new ArrayList<PickupTaskDB>();
            // Matches rows whose status column is 'success' or 'failed'. The clause is passed
            // whole, including the where keyword, to getAllPickupTasks.
            String whereClause = "where " + "status" + " =  " + "'" + "success" + "'" + " OR " + "status" + " =  " + "'" + "failed" + "'";
            taskDetails = RiderApplication.getDbHelper().getAllPickupTasks(whereClause);
            for (int i = 0; i < taskDetails.size(); i++) {
                PickupTaskDB taskDB = taskDetails.get(i);
                PickupTask task;
                task = RiderUtils.convertMetadataToPickupTaskListDataObject(taskDB.getMetaData());
                // Takes the reference number from the database row and overwrites any value the
                // metadata conversion produced.
                task.setTask_reference_number(taskDB.getReferenceNumber());
                // The duplicate check uses PickupTask.equals with a linear scan, so building the
                // list grows quadratically with the number of rows.
                if (!rtvList.contains(task)) {
                    rtvList.add(task);
                }
            }

            // Most recently completed tasks first
            Collections.sort(rtvList, new Comparator<PickupTask>() {
                @Override
                public int compare(PickupTask pickupTask1, PickupTask pickupTask2) {
                    Long task1 = pickupTask1.getCompletion_time();
                    Long task2 = pickupTask2.getCompletion_time();

                    // Tasks with no completion time sort after all timed ones. For example, times
                    // 100, null and 300 end up in the order 300, 100, null.
                    if (task1 == null && task2 == null) {
                        return 0;
                    }
                    if (task1 == null) {
                        return 1;
                    }
                    if (task2 == null) {
                        return -1;
                    }

                    // The arguments are reversed so that the larger, later time comes first.
                    return task2.compareTo(task1);
                }
            });
            // The loader is removed before the views are filled. The catch removes it too, so a
            // failure does not leave it showing.
            RiderUtils.removeLoader(activity);
            // The count reflects the de-duplicated list, not the number of database rows.
            tvCompletedPickupTaskCount.setText(String.valueOf(rtvList.size()));
            tvCompletedPickupConsignmentTitle.setText(this.getResources().getString(R.string.completed_tasks_count));
            setUpRecyclerView(rtvList);

        } catch (Exception e) {
            RiderUtils.removeLoader(activity);
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Override
    public void onDestroyView() {
        try {
            if (unbinder != null) {
                // Releases the bound view fields. A second unbind throws IllegalStateException,
                // which this catch would log.
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        super.onDestroyView();
    }


    @Override
    public String onBackPressed() {
        try {
            // Only a visible fragment removes itself and returns its tag. Otherwise, or on any
            // exception, the method returns an empty string.
            if (this.isVisible()) {
                removeSelf((RiderActivity) getActivity(), this);
                return getString(R.string.fragment_completed_task_item_tag);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return "";
        }

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports the screen name and TAG to the activity only while it is attached.
        if(getActivity()!=null)
        {
            ((RiderActivity)getActivity()).setCurrentScreen(getActivity(), "Completed Pickup Task Detail", TAG);
        }
    }
}
