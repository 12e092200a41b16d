/*
 * Shows the sync status screen: once the view exists, a background thread reads transactions, POD
 * transactions and upload-ready event files through the database helper, then posts to the UI
 * thread to fill a vertical list and the header values. The header shows whether the GPS and
 * upload services report themselves alive, the last event upload time from shared preferences, and
 * how many ready event files are pending. The three lists are cached in fields and only queried
 * while null, so a rebuilt view reuses them. A back press interrupts the loader thread, and every
 * later step checks that flag before touching the database or views.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.SyncStatusRecyclerAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.models.EventFileObject;
import com.garlafen.dtdc.riderapp.models.PODTransaction;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.service.UploadDataService;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SyncStatusFragment extends RiderFragment {

    @BindView(R.id.rv_sync_status)
    RecyclerView rvSyncStatus;

    /**
     * Set in onAttach only when the context is a RiderActivity; used to post to the UI thread,
     * build the adapter and read shared preferences.
     */
    private RiderActivity activity;
    private Unbinder unbinder;

    @BindView(R.id.iv_toolbar_back)
    LinearLayout ivToolbarBack;

    @BindView(R.id.tv_toolbar_label)
    TextView tvToolbarLabel;

    @BindView(R.id.tv_no_pending_transactions)
    TextView tvNoPendingTransactions;

    @BindView(R.id.tv_sync_gps_service_value)
    TextView tvSyncGPSStatus;

    @BindView(R.id.tv_sync_upload_service_value)
    TextView tvUploadServiceValue;

    @BindView(R.id.tv_sync_last_event_value)
    TextView tvLastSyncTime;

    @BindView(R.id.tv_sync_pending_event_count_value)
    TextView tvPendingEventCount;

    private DBHelper dbHelper = null;
    /**
     * A new thread is made in each onViewCreated; its interrupt flag is the only cancel signal,
     * set by onBackPressed.
     */
    private Thread loadAllDataThread = null;

    /**
     * Null means not yet loaded; once filled, the list is not queried again for the life of this
     * fragment instance.
     */
    private ArrayList<Transaction> allTransactions = null;
    /**
     * Holds only event files marked ready for upload, so its size is the pending event count in
     * the header.
     */
    private ArrayList<EventFileObject> eventFiles = null;
    private ArrayList<PODTransaction> podTransactions = null;
    private SyncStatusRecyclerAdapter syncStatusRecyclerAdapter = null;


    public static SyncStatusFragment newInstance() {
        return new SyncStatusFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync_status, container, false);
        try {
            // Binding must come before initToolbar, which writes to a bound view; the unbinder is
            // kept for later release.
            unbinder = ButterKnife.bind(this, view);
            initToolbar();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return view;
    }

    private void initToolbar() {
        try {
            tvToolbarLabel.setText(getString(R.string.sync_status_screen_title));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                this.activity = (RiderActivity) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Database reads run on this thread to keep them off the main thread; views are updated
        // later through runOnUiThread.
        loadAllDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                startLoadingData();
            }
        });
        loadAllDataThread.start();
    }

    private void startLoadingData() {
        try {
            // Stops before any database work if the screen was already left.
            if (loadAllDataThread.isInterrupted())
                return;

            if (dbHelper == null)
                dbHelper = RiderApplication.getDbHelper();

            if (allTransactions == null) {
                // Passes null as the filter, as is also done for POD transactions below.
                allTransactions = dbHelper.getAllTransactions(null);
            }
            if (eventFiles == null) {
                //Only event files that are marked ready for upload.
                StringBuilder whereClause = new StringBuilder();
                // Builds the text "where ready_for_upload =  '1'" and hands it to the helper as
                // the filter.
                whereClause.append("where ").append("ready_for_upload").append(" =  '").append(1).append("'");
                eventFiles = dbHelper.getAllEventFileObjects(whereClause.toString());
            }
            if (podTransactions == null) {
                podTransactions = dbHelper.getAllPodTransactions(null);
            }

            // Second check after the queries, since the reads can take long enough for a back
            // press to land.
            if (loadAllDataThread.isInterrupted())
                return;

            // View updates must run on the main thread, so both loaders are posted there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again because the interrupt can arrive between posting and
                        // running.
                        if (loadAllDataThread.isInterrupted())
                            return;

                        // The list loads before the header; an exception in either is caught here,
                        // leaving the rest of the screen as it was.
                        loadTransactionsToRecyclerView();
                        loadDataToHeaderElements();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    private void loadDataToHeaderElements() {
        try {
            // The keys must match the switch cases in getServiceStatus exactly; any other text
            // falls to the inactive label.
            String serviceStatusGpsTracker = getServiceStatus("GPSTrackerService");
            String serviceStatusUploadData = getServiceStatus("UploadService");
            String dateForLastEventUpload = getLastEventTimeUpload();
            // Counts only ready event files; it plays no part in whether the list or the empty
            // message is shown.
            String pendingEvents = String.valueOf(eventFiles.size());
            tvSyncGPSStatus.setText(serviceStatusGpsTracker);
            tvUploadServiceValue.setText(serviceStatusUploadData);
            tvLastSyncTime.setText(dateForLastEventUpload);
            tvPendingEventCount.setText(pendingEvents);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getServiceStatus(String serviceName) {
        switch (serviceName) {
            case "GPSTrackerService":
                return GPSTrackerService.isAlive ? getString(R.string.service_active) : getString(R.string.service_inactive);
            case "UploadService":
                return (UploadDataService.Companion.isAlive()) ? getString(R.string.service_active) : getString(R.string.service_inactive);
            default:
                return getString(R.string.service_inactive);
        }
    }

    private void loadTransactionsToRecyclerView() {
        try {
            // The list is shown when either transaction list has entries; the empty message is
            // shown only when both are null or empty.
            if ((allTransactions != null && !allTransactions.isEmpty()) || (podTransactions != null && !podTransactions.isEmpty())) {
                tvNoPendingTransactions.setVisibility(View.GONE);
                showRecyclerView();
                Log.d("hello", "hello, show me the list");
            } else {
                rvSyncStatus.setVisibility(View.GONE);
                tvNoPendingTransactions.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRecyclerView() {
        rvSyncStatus.setVisibility(View.VISIBLE);
        // A new adapter is built on each load from the activity and both cached lists.
        syncStatusRecyclerAdapter = new SyncStatusRecyclerAdapter(activity, allTransactions, podTransactions);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSyncStatus.setLayoutManager(linearLayoutManager);
        rvSyncStatus.setAdapter(syncStatusRecyclerAdapter);
    }

    @Override
    public String onBackPressed() {
        try {
            // The interrupt only sets a flag; the loader returns at its next check rather than
            // stopping mid-query.
            if (loadAllDataThread.isAlive())
                loadAllDataThread.interrupt();

            // Only when visible is the fragment removed and its screen string returned; otherwise
            // the empty string is returned.
            if (isVisible()) {
                removeSelf(activity, this);
                ((MainLandingActivity) activity).toggleFragmentContainerOff();
                return getString(R.string.fragment_sync_status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return "";
    }

    @OnClick(R.id.iv_toolbar_back)
    public void onToolbarBackPressed() {
        // Runs the same removal as a system back press, then logs an analytics event with a
        // one-entry bundle.
        onBackPressed();

        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("toolbar_back", "toolbar back button pressed");
            ((RiderActivity) getActivity()).eventLog("toolbar_back_event", bundle);
        }
    }

    public String getLastEventTimeUpload(){
        SharedPreferences sharedPreferences = RiderUtils.getSharedPrefs(activity);
        // Defaults to 0 when nothing was stored, which formats as the epoch start, e.g.
        // "01/01/1970  |  12:00 AM" in UTC.
        Long lastEventUpload = sharedPreferences.getLong("LAST_EVENT_UPLOAD_TIME", 0);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy  |  hh:mm aa");
        // The value round-trips through a String and back to long unchanged; the date uses the
        // device's default time zone and locale.
        return format.format(new Date(Long.parseLong(String.valueOf(lastEventUpload))));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen's name and class to the activity for analytics.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Sync Status", "SyncStatusFragment");
        }
    }
}
