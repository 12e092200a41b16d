/*
 * Shows the consignments the server lists for outstation delivery and posts the checked ones back
 * as reached at the hub. The fragment registers with EventBus for the life of its view; Retrofit
 * results come back as success or error events, filtered by this screen's two tags. A fetch
 * replaces the model and resets count. A successful post queues a CSV write event for the marked
 * consignments and closes every fragment with a snackbar giving the server's success count.
 * Scanning hands the model to MainLandingActivity and ScanFragment, and
 * OutstationScanCompleteEvent brings back the updated model and count. count is changed both here
 * and by the adapter, so it must match the ticked flags.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.OutstationAdapter;
import com.garlafen.dtdc.riderapp.events.FileWriteEvent;
import com.garlafen.dtdc.riderapp.events.OutstationScanCompleteEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.OutstationDRSModel;
import com.garlafen.dtdc.riderapp.models.SnackBarAction;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Outstation DRS: the consignments the rider carries to another hub. He ticks or scans the ones
 * that arrived, and done marks them reached at the hub on the server.
 */
public class OutstationDRSFragment extends RiderFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_check_box)
    RelativeLayout rlCheckBox;
    @BindView(R.id.rv_outstation_drs_screen)
    RecyclerView rvOutstationDrsScreen;
    @BindView(R.id.rl_emptyView)
    RelativeLayout emptyView;
    @BindView(R.id.tv_nodata)
    TextView tvNoDataAvailable;
    @BindView(R.id.ll_outstation_drs_scan)
    LinearLayout llOutstationDrsScan;
    @BindView(R.id.ll_outstation_drs_lower_done)
    LinearLayout llOutstationDrsLowerDone;
    @BindView(R.id.rl_prepare_drs_full_layout)
    RelativeLayout rlPrepareDrsFullLayout;
    @BindView(R.id.tv_select_all_count)
    TextView tvSelectAllCount;
    @BindView(R.id.in_outstation_drs_heading)
    LinearLayout llOutstationDrsHeader;
    @BindView(R.id.cb_select_all)
    AppCompatCheckBox cbSelectAll;

    /**
     * How many consignments are ticked; OutstationAdapter moves it by one per tap.
     */
    public int count = 0;
    private RiderActivity activity;
    private Unbinder unbinder;
    /**
     * Replaced as a whole after a fetch or a scan; setUpRecyclerView builds a new adapter over
     * whatever it holds.
     */
    private OutstationDRSModel outstationDRSModel = new OutstationDRSModel();
    private OutstationAdapter outstationAdapter;
    /**
     * The consignments sent in the latest post. The success handler builds the CSV event from it,
     * so it must stay unchanged until the response arrives.
     */
    private ArrayList<Consignment> markedConsignments = new ArrayList<>();

    public static OutstationDRSFragment newInstance() {
        return new OutstationDRSFragment();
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
        View view = inflater.inflate(R.layout.fragment_outstation_drs, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered on each view creation and unregistered in onDestroyView; EventBus throws if
        // an object registers twice, so the two must stay paired.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_label)).setText(R.string.outstation_drs_title);
        toolbar.findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts from an empty list, so the screen shows the empty view and "0 of 0" while the
        // fetch runs.
        outstationDRSModel.setData(new ArrayList<Consignment>());
        setUpRecyclerView();
        RiderUtils.showLoader(activity);
        // The reply comes back through onRetrofitSuccess or onRetrofitError under the GET tag.
        RetrofitNetworkCalls.makeRetrofitCall(activity, RiderApplication.riderService.getConsignmentsForOutstation(HeaderGenerator.createHeaderMap(activity),
                new HashMap<String, String>()), Const.GET_ALL_OUTSTATION_CONSIGNMENTS_TAG, null, null);
    }

    private void setUpRecyclerView() {
        // An empty list also hides the select-all row.
        boolean empty = outstationDRSModel.getData().isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        rlCheckBox.setVisibility(empty ? View.GONE : View.VISIBLE);
        outstationAdapter = new OutstationAdapter(this, outstationDRSModel, true, false);
        rvOutstationDrsScreen.setLayoutManager(new LinearLayoutManager(activity));
        rvOutstationDrsScreen.setAdapter(outstationAdapter);
        setCount();
    }

    public void setCount() {
        // The box is ticked only when every item is counted and there is at least one: 3 of 3
        // ticks it, while 0 of 0 and 2 of 3 do not.
        tvSelectAllCount.setText(getString(R.string.outstation_selected_count, count, outstationDRSModel.getData().size()));
        cbSelectAll.setChecked(count > 0 && count == outstationDRSModel.getData().size());
    }

    @OnClick({R.id.ll_outstation_drs_scan, R.id.ll_outstation_drs_lower_done, R.id.in_outstation_drs_heading})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.in_outstation_drs_heading:
                    // The header toggles from the box's current state: if checked, it unticks
                    // everything; otherwise it ticks everything. Each consignment's scan_time is
                    // reset to now in both cases.
                    boolean selectAll = !cbSelectAll.isChecked();
                    for (Consignment consignment : outstationDRSModel.getData()) {
                        consignment.setTaskIsChecked(selectAll);
                        consignment.setScan_time(RiderUtils.getCurrentTimestamp());
                    }
                    // The count is set directly, not counted, which matches the flags just
                    // written.
                    count = selectAll ? outstationDRSModel.getData().size() : 0;
                    outstationAdapter.notifyDataSetChanged();
                    setCount();
                    break;
                case R.id.ll_outstation_drs_scan:
                    ((MainLandingActivity) activity).updateOutstationDRSModel(outstationDRSModel);
                    ScanFragment scanFragment = ScanFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("SCAN_TYPE", Const.OUTSTATION_DRS_BULK_SCAN);
                    // The current count goes to the scanner so it can carry on from it.
                    bundle.putInt("SCAN_COUNT", count);
                    scanFragment.setArguments(bundle);
                    activity.switchFragment(activity.getSupportFragmentManager(), scanFragment, getString(R.string.fragment_scan), "ADD");
                    break;
                case R.id.ll_outstation_drs_lower_done:
                    markReachedHub();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void markReachedHub() {
        // A fresh list each time, so marks from an earlier attempt don't carry over.
        markedConsignments = new ArrayList<>();
        JsonArray consignments = new JsonArray();
        for (Consignment consignment : outstationDRSModel.getData()) {
            if (consignment.getTaskIsChecked()) {
                markedConsignments.add(consignment);
                JsonObject item = new JsonObject();
                item.addProperty("reference_number", consignment.getReference_number());
                item.addProperty("scan_time", consignment.getScan_time());
                consignments.add(item);
            }
        }
        // With nothing checked, no request is made and a snackbar asks for a selection.
        if (markedConsignments.isEmpty()) {
            RiderUtils.showSnackbar(rlPrepareDrsFullLayout, getString(R.string.prepare_drs_select_consignments), Snackbar.LENGTH_SHORT);
            return;
        }
        JsonObject body = new JsonObject();
        // The body has the shape {"consignments":[{"reference_number":..., "scan_time":...}]}.
        body.add("consignments", consignments);
        RiderUtils.showLoader(activity);
        RetrofitNetworkCalls.makeRetrofitCall(activity, RiderApplication.riderService.markAsReachedHub(HeaderGenerator.createHeaderMap(activity), body),
                Const.POST_OUTSTATION_CONSIGNMENTS_TAG, null, null);
    }

    @Subscribe
    public void onOutstationScanComplete(OutstationScanCompleteEvent event) {
        // Events that arrive after the fragment is detached are ignored.
        if (getActivity() == null) {
            return;
        }
        // The model is taken back from the activity, and the count comes from the event rather
        // than from the ticked flags.
        outstationDRSModel = ((MainLandingActivity) activity).getUpdatedOutstationDRSModel();
        count = event.getCount();
        setUpRecyclerView();
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        String tag = event.getTag();
        // Every screen's network calls share one event bus, so only this screen's two tags are
        // handled.
        if (!tag.equals(Const.GET_ALL_OUTSTATION_CONSIGNMENTS_TAG) && !tag.equals(Const.POST_OUTSTATION_CONSIGNMENTS_TAG)) {
            return;
        }
        RiderUtils.removeLoader(activity);
        try {
            // A body of a different shape throws, and the catch logs it; the loader has already
            // been removed.
            JsonObject body = (JsonObject) event.getResponse().body();
            if (tag.equals(Const.GET_ALL_OUTSTATION_CONSIGNMENTS_TAG)) {
                ArrayList<Consignment> consignments = new Gson().fromJson(body.get("data"), new TypeToken<ArrayList<Consignment>>() {
                }.getType());
                outstationDRSModel.setData(consignments);
                // A fresh list starts with nothing counted.
                count = 0;
                setUpRecyclerView();
            } else {
                BulkArray bulkArray = new BulkArray();
                bulkArray.setConsignments(markedConsignments);
                // The CSV event carries the consignments sent, the cached location and the current
                // time.
                EventBus.getDefault().post(new FileWriteEvent(Const.EVENT_CSV_FILE_OUTSTATION_SCAN_VALUE, bulkArray, "",
                        GPSTrackerService.getCurrentCachedLocation(activity), RiderUtils.getCurrentTimestamp(), null));
                SnackBarAction snackBarAction = new SnackBarAction();
                int reached = 0;
                // Counts the results whose "success" is true: five sent with four successes shows
                // 4. A result without that field throws, and the catch skips the closing step.
                for (JsonElement result : body.getAsJsonArray("data")) {
                    if (result.getAsJsonObject().get("success").getAsBoolean()) reached++;
                }
                snackBarAction.setMssg(getString(R.string.outstation_reached_hub_message, reached));
                // Closes all fragments and hands over the snackbar message to show.
                activity.removeAllFragments(activity, snackBarAction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        String tag = event.getTag();
        if (!tag.equals(Const.GET_ALL_OUTSTATION_CONSIGNMENTS_TAG) && !tag.equals(Const.POST_OUTSTATION_CONSIGNMENTS_TAG)) {
            return;
        }
        RiderUtils.removeLoader(activity);
        if (getActivity() != null && isVisible()) {
            // Uses the server's message when there is one, and the generic text when it is missing
            // or empty.
            String message = event.getApiError() != null ? event.getApiError().getMessage() : null;
            RiderUtils.showSnackbar(rlPrepareDrsFullLayout, RiderUtils.isEmpty(message) ? getString(R.string.generic_error_msg) : message, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public String onBackPressed() {
        // Only the visible instance closes itself and hides the activity's fragment container;
        // otherwise it returns an empty string.
        if (isVisible()) {
            removeSelf(activity, this);
            ((MainLandingActivity) activity).toggleFragmentContainerOff();
            return getString(R.string.outstation_drs_title);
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
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Outstation DRS", "OutstationDRSFragment");
        }
    }
}
