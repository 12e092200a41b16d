/*
 * Shows the consignments of every pickup task stored with status "success" in one vertical list,
 * newest first, under a header with their count. onViewCreated binds the views, sets up the
 * toolbar and then calls loadDataFromDB. loadDataFromDB queries DBHelper, turns each row's
 * metadata into a PickupTask, gathers its consignments without duplicates, sorts them and passes
 * them to CompletedPickupConsignmentListItemAdapter. A loader covers the load and is removed on
 * both the success path and the failure path. The toolbar back button calls onBackPressed, which
 * removes the fragment through removeSelf, but only while the fragment is visible.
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
import com.garlafen.dtdc.riderapp.adapters.CompletedPickupConsignmentListItemAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.PickupTaskDB;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompletedPickupConsignmentListFragment extends RiderFragment {
    private static final String TAG = CompletedPickupTaskFragment.class.getSimpleName();
    @BindView(R.id.rv_completed_task_list_item)
    RecyclerView rvTaskList;
    @BindView(R.id.tv_completed_pickup_task_count)
    TextView tvCompletedPickupTaskCount;
    @BindView(R.id.tv_completed_pickup_title)
    TextView tvCompletedPickupConsignmentTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Set only when the attached context is a RiderActivity; otherwise it stays null and is still
     * passed to the loader calls and the adapter.
     */
    private RiderActivity activity;
    private RiderApplication application;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * One buffer is reused for the where clause, so loadDataFromDB must clear it before each
     * query.
     */
    private StringBuffer whereClause = new StringBuffer();
    private Unbinder unbinder;

    public static CompletedPickupConsignmentListFragment newInstance() {
        return new CompletedPickupConsignmentListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                this.activity = (RiderActivity) context;
            }
            // The application is read from the host activity; a failure here is only printed and
            // is not sent to Crashlytics.
            application = (RiderApplication) getActivity().getApplication();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_completed_pickup_tasks, container, false);
        try {
            ButterKnife.bind(this, view);
            setHasOptionsMenu(true);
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
            // Keeps the Unbinder from this bind so onDestroyView can clear the bound view fields.
            unbinder = ButterKnife.bind(this, view);
            initializeToolbar();
            // Must run after binding, because the load writes to the bound count and title views
            // and to the RecyclerView.
            loadDataFromDB();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void initializeToolbar() {
        try {
            // Both views are looked up inside the bound toolbar, so a missing id gives a null
            // view; the resulting exception is logged here and not passed on.
            TextView tvToolBarLabel = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout btnToolBarLabel = toolbar.findViewById(R.id.iv_toolbar_back);
            tvToolBarLabel.setText(getResources().getString(R.string.completed_pickup_consignment_list_screen_title));
            btnToolBarLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void setUpRecyclerView(List<PickupConsignment> consignmentList) {
        CompletedPickupConsignmentListItemAdapter adapter = new CompletedPickupConsignmentListItemAdapter(activity,
                consignmentList);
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
            // Returns before the loader is shown, so a detached fragment never leaves a loader on
            // screen.
            if (getActivity() == null) {
                return;
            }
            RiderUtils.showLoader(activity);
            List<PickupConsignment> completedConsignmentList = new ArrayList<>();

            DBHelper dbHelper = RiderApplication.getDbHelper();
            // Without this reset, a second load would append a second clause to the first.
            whereClause.setLength(0);
            // Builds the text "where status =  'success'", which getAllPickupTasks receives as its
            // filter.
            whereClause.append("where ").append("status").append(" =  '").append("success").append("'");
            ArrayList<PickupTaskDB> pendingTaskList = dbHelper.getAllPickupTasks(whereClause.toString());

            for (int i = 0; i < pendingTaskList.size(); i++) {
                // If any one row fails to convert, the whole load jumps to the catch block and no
                // list is set up.
                PickupTask pickupTask = RiderUtils.convertMetadataToPickupTaskListDataObject(pendingTaskList.get(i).getMetaData());
                List<PickupConsignment> pickupConsignmentList = pickupTask.getConsignments();
                // A task whose consignment list is null adds nothing and does not stop the loop.
                if (pickupConsignmentList != null) {
                    for (PickupConsignment pickupConsignment : pickupConsignmentList) {
                        // contains uses PickupConsignment.equals, so a consignment counts as a
                        // duplicate only by that equality; each check scans the whole list
                        // gathered so far.
                        if (!completedConsignmentList.contains(pickupConsignment)) {
                            completedConsignmentList.add(pickupConsignment);
                        }
                    }
                }
            }
            // Sorts newest first. Consignments without a completion time are placed after all
            // timed ones.
            Collections.sort(completedConsignmentList, new Comparator<PickupConsignment>() {
                @Override
                public int compare(PickupConsignment pickupConsignment, PickupConsignment t1) {
                    Long date_1 = pickupConsignment.getCompletion_time();
                    Long date_2 = t1.getCompletion_time();
                    // Example: completion times 100, null and 300 sort to 300, 100, null, because
                    // comparing date_2 to date_1 puts larger times first.
                    if (date_1 != null && date_2 != null) {
                        return date_2.compareTo(date_1);
                    } else if (date_1 == null && date_2 == null) {
                        return 0;
                    } else {
                        // Exactly one time is null here, and the null side is ranked after the
                        // other one.
                        return date_1 == null ? 1 : -1;
                    }
                }
            });
            // If anything above throws, the catch block logs it and removes the loader.
            RiderUtils.removeLoader(activity);
            // The count is taken after duplicates are removed, so it matches the number of rows in
            // the list.
            tvCompletedPickupTaskCount.setText(String.valueOf(completedConsignmentList.size()));
            tvCompletedPickupConsignmentTitle.setText(getResources().getString(R.string.pickup_consignments_count));
            setUpRecyclerView(completedConsignmentList);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            RiderUtils.removeLoader(activity);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // The unbinder is null if onViewCreated failed before its bind, so nothing is unbound
            // in that case.
            if (unbinder != null) {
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
            // When the fragment is not visible it is left in place and the method returns an empty
            // string.
            if (isVisible()) {
                removeSelf((RiderActivity) getActivity(), this);
                return getString(R.string.fragment_completed_task_item_tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Casts the host to RiderActivity to report this screen's label and class name.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(),
                    "Completed Pickup Consignments", CompletedPickupConsignmentListFragment.class.getSimpleName());
        }
    }
}
