/*
 * Builds the list of consignment numbers for the first booking task in the application's
 * BulkPickupArray, and first creates that task from the first pickup task's id when the array has
 * no booking tasks. Typed numbers (add button) and scanned ones (resultFound) both go through
 * addConsignment, which cleans the number, checks it against stored pattern lists and the existing
 * entries, inserts it at index 0 and then opens the camera fragment. Done either copies the
 * numbers onto the pickup task when the array is flagged as a booking, or posts an event and, when
 * no list screen exists, loads the next screen from the state machine. EventBus registration runs
 * from onAttach to onDestroy, so edit events refresh the adapter and count.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.BookingScanConsignmentItemAdapter;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.AddPickupConsginmentEvent;
import com.garlafen.dtdc.riderapp.events.EditPickupConsignmentEvent;
import com.garlafen.dtdc.riderapp.models.BookingConsignment;
import com.garlafen.dtdc.riderapp.models.BookingTask;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.AnalyticsConst;
import com.garlafen.dtdc.riderapp.utils.BarcodeFallbackHelper;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.FirebaseUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;
import com.garlafen.dtdc.riderapp.utils.image.ImageUtility;
import com.google.common.base.CharMatcher;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.otaliastudios.cameraview.CameraView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/**
 * Adds consignment notes to the direct booking held by the application (or to the pickup task of a
 * booking taken through the pickup flow): a typed or scanned number is checked against REGEX_LIST
 * and the numbers barred from online booking, put at the top of the list, and its address label is
 * photographed; the camera then opens the details screen for it.
 */
public class AddBookingConsignment extends RiderFragment {

    /**
     * None of these views is assigned in this class's own code; onViewCreated relies on
     * ButterKnife.bind in onCreateView having set them, and a null one makes its try block stop
     * part-way and only log.
     */
    Toolbar toolbar;
    EditText etCNoteNumber;
    Button btDone;
    ImageView ivClickPhoto;
    Button btAddCNote;
    DecoratedBarcodeView zxingScanner;
    LinearLayout parentLayout;
    LinearLayout barcodePlaceholderLayout;
    LinearLayout llCNoteParent;
    View bookingView;
    RecyclerView recyclerView;
    TextView totalConsignment;
    LinearLayout llCnList;
    FrameLayout firebaseCameraView;
    FrameLayout zxingCameraView;

    /**
     * Only has to match between requestPermissions in checkForCameraPermission and the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 101;
    private Unbinder unbinder;
    private RiderActivity activity;
    private BarcodeFallbackHelper barcodeFallbackHelper;
    /**
     * Read from the application in onViewCreated; its first booking task owns the list held in
     * bookingConsignments, and its first pickup task receives the numbers in
     * movePickupBookingConsignments.
     */
    private BulkPickupArray bulkPickupArray;
    /**
     * The reference returned by the first booking task's getConsignments, also given to the
     * adapter, so inserting here and calling notifyItemInserted keeps the rows and the count in
     * step.
     */
    private List<BookingConsignment> bookingConsignments;
    private BookingScanConsignmentItemAdapter bookingScanConsignmentItemAdapter;
    /**
     * Patterns a number must match to be accepted; initializeRegex adds the single pattern ".*"
     * when the preference is empty.
     */
    private List<String> regexListForReferenceNumber = new ArrayList<>();

