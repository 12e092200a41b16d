/*
 * Shows pending consignments from the database. loadDataFromDB rebuilds the list, adapter and drag
 * helper whenever the sorting changes, an edit is cancelled or a TaskListDataUpdated event arrives
 * outside drag and bulk mode. Typed searches and scanned codes both end in onQueryTextChange,
 * which filters the adapter. Bulk updates build a BulkArray, keep it on the application and load
 * the screen StateMachine picks. Trip start and end go from ReadingDialog through onActivityResult
 * to the server. The success handler then rewrites the trip preferences and redraws the trip
 * button.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.otaliastudios.cameraview.CameraView;
import com.garlafen.dtdc.riderapp.AsynckTasks.CallViaThirdParty;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.TaskListItemAdapter;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.DBDataSync;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.events.TaskListDataUpdated;
import com.garlafen.dtdc.riderapp.events.TripStartedEvent;
import com.garlafen.dtdc.riderapp.listeners.OnConsignmentListChangedListener;
import com.garlafen.dtdc.riderapp.listeners.OnStartDragListener;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.CachedLocation;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.models.Location;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.dialogs.ReadingDialog;
import com.garlafen.dtdc.riderapp.utils.BarcodeFallbackHelper;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.FirebaseUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.SimpleItemTouchHelperCallback;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The pending delivery tasks. They are listed in the rider's chosen order (default, priority, or
 * his own, dragged into place), can be searched by typing or scanning, and in bulk mode the ticked
 * ones are marked delivered or undelivered together. The toolbar button starts and ends the trip.
 */
