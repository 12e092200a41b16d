/*
 * Shows each consignment of the application's current bulk array in a reorderable list where the
 * rider enters or scans a runsheet number, then validates the numbers on Next and loads the next
 * screen. onViewCreated reads the shared bulk array from RiderApplication, binds the views, hands
 * both camera containers and scanner views to BarcodeFallbackHelper, and builds the list with drag
 * support. A scan starts with initiateScan, which records the row position and starts the helper
 * once camera permission is held. A result from either barcodeCallback or resultFound stops the
 * scan and writes the text into that row through the adapter. The scanning flag keeps the camera
 * in step with pause and resume.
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
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.otaliastudios.cameraview.CameraView;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.RunsheetAdapter;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.listeners.OnConsignmentListChangedListener;
import com.garlafen.dtdc.riderapp.listeners.OnStartDragListener;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.BarcodeFallbackHelper;
import com.garlafen.dtdc.riderapp.utils.DeliveryProcessUtility;
import com.garlafen.dtdc.riderapp.utils.FirebaseUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.SimpleItemTouchHelperCallback;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.List;

public class RunsheetFragment extends RiderFragment implements OnConsignmentListChangedListener, OnStartDragListener {
    private RiderActivity activity;
    private RiderApplication application;
    private RunsheetAdapter runsheetAdapter;
    /**
     * Replaced whenever onNoteListChanged is called; onNextClick does not read it.
     */
    private List<Consignment> runsheets;
    private String runsheetFragmentFrom;
    private boolean isRunsheetMandatory = true;

    /**
     * Bulk array taken from the application in onViewCreated; onNextClick switches on its status
     * and writes it back to the application.
     */
    private BulkArray fragmentBulkArray;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.fragment_runsheet_parent)
    RelativeLayout mainRelative;

    @BindView(R.id.rv_runsheet_no)
    RecyclerView rvRunsheetNo;

    @BindView(R.id.btn_runsheet_next)
    Button btnRunsheetNext;

    private Unbinder unbinder;

    /**
     * Adapter position of the row waiting for a scanned number; both result callbacks ignore
     * results while it is -1.
     */
    private int scanPos = -1;
    /**
     * Matched in onRequestPermissionsResult to recognise the camera permission answer.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    @BindView(R.id.zxing_camera_view)
    DecoratedBarcodeView zxingScanner;

    @BindView(R.id.fl_firebase_camera_view)
    FrameLayout firebaseCameraView;

    @BindView(R.id.fl_zxing_camera_view)
    FrameLayout zxingCameraView;

    View viewFinder;
    CameraView barcodeView;

    private BarcodeFallbackHelper barcodeFallbackHelper;
    private ArrayList<String> serviceTypeList;

    /**
     * True from loadScanner until a result or a back press ends the scan; onResume and onPause
     * restart or stop the camera only while it is true.
     */
    private boolean scanning = false;

    public RunsheetFragment() {
        // Required empty public constructor
    }

    public static RunsheetFragment newInstance() {
        return new RunsheetFragment();
    }

    /**
     * Keeps the host and its application only when the host is a RiderActivity; any other context
     * leaves both fields null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                if (activity != context) {
                    activity = (RiderActivity) context;
                }

                application = (RiderApplication) getActivity().getApplication();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A retained instance keeps fields such as scanPos and scanning across configuration
            // changes.
            setRetainInstance(true);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stays null if inflation throws, so the fragment then has no view.
        View view = null;

        try {
            view = inflater.inflate(R.layout.fragment_runsheet, container, false);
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

            // All setup, view binding included, is skipped while the fragment is not visible.
            if (!isVisible())
                return;

            // onAttach sets application only for a RiderActivity host, so it is fetched here if
            // still missing.
            if (application == null) {
                application = (RiderApplication) getActivity().getApplication();
            }

            fragmentBulkArray = application.getBulkArray();

            // One service type per consignment, in list order.
            serviceTypeList = new ArrayList<>();
            for (Consignment consignment: fragmentBulkArray.getConsignments()){
                serviceTypeList.add(consignment.getService_type_id());
            }

            runsheetFragmentFrom = fragmentBulkArray.getStatus();
            runsheets = fragmentBulkArray.getConsignments();

            // Binding must come before the scanner setup below, which uses the bound zxingScanner
            // and camera containers.
            unbinder = ButterKnife.bind(this, view);

            // The camera view and view finder are not bound fields, so they are looked up by id
            // here.
            barcodeView = view.findViewById(R.id.barcode_scanner);
            viewFinder = view.findViewById(R.id.view_finder);
            FirebaseUtils fragmentCamera = new FirebaseUtils(this, barcodeView, viewFinder);

            // onBackPressed, onResume and onPause all call into this helper, so it must exist
            // before any of them runs.
            barcodeFallbackHelper = new BarcodeFallbackHelper(1, zxingCameraView, firebaseCameraView);
            barcodeFallbackHelper.setUpScanners(zxingScanner, fragmentCamera, barcodeView);

            initializeToolbar();

            setUpRecyclerView();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sets the title and makes the toolbar back area hide the keyboard and then run onBackPressed.
     */
    public void initializeToolbar() {
        try {
            TextView tvToolbarLabel = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout backButton = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);

            tvToolbarLabel.setText(R.string.runsheet_fragment_title);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RiderUtils.hideSoftKeyboard(getActivity(), v);
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds a vertical list whose rows can be dragged through a SimpleItemTouchHelperCallback
     * that wraps the adapter.
     */
    private void setUpRecyclerView() {
        try {
            runsheetAdapter = new RunsheetAdapter(application, this, this, this);
            rvRunsheetNo.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvRunsheetNo.setLayoutManager(mLayoutManager);
            RecyclerView.ItemAnimator animator = rvRunsheetNo.getItemAnimator();
            // With change animations off, a row notified as changed is redrawn in place instead of
            // cross-fading.
            if (animator instanceof SimpleItemAnimator)
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(runsheetAdapter);
            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(rvRunsheetNo);

            rvRunsheetNo.setAdapter(runsheetAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is restarted only if a scan was in progress when the fragment paused.
        if (scanning)
            barcodeFallbackHelper.startScanner(barcodeCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanning)
            barcodeFallbackHelper.stopScanner();
    }

    @Override
    public void onDestroyView() {
        // unbinder stays null when onViewCreated returned before binding, for example while not
        // visible.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Returns a tag naming what was closed: while scanning, back only stops the scanner, shows
     * Next again and returns the task-list item tag; otherwise a visible fragment removes itself
     * and returns its own tag; an empty string means nothing was done or an exception was caught.
     */
    @Override
    public String onBackPressed() {

        try {
            if (barcodeFallbackHelper.isScanning()) {
                barcodeFallbackHelper.stopScanner();
                scanning = false;
                btnRunsheetNext.setVisibility(View.VISIBLE);
                return getString(R.string.fragment_task_list_item_tag);
            } else if (this.isVisible()) {
                removeSelf((RiderActivity) getActivity(), this);
                return getString(R.string.fragment_runsheet_tag);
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
     * Checks that every consignment has a runsheet number when the delivery process makes it
     * mandatory, then stores the list and loads the screen chosen by StateMachine.
     */
    @OnClick(R.id.btn_runsheet_next)
    public void onNextClick() {
        try {
            ArrayList<Consignment> editedConsignments = new ArrayList<>();
            ArrayList<String> listOfRunsheets = new ArrayList<>();
            // Snapshot of the application's consignments, which replaces the fragment's list if
            // validation passes.
            editedConsignments.addAll(application.getBulkArray().getConsignments());

            for (Consignment c: application.getBulkArray().getConsignments()){
                listOfRunsheets.add(c.getDrs_number());
            }
            Screens nextScreenToLoad = null;
            // Starts as mandatory and is looked up only for the exact statuses delivered and
            // attempted, so any other status, such as pickup_completed or not_picked_up, always
            // requires the numbers.
            boolean runsheetMandatory = true;
            switch (fragmentBulkArray.getStatus()) {
                case "delivered":
                    runsheetMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues, "success_drs_number");
                    break;
                case "attempted":
                    runsheetMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues, "failure_drs_number");
                    break;
            }

            // Any null or empty number blocks Next when mandatory; for example numbers "123" and
            // "" show the error snackbar and load no screen.
            if ((listOfRunsheets.contains(null) || listOfRunsheets.contains("")) && runsheetMandatory) {
                RiderUtils.showSnackbar(mainRelative, getResources().getString(R.string.runsheet_edittext_error), 0);
            } else {
                fragmentBulkArray.setConsignments(editedConsignments);
                application.setBulkArray(fragmentBulkArray);
                RiderUtils.hideSoftKeyboard(activity, btnRunsheetNext);

                // delivered and pickup_completed map to Status.DELIVERED, attempted and
                // not_picked_up to Status.UNDELIVERED; any other status leaves nextScreenToLoad
                // null when it is passed to ScreenLoader.
                if (fragmentBulkArray.getStatus().equalsIgnoreCase("delivered") || fragmentBulkArray.getStatus().equalsIgnoreCase("pickup_completed")) {
                    nextScreenToLoad = StateMachine.nextScreenToLoad(Screens.RUNSHEET_SCREEN, Status.DELIVERED, activity.mDeliveryProcessValues, false);

                } else if ( (fragmentBulkArray.getStatus().equalsIgnoreCase("attempted")) || (fragmentBulkArray.getStatus().equalsIgnoreCase("not_picked_up")) ) {
                    nextScreenToLoad = StateMachine.nextScreenToLoad(Screens.RUNSHEET_SCREEN, Status.UNDELIVERED, activity.mDeliveryProcessValues, false);

                }
                ScreenLoader.loadNextScreen(activity, nextScreenToLoad);

            }
            // The event is logged on every click, whether or not validation passed.
            if (getActivity() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("runsheet_next", "runSheet next");
                ((RiderActivity) getActivity()).eventLog("runsheet_next", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Records which row the scan is for; the scanner opens now if permission is held, or after the
     * permission dialog is answered.
     */
    public void initiateScan(int position) {
        try {
            checkForCameraPermission();
            scanPos = position;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * With permission already granted the scanner opens at once; otherwise the answer arrives in
     * onRequestPermissionsResult.
     */
    private void checkForCameraPermission() {
        try {
            String permission = Manifest.permission.CAMERA;
            if (ContextCompat.checkSelfPermission(getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                requestPermissions(
                        new String[]{permission},
                        REQUEST_CODE_ASK_PERMISSIONS
                );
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
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                try {
                    // An empty grantResults array, as when the request is cancelled, counts as
                    // denied; a denial is only logged and no scanner starts.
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
                break;
            default:
                // Request codes other than the camera one go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Hides Next while scanning and sets scanning before starting, so the lifecycle callbacks stop
     * and restart the camera correctly.
     */
    private void loadScanner() {
        try {
            btnRunsheetNext.setVisibility(View.GONE);
            RiderUtils.hideSoftKeyboard(activity, barcodeView);
            scanning = true;
            barcodeFallbackHelper.startScanner(barcodeCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Passed to the helper's startScanner; a result is applied only when it has text and a row is
     * pending. scanPos is not reset afterwards, so it keeps the last row until initiateScan sets a
     * new one.
     */
    BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result.getText() != null && scanPos != -1){
                barcodeFallbackHelper.stopScanner();
                scanning = false;
                btnRunsheetNext.setVisibility(View.VISIBLE);
                runsheetAdapter.updateScannedRunsheetNumber(scanPos, result.getText());
                Log.d("scanned", result.getText());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    /**
     * Handles a result given as a plain string the same way as barcodeCallback.
     */
    @Override
    public void resultFound(String result) {
        Log.d("barcode result", result);
        if (result != null && scanPos != -1){
            barcodeFallbackHelper.stopScanner();
            scanning = false;
            btnRunsheetNext.setVisibility(View.VISIBLE);
            runsheetAdapter.updateScannedRunsheetNumber(scanPos, result);
            Log.d("scanned", result);
        }
    }

    @Override
    public void onNoteListChanged(List<Consignment> runsheets) {
        this.runsheets = runsheets;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        Log.d("hello", "Start drag called");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null)
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Runsheet", "RunsheetFragment");
    }
}
