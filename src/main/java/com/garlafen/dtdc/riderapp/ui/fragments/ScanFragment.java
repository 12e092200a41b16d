/*
 * Runs a camera barcode-scanning screen whose handling of each code depends on the "SCAN_TYPE"
 * argument. onViewCreated builds the scanner helper, loads two regex lists from shared preferences
 * and then checks camera permission. Once permission is held, loadScanner copies the lists this
 * scan type needs from MainLandingActivity and starts decoding. Each decoded code goes from
 * barcodeCallback to resultFound, which cleans it, checks it against the regexes and the lists,
 * updates flags and counters in place, then restarts the scanner. onBackPressed hands results back
 * to the activity and posts an EventBus event for most scan types, then removes the fragment.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.common.base.CharMatcher;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.otaliastudios.cameraview.CameraView;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.events.OutstationScanCompleteEvent;
import com.garlafen.dtdc.riderapp.events.ScanReferenceNumberEvent;
import com.garlafen.dtdc.riderapp.events.SetCountEvent;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.OutstationDRSModel;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.BarcodeFallbackHelper;
import com.garlafen.dtdc.riderapp.utils.FirebaseUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Keeps the scan state for one screen session: the scan type, lists of consignments taken from the
 * host activity, and several separate counters that feed the toolbar and the events posted on
 * exit.
 */
