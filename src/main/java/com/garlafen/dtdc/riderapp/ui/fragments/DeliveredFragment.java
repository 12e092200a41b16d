/*
 * Reads the consignments stored with the delivered status from the local database and shows them
 * newest first, with a header count and the total COD cash collected. loadDataFromDB builds the
 * list once, when the view is created. The toolbar's search box filters the adapter on each
 * change, and the scan button fills that box from a barcode. Scanning runs through
 * BarcodeFallbackHelper, which is given both camera containers. The scanning flag records that a
 * scan is in progress, so onPause can stop the camera and onResume can start it again.
 * onBackPressed uses the helper's own state to decide whether a scan is still running.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.FirebaseUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the delivered tasks, latest first, with the cash collected for them. The list can be
 * searched by typing or scanning; a row opens the task read-only.
 */
public class DeliveredFragment extends RiderFragment implements SearchView.OnQueryTextListener {

    @BindView(R.id.rv_task_list_item)
    RecyclerView rvTaskList;
    @BindView(R.id.btn_task_list)
    Button btnTaskList;
    @BindView(R.id.tv_task_list_item_header_counts)
    TextView tvTaskListItemHeaderCounts;
    @BindView(R.id.tv_task_list_item_header_title)
    TextView tvTaskListItemHeaderTitle;
    @BindView(R.id.v_task_list_item_header_divider)
    View vTaskListItemHeaderDivider;
    @BindView(R.id.ll_task_list_item_header)
    RelativeLayout llTaskListItemHeader;
    @BindView(R.id.ll_parent_cod_amount)
    LinearLayout llParentCodAmount;
    @BindView(R.id.tv_total_cash_accepted)
    TextView tvTotalAcceptedCodAmount;
    @BindView(R.id.btn_start_trip)
    Button btnStartTrip;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.task_list_item_parent)
    RelativeLayout taskListParent;
    @BindView(R.id.zxing_camera_view)
    DecoratedBarcodeView zxingScanner;
    @BindView(R.id.ll_bulk_delivery_footer)
    LinearLayout llBulkDeliveryFooter;
    @BindView(R.id.tv_task_list_item_empty_view)
    TextView emptyTextView;
    @BindView(R.id.fl_firebase_camera_view)
    FrameLayout firebaseCameraView;
    @BindView(R.id.fl_zxing_camera_view)
    FrameLayout zxingCameraView;

    /**
     * Request code matched in onRequestPermissionsResult; results for any other code go to the
     * superclass.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private Unbinder unbinder;
    private RiderActivity activity;
    private CompletedTaskAdapter completedTaskAdapter;
    private BarcodeFallbackHelper barcodeFallbackHelper;
    private SearchView searchView;
    /**
     * The same list object is handed to the adapter; loadDataFromDB clears it and fills it again.
     */
    private ArrayList<Consignment> datasList = new ArrayList<>();
    /**
     * True from loadScanner until a scan result or the back button stops the scan. It is not reset
     * in onPause, so onResume can restart the camera.
     */
    private boolean scanning = false;

    /**
     * Only non-null decoded text is passed on; possible result points are ignored.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result.getText() != null) {
                resultFound(result.getText());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    public static DeliveredFragment newInstance() {
        return new DeliveredFragment();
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
        View view = inflater.inflate(R.layout.activity_task_list_item, container, false);
        // Fills the @BindView fields, which are null again after onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any failure in setting up the scanner or the list is printed and logged to Crashlytics
        // instead of being thrown.
        try {
            CameraView barcodeView = view.findViewById(R.id.barcode_scanner);
            FirebaseUtils firebaseUtils = new FirebaseUtils(this, barcodeView, view.findViewById(R.id.view_finder));
            // Created with the USE_ZXING mode and both camera containers; setUpScanners then gives
            // it the ZXing view and the CameraView-based FirebaseUtils.
            barcodeFallbackHelper = new BarcodeFallbackHelper(BarcodeFallbackHelper.USE_ZXING, zxingCameraView, firebaseCameraView);
            barcodeFallbackHelper.setUpScanners(zxingScanner, firebaseUtils, barcodeView);
            // The trip, task-list and sort controls in this shared layout are hidden on the
            // delivered list.
            btnStartTrip.setVisibility(View.GONE);
            btnTaskList.setVisibility(View.GONE);
            toolbar.findViewById(R.id.iv_toolbar_sort).setVisibility(View.GONE);
            // Must run before loadDataFromDB, which sets the visibility of the searchView assigned
            // here.
            initializeToolbar();
            loadDataFromDB();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void initializeToolbar() {
        final TextView tvToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_label);
        final LinearLayout ivToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);
        final View ivToolbarSearchByScan = toolbar.findViewById(R.id.iv_toolbar_search_by_scan);
        searchView = toolbar.findViewById(R.id.iv_toolbar_search);
        tvToolbarTitle.setText(R.string.fragment_delivered_tag);
        searchView.setOnQueryTextListener(this);
        // Expanding the search swaps the title and back button for the scan icon, and closing it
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
                // Returning false lets the SearchView carry out its normal collapse.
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
    }

    /**
     * Delivered tasks, most recently completed first, and the sum of their COD amounts.
     */
    private void loadDataFromDB() {
        // Cleared first so a reload does not add the same rows twice.
        datasList.clear();
        double cashCollected = 0;
        // Selects the rows whose status is KEY_DELIVERED_TAG. Each row's metadata becomes a
        // Consignment, which is then given the row's reference number.
        for (ConsignmentDB consignmentDB : RiderApplication.getDbHelper().getAllConsignments("where status = '" + Const.KEY_DELIVERED_TAG + "'")) {
            Consignment task = RiderUtils.convertMetadataToTaskListDataObject(consignmentDB.getMetaData());
            task.setReference_number(consignmentDB.getReferenceNumber());
            // contains relies on Consignment's equals, so a task equal to one already listed is
            // skipped and its COD amount is not counted twice.
            if (!datasList.contains(task)) {
                datasList.add(task);
                // A null is_cod counts as false. For example, COD tasks of 250.0 and 100.5 plus
                // one prepaid task give a total of 350.5.
                if (Boolean.TRUE.equals(task.getIs_cod()) && task.getCod_amount() != null) {
                    cashCollected += task.getCod_amount();
                }
            }
        }
        // Compares rhs with lhs, which reverses the natural order of completion times so the
        // latest comes first.
        Collections.sort(datasList, new Comparator<Consignment>() {
            @Override
            public int compare(Consignment lhs, Consignment rhs) {
                // Tasks without a completion time go after all timed ones.
                if (lhs.getCompletion_time() == null || rhs.getCompletion_time() == null) {
                    // Two missing times compare as equal; a missing time on the left returns 1 and
                    // on the right returns -1.
                    return lhs.getCompletion_time() == rhs.getCompletion_time() ? 0 : (lhs.getCompletion_time() == null ? 1 : -1);
                }
                return rhs.getCompletion_time().compareTo(lhs.getCompletion_time());
            }
        });
        // Formatted with String.valueOf, so a total of 350.5 shows as "350.5" and an empty list
        // shows "0.0".
        tvTotalAcceptedCodAmount.setText(getString(R.string.delivered_cash_collected, String.valueOf(cashCollected)));
        tvTaskListItemHeaderTitle.setText(R.string.fragment_delivered_tag);
        // Counts the deduplicated list.
        tvTaskListItemHeaderCounts.setText(String.valueOf(datasList.size()));
        completedTaskAdapter = new CompletedTaskAdapter(activity, datasList, Const.DELIVERED_TAG);
        rvTaskList.setLayoutManager(new LinearLayoutManager(activity));
        rvTaskList.setAdapter(completedTaskAdapter);
        // The search box is shown only when there are at least two tasks to filter.
        searchView.setVisibility(datasList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because the list is already filtered on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (completedTaskAdapter != null) {
            // A null query is passed as an empty string, so filter never receives null.
            completedTaskAdapter.filter(TextUtils.isEmpty(query) ? "" : query);
            emptyTextView.setText(R.string.no_data_available);
            // The empty message is shown only when the filter leaves no rows.
            emptyTextView.setVisibility(completedTaskAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
        return true;
    }

    private void checkForCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        // Without camera permission, the scan starts only once the user grants it in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            loadScanner();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // An empty results array or a denial leaves the scanner off, and the flag stays
            // unchanged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadScanner();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void loadScanner() {
        RiderUtils.hideSoftKeyboard(activity, taskListParent);
        // The flag is set before starting, so a pause right after still stops the camera.
        scanning = true;
        barcodeFallbackHelper.startScanner(barcodeCallback);
    }

    @Override
    public void resultFound(String result) {
        // The scan is stopped, then the search box is expanded and given the scanned text.
        // setQuery then fires onQueryTextChange, which filters the list by that text.
        if (result != null) {
            barcodeFallbackHelper.stopScanner();
            scanning = false;
            searchView.setIconified(false);
            searchView.setQuery(result, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the camera that onPause stopped, but only when a scan was in progress.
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
     * Back stops a scan first, then closes the search, and only then closes the list.
     */
    @Override
    public String onBackPressed() {
        if (!isVisible()) {
            return "";
        }
        // Reads the helper's own state rather than the scanning flag, then clears the flag to
        // match.
        if (barcodeFallbackHelper.isScanning()) {
            barcodeFallbackHelper.stopScanner();
            scanning = false;
        } else if (!searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
        } else {
            removeSelf(activity, this);
        }
        // The tag is returned in all three cases, including when the fragment stays open.
        return getString(R.string.delivered_fragment_tag);
    }

    @Override
    public void onDestroyView() {
        // unbinder is null only when onCreateView did not complete the bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes the screen and class names to the host only while the fragment is attached.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Delivered Tasks", "DeliveredFragment");
        }
    }
}
