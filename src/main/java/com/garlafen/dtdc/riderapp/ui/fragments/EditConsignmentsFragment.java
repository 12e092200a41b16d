/*
 * Shows the consignments the rider picked, sorted by selection time, and commits them as accepted
 * work when the button is pressed. The click handler checks each consignment's time slot. It can
 * then ask the server whether any scanned numbers are restricted to another hub, and either warns
 * the rider or writes consignments and Acceptance_Scan transactions to the database on a
 * background thread. When writing finishes, the UI thread posts a sticky sync event and a
 * file-write event, then returns to the task list. Network replies arrive through EventBus
 * subscriptions filtered by tag, so the fragment registers in onAttach and unregisters in
 * onDestroy.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.GeneralConsignmentAdapterTwo;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.DBDataSync;
import com.garlafen.dtdc.riderapp.events.FileWriteEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.models.HubRestrictionResponse;
import com.garlafen.dtdc.riderapp.models.PostConsignmentResponseDRS;
import com.garlafen.dtdc.riderapp.models.PrepareDRSPostResponseModel;
import com.garlafen.dtdc.riderapp.models.SnackBarAction;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Expects the arguments "selected_list" (a serializable ArrayList of Consignment) and
 * "title_text". newInstance sets neither, so the caller has to supply them with setArguments
 * before the view is created.
 */
@Instrumented
public class EditConsignmentsFragment extends RiderFragment {
    @BindView(R.id.rv_edit_consignment_screen)
    RecyclerView rvEditConsignmentScreen;
    @BindView(R.id.btn_edit_consignment_screen)
    Button btnEditConsignmentScreen;
    @BindView(R.id.tv_consignment_header_upper_count)
    TextView tvConsignmentHeaderUpperCount;
    @BindView(R.id.rl_edit_consignments_parent_layout)
    RelativeLayout rlEditConsignmentsParentLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Compared case-insensitively against the prepare-DRS and add-consignment screen titles. Any
     * other value gets the generate-DRS button text but no file-write event and no snack bar
     * message.
     */
    String titleText;
    private Unbinder unbinder;
    private GeneralConsignmentAdapterTwo generalConsignmentAdapter;
    /**
     * The same list instance is sorted in place, handed to the adapter, read on the database
     * thread, and cleared by the time-slot dialog and by onDestroy. Clearing it therefore also
     * empties the adapter's data.
     */
    private ArrayList<Consignment> listOfConsignmentsAdded;
    private DBHelper dbHelper;
    private RiderActivity activity;
    /**
     * Reused scratch buffer for log lines; each use ends with setLength(0) so the next message
     * starts empty.
     */
    StringBuffer logStringBuffer = new StringBuffer();
    /**
     * Set by onClick and read later by checkAndAddDataToDb, possibly only after the
     * hub-restriction reply arrives.
     */
    private boolean inTimeSlot;
    /**
     * Filled with reference numbers in onClick and sent as the body of the hub-restriction
     * request.
     */
    private List<String> listOfScannedCnNos;

    public static EditConsignmentsFragment newInstance() {
        EditConsignmentsFragment fragment = new EditConsignmentsFragment();
        return fragment;
    }