public class TaskListItemFragment extends RiderFragment implements SearchView.OnQueryTextListener,
        OnConsignmentListChangedListener, OnStartDragListener {

    private static final String TAG = "TaskListItemFragment";
    private static final String GET_TRIP_TAG = "GET_TRIP_TAG";
    private static final String START_TRIP_TAG = "START_TRIP_TAG";
    private static final String END_TRIP_TAG = "END_TRIP_TAG";
    /**
     * The dialog's chosen index is looked up in this array, so the entries of
     * task_list_sort_options must keep this order: default, priority, custom.
     */
    private static final String[] SORTINGS = {Const.SORTING_CURRENT_DEFAULT, Const.SORTING_CURRENT_PRIORITY, Const.SORTING_CURRENT_CUSTOM};
    /**
     * ReadingDialog is created with this request code, and onActivityResult ignores any other.
     */
    private static final int READING_REQUEST_CODE = 1931;
    /**
     * Matched in onRequestPermissionsResult to know the camera request was answered.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @BindView(R.id.rv_task_list_item)
    RecyclerView rvTaskList;
    @BindView(R.id.btn_task_list)
    Button btnTaskList;
    @BindView(R.id.btn_start_trip)
    Button btnTripStart;
    @BindView(R.id.tv_task_list_item_header_title)
    TextView tvTaskListItemHeaderTitle;
    @BindView(R.id.tv_task_list_item_footer_cancel)
    TextView tvTaskListItemFooterCancel;
    @BindView(R.id.ll_task_list_item_footer_cancel)
    LinearLayout llTaskListItemFooterCancel;
    @BindView(R.id.tv_task_list_item_footer_done)
    TextView tvTaskListItemFooterDone;
    @BindView(R.id.ll_task_list_item_footer_done)
    LinearLayout llTaskListItemFooterDone;
    @BindView(R.id.ll_task_list_item_footer_main)
    LinearLayout llTaskListItemFooterMain;
    @BindView(R.id.iv_toolbar_sort)
    ImageView ivToolbarSort;
    @BindView(R.id.v_task_list_item_header_divider)
    View vTaskListItemHeaderDivider;
    @BindView(R.id.tv_footer_undelivered)
    TextView tvFooterUndelivered;
    @BindView(R.id.tv_footer_undelivered_retained)
    TextView tvFooterUndeliveredRetained;
    @BindView(R.id.tv_footer_delivered)
    TextView tvFooterDelivered;
    @BindView(R.id.tv_task_list_item_header_counts)
    TextView tvTaskListItemHeaderCounts;
    @BindView(R.id.ll_task_list_item_header)
    RelativeLayout llTaskListItemHeader;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.task_list_item_parent)
    RelativeLayout taskListParent;
    @BindView(R.id.ll_bulk_delivery_footer)
    LinearLayout llBulkDeliveryFooter;
    @BindView(R.id.zxing_camera_view)
    DecoratedBarcodeView zxingScanner;
    @BindView(R.id.tv_task_list_item_empty_view)
    TextView emptyTextView;
    @BindView(R.id.fl_firebase_camera_view)
    FrameLayout firebaseCameraView;
    @BindView(R.id.fl_zxing_camera_view)
    FrameLayout zxingCameraView;

    private Unbinder unbinder;
    private RiderActivity activity;
    private RiderApplication application;
    private TaskListItemAdapter taskListItemAdapter;
    private ItemTouchHelper itemTouchHelper;
    private BarcodeFallbackHelper barcodeFallbackHelper;
    private SearchView searchView;
    private TextView tvToolbarTitle;
    private LinearLayout ivToolbarBack;
    private ImageView ivToolbarSearchByScan;
    /**
     * Replaced by a new list on each loadDataFromDB and handed to the new adapter. Bulk ticks live
     * on these objects, and setCount and startBulkFlow read them there.
     */
    private ArrayList<Consignment> datasList = new ArrayList<>();
    /**
     * Read from preferences in onViewCreated and saved back when the rider picks another sorting.
     */
    private String currentSorting = Const.SORTING_CURRENT_DEFAULT;
    /**
     * Set while ticked tasks are collected for a bulk update. loadDataFromDB resets it, and
     * TaskListDataUpdated reloads are skipped while it is set.
     */
    private boolean isBulk = false;
    /**
     * Remembers an open scan, so onPause stops the camera and onResume starts it again. It is
     * cleared when a code is found or back stops the scan.
     */
    private boolean scanning = false;
    /**
     * Set from the last ReadingDialog result and kept for the success handler, which saves the
     * start reading and labels the meter photo.
     */
    private String tripReading;
    private String tripPhotoPath;

    /**
     * Scanned codes go into the search box, and the text change filters the list.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A result with no text is ignored and scanning goes on.
            if (result.getText() != null) {
                resultFound(result.getText());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    public static TaskListItemFragment newInstance() {
        return new TaskListItemFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application field is set only for a RiderActivity host, and startBulkFlow relies on
        // it.
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
            application = (RiderApplication) activity.getApplication();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_task_list_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered with the view and unregistered in onDestroyView, so events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            CameraView barcodeView = view.findViewById(R.id.barcode_scanner);
            FirebaseUtils firebaseUtils = new FirebaseUtils(this, barcodeView, view.findViewById(R.id.view_finder));
            // The helper receives both scanners and both frames, with ZXing as the starting
            // choice.
            barcodeFallbackHelper = new BarcodeFallbackHelper(BarcodeFallbackHelper.USE_ZXING, zxingCameraView, firebaseCameraView);
            barcodeFallbackHelper.setUpScanners(zxingScanner, firebaseUtils, barcodeView);

            btnTaskList.setVisibility(View.GONE);
            initializeToolbar();
            // The saved sorting is read before the first load, so the list opens in the rider's
            // last order.
            currentSorting = RiderUtils.getSharedPrefs(activity).getString(Const.SORTING_CURRENT_KEY, Const.SORTING_CURRENT_DEFAULT);
            loadDataFromDB();
            setUpTripButton();
            // The button first reflects the cached trip prefs. The getTrip reply then rewrites
            // those prefs and redraws the button.
            RetrofitNetworkCalls.makeRetrofitCall(activity, RiderApplication.riderService.getTrip(HeaderGenerator.createHeaderMap(activity),
                    new HashMap<String, String>()), GET_TRIP_TAG, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void initializeToolbar() {
        tvToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_label);
        ivToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);
        searchView = toolbar.findViewById(R.id.iv_toolbar_search);
        ivToolbarSearchByScan = toolbar.findViewById(R.id.iv_toolbar_search_by_scan);
        tvToolbarTitle.setText(R.string.pending_task_title);
        searchView.setOnQueryTextListener(this);
        // Opening the search swaps the title and back arrow for the scan icon, and closing it
        // swaps them back.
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
                // Returning false lets SearchView collapse as usual.
                return false;
            }
        });
        ivToolbarSearchByScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForCameraPermission();
            }
        });
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivToolbarSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortingChoices();
            }
        });
        toolbar.inflateMenu(R.menu.task_list_menu);
        // When HIDE_BULK_DELIVERY is set, the bulk item never shows and bulk mode cannot be
        // entered from the menu.
        toolbar.getMenu().findItem(R.id.menu_item_bulk_update)
                .setVisible(!RiderUtils.getSharedPrefs(activity).getBoolean(Const.HIDE_BULK_DELIVERY, false));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_item_delivered_tasks:
                        activity.switchFragment(activity.getSupportFragmentManager(), DeliveredFragment.newInstance(), getString(R.string.delivered_fragment_tag), "ADD");
                        return true;
                    case R.id.menu_item_undelivered_tasks:
                        activity.switchFragment(activity.getSupportFragmentManager(), UndeliveredFragment.newInstance(), getString(R.string.undelivered_fragment_tag), "ADD");
                        return true;
                    case R.id.menu_item_bulk_update:
                        // The same menu item turns bulk mode on and off.
                        switchBulkMode(!isBulk);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Reads the pending consignments in the order of the current sorting.
     */
    private void loadDataFromDB() {
        String order;
        switch (currentSorting) {
            case Const.SORTING_CURRENT_PRIORITY:
                order = " ORDER BY priority_sort_pos ASC";
                break;
            case Const.SORTING_CURRENT_CUSTOM:
                order = " ORDER BY self_sort_pos ASC";
                break;
            default:
                // Higher default_pos comes first, and ties go to the earliest selection_time. For
                // example, positions 2, 1 and 1 with selection times 50 and 40 on the 1s list the
                // 2, then the one at 40, then the one at 50.
                order = " ORDER BY default_pos DESC, selection_time ASC";
        }
        datasList = new ArrayList<>();
        // Only rows with the pending status are read. The reference number comes from the database
        // row, and findConsignment later matches on it.
        for (ConsignmentDB consignmentDB : RiderApplication.getDbHelper().getAllConsignments("where status = '" + Const.KEY_PENDING_TASK_TAG + "'" + order)) {
            Consignment task = RiderUtils.convertMetadataToTaskListDataObject(consignmentDB.getMetaData());
            task.setReference_number(consignmentDB.getReferenceNumber());
            datasList.add(task);
        }
        // Every reload leaves bulk and drag mode and hides both footers, which is how cancel and
        // back drop an unsaved drag order.
        isBulk = false;
        TaskListItemAdapter.isInDragDropMode = false;
        llBulkDeliveryFooter.setVisibility(View.GONE);
        llTaskListItemFooterMain.setVisibility(View.GONE);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        // A fresh adapter is built on each reload with the current list, mode and sorting.
        taskListItemAdapter = new TaskListItemAdapter(this, activity, getString(R.string.pending_task_title), datasList, isBulk,
                this, this, rvTaskList, currentSorting);
        rvTaskList.setLayoutManager(new LinearLayoutManager(activity));
        rvTaskList.setAdapter(taskListItemAdapter);
        // The old drag helper is detached first, so the list never carries two. A new one is
        // attached only for custom sorting.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }
        // Only the rider's own order can be changed by dragging.
        if (currentSorting.equals(Const.SORTING_CURRENT_CUSTOM)) {
            itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(taskListItemAdapter));
            itemTouchHelper.attachToRecyclerView(rvTaskList);
        }
        tvTaskListItemHeaderTitle.setText(R.string.task_list_header_pending_title);
        setCount(datasList);
        emptyTextView.setText(R.string.no_data_available);
        emptyTextView.setVisibility(datasList.isEmpty() ? View.VISIBLE : View.GONE);
        // Search is offered only when there are at least two tasks.
        searchView.setVisibility(datasList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void showSortingChoices() {
        // The dialog opens on the current sorting. If the key matches none of SORTINGS, the first
        // choice, default, stays ticked.
        int checked = 0;
        for (int i = 0; i < SORTINGS.length; i++) {
            if (SORTINGS[i].equals(currentSorting)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.task_list_sort_title)
                .setSingleChoiceItems(R.array.task_list_sort_options, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        currentSorting = SORTINGS[which];
                        // The choice is saved before reloading, so onViewCreated restores it the
                        // next time this screen opens.
                        RiderUtils.getSharedPrefEditor(activity).putString(Const.SORTING_CURRENT_KEY, currentSorting).apply();
                        loadDataFromDB();
                    }
                })
                .show();
    }

    /**
     * In bulk mode the header counts the ticked tasks, otherwise all the tasks shown.
     */
    public void setCount(ArrayList<Consignment> allTasks) {
        int count = allTasks.size();
        // For example, 10 tasks with 3 ticked show 10 normally and 3 in bulk mode.
        if (isBulk) {
            count = 0;
            for (Consignment consignment : allTasks) {
                if (consignment.getTaskIsChecked()) {
                    count++;
                }
            }
        }
        tvTaskListItemHeaderCounts.setText(String.valueOf(count));
    }

    private void switchBulkMode(boolean bulk) {
        // Ticks are cleared both on entering and on leaving, so a bulk never carries ticks from an
        // earlier round. The retained-undelivered button follows the hide_undelivered_retained
        // preference.
        isBulk = bulk;
        for (Consignment consignment : datasList) {
            consignment.setTaskIsChecked(false);
        }
        taskListItemAdapter.updateScreenMode(bulk);
        llBulkDeliveryFooter.setVisibility(bulk ? View.VISIBLE : View.GONE);
        boolean hideRetained = RiderUtils.getSharedPrefs(activity).getBoolean("hide_undelivered_retained", false);
        tvFooterUndeliveredRetained.setVisibility(hideRetained ? View.GONE : View.VISIBLE);
        tvTaskListItemHeaderTitle.setText(bulk ? R.string.task_list_header_bulk_title : R.string.task_list_header_pending_title);
        setCount(datasList);
    }

    @OnClick({R.id.ll_task_list_item_footer_cancel, R.id.ll_task_list_item_footer_done, R.id.tv_footer_undelivered,
            R.id.tv_footer_undelivered_retained, R.id.tv_footer_delivered})
    public void onClick(View view) {
        try {
            // Cancel drops an unsaved drag order by reloading. Done saves the order through the
            // adapter and leaves drag mode. The three bulk buttons fall through to startBulkFlow.
            switch (view.getId()) {
                case R.id.ll_task_list_item_footer_cancel:
                    loadDataFromDB();
                    break;
                case R.id.ll_task_list_item_footer_done:
                    taskListItemAdapter.saveConsignmentSorting();
                    TaskListItemAdapter.isInDragDropMode = false;
                    llTaskListItemFooterMain.setVisibility(View.GONE);
                    break;
                default:
                    startBulkFlow(view.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Puts the ticked tasks into one bulk with a fresh bulk id and walks the delivered or
     * undelivered flow from the task list, as the detail screen does for one task.
     */
    private void startBulkFlow(int footerId) {
        ArrayList<Consignment> selected = new ArrayList<>();
        for (Consignment consignment : datasList) {
            if (consignment.getTaskIsChecked()) {
                selected.add(consignment);
            }
        }
        if (selected.isEmpty()) {
            RiderUtils.showSnackbar(taskListParent, getString(R.string.task_list_select_tasks), Snackbar.LENGTH_SHORT);
            return;
        }
        // Only the delivered button yields delivered; both undelivered buttons yield attempted,
        // and the retained one also sets is_retained.
        boolean delivered = footerId == R.id.tv_footer_delivered;
        boolean retained = footerId == R.id.tv_footer_undelivered_retained;
        BulkArray bulkArray = new BulkArray();
        bulkArray.setConsignments(selected);
        // The array returned by setConsignmentsState is the one used from here on.
        bulkArray = RiderUtils.setConsignmentsState(activity, bulkArray);
        bulkArray.setStatus(delivered ? "delivered" : "attempted");
        bulkArray.setIs_retained(retained);
        bulkArray.setBulk_id(UUID.randomUUID().toString());
        // Status and retained flag are copied onto each ticked consignment as well, so they match
        // the bulk.
        for (Consignment consignment : selected) {
            consignment.setStatus(bulkArray.getStatus());
            consignment.setIs_retained(retained);
        }
        // The bulk stays on the application object; it is not passed to the next screen as an
        // argument.
        application.setBulkArray(bulkArray);
        // The delivery process values come from the first ticked task's customer, product type and
        // service type, and one set is used for the whole bulk.
        Consignment first = selected.get(0);
        activity.createDeliveryProcessValues(RiderApplication.getDbHelper().getDeliveryProcessValues(
                first.getCustomer_id(), first.getProduct_type_id(), first.getService_type_id()));
        // COD is signalled only for a delivery, and only when isCodPresent finds it among the
        // ticked tasks.
        Screens nextScreen = StateMachine.nextScreenToLoad(Screens.DELIVERY_TASK_LIST_SCREEN,
                delivered ? Status.DELIVERED : Status.UNDELIVERED, activity.mDeliveryProcessValues,
                delivered && RiderUtils.isCodPresent(selected));
        ScreenLoader.loadNextScreen(activity, nextScreen);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The cancel/done footer appears as soon as a drag begins.
        llTaskListItemFooterMain.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter reorders the shown list itself; the order is saved with the footer's done.
     */
    @Override
    public void onNoteListChanged(List<Consignment> runsheets) {
    }

    /**
     * Matches reference numbers ignoring case and returns null when none of the shown tasks
     * matches.
     */
    private Consignment findConsignment(String referenceNumber) {
        for (Consignment consignment : datasList) {
            if (consignment.getReference_number().equalsIgnoreCase(referenceNumber)) {
                return consignment;
            }
        }
        return null;
    }

    /**
     * Calls the recipient: through the bridge when the number is masked (the static bridge number
     * when offline), else his number, or a choice of his numbers.
     */
    public void getSelectedItemPhoneNumber(String referenceNumber) {
        Consignment consignment = findConsignment(referenceNumber);
        if (consignment == null) {
            return;
        }
        if (consignment.isAllow_number_masking()) {
            if (RiderUtils.isNetworkConnected(activity)) {
                new CallViaThirdParty(consignment.getReference_number(), activity).execute();
            } else {
                RiderUtils.call(activity, RiderUtils.getSharedPrefs(activity).getString("static_bridge_number", ""));
            }
            return;
        }
        // Phone comes first, then the alternate phone, and empty ones are skipped. One number is
        // called straight away, two open a choice, and none does nothing.
        List<String> phoneNumbers = new ArrayList<>();
        Location location = consignment.getLocation();
        if (location != null && !RiderUtils.isEmpty(location.getPhone())) {
            phoneNumbers.add(location.getPhone());
        }
        if (location != null && !RiderUtils.isEmpty(location.getAlternate_phone())) {
            phoneNumbers.add(location.getAlternate_phone());
        }
        if (phoneNumbers.size() == 1) {
            RiderUtils.call(activity, phoneNumbers.get(0));
        } else if (phoneNumbers.size() > 1) {
            RiderUtils.showCallDialog(activity, phoneNumbers);
        }
    }

    /**
     * Opens the maps app on the recipient's coordinates, or on his address when they are missing.
     */
    public void getSelectedItemLocation(String referenceNumber) {
        Consignment consignment = findConsignment(referenceNumber);
        if (consignment == null || consignment.getLocation() == null) {
            return;
        }
        Location location = consignment.getLocation();
        String address;
        if (location.getLat() != null && location.getLng() != null) {
            // Coordinates are quoted: lat 12.9 and lng 77.6 give "12.9,77.6" as the query text.
            address = "\"" + location.getLat() + "," + location.getLng() + "\"";
        } else {
            // Missing address parts become empty strings, and trim strips the spaces left by empty
            // first or last parts.
            address = TextUtils.join(" ", new String[]{location.getAddress_line_1() == null ? "" : location.getAddress_line_1(),
                    location.getAddress_line_2() == null ? "" : location.getAddress_line_2(),
                    location.getPincode() == null ? "" : location.getPincode()}).trim();
        }
        // A geo URI with 0,0 and a q parameter asks the maps app to search for the given text.
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        mapIntent.setPackage("com.google.android.apps.maps");
        // Only the maps package is targeted, so without it the toast is shown and no other app is
        // offered.
        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(mapIntent);
        } else {
            RiderUtils.showToast(activity, getString(R.string.maps_not_found_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Start Trip until a trip runs; then End Trip where the server allows ending it here. Either
     * asks the odometer reading first.
     */
    private void setUpTripButton() {
        SharedPreferences prefs = RiderUtils.getSharedPrefs(activity);
        // tripStarted is captured when the button is set up. The dialog type changes only when a
        // server reply runs setUpTripButton again.
        final boolean tripStarted = prefs.getBoolean(Const.SHARED_PREF_IS_TRIP_STARTED, false);
        btnTripStart.setText(tripStarted ? R.string.end_trip : R.string.start_trip);
        // Visible while no trip has started, or when one has started and IS_END_TRIP_ENABLED is
        // set.
        btnTripStart.setVisibility(!tripStarted || prefs.getBoolean(Const.IS_END_TRIP_ENABLED, false) ? View.VISIBLE : View.GONE);
        btnTripStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadingDialog.newInstance(TaskListItemFragment.this, READING_REQUEST_CODE, tripStarted ? Const.TRIP_END : Const.TRIP_START)
                        .show(getFragmentManager());
            }
        });
    }

    /**
     * The reading from ReadingDialog starts or ends the trip on the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests, cancelled dialogs and results without data go to the parent.
        if (requestCode != READING_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The trip type is taken from the dialog's result, not from the button state.
        boolean tripEnd = Const.TRIP_END.equals(data.getStringExtra(Const.TRIP_TYPE));
        tripReading = data.getStringExtra(ReadingDialog.ARGUMENT_READING);
        tripPhotoPath = data.getStringExtra(ReadingDialog.ARGUMENT_READING_PHOTO_PATH);
        JsonObject body = new JsonObject();
        body.addProperty(Const.TRIP_TYPE, tripEnd ? Const.TRIP_END : Const.TRIP_START);
        body.addProperty(Const.SHARED_PREF_TRIP_ID, RiderUtils.getSharedPrefs(activity).getString(Const.SHARED_PREF_TRIP_ID, null));
        // The reading goes under the start or end reading key that matches the type.
        // image_not_taken is true when the dialog gave no photo path.
        body.addProperty(tripEnd ? Const.TRIP_END_READING : Const.TRIP_START_READING, tripReading);
        body.addProperty("image_not_taken", tripPhotoPath == null);
        CachedLocation location = GPSTrackerService.getCurrentCachedLocation(activity);
        // Coordinates are added only when a cached location exists.
        if (location != null) {
            body.addProperty("lat", location.getLat());
            body.addProperty("lng", location.getLng());
        }
        // The loader is removed by whichever handler receives START_TRIP_TAG or END_TRIP_TAG.
        RiderUtils.showLoader(activity);
        if (tripEnd) {
            RetrofitNetworkCalls.makeRetrofitCall(activity, RiderApplication.riderService.endTrip(HeaderGenerator.createHeaderMap(activity), body), END_TRIP_TAG, null, null);
        } else {
            RetrofitNetworkCalls.makeRetrofitCall(activity, RiderApplication.riderService.startTrip(HeaderGenerator.createHeaderMap(activity), body), START_TRIP_TAG, null, null);
        }
    }

    /**
     * Keeps the trip prefs as the server has the trip: id, status and whether one runs.
     */
    private void storeTrip(JsonObject trip) {
        SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(activity);
        // A trip counts as assigned only when the data has a trip id. With null data the id and
        // status become null and every flag false.
        boolean assigned = trip != null && trip.has(Const.SHARED_PREF_TRIP_ID);
        String status = assigned && trip.has(Const.SHARED_PREF_TRIP_STATUS) ? trip.get(Const.SHARED_PREF_TRIP_STATUS).getAsString() : null;
        editor.putBoolean(Const.SHARED_PREF_IS_TRIP_ASSIGNED, assigned);
        editor.putString(Const.SHARED_PREF_TRIP_ID, assigned ? trip.get(Const.SHARED_PREF_TRIP_ID).getAsString() : null);
        editor.putString(Const.SHARED_PREF_TRIP_STATUS, status);
        // Started only when the status equals TRIP_STATUS_STARTED exactly. Any other status, or
        // none, leaves the button on Start Trip.
        editor.putBoolean(Const.SHARED_PREF_IS_TRIP_STARTED, Const.TRIP_STATUS_STARTED.equals(status));
        editor.putBoolean(Const.IS_END_TRIP_ENABLED, assigned && trip.has(Const.IS_END_TRIP_ENABLED) && trip.get(Const.IS_END_TRIP_ENABLED).getAsBoolean());
        editor.apply();
    }

    /**
     * The meter photo goes up with the other images, to the URL the server gave for it.
     */
    private void queueMeterPhoto(JsonObject trip) {
        // Needs a local photo and a signed URL in the reply. The row's last field joins the trip
        // id and reading with a space: trip 42 and reading 15300 give "42 15300".
        if (tripPhotoPath != null && trip != null && trip.has("image_signed_url")) {
            RiderApplication.getDbHelper().insertPODTransaction(tripPhotoPath, trip.get("image_signed_url").getAsString(),
                    Const.S3_KM_READING_IMAGE, trip.get(Const.SHARED_PREF_TRIP_ID).getAsString() + " " + tripReading);
            // The sticky DBDataSync is posted after the row is written, so a subscriber that
            // registers later still receives it.
            EventBus.getDefault().postSticky(new DBDataSync());
        }
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        String tag = event.getTag();
        // Only the three trip tags are handled here, and each of them hides the loader.
        if (!tag.equals(GET_TRIP_TAG) && !tag.equals(START_TRIP_TAG) && !tag.equals(END_TRIP_TAG)) {
            return;
        }
        RiderUtils.removeLoader(activity);
        try {
            JsonObject body = (JsonObject) event.getResponse().body();
            // A body without an object under data counts as no trip, and storeTrip then clears the
            // trip prefs.
            JsonObject trip = body != null && body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : null;
            storeTrip(trip);
            // A getTrip reply only refreshes the prefs, while start and end replies may also queue
            // the meter photo.
            if (!tag.equals(GET_TRIP_TAG)) {
                queueMeterPhoto(trip);
            }
            if (tag.equals(START_TRIP_TAG)) {
                // tripReading still holds the reading sent with this start, because it was set
                // just before the request.
                RiderUtils.getSharedPrefEditor(activity).putString(Const.SHARED_PREF_LAST_TRIP_START_READING, tripReading).apply();
                EventBus.getDefault().post(new TripStartedEvent());
            }
            // The prefs are written even with no visible view, and the button is redrawn only
            // while visible.
            if (getActivity() != null && isVisible()) {
                setUpTripButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        String tag = event.getTag();
        // A failed getTrip is ignored and the cached trip prefs stay. Start and end failures show
        // the server message, or a generic one when it is empty.
        if (!tag.equals(START_TRIP_TAG) && !tag.equals(END_TRIP_TAG)) {
            return;
        }
        RiderUtils.removeLoader(activity);
        if (getActivity() != null && isVisible()) {
            String message = event.getApiError() != null ? event.getApiError().getMessage() : null;
            RiderUtils.showSnackbar(taskListParent, RiderUtils.isEmpty(message) ? getString(R.string.generic_error_msg) : message, Snackbar.LENGTH_LONG);
        }
    }

    @Subscribe
    public void onTaskListDataUpdated(TaskListDataUpdated taskListDataUpdated) {
        // Reloads only outside drag and bulk mode, so an unsaved order or ticked tasks are not
        // wiped.
        if (getActivity() != null && isVisible() && !TaskListItemAdapter.isInDragDropMode && !isBulk) {
            loadDataFromDB();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView, since filtering already happens on each
        // text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (taskListItemAdapter != null) {
            // A null or empty query clears the filter. The empty view follows the filtered count,
            // not the full list.
            taskListItemAdapter.filter(TextUtils.isEmpty(query) ? "" : query);
            emptyTextView.setVisibility(taskListItemAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
        return true;
    }

    private void checkForCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        // Without the permission, the scanner opens only once it is granted in
        // onRequestPermissionsResult. A denial leaves it closed.
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            loadScanner();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadScanner();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void loadScanner() {
        RiderUtils.hideSoftKeyboard(activity, taskListParent);
        // Set before the scanner starts, so a pause right after still stops the camera.
        scanning = true;
        barcodeFallbackHelper.startScanner(barcodeCallback);
    }

    @Override
    public void resultFound(String result) {
        if (result != null) {
            // Stops the scan, expands the search view and writes the code without submitting. The
            // text change then filters the list.
            barcodeFallbackHelper.stopScanner();
            scanning = false;
            searchView.setIconified(false);
            searchView.setQuery(result, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A scan that was open before the pause is started again.
        if (scanning) {
            barcodeFallbackHelper.startScanner(barcodeCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanning) {
            barcodeFallbackHelper.stopScanner();
        }
    }

    /**
     * Back first stops a scan, then closes the search, then leaves sorting or bulk mode, and only
     * then closes the list.
     */
    @Override
    public String onBackPressed() {
        try {
            if (!isVisible()) {
                return "";
            }
            if (barcodeFallbackHelper.isScanning()) {
                barcodeFallbackHelper.stopScanner();
                scanning = false;
            } else if (!searchView.isIconified()) {
                searchView.setQuery("", false);
                searchView.setIconified(true);
            } else if (llTaskListItemFooterMain.getVisibility() == View.VISIBLE) {
                loadDataFromDB();
            } else if (isBulk) {
                switchBulkMode(false);
            } else {
                // The static drag flag is cleared before leaving, because it outlives this
                // fragment.
                TaskListItemAdapter.isInDragDropMode = false;
                removeSelf(activity, this);
                ((MainLandingActivity) activity).toggleFragmentContainerOff();
            }
            // The tag is returned for every handled step, not only when the list closes.
            return getString(R.string.fragment_task_list_item_tag);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen name and TAG are reported only once the activity exists.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Pending Tasks", TAG);
        }
    }
}
