/*
 * Keeps a local copy of the rider's DRS candidates and lets him choose from it. The first visit
 * fetches from the server. A success clears and refills the table and sets a sync flag and time in
 * preferences, and later visits read the table until the rider refreshes. The data lives in two
 * lists, pre-assigned and open, and selection is the taskIsChecked flag on each consignment, so
 * counts and the chosen set are always recomputed from the flags. Scanning passes both lists
 * through MainLandingActivity, and SetCountEvent brings them back. createAdapter, takesTimeSlot
 * and editConsignmentsFragment are package-private, so a subclass in the same package can override
 * them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.GeneralConsignmentAdapter;
import com.garlafen.dtdc.riderapp.adapters.PrepareDRSSectionedAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.events.SetCountEvent;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Prepare DRS: the consignments the hub holds for the rider (pre-assigned to him, or open), fetched
 * from the server into all_prepare_drs_consignment_table. The rider ticks or scans the ones he
 * takes and goes on to EditConsignmentsFragment, which stores them and queues the DRS.
 */
public class PrepareDRSFragment extends RiderFragment {

    @BindView(R.id.rl_prepare_drs_full_layout)
    RelativeLayout rlPrepareDRSFullLayout;
    @BindView(R.id.in_prepare_drs_heading)
    LinearLayout llPrepareDRSHeader;
    @BindView(R.id.tv_prepare_drs_header_upper_mark_count)
    TextView tvPrepareDRSHeaderUpperMarkCount;
    @BindView(R.id.tv_prepare_drs_header_upper_total_count)
    TextView tvPrepareDRSHeaderUpperTotalCount;
    @BindView(R.id.rv_prepare_drs_screen)
    RecyclerView rvPrepareDRSScreen;
    @BindView(R.id.ll_prepare_drs_lower_buttons_scan_done)
    LinearLayout llPrepareDRSScanDone;
    @BindView(R.id.ll_prepare_drs_scan)
    LinearLayout llPrepareDrsScan;
    @BindView(R.id.ll_prepare_drs_lower_done)
    LinearLayout llPrepareDrsLowerDone;
    @BindView(R.id.tv_prepare_drs_last_sync)
    TextView tvPrepareDRSLastSync;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_emptyView)
    RelativeLayout emptyView;
    @BindView(R.id.tv_nodata)
    TextView tvNoDataAvailable;
    @BindView(R.id.iv_toolbar_refresh)
    ImageView ivToolbarRefresh;
    @BindView(R.id.v_prepare_drs_header_divider)
    View vPrepareDrsHeaderDivider;
    @BindView(R.id.v_prepare_drs_lower_buttons_divider)
    View vPrepareDrsLowerDivider;

    /**
     * These fields are package-private, so other classes in the package can reach them.
     */
    RiderActivity activity;
    /**
     * Replaced whenever the table is read or the scanner returns; the adapter holds the list it
     * was built with.
     */
    List<Consignment> preAssignedConsignments = new ArrayList<>();
    ArrayList<Consignment> openConsignments = new ArrayList<>();
    /**
     * Whatever createAdapter last returned; selectAllPreassigned notifies it, so it must be set
     * before that call.
     */
    RecyclerView.Adapter adapter;
    private Unbinder unbinder;

    public static PrepareDRSFragment newInstance() {
        return new PrepareDRSFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prepare_drs, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            ((TextView) toolbar.findViewById(R.id.tv_toolbar_label)).setText(R.string.prepare_drs_screen_title);
            toolbar.findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The list fetched earlier is kept until the rider refreshes it.
            if (RiderUtils.getSharedPrefs(activity).getBoolean(Const.PREPARE_DRS_SCREEN_SYNC, false)) {
                // The flag is set only by a successful fetch, so until then every visit fetches
                // again.
                loadDataFromDB();
            } else {
                onRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Also bound to the toolbar refresh icon. The loader stays until the success or error event
     * arrives.
     */
    @OnClick(R.id.iv_toolbar_refresh)
    public void onRefresh() {
        RiderUtils.showLoader(activity);
        RetrofitNetworkCalls.makeRetrofitCall(activity, RiderApplication.riderService.getConsignmentsForDRS(HeaderGenerator.createHeaderMap(activity),
                new HashMap<String, String>()), Const.GET_ALL_CONSIGNMENTS_TAG, null, null);
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        // Only the fetch started here is handled; events from other screens' calls are ignored.
        if (!Const.GET_ALL_CONSIGNMENTS_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(activity);
        try {
            // The data object holds two arrays, keyed by the pre-assigned and open type constants.
            JsonObject data = ((JsonObject) event.getResponse().body()).getAsJsonObject("data");
            Gson gson = new Gson();
            List<Consignment> preAssigned = gson.fromJson(data.get(Const.PREPARE_DRS_CONSIGNMENT_TYPE_PRE_ASSIGNED), new TypeToken<List<Consignment>>() {
            }.getType());
            List<Consignment> open = gson.fromJson(data.get(Const.PREPARE_DRS_CONSIGNMENT_TYPE_OPEN), new TypeToken<List<Consignment>>() {
            }.getType());
            DBHelper dbHelper = RiderApplication.getDbHelper();
            // Clearing first means the table holds only the latest fetch; each batch is stored
            // under its type, which loadDataFromDB filters on.
            dbHelper.flushAllPrepareDRSConsignments();
            dbHelper.insertAllPrepareDRSConsignments(preAssigned, Const.PREPARE_DRS_CONSIGNMENT_TYPE_PRE_ASSIGNED);
            dbHelper.insertAllPrepareDRSConsignments(open, Const.PREPARE_DRS_CONSIGNMENT_TYPE_OPEN);
            // The flag and time are written only after both inserts; an exception earlier leaves
            // the previous values.
            RiderUtils.getSharedPrefEditor(activity).putBoolean(Const.PREPARE_DRS_SCREEN_SYNC, true)
                    .putLong(Const.PREPARE_DRS_SCREEN_SYNC_TIME, System.currentTimeMillis()).apply();
            // The table is updated even if the screen has gone; the lists are reloaded only while
            // it is visible.
            if (getActivity() != null && isVisible()) {
                loadDataFromDB();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        if (!Const.GET_ALL_CONSIGNMENTS_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(activity);
        if (getActivity() != null && isVisible()) {
            RiderUtils.showSnackbar(rlPrepareDRSFullLayout, getString(R.string.generic_error_msg), Snackbar.LENGTH_LONG);
            // Falls back to the stored copy. Before any successful fetch that may be empty, which
            // shows the empty view.
            loadDataFromDB();
        }
    }

    /**
     * The stored consignments whose time slot is open now, and when they were fetched.
     */
    private void loadDataFromDB() {
        DBHelper dbHelper = RiderApplication.getDbHelper();
        // The two queries differ only in the type constant inside the where clause.
        preAssignedConsignments = dbHelper.getAllPrepareDRSConsignmentsForCurrentTime(
                "where consignment_type = '" + Const.PREPARE_DRS_CONSIGNMENT_TYPE_PRE_ASSIGNED + "'");
        openConsignments = dbHelper.getAllPrepareDRSConsignmentsForCurrentTime(
                "where consignment_type = '" + Const.PREPARE_DRS_CONSIGNMENT_TYPE_OPEN + "'");
        long syncTime = RiderUtils.getSharedPrefs(activity).getLong(Const.PREPARE_DRS_SCREEN_SYNC_TIME, 0);
        // A stored time of 0 means never synced and leaves the label blank; otherwise it shows the
        // day, the short month and the 12-hour time with AM/PM.
        tvPrepareDRSLastSync.setText(syncTime == 0 ? "" : getString(R.string.prepare_drs_last_sync,
                RiderUtils.formatDate(new Date(syncTime), "dd MMM, hh:mm a")));
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        // The empty view shows only when both lists are empty.
        boolean empty = preAssignedConsignments.isEmpty() && openConsignments.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvPrepareDRSScreen.setVisibility(empty ? View.GONE : View.VISIBLE);
        // A new adapter is built each time over the current lists.
        adapter = createAdapter();
        rvPrepareDRSScreen.setLayoutManager(new LinearLayoutManager(activity));
        rvPrepareDRSScreen.setAdapter(adapter);
        setCount();
    }

    /**
     * Without pre-assigned consignments the open ones are shown as a plain list.
     */
    RecyclerView.Adapter createAdapter() {
        if (preAssignedConsignments.isEmpty()) {
            return new GeneralConsignmentAdapter(this, openConsignments, true, false);
        }
        return new PrepareDRSSectionedAdapter(activity, this, preAssignedConsignments, openConsignments);
    }

    public void setCount() {
        // Recomputed from the flags, so it stays right however they changed; the total is the sum
        // of both list sizes.
        int marked = selectedConsignments().size();
        tvPrepareDRSHeaderUpperMarkCount.setText(getString(R.string.prepare_drs_marked_count, marked));
        tvPrepareDRSHeaderUpperTotalCount.setText(getString(R.string.prepare_drs_total_count, preAssignedConsignments.size() + openConsignments.size()));
    }

    /**
     * Pre-assigned consignments come first, then open ones, each in list order.
     */
    ArrayList<Consignment> selectedConsignments() {
        ArrayList<Consignment> selected = new ArrayList<>();
        for (Consignment consignment : preAssignedConsignments) {
            if (consignment.getTaskIsChecked()) {
                selected.add(consignment);
            }
        }
        for (Consignment consignment : openConsignments) {
            if (consignment.getTaskIsChecked()) {
                selected.add(consignment);
            }
        }
        return selected;
    }

    /**
     * Both timestamps are set to now even when unselecting.
     */
    public void selectAllPreassigned(boolean selectAll) {
        for (Consignment consignment : preAssignedConsignments) {
            consignment.setTaskIsChecked(selectAll);
            consignment.setScan_time(RiderUtils.getCurrentTimestamp());
            consignment.setSelection_time(RiderUtils.getCurrentTimestampLong());
        }
        adapter.notifyDataSetChanged();
        setCount();
    }

    /**
     * Scan: the lists go to the main landing, where ScanFragment marks and adds to them.
     */
    @OnClick(R.id.ll_prepare_drs_scan)
    public void onClick() {
        // The cast requires MainLandingActivity as host; the scanner reads and changes both lists
        // there.
        MainLandingActivity mainLandingActivity = (MainLandingActivity) activity;
        mainLandingActivity.updatePreAssignedConsignments(preAssignedConsignments);
        mainLandingActivity.updateOpenConsignments(openConsignments);
        ScanFragment scanFragment = ScanFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("SCAN_TYPE", Const.PREPARE_DRS_BULK_SCAN);
        // The scanner learns from takesTimeSlot whether to ask for a time slot.
        bundle.putBoolean(Const.TAKE_TIME_SLOT, takesTimeSlot());
        scanFragment.setArguments(bundle);
        activity.switchFragment(activity.getSupportFragmentManager(), scanFragment, getString(R.string.fragment_scan), "ADD");
    }

    /**
     * Hook for the scanner argument; false here.
     */
    boolean takesTimeSlot() {
        return false;
    }

    /**
     * Back from the scanner: the lists as ScanFragment left them.
     */
    @Subscribe
    public void onSetCountEvent(SetCountEvent event) {
        // Ignored once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        MainLandingActivity mainLandingActivity = (MainLandingActivity) activity;
        // New ArrayLists keep the activity's list objects separate from this fragment's, while the
        // Consignment objects inside are shared.
        preAssignedConsignments = new ArrayList<>(mainLandingActivity.getUpdatedPreAssignedConsignments());
        openConsignments = new ArrayList<>(mainLandingActivity.getUpdatedOpenConsignments());
        setUpRecyclerView();
    }

    @OnClick(R.id.ll_prepare_drs_lower_done)
    public void onDoneClicked() {
        ArrayList<Consignment> selected = selectedConsignments();
        // With nothing chosen, a snackbar asks for a selection and nothing opens.
        if (selected.isEmpty()) {
            RiderUtils.showSnackbar(rlPrepareDRSFullLayout, getString(R.string.prepare_drs_select_consignments), Snackbar.LENGTH_SHORT);
            return;
        }
        Bundle bundle = new Bundle();
        // The chosen consignments go to the next fragment as a serializable list under
        // SELECTED_LIST_TAG.
        bundle.putSerializable(Const.SELECTED_LIST_TAG, selected);
        bundle.putString("title_text", getString(R.string.prepare_drs_screen_title));
        activity.switchFragment(activity.getSupportFragmentManager(), editConsignmentsFragment(bundle), getString(R.string.fragment_edit_consignment), "ADD");
    }

    /**
     * Hook that builds the fragment opened after Done, with the given bundle as its arguments.
     */
    RiderFragment editConsignmentsFragment(Bundle bundle) {
        EditConsignmentsFragment fragment = EditConsignmentsFragment.newInstance();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String onBackPressed() {
        // Only the visible instance removes itself and hides the container; otherwise it returns
        // an empty string.
        if (isVisible()) {
            removeSelf(activity, this);
            ((MainLandingActivity) activity).toggleFragmentContainerOff();
            return getString(R.string.prepare_drs_screen_title);
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        // Unregistered before unbinding, so no late event reaches views that are no longer bound.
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
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Prepare DRS", getClass().getSimpleName());
        }
    }
}
