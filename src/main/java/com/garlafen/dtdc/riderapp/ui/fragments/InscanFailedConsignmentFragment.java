/*
 * Shows a list of consignments whose inscan failed. The list arrives as a JSON string in the
 * fragment arguments and is parsed in onViewCreated. It then feeds both a count label and a
 * RecyclerView adapter. Views are bound through ButterKnife after inflation, and that binding is
 * released in onDestroyView. The OK button only posts a CnInscanEvent on the default EventBus,
 * leaving the reaction to subscribers, while the toolbar back button removes the fragment from its
 * RiderActivity. Exceptions in the lifecycle steps are caught and printed, and every handler
 * except onViewCreated also reports them to Crashlytics.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.InscanFailedConsignmentAdapter;
import com.garlafen.dtdc.riderapp.models.CnInscanEvent;
import com.garlafen.dtdc.riderapp.models.InscanFailedConsignment;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InscanFailedConsignmentFragment extends RiderFragment {

    /**
     * No arguments are set here. The caller must supply a failed_consignment_list string through
     * setArguments before the view is created; otherwise the list is never filled.
     */
    public static InscanFailedConsignmentFragment newInstance() {
        InscanFailedConsignmentFragment fragment = new InscanFailedConsignmentFragment();
        return fragment;
    }

    @BindView(R.id.rv_added_pickup_consigment)
    RecyclerView recyclerView;
    private InscanFailedConsignmentAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Package-private and null until onViewCreated parses the arguments. The adapter receives this
     * same reference, not a copy.
     */
    List<InscanFailedConsignment> inscanFailedConsignmentList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_failed_consignment_count)
    TextView tvFailedConsignmentCount;

    private Unbinder unbinder;
    StringBuilder logStringBuilder = new StringBuilder();
    @BindView(R.id.bt_okay)
    Button btOkay;

    private RiderApplication application;
    private RiderActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A retained instance keeps fields such as the parsed list and application across
            // configuration changes, while its view is still rebuilt.
            setRetainInstance(true);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the host is not a RiderActivity, and that value is what the
        // adapter receives later.
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }

        application = (RiderApplication) getActivity().getApplication();


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            return inflater.inflate(R.layout.fragment_inscan_failed_consignment_layout, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // Returning null means the fragment has no view, so the framework does not call
            // onViewCreated.
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            // Fallback in case onAttach did not set the application.
            if (application == null) {
                application = (RiderApplication) getActivity().getApplication();
            }
            if (getArguments() != null) {
                // The empty default covers an absent key. Only a non-empty string is parsed, so
                // otherwise the list keeps whatever value it already had.
                String jsonData = getArguments().getString("failed_consignment_list", "");
                if (!jsonData.equals(""))
                    inscanFailedConsignmentList = RiderUtils.getInscanFailedConsignmentFromJson(jsonData);
            }
            // Binding has to come before the toolbar and count setup, because both read the bound
            // fields.
            unbinder = ButterKnife.bind(this, view);
            initializeToolbar();


            // The label shows the list size as text; for example, a list of 3 failed consignments
            // displays "3".
            tvFailedConsignmentCount.setText(String.valueOf(inscanFailedConsignmentList.size()));

            // A vertical linear layout shows one consignment per row, top to bottom.
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            mAdapter = new InscanFailedConsignmentAdapter(activity, inscanFailedConsignmentList);
            recyclerView.setAdapter(mAdapter);


        } catch (Exception e) {
            // Failures here are only printed; unlike the other handlers, this one does not send
            // them to Crashlytics.
            e.printStackTrace();
        }
    }

    private void initializeToolbar() {
        try {
            // The label and back button are looked up inside the bound toolbar, not the fragment
            // root.
            TextView toolbarLabel = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout toolbarBackButton = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);

            toolbarLabel.setText(R.string.fragment_inscan_failed_consignments_title);
            toolbarBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes through this fragment's onBackPressed, which removes it when it is
                    // visible.
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
            EventBus.getDefault().unregister(this);
            // Asks the host activity to rebuild its options menu once this screen's view is gone.
            getActivity().invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Called outside the try block so the superclass step runs even when the cleanup above
        // throws.
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        // When visible, the fragment removes itself and returns its title string to the caller;
        // otherwise the decision is left to RiderFragment.
        if (isVisible()) {
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_inscan_failed_consignments_title);
        }

        return super.onBackPressed();
    }

    @OnClick(R.id.bt_okay)
    public void onClick(View view) {
        try {
            // Posts an empty CnInscanEvent. What happens next depends entirely on the subscribers
            // of the default bus.
            EventBus.getDefault().post(new CnInscanEvent());

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen's name and class label to the activity. The cast assumes the host is
        // a RiderActivity.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Inscan Failed Consignment", "InscanFailedConsignmentFragment");
        }
    }
}
