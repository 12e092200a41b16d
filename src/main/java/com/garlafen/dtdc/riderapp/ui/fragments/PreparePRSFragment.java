/*
 * Keeps pickup tasks in two lists, pre-assigned and open, read from a local cache, and lets the
 * rider tick and accept them. onViewCreated builds the sectioned adapter over the two list fields
 * and then reads the cache. The server fetch answers over EventBus: onRetrofitSuccess rewrites the
 * cache and reloads the lists when the fragment is visible. Accepting does the database writes on
 * a background thread. Back on the UI thread it then posts the sync, file-write and list-updated
 * events and returns to the landing screen. setCount and onAcceptClicked read the tick state from
 * the task objects held in the two lists.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.PreparePRSSectionedAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.DBDataSync;
import com.garlafen.dtdc.riderapp.events.FileWriteEvent;
import com.garlafen.dtdc.riderapp.events.PickupTaskListDataUpdated;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.SnackBarAction;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.AnalyticsConst;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

import retrofit2.Call;

/**
 * Lists the pickup tasks pre-assigned to the rider and the open ones of his hub (RiderApp/consignmentsForPRS,
 * cached in all_prepare_prs_task_table) and accepts the ticked ones: each becomes a pickuptasks row
 * and an Acceptance_Task transaction that the upload service sends to RiderApp/preparePRS.
 */
public class PreparePRSFragment extends RiderFragment {

    RelativeLayout rlPreparePRSFullLayout;
    LinearLayout llPreparePRSHeader;
    TextView tvPrepareDRSHeaderUpperMarkCount;
    TextView tvPrepareDRSHeaderUpperTotalCount;
    RecyclerView rvPreparePRSScreen;
    LinearLayout llPreparePrsLowerAccept;
    TextView tvPreparePRSLastSync;
    Toolbar toolbar;
    RelativeLayout emptyView;
    TextView tvNoDataAvailable;
    ImageView ivToolbarRefresh;
    View vPreparePrsHeaderDivider;
    View vPreparePrsLowerDivider;

    private Unbinder unbinder;
    private RiderActivity activity;
    private DBHelper dbHelper;
    /**
     * Built once in onViewCreated over the two list fields. Later loads clear and refill those
     * same list objects instead of creating new ones, then hand them to refreshAdapter.
     */
    private PreparePRSSectionedAdapter preparePRSSectionedAdapter;
    /**
     * Tasks whose pickup_type is pre-assigned or open, as last read from the cache by
     * loadTasksFromDb.
     */
    private ArrayList<PickupTask> preAssignedTasks = new ArrayList<>();
    private ArrayList<PickupTask> openTasks = new ArrayList<>();

    public static PreparePRSFragment newInstance() {
        return new PreparePRSFragment();
    }

    /**
     * Registering here pairs with the unregister in onDestroy, so network result events still
     * arrive while the view is gone. The handlers check isVisible before they reload the screen or
     * show a toast.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prepare_prs, container, false);
        try {
            unbinder = ButterKnife.bind(this, view);
            // The database helper is taken here, before onViewCreated reads the cache through it.
            // If binding throws, the error is logged and the view is still returned.
            dbHelper = RiderApplication.getDbHelper();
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
            initializeToolbar();
            // The adapter has to exist before loadTasksFromDb, which calls refreshAdapter on it.
            preparePRSSectionedAdapter = new PreparePRSSectionedAdapter(activity, this, preAssignedTasks, openTasks);
            rvPreparePRSScreen.setLayoutManager(new LinearLayoutManager(activity));
            rvPreparePRSScreen.setAdapter(preparePRSSectionedAdapter);
            loadTasksFromDb();
            // The cached list is shown until the screen has been synced once; refresh fetches again.
            if (!RiderUtils.getSharedPrefs(activity).getBoolean(Const.PREPARE_PRS_SCREEN_SYNC, false)) {
                fetchTasksFromServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void initializeToolbar() {
        try {
            TextView tvTitleText = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout ivToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);
            tvTitleText.setText(R.string.prepare_prs_screen_title);
            // The toolbar back arrow goes through the same onBackPressed as the hardware key.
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
     * Sends the request with an empty parameter map and returns at once. The loader stays up until
     * onRetrofitSuccess or onRetrofitError receives an event with GET_ALL_PICKUPTASKS_TAG and
     * removes it.
     */
    private void fetchTasksFromServer() {
        RiderUtils.showLoader(activity);
        Call<JsonObject> call = RiderApplication.riderService.getConsignmentsForPRS(HeaderGenerator.createHeaderMap(activity), new HashMap<String, String>());
        RetrofitNetworkCalls.makeRetrofitCall(activity, call, Const.GET_ALL_PICKUPTASKS_TAG, null, null);
    }

