/*
 * Shows the rider's pickup tasks from the local database in a RecyclerView, with a toolbar for
 * text search, search by barcode scan, adhoc pickup entry and menu links to completed lists.
 * loadDataFromDB queries on a worker thread, then on the UI thread copies the rows into datasList
 * and either rebuilds the list through setUpDataToFragment and setUpRecyclerView or refreshes the
 * existing adapter. EventBus events trigger reloads or redraws; registration happens in
 * onCreateView and is undone in onDestroyView. The scanning flag tracks an open scanner so
 * onResume and onPause can restart or stop it, and a scan result becomes the search query.
 * onBackPressed unwinds, in order, the scanner, an open search, the sorting footer and finally the
 * fragment itself.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.otaliastudios.cameraview.CameraView;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.PickupTaskListItemAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.AdapterRefreshEvent;
import com.garlafen.dtdc.riderapp.events.OnResetPickupTask;
import com.garlafen.dtdc.riderapp.events.PickupTaskListDataUpdated;
import com.garlafen.dtdc.riderapp.interfaces.RecyclerClickListener;
import com.garlafen.dtdc.riderapp.listeners.OnPickupListChangedListener;
import com.garlafen.dtdc.riderapp.listeners.OnStartDragListener;
import com.garlafen.dtdc.riderapp.listeners.RecyclerTouchListener;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.PickupTaskDB;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.BarcodeFallbackHelper;
import com.garlafen.dtdc.riderapp.utils.FirebaseUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.SimpleItemTouchHelperCallback;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the search-text listener, the list-change listener and the drag-start listener for its
 * own adapter.
 */
