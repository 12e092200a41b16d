/*
 * Delivery screen where the rider confirms a parcel by scanning or typing its consignment
 * reference. The entered text is compared with the reference number of the first consignment in
 * the application's bulk array. On a match the text is stored as that consignment's barcode, the
 * fragment removes itself, and StateMachine picks the next screen. Camera scanning goes through
 * BarcodeFallbackHelper, which is given both a zxing view and a CameraView frame. The camera
 * starts when the keyboard closes after the scan icon or placeholder was tapped, and the camera
 * permission is requested first if it is missing. The scanning flag lets onPause and onResume stop
 * and restart the camera, and any text change enables the Done button.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.otaliastudios.cameraview.CameraView;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.BarcodeFallbackHelper;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.FirebaseUtils;
import com.garlafen.dtdc.riderapp.utils.KeyboardUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  DeliveryBarcodeScanFragment extends RiderFragment {
    private Unbinder unbinder;
    /**
     * Set lazily in onViewCreated and used as the source of the bulk array; riderApplication below
     * is filled in onAttach from the same getActivity().getApplication() call.
     */
    private RiderApplication application;
    private RiderApplication riderApplication;
    @BindView(R.id.til_consignment_ref)
    TextInputLayout tilConsignmentRef;
    @BindView(R.id.ll_delivery_scan_consignment_parent_view)
    RelativeLayout parentLayout;
    @BindView(R.id.delivery_scan_consignment_done)
    Button btnScanConsignmentDone;
    @BindView(R.id.et_delivery_scan_consignment_reference_number)
    TextView etConsignmentRefNum;
    @BindView(R.id.iv_delivery_scan_consignment_reference_number)
    ImageView ivScanConsignment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.zxing_camera_view)
    DecoratedBarcodeView zxingScanner;
    @BindView(R.id.fl_firebase_camera_view)
    FrameLayout firebaseCameraView;
    @BindView(R.id.fl_zxing_camera_view)
    FrameLayout zxingCameraView;
    @BindView(R.id.ll_barcode_placeholder)
    LinearLayout barcodePlaceholderLayout;
    CameraView barcodeView;
    /**
     * Read once in onViewCreated, and its first consignment is the one the typed reference is
     * matched against, so its consignment list must be non-empty when Done is pressed; otherwise
     * get(0) throws and the catch in onClick swallows it.
     */
    private BulkArray fragmentBulkArray;
    private RiderActivity activity;
    private BarcodeFallbackHelper barcodeFallbackHelper;

    /**
     * Taken from the Const.FROM_SIGNATURE argument; when true, leaving without a match switches
     * the activity back to landscape.
     */
    private boolean fromSignature = false;       // For orientation change
    /**
     * Set when the scan icon or placeholder is tapped and consumed by the keyboard listener when
     * the keyboard closes; opening the keyboard clears it, so the camera only starts for a close
     * that follows a tap.
     */
    private boolean isButtonClicked = false;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 101;
    /**
     * True only after a successful match, which stops onBackPressed from switching to landscape;
     * the toolbar back arrow resets it to false.
     */
    private boolean isDone = false;
    /**
     * Tells onResume and onPause whether the camera should be running; it is set on a permission
     * grant, on a keyboard close after a tap, or from the helper's state after toggleViews.
     */
    private boolean scanning = false;

    public static DeliveryBarcodeScanFragment newInstance() {
        return new DeliveryBarcodeScanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Keeps this fragment instance, and therefore its flags and helper, across
            // configuration changes such as the orientation switches this screen triggers.
            setRetainInstance(true);
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Keeps the first RiderActivity seen; onDetach resets it to null so that a later
            // attach can set it again.
            if (context instanceof RiderActivity && activity == null) {
                activity = (RiderActivity) context;
            }
            riderApplication = (RiderApplication) getActivity().getApplication();
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode_delivery_scan, container, false);
        // Portrait is requested here, before binding, and again in every onResume.
        switchToPortrait(activity);

        try {
            // Fills every @BindView field; all later view access, including the unbind in
            // onDestroyView, depends on this having succeeded.
            unbinder = ButterKnife.bind(this, view);
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);

            // The bulk array is read before the toolbar and scanners are set up, so it must
            // already be loaded on the application when this screen opens.
            if(application == null) application = (RiderApplication) getActivity().getApplication();
            fragmentBulkArray = application.getBulkArray();
            if (getArguments() != null) {
                fromSignature = getArguments().getBoolean(Const.FROM_SIGNATURE, false);
            }
            initializeToolbar();
            KeyboardUtils.setKeyboardVisibilityListener(parentLayout, keyboardVisibilityListener);

            // The CameraView is found by its own id, separate from the bound frame that contains
            // it, and is handed both to FirebaseUtils (together with this fragment) and to the
            // helper.
            barcodeView = view.findViewById(R.id.firebase_camera_view);
            FirebaseUtils firebaseUtils = new FirebaseUtils(this, barcodeView, null);
            // The helper must exist before setUpScanners and before any listener fires, because
            // the text watcher, keyboard listener, lifecycle methods and onBackPressed all call it
            // without a null check.
            barcodeFallbackHelper = new BarcodeFallbackHelper(1, zxingCameraView, firebaseCameraView);
            zxingScanner.setStatusText("");
            // Setup the scanners
            barcodeFallbackHelper.setUpScanners(zxingScanner, firebaseUtils, barcodeView);

            initializeViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
        switchToPortrait(activity);

        // Restarts the camera only if it was marked as running, so a scan interrupted by pausing
        // the app resumes without another tap.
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

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    private void initializeViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        // Setting the listeners
        etConsignmentRefNum.addTextChangedListener(etReferenceNumberTextWatcher);
        // Done starts disabled and grey, and only the text watcher or a zxing result enables it.
        btnScanConsignmentDone.setEnabled(false);
        btnScanConsignmentDone.setBackgroundColor(getResources().getColor(R.color.Fossil));
    }

    private void initializeToolbar()
    {
        try {
            // The label and back control are looked up inside the toolbar's own layout, not
            // through ButterKnife.
            TextView tvToolbarMainLabel = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout mainIvBack = toolbar.findViewById(R.id.iv_toolbar_back);

            tvToolbarMainLabel.setText(R.string.mainlanding_section_deliveries_title);
            mainIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back from the toolbar counts as leaving without a match, so when the screen
                    // was opened from the signature step the activity returns to landscape.
                    isDone = false;
                    onBackPressed();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @OnClick({R.id.delivery_scan_consignment_done, R.id.iv_delivery_scan_consignment_reference_number, R.id.ll_barcode_placeholder})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Clears the field and records the tap; the camera is then started by the keyboard
                // listener once the keyboard closes, or directly by hideSoftKeyboard when no
                // keyboard was hidden.
                case R.id.iv_delivery_scan_consignment_reference_number:
                    etConsignmentRefNum.setText("");
                    isButtonClicked = true;
                    hideSoftKeyboard();
                    break;

                case R.id.delivery_scan_consignment_done:
                    // Empty input disables Done again and shows the barcode-missing error in the
                    // text input layout.
                    if (etConsignmentRefNum.getText() == null || etConsignmentRefNum.getText().toString().equals("")) {
                        btnScanConsignmentDone.setEnabled(false);
                        btnScanConsignmentDone.setBackgroundColor(getResources().getColor(R.color.Fossil));
                        tilConsignmentRef.setError(getResources().getString(R.string.barcode_scan_error));
                        tilConsignmentRef.setErrorTextAppearance(R.style.Error);
                        tilConsignmentRef.setErrorEnabled(true);
                    } else {
                        // The comparison ignores case, so typed "ab12345678" matches a reference
                        // stored as "AB12345678". isDone is set before onBackPressed so that no
                        // landscape switch happens, and the next screen is loaded only after this
                        // fragment has removed itself.
                        if (etConsignmentRefNum.getText().toString().equalsIgnoreCase(fragmentBulkArray.getConsignments().get(0).getReference_number())) {
                            application.getBulkArray().getConsignments().get(0).setBarcode(etConsignmentRefNum.getText().toString());
                            isDone = true;
                            onBackPressed();
                            loadNextScreen();
                        } else {
                            // A mismatch shows the wrong-barcode error and disables Done until the
                            // text changes again.
                            btnScanConsignmentDone.setEnabled(false);
                            btnScanConsignmentDone.setBackgroundColor(getResources().getColor(R.color.Fossil));
                            tilConsignmentRef.setError(getResources().getString(R.string.wrong_barcode_error));
                            tilConsignmentRef.setErrorTextAppearance(R.style.Error);
                            tilConsignmentRef.setErrorEnabled(true);
                        }
                    }
                    break;

                case R.id.ll_barcode_placeholder:
                    isButtonClicked = true;
                    hideSoftKeyboard();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        try{
            // The ButterKnife bindings are released before super.onDestroyView runs, and the
            // activity is asked to rebuild its options menu.
            if (unbinder != null) unbinder.unbind();
            getActivity().invalidateOptionsMenu();
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        // The camera is stopped and the keyboard hidden before any fragment removal, so neither
        // outlives this screen.
        barcodeFallbackHelper.stopScanner();
        RiderUtils.hideSoftKeyboard(activity, etConsignmentRefNum);
        Log.e("fromSign-value", String.valueOf(fromSignature));
        if (fromSignature) {
            if (!isDone) {
                Log.e("mode", "changed");
                activity.switchToLandscape(activity);
            }
        }
        // When visible, the fragment removes itself and returns its own screen name string;
        // otherwise the parent class decides the result.
        if (this.isVisible()) {
            RiderActivity activity = (RiderActivity) getActivity();
            removeSelf(activity, this);
            return getString(R.string.fragment_delivery_barcode_scan);
        }
        return super.onBackPressed();
    }

    ////////////////////////////////////////////////// SUPPORTED FUNCTIONS /////////////////////////////////////////////////////////

    private TextWatcher etReferenceNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit clears the shown error and enables Done with the ripple background; on API
            // levels below 16 the grey color stays.
            tilConsignmentRef.setErrorEnabled(false);
            tilConsignmentRef.setError("");
            // The camera stops only when count minus start is 1 or less and not 0. Typing a first
            // character gives start 0 and count 1, so the difference is 1 and the camera stops. A
            // scan result of 10 characters written into an empty field gives 10, so scanning
            // continues. Clearing an 8-character field gives count 0 and start 0, so the
            // difference is 0 and scanning also continues.
            if (barcodeFallbackHelper.isScanning() && (count - start < 2 && (count - start) != 0)) {
                barcodeFallbackHelper.stopScanner();
                barcodePlaceholderLayout.setVisibility(View.GONE);
            }
            btnScanConsignmentDone.setEnabled(true);
            if (Build.VERSION.SDK_INT >= 16) {
                btnScanConsignmentDone.setBackground(getResources().getDrawable(R.drawable.ripple));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * With the permission already granted, the helper toggles the scanner and the scanning flag
     * copies its resulting state; otherwise the result arrives later in
     * onRequestPermissionsResult.
     */
    private void checkForCameraPermission() {
        try{
            String[] PERMISSIONS = {Manifest.permission.CAMERA};
            int hasWriteContactsPermission = ContextCompat.checkSelfPermission(activity, PERMISSIONS[0]);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS, REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                barcodeFallbackHelper.toggleViews(barcodeCallback);
                scanning = barcodeFallbackHelper.isScanning();
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                try {
                    // scanning is set before toggleViews, so a pause during the toggle still stops
                    // the camera.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("hello", "Got the permission");
                        scanning = true;
                        barcodeFallbackHelper.toggleViews(barcodeCallback);
                    } else {
                        Log.d("hello", "permission denied");
                        // A denial leaves the scanner off; the user can ask again through the
                        // scan icon or the placeholder.
                        Toast.makeText(getContext(), "Camera permission denied", Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    // If handling the result throws, the permission check runs again, which
                    // toggles the scanner if the permission is now granted.
                    checkForCameraPermission();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }

    public void hideSoftKeyboard() {
        // Does nothing when no view has focus. When hideSoftInputFromWindow returns false, no
        // keyboard-closed event is waited for: the tap flag is cleared and the permission check
        // starts the scanner path here.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (!inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0)) {
                isButtonClicked = false;
                checkForCameraPermission();
            }
        }

    }

    KeyboardUtils.KeyboardVisibilityListener keyboardVisibilityListener = new KeyboardUtils.KeyboardVisibilityListener() {
        @Override
        public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
            // An open keyboard always stops the camera; a closed one restarts it only after the
            // scan icon or placeholder was tapped, and only with the camera permission, which is
            // asked for otherwise.
            if (keyboardVisible) {
                isButtonClicked = false;
                if (barcodeFallbackHelper.isScanning())
                    barcodeFallbackHelper.stopScanner();
            } else {
                if(isButtonClicked){
                    isButtonClicked = false;
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        scanning = true;
                        barcodeFallbackHelper.startScanner(barcodeCallback);
                    } else {
                        checkForCameraPermission();
                    }
                }

            }
        }
    };
    private void loadNextScreen() {
        try {
            Screens currentScreen = Screens.DELIVERY_BARCODE_SCAN_SCREEN;
            Status currentStatus = Status.DELIVERED;
            // The next screen is chosen from the barcode-scan screen, the DELIVERED status and the
            // activity's delivery process values.
            Screens nextScreenToShow = StateMachine.nextScreenToLoad(currentScreen, currentStatus, activity.mDeliveryProcessValues, false);

            // For a consignment the rider added, an OTP step is skipped by asking StateMachine for
            // the screen that follows OTP instead.
            if (fragmentBulkArray.getConsignments().get(0).getSelfAdded()) {
                if (nextScreenToShow == Screens.DELIVERY_OTP_SCREEN) {
                    nextScreenToShow = StateMachine.nextScreenToLoad(Screens.DELIVERY_OTP_SCREEN, currentStatus, activity.mDeliveryProcessValues, false);
                }
            }

            ScreenLoader.loadNextScreen(activity, nextScreenToShow);
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // Long barcodes: map the 4-character prefix and keep the following 8 characters
    private String getAwbFrom1DBarcode(BarcodeResult result) {
        // Texts longer than 15 characters are cut down to a mapped 4-character prefix plus
        // characters 4 to 11. For example, a 20-character text "ABCDEFGHIJKLMNOPQRST" with no
        // mapping for "ABCD" becomes "ABCDEFGHIJKL", and the last 8 characters are dropped.
        // Shorter texts pass through unchanged.
        String barcode;
        if (result.getText().length() > 15) {
            String firstFour = result.getText().substring(0, 4);
            String nextChars = result.getText().substring(4, 12);
            barcode = getMapping(firstFour) + nextChars;
        } else {
            barcode = result.getText();
        }
        return barcode;
    }

    /**
     * Same conversion as the BarcodeResult overload, for text that arrives through resultFound.
     */
    private String getAwbFrom1DBarcode(String text) {
        String barcode;
        if (text.length() > 15) {
            String firstFour = text.substring(0, 4);
            String nextChars = text.substring(4, 12);
            barcode = getMapping(firstFour) + nextChars;
        } else {
            barcode = text;
        }
        return barcode;
    }


    private String getMapping(String number) {
        // A prefix with no entry in the map is returned unchanged.
        if (numberToAlphaMap.get(number) != null) {
            return numberToAlphaMap.get(number);
        } else {
            return number;
        }
    }

    /**
     * Maps 4-character barcode prefixes to their replacement strings for getMapping.
     */
    private Map<String, String> numberToAlphaMap = new HashMap<>();

    /**
     * Receives decoded text as a String. The helper's continuous mode decides whether the camera
     * stops or keeps scanning. ASCII group-separator characters (0x1D) are removed before the text
     * is shown, and setting the text triggers the watcher, which enables Done.
     */
    @Override
    public void resultFound(String result) {
        if (result != null) {
            Log.d("hello", "scanned " + result);
            if (!barcodeFallbackHelper.isContinuous()) {
                barcodeFallbackHelper.stopScanner();
            } else {
                barcodeFallbackHelper.continueScanning();
            }

            String barcode = getAwbFrom1DBarcode(result);

            String cleanedStr = barcode.replaceAll("[\\x1D]", "");
            etConsignmentRefNum.setText(cleanedStr);
        }
    }

    /**
     * zxing result path: unlike resultFound, it enables Done itself before setting the text, and
     * in continuous mode it leaves the scanner running without calling continueScanning.
     */
    BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result.getText() != null) {
                Log.d("hello", "scanned---Result " + result.getText());
                if (!barcodeFallbackHelper.isContinuous()) {
                    barcodeFallbackHelper.stopScanner();
                }

                String barcode = getAwbFrom1DBarcode(result);

                btnScanConsignmentDone.setEnabled(true);
                if (Build.VERSION.SDK_INT >= 16) {
                    btnScanConsignmentDone.setBackground(getResources().getDrawable(R.drawable.ripple));
                }

                String cleanedStr = barcode.replaceAll("[\\x1D]", "");
                etConsignmentRefNum.setText(cleanedStr);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };
}
