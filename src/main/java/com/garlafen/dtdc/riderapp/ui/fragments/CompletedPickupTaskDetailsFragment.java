/*
 * Shows one completed pickup task: a header with customer, reference number, type, completion
 * time, address and item count or weight, above a list of the task's consignments sorted newest
 * first. The task id comes from the "pickup_task_reference_number" argument; without it,
 * onViewCreated only binds the views and sets up the toolbar. loadDataFromDB selects the rows
 * whose task_id matches and collects the consignments of every matching task. It then fills the
 * header through setUpView and the list through CompletedPickupConsignmentListItemAdapter. The
 * toolbar back button calls onBackPressed, which removes the fragment while it is visible.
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
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CompletedPickupTaskDetailsFragment extends RiderFragment {
    private static final String TAG = CompletedPickupTaskFragment.class.getSimpleName();
    @BindView(R.id.iv_pickup_address)
    ImageView ivTaskAddress;
    @BindView(R.id.iv_pickup_id)
    ImageView ivTaskReferenceNumber;
    @BindView(R.id.rv_completed_consignment_list_item)
    RecyclerView rvTaskList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_pickup_task_detail_consumer_name)
    TextView tvTaskClientName;
    @BindView(R.id.tv_pickup_id)
    TextView tvTaskReferenceNumber;
    @BindView(R.id.tv_completed_pickup_task_type)
    TextView tvTaskType;
    @BindView(R.id.tv_time_slot)
    TextView tvTaskTimeSlot;
    @BindView(R.id.tv_pickup_address)
    TextView tvTaskAddress;
    @BindView(R.id.tv_pickup_consignmeny_count_weight)
    TextView tvTaskConsignmentCountWeight;
    /**
     * Set only when the attached context is a RiderActivity; it is used for the loader calls and
     * the adapter.
     */
    private RiderActivity activity;
    private RiderApplication application;
    private ItemTouchHelper mItemTouchHelper;
    private Unbinder unbinder;

    public static CompletedPickupTaskDetailsFragment newInstance() {
        return new CompletedPickupTaskDetailsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                this.activity = (RiderActivity) context;
            }
            application = (RiderApplication) getActivity().getApplication();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_completed_picup_task_details, container, false);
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
            unbinder = ButterKnife.bind(this, view);
            String pickupTaskDetailReferenceNumber = null;
            if (this.getArguments() != null) {
                // Missing arguments or a missing key both leave the id null.
                pickupTaskDetailReferenceNumber = this.getArguments().getString("pickup_task_reference_number");
            }

            initializeToolbar();

            // With no id, the header and list keep the content they had when inflated.
            if (pickupTaskDetailReferenceNumber != null) {
                loadDataFromDB(pickupTaskDetailReferenceNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void initializeToolbar() {
        try {
            TextView tvToolBarLabel = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout btnToolBarLabel = toolbar.findViewById(R.id.iv_toolbar_back);
            // The toolbar reuses the title string of the completed consignment list screen.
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

    /**
     * The parameter is the whole PickupTask. Each header field is filled from it or hidden when
     * absent, so the views must already be bound.
     */
    private void setUpView(PickupTask consignment) {
        tvTaskClientName.setText(consignment.getCustomer_name());
        // A null or empty reference hides both the text and its icon.
        if (consignment.getTask_reference_number() != null && !consignment.getTask_reference_number().equalsIgnoreCase("")) {
            tvTaskReferenceNumber.setVisibility(View.VISIBLE);
            this.tvTaskReferenceNumber.setText(consignment.getTask_reference_number());
        } else {
            tvTaskReferenceNumber.setVisibility(View.GONE);
            ivTaskReferenceNumber.setVisibility(View.GONE);
        }
        // Only a null type hides the view; an empty string is set and shown as blank.
        if (consignment.getTask_type() != null) {
            tvTaskType.setText(consignment.getTask_type());
        } else {
            tvTaskType.setVisibility(View.GONE);
        }
        // Formats day/month/year, then a 12-hour time with an AM/PM marker, using the device's
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy | hh:mm aa");
        // A null completion time leaves the time slot text as it was inflated.
        if (consignment.getCompletion_time() != null) {
            tvTaskTimeSlot.setText(sdf.format(new Date(consignment.getCompletion_time())));
        }
        String strFullAddress = (consignment.getLocation_address_line_1() != null && !consignment.getLocation_address_line_1().equalsIgnoreCase("") ? consignment.getLocation_address_line_1() : "") +
                " " + (consignment.getLocation_address_line_2() != null && !consignment.getLocation_address_line_2().equalsIgnoreCase("") ? consignment.getLocation_address_line_2() : "") +
                " " + (consignment.getLocation_pincode() != null && !consignment.getLocation_pincode().equalsIgnoreCase("") ? consignment.getLocation_pincode() : "");
        strFullAddress = strFullAddress.trim();
        // When all three parts are missing, "  " trims to empty, and both the address icon and the
        // text are hidden.
        if (!(strFullAddress.equalsIgnoreCase(""))) {
            tvTaskAddress.setText(strFullAddress);
        } else {
            ivTaskAddress.setVisibility(View.GONE);
            tvTaskAddress.setVisibility(View.GONE);
        }
        // Example: 3 consignments with a null or empty weight show "3 Items"; with weight "2.5"
        // they show "3 Items | 2.5 Kg".
        if (consignment.getWeight() == null || (consignment.getWeight().equalsIgnoreCase(""))) {
            tvTaskConsignmentCountWeight.setVisibility(View.VISIBLE);
            int consignmentCount = consignment.getConsignments().size();
            tvTaskConsignmentCountWeight.setText(consignmentCount + " Items");
        } else {
            tvTaskConsignmentCountWeight.setVisibility(View.VISIBLE);
            int consignmentCount = consignment.getConsignments().size();
            String pickupConsignmentWeight = consignment.getWeight();
            tvTaskConsignmentCountWeight.setText(consignmentCount + " Items | " + pickupConsignmentWeight + " Kg");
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

    private void loadDataFromDB(String pickupTaskDetailReferenceNumber) {
        try {
            if (getActivity() == null) {
                return;
            }
            RiderUtils.showLoader(activity);
            // After the loop this holds the task from the last matching row, and that task is what
            // the header shows.
            PickupTask pickupTask = null;
            List<PickupConsignment> pickupTaskConsignmentList = new ArrayList<>();
            DBHelper dbHelper = RiderApplication.getDbHelper();
            // Quotes are doubled so the id stays inside the SQL string literal
            ArrayList<PickupTaskDB> pendingTaskList = dbHelper.getAllPickupTasks("where " + "task_id" +
                    " =  '" + pickupTaskDetailReferenceNumber.replace("'", "''") + "'");
            for (int i = 0; i < pendingTaskList.size(); i++) {
                pickupTask = RiderUtils.convertMetadataToPickupTaskListDataObject(pendingTaskList.get(i).getMetaData());
                List<PickupConsignment> pickupConsignments = pickupTask.getConsignments();
                if (pickupConsignments != null) {
                    // Unlike the completed list screen, consignments are appended here without any
                    // duplicate check.
                    pickupTaskConsignmentList.addAll(pickupConsignments);
                }
            }
            // Sorts newest first. Consignments without a completion time are placed after all
            // timed ones.
            Collections.sort(pickupTaskConsignmentList, new Comparator<PickupConsignment>() {
                @Override
                public int compare(PickupConsignment pickupConsignment, PickupConsignment t1) {
                    Long date_1 = pickupConsignment.getCompletion_time();
                    Long date_2 = t1.getCompletion_time();
                    if (date_1 != null && date_2 != null) {
                        // Example: times 100, null and 300 sort to 300, 100, null.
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
            // The loader is removed before the views are filled; if filling them throws, the catch
            // block removes it again.
            RiderUtils.removeLoader(activity);
            setUpView(pickupTask);
            setUpRecyclerView(pickupTaskConsignmentList);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            RiderUtils.removeLoader(activity);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Null if onViewCreated failed before its bind.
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
            // When the fragment is not visible it stays in place and an empty string is returned.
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

        // Reports a fixed screen class name string rather than this class's simple name.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(),
                    "Completed Pickup Consignments", "CompletedPickupTaskDetailFragment");
        }
    }
}