    /**
     * Reads each section from the cache with its own pickup_type filter. When both sections come
     * back empty, the empty view replaces the list and the accept bar. Before the first sync, the
     * last-sync line shows an empty time, the default of the preference.
     */
    private void loadTasksFromDb() {
        preAssignedTasks.clear();
        preAssignedTasks.addAll(dbHelper.getAllPreparePRSTasksForCurrentTime("where pickup_type = '" + Const.PREPARE_DRS_CONSIGNMENT_TYPE_PRE_ASSIGNED + "'"));
        openTasks.clear();
        openTasks.addAll(dbHelper.getAllPreparePRSTasksForCurrentTime("where pickup_type = '" + Const.PREPARE_DRS_CONSIGNMENT_TYPE_OPEN + "'"));
        preparePRSSectionedAdapter.refreshAdapter(preAssignedTasks, openTasks);
        boolean isEmpty = preAssignedTasks.isEmpty() && openTasks.isEmpty();
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rvPreparePRSScreen.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        llPreparePrsLowerAccept.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        String lastSync = RiderUtils.getSharedPrefs(activity).getString(Const.PREPARE_PRS_SCREEN_SYNC_TIME, "");
        tvPreparePRSLastSync.setText(getString(R.string.prepare_prs_last_sync, lastSync));
        setCount();
    }

    /**
     * Counts the ticked tasks across both sections. The total is the two sizes added: 3
     * pre-assigned and 5 open show 8 even when none is ticked.
     */
    public void setCount() {
        int marked = 0;
        for (PickupTask task : preAssignedTasks) {
            if (task.getTaskIsChecked()) marked++;
        }
        for (PickupTask task : openTasks) {
            if (task.getTaskIsChecked()) marked++;
        }
        tvPrepareDRSHeaderUpperMarkCount.setText(getString(R.string.prepare_prs_marked_count, marked));
        tvPrepareDRSHeaderUpperTotalCount.setText(getString(R.string.prepare_prs_total_count, preAssignedTasks.size() + openTasks.size()));
    }

    /**
     * Ticks or unticks every pre-assigned task and leaves open tasks alone. Acceptance and
     * selection times are stamped even when unticking. The selection time set here is what
     * acceptTasks stores when it inserts a new pickup.
     */
    public void selectAllPreassigned(boolean isChecked) {
        for (PickupTask task : preAssignedTasks) {
            task.setTaskIsChecked(isChecked);
            task.setAcceptance_time(RiderUtils.getCurrentTimestamp());
            task.setSelection_time(RiderUtils.getCurrentTimestampLong());
        }
        preparePRSSectionedAdapter.notifyDataSetChanged();
        setCount();
    }

    public void onRefresh() {
        fetchTasksFromServer();
    }