    /**
     * Registers with EventBus here, before any view exists, so the subscribers check visibility
     * before touching the UI. The activity field is set only when the context is a RiderActivity;
     * otherwise it stays null for every later call that uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                this.activity = (RiderActivity) context;
            }
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * dbHelper is fetched from the application here and is later used by addSingleTransaction. The
     * views are bound again in onViewCreated, where the Unbinder is kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_consignment_list, container, false);
        try {
            ButterKnife.bind(this, view);
            dbHelper = RiderApplication.getDbHelper();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            unbinder = ButterKnife.bind(this, view);
            // The cast assumes the argument is an ArrayList. If it is absent, the sort below
            // throws, the catch logs it, and the list and toolbar are never set up.
            listOfConsignmentsAdded =  (ArrayList<Consignment>) getArguments().getSerializable("selected_list");
            listOfScannedCnNos=new ArrayList<>();
            // Sorts ascending by selection time using the difference of the two times cast to int.
            // For example, times 500 and 200 give 300, which is positive, so the item picked at
            // 200 comes first.
            Collections.sort(listOfConsignmentsAdded, new Comparator<Consignment>() {
                @Override
                public int compare(Consignment consignment, Consignment t1) {
                    return (int) (consignment.getSelection_time() - t1.getSelection_time());
                }
            });
            // Must be read before setUpRecyclerView and initializeToolbar, both of which use the
            // title.
            titleText = getArguments().getString("title_text");
            setUpRecyclerView();
            initializeToolbar();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The custom back area in the toolbar routes to onBackPressed, which removes the fragment only
     * while it is visible.
     */
    private void initializeToolbar() {
        try {
            TextView tvTitleText = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout ivToolbarBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
            tvTitleText.setText(titleText);
            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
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
     * The header count is the list size at setup time and is not refreshed afterwards. The button
     * label depends only on the title; the fallback branch reuses the generate-DRS text.
     */
    private void setUpRecyclerView() {
        try {
            generalConsignmentAdapter = new GeneralConsignmentAdapterTwo(activity, listOfConsignmentsAdded, false, true);
            rvEditConsignmentScreen.setHasFixedSize(true);
            LinearLayoutManager llManager = new LinearLayoutManager(activity);
            llManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvEditConsignmentScreen.setLayoutManager(llManager);
            rvEditConsignmentScreen.setAdapter(generalConsignmentAdapter);
            tvConsignmentHeaderUpperCount.setText(String.valueOf(listOfConsignmentsAdded.size()));
            if (titleText.equalsIgnoreCase(getResources().getString(R.string.prepare_drs_screen_title))) {
                btnEditConsignmentScreen.setText(getResources().getString(R.string.generate_drs_btn_text));
            } else if (titleText.equalsIgnoreCase(getResources().getString(R.string.add_consignment_screen_title))) {
                btnEditConsignmentScreen.setText(getResources().getString(R.string.add_consignments_btn_text));
            } else {
                btnEditConsignmentScreen.setText(getResources().getString(R.string.generate_drs_btn_text));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Time-slot validation and the optional hub check both run before anything is stored. Writing
     * to the database happens either here, through checkAndAddDataToDb, or later in the
     * RESTRICTED_CONSIGNMENTS_TAG success handler.
     */
    @OnClick(R.id.btn_edit_consignment_screen)
    public void onClick() {
        try {
            // Starts true, and the first consignment that fails validation flips it to false.
            inTimeSlot = true;
            if (listOfConsignmentsAdded != null) {
                for (Consignment consignment : listOfConsignmentsAdded) {
                    // The reference number is added before the slot check, and the loop stops at
                    // the first failure. With consignments A, B and C where B is out of its slot,
                    // only A and B are collected and inTimeSlot ends false.
                    listOfScannedCnNos.add(consignment.getReference_number());
                    if (!RiderUtils.validateConsignmentTimeSlot(consignment)) {
                        inTimeSlot = false;
                        break;
                    }
                }
                // Default slot start and end times are written onto every consignment only when
                // all of them passed validation.
                if (inTimeSlot) {
                    for (Consignment consignment : listOfConsignmentsAdded) {
                        consignment.setTime_slot_start(RiderUtils.getDefaultStartTime());
                        consignment.setTime_slot_end(RiderUtils.getDefaultEndTime());
                    }
                }
            }
            SharedPreferences prefs = RiderUtils.getSharedPrefs(activity);
            // With the preference absent or false, the server round trip is skipped and the local
            // path runs at once.
            if (prefs.getBoolean("RESTRICT_DRS_SCAN_TO_SAME_HUB",
                    false)) {
                RiderUtils.showLoader(activity);
                Call<HubRestrictionResponse> call =
                        RiderApplication.riderService.getRestrictedConsignments(HeaderGenerator.createHeaderMap(activity),
                                listOfScannedCnNos);
                // The result comes back asynchronously as a RetrofitSuccessEvent or
                // RetrofitErrorEvent tagged "RESTRICTED_CONSIGNMENTS_TAG". The loader shown above
                // is removed in those handlers.
                RetrofitNetworkCalls.makeRetrofitCall(activity, call,
                        "RESTRICTED_CONSIGNMENTS_TAG", null, null);
            } else {
                checkAndAddDataToDb();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Sits outside the try block, so the analytics event is logged on every click, whichever
        // branch ran and even after an exception.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("generate_drs", "generate drs");
            ((RiderActivity) getActivity()).eventLog("generate_drs", bundle);
        }
    }

    /**
     * Reached from onClick and from the hub-restriction success handler when no consignment
     * failed. If any slot was invalid, nothing is written: pressing OK clears the list and leaves
     * the screen.
     */
    private void checkAndAddDataToDb() {
        if (inTimeSlot) {
            addDataToDB();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle(getResources().getString(R.string.time_slot_alert_title));
            alertDialog.setMessage(getResources().getString(R.string.time_slot_alert_message));
            alertDialog.setNeutralButton(getString(R.string.alert_button_pos_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listOfConsignmentsAdded.clear();
                    onBackPressed();
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    /**
     * Emits a FileWriteEvent with action "accepted" for the prepare-DRS title, or
     * "add_consignment" for the add-consignment title. The payload is the whole list, the cached
     * GPS location and a timestamp taken at the start; any other title posts nothing.
     */
    private void pushEvents() {
        try {
            String timeStamp = RiderUtils.getCurrentTimestamp();
            FileWriteEvent fileWriteEvent = null;
            BulkArray bulkArray = new BulkArray();
            bulkArray.setConsignments(listOfConsignmentsAdded);
            if (titleText.equalsIgnoreCase(getResources().getString(R.string.prepare_drs_screen_title))) {
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("prepare_drs_done", "prepare prs done");
                    ((RiderActivity) getActivity()).eventLog("accept_prs", bundle);
                }
                fileWriteEvent = new FileWriteEvent(
                        "accepted", bulkArray, "",
                        GPSTrackerService.getCurrentCachedLocation(getContext()), timeStamp, null);
            } else if (titleText.equalsIgnoreCase(getResources().getString(R.string.add_consignment_screen_title))) {
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("add_consignment_done", "add consignment done");
                    ((RiderActivity) getActivity()).eventLog("add_consignment_done_event", bundle);
                }
                fileWriteEvent = new FileWriteEvent(
                        "add_consignment", bulkArray, "",
                        GPSTrackerService.getCurrentCachedLocation(getContext()), timeStamp, null);
            }
            if (fileWriteEvent != null) {
                EventBus.getDefault().post(fileWriteEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Consignments are written before transactions on a worker thread. The UI steps are then
     * posted back to the main thread, because views, dialogs and fragment transactions must not be
     * touched from the worker.
     */
    private void addDataToDB() {
        try {
            Log.d("hello", "adding data to DB");
            Thread dbThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    moveAllConsignmentsToTable();
                    moveAllTransactionsToTable();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RiderUtils.removeLoader(activity);
                            // Order on the UI thread: announce the database change, queue the file
                            // write, then navigate away. Navigation comes last, so the list is
                            // still intact when pushEvents reads it.
                            triggerDataSyncEvent();
                            pushEvents();
                            moveToTaskList();
                        }
                    });
                }
            });
            // The loader is shown on the calling thread before the worker starts, so the
            // removeLoader posted from the worker cannot run ahead of it.
            RiderUtils.showLoader(activity);
            dbThread.start();
        } catch (Exception e) {
            RiderUtils.removeLoader(activity);
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Posted as sticky so that a subscriber registering after this screen closes still receives
     * the latest DBDataSync.
     */
    private void triggerDataSyncEvent() {
        DBDataSync dbDataSync = new DBDataSync();
        EventBus.getDefault().postSticky(dbDataSync);
    }

    /**
     * For each selected consignment, one of two things happens. A new reference number is queued
     * for insertion after the loop with status "incomplete". A reference number already stored has
     * its stored metadata reloaded, its retained flag cleared and its status reset to
     * "incomplete"; it is rewritten unless the stored status was "success". Every consignment is
     * then removed from the all-consignments table.
     */
    private void moveAllConsignmentsToTable() {
        Log.d("hello", "move consignments called");
        DBHelper db = RiderApplication.getDbHelper();
        try {
            ArrayList<ConsignmentDB> sortedConsignmentsDb = new ArrayList<>();
            ConsignmentDB consignmentDB;
            for (int i = 0; i < listOfConsignmentsAdded.size(); i++) {
                Consignment consignment = listOfConsignmentsAdded.get(i);
                consignment.setTaskIsChecked(false);
                consignmentDB = new ConsignmentDB();
                consignmentDB.setReferenceNumber(consignment.getReference_number());
                consignmentDB.setStatus("incomplete");
                JsonObject basicStringJson = RiderUtils.convertToJSONObject(consignment);
                consignmentDB.setMetaData(basicStringJson);
                consignmentDB.setSelection_time(consignment.getSelection_time());
                // A null or zero priority leaves priorityPos as ConsignmentDB initialises it.
                if (consignment.getPriority() != null && consignment.getPriority() != 0) {
                    consignmentDB.setPriorityPos(consignment.getPriority());
                }
                consignmentDB.setDefaultPos(0);
                boolean isExists = db.consignmentExistsReferenceNumber(consignmentDB.getReferenceNumber());
                if (!isExists) {
                    sortedConsignmentsDb.add(consignmentDB);
                } else {
                    // escape single quotes so the reference number cannot break out of the SQL literal
                    String referenceNumber = consignmentDB.getReferenceNumber();
                    String escapedReferenceNumber = referenceNumber == null ? null : referenceNumber.replace("'", "''");
                    ArrayList<ConsignmentDB> alteredConsignmentDb = db.getAllConsignments("where " + "reference_number" + " = " + " '" + escapedReferenceNumber + "'");
                    if (alteredConsignmentDb != null && alteredConsignmentDb.size() > 0) {
                        // Only the first matching row is used if several share the reference
                        // number.
                        Consignment consignmentTemp = RiderUtils.convertMetadataToTaskListDataObject(alteredConsignmentDb.get(0).getMetaData());
                        consignmentTemp.setIs_retained(false);
                        // Captured before the status is overwritten, so the success check below
                        // sees the stored value. For example, a stored "success" consignment is
                        // not updated, though it is still deleted below.
                        String storedStatus = consignmentTemp.getStatus();
                        consignmentTemp.setStatus("incomplete");
                        consignmentTemp.setSelection_time(consignmentTemp.getSelection_time());
                        // The count goes through Integer.parseInt. A non-numeric value throws into
                        // the outer catch, which skips the remaining consignments and the insert
                        // pass.
                        if (consignmentTemp.getAttempt_count() != null)
                            consignmentTemp.setAttempt_count(String.valueOf(Integer.parseInt(consignmentTemp.getAttempt_count())));
                        JsonObject updatedConsignmentDB = RiderUtils.convertToJSONObject(consignmentTemp);
                        // The update writes the stored row's metadata, not the freshly selected
                        // item, but uses the selected item's priority.
                        if (!"success".equalsIgnoreCase(storedStatus))
                            db.updateConsignment(consignmentDB.getReferenceNumber(), "incomplete",
                                    updatedConsignmentDB, null, null, consignment.getPriority(), null);
                    }
                }
                // Runs for both new and existing consignments, after the existence check and any
                // update.
                db.deleteConsignmentFromAllConsignmentsTable(consignment.getReference_number(), null);
            }

            // Each insert has its own try, so one failed row does not stop the rest. The default
            // position is passed as a literal 0 rather than read from the object.
            if (sortedConsignmentsDb.size() > 0) {
                for (ConsignmentDB consignmentDb : sortedConsignmentsDb) {
                    try {
                        db.insertConsignment(consignmentDb.getReferenceNumber(),
                                consignmentDb.getStatus(),
                                consignmentDb.getMetaData(), 0,
                                consignmentDb.getPriorityPos(), consignmentDb.getSelection_time());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Passes the list index to addSingleTransaction, which uses it to offset the timestamp behind
     * each transaction id.
     */
    private void moveAllTransactionsToTable() {
        logStringBuffer.append("move all transactions to table called ").append(listOfConsignmentsAdded.size());
        Log.e("rishabh", logStringBuffer.toString());
        logStringBuffer.setLength(0);
        try {
            for (int i = 0; i < listOfConsignmentsAdded.size(); i++) {
                addSingleTransaction(listOfConsignmentsAdded.get(i), i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Success events are broadcast app-wide, so replies for other screens, or arriving while this
     * one is hidden, are dropped before any cast.
     */
    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        try {
            if (getActivity() == null || !isVisible()) {
                return;
            }
            Response response = event.getResponse();
            String tag = event.getTag();
            if (!tag.equalsIgnoreCase("POST_ALL_SELECTED_CONSIGNMENTS")
                    && !tag.equalsIgnoreCase("RESTRICTED_CONSIGNMENTS_TAG")) {
                return;
            }
            switch (tag) {
                case "POST_ALL_SELECTED_CONSIGNMENTS":
                    PrepareDRSPostResponseModel prepareDPSPostResponseModel = (PrepareDRSPostResponseModel) response.body();
                    // A null or non-OK status stores only transactions, not consignments, then
                    // navigates to the task list.
                    if (prepareDPSPostResponseModel.getStatus() == null || !prepareDPSPostResponseModel.getStatus().equalsIgnoreCase("OK")) {
                        moveAllTransactionsToTable();
                        RiderUtils.removeLoader(activity);
                        moveToTaskList();
                    } else {
                        moveAllConsignmentsToTable();
                        ArrayList<PostConsignmentResponseDRS> successConsignments = prepareDPSPostResponseModel.getData();
                        // Response entries are matched to listOfConsignmentsAdded by position. For
                        // example, if data[2] has success false and should_retry true, a
                        // transaction is created for the third selected consignment with iteration
                        // 2. Successful entries that carry consignment data overwrite the stored
                        // metadata.
                        for (int i = 0; i < successConsignments.size(); i++) {
                            DBHelper dbHelper = RiderApplication.getDbHelper();
                            if (!successConsignments.get(i).getSuccess()) {
                                if (successConsignments.get(i).isShould_retry()) {
                                    addSingleTransaction(listOfConsignmentsAdded.get(i), i);
                                }
                            } else {
                                if (successConsignments.get(i).isConsignment_data_present()) {
                                    dbHelper.updateConsignment(successConsignments.get(i).getReference_number(), "incomplete",
                                            RiderUtils.convertToJSONObject(successConsignments.get(i).getConsignment_data()), null, null,
                                            listOfConsignmentsAdded.get(i).getPriority(), null);
                                }
                            }
                        }
                        moveToTaskList();
                    }
                    // Runs after both branches, so the loader is cleared even after navigation.
                    RiderUtils.removeLoader(activity);
                    break;
                case "RESTRICTED_CONSIGNMENTS_TAG":
                    HubRestrictionResponse hubRestrictionResponse = (HubRestrictionResponse) response.body();
                    RiderUtils.removeLoader(activity);
                    if (hubRestrictionResponse != null) {
                        // An empty failed list continues to the time-slot decision. Otherwise the
                        // dialog lists the rejected numbers, each followed by a space, and nothing
                        // is stored, leaving the rider on this screen.
                        if (hubRestrictionResponse.getFailedConsignments().isEmpty()) {
                            checkAndAddDataToDb();
                        } else {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                            alertDialog.setTitle(R.string.warning);
                            StringBuilder cns = new StringBuilder();
                            for (String consignment: hubRestrictionResponse.getFailedConsignments()) {
                                cns.append(consignment);
                                cns.append(" ");
                            }
                            alertDialog.setMessage(getString(R.string.restrict_hub_scan_dialog) +
                                    cns.toString());
                            alertDialog.setNeutralButton(getString(R.string.alert_button_pos_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = alertDialog.create();
                            alert.show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.toast_error,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    RiderUtils.removeLoader(activity);
            }
        } catch (Exception e) {
            // Any exception while handling a success reply still results in transaction rows being
            // stored for every selected consignment.
            Log.d("hello", "Exception after prepare DRS");
            e.printStackTrace();
            Crashlytics.logException(e);
            RiderUtils.removeLoader(activity);
            moveAllTransactionsToTable();
        }
    }

    /**
     * The loader is removed before the visibility check, so it is dismissed even when this screen
     * is hidden. Only errors tagged "RESTRICTED_CONSIGNMENTS_TAG" pass the filter, and they are
     * shown as a toast with the API error message.
     */
    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        try {
            com.garlafen.dtdc.riderapp.models.Error error = event.getApiError();
            String errorTag = event.getTag();
            RiderUtils.removeLoader(activity);
            if (getActivity() == null || !isVisible()) {
                return;
            }
            if (!errorTag.equalsIgnoreCase("RESTRICTED_CONSIGNMENTS_TAG")) {
                return;
            }
            switch (errorTag) {
                case "POST_ALL_SELECTED_CONSIGNMENTS":
                    moveAllTransactionsToTable();
                    break;
                case "RESTRICTED_CONSIGNMENTS_TAG":
                    RiderUtils.removeLoader(activity);
                    Toast.makeText(activity, error.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * showPendingTransactions is called before the visibility check, so it runs even when the
     * fragment is hidden. removeAllFragments receives a snack bar message chosen by title, or an
     * empty SnackBarAction for any other title.
     */
    private void moveToTaskList() {
        try {
            SnackBarAction snackBarAction = new SnackBarAction();
            ((MainLandingActivity) getActivity()).showPendingTransactions();
            if (getActivity() != null && isVisible()) {
                if (titleText.equalsIgnoreCase(getResources().getString(R.string.prepare_drs_screen_title))) {
                    snackBarAction.setMssg(getString(R.string.prepare_drs));
                } else if (titleText.equalsIgnoreCase(getResources().getString(R.string.add_consignment_screen_title))) {
                    snackBarAction.setMssg(getString(R.string.Add_Consignments));
                }
                ((RiderActivity) getActivity()).removeAllFragments((RiderActivity) getActivity(), snackBarAction);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Unregistering first stops further event delivery. Clearing the list also empties the
     * adapter's data, since the adapter holds the same instance.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        listOfConsignmentsAdded.clear();
    }

    /**
     * Releases the view bindings kept by onViewCreated; the null check covers the case where
     * onViewCreated failed before binding.
     */
    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Returns the fragment's tag string after removing itself, or an empty string when the
     * fragment is not visible or removal throws.
     */
    @Override
    public String onBackPressed() {
        try {
            if (isVisible()) {
                removeSelf((RiderActivity) getActivity(), this);
                String tag = getResources().getString(R.string.fragment_edit_consignment);
                return tag;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return "";
    }

    /**
     * Builds an Acceptance_Scan transaction for one consignment and stores it. The rider id and
     * access token come from shared preferences, defaulting to empty strings. It runs on the
     * worker thread from addDataToDB and on the UI thread from the success handlers.
     */
    public void addSingleTransaction(Consignment consignmentItem, int iteration) {
        try {
            Gson gson = new Gson();
            String workerId = RiderUtils.getSharedPrefs(getActivity()).getString("USER_LOGIN_RIDER_ID", "");
            String accessToken = RiderUtils.getSharedPrefs(getActivity()).getString("ACCESS_TOKEN", "");

            long nowAsPerDeviceTimeZone = RiderUtils.getCurrentTimestampLong();
            Transaction transaction = new Transaction();
            // Both changes to the consignment, taskIsChecked false here and the transaction id
            // below, happen before serialisation, so the stored metadata contains them.
            consignmentItem.setTaskIsChecked(false);
            transaction.setReferenceNumber(consignmentItem.getReference_number());
            transaction.setTransactionType("Acceptance_Scan");
            transaction.setCreatedAt(RiderUtils.getCurrentTimestamp());
            transaction.setWorkerId(workerId);
            transaction.setAccessToken(accessToken);
            // Both branches pass the device timestamp plus the index, since index 0 adds nothing.
            // With now = 1000 and three consignments, generateTransactionHex receives 1000, 1001
            // and 1002.
            if (iteration == 0) {
                transaction.setTransactionId(RiderUtils.generateTransactionHex(getActivity(), nowAsPerDeviceTimeZone));
            } else {
                transaction.setTransactionId(RiderUtils.generateTransactionHex(getActivity(), nowAsPerDeviceTimeZone + iteration));
            }
            logStringBuffer.append("transaction id is ").append(transaction.getTransactionId());
            Log.e("rishabh", logStringBuffer.toString());
            logStringBuffer.setLength(0);
            consignmentItem.setTransaction_id(transaction.getTransactionId());
            logStringBuffer.append("transaction id is ").append(consignmentItem.getTransaction_id());
            Log.e("rishabh", logStringBuffer.toString());
            logStringBuffer.setLength(0);
            String json=gson.toJson(consignmentItem);
            // Converts the consignment to a JsonObject through a JSON string, using the
            // instrumented Gson call.
            JsonObject jsonObject= GsonInstrumentation.fromJson(gson,json,JsonObject.class);
            transaction.setMetaData(jsonObject);
            // The org id is read from the stored rider row, passed null as its argument.
            transaction.setOrgId(dbHelper.getRider(null).getOrg_id());
            dbHelper.insertTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Reports this screen to analytics once the host activity exists, using the names "Added
     * Consignments" and "EditConsignmentFragment".
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity)getActivity()).setCurrentScreen(getActivity(), "Added Consignments", "EditConsignmentFragment");
        }
    }
}
