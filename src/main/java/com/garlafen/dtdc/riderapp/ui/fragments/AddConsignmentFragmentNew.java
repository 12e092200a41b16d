/*
 * Keeps a local list of Consignment objects that the rider enters by typing or collects through
 * ScanFragment, and passes the checked ones to EditConsignmentsFragment. Typed numbers go through
 * addConsignment, which checks them against the stored pattern list, rejects duplicates and
 * enforces a maximum count read from preferences. Before scanning, the list is handed to
 * MainLandingActivity. A later SetCountEvent replaces the local list with the activity's updated
 * copy. EventBus registration lasts from onCreateView to onDestroyView, and the casts to
 * MainLandingActivity require that activity as the host.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.adapters.GeneralConsignmentAdapterTwo;
import com.garlafen.dtdc.riderapp.events.SetCountEvent;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/**
 * Add consignments: the rider types or scans consignment numbers that are not on any list, and
 * done takes the ticked ones to EditConsignmentsFragment, which stores them like a DRS.
 */
public class AddConsignmentFragmentNew extends RiderFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_add_consignment_new_screen)
    RecyclerView rvAddConsignmentNewScreen;
    @BindView(R.id.rl_add_consignment_new_full_layout)
    RelativeLayout rlAddConsignmentNewFullLayout;
    @BindView(R.id.et_add_consignment_enter_awb)
    EditText etAddConsignmentEnterAwb;
    @BindView(R.id.bt_add_consignment_add)
    Button btAddConsignmentAdd;
    @BindView(R.id.ll_current_version_info)
    LinearLayout llAddConsignmentManualInput;

    private Unbinder unbinder;
    private RiderActivity activity;
    /**
     * Newest first. onSetCountEvent replaces this list with a new one, so the adapter has to be
     * refreshed with that list rather than notified.
     */
    private ArrayList<Consignment> addedConsignments = new ArrayList<>();
    private GeneralConsignmentAdapterTwo adapter;
    /**
     * Holds the single pattern ".*" when no patterns are stored, which accepts every number.
     */
    private List<String> regexListForReferenceNumber = new ArrayList<>();

    public static AddConsignmentFragmentNew newInstance() {
        return new AddConsignmentFragmentNew();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_consignment_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, so a view that is created again registers only
        // after the old one has unregistered.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_label)).setText(R.string.add_consignment_screen_title);
        toolbar.findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without configured patterns every number is accepted.
        String regexList = RiderUtils.getSharedPrefs(activity).getString(Const.SHARED_PREF_REGEX_LIST, "");
        // Malformed JSON in the preference is only logged and leaves the pattern list empty.
        try {
            if (regexList.isEmpty()) {
                regexListForReferenceNumber.add(".*");
            } else {
                regexListForReferenceNumber = RiderUtils.convertObjectToRegexList(new JSONArray(regexList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // The adapter is given the same list instance that addConsignment changes, which is why
        // notifyDataSetChanged is enough there.
        adapter = new GeneralConsignmentAdapterTwo(activity, addedConsignments, true, false);
        rvAddConsignmentNewScreen.setLayoutManager(new LinearLayoutManager(activity));
        rvAddConsignmentNewScreen.setAdapter(adapter);
    }

    /**
     * Clicks on the list or the background only hide the keyboard (the default case).
     */
    @OnClick({R.id.rv_add_consignment_new_screen, R.id.rl_add_consignment_new_full_layout, R.id.bt_add_consignment_add, R.id.ll_add_consignment_new_scan})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.bt_add_consignment_add:
                    addConsignment(etAddConsignmentEnterAwb.getText().toString().replaceAll("[\\x1D]", "").trim().toUpperCase());
                    break;
                case R.id.ll_add_consignment_new_scan:
                    RiderUtils.hideSoftKeyboard(activity, etAddConsignmentEnterAwb);
                    ((MainLandingActivity) activity).updateOpenConsignments(addedConsignments);
                    ScanFragment scanFragment = ScanFragment.newInstance();
                    Bundle bundle = new Bundle();
                    // SCAN_TYPE tells ScanFragment that it is doing a bulk scan for this screen.
                    bundle.putString("SCAN_TYPE", Const.ADD_CONSIGNMENT_BULK_SCAN);
                    scanFragment.setArguments(bundle);
                    activity.switchFragment(activity.getSupportFragmentManager(), scanFragment, getString(R.string.fragment_scan), "ADD");
                    break;
                default:
                    RiderUtils.hideSoftKeyboard(activity, etAddConsignmentEnterAwb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Adds a valid number that is not on the list yet, within max_cn_add_limit, newest first.
     */
    private void addConsignment(String referenceNumber) {
        // The limit is read on every call, so a changed preference applies to the next number
        // added.
        int maxCnAddLimit = RiderUtils.getSharedPrefs(activity).getInt(Const.MAX_CN_ADD_LIMIT, Const.MAX_CN_ADD_LIMIT_DEFAULT_VALUE);
        if (referenceNumber.isEmpty() || !RiderUtils.isMatchRegex(referenceNumber, regexListForReferenceNumber)) {
            etAddConsignmentEnterAwb.setError(getString(R.string.entered_number_not_valid));
            return;
        }
        // The duplicate check runs before the limit check, so a repeated number reports "already
        // added" even when the list is full.
        for (Consignment consignment : addedConsignments) {
            if (consignment.getReference_number().equalsIgnoreCase(referenceNumber)) {
                RiderUtils.showSnackbar(rlAddConsignmentNewFullLayout, getString(R.string.task_already_added), Snackbar.LENGTH_LONG);
                return;
            }
        }
        // With a limit of 50, a list of 49 accepts one more number and a list of 50 rejects it.
        if (addedConsignments.size() >= maxCnAddLimit) {
            RiderUtils.showSnackbar(rlAddConsignmentNewFullLayout, "Max " + maxCnAddLimit + " " + getString(R.string.max_consignment_limit_msg), Snackbar.LENGTH_LONG);
            return;
        }
        Consignment consignment = new Consignment(referenceNumber, true);
        // Scan and selection times are set at the moment of adding, and the time slot is set to
        // the default start and end.
        consignment.setScan_time(RiderUtils.getCurrentTimestamp());
        consignment.setSelection_time(RiderUtils.getCurrentTimestampLong());
        consignment.setTime_slot_start(RiderUtils.getDefaultStartTime());
        consignment.setTime_slot_end(RiderUtils.getDefaultEndTime());
        addedConsignments.add(0, consignment);
        adapter.notifyDataSetChanged();
        etAddConsignmentEnterAwb.setText("");
    }

    /**
     * Back from the scanner: the list with what was scanned.
     */
    @Subscribe
    public void onSetCountEvent(SetCountEvent event) {
        // No activity means the fragment is detached, so the list and adapter are left unchanged.
        if (getActivity() == null) {
            return;
        }
        // Copies the activity's list, so later adds on this screen do not change the activity's
        // copy.
        addedConsignments = new ArrayList<>(((MainLandingActivity) activity).getUpdatedOpenConsignments());
        adapter.refreshAdapter(addedConsignments);
    }

    @OnClick(R.id.ll_add_consignment_new_lower_done)
    public void onDoneClicked() {
        // Only ticked consignments are passed on; if none is ticked, the rider sees a prompt and
        // stays on this screen.
        ArrayList<Consignment> selected = new ArrayList<>();
        for (Consignment consignment : addedConsignments) {
            if (consignment.getTaskIsChecked()) {
                selected.add(consignment);
            }
        }
        if (selected.isEmpty()) {
            RiderUtils.showSnackbar(rlAddConsignmentNewFullLayout, getString(R.string.prepare_drs_select_consignments), Snackbar.LENGTH_SHORT);
            return;
        }
        EditConsignmentsFragment fragment = EditConsignmentsFragment.newInstance();
        Bundle bundle = new Bundle();
        // The selected list is passed to EditConsignmentsFragment as a Serializable, together with
        // the title to show.
        bundle.putSerializable(Const.SELECTED_LIST_TAG, selected);
        bundle.putString("title_text", getString(R.string.add_consignment_screen_title));
        fragment.setArguments(bundle);
        activity.switchFragment(activity.getSupportFragmentManager(), fragment, getString(R.string.fragment_edit_consignment), "ADD");
    }

    @Override
    public String onBackPressed() {
        // When visible, hides the keyboard, removes itself and turns the activity's fragment
        // container off; when hidden, it returns an empty string.
        if (isVisible()) {
            RiderUtils.hideSoftKeyboard(activity, etAddConsignmentEnterAwb);
            removeSelf(activity, this);
            ((MainLandingActivity) activity).toggleFragmentContainerOff();
            return getString(R.string.add_consignment_screen_title);
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        // Unregisters before unbinding, so an event arriving during teardown cannot reach a view
        // that is already unbound.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Add Consignments", "AddConsignmentFragmentNew");
        }
    }
}
