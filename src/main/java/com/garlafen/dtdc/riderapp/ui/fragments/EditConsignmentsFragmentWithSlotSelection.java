/*
 * Shows a list of selected consignments, handed in through the fragment arguments, and commits
 * them to the local database when the button is pressed. The list is sorted by selection time, and
 * the title text picks the button label, the analytics events, the file-write event type and the
 * snackbar message. On the button, every consignment's time slot is checked. If all pass, a
 * background thread writes consignment rows and then one acceptance transaction per consignment,
 * and the UI thread then posts a sticky sync event and a file-write event and returns to the task
 * list. If any fails, an alert clears the list and goes back. The fragment is registered on
 * EventBus from onAttach to onDestroy, and its Retrofit handlers act only on the
 * POST_ALL_SELECTED_CONSIGNMENTS tag.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.GeneralConsignmentWithSlotSelectionAdapterTwo;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.DBDataSync;
import com.garlafen.dtdc.riderapp.events.FileWriteEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.models.PostConsignmentResponseDRS;
import com.garlafen.dtdc.riderapp.models.PrepareDRSPostResponseModel;
import com.garlafen.dtdc.riderapp.models.SnackBarAction;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

@Instrumented
public class EditConsignmentsFragmentWithSlotSelection extends RiderFragment {
    /**
     * These views are bound twice, in onCreateView and again in onViewCreated. Only the second
     * binding's Unbinder is kept and released in onDestroyView.
     */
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
     * Comes from the "selected_list" argument and is sorted in place. The same reference goes to
     * the adapter. It is mutated by the button (time slots), by the DB writes (checked flag,
     * transaction id) and is cleared by the alert and by onDestroy.
     */
    private ArrayList<Consignment> listOfConsignmentsAdded;
    private GeneralConsignmentWithSlotSelectionAdapterTwo generalConsignmentAdapter;
    private Unbinder unbinder;

    /**
     * Shared scratch buffer for log lines, emptied with setLength(0) after each use. It is used
     * from the background thread as well as the UI thread.
     */
    StringBuilder logStringBuilder = new StringBuilder();
    /**
     * Read from the "title_text" argument. It is compared case-insensitively with the prepare-DRS
     * and add-consignment screen titles to pick labels, events and messages.
     */
    String titleText;

    /**
     * Set only when the attaching context is a RiderActivity; otherwise it stays null. The
     * adapter, the layout manager, the loader calls and runOnUiThread all use it.
     */
    private RiderActivity activity;
    /**
     * Assigned in onCreateView and used by addSingleTransaction. moveAllConsignmentsToTable
     * fetches its own local helper instead.
     */
    private DBHelper dbHelper;

    /**
     * No arguments are set here, but onViewCreated reads "selected_list" and "title_text" from
     * getArguments. The caller must attach that Bundle, or the exception is caught there and the
     * list stays unpopulated.
     */
    public static EditConsignmentsFragmentWithSlotSelection newInstance() {
        EditConsignmentsFragmentWithSlotSelection fragment = new EditConsignmentsFragmentWithSlotSelection();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                this.activity = (RiderActivity) context;
            }
            // Registration is paired with the unregister in onDestroy. EventBus throws if the same
            // subscriber registers twice; that case is caught and logged here.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_edit_consignment_list, container, false);
        try {
            ButterKnife.bind(this, rootView);
            // Cached for addSingleTransaction, which runs later on the background thread.
            dbHelper = RiderApplication.getDbHelper();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            unbinder = ButterKnife.bind(this, view);
            // The unchecked cast requires the argument to be stored as an ArrayList of
            // Consignment.
            listOfConsignmentsAdded = (ArrayList<Consignment>) getArguments().getSerializable("selected_list");

            // Sorts ascending by selection time. For example, times 1500 and 1200 compare as 300,
            // which is positive, so the 1200 entry comes first.
            Collections.sort(listOfConsignmentsAdded, new Comparator<Consignment>() {
                public int compare(Consignment o1, Consignment o2) {
                    return (int)(o1.getSelection_time() - o2.getSelection_time());
                }
            });
            // This must be read before setUpRecyclerView, which uses titleText to choose the
            // button label.
            titleText = getArguments().getString("title_text");

            setUpRecyclerView();
            initializeToolbar();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The label and back views are looked up inside the bound toolbar. A back click goes through
     * onBackPressed, which removes the fragment only while it is visible.
     */
    private void initializeToolbar() {
        try {
            TextView tvToolbarLabel = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout ivToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);
            tvToolbarLabel.setText(titleText);

            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    private void setUpRecyclerView() {
        try {
            // The list reference is shared with the adapter, so clearing the list changes what the
            // adapter holds.
            generalConsignmentAdapter = new GeneralConsignmentWithSlotSelectionAdapterTwo(activity, listOfConsignmentsAdded, false, true);
            rvEditConsignmentScreen.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvEditConsignmentScreen.setLayoutManager(linearLayoutManager);

            rvEditConsignmentScreen.setAdapter(generalConsignmentAdapter);
            // The header count is the list size at setup time and is not refreshed afterwards.
            tvConsignmentHeaderUpperCount.setText(String.valueOf(listOfConsignmentsAdded.size()));

            // The prepare-DRS title and any unrecognised title both get the generate-DRS label;
            // only the add-consignment title gets the add label. A null title throws and is
            // caught, leaving the layout's own label.
            if (this.titleText.equalsIgnoreCase(getResources().getString(R.string.prepare_drs_screen_title))) {
                btnEditConsignmentScreen.setText(getResources().getString(R.string.generate_drs_btn_text));
            } else if (this.titleText.equalsIgnoreCase(getResources().getString(R.string.add_consignment_screen_title))) {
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
     * Builds a stripped copy of each selected consignment that carries only the reference number
     * and scan time. It returns null if anything throws.
     */
    private ArrayList<Consignment> createPostJSONModel() {
        try {
            ArrayList<Consignment> postDataList = new ArrayList<>();
            for (Consignment consignment : listOfConsignmentsAdded) {
                Consignment postDatum = new Consignment();
                postDatum.setReference_number(consignment.getReference_number());
                postDatum.setScan_time(consignment.getScan_time());
                postDataList.add(postDatum);
            }
            return postDataList;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }

    /**
     * Validation stops at the first consignment that fails. Default slots are written only when
     * all of them pass. A null list skips both loops and still proceeds to addDataToDB.
     */
    @OnClick(R.id.btn_edit_consignment_screen)
    public void onClick() {

        try {
            boolean shouldExecute = true;

            if (this.listOfConsignmentsAdded != null) {
                for (int i=0; i<this.listOfConsignmentsAdded.size(); i++ ) {
                    if (!RiderUtils.validateConsignmentTimeSlot(this.listOfConsignmentsAdded.get(i))) {
                        shouldExecute = false;
                        break;
                    }
                }

                // Example: with three consignments where the second fails, the first loop breaks
                // at index 1, no slot is overwritten, and the alert path runs.
                if (shouldExecute) {
                    for (Consignment consignment : this.listOfConsignmentsAdded) {
                        consignment.setTime_slot_start(RiderUtils.getDefaultStartTime());
                        consignment.setTime_slot_end(RiderUtils.getDefaultEndTime());
                    }
                }
            }

            if (shouldExecute)
                addDataToDB();
            else {
                // Choosing OK empties the shared list before leaving, so nothing from this
                // selection stays in the adapter.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getResources().getString(R.string.time_slot_alert_title));
                builder.setMessage(getResources().getString(R.string.time_slot_alert_message));

                builder.setNeutralButton(getString(R.string.alert_button_pos_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listOfConsignmentsAdded.clear();
                        onBackPressed();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // log generate_drs event
        Bundle generateDRSBundle = new Bundle();
        // This analytics event is logged after the try block on every path, including the alert
        // path.
        generateDRSBundle.putString("generate_drs", "generate drs");
        ((RiderActivity)getActivity()).eventLog("generate_drs", generateDRSBundle);
    }

    /**
     * Wraps the whole list in a BulkArray and posts a FileWriteEvent with the cached GPS location
     * and the current timestamp. The type is "accepted" for the prepare-DRS title and
     * "add_consignment" for the add title. Any other title posts nothing.
     */
    private void pushEvents() {

        try {
            String accessTime = RiderUtils.getCurrentTimestamp();
            FileWriteEvent event = null;

            BulkArray bulkArray = new BulkArray();
            bulkArray.setConsignments(listOfConsignmentsAdded);

            if (titleText.equalsIgnoreCase(getResources().getString(R.string.prepare_drs_screen_title))) {

                // log event for prepare drs done
                Bundle prepareDRSDoneBundle = new Bundle();
                prepareDRSDoneBundle.putString("prepare_drs_done", "prepare prs done");
                ((RiderActivity)getActivity()).eventLog("accept_prs", prepareDRSDoneBundle);

                event = new FileWriteEvent("accepted", bulkArray, "", GPSTrackerService.getCurrentCachedLocation(getContext()), accessTime, null);

            } else if (titleText.equalsIgnoreCase(getResources().getString(R.string.add_consignment_screen_title))) {

                // log event for add consignment done
                Bundle addConsignmentDoneBundle = new Bundle();
                addConsignmentDoneBundle.putString("add_consignment_done", "add consignment done");
                ((RiderActivity)getActivity()).eventLog("add_consignment_done_event", addConsignmentDoneBundle);

                event = new FileWriteEvent("add_consignment", bulkArray, "", GPSTrackerService.getCurrentCachedLocation(getContext()), accessTime, null);
            }

            if (event != null) {
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Consignment rows are written before transactions, both on the background thread. Only then
     * does the UI thread remove the loader, post the sync event, push the file event and navigate.
     * As a result, anything reacting to those events finds both tables already written.
     */
    private void addDataToDB() {
        try {
            Log.d("hello", "adding data to DB");

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs before moveAllTransactionsToTable, so consignment metadata is
                    // serialized before addSingleTransaction stamps transaction ids onto the
                    // consignments.
                    moveAllConsignmentsToTable();
                    moveAllTransactionsToTable();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RiderUtils.removeLoader(activity);
                            triggerDataSyncEvent();
                            pushEvents();
                            moveToTaskList();
                        }
                    });

                }
            });

            // The loader is shown before the thread starts, so it already exists when the
            // background work's UI-thread callback removes it.
            RiderUtils.showLoader(activity);
            thread.start();

        } catch (Exception e) {
            // Removes the loader if building or starting the thread throws, so it does not stay on
            // screen.
            RiderUtils.removeLoader(activity);
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void triggerDataSyncEvent() {
        DBDataSync syncEvent = new DBDataSync();
        // A sticky post means EventBus keeps this event and also delivers it to subscribers that
        // register later.
        EventBus.getDefault().postSticky(syncEvent);
    }

    /**
     * For each consignment, this clears the checked flag and builds an "incomplete" row from its
     * JSON, selection time and priority. References not yet in the task table are queued, and
     * existing ones are reset in place. Queued rows are inserted after the loop, each in its own
     * try, so one failed insert does not block the rest.
     */
    private void moveAllConsignmentsToTable() {
        Log.d("hello", "move consignments called");
        DBHelper dbHelper = RiderApplication.getDbHelper();
        try {
            ArrayList<ConsignmentDB> consignmentDBListForUpdate = new ArrayList<>();
            for (int i = 0; i < listOfConsignmentsAdded.size(); i++) {
                Consignment consignmentFromList = listOfConsignmentsAdded.get(i);
                // Cleared before convertToJSONObject so the stored metadata records the
                // consignment as unchecked.
                consignmentFromList.setTaskIsChecked(false);

                ConsignmentDB targetConsignment = new ConsignmentDB();

                targetConsignment.setReferenceNumber(consignmentFromList.getReference_number());
                targetConsignment.setStatus("incomplete");
                targetConsignment.setMetaData(RiderUtils.convertToJSONObject(consignmentFromList));
                targetConsignment.setSelection_time(consignmentFromList.getSelection_time());

                // A null or zero priority leaves priorityPos at ConsignmentDB's default instead of
                // storing 0.
                if (consignmentFromList.getPriority() != null && consignmentFromList.getPriority() != 0)
                    targetConsignment.setPriorityPos(consignmentFromList.getPriority());
                targetConsignment.setDefaultPos(0);

                //Prepare DRS insertion code
                boolean isConsignmentDuplicateInTaskList = dbHelper.consignmentExistsReferenceNumber(targetConsignment.getReferenceNumber());
                if (!isConsignmentDuplicateInTaskList) {
                    consignmentDBListForUpdate.add(targetConsignment);
                } else {
                    // escape quotes so the reference number stays a literal in the where clause
                    String escapedReferenceNumber = targetConsignment.getReferenceNumber() == null ? null
                            : targetConsignment.getReferenceNumber().replace("'", "''");
                    ArrayList<ConsignmentDB> listFromTaskList = dbHelper.getAllConsignments("where reference_number =  '" + escapedReferenceNumber + "'");
                    // If the lookup returns no rows, nothing is updated, but the delete below
                    // still runs.
                    if (null != listFromTaskList && listFromTaskList.size() > 0) {
                        ConsignmentDB consignment = listFromTaskList.get(0);
                        Consignment fetchedConsignmentFromTaskList = RiderUtils.convertMetadataToTaskListDataObject(consignment.getMetaData());
                        fetchedConsignmentFromTaskList.setIs_retained(false);

                        // The status is captured before it is overwritten, so the success check
                        // below uses the stored value. For example, a stored "success" row is left
                        // untouched, while a "pending" row is updated to incomplete with this
                        // screen's priority.
                        String storedStatus = fetchedConsignmentFromTaskList.getStatus();
                        fetchedConsignmentFromTaskList.setStatus("incomplete");

                        // This keeps the task-list row's own selection time rather than the one
                        // from this screen.
                        fetchedConsignmentFromTaskList.setSelection_time(fetchedConsignmentFromTaskList.getSelection_time());

                        if (fetchedConsignmentFromTaskList.getAttempt_count() != null) {
                            // A non-numeric attempt count throws here. The outer catch then stops
                            // the loop, so the remaining consignments and all queued inserts are
                            // skipped.
                            int attemptCount = Integer.parseInt(fetchedConsignmentFromTaskList.getAttempt_count());
                            String newAttemptCount = String.valueOf(attemptCount);
                            fetchedConsignmentFromTaskList.setAttempt_count(newAttemptCount);
                        }

                        JsonObject newAttemptCountMetadata = RiderUtils.convertToJSONObject(fetchedConsignmentFromTaskList);
                        if (!"success".equalsIgnoreCase(storedStatus))
                            dbHelper.updateConsignment(targetConsignment.getReferenceNumber(), "incomplete", newAttemptCountMetadata, null, null, consignmentFromList.getPriority(), null);
                    }
                }

                //delete from all table
                dbHelper.deleteConsignmentFromAllConsignmentsTable(consignmentFromList.getReference_number(), null);
            }

            if (consignmentDBListForUpdate.size() > 0) {
                for (ConsignmentDB consignment : consignmentDBListForUpdate) {
                    try {
                        dbHelper.insertConsignment(consignment.getReferenceNumber(), consignment.getStatus(), consignment.getMetaData(), 0, consignment.getPriorityPos(), consignment.getSelection_time());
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

    private void moveAllTransactionsToTable() {
        // Logs how many consignments are about to get transactions.
        logStringBuilder.append("move all transactions to table called ").append(listOfConsignmentsAdded.size());
        Log.e("txnlog", logStringBuilder.toString());
        logStringBuilder.setLength(0);

        try {
            // Passing the loop index as pos gives each consignment in the batch a distinct
            // timestamp input for its transaction id. addSingleTransaction catches its own errors,
            // so one failure does not stop the loop.
            for (int i = 0; i < listOfConsignmentsAdded.size(); i++) {
                Consignment consignment = listOfConsignmentsAdded.get(i);
                addSingleTransaction(consignment, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. It does nothing when
     * the fragment is detached or hidden. On an "OK" status it writes consignment rows and then
     * handles each response item by index. Otherwise, or if anything throws, it writes
     * transactions for the whole list.
     */
    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent successEvent) {

        Response response = null;
        String TAG = null;

        try {

            if (getActivity() == null || !isVisible())
                return;

            response = successEvent.getResponse();

            TAG = successEvent.getTag();

            // Events carrying any other tag are ignored. A null tag throws and reaches the catch,
            // which writes transactions for every consignment.
            if(!TAG.equalsIgnoreCase("POST_ALL_SELECTED_CONSIGNMENTS")) {
                return;
            }

            switch (TAG) {
                case "POST_ALL_SELECTED_CONSIGNMENTS": {

                    PrepareDRSPostResponseModel postResponseModel = (PrepareDRSPostResponseModel) response.body();

                    if (null != postResponseModel.getStatus() && postResponseModel.getStatus().equalsIgnoreCase("OK")) {
                        moveAllConsignmentsToTable();
                        ArrayList<PostConsignmentResponseDRS> postDataList = postResponseModel.getData();
                        Gson gson = new Gson();
                        String userId = RiderUtils.getSharedPrefs(getActivity()).getString("USER_LOGIN_RIDER_ID", "");
                        String accessToken = RiderUtils.getSharedPrefs(getActivity()).getString("ACCESS_TOKEN", "");
                        long transactionTimeStamp = RiderUtils.getCurrentTimestampLong();

                        // Response item i is matched to listOfConsignmentsAdded item i, so this
                        // relies on the server returning results in the same order and count as
                        // the list.
                        for (int i = 0; i < postDataList.size(); i++) {

                            DBHelper dbHelper = RiderApplication.getDbHelper();

                            if (!postDataList.get(i).getSuccess()) {
                                if (postDataList.get(i).isShould_retry()) {
                                    // A retryable failure gets a local transaction for the
                                    // consignment at the same position. The index also offsets its
                                    // transaction id.
                                    Consignment consignment = listOfConsignmentsAdded.get(i);
                                    addSingleTransaction(consignment, i);
                                }
                            } else {
                                if (postDataList.get(i).isConsignment_data_present()) {
                                    // On success with server data, the stored row's metadata is
                                    // replaced by the server's consignment data, keeping this
                                    // screen's priority.
                                    dbHelper.updateConsignment(postDataList.get(i).getReference_number(), "incomplete", RiderUtils.convertToJSONObject(postDataList.get(i).getConsignment_data()), null, null, listOfConsignmentsAdded.get(i).getPriority(), null);
                                }
                            }
                        }

                        moveToTaskList();

                    } else {
                        // On a non-OK status, no consignment rows are written here; every
                        // consignment gets a transaction instead.
                        moveAllTransactionsToTable();
                        RiderUtils.removeLoader(activity);
                        moveToTaskList();
                    }

                    RiderUtils.removeLoader(activity);

                    break;
                }
                default:
                    RiderUtils.removeLoader(activity);
            }
        } catch (Exception e) {
            Log.d("hello", "Exception after prepare DRS");
            e.printStackTrace();
            Crashlytics.logException(e);
            // The error path still clears the loader and records transactions, so the selection is
            // kept locally.
            RiderUtils.removeLoader(activity);
            moveAllTransactionsToTable();
        }
    }

    /**
     * The loader is removed before the visibility check, so it is cleared even when the fragment
     * is hidden or detached. Only the POST_ALL_SELECTED_CONSIGNMENTS tag records transactions for
     * the whole list.
     */
    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent retrofitErrorEvent) {

        String TAG = null;

        try {

            retrofitErrorEvent.getApiError();

            TAG = retrofitErrorEvent.getTag();

            RiderUtils.removeLoader(activity);
            if (getActivity() == null || !isVisible())
                return;

            switch (TAG) {
                case "POST_ALL_SELECTED_CONSIGNMENTS": {
                    moveAllTransactionsToTable();
                    break;
                }
                default:
                    //do nothing
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Asks the landing activity to show pending transactions and then clears the fragment stack
     * with a snackbar message chosen by title. Titles other than the two known ones pass a
     * SnackBarAction with no message set.
     */
    private void moveToTaskList() {
        try {
            SnackBarAction snackBarAction = new SnackBarAction();
            ((MainLandingActivity) getActivity()).showPendingTransactions();

            if (getActivity() == null || !isVisible())
                return;

            if (this.titleText.equalsIgnoreCase(getResources().getString(R.string.prepare_drs_screen_title))) {
                snackBarAction.setMssg(getString(R.string.prepare_drs));
            } else if (this.titleText.equalsIgnoreCase(getResources().getString(R.string.add_consignment_screen_title))) {
                snackBarAction.setMssg(getString(R.string.Add_Consignments));
            }

            ((RiderActivity) getActivity()).removeAllFragments((RiderActivity) getActivity(), snackBarAction);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Clears the list shared with the adapter after unregistering from EventBus.
        listOfConsignmentsAdded.clear();
    }

    @Override
    public void onDestroyView() {
        // Releases the bindings made in onViewCreated; the earlier binding from onCreateView has
        // no Unbinder kept.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        try {
            if (isVisible()) {
                removeSelf((RiderActivity)getActivity(), this);
                return getResources().getString(R.string.fragment_edit_consignment);
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return "";
    }

    /**
     * Builds one "Acceptance_Scan" transaction for a consignment. It uses the rider id and access
     * token from shared preferences, which default to empty strings, and stores it through
     * dbHelper. The consignment itself is mutated: its checked flag is cleared and it receives the
     * new transaction id.
     */
    public void addSingleTransaction(Consignment consignment, int pos) {
        try {
            Gson gson = new Gson();
            String userId = RiderUtils.getSharedPrefs(getActivity()).getString("USER_LOGIN_RIDER_ID", "");
            String accessToken = RiderUtils.getSharedPrefs(getActivity()).getString("ACCESS_TOKEN", "");
            long transactionTimeStamp = RiderUtils.getCurrentTimestampLong();
            Transaction transaction = new Transaction();
            consignment.setTaskIsChecked(false);
            transaction.setReferenceNumber(consignment.getReference_number());
            transaction.setTransactionType("Acceptance_Scan");
            transaction.setCreatedAt(RiderUtils.getCurrentTimestamp());
            transaction.setWorkerId(userId);
            transaction.setAccessToken(accessToken);
            // Both branches pass timestamp plus pos. For example, with timestamp T, pos 0 gives T
            // and pos 2 gives T+2, so entries in one batch get distinct inputs.
            if (pos == 0) {
                transaction.setTransactionId(RiderUtils.generateTransactionHex(getActivity(), transactionTimeStamp));
            } else {
                transaction.setTransactionId(RiderUtils.generateTransactionHex(getActivity(), transactionTimeStamp + pos));
            }

            logStringBuilder.append("transaction id is ").append(transaction.getTransactionId());
            Log.e("txnlog", logStringBuilder.toString());
            logStringBuilder.setLength(0);

            // Set on the consignment before serialization, so the transaction's metadata carries
            // its own id.
            consignment.setTransaction_id(transaction.getTransactionId());

            logStringBuilder.append("transaction id is ").append(consignment.getTransaction_id());
            Log.e("txnlog", logStringBuilder.toString());
            logStringBuilder.setLength(0);

            // A Gson round trip turns the consignment into a JsonObject snapshot for the
            // transaction's metadata.
            transaction.setMetaData(gson.fromJson(gson.toJson(consignment), JsonObject.class));

            // Needs a stored rider. If getRider returns null, the exception is caught and this
            // transaction is not inserted.
            transaction.setOrgId(dbHelper.getRider(null).getOrg_id());

            dbHelper.insertTransaction(transaction);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports the screen name to the activity once the host activity exists.
        if (getActivity() != null) {
            ((RiderActivity) (getActivity())).setCurrentScreen(getActivity(), "Added Consignments", "EditConsignmentFragment");
        }
    }
}