public class ScanFragment extends RiderFragment {
    private static final String TAG = "ScanFragment";
    @BindView(R.id.rl_scan_parent_layout)
    RelativeLayout rlScanParentLayout;
    @BindView(R.id.tv_toolbar_label)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_toolbar_scan_count)
    TextView tvScanCounts;
    @BindView(R.id.tv_scan_click_anywhere)
    TextView tvScanClickAnywhere;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_select_time_slot_parent)
    LinearLayout llTimeSlotParentLayout;
    @BindView(R.id.tv_slot_before_2pm)
    TextView tvBefore2PM;
    @BindView(R.id.tv_slot_after_2pm)
    TextView tvAfter2PM;
    @BindView(R.id.fl_firebase_camera_view)
    FrameLayout firebaseCameraView;
    @BindView(R.id.fl_zxing_camera_view)
    FrameLayout zxingCameraView;
    @BindView(R.id.zxing_camera_view)
    DecoratedBarcodeView zxingScanner;
    @BindView(R.id.v_scan_black_transparent_view)
    View vScanBlackTransparentView;
    @BindView(R.id.bt_done_scanning)
    Button btDoneScanning;
    /**
     * Set only in onAttach, and only when the host is a RiderActivity. Shared-preference reads,
     * popups and removeSelf all go through it.
     */
    private RiderActivity activity;
    private Unbinder unbinder;
    /**
     * Found by id in onViewCreated rather than bound, then handed to FirebaseUtils together with
     * viewFinder.
     */
    CameraView barcodeView;
    View viewFinder;
    /**
     * Read from the arguments. It drives the switches in loadScanner, resultFound,
     * newConsignmentPopup and onBackPressed, so it must match one of their case strings exactly.
     * Any other value falls to a default branch.
     */
    private String scanType;
    /**
     * For PREPARE_DRS_BULK_SCAN this is replaced by the activity's list, not filled, so the
     * checked flags set in handleScannedItem land on the objects that list holds.
     */
    private List<Consignment> preAssignedConsignments;
    /**
     * Filled with addAll from the activity. In ADD_CONSIGNMENT_BULK_SCAN its size is compared with
     * max_cn_add_limit, so consignments that were already open count toward the limit.
     */
    private ArrayList<Consignment> openConsignments;
    private OutstationDRSModel outstationDRSModel;
    private boolean showTimeSlot = false;
    /**
     * Holds a cleaned code while the time-slot panel is open (showTimeSlot true).
     * onTimeSlotSelectClicked then handles it with the chosen slot.
     */
    private String scannedConsignment = null;
    /**
     * Each pickup scan overwrites these, so only the latest code is kept.
     */
    private String scannedReferenceNumber = null;
    private String scannedCNoteNumber = null;
    /**
     * Counts the items this session added or checked and is what tvScanCounts shows.
     * prepareDRSScanCount and outstationConsignmentsScannedCount are kept apart because they have
     * different starting values and consumers.
     */
    private int scannedItemsCount = 0;
    /**
     * The same code must come back in onRequestPermissionsResult for the grant to be acted on.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Codes must match one of these patterns to be accepted. An empty preference becomes the
     * single pattern ".*", which accepts everything.
     */
    private ArrayList<String> regexListForReferenceNumber;
    /**
     * Codes matching any of these are accepted only if they are already among openConsignments. If
     * the list is empty, no code is restricted.
     */
    private List<String> regexListForRestrictedOfflineUpdates;
    private BarcodeFallbackHelper barcodeFallbackHelper;
    /**
     * Starts from the "SCAN_COUNT" argument rather than zero, so the limit check in resultFound
     * includes scans made in earlier sessions.
     */
    private int outstationConsignmentsScannedCount = 0;
    /**
     * Counts only the consignments checked in the prepare-DRS flow. It is posted in a
     * SetCountEvent when that flow exits.
     */
    private int prepareDRSScanCount = 0;
    /**
     * Kept so that repeated scans of an unknown code do not stack several dialogs; see
     * newConsignmentPopup.
     */
    private AlertDialog newConsignmentPopup = null;

    private EventBus eventBus;
    private ArrayList<PickupConsignment> scannedPickupConsignments;
    /**
     * Becomes true only inside loadScanner, after permission is held. onResume and onPause check
     * it, so they never start or stop a scanner that was never started.
     */
    private boolean scanning = false;

    public ScanFragment() {

    }

    /**
     * Callers must supply arguments holding "SCAN_TYPE" and "TAKE_TIME_SLOT". onViewCreated calls
     * getArguments() without a null check.
     */
    public static ScanFragment newInstance() {
        return new ScanFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not a RiderActivity, activity stays null and every later call that uses
        // it fails.
        if (context instanceof RiderActivity) {
            this.activity = (RiderActivity) context;
        }

        // Keeps an existing bus if the fragment is attached again.
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the binding whose Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        tvScanCounts.setVisibility(View.VISIBLE);
        initializeToolbar();
        barcodeView = view.findViewById(R.id.barcode_scanner);
        viewFinder = view.findViewById(R.id.view_finder);

        // The helper gets both camera containers and both scanner implementations; the 1 passed to
        // it is forwarded as is. Continuous mode keeps it decoding after each result instead of
        // stopping at the first.
        FirebaseUtils firebaseUtils = new FirebaseUtils(this, barcodeView, viewFinder);
        barcodeFallbackHelper = new BarcodeFallbackHelper(1, zxingCameraView, firebaseCameraView);
        barcodeFallbackHelper.setUpScanners(zxingScanner, firebaseUtils, barcodeView);
        barcodeFallbackHelper.setContinuous(true);

        // The lists are created here, before the permission check, so loadScanner can addAll into
        // them and scans never meet a null list.
        preAssignedConsignments = new ArrayList<>();
        openConsignments = new ArrayList<>();
        scannedPickupConsignments = new ArrayList<>();
        Bundle bundle = getArguments();
        // A missing "SCAN_TYPE" leaves scanType null, and a Java switch on a null String throws
        // NullPointerException in loadScanner.
        scanType = bundle.getString("SCAN_TYPE");
        showTimeSlot = bundle.getBoolean("TAKE_TIME_SLOT");

        regexListForReferenceNumber = new ArrayList<>();
        regexListForRestrictedOfflineUpdates = new ArrayList<>();
        // Example: an empty preference gives [".*"], while a stored JSON array is converted by
        // RiderUtils. If parsing throws, the list stays empty and isEnteredNumberValid then
        // rejects every code.
        String listString = RiderUtils.getSharedPrefs(activity).getString("REGEX_LIST", "");
        try {
            if (listString.equals("")) {
                regexListForReferenceNumber.add(".*");
            } else {
                regexListForReferenceNumber = RiderUtils.convertObjectToRegexList(new JSONArray(listString));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If this preference is missing or fails to parse, the list stays empty (not null), and no
        // code counts as restricted.
        String RestrictedListString = RiderUtils.getSharedPrefs(activity).getString("RESTRICT_OFFLINE_UPDATE_REGEX_LIST", "");
        try {
            if (!RestrictedListString.equals("")) {
                regexListForRestrictedOfflineUpdates = RiderUtils.convertObjectToRegexList(new JSONArray(RestrictedListString));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Done last so that the regex lists and the empty consignment lists exist before
        // loadScanner can start decoding.
        checkForCameraPermission();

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
        // The scanner is restarted here after a pause only if it had been started once, that is,
        // only after permission was granted.
        if (scanning) {
            barcodeFallbackHelper.startScanner(this.barcodeCallback);
        }
    }

    /**
     * Failures while wiring the toolbar are caught and logged, so a layout without iv_toolbar_back
     * does not crash the screen.
     */
    private void initializeToolbar() {
        LinearLayout ivToolbarBack;
        try {
            ivToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);
            tvToolbarTitle.setText(getResources().getString(R.string.scan_consignment));
            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow takes the same exit path as the system back and the done
                    // button, so results are handed back the same way.
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * If permission is already granted, the scanner starts at once. Otherwise the request is sent
     * and onRequestPermissionsResult continues the flow.
     */
    private void checkForCameraPermission() {
        try {
            String permissions[] = {Manifest.permission.CAMERA};
            if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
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

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                try {
                    // grantResults can be empty when the request is interrupted, so its length is
                    // checked before indexing.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("hello", "Got the permission");
                        loadScanner();
                    } else {
                        Log.d("hello", "permission denied");
                        // A denial leaves the scanner off; the camera is asked for again only when
                        // the screen is opened again.
                        Toast.makeText(getContext(), "Camera permission denied", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    // If starting the scanner throws, the whole check runs again, which either
                    // requests permission again or retries loadScanner.
                    checkForCameraPermission();
                }
                break;
            default:

                // Request codes that are not this fragment's are passed on unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The casts assume that the host is a MainLandingActivity for the scan types that read lists
     * from it. Pickup number scans and single scans read nothing and only start the camera.
     */
    private void loadScanner() {
        switch (scanType) {
            case "PREPARE_DRS_BULK_SCAN":
                preAssignedConsignments = ((MainLandingActivity) getActivity()).getUpdatedPreAssignedConsignments();
                openConsignments.addAll(((MainLandingActivity) getActivity()).getUpdatedOpenConsignments());
                break;
            case "PICKUP_REFERENCE_NUMBER_SCAN":
                break;
            case "PICKUP_CNOTE_NUMBER_SCAN":
                break;
            case "OUTSTATION_DRS_BULK_SCAN":
                outstationDRSModel = ((MainLandingActivity) getActivity()).getUpdatedOutstationDRSModel();
                outstationConsignmentsScannedCount = getArguments().getInt("SCAN_COUNT");
                break;
            case "ADD_CONSIGNMENT_BULK_SCAN":
                openConsignments.addAll(((MainLandingActivity) getActivity()).getUpdatedOpenConsignments());
                break;
            case "ADD_CONSIGNMENT_SINGLE_SCAN":
                break;
            case "ADD_PICKUP_BULK_SCAN":
                scannedPickupConsignments.addAll(((MainLandingActivity) getActivity()).getScannedPickupConsignments());
                break;
            default:
                break;
        }
        // Set before startScanner so that a pause straight after this stops the scanner.
        scanning = true;
        barcodeFallbackHelper.startScanner(barcodeCallback);
    }


    /**
     * Only barcodeResult is used. possibleResultPoints is required by the interface and ignores
     * its points.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {

            // Results without text are dropped without restarting. In continuous mode the helper
            // keeps decoding.
            if (result.getText() != null) {
                resultFound(result.getText());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    /**
     * Every branch ends with a scanner restart after the switch. The per-item limit comes from
     * shared preferences and defaults to 500.
     */
    @Override
    public void resultFound(String rawResult) {
        Log.d("barcode result", rawResult);
        int max_cn_add_limit_int = RiderUtils.getSharedPrefs(activity).getInt("max_cn_add_limit", 500);
        if (rawResult != null) {

            // strip group separator characters from the scanned code
            rawResult = rawResult.replaceAll("[\\x1D]", "");

            switch (scanType) {
                case "PREPARE_DRS_BULK_SCAN":
                    if (isEnteredNumberValid(rawResult)) {
                        // A restricted code passes only if it is already in openConsignments.
                        // Example: a code matching a restricted pattern that is not in the list
                        // gets the not-valid snackbar and nothing else happens.
                        if (isEnteredNumberRestricted(rawResult)) {
                            if (!isItemAlreadyPresentInTheList(rawResult)) {
                                RiderUtils.showSnackbar(rlScanParentLayout, getResources().getString(R.string.scanned_number_not_valid), Snackbar.LENGTH_LONG);
                                break;
                            }
                        }
                        // The overlay is raised first so that the rider sees the result, or the
                        // slot panel, before acting on it.
                        blockScanView();
                        // With time slots, the code is only stored here. The lookup runs later in
                        // onTimeSlotSelectClicked once a slot is tapped.
                        if (showTimeSlot) {
                            CharMatcher charMatcher = CharMatcher.javaIsoControl();
                            scannedConsignment = charMatcher.removeFrom(rawResult);
                        } else if (!handleScannedItem(rawResult, null)) {
                            if (RiderUtils.getSharedPrefs(getContext()).getBoolean("hide_add_consignment_drs", false)) {
                                setUnknownConsignmentIgnorePopup();
                            } else {
                                newConsignmentPopup(rawResult, null);
                            }
                        }

                    } else {
                        RiderUtils.showSnackbar(rlScanParentLayout, getResources().getString(R.string.scanned_number_not_valid), Snackbar.LENGTH_LONG);
                    }
                    break;
                case "PICKUP_REFERENCE_NUMBER_SCAN":
                    handleReferenceNumberScan(rawResult);
                    blockScanView();
                    break;
                case "PICKUP_CNOTE_NUMBER_SCAN":
                    handleCNoteNumberScan(rawResult);
                    blockScanView();
                    break;
                case "OUTSTATION_DRS_BULK_SCAN":
                    // Uses equality, so the popup shows once the count equals the limit. Example:
                    // with the default 500 and SCAN_COUNT 499, one more match brings it to 500 and
                    // the next scan shows the popup.
                    if (outstationConsignmentsScannedCount == max_cn_add_limit_int) {
                        showPopUpForConsignmentLimit(max_cn_add_limit_int);
                    } else {
                        runOutstationConsignmentUpdate(rawResult);
                        blockScanView();
                    }
                    break;
                case "ADD_CONSIGNMENT_BULK_SCAN":
                    // The size includes consignments loaded from the activity. Example: 498 loaded
                    // plus 2 scanned equals 500, after which every further scan shows the limit
                    // popup.
                    if (openConsignments.size() == max_cn_add_limit_int) {
                        showPopUpForConsignmentLimit(max_cn_add_limit_int);
                    } else {
                        if (isEnteredNumberRestricted(rawResult)) {
                            if (!isItemAlreadyPresentInTheList(rawResult)) {
                                RiderUtils.showSnackbar(rlScanParentLayout, getResources().getString(R.string.scanned_number_not_valid), Snackbar.LENGTH_LONG);
                                // The scanner is restarted here and again after the switch.
                                barcodeFallbackHelper.continueScanning();
                                barcodeFallbackHelper.startScanner(barcodeCallback);
                            } else {
                                handleAddedConsignment(rawResult);
                                blockScanView();
                            }
                        } else {
                            handleAddedConsignment(rawResult);
                            blockScanView();
                        }
                    }
                    break;
                case "ADD_CONSIGNMENT_SINGLE_SCAN":
                    // A single scan has no handling here; it only falls through to the restart
                    // below.
                    break;
                case "ADD_PICKUP_BULK_SCAN":
                    handleAddedPickupConsignment(rawResult);
                    blockScanView();
                    break;
                default:
                    break;
            }

            // Runs after every scan type, including the limit and rejection paths, so the camera
            // keeps decoding for the next code.
            barcodeFallbackHelper.continueScanning();
            barcodeFallbackHelper.startScanner(barcodeCallback);
        }
    }

    /**
     * Does nothing unless the fragment is resumed, which avoids touching views while the screen is
     * paused. Duplicates are matched without regard to case. New entries are appended with default
     * slot times and already checked.
     */
    private void handleAddedConsignment(String rawResult) {
        if (isResumed()) {
            CharMatcher matcher = CharMatcher.javaIsoControl();
            String scannedNumber = matcher.removeFrom(rawResult);
            scannedNumber = scannedNumber.replaceAll("[\\x1D]", "");
            if (isItemAlreadyPresentInTheList(scannedNumber)) {
                RiderUtils.showSnackbar(rlScanParentLayout, getResources().getString(R.string.task_already_added), Snackbar.LENGTH_LONG);
            } else {
                if (isEnteredNumberValid(scannedNumber)) {
                    Consignment consignment = new Consignment(scannedNumber);
                    consignment.setTaskIsChecked(true);
                    consignment.setScan_time(RiderUtils.getCurrentTimestamp());
                    consignment.setSelection_time(RiderUtils.getCurrentTimestampLong());
                    consignment.setTime_slot_start(RiderUtils.getDefaultStartTime());
                    consignment.setTime_slot_end(RiderUtils.getDefaultEndTime());
                    openConsignments.add(consignment);
                    scannedItemsCount++;
                    tvToolbarTitle.setText(scannedNumber);
                    tvScanCounts.setText(String.valueOf(scannedItemsCount));
                } else {
                    RiderUtils.showSnackbar(rlScanParentLayout, getResources().getString(R.string.scanned_number_not_valid), Snackbar.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * Unlike handleAddedConsignment, this runs whether or not the fragment is resumed. New pickups
     * go only into scannedPickupConsignments, which is handed to the activity on exit.
     */
    private void handleAddedPickupConsignment(String rawResult) {

        CharMatcher matcher = CharMatcher.javaIsoControl();
        String scannedNumber = matcher.removeFrom(rawResult);
        scannedNumber = scannedNumber.replaceAll("[\\x1D]", "");
        // Pickups already scanned are in scannedPickupConsignments, not in openConsignments.
        boolean alreadyScanned = false;
        for (PickupConsignment scanned : scannedPickupConsignments) {
            // The OR loop visits every element. Any single match that ignores case sets the flag,
            // and a later non-match cannot clear it.
            alreadyScanned |= scanned.getReference_number().equalsIgnoreCase(scannedNumber);
        }
        if (isItemAlreadyPresentInTheList(scannedNumber) || alreadyScanned) {
            RiderUtils.showSnackbar(rlScanParentLayout, getResources().getString(R.string.task_already_added), Snackbar.LENGTH_LONG);
        } else {
            if (isEnteredNumberValid(scannedNumber)) {
                PickupConsignment consignment = new PickupConsignment(scannedNumber);
                consignment.setTaskIsChecked(true);
                consignment.setScan_time(RiderUtils.getCurrentTimestamp());
                consignment.setSelection_time(RiderUtils.getCurrentTimestampLong());
                scannedPickupConsignments.add(consignment);
                scannedItemsCount++;
                tvToolbarTitle.setText(scannedNumber);
                tvScanCounts.setText(String.valueOf(scannedItemsCount));
            } else {
                RiderUtils.showSnackbar(rlScanParentLayout, getResources().getString(R.string.scanned_number_not_valid), Snackbar.LENGTH_LONG);
            }
        }
    }

    /**
     * Searches openConsignments only, ignoring case. Preassigned, pickup and outstation lists are
     * not checked here.
     */
    private boolean isItemAlreadyPresentInTheList(String scannedNumber) {
        for (Consignment consignment : openConsignments) {
            if (consignment.getReference_number().equalsIgnoreCase(scannedNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The code is trimmed, upper-cased and cleaned before matching, and String.matches needs the
     * whole code to fit a pattern. Example: " ab12" becomes "AB12", which passes "[A-Z]{2}\\d{2}"
     * but not "[A-Z]{2}". An empty list rejects every code.
     */
    private boolean isEnteredNumberValid(String rawResult) {

        String referenceNumber = rawResult.trim().toUpperCase();
        CharMatcher matcher = CharMatcher.javaIsoControl();
        referenceNumber = matcher.removeFrom(referenceNumber);
        referenceNumber = referenceNumber.replaceAll("[\\x1D]", "");
        for (String regex : regexListForReferenceNumber) {
            if (referenceNumber.matches(regex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same cleaning as isEnteredNumberValid. A null list, or any exception such as an
     * invalid pattern, makes the method return false, so the code is treated as unrestricted.
     */
    private boolean isEnteredNumberRestricted(String rawResult) {
        try {
            String referenceNumber = rawResult.trim().toUpperCase();
            CharMatcher matcher = CharMatcher.javaIsoControl();
            referenceNumber = matcher.removeFrom(referenceNumber);
            referenceNumber = referenceNumber.replaceAll("[\\x1D]", "");
            if (regexListForRestrictedOfflineUpdates != null) {
                for (String regex : regexListForRestrictedOfflineUpdates) {
                    if (referenceNumber.matches(regex)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares the cleaned code with every entry, ignoring case. The loop does not stop at the
     * first match, so entries sharing a reference number are all handled. An entry already checked
     * gets an error snackbar instead.
     */
    private void runOutstationConsignmentUpdate(String rawResult) {
        if (outstationDRSModel != null && outstationDRSModel.getData() != null && outstationDRSModel.getData().size() != 0) {
            boolean scanned = false;
            for (int i = 0; i < outstationDRSModel.getData().size(); i++) {
                Consignment consignment = outstationDRSModel.getData().get(i);
                CharMatcher matcher = CharMatcher.javaIsoControl();
                String controlCharsNotRemoved = matcher.removeFrom(rawResult);
                controlCharsNotRemoved = controlCharsNotRemoved.replaceAll("[\\x1D]", "");
                if (controlCharsNotRemoved.equalsIgnoreCase(consignment.getReference_number())) {
                    if (consignment.getTaskIsChecked()) {
                        RiderUtils.showSnackbar(rlScanParentLayout, getString(R.string.outstation_scan_add_consignment_error), Snackbar.LENGTH_LONG);
                    } else {
                        scannedItemsCount++;
                        // Removing and re-adding at index i keeps the checked entry in its
                        // original position in the data list.
                        outstationDRSModel.getData().remove(i);
                        consignment.setTaskIsChecked(true);
                        consignment.setScan_time(RiderUtils.getCurrentTimestamp());
                        consignment.setSelection_time(RiderUtils.getCurrentTimestampLong());
                        outstationDRSModel.getData().add(i, consignment);
                        outstationConsignmentsScannedCount++;
                        tvToolbarTitle.setText(controlCharsNotRemoved);
                        tvScanCounts.setText(String.valueOf(scannedItemsCount));
                    }
                    scanned = true;
                }
            }
            // A code not found in the data, or data that is empty, leads to the add-new popup.
            // When the model is null, only a log line is written.
            if (!scanned) {
                newConsignmentPopup(rawResult, null);
            }


        } else if (outstationDRSModel != null) {
            newConsignmentPopup(rawResult, null);
        } else {
            Log.d("hello", "yahan toh kabhi aana hi nahi chaiye");
        }
    }

    /**
     * Shows a dimming overlay after a scan, but only while resumed. With time slots the slot panel
     * appears and onTimeSlotSelectClicked hides everything. Otherwise tapping the overlay hides
     * it.
     */
    public void blockScanView() {
        if (isResumed()) {
            tvScanClickAnywhere.setVisibility(View.VISIBLE);
            vScanBlackTransparentView.setVisibility(View.VISIBLE);

            if (showTimeSlot) {
                llTimeSlotParentLayout.setVisibility(View.VISIBLE);
            } else {
                vScanBlackTransparentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tvScanClickAnywhere.setVisibility(View.GONE);
                        vScanBlackTransparentView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Maps the tapped view to "slot1" or "slot2" and handles the stored scan with that slot. If
     * nothing was stored, a not-valid snackbar is shown instead.
     */
    @OnClick({R.id.tv_slot_before_2pm, R.id.tv_slot_after_2pm})
    public void onTimeSlotSelectClicked(View view) {
        String timeSlot = null;
        switch (view.getId()) {
            case R.id.tv_slot_before_2pm:
                timeSlot = "slot1";
                break;
            case R.id.tv_slot_after_2pm:
                timeSlot = "slot2";
                break;
            default:
                break;
        }
        if (scannedConsignment != null) {
            if (!handleScannedItem(scannedConsignment, timeSlot)) {
                if (RiderUtils.getSharedPrefs(getContext()).getBoolean("hide_add_consignment_drs", false)) {
                    setUnknownConsignmentIgnorePopup();
                } else {
                    newConsignmentPopup(scannedConsignment, timeSlot);
                }
            }
        } else {
            RiderUtils.showSnackbar(rlScanParentLayout, getResources().getString(R.string.scanned_number_not_valid), Snackbar.LENGTH_LONG);
        }
        // The overlay and slot panel are hidden in every case, so the next scan starts from a
        // clear view.
        tvScanClickAnywhere.setVisibility(View.GONE);
        vScanBlackTransparentView.setVisibility(View.GONE);
        llTimeSlotParentLayout.setVisibility(View.GONE);
    }

    /**
     * Searches preAssignedConsignments first and then openConsignments, ignoring case. The first
     * match returns true whether it was newly checked or already checked. The activity's
     * preassigned list is updated only after a preassigned miss, and its open list only after both
     * lists miss.
     */
    public boolean handleScannedItem(String rawResult, String timeslot) {
        for (int i = 0; i < preAssignedConsignments.size(); i++) {
            Consignment consignment = preAssignedConsignments.get(i);

            if (consignment.getReference_number().equalsIgnoreCase(rawResult)) {
                // Only an unchecked entry is counted. Example: scanning the same code twice raises
                // both counters once and shows the task-already-added snackbar the second time.
                if (!consignment.getTaskIsChecked()) {
                    scannedItemsCount++;
                    consignment.setTaskIsChecked(true);
                    consignment.setScan_time(RiderUtils.getCurrentTimestamp());
                    consignment.setSelection_time(RiderUtils.getCurrentTimestampLong());
                    consignment.setTime_slot_start(RiderUtils.getDefaultStartTime());
                    consignment.setTime_slot_end(RiderUtils.getDefaultEndTime());
                    if (timeslot != null) {
                        consignment.setDelivery_time_slot(timeslot);
                    }
                    prepareDRSScanCount++;
                    tvToolbarTitle.setText(rawResult);
                    tvScanCounts.setText(String.valueOf(scannedItemsCount));
                } else {
                    RiderUtils.showSnackbar(rlScanParentLayout, getString(R.string.task_already_added), Snackbar.LENGTH_LONG);
                }
                return true;
            }
        }
        ((MainLandingActivity) getActivity()).updatePreAssignedConsignments(preAssignedConsignments);
        for (int i = 0; i < openConsignments.size(); i++) {
            Consignment consignment = openConsignments.get(i);

            if (consignment.getReference_number().equalsIgnoreCase(rawResult)) {
                if (!consignment.getTaskIsChecked()) {
                    scannedItemsCount++;
                    consignment.setTaskIsChecked(true);
                    consignment.setScan_time(RiderUtils.getCurrentTimestamp());
                    consignment.setSelection_time(RiderUtils.getCurrentTimestampLong());
                    consignment.setTime_slot_start(RiderUtils.getDefaultStartTime());
                    consignment.setTime_slot_end(RiderUtils.getDefaultEndTime());
                    if (timeslot != null) {
                        consignment.setDelivery_time_slot(timeslot);
                    }
                    prepareDRSScanCount++;
                    tvToolbarTitle.setText(rawResult);
                    tvScanCounts.setText(String.valueOf(scannedItemsCount));
                } else {
                    RiderUtils.showSnackbar(rlScanParentLayout, getResources().getString(R.string.task_already_added), Snackbar.LENGTH_LONG);
                }
                return true;
            }
        }
        ((MainLandingActivity) getActivity()).updateOpenConsignments(openConsignments);
        return false;
    }

    /**
     * Only the cleaned code is kept. Nothing is validated or looked up for reference numbers.
     */
    private void handleReferenceNumberScan(String rawResult) {
        CharMatcher matcher = CharMatcher.javaIsoControl();
        String scannedNumber = matcher.removeFrom(rawResult);
        scannedNumber = scannedNumber.replaceAll("[\\x1D]", "");
        scannedReferenceNumber = null;
        scannedReferenceNumber = scannedNumber;
    }

    /**
     * The same as handleReferenceNumberScan but for C-note numbers. The value stays in this field.
     */
    private void handleCNoteNumberScan(String rawResult) {
        CharMatcher matcher = CharMatcher.javaIsoControl();
        String scannedNumber = matcher.removeFrom(rawResult);
        scannedNumber = scannedNumber.replaceAll("[\\x1D]", "");
        scannedCNoteNumber = null;
        scannedCNoteNumber = scannedNumber;
    }

    @Override
    public void onDestroyView() {
        // unbinder stays null if onViewCreated never ran, hence the check.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scanner is stopped only when it was started, which mirrors the check in onResume.
        if (scanning) {
            barcodeFallbackHelper.stopScanner();
        }

    }

    /**
     * Ends the session through onBackPressed, which hands the results back, and then logs an
     * analytics event if the fragment is still attached.
     */
    @OnClick(R.id.bt_done_scanning)
    public void onClick() {
        onBackPressed();
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("DONE_SCANNING", "scanning_process_done");
            ((RiderActivity) getActivity()).eventLog("done_scanning", bundle);
        }
    }

    /**
     * Information only: the single button dismisses the dialog and nothing is added.
     */
    public void setUnknownConsignmentIgnorePopup() {
        AlertDialog.Builder confirmWithoutOTP = new AlertDialog.Builder(getContext());
        confirmWithoutOTP.setMessage(getResources().getString(R.string.unknown_task_found_in_list));
        confirmWithoutOTP.setNeutralButton(getString(R.string.alert_button_pos_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog confirm = confirmWithoutOTP.create();
        confirm.show();
    }

    /**
     * Builds a new dialog only if none is showing, so repeated scans do not stack dialogs. The
     * positive slot carries the alert_button_neg label and just dismisses. The negative slot,
     * labelled alert_button_pos, adds the code for the prepare-DRS and outstation flows.
     */
    public void newConsignmentPopup(final String scannedAWBNumber, final String timeslot) {
        if (newConsignmentPopup == null || !newConsignmentPopup.isShowing()) {
            AlertDialog.Builder confirmWithoutOTP = new AlertDialog.Builder(getContext());
            confirmWithoutOTP.setMessage(getResources().getString(R.string.task_not_found_in_list_prompt));
            confirmWithoutOTP.setPositiveButton(getString(R.string.alert_button_neg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            confirmWithoutOTP.setNegativeButton(getString(R.string.alert_button_pos), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (scanType) {
                        case "PREPARE_DRS_BULK_SCAN":
                            scannedItemsCount++;
                            Consignment consignment = new Consignment(scannedAWBNumber);
                            consignment.setTaskIsChecked(true);
                            consignment.setScan_time(RiderUtils.getCurrentTimestamp());
                            consignment.setSelection_time(RiderUtils.getCurrentTimestampLong());
                            if (timeslot != null)
                                consignment.setDelivery_time_slot(timeslot);
                            consignment.setTime_slot_start(RiderUtils.getDefaultStartTime());
                            consignment.setTime_slot_end(RiderUtils.getDefaultEndTime());
                            // Inserted at index 0, so manually added consignments come before the
                            // ones loaded from the activity.
                            openConsignments.add(0, consignment);
                            prepareDRSScanCount++;
                            tvToolbarTitle.setText(scannedAWBNumber);
                            tvScanCounts.setText(String.valueOf(scannedItemsCount));
                            break;
                        case "PICKUP_REFERENCE_NUMBER_SCAN":
                            break;
                        case "PICKUP_CNOTE_NUMBER_SCAN":
                            break;
                        case "OUTSTATION_DRS_BULK_SCAN":
                            outstationConsignmentsScannedCount++;
                            scannedItemsCount++;
                            Consignment outstationScannedConsignment = new Consignment(scannedAWBNumber);
                            outstationScannedConsignment.setTaskIsChecked(true);
                            outstationScannedConsignment.setScan_time(RiderUtils.getCurrentTimestamp());
                            outstationScannedConsignment.setSelection_time(RiderUtils.getCurrentTimestampLong());
                            // Reached only after runOutstationConsignmentUpdate has seen a
                            // non-null model. The new entry goes at the end of the data and counts
                            // toward the outstation limit.
                            outstationDRSModel.getData().add(outstationScannedConsignment);
                            tvToolbarTitle.setText(scannedAWBNumber);
                            tvScanCounts.setText(String.valueOf(scannedItemsCount));
                            tvToolbarTitle.setText(scannedAWBNumber);
                            break;
                        case "ADD_CONSIGNMENT_BULK_SCAN":
                            break;
                        case "ADD_CONSIGNMENT_SINGLE_SCAN":
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }
            });
            newConsignmentPopup = confirmWithoutOTP.create();
            newConsignmentPopup.show();
        }
    }

    @Override
    public String onBackPressed() {
        if (isVisible()) {
            switch (scanType) {
                case "PREPARE_DRS_BULK_SCAN":
                    setPrepareDRSSelectedCount();
                    removeSelf(activity, this);
                    break;
                case "PICKUP_CNOTE_NUMBER_SCAN":
                    eventBus.post(new ScanReferenceNumberEvent());
                    removeSelf(activity, this);
                    break;
                case "PICKUP_REFERENCE_NUMBER_SCAN":
                    eventBus.post(new ScanReferenceNumberEvent());
                    removeSelf(activity, this);
                    break;
                case "OUTSTATION_DRS_BULK_SCAN":
                    ((MainLandingActivity) getActivity()).updateOutstationDRSModel(outstationDRSModel);
                    eventBus.post(new OutstationScanCompleteEvent(outstationConsignmentsScannedCount));
                    removeSelf(activity, this);
                    break;
                case "ADD_CONSIGNMENT_BULK_SCAN":
                    ((MainLandingActivity) getActivity()).updateOpenConsignments(openConsignments);
                    // The add flows post a count of 0 rather than scannedItemsCount.
                    eventBus.post(new SetCountEvent(0));
                    removeSelf(activity, this);
                    break;
                case "ADD_PICKUP_BULK_SCAN":
                    ((MainLandingActivity) getActivity()).updatedOpenPickupConsignments(scannedPickupConsignments);
                    eventBus.post(new SetCountEvent(0));
                    removeSelf(activity, this);
                    break;
                case "ADD_CONSIGNMENT_SINGLE_SCAN":
                    removeSelf(activity, this);
                    break;
                default:
                    removeSelf(activity, this);
            }
            return getResources().getString(R.string.fragment_scan);
        }
        return "";

    }

    /**
     * Posts only the prepare-DRS count, which is different from the count shown in the toolbar.
     */
    private void setPrepareDRSSelectedCount() {
        eventBus.post(new SetCountEvent(prepareDRSScanCount));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen's name to the host activity once the activity exists.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Scan Consignent", "ScanFragment");
        }
    }

    /**
     * The OK handler clicks the done button, so reaching the limit ends the session through
     * onBackPressed and hands back what was scanned so far.
     */
    private void showPopUpForConsignmentLimit(int max_cn_add_limit_int) {
        RiderUtils.showSimplePopup(activity, activity.getString(R.string.alert_popup_title), "Max " + String.valueOf(max_cn_add_limit_int) + " " + activity.getString(R.string.max_consignment_limit_msg),
                activity.getString(R.string.alert_button_pos_ok), null, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        btDoneScanning.performClick();
                        dialogInterface.dismiss();
                    }
                }, null, true);
    }
}