    public static AddBookingConsignment newInstance() {
        return new AddBookingConsignment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }
        // Paired with unregister in onDestroy; greenrobot EventBus throws if the same subscriber
        // is registered twice without unregistering in between.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_booking_consignment, container, false);
        try {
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
            // Depends on onAttach having stored a RiderActivity; otherwise activity is null, this
            // throws, and the catch below skips all remaining setup.
            bulkPickupArray = ((RiderApplication) activity.getApplication()).getBulkPickupArray();
            // A booking taken through the pickup flow gathers its numbers on a booking task of its
            // own; done hands them to the pickup task.
            if (bulkPickupArray.getBookingTasks() == null) {
                BookingTask pickupBookingTask = new BookingTask();
                // Needs at least one pickup task; with an empty list get(0) throws and the rest of
                // the setup is skipped by the catch.
                pickupBookingTask.setId(bulkPickupArray.getPickupTasks().get(0).getId());
                // The singleton list is wrapped in an ArrayList so the booking task list can be
                // changed later.
                bulkPickupArray.setBookingTasksList(new ArrayList<>(Collections.singletonList(pickupBookingTask)));
            }
            BookingTask bookingTask = bulkPickupArray.getBookingTasks().get(0);
            // Ensures bookingConsignments is never null from here on, which addConsignment and
            // setConsignmentCountText depend on.
            if (bookingTask.getConsignments() == null) {
                bookingTask.setConsignments(new ArrayList<BookingConsignment>());
            }
            bookingConsignments = bookingTask.getConsignments();
            initializeToolbar();
            initializeRegex();
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            bookingScanConsignmentItemAdapter = new BookingScanConsignmentItemAdapter(activity, this, bookingConsignments);
            recyclerView.setAdapter(bookingScanConsignmentItemAdapter);
            setConsignmentCountText();

            CameraView barcodeView = view.findViewById(R.id.firebase_camera_view);
            // The helper starts in ZXing mode and gets both camera containers; the Firebase path
            // gets the same CameraView and this fragment as its callback target.
            barcodeFallbackHelper = new BarcodeFallbackHelper(BarcodeFallbackHelper.USE_ZXING, zxingCameraView, firebaseCameraView);
            zxingScanner.setStatusText("");
            barcodeFallbackHelper.setUpScanners(zxingScanner, new FirebaseUtils(this, barcodeView, null), barcodeView);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void initializeToolbar() {
        TextView toolbarTitle = toolbar.findViewById(R.id.tv_toolbar_label);
        LinearLayout backButton = toolbar.findViewById(R.id.iv_toolbar_back);
        toolbarTitle.setText(R.string.fragment_list_booking_consignment_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * When the preference holds malformed JSON, the exception is logged and the list stays empty;
     * whether any number can then be added depends on how isMatchRegex treats an empty list.
     */
    private void initializeRegex() {
        String regexPref = RiderUtils.getSharedPrefs(activity).getString(Const.SHARED_PREF_REGEX_LIST, "");
        try {
            if (regexPref.equals("")) {
                regexListForReferenceNumber.add(".*");
            } else {
                regexListForReferenceNumber = RiderUtils.convertObjectToRegexList(new JSONArray(regexPref));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Routes clicks by view id; both the camera icon and the placeholder hide the keyboard and go
     * to the permission check, and any exception is only logged.
     */
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.iv_booking_cnote_number:
                case R.id.ll_barcode_placeholder:
                    RiderUtils.hideSoftKeyboard(activity, etCNoteNumber);
                    checkForCameraPermission();
                    break;
                case R.id.bt_booking_add_cnote:
                    addConsignment(etCNoteNumber.getText().toString());
                    break;
                case R.id.bt_booking_consignment_done:
                    onDoneClicked();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void checkForCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // When permission is missing it is requested and the scanner starts in
        // onRequestPermissionsResult; when it is already granted, toggleViews is called here
        // instead.
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            barcodeFallbackHelper.toggleViews(barcodeCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial, an empty result or another request code goes to super, and the scanner stays
        // off.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            barcodeFallbackHelper.startScanner(barcodeCallback);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void resultFound(String result) {
        // A null result is ignored. Otherwise the scanner is stopped before addConsignment, so it
        // is not still running when the camera screen opens.
        if (result != null) {
            barcodeFallbackHelper.stopScanner();
            addConsignment(result);
        }
    }

    /**
     * The ZXing path passes only the decoded text on to resultFound; result points are ignored.
     */
    private final BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            resultFound(result.getText());
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /**
     * A valid new number goes to the top of the list, and the address-label camera opens for it.
     */
    private void addConsignment(String enteredNumber) {
        String referenceNumber = CharMatcher.javaIsoControl().removeFrom(enteredNumber.replaceAll("[\\x1D]", "")).trim().toUpperCase();
        // Empty input, or a number that matches none of the configured patterns, shows an error on
        // the field and nothing is added.
        if (referenceNumber.isEmpty() || !RiderUtils.isMatchRegex(referenceNumber, regexListForReferenceNumber)) {
            etCNoteNumber.setError(getString(R.string.entered_number_not_valid));
            return;
        }
        // Duplicates are compared case-insensitively against the stored numbers, which this method
        // always stores upper-cased.
        for (BookingConsignment consignment : bookingConsignments) {
            if (referenceNumber.equalsIgnoreCase(consignment.getReference_number())) {
                Toast.makeText(activity, R.string.item_already_added, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The restricted patterns come from a stored string set, with an empty set as the default
        // when the preference is missing. A match blocks the number even though it passed the
        // general patterns.
        List<String> restrictedRegexList = new ArrayList<>(RiderUtils.getSharedPrefs(activity)
                .getStringSet(Const.RESTRICT_CONSIGNMENT_ONLINE_BOOKING_REGEX_LIST, new HashSet<String>()));
        if (RiderUtils.isMatchRegex(referenceNumber, restrictedRegexList)) {
            etCNoteNumber.setError(getString(R.string.booking_cnote_restricted));
            return;
        }
        BookingConsignment bookingConsignment = new BookingConsignment();
        bookingConsignment.setReference_number(referenceNumber);
        // Stored as Date.toString text in the device's local time zone, not as an epoch value.
        bookingConsignment.setScan_time(new Date().toString());
        // An empty string is stored when no rider id is saved.
        bookingConsignment.setRiderId(RiderUtils.getSharedPrefs(activity).getString("USER_LOGIN_RIDER_ID", ""));
        // Newest first: index 0 together with notifyItemInserted(0) and scrollToPosition(0) keeps
        // the new row visible at the top.
        bookingConsignments.add(0, bookingConsignment);
        bookingScanConsignmentItemAdapter.notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
        setConsignmentCountText();
        etCNoteNumber.setText("");
        RiderUtils.hideSoftKeyboard(activity, etCNoteNumber);
        Log.d("hello", "booking consignment added: " + referenceNumber);

        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsConst.ADD_BOOKING_CONSIGNMENT, referenceNumber);
        activity.eventLog(AnalyticsConst.ADD_BOOKING_CONSIGNMENT_EVENT, bundle);
        // Runs after every accepted number, so each consignment is followed by a label photo.
        openAddressLabelCamera();
    }

    private void openAddressLabelCamera() {
        GarlafenCameraFragment cameraFragment = GarlafenCameraFragment.newInstance();
        Bundle args = new Bundle();
        // Each photo gets a new image URI from ImageUtility, passed to the camera fragment as an
        // argument.
        args.putString(GarlafenCameraFragment.FILE_URI_INTENT, ImageUtility.generateNewImageUri().toString());
        cameraFragment.setArguments(args);
        activity.switchFragment(activity.getSupportFragmentManager(), cameraFragment, getString(R.string.fragment_garlafen_camera), "ADD");
    }

    /**
     * The first pass opens the booking's consignment list; from there this screen was opened on top
     * of the list, so it just closes.
     */
    private void onDoneClicked() {
        // In booking mode, the numbers are moved to the pickup task before the event is posted, so
        // subscribers see the pickup task already filled, and then this screen closes.
        if (bulkPickupArray.isIs_booking()) {
            movePickupBookingConsignments();
            EventBus.getDefault().post(new AddPickupConsginmentEvent());
            onBackPressed();
            return;
        }
        EventBus.getDefault().post(new AddPickupConsginmentEvent());
        // Looked up before this screen closes. If the list fragment exists, this screen was opened
        // on top of it and closing is enough; otherwise the state machine chooses the next screen.
        boolean listShown = activity.getSupportFragmentManager().findFragmentByTag(getString(R.string.fragment_list_booking_consignment)) != null;
        onBackPressed();
        if (!listShown) {
            // The next screen is computed from ADD_BOOKING_SCREEN with status BOOKING and the
            // activity's process values.
            Screens nextScreen = StateMachine.nextScreenToLoad(Screens.ADD_BOOKING_SCREEN, Status.BOOKING, activity.mDeliveryProcessValues, false);
            ScreenLoader.loadNextScreen(activity, nextScreen);
        }
    }

    private void movePickupBookingConsignments() {
        // Needs a first pickup task; its consignment list is created when it is null.
        PickupTask pickupTask = bulkPickupArray.getPickupTasks().get(0);
        if (pickupTask.getConsignments() == null) {
            pickupTask.setConsignments(new ArrayList<PickupConsignment>());
        }
        // Each copy is inserted at index 0, which reverses the order: a booking list [C, B, A]
        // ends up as [A, B, C, earlier items...] on the pickup task.
        for (BookingConsignment bookingConsignment : bookingConsignments) {
            PickupConsignment pickupConsignment = new PickupConsignment(bookingConsignment.getReference_number());
            pickupConsignment.setDeliverylocation(bookingConsignment.getDelivery_location());
            pickupConsignment.setService_type_name(bookingConsignment.getService_type_name());
            pickupConsignment.setNum_pieces(String.valueOf(bookingConsignment.getNum_pieces()));
            pickupConsignment.setScan_time(bookingConsignment.getScan_time());
            pickupTask.getConsignments().add(0, pickupConsignment);
        }
        // Empties the booking task's list after copying, so a second done does not copy the same
        // numbers again.
        bookingConsignments.clear();
    }

    public void setConsignmentCountText() {
        // Guarded because it is public and may run before the views are bound or after they are
        // unbound.
        if (totalConsignment != null && bookingConsignments != null) {
            totalConsignment.setText(getString(R.string.booking_total_consignments, bookingConsignments.size()));
        }
    }

    @Subscribe
    public void onConsignmentEdited(EditPickupConsignmentEvent event) {
        // The adapter is null until onViewCreated builds it; an event that arrives earlier is
        // ignored. Otherwise the whole list is redrawn, because the edited position is not known.
        if (bookingScanConsignmentItemAdapter != null) {
            bookingScanConsignmentItemAdapter.notifyDataSetChanged();
            setConsignmentCountText();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera whenever the screen is paused, so it is not left running in the
        // background.
        if (barcodeFallbackHelper != null && barcodeFallbackHelper.isScanning()) {
            barcodeFallbackHelper.stopScanner();
        }
    }

    @Override
    public void onDestroyView() {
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

    @Override
    public String onBackPressed() {
        // When visible, the scanner is stopped and this fragment removes itself, returning its
        // tag; when hidden, handling is left to the base class.
        if (isVisible()) {
            if (barcodeFallbackHelper != null) {
                barcodeFallbackHelper.stopScanner();
            }
            removeSelf(activity, this);
            return getString(R.string.fragment_add_booking_item_tag);
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records this screen's name and class for analytics.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Add Booking Consignment", "AddBookingConsignment");
        }
    }
}
