/*
 * Lets a rider build a list of consignment reference numbers for direct delivery, by typing them
 * or by scanning barcodes with a camera scanner that BarcodeFallbackHelper switches between a
 * ZXing view and a Firebase-based view. Scanned text is first turned into a reference number by
 * getAwbFrom1DBarcode. Typed and scanned numbers then both pass through
 * checkConsignmentCountAndAddConsignment and addConsignmentToList, which apply the size limit, the
 * regex and the duplicate checks before inserting at the top of the list. The list lives in the
 * application's bulk array, so the application object, this fragment and its adapter all hold the
 * same instance. The scanner runs between onResume and onPause, and a keyboard-visibility listener
 * stops it while the user types and restarts it when a scan-icon tap hides the keyboard.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.garlafen.dtdc.riderapp.adapters.DirectDeliveryAddConsignmentItemAdapter;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.BarcodeFallbackHelper;
import com.garlafen.dtdc.riderapp.utils.FirebaseUtils;
import com.garlafen.dtdc.riderapp.utils.KeyboardUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Retains its instance across configuration changes (see onCreate), so fields such as the
 * code-to-letter map are filled only once.
 */
public class DirectDeliveryAddConsignmentFragment extends RiderFragment {

    private RiderActivity activity;

    @BindView(R.id.et_scan_consignment_ref_number)
    EditText etReferenceNumber;
    @BindView(R.id.bt_add_consignment)
    Button btAddConsignment;
    @BindView(R.id.bt_scan_consignment_done)
    Button btDoneScanningConsignment;

    @BindView(R.id.tv_total_consignment)
    TextView tvTotalConsignment;
    private TextView tvScanCount;

    @BindView(R.id.ll_pickup_scan_consignment_parent_view)
    LinearLayout parentLayout;

    @BindView(R.id.ll_barcode_placeholder)
    LinearLayout barcodePlaceholderLayout;
    private Unbinder unbinder;

    /**
     * Set when the scan icon or the barcode placeholder is tapped. The keyboard listener consumes
     * it so the scanner starts only after a keyboard hide that such a tap caused, and it is
     * cleared whenever the keyboard appears.
     */
    private boolean isButtonClicked = false;
    private DirectDeliveryAddConsignmentItemAdapter directDeliveryAddConsignmentItemAdapter;

    /**
     * Same instance as the application's bulk-array consignment list, assigned in onViewCreated;
     * new entries go to index 0, so the newest number is shown first.
     */
    private ArrayList<Consignment> consignmentList;

    @BindView(R.id.rv_added_consignment)
    RecyclerView recyclerView;
    /**
     * Patterns a normalized reference number must fully match, at least one of them; filled by
     * initializeRegex from shared preferences.
     */
    private List<String> regexListForReferenceNumber;

    /**
     * Maps the four-digit prefix of long barcodes to a single letter; filled once in onCreate by
     * initAlphaToCharMap and read through getMapping.
     */
    private Map<String, String> numberToAlphaMap = new HashMap<>();

    /**
     * True when the FROM_MAINLANDING_ACTIVITY argument was set; on closing, the host is then cast
     * to MainLandingActivity to turn its fragment container off.
     */
    private boolean fromMainLanding = false;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles only this code
     * and forwards any other code to the superclass.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 101;

    /**
     * Created in onViewCreated; onResume, onPause, both scan callbacks and onBackPressed all use
     * it, so they depend on onViewCreated having reached its construction.
     */
    private BarcodeFallbackHelper barcodeFallbackHelper;

    @BindView(R.id.fl_zxing_camera_view)
    FrameLayout zxingCameraView;
    @BindView(R.id.zxing_camera_view)
    DecoratedBarcodeView zxingScanner;

    @BindView(R.id.fl_firebase_camera_view)
    FrameLayout firebaseCameraView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Camera view found by id in onViewCreated and handed to both FirebaseUtils and the fallback
     * helper.
     */
    CameraView barcodeView;

    private RiderApplication application;

