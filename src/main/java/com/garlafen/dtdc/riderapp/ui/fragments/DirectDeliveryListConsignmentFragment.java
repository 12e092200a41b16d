/*
 * Lists the consignments held in the application's shared bulk array and hands the ticked ones on
 * to the delivery flow. onAttach caches the activity and application. onViewCreated reads the bulk
 * array's list into the count label and the adapter. The finish handler walks that same list and
 * marks ticked items delivered. It then replaces the application's bulk array with a new one
 * holding only those items and asks StateMachine for the screen that follows a delivered task. The
 * handler reads the list field, so the view must have been created before it runs.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.DirectDeliveryConsignmentListAdapter;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The consignments added for direct delivery; finishing delivers the ticked ones through the
 * delivered flow as one bulk.
 */
public class DirectDeliveryListConsignmentFragment extends RiderFragment {

    /**
     * The views are bound by ButterKnife in onCreateView and released through the unbinder in
     * onDestroyView.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bt_complete_adding_consignment)
    Button btFinish;
    @BindView(R.id.tv_consignment_count)
    TextView tvConsignmentCount;
    @BindView(R.id.rv_added_consigment)
    RecyclerView rvAddedConsignment;

    private Unbinder unbinder;
    private RiderActivity activity;
    private RiderApplication application;
    /**
     * This is the same list object the application's bulk array held at view creation, and the
     * adapter holds it too. The finish handler iterates it and changes status on its items in
     * place.
     */
    private ArrayList<Consignment> consignments;

    public static DirectDeliveryListConsignmentFragment newInstance() {
        return new DirectDeliveryListConsignmentFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both cached fields are set only when the host is a RiderActivity; onViewCreated and the
        // click handler read them directly.
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
            application = (RiderApplication) activity.getApplication();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_direct_delivery_list_consignment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_label)).setText(R.string.mainlanding_section_direct_delivery_title);
        toolbar.findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The list is taken by reference. The count is its size at this moment, for example 3
        // items shows "3", and it is not refreshed afterwards.
        consignments = application.getBulkArray().getConsignments();
        tvConsignmentCount.setText(String.valueOf(consignments.size()));
        rvAddedConsignment.setLayoutManager(new LinearLayoutManager(activity));
        rvAddedConsignment.setAdapter(new DirectDeliveryConsignmentListAdapter(activity, consignments));
    }

    @OnClick(R.id.bt_complete_adding_consignment)
    public void onClick(View view) {
        try {
            // Ticked items are collected in list order. For example, with A, B and C where only B
            // and C are ticked, selected becomes [B, C] and A keeps its status.
            ArrayList<Consignment> selected = new ArrayList<>();
            for (Consignment consignment : consignments) {
                if (consignment.getTaskIsChecked()) {
                    // The status is written on the shared item itself. When nothing is ticked, no
                    // item is touched.
                    consignment.setStatus("delivered");
                    selected.add(consignment);
                }
            }
            // With nothing ticked, only a snackbar shows, and the application's bulk array is left
            // as it was.
            if (selected.isEmpty()) {
                RiderUtils.showSnackbar(rvAddedConsignment, getString(R.string.prepare_drs_select_consignments), Snackbar.LENGTH_SHORT);
                return;
            }
            // A fresh bulk array replaces the one the list came from, so after setBulkArray the
            // application's state holds only the ticked items.
            BulkArray bulkArray = new BulkArray();
            bulkArray.setConsignments(selected);
            // The array returned by setConsignmentsState is the one used from here on, not the
            // local built above.
            bulkArray = RiderUtils.setConsignmentsState(activity, bulkArray);
            bulkArray.setStatus("delivered");
            // A new random id is drawn on every press, so two presses produce two bulks with
            // different ids.
            bulkArray.setBulk_id(UUID.randomUUID().toString());
            application.setBulkArray(bulkArray);
            // Consignments off the list carry no customer, product or service type.
            activity.createDeliveryProcessValues(RiderApplication.getDbHelper().getDeliveryProcessValues(null, null, null));
            // The next screen is chosen as if leaving the delivery task list with DELIVERED
            // status. It reads mDeliveryProcessValues, which createDeliveryProcessValues must have
            // set on the line before.
            Screens nextScreen = StateMachine.nextScreenToLoad(Screens.DELIVERY_TASK_LIST_SCREEN, Status.DELIVERED,
                    activity.mDeliveryProcessValues, false);
            ScreenLoader.loadNextScreen(activity, nextScreen);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public String onBackPressed() {
        // Only a visible fragment removes itself and returns its tag string; otherwise an empty
        // string is returned.
        if (isVisible()) {
            removeSelf(activity, this);
            return getString(R.string.fragment_direct_delivery_list_consignment);
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        // unbinder is null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes this screen's name and class name to the host activity once the activity exists.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Direct Delivery", "DirectDeliveryListConsignmentFragment");
        }
    }
}