public class PickupTaskListItemFragment extends RiderFragment implements SearchView.OnQueryTextListener, OnPickupListChangedListener,
        OnStartDragListener {

    /**
     * Tag for lifecycle and event-bus registration logs.
     */
    private static final String TAG = "TaskListItemFragment";
    /**
     * Looked up with findViewById in onViewCreated rather than bound, then handed to FirebaseUtils
     * together with viewFinder.
     */
    CameraView barcodeView;
    View viewFinder;
    /**
     * Reused by the worker thread in loadDataFromDB: appended, logged, then emptied with
     * setLength(0), so each log line carries one message.
     */
    StringBuffer logStringBuffer = new StringBuffer();
    /**
     * Shared builder for the SQL tail passed to getAllPickupTasks; each query branch empties it
     * before building and again after the query, so no clause leaks into the next load.
     */
    StringBuffer whereClause = new StringBuffer();

    @BindView(R.id.fl_zxing_camera_view)
    FrameLayout zxingCameraView;

    @BindView(R.id.zxing_camera_view)
    DecoratedBarcodeView zxingScanner;

    /**
     * onRequestPermissionsResult compares against this code; results with other codes go to the
     * superclass.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private BarcodeFallbackHelper barcodeFallbackHelper;

    private Unbinder unbinder;
    /**
     * Null until the first setUpRecyclerView and replaced by a new adapter on every full rebuild,
     * which is why loadDataFromDB and onQueryTextChange check it for null.
     */
    private PickupTaskListItemAdapter taskListItemAdapter;
    /**
     * Set in onAttach only when the host is a RiderActivity; otherwise it stays null.
     */
    private RiderActivity activity;
    /**
     * Chooses the query branch in loadDataFromDB and gates drag mode and the sorting step of
     * onBackPressed; onAttach sets it to "Pending Tasks".
     */
    private String mTitle;
    /**
     * Shown in the header; setCount changes it only while isBulk is false.
     */
    public int count = 0;

    @BindView(R.id.rv_task_list_item)
    RecyclerView rvTaskList;

    @BindView(R.id.iv_toolbar_sort)
    ImageView ivToolbarSort;

    @BindView(R.id.ll_task_list_item_header)
    RelativeLayout llTaskListItemHeader;

    @BindView(R.id.tv_task_list_item_header_title)
    TextView tvTaskListItemHeaderTitle;

    @BindView(R.id.tv_task_list_item_header_counts)
    TextView tvTaskListItemHeaderCounts;

    @BindView(R.id.ll_task_list_item_footer_main)
    LinearLayout llTaskListItemFooterMain;

    @BindView(R.id.ll_task_list_item_footer_cancel)
    LinearLayout llTaskListItemFooterCancel;

    @BindView(R.id.ll_task_list_item_footer_done)
    LinearLayout llTaskListItemFooterDone;

    @BindView(R.id.tv_task_list_item_footer_cancel)
    TextView tvTaskListItemFooterCancel;

    @BindView(R.id.tv_task_list_item_footer_done)
    TextView tvTaskListItemFooterDone;

    @BindView(R.id.tv_task_list_item_empty_view)
    TextView emptyTextView;

    @BindView(R.id.fl_firebase_camera_view)
    FrameLayout firebaseCameraView;

    @BindView(R.id.task_list_item_parent)
    RelativeLayout taskListParent;

    /**
     * Rows currently handed to the adapter; cleared and refilled only inside UI-thread runnables.
     */
    ArrayList<PickupTask> datasList = new ArrayList<>();
    /**
     * Copy of datasList taken in setUpDataToFragment before any sort; setCount reads its size for
     * the header.
     */
    ArrayList<PickupTask> completeDataList = new ArrayList<>();
    /**
     * Task ids are added across loads without clearing; the contains check keeps each id once.
     */
    ArrayList<String> completeDataListString = new ArrayList<>();
    /**
     * Overwritten in onViewCreated from the "pending_current_sort" preference and passed to the
     * adapter; the value "pending_custom_sort" turns on drag-to-reorder.
     */
    private String currentSorting = "pending_default_sort";
    /**
     * loadDataFromDB resets this to false; switchToNormalScreenMode reloads in place only while it
     * is true.
     */
    private boolean hasTaskListRefreshed = false;
    /**
     * Kept so the attached drag helper can be detached before the next one replaces it.
     */
    private ItemTouchHelper touchHelper;

    /**
     * Takes no arguments; all setup comes from the lifecycle methods below.
     */
    public static PickupTaskListItemFragment newInstance() {
        return new PickupTaskListItemFragment();
    }


    /**
     * Caches the host activity, shows the loader and sets the titles and bulk flag before any view
     * exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                this.activity = (RiderActivity) context;
            }

            // The loader stays up until the full-rebuild path of loadDataFromDB calls removeLoader
            // on the UI thread.
            RiderUtils.showLoader(activity);
            mTitle = "Pending Tasks";
            // Read here so onViewCreated can pass it to initializeToolbar.
            toolbarTitle = getResources().getString(R.string.pending_task_title);
            isBulk = false;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, binds views, enables the options menu and registers on EventBus at
        // most once.
        final View view = inflater.inflate(R.layout.activity_pickup_task_list_item, container, false);
        try {
            ButterKnife.bind(this, view);
            setHasOptionsMenu(true);
            // EventBus throws if the same subscriber registers twice, so registration is skipped
            // when it is already in place.
            if (EventBus.getDefault().isRegistered(this)) {
                Log.e(TAG, "already registered event bus for " + this);
            } else {
                EventBus.getDefault().register(this);
                Log.e(TAG, "registering event bus for " + this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure is logged and the inflated view is still returned, so the fragment shows
            // even if binding failed.
            Crashlytics.logException(e);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            // Order matters: the scanners are set up before the toolbar, whose scan button calls
            // loadScanner, and the sort preference is read before loadDataFromDB, whose worker and
            // adapter use currentSorting.
            super.onViewCreated(view, savedInstanceState);
            // Views are bound a second time here; only this Unbinder is kept and released in
            // onDestroyView.
            unbinder = ButterKnife.bind(this, view);
            barcodeView = view.findViewById(R.id.barcode_scanner);
            viewFinder = view.findViewById(R.id.view_finder);

            FirebaseUtils firebaseUtils = new FirebaseUtils(this, barcodeView, viewFinder);
            // Passes the PICKUP constant and both camera containers to the helper, which then
            // receives the zxing view, the Firebase helper and the CameraView.
            barcodeFallbackHelper = new BarcodeFallbackHelper(PICKUP, zxingCameraView, firebaseCameraView);
            barcodeFallbackHelper.setUpScanners(zxingScanner, firebaseUtils, barcodeView);

            initializeToolbar(toolbarTitle);
            currentSorting = RiderUtils.getSharedPrefs(activity).getString("pending_current_sort", "pending_default_sort");
            loadDataFromDB(true);
            // Each new view resets the "is_back_presssed" preference to false; apply writes it
            // asynchronously.
            RiderUtils.getSharedPrefEditor(RiderApplication.context).putBoolean("is_back_presssed", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private TextView tvToolbarTitle;
    private LinearLayout ivToolbarBack;
    private SearchView searchView;
    private String toolbarTitle;
    private ImageView ivToolbarSearchByScan;

    /**
     * Fetches the toolbar's child views and wires the adhoc button, menu, search toggling, scan
     * button and back button.
     */
    private void initializeToolbar(String toolbarTitle) {
        try {
            tvToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_label);
            ivToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);
            searchView = toolbar.findViewById(R.id.iv_toolbar_search);
            ivToolbarSearchByScan = toolbar.findViewById(R.id.iv_toolbar_search_by_scan);
            boolean isAdhocHidden = RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("hide_adhoc_pickup", false);
            // When "hide_adhoc_pickup" is true the adhoc button is left as the layout defines it;
            // otherwise "show_adm_pickup" decides, e.g. hide=false and show_adm=true gives GONE,
            // while both false gives a visible, clickable button.
            if (!isAdhocHidden) {
                boolean isADMEnabled = RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("show_adm_pickup", false);
                ImageView ivToolbarAddAdhocPickup = toolbar.findViewById(R.id.iv_toolbar_add_adhoc_pickup);
                if (isADMEnabled) {
                    ivToolbarAddAdhocPickup.setVisibility(View.GONE);
                } else {
                    ivToolbarAddAdhocPickup.setVisibility(View.VISIBLE);
                    ivToolbarAddAdhocPickup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // StateMachine picks the next screen from the pickup list screen, the
                            // self-added status and the activity's process values, and
                            // ScreenLoader opens it.
                            Screens nextScreen = StateMachine.nextScreenToLoad(Screens.PICKUP_TASK_LIST_SCREEN, Status.SELF_ADDED_PICKEDUP,
                                    activity.mDeliveryProcessValues, false);
                            ScreenLoader.loadNextScreen(activity, nextScreen);
                        }
                    });
                }
            }


            toolbar.inflateMenu(R.menu.pickup_menu);
            // Both menu entries add a completed-list fragment in "ADD" mode; every item id,
            // including unknown ones, returns true, so each click is reported as handled.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.menu_item_delivered_tasks:
                            activity.switchFragment(activity.getSupportFragmentManager(), CompletedPickupTaskFragment.newInstance(), getResources().getString(R.string.fragment_completed_task_item_tag), "ADD");
                            return true;
                        case R.id.menu_item_undelivered_tasks:
                            activity.switchFragment(activity.getSupportFragmentManager(), CompletedPickupConsignmentListFragment.newInstance(), getResources().getString(R.string.fragment_completed_consignment_item_tag), "ADD");
                            return true;
                        default:
                            return true;
                    }

                }
            });

            tvToolbarTitle.setText(toolbarTitle);
            // Search stays hidden until setUpDataToFragment finds at least two tasks.
            searchView.setVisibility(View.GONE);
            // Opening search swaps the title and back button for the scan button; onClose swaps
            // them back.
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivToolbarSearchByScan.setVisibility(View.VISIBLE);
                    tvToolbarTitle.setVisibility(View.GONE);
                    ivToolbarBack.setVisibility(View.GONE);
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    ivToolbarSearchByScan.setVisibility(View.GONE);
                    tvToolbarTitle.setVisibility(View.VISIBLE);
                    ivToolbarBack.setVisibility(View.VISIBLE);
                    // Returning false lets SearchView carry out its default close, clearing the
                    // text and collapsing.
                    return false;
                }
            });

            ivToolbarSearchByScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scanning always goes through the camera-permission check first.
                    checkForCameraPermission();
                }
            });

            searchView.setOnQueryTextListener(this);
            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar back button uses the same unwinding as the system back press.
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds the list from datasList: snapshots it for counting, records ids, optionally sorts by
     * time slot, splits reverse from normal tasks, rebuilds the RecyclerView and sets search
     * visibility.
     */
    public void setUpDataToFragment() {
        try {
            List<PickupTask> normalTasks = new ArrayList<>();
            List<PickupTask> reverseTasks = new ArrayList<>();
            completeDataList.clear();
            // The snapshot is taken before the time-slot sort, so completeDataList keeps database
            // order.
            completeDataList.addAll(datasList);
            for (PickupTask task : completeDataList) {
                if (!completeDataListString.contains(task.getId())) {
                    completeDataListString.add(task.getId());
                }
            }

            boolean isADMEnabled = RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("show_adm_pickup", false);
            if (isADMEnabled) {
                // Start times are parsed as numbers, so "900" sorts before "1030" although it
                // would come after it as text; a pair with a null start compares equal, and a
                // non-numeric start throws NumberFormatException, which the catch below logs
                // before the RecyclerView is rebuilt.
                Collections.sort(datasList, new Comparator<PickupTask>() {
                    @Override
                    public int compare(PickupTask pickupTask, PickupTask t1) {

                        if (pickupTask.getTime_slot_start() != null && t1.getTime_slot_start() != null) {
                            Long aLong = Long.valueOf(pickupTask.getTime_slot_start());
                            Long aLong1 = Long.valueOf(t1.getTime_slot_start());
                            return aLong.compareTo(aLong1);
                        }

                        return 0;
                    }
                });
            }

            // Each task goes into exactly one list by isIs_reverse, keeping its order from
            // datasList.
            for (PickupTask pickupTask : datasList) {
                if (pickupTask.isIs_reverse()) {
                    reverseTasks.add(pickupTask);
                } else {
                    normalTasks.add(pickupTask);
                }
            }

            setUpRecyclerView(datasList, normalTasks, reverseTasks, false);
            // A list of zero or one task hides search, since there is nothing to narrow down.
            if (datasList.size() <= 0 || datasList.size() == 1) {
                searchView.setVisibility(View.GONE);
            } else {
                searchView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Updates the header, then builds a new adapter, layout manager and drag helper for the given
     * lists.
     */
    private void setUpRecyclerView(ArrayList<PickupTask> completeTaskList, List<PickupTask> normalTasks, List<PickupTask> reverseTasks, Boolean hasUpdated) {
        try {
            // When called from the UI thread, as loadDataFromDB does, runOnUiThread runs setCount
            // at once, before the adapter is built.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCount(completeDataList);
                }
            });
            tvTaskListItemHeaderTitle.setText(getString(R.string.task_list_header_pending_title));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Passes this fragment in three argument slots together with the full, normal and reverse
        // lists, the RecyclerView and the current sort.
        taskListItemAdapter = new PickupTaskListItemAdapter(this, activity, mTitle, completeTaskList, normalTasks, reverseTasks,
                this, this, rvTaskList, currentSorting);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        rvTaskList.setLayoutManager(mLayoutManager);

        // Drag-to-reorder is attached only for pending tasks under custom sort. The previous
        // helper is detached before a new one is created.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
            touchHelper = null;
        }
        // The title check ignores case; any sort other than "pending_custom_sort" leaves the list
        // without drag support.
        if (mTitle.equalsIgnoreCase("Pending Tasks") && currentSorting.equals("pending_custom_sort")) {
            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(taskListItemAdapter);
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(rvTaskList);
        }
        rvTaskList.setAdapter(taskListItemAdapter);
        // Both click handlers are empty, so touches produce no action from this listener.
        rvTaskList.addOnItemTouchListener(new RecyclerTouchListener(activity, rvTaskList, new RecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Restarts the scanner only if it was open when the fragment paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (scanning) {
            barcodeFallbackHelper.startScanner(barcodeCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scanning flag stays true, so onResume can restart the scanner.
        if (scanning) {
            barcodeFallbackHelper.stopScanner();
        }
    }

    /**
     * Shows the loader and rebuilds fully; the loader is removed when that load finishes.
     */
    @Subscribe
    public void onPickupTaskListUpdated(PickupTaskListDataUpdated taskListDataUpdated) {
        Log.d("hello", "Pickup Task list data updated");
        RiderUtils.showLoader(activity);
        Log.d("hello", "refreshing data");
        loadDataFromDB(true);
    }

    /**
     * Passed to BarcodeFallbackHelper when the scanners are set up.
     */
    private final int PICKUP = 1;

    /**
     * Reads the tasks for mTitle on a new worker thread and posts them to the UI thread; true
     * rebuilds the list and its adapter, false hands the rows to the existing adapter.
     */
    private void loadDataFromDB(boolean reSetupRecyclerView) {
        try {
            // Returns early once the fragment is detached, since the worker posts back through the
            // activity.
            if (getActivity() == null) {
                return;
            }
            // datasList is cleared and refilled only on the UI thread. The clear and notify posted
            // here let the adapter see the emptied list before new rows arrive.
            if (taskListItemAdapter != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        datasList.clear();
                        Log.d(TAG, "loadDataFromDB: notifyDataSetChanged");
                        taskListItemAdapter.notifyDataSetChanged();
                    }
                });
            }
            hasTaskListRefreshed = false;
            // Each call starts its own thread; when loads overlap, the last UI post decides the
            // final contents of datasList.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DBHelper dbHelper = RiderApplication.getDbHelper();
                    ArrayList<PickupTaskDB> pickupTaskDBS = new ArrayList<>();
                    ArrayList<PickupTask> loadedTasks = new ArrayList<>();
                    logStringBuffer.append("Current sorting is: ").append(currentSorting);
                    Log.d("hello", logStringBuffer.toString());
                    logStringBuffer.setLength(0);

                    // No branch matches a title other than these three, in which case loadedTasks
                    // stays empty and the list is cleared.
                    switch (mTitle) {
                        case "Pending Tasks":
                            whereClause.setLength(0);
                            whereClause.append("where ");
                            whereClause.append("status").append(" =  '").append("incomplete").append("'");
                            // Pending rows come back with the highest default_pos first, e.g. 5
                            // before 2, and equal positions with the earlier selection_time first.
                            whereClause.append(" ORDER BY ").append("default_pos").append(" DESC ").append(",").append("selection_time").append(" ASC ");
                            pickupTaskDBS = dbHelper.getAllPickupTasks(whereClause.toString());
                            whereClause.setLength(0);
                            for (int i = 0; i < pickupTaskDBS.size(); i++) {
                                PickupTaskDB pickupTaskDB = pickupTaskDBS.get(i);
                                // Each row's metadata becomes a PickupTask, and the reference
                                // number is copied from the row itself.
                                PickupTask task = RiderUtils.convertMetadataToPickupTaskListDataObject(pickupTaskDB.getMetaData());
                                task.setTask_reference_number(pickupTaskDB.getReferenceNumber());
                                loadedTasks.add(task);
                            }
                            break;
                        case "Completed Tasks":
                            whereClause.setLength(0);
                            whereClause.append("where ").append("status").append(" =  '").append("success").append("'");
                            pickupTaskDBS = dbHelper.getAllPickupTasks(whereClause.toString());
                            whereClause.setLength(0);
                            for (int i = 0; i < pickupTaskDBS.size(); i++) {
                                PickupTaskDB pickupTaskDB = pickupTaskDBS.get(i);
                                PickupTask task = RiderUtils.convertMetadataToPickupTaskListDataObject(pickupTaskDB.getMetaData());
                                task.setTask_reference_number(pickupTaskDB.getReferenceNumber());
                                // Duplicates are dropped using PickupTask's equals; the pending
                                // branch adds every row.
                                if (!loadedTasks.contains(task)) {
                                    loadedTasks.add(task);
                                }
                            }
                            // Arguments are reversed in compareTo so the newest completion comes
                            // first, e.g. 200 before 100.
                            Collections.sort(loadedTasks, new Comparator<PickupTask>() {
                                @Override
                                public int compare(PickupTask pickupTask, PickupTask t1) {
                                    Long aLong = pickupTask.getCompletion_time();
                                    Long aLong1 = t1.getCompletion_time();
                                    if (aLong != null && aLong1 != null) {
                                        return aLong1.compareTo(aLong);
                                    }

                                    // Tasks without a completion time go after all timed ones.
                                    return aLong == aLong1 ? 0 : (aLong == null ? 1 : -1);
                                }
                            });
                            break;
                        case "Failed Tasks":
                            whereClause.setLength(0);
                            whereClause.append("where ");
                            whereClause.append("status").append(" =  '").append("failed").append("'");
                            pickupTaskDBS = dbHelper.getAllPickupTasks(whereClause.toString());
                            whereClause.setLength(0);
                            for (int i = 0; i < pickupTaskDBS.size(); i++) {
                                PickupTaskDB pickupTaskDB = pickupTaskDBS.get(i);
                                PickupTask task = RiderUtils.convertMetadataToPickupTaskListDataObject(pickupTaskDB.getMetaData());
                                task.setTask_reference_number(pickupTaskDB.getReferenceNumber());
                                if (!loadedTasks.contains(task)) {
                                    loadedTasks.add(task);
                                }
                            }
                            Collections.sort(loadedTasks, new Comparator<PickupTask>() {
                                @Override
                                public int compare(PickupTask pickupTask, PickupTask t1) {
                                    Long aLong = pickupTask.getCompletion_time();
                                    Long aLong1 = t1.getCompletion_time();
                                    if (aLong != null && aLong1 != null) {
                                        return aLong1.compareTo(aLong);
                                    }

                                    // Tasks without a completion time go after all timed ones.
                                    return aLong == aLong1 ? 0 : (aLong == null ? 1 : -1);
                                }
                            });
                            break;
                    }

                    // Only the UI step touches datasList and views; reSetupRecyclerView picks a
                    // full rebuild or an in-place refresh.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                datasList.clear();
                                datasList.addAll(loadedTasks);
                                if (reSetupRecyclerView) {
                                    // A full rebuild hides the sorting footer, leaving sorting
                                    // mode.
                                    llTaskListItemFooterMain.setVisibility(View.GONE);
                                    setUpDataToFragment();
                                    // The loader is removed only on this path; the refresh path
                                    // leaves it as it is.
                                    RiderUtils.removeLoader(activity);
                                } else {
                                    // Reuses the current adapter and sort without rebuilding the
                                    // layout or the drag helper.
                                    taskListItemAdapter.refreshWithData(datasList, currentSorting);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }
                    });
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Unbinds the views and unregisters from EventBus, matching the registration in onCreateView,
     * so later events no longer reach this fragment.
     */
    @Override
    public void onDestroyView() {
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
            Log.e(TAG, "unregistering event bus for " + this);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        super.onDestroyView();
    }

    /**
     * Submitting only logs a "pendingTask_search" analytics event; filtering already happens on
     * each text change, and returning false keeps SearchView's default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        try {
            pushPendingTaskSearchEvent(s);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return false;
    }

    //search event
    private void pushPendingTaskSearchEvent(String s) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("search_query", s);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).eventLog("pendingTask_search", bundle);
        }
    }

    /**
     * An empty query restores the full list; the empty view appears only when a non-empty query
     * matches no rows, and returning true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        try {
            if (taskListItemAdapter != null) {
                if (TextUtils.isEmpty(query)) {
                    taskListItemAdapter.filter("");
                    emptyTextView.setVisibility(View.GONE);
                } else {
                    taskListItemAdapter.filter(query);
                    if (taskListItemAdapter.getItemCount() == 0) {
                        emptyTextView.setVisibility(View.VISIBLE);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return true;
    }

    /**
     * Each press undoes one layer: with both the scanner and search open, the first press closes
     * the scanner and the second closes search. It returns the fragment tag when it handled the
     * press, and "" when the fragment is hidden or an exception was logged.
     */
    @Override
    public String onBackPressed() {
        try {
            if (barcodeFallbackHelper.isScanning()) {
                barcodeFallbackHelper.stopScanner();
                scanning = false;
                emptyTextView.setVisibility(View.GONE);
                return getString(R.string.fragment_task_list_item_tag);

            } else {
                if (!searchView.isIconified()) {
                    // Clears the query without submitting, collapses search and redraws the rows.
                    searchView.setQuery("", false);
                    searchView.setIconified(true);
                    emptyTextView.setVisibility(View.GONE);
                    taskListItemAdapter.notifyDataSetChanged();
                    return getString(R.string.fragment_task_list_item_tag);

                } else {
                    // A visible footer on the pending list means sorting mode; leaving it also
                    // clears the adapter's static drag flag, which every adapter instance shares.
                    if (llTaskListItemFooterMain.getVisibility() == View.VISIBLE && mTitle.equalsIgnoreCase("Pending Tasks")) {
                        switchBackFromSorting();
                        PickupTaskListItemAdapter.isInDragDropMode = false;
                        return getString(R.string.fragment_task_list_item_tag);

                    } else {
                        if (isVisible()) {
                            // The cast assumes the host is MainLandingActivity; any exception here
                            // is logged and "" is returned.
                            removeSelf((RiderActivity) getActivity(), this);
                            ((MainLandingActivity) activity).toggleFragmentContainerOff();
                            return getString(R.string.fragment_task_list_item_tag);
                        } else {
                            return "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return "";
    }

    /**
     * While true, setCount keeps the previous count; onAttach and switchToNormalScreenMode reset
     * it to false.
     */
    private boolean isBulk = false;

    /**
     * With isBulk false and 7 tasks, the header shows "7"; with isBulk true it shows whatever
     * count already holds.
     */
    public void setCount(ArrayList<PickupTask> allTasks) {
        if (!isBulk)
            count = allTasks.size();
        tvTaskListItemHeaderCounts.setText(String.valueOf(count));
    }

    @Override
    public void onNoteListChanged(List<PickupTask> list) {

    }

    /**
     * Requests the camera permission when it is missing and otherwise opens the scanner at once;
     * after a request, onRequestPermissionsResult continues.
     */
    private void checkForCameraPermission() {
        try {
            String[] permissions = new String[]{Manifest.permission.CAMERA};

            if (ContextCompat.checkSelfPermission(getActivity(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                loadScanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            try {
                // grantResults is empty when the request is interrupted; a denial is only logged,
                // and the scanner stays closed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("hello", "Got the permission");
                    loadScanner();
                } else {
                    Log.d("hello", "permission denied");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True from loadScanner until a scan result or a back press; read by onResume and onPause.
     */
    private boolean scanning = false;

    private void loadScanner() {
        try {
            // Hides the keyboard before the camera shows and sets the flag before starting, so a
            // pause during startup still stops the scanner.
            RiderUtils.hideSoftKeyboard(activity, taskListParent);
            scanning = true;
            barcodeFallbackHelper.startScanner(barcodeCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Stops the scanner and places the text in the expanded search view without submitting;
     * setQuery triggers onQueryTextChange, which filters the list.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult barcodeResult) {

            if (barcodeResult.getText() != null) {
                try {
                    barcodeFallbackHelper.stopScanner();
                    scanning = false;
                    searchView.setQuery(barcodeResult.getText(), false);
                    searchView.setIconified(false);
                    Log.d("scanned", barcodeResult.getText());
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> list) {
        }
    };

    /**
     * Handles a scan result delivered as a string the same way as the zxing callback, ignoring
     * null.
     */
    @Override
    public void resultFound(String result) {
        Log.d("barcode result", result);
        if (result != null) {
            barcodeFallbackHelper.stopScanner();
            scanning = false;
            searchView.setQuery(result, false);
            searchView.setIconified(false);
            Log.d("scanned", result);
        }
    }



    /**
     * The visible footer is what onBackPressed later checks to leave sorting mode.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            Log.d("hello", "Start drag called");
            llTaskListItemFooterMain.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Reloads in place only when hasTaskListRefreshed is set, restores the header, puts the
     * adapter back into normal mode and recounts from completeDataList.
     */
    public void switchToNormalScreenMode() {
        if (hasTaskListRefreshed) {
            loadDataFromDB(false);
        }
        llTaskListItemHeader.setVisibility(View.VISIBLE);
        tvTaskListItemHeaderTitle.setText(getString(R.string.task_list_header_pending_title));
        taskListItemAdapter.updateScreenMode(false);
        isBulk = false;
        setCount(completeDataList);
    }

    /**
     * Leaves sorting mode without reloading: resets the header title and count and hides the
     * footer.
     */
    public void switchBackFromSorting() {
        tvTaskListItemHeaderTitle.setText(getString(R.string.task_list_header_pending_title));
        setCount(completeDataList);
        llTaskListItemFooterMain.setVisibility(View.GONE);
    }

    /**
     * Reports this screen's name and class to the host activity once it exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Pending Tasks", "PickupTaskListItemFragment");
        }
    }

    /**
     * Rebuilds fully like onPickupTaskListUpdated, but without showing the loader first.
     */
    @Subscribe
    public void onResetCalledRefreshNow(OnResetPickupTask task) {
        loadDataFromDB(true);
    }

    /**
     * Redraws rows from the adapter's current data without querying the database.
     */
    @Subscribe
    public void onBackRefreshAdapter(AdapterRefreshEvent event) {
        taskListItemAdapter.notifyDataSetChanged();
    }

}