    KeyboardUtils.KeyboardVisibilityListener keyboardVisibilityListener = new KeyboardUtils.KeyboardVisibilityListener() {
        @Override
        public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
            // Keyboard shown means manual entry: the pending tap flag is dropped and a running
            // scanner is stopped, so typing and scanning do not run at the same time.
            if (keyboardVisible) {
                isButtonClicked = false;
                if (barcodeFallbackHelper.isScanning()) {
                    barcodeFallbackHelper.stopScanner();
                }
            } else {
                // Keyboard hidden restarts the scanner only if a scan-icon or placeholder tap
                // caused it; the flag is cleared first so a later hide does not start it again.
                if (isButtonClicked) {
                    isButtonClicked = false;
                    barcodeFallbackHelper.startScanner(barcodeCallback);
                }
            }
        }
    };
    private TextWatcher etReferenceNumberTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            //Only a small manual change stops the scanner; longer text set by a scan
            //keeps it running.
            if (barcodeFallbackHelper.isScanning()) {
                // Example: typing the first character gives start 0 and count 1, so textLength is
                // 1 and the scanner stops. A scan that sets a 9-character number gives start 0 and
                // count 9, so it keeps running. Clearing with setText("") gives 0 and is ignored.
                int textLength = count - start;
                if (textLength < 2 && textLength != 0) {
                    barcodeFallbackHelper.stopScanner();
                    barcodePlaceholderLayout.setVisibility(View.GONE);
                }
            }
            // Any edit, including the clear done by clearView, shows Add and disables a grey Done;
            // clearView relies on this running first and then reverses it.
            btAddConsignment.setVisibility(View.VISIBLE);
            btDoneScanningConsignment.setEnabled(false);
            btDoneScanningConsignment.setBackgroundColor(getResources().getColor(R.color.pickup_gray));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // ZXing result path; with continuous mode on (set in onViewCreated), the scanner keeps
            // running after each hit.
            if (result.getText() != null) {

                Log.d("hello", "scanned " + result.getText());
                if (!barcodeFallbackHelper.isContinuous())
                    barcodeFallbackHelper.stopScanner();
                // The duplicate check uses the converted number, so a long barcode is compared in
                // its letter form, e.g. C12345678, not as its raw digits.
                String awb = getAwbFrom1DBarcode(result);
                if (!isConsignmentDuplicate(awb)) {
                    // Writing to the field fires the text watcher before the add path runs; a
                    // successful add then calls clearView, which empties the field and re-enables
                    // Done.
                    etReferenceNumber.setText(awb);
                    checkConsignmentCountAndAddConsignment(false);
                } else {
                    Toast.makeText(getContext(), "Item already added", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
            // not needed
        }
    };

    /**
     * Takes no arguments, so fromMainLanding stays false unless the caller sets
     * FROM_MAINLANDING_ACTIVITY on the returned fragment.
     */
    public static DirectDeliveryAddConsignmentFragment newInstance() {
        DirectDeliveryAddConsignmentFragment fragment = new DirectDeliveryAddConsignmentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With the instance retained, onCreate runs once across configuration changes, so the
            // map is filled once and the fields keep their values while the view is rebuilt.
            setRetainInstance(true);
            initAlphaToCharMap();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null if the host is not a RiderActivity; most methods here use it without
        // a check.
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_direct_delivery_consignment, container, false);
        try {
            // onViewCreated uses the bound views, so binding has to happen here first; a failure
            // is only logged.
            unbinder = ButterKnife.bind(this, view);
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
            // Obtained lazily and kept, since the retained instance outlives the view.
            if (application == null)
                application = (RiderApplication) getActivity().getApplication();
            //Check from where we have come.
            if (getArguments() != null) {
                fromMainLanding = getArguments().getBoolean("FROM_MAINLANDING_ACTIVITY", false);
            }
            // The list is taken from the application, not created here, so consignments added
            // earlier remain after the view is recreated. If none exists yet, an empty list is
            // created and stored back so that both hold the same object.
            consignmentList = (ArrayList<Consignment>) application.getBulkArray().getConsignments();
            if (consignmentList == null) {
                consignmentList = new ArrayList<Consignment>();
                application.getBulkArray().setConsignments(consignmentList);
            }
            // Order matters below: the regex list and the consignment list must exist before the
            // views and the adapter are set up, and the toolbar step reads the list size for its
            // counter.
            KeyboardUtils.setKeyboardVisibilityListener(parentLayout, keyboardVisibilityListener);
            initializeRegex();
            initializeViews();
            initializeToolbar();

            barcodeView = view.findViewById(R.id.firebase_camera_view);
            FirebaseUtils firebaseUtils = new FirebaseUtils(this, barcodeView, null);
            // create the barcode scanner fallback helper
            // this is a wrapper over the zxing scanner and the
            // firebase machine learning scanner
            // and decides which scanner to use
            barcodeFallbackHelper = new BarcodeFallbackHelper(
                    1,
                    zxingCameraView,
                    firebaseCameraView);

            //we don't want to show any text to the user
            zxingScanner.setStatusText("");

            // setup now
            barcodeFallbackHelper.setUpScanners(zxingScanner, firebaseUtils, barcodeView);

            // we want this fragment to be a continuous scanner fragment
            barcodeFallbackHelper.setContinuous(true);

        } catch (Exception e) {
            // Errors here are only printed, not sent to Crashlytics, and any setup step after the
            // failing one is left undone.
            e.printStackTrace();
        }
    }

    /**
     * This method initializes the Regex List from shared preferences if it is already present,
     * else it adds a match all 'regex'
     */
    private void initializeRegex() {
        // A fresh list on each call; a stored value, if present, replaces it.
        regexListForReferenceNumber = new ArrayList<>();
        String regexJSON = RiderUtils.getSharedPrefs(activity).getString("REGEX_LIST",
                "");
        /*Deserialize From JSOn*/
        try {
            // No stored patterns means the single pattern .*, so any non-empty number passes the
            // regex check.
            if (regexJSON.equals("")) {
                regexListForReferenceNumber.add(".*");
            } else {
                // The stored value is a JSON array string read from REGEX_LIST and converted into
                // patterns.
                regexListForReferenceNumber = RiderUtils.convertObjectToRegexList(new JSONArray(regexJSON));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Initialize UI Views
     */
    private void initializeViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter is built on the shared list, so every insert must be followed by a notify
        // call, as addConsignmentToList does with notifyItemInserted(0).
        directDeliveryAddConsignmentItemAdapter =
                new DirectDeliveryAddConsignmentItemAdapter(activity, this, consignmentList);
        recyclerView.setAdapter(directDeliveryAddConsignmentItemAdapter);
        // From here on, every change to the field, typed or scanned, toggles the Add and Done
        // buttons.
        etReferenceNumber.addTextChangedListener(etReferenceNumberTextWatcher);
    }

    private void checkForCameraPermission() {
        try {
            String[] permissionsRequired = {
                    Manifest.permission.CAMERA,
            };
            // Only the camera permission is checked; permissionsRequired[0] is that entry.
            int permission = ContextCompat.checkSelfPermission(activity, permissionsRequired[0]);
            // Requested through the fragment, so the answer comes back to this fragment's
            // onRequestPermissionsResult with REQUEST_CODE_ASK_PERMISSIONS.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                //Ask for permission
                requestPermissions(permissionsRequired, REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                //if granted, we continue with what we started
                barcodeFallbackHelper.toggleViews(barcodeCallback);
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
                    // A denied or empty result leaves the scanner off. The user can ask again
                    // through the scan icon or the placeholder.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Permission granted, switch the scanner views
                        Log.d("hello", "Got the permission");
                        barcodeFallbackHelper.toggleViews(barcodeCallback);
                    } else {
                        // Permission Denied, leave the scanner off
                        Log.d("hello", "permission denied");
                        Toast.makeText(getContext(), "Camera permission denied", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    // If handling the result throws, the permission check runs again, which either
                    // requests the permission again or toggles the views if it is already granted.
                    checkForCameraPermission();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts scanning each time the fragment resumes; onPause stops it, so the camera is held
        // only while the fragment is resumed.
        barcodeFallbackHelper.startScanner(barcodeCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeFallbackHelper.stopScanner();
    }

    @Override
    public void resultFound(String text) {
        if (text != null) {
            Log.d("hello", "scanned " + text);
            if (!barcodeFallbackHelper.isContinuous())
                barcodeFallbackHelper.stopScanner();
            else
                barcodeFallbackHelper.continueScanning();
            String awb = getAwbFrom1DBarcode(text);
            if (!isConsignmentDuplicate(awb)) {
                etReferenceNumber.setText(awb);
                checkConsignmentCountAndAddConsignment(false);
            } else {
                Toast.makeText(getContext(), "Item already added", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private String getAwbFrom1DBarcode(BarcodeResult result) {
        String awb;
        // Example: "0003123456780000" has 16 characters, so "0003" maps to "C" and characters 4 to
        // 11 give "12345678", yielding "C12345678"; everything after index 11 is dropped. Text of
        // 15 characters or fewer is returned unchanged.
        if (result.getText().length() > 15) {
            String deciderCode = result.getText().substring(0, 4);
            String awbCode = result.getText().substring(4, 12);
            deciderCode = getMapping(deciderCode);
            awb = deciderCode + awbCode;
        } else {
            awb = result.getText();
        }
        return awb;
    }

    private String getAwbFrom1DBarcode(String text) {
        String awb;
        // Same rule as the BarcodeResult overload, applied to plain text. A prefix that is not in
        // the map is kept as its four digits, so "9999123456780000" gives "999912345678".
        if (text.length() > 15) {
            String deciderCode = text.substring(0, 4);
            String awbCode = text.substring(4, 12);
            deciderCode = getMapping(deciderCode);
            awb = deciderCode + awbCode;
        } else {
            awb = text;
        }
        return awb;
    }

    private String getMapping(String key) {
        // Falls back to the key itself when no mapping exists.
        return numberToAlphaMap.get(key) == null ? key : numberToAlphaMap.get(key);
    }

    private void initAlphaToCharMap() {
        // Codes 0001 to 0026 map in order to the letters A to Z.
        numberToAlphaMap.put("0001", "A");
        numberToAlphaMap.put("0002", "B");
        numberToAlphaMap.put("0003", "C");
        numberToAlphaMap.put("0004", "D");
        numberToAlphaMap.put("0005", "E");
        numberToAlphaMap.put("0006", "F");
        numberToAlphaMap.put("0007", "G");
        numberToAlphaMap.put("0008", "H");
        numberToAlphaMap.put("0009", "I");
        numberToAlphaMap.put("0010", "J");
        numberToAlphaMap.put("0011", "K");
        numberToAlphaMap.put("0012", "L");
        numberToAlphaMap.put("0013", "M");
        numberToAlphaMap.put("0014", "N");
        numberToAlphaMap.put("0015", "O");
        numberToAlphaMap.put("0016", "P");
        numberToAlphaMap.put("0017", "Q");
        numberToAlphaMap.put("0018", "R");
        numberToAlphaMap.put("0019", "S");
        numberToAlphaMap.put("0020", "T");
        numberToAlphaMap.put("0021", "U");
        numberToAlphaMap.put("0022", "V");
        numberToAlphaMap.put("0023", "W");
        numberToAlphaMap.put("0024", "X");
        numberToAlphaMap.put("0025", "Y");
        numberToAlphaMap.put("0026", "Z");
    }

    private void initializeToolbar() {
        try {
            TextView tvToolbarLabel;
            LinearLayout ivToolbarBack;
            tvToolbarLabel = toolbar.findViewById(R.id.tv_toolbar_label);
            ivToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);
            // tvScanCount must be set before setConsignmentCountText, which writes into it.
            tvScanCount = toolbar.findViewById(R.id.tv_toolbar_scan_count);
            tvScanCount.setVisibility(View.VISIBLE);

            setConsignmentCountText();

            tvToolbarLabel.setText(R.string.fragment_scan_pickup_consignment_title);
            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar back arrow goes through onBackPressed, so a non-empty list still
                    // prompts before closing.
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Unbinding drops the references to views of the destroyed layout; they are bound
            // again in onCreateView.
            if (unbinder != null)
                unbinder.unbind();
            // Asks the activity to rebuild its options menu once this view is gone.
            getActivity().invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        // The scanner is stopped first, so it is not left running while a popup shows or the
        // fragment is removed.
        barcodeFallbackHelper.stopScanner();
        // An empty or null list closes at once; the null case is reached after the user confirms
        // discarding in showPopUpForDeletion.
        if (consignmentList == null || consignmentList.size() == 0)
            //If the user has not scanned anything, simply close the fragment.
        {
            // When the fragment is not visible, the superclass decides; when it is visible, the
            // fragment removes itself and returns its tag.
            if (!isVisible()) {
                return super.onBackPressed();
            } else {
                removeSelf((RiderActivity) getActivity(), this);
                if (fromMainLanding) {
                    ((MainLandingActivity) activity).toggleFragmentContainerOff();
                }
                return getString(R.string.fragment_scan_pickup_consignment_tag);
            }
        } else {
            // With items present, the method returns null and closing waits for the user's answer
            // in the popup.
            showPopUpForDeletion();
        }
        return null;
    }

    private void showPopUpForDeletion() {
        RiderUtils.showSimplePopup(activity,
                activity.getString(R.string.alert_popup_title),
                activity.getString(R.string.booking_consignment_delete_msg),
                activity.getString(R.string.alert_button_pos),
                activity.getString(R.string.alert_button_neg),
                true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Nulling the field makes the repeated onBackPressed call take the empty
                        // branch and close the fragment.
                        consignmentList = null;
                        onBackPressed();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                true);
    }

    @OnClick({R.id.bt_add_consignment, R.id.bt_scan_consignment_done, R.id.iv_scan_consignment_ref_number, R.id.ll_barcode_placeholder})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.bt_add_consignment:
                    RiderUtils.hideSoftKeyboard(activity, etReferenceNumber);
                    // Typed numbers go through the same limit check as scans, with popups enabled.
                    checkConsignmentCountAndAddConsignment(false);
                    break;
                case R.id.bt_scan_consignment_done:
                    // Done adds whatever is still in the field silently, without the limit check,
                    // and then opens the list screen even if nothing was added.
                    addConsignmentToList(true);
                    openDirectDeliveryConsignmentListFragment();
                    break;
                case R.id.iv_scan_consignment_ref_number:
                    // Clearing first puts the screen back into scan mode before the scanner is
                    // requested.
                    clearView();
                    hideSoftKeyboard();
                    // Set after hideSoftKeyboard returns, so the keyboard-hidden event that
                    // follows starts the scanner through the listener.
                    isButtonClicked = true;
                    break;
                case R.id.ll_barcode_placeholder:
                    hideSoftKeyboard();
                    isButtonClicked = true;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void openDirectDeliveryConsignmentListFragment() {
        // The list fragment's tag and the "ADD" argument are handed to the activity's
        // switchFragment as they are.
        activity.switchFragment(activity.getSupportFragmentManager(),
                DirectDeliveryListConsignmentFragment.newInstance(),
                activity.getString(R.string.fragment_direct_delivery_list_consignment),
                "ADD");
    }

    private void clearView() {
        // setText("") runs the text watcher, which shows Add and disables Done; the check below
        // then reverses that, so the order of these steps matters.
        etReferenceNumber.setText("");
        etReferenceNumber.setError(null);
        // When Add is showing, the placeholder reappears, Add is hidden and Done is enabled again
        // with its ripple background.
        if (btAddConsignment.getVisibility() == View.VISIBLE) {
            barcodePlaceholderLayout.setVisibility(View.VISIBLE);
            btAddConsignment.setVisibility(View.GONE);
            btDoneScanningConsignment.setEnabled(true);
            // setBackground exists only from API 16, so older devices keep the grey colour set by
            // the watcher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                btDoneScanningConsignment.setBackground(getResources().getDrawable(R.drawable.ripple));
            }
        }
    }

    /**
     * Adds a valid Reference Number to the consignment list
     *
     * @param silent <code>true</code> if no popups are to be shown if the Consignment is
     *               not added to list
     */
    private void addConsignmentToList(boolean silent) {
        String rawRefNumber = etReferenceNumber.getText().toString();
        // The ASCII group separator (0x1D) is removed before any check, so a number containing it
        // compares equal to the same number without it.
        String referenceNumber = rawRefNumber.replaceAll("[\\x1D]", "");
        // Checks run in order: empty, then regex, then duplicate. An invalid number keeps its text
        // and gets an error shown, and a duplicate is left in the field with nothing shown.
        if (referenceNumber.equals("")) {
            //Check if edittext is not empty
            if (!silent) {
                // Silent calls, such as the one from Done, skip the toast but still reset the
                // view.
                Toast.makeText(activity, "Please enter C Note Number", Toast.LENGTH_SHORT).show();
            }
            clearView();
        } else if (!isEnteredNumberValid(referenceNumber)) {
            //Check if entered number is valid, according to regex
            etReferenceNumber.setError(getString(R.string.entered_number_not_valid));
        } else if (!isConsignmentDuplicate(referenceNumber)) {
            //Check if it is not duplicate
            //Add consignment to the list now
            Consignment consignment = new Consignment();
            // A new number is stored as typed or scanned, not trimmed or upper-cased, and is
            // marked as checked.
            consignment.setReference_number(referenceNumber);
            consignment.setTaskIsChecked(true);
            // Index 0 puts the newest entry first; the adapter is told about that exact position
            // and the list scrolls up to show it.
            consignmentList.add(0, consignment);
            directDeliveryAddConsignmentItemAdapter.notifyItemInserted(0);
            recyclerView.smoothScrollToPosition(0);
            setConsignmentCountText();
            clearView();
        }
    }

    public void setConsignmentCountText() {
        // The toolbar counter and the body total both show the list size; tvScanCount is set in
        // initializeToolbar, so this must not run before it.
        tvScanCount.setText(String.valueOf(consignmentList.size()));
        tvTotalConsignment.setText(String.valueOf(consignmentList.size()));
    }

    private boolean isEnteredNumberValid(String referenceNumber) {
        // Trimmed and upper-cased only for matching; the stored value keeps its original form.
        // String.matches needs the whole string to match, so a pattern such as [A-Z][0-9]{8}
        // accepts "c12345678" after upper-casing.
        String normalizedReferenceNumber = referenceNumber.trim().toUpperCase();
        for (String str : regexListForReferenceNumber) {
            if (normalizedReferenceNumber.matches(str))
                return true;
        }
        return false;
    }

    /**
     * Checks if the number is already added or not.
     *
     * @param referenceNumber the number to be checked
     * @return <code>true</code> if the number is already added
     */
    private boolean isConsignmentDuplicate(String referenceNumber) {
        boolean isDuplicate = false;
        // Linear scan with case-insensitive equality, so "c12345678" counts as a duplicate of
        // "C12345678"; the number passed in is not trimmed.
        for (int i = 0; i < consignmentList.size(); i++) {
            if (consignmentList.get(i).getReference_number().equalsIgnoreCase(referenceNumber)) {
                isDuplicate = true;
                break;
            }
        }
        return isDuplicate;
    }

    /**
     * Checks if the Maximum Consignment add limit is reached or not.
     * If the limit is not reached, then it calls addConsignmentToList
     * If the limit is reached, then it shows a popup for the same
     *
     * @param silent <code>true</code> if no popups are to be shown if the Consignment is
     *               not added to list
     */
    private void checkConsignmentCountAndAddConsignment(boolean silent) {
        // The limit is read from shared preferences on each call and defaults to 500 when
        // max_cn_add_limit is absent.
        int maxConsignmentsLimit = RiderUtils.getSharedPrefs(activity).getInt("max_cn_add_limit", 500);
        // The popup shows when the size equals the limit, e.g. on the 501st add with the default
        // limit; otherwise the add path runs with the given silent flag.
        if (consignmentList != null && consignmentList.size() == maxConsignmentsLimit) {
            showPopUpForConsignmentLimit(maxConsignmentsLimit);
        } else {
            addConsignmentToList(silent);
        }
    }

    private void showPopUpForConsignmentLimit(int maxConsignmentsLimit) {
        RiderUtils.showSimplePopup(activity,
                activity.getString(R.string.alert_popup_title),
                "Max " + String.valueOf(maxConsignmentsLimit) + " " + activity.getString(R.string.max_consignment_limit_msg),
                activity.getString(R.string.alert_button_pos_ok),
                null,
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the text runs the watcher, which shows Add and disables Done;
                        // the next lines then hide Add and enable Done, so the rider can only
                        // finish.
                        etReferenceNumber.setText("");
                        btAddConsignment.setVisibility(View.GONE);
                        btDoneScanningConsignment.setEnabled(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btDoneScanningConsignment.setBackground(getResources().getDrawable(R.drawable.ripple));
                        }
                        dialog.dismiss();
                    }
                }, null,
                true);
    }

    public void hideSoftKeyboard() {
        // Nothing happens when no view has focus, so neither the keyboard listener nor the
        // permission check starts the scanner.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When hideSoftInputFromWindow returns false, no keyboard-hidden event is relied on:
            // the flag is cleared and the scanner is opened through the permission check. onClick
            // sets the flag again after this method returns.
            if (!inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0)) {
                isButtonClicked = false;
                checkForCameraPermission();
            }
        }
    }
}
