/*
 * Lists consignments whose stored status is failed or not_picked_up, newest completion first, and
 * lets the rider filter them through the toolbar search by typing or by a barcode scan.
 * onViewCreated binds views, builds the scanners, sets up the toolbar and reads the database on a
 * background thread. Results reach the RecyclerView adapter only through posts to the UI thread.
 * The scanning flag is shared by the scan callbacks, the lifecycle methods and back handling. Back
 * stops the scanner first, then closes search, then removes the fragment.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.garlafen.dtdc.riderapp.adapters.CompletedTaskAdapter;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.BarcodeFallbackHelper;
import com.garlafen.dtdc.riderapp.utils.FirebaseUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements SearchView.OnQueryTextListener, so typed text, or a scanned code put into the toolbar
 * search, filters the list through the adapter.
 */
public class UndeliveredFragment extends RiderFragment implements SearchView.OnQueryTextListener {

    /**
     * These fields are filled by ButterKnife from layout ids and are usable only between binding
     * in onCreateView/onViewCreated and unbind in onDestroyView.
     */
    @BindView(R.id.rv_task_list_item)
    RecyclerView rvTaskList;
    @BindView(R.id.btn_task_list)
    Button btnTaskList;
    @BindView(R.id.btn_start_trip)
    Button btnStartTrip;
    @BindView(R.id.ll_task_list_item_header)
    RelativeLayout llTaskListItemHeader;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_task_list_item_empty_view)
    TextView emptyTextView;
    @BindView(R.id.v_task_list_item_header_divider)
    View vTaskListItemHeaderDivider;
    @BindView(R.id.task_list_item_parent)
    RelativeLayout taskListParent;
    @BindView(R.id.ll_bulk_delivery_footer)
    LinearLayout llBulkDeliveryFooter;
    @BindView(R.id.zxing_camera_view)
    DecoratedBarcodeView zxingScanner;
    @BindView(R.id.fl_firebase_camera_view)
    FrameLayout firebaseCameraView;
    @BindView(R.id.fl_zxing_camera_view)
    FrameLayout zxingCameraView;
    @BindView(R.id.tv_task_list_item_header_title)
    TextView tvTaskListItemHeaderTitle;
    @BindView(R.id.tv_task_list_item_header_counts)
    TextView tvTaskListItemHeaderCounts;

    private TextView tvToolbarTitle;
    private LinearLayout ivToolbarBack;
    private ItemTouchHelper mItemTouchHelper;
    StringBuilder logStringBuilder = new StringBuilder();
    /**
     * Request code sent with the camera permission request. onRequestPermissionsResult acts only
     * on this value.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    public int count = 0;
    /**
     * datasList holds the consignments read from the database and is the list given to the
     * adapter. completeDataList gets all of datasList appended on each setUpDataToFragment call.
     */
    ArrayList<Consignment> datasList = new ArrayList<>();
    ArrayList<Consignment> completeDataList = new ArrayList<>();
    ArrayList<Consignment> checkedList = new ArrayList<>();
    View viewFinder;
    /**
     * Camera view handed to FirebaseUtils. It is looked up by id rather than bound.
     */
    CameraView barcodeView;
    private Unbinder unbinder;
    private CompletedTaskAdapter completedTaskAdapter;
    private SearchView searchView;
    private ImageView ivToolbarSearchByScan;
    private RiderApplication application;
    /**
     * True from loadScanner until a code is read or back stops the scanner. onResume and onPause
     * use it to restart or stop the camera across lifecycle changes.
     */
    private boolean scanning = false;
    private RiderActivity activity;
    private BarcodeFallbackHelper barcodeFallbackHelper;
    /**
     * Handles a code read by the scanner. It stops scanning, puts the text in the search view
     * without submitting and expands the view, so the list is filtered by that text. A null text
     * is ignored and the scanner keeps running.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result.getText() != null) {
                barcodeFallbackHelper.stopScanner();
                scanning = false;
                searchView.setQuery(result.getText(), false);
                searchView.setIconified(false);
                Log.d("scanned", result.getText());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    public UndeliveredFragment() {
    }

    public static UndeliveredFragment newInstance() {
        UndeliveredFragment fragment = new UndeliveredFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the fragment is attached to any other context. Later code that
        // checks it, such as the loader in onCreateView, then skips its work.
        try {
            if (context instanceof RiderActivity) {
                activity = (RiderActivity) context;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_task_list_item, container, false);
        ButterKnife.bind(this, view);
        // Shows a loader that the load thread started in onViewCreated removes once the data is
        // read.
        if (activity != null)
            RiderUtils.showLoader(activity);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            // The Unbinder from this call is kept so onDestroyView can release the bound views.
            unbinder = ButterKnife.bind(this, view);

            barcodeView = (CameraView) view.findViewById(R.id.barcode_scanner);
            viewFinder = view.findViewById(R.id.view_finder);

            FirebaseUtils firebaseUtils = new FirebaseUtils(UndeliveredFragment.this, barcodeView, viewFinder);
            // Scanners are built here, before the toolbar scan icon can start them through
            // loadScanner.
            barcodeFallbackHelper = new BarcodeFallbackHelper(1, zxingCameraView, firebaseCameraView);
            barcodeFallbackHelper.setUpScanners(zxingScanner, firebaseUtils, barcodeView);

            btnStartTrip.setVisibility(View.GONE);
            // The show_retail_options shared preference, defaulting to false, picks between the
            // failed-tasks title and the undelivered title. setUpRecyclerView makes the same
            // choice for the list header.
            if (RiderUtils.getSharedPrefs(activity).getBoolean("show_retail_options", false)) {
                initializeToolbar(getResources().getString(R.string.failed_tasks));
            } else {
                initializeToolbar(getResources().getString(R.string.fragment_undelivered_tag));
            }
            // The database read runs off the UI thread. loadDataFromDB posts setUpDataToFragment
            // first, then this thread posts the loader removal, so both run in that order on the
            // UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadDataFromDB(true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RiderUtils.removeLoader(activity);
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
     * Finds the toolbar children by id and wires the search behaviour. Opening search shows the
     * scan icon and hides the title and back button, and closing restores them. Returning false
     * from onClose lets SearchView carry out its normal close.
     */
    private void initializeToolbar(String header) {
        try {
            tvToolbarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            ivToolbarBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
            searchView = (SearchView) toolbar.findViewById(R.id.iv_toolbar_search);
            ivToolbarSearchByScan = (ImageView) toolbar.findViewById(R.id.iv_toolbar_search_by_scan);
            tvToolbarTitle.setText(header);
            searchView.setVisibility(View.VISIBLE);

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
                    return false;
                }
            });
            // Scanning goes through the permission check first, and the scanner starts only once
            // camera access is granted.
            ivToolbarSearchByScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkForCameraPermission();
                }
            });

            searchView.setOnQueryTextListener(this);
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

    /**
     * Runs on the UI thread after datasList is loaded. Search is shown only for two or more rows;
     * for example, a list of size 1 passes the first test but fails the second, so search is
     * hidden.
     */
    public void setUpDataToFragment() {
        try {
            completeDataList.addAll(datasList);
            setUpRecyclerView(datasList);
            if (datasList.size() > 0 && datasList.size() != 1) {
                searchView.setVisibility(View.VISIBLE);
            } else {
                searchView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

        }
    }

    /**
     * The header count is the row count plus a space, for example "3 " for three rows. The adapter
     * is built over the datasList field with the "Undelivered" label. setHasFixedSize tells the
     * RecyclerView that adapter changes do not alter its own size.
     */
    private void setUpRecyclerView(ArrayList<Consignment> dataList) {
        try {
            tvTaskListItemHeaderCounts.setText(String.valueOf(dataList.size()) + " ");
            if (RiderUtils.getSharedPrefs(activity).getBoolean("show_retail_options", false)) {
                tvTaskListItemHeaderTitle.setText(R.string.task_failed_title);
            } else {
                tvTaskListItemHeaderTitle.setText(R.string.task_list_header_undelivered_title);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        completedTaskAdapter = new CompletedTaskAdapter(activity, datasList, "Undelivered");
        rvTaskList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTaskList.setLayoutManager(linearLayoutManager);
        rvTaskList.setAdapter(completedTaskAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the camera only if a scan was active when the fragment paused, so a scan
        // survives leaving the screen and returning.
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
     * Called on a background thread and returns early if the fragment is detached. Each row whose
     * status is failed or not_picked_up is converted from its metadata and given the row's
     * reference number. It is added only if no equal Consignment, by Consignment's equals, is
     * already in the list.
     */
    private void loadDataFromDB(final boolean isFragmentToSetup) {
        try {
            if (getActivity() == null) {
                return;
            }
            datasList.clear();
            Consignment task = null;
            String where = "where "
                    + "status" + " =  '" + "failed" + "'"
                    + " OR "
                    + "status" + " =  '" + "not_picked_up" + "'";


            ArrayList<ConsignmentDB> consignmentDBS = RiderApplication.getDbHelper().getAllConsignments(where);
            for (int i = 0; i < consignmentDBS.size(); i++) {
                ConsignmentDB db = consignmentDBS.get(i);
                task = RiderUtils.convertMetadataToTaskListDataObject(db.getMetaData());
                task.setReference_number(db.getReferenceNumber());
                if (!datasList.contains(task)) {
                    datasList.add(task);
                }
            }

            // Most recently completed first
            Collections.sort(datasList, new Comparator<Consignment>() {
                @Override
                public int compare(Consignment lhs, Consignment rhs) {
                    Long lhsCompletionTime = lhs.getCompletion_time();
                    Long rhsCompletionTime = rhs.getCompletion_time();
                    // Tasks with no completion time go after all timed tasks and compare as
                    // equal to each other.
                    if (lhsCompletionTime == null || rhsCompletionTime == null) {
                        // If only rhs is null, -1 keeps lhs first; if only lhs is null, 1 moves it
                        // after. For example, times 100, null and 300 sort to 300, 100, null.
                        return lhsCompletionTime == rhsCompletionTime ? 0 : (lhsCompletionTime == null ? 1 : -1);
                    }
                    // Passing the arguments in reverse order gives descending order, so the newest
                    // completion comes first.
                    return rhsCompletionTime.compareTo(lhsCompletionTime);
                }
            });
            // The adapter and views may be touched only on the UI thread, so the finished list is
            // handed over through the activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFragmentToSetup)
                        setUpDataToFragment();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        // unbinder is set only in onViewCreated. The check skips unbinding when that point was
        // never reached.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onQueryTextChange(String s) {
        try {
            if (completedTaskAdapter == null) {
                return false;
            }
            if (TextUtils.isEmpty(s)) {
                completedTaskAdapter.filter("");
            } else {
                completedTaskAdapter.filter(s);
                if (completedTaskAdapter.getItemCount() == 0) {
                    emptyTextView.setVisibility(View.VISIBLE);

                } else {
                    emptyTextView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public String onBackPressed() {
        try {
            if (barcodeFallbackHelper.isScanning()) {
                barcodeFallbackHelper.stopScanner();
                scanning = false;
                return getString(R.string.undelivered_fragment_tag);
            } else {
                if (!searchView.isIconified()) {
                    searchView.setQuery("", false);
                    searchView.setIconified(true);
                    return getString(R.string.undelivered_fragment_tag);
                } else {
                    if (isVisible()) {
                        removeSelf((RiderActivity) getActivity(), UndeliveredFragment.this);
                        return getString(R.string.undelivered_fragment_tag);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return "";
    }

    private void checkForCameraPermission() {
        try {
            String[] permissions = {Manifest.permission.CAMERA};
            // Without the permission, the system dialog is shown and loadScanner waits for
            // onRequestPermissionsResult. Otherwise scanning starts at once.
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            switch (requestCode) {
                case REQUEST_CODE_ASK_PERMISSIONS:
                    // An empty grantResults, which Android returns when the request is
                    // interrupted, counts as denied, so no scanner starts.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("hello", "Got the permission");
                        loadScanner();
                    } else {
                        Log.d("hello", "permission denied");
                    }
                    break;
                default:
                    // Any other request code is passed on to the parent implementation.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void loadScanner() {
        try {
            // The keyboard is hidden before the camera starts. scanning is set before the start,
            // so onPause and onResume already treat the scan as active.
            RiderUtils.hideSoftKeyboard(activity, barcodeView);
            scanning = true;
            barcodeFallbackHelper.startScanner(barcodeCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen to the activity after casting it to RiderActivity. Only a null
        // activity is guarded against.
        if (getActivity() != null)
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Undelivered Tasks", "UndeliveredFragment");
    }
}