    public void onAcceptClicked() {
        // Gathers ticked tasks, pre-assigned first and then open, and stops with a toast when none
        // is ticked.
        final List<PickupTask> selectedTasks = new ArrayList<>();
        for (PickupTask task : preAssignedTasks) {
            if (task.getTaskIsChecked()) selectedTasks.add(task);
        }
        for (PickupTask task : openTasks) {
            if (task.getTaskIsChecked()) selectedTasks.add(task);
        }
        if (selectedTasks.isEmpty()) {
            Toast.makeText(activity, R.string.prepare_prs_select_task, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        // Analytics receive the number of tasks being accepted.
        bundle.putInt(AnalyticsConst.PREPARE_PRS_ACCEPT, selectedTasks.size());
        activity.eventLog(AnalyticsConst.PREPARE_PRS_ACCEPT_EVENT, bundle);
        RiderUtils.showLoader(activity);
        // The database writes run off the UI thread. Hiding the loader, posting the events and
        // leaving the screen are all posted back with runOnUiThread after acceptTasks returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                acceptTasks(selectedTasks);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RiderUtils.removeLoader(activity);
                        // The sticky DBDataSync is posted after every row is written. A subscriber
                        // that registers later still receives it.
                        EventBus.getDefault().postSticky(new DBDataSync());
                        // The file-write event carries the same task objects, which acceptTasks
                        // has already unticked and marked incomplete.
                        pushFileWriteEvent(selectedTasks);
                        EventBus.getDefault().post(new PickupTaskListDataUpdated());
                        moveToLanding();
                    }
                });
            }
        }).start();
    }

    /**
     * Stores each task as a pending pickup with its Acceptance_Task transaction, ids one apart from
     * one timestamp so a batch never repeats one.
     */
    private void acceptTasks(List<PickupTask> selectedTasks) {
        // Rider id and access token are read once for the whole batch and default to empty strings
        // when they are not stored.
        String workerId = RiderUtils.getSharedPrefs(activity).getString("USER_LOGIN_RIDER_ID", "");
        String accessToken = RiderUtils.getSharedPrefs(activity).getString("ACCESS_TOKEN", "");
        long now = RiderUtils.getCurrentTimestampLong();
        // Each task has its own try, so a task that throws is logged and skipped while the rest
        // are still stored.
        for (int i = 0; i < selectedTasks.size(); i++) {
            PickupTask task = selectedTasks.get(i);
            try {
                task.setTaskIsChecked(false);
                task.setTask_status("incomplete");
                task.setRiderId(workerId);
                Transaction transaction = new Transaction();
                transaction.setReferenceNumber(task.getId());
                transaction.setTransactionType(Const.TRANSACTION_ACCEPTANCE_TASK);
                transaction.setCreatedAt(RiderUtils.getCurrentTimestamp());
                transaction.setWorkerId(workerId);
                transaction.setAccessToken(accessToken);
                // With now = 1000 and three tasks, the hexes come from 1000, 1001 and 1002. The
                // task keeps the same id, so its pickup row and its transaction carry one value.
                transaction.setTransactionId(RiderUtils.generateTransactionHex(activity, now + i));
                task.setTransaction_id(transaction.getTransactionId());
                // The metadata is built after unticking, the incomplete status, the rider id and
                // the transaction id are set, so the stored JSON holds all of them.
                JsonObject metaData = RiderUtils.convertPickupToJSONObject(task);
                transaction.setMetaData(metaData);
                transaction.setOrgId(dbHelper.getRider(null).getOrg_id());
                // A task already in pickuptasks is only updated to incomplete with the new
                // metadata. A new one is inserted with its selection time and an ADM flag of 1 or
                // 0.
                if (dbHelper.pickuptaskExistsTaskId(task.getId())) {
                    dbHelper.updatePickupTask(task.getId(), "incomplete", metaData, null, null, null, null, null, null);
                } else {
                    dbHelper.insertPickupTask(task.getTask_reference_number(), task.getId(), "incomplete", metaData, 0,
                            null, task.getSelection_time(), null, task.isADM() ? 1 : 0, null);
                }
                dbHelper.insertTransaction(transaction);
                // Runs last, so a task whose earlier writes threw is not deleted from this table.
                dbHelper.deletePickuptaskFromAllPickupTasksTable(task.getId(), null);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    private void pushFileWriteEvent(List<PickupTask> selectedTasks) {
        // The accepted tasks are wrapped in one bulk with a random UUID and posted as a
        // pickup_accepted record, together with the location GPSTrackerService last cached.
        BulkPickupArray bulkPickupArray = new BulkPickupArray();
        bulkPickupArray.setPickupTaskList(selectedTasks);
        bulkPickupArray.setBulk_id(UUID.randomUUID().toString());
        EventBus.getDefault().post(new FileWriteEvent("pickup_accepted", null, "",
                GPSTrackerService.getCurrentCachedLocation(activity), RiderUtils.getCurrentTimestamp(), bulkPickupArray));
    }

    private void moveToLanding() {
        // The host must be a MainLandingActivity. On any other host the cast throws and is logged,
        // and the fragments stay where they are.
        try {
            ((MainLandingActivity) activity).showPendingTransactions();
            SnackBarAction snackBarAction = new SnackBarAction();
            snackBarAction.setMssg(getString(R.string.prepare_prs_screen_title));
            activity.removeAllFragments(activity, snackBarAction);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Every subscriber receives every success event, so results for other tags are ignored before
     * the loader is touched.
     */
    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        if (!Const.GET_ALL_PICKUPTASKS_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(activity);
        try {
            // Expects data.pre_assigned and data.open arrays. If one is missing it throws here,
            // before the flush, so the old cache is kept.
            JsonObject data = ((JsonObject) event.getResponse().body()).getAsJsonObject("data");
            List<PickupTask> preAssigned = RiderUtils.convertMetadataToPreparePRSPickupTaskListDataObject(new JSONArray(data.getAsJsonArray("pre_assigned").toString()));
            List<PickupTask> open = RiderUtils.convertMetadataToPreparePRSPickupTaskListDataObject(new JSONArray(data.getAsJsonArray("open").toString()));
            // The cache is emptied and fully rewritten. The sync flag stored next stops
            // onViewCreated from fetching automatically after the first good response.
            dbHelper.flushAllPreparePRSPickupTasks();
            dbHelper.insertAllPreparePRSTasks(preAssigned, Const.PREPARE_DRS_CONSIGNMENT_TYPE_PRE_ASSIGNED);
            dbHelper.insertAllPreparePRSTasks(open, Const.PREPARE_DRS_CONSIGNMENT_TYPE_OPEN);
            // The stored time is the text loadTasksFromDb shows in the last-sync line.
            RiderUtils.getSharedPrefEditor(activity).putBoolean(Const.PREPARE_PRS_SCREEN_SYNC, true)
                    .putString(Const.PREPARE_PRS_SCREEN_SYNC_TIME, RiderUtils.epochToIST(RiderUtils.getCurrentTimestampLong())).apply();
            // The database is refilled even while the view is gone. Only the screen reload waits
            // for a visible fragment.
            if (getActivity() != null && isVisible()) {
                loadTasksFromDb();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * For this tag the loader is always hidden. The server's message is shown only while visible
     * and when the event carries an ApiError.
     */
    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        if (!Const.GET_ALL_PICKUPTASKS_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(activity);
        if (getActivity() != null && isVisible() && event.getApiError() != null) {
            Toast.makeText(activity, event.getApiError().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the view bindings. The bus stays registered until onDestroy.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles back only while visible. It removes itself, switches the landing container off and
     * returns this screen's tag; otherwise it returns "", meaning not handled. The host must be a
     * MainLandingActivity.
     */
    @Override
    public String onBackPressed() {
        try {
            if (isVisible()) {
                removeSelf(activity, this);
                ((MainLandingActivity) activity).toggleFragmentContainerOff();
                return getString(R.string.fragment_prepare_prs_tag);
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
        // The screen name and class are reported only once the activity exists.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Prepare PRS", "PreparePRSFragment");
        }
    }
}
