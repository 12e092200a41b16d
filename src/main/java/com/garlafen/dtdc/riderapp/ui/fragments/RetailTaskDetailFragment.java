/*
 * Shows the first consignment of the application's current bulk array as a task-detail screen and
 * handles the rider's check-in and the delivered or undelivered decision. After the view is
 * inflated, onViewCreated binds views and reads the bulk array from RiderApplication. It then
 * builds the toolbar, fills the detail rows through setUpView and lists pieces through
 * setUpRecyclerView. Check-in compares the cached GPS position with the consignment's coordinates,
 * stamps an arrival time and saves the consignment through DBHelper. Delivered and undelivered
 * write statuses into the bulk array, store it back on the application and ask StateMachine which
 * screen to load next. The fragment listens on EventBus from onCreateView until onDestroyView, so
 * it can redraw details and enable check-in when events arrive.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.TaskPiecesAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.DeliveryDetailsChangedEvent;
import com.garlafen.dtdc.riderapp.events.TripStartedEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.CachedLocation;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.Location;
import com.garlafen.dtdc.riderapp.models.PieceObject;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Display and check-in work only on the consignment at index 0 of the bulk array, while the
 * delivered and undelivered actions write a status into every consignment in it.
 */
public class RetailTaskDetailFragment extends RiderFragment {

    /**
     * Request code passed to requestPermissions for the call permission and matched in
     * onRequestPermissionsResult; any other code is handed to the superclass.
     */
    private static final int REQUEST_CALL = 1100;
    private static final String TAG = "PendingTaskDetailFrag";

    /**
     * All view fields below are bound by ButterKnife in onViewCreated and released by unbinder in
     * onDestroyView, so they are null outside that span.
     */
    @BindView(R.id.tv_consignment_reference_number)
    TextView tvRefNumber;
    @BindView(R.id.iv_consignment_ref_number)
    ImageView ivRefNumber;
    @BindView(R.id.tv_time_slot)
    TextView tvTimeSlot;
    @BindView(R.id.ll_address)
    LinearLayout llAddressParent;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_navigate_action)
    TextView tvNavigate;
    @BindView(R.id.tv_cod)
    TextView tvCod;
    @BindView(R.id.tv_attempt_count)
    TextView tvAttemptCount;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_footer_delivered)
    TextView tvFooterDelivered;
    @BindView(R.id.tv_footer_undelivered)
    TextView tvFooterUndelivered;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_time_slot)
    ImageView ivTimeSlot;
    @BindView(R.id.tv_rescheduled_tag)
    TextView tvRescheduledTag;
    @BindView(R.id.ll_cod_parent)
    LinearLayout llCodParent;
    @BindView(R.id.ll_phone_parent)
    LinearLayout llPhoneParent;
    @BindView(R.id.ll_time_slot_parent)
    LinearLayout llTimeSlotParent;
    @BindView(R.id.ll_attempt_count_parent)
    LinearLayout llAttemptCountParent;
    @BindView(R.id.ll_consignment_ref_parent)
    LinearLayout llConsignmentRefParent;
    /**
     * Shown in place of btCheckIn once the first consignment has a non-zero arrival time, either
     * on load or right after a successful check-in.
     */
    @BindView(R.id.tv_checkdIn)
    TextView tvCheckedIn;
    /**
     * Enabled either from the is_trip_started shared preference when the view is created or by a
     * TripStartedEvent received later.
     */
    @BindView(R.id.btn_check_in)
    Button btCheckIn;
    /**
     * Made visible after check-in only when the consignment has pieces; it opens
     * PartialDeliveryFragment instead of the delivered and undelivered footer.
     */
    @BindView(R.id.btn_next)
    Button btNext;
    @BindView(R.id.tv_consignment_name)
    TextView tvConsignmentName;
    @BindView(R.id.tv_task_type)
    TextView tvServiceType;
    /**
     * The delivered and undelivered footer and its divider appear after check-in only when the
     * consignment has no pieces.
     */
    @BindView(R.id.ll_task_detail_footer)
    LinearLayout llTaskDetailFooter;
    @BindView(R.id.divider_task_detail_footer)
    View dividerTaskDetailFooter;
    @BindView(R.id.rl_task_detail_footer)
    RelativeLayout rlTaskDetailFooter;
    @BindView(R.id.ll_pieces)
    LinearLayout llPieces;
    @BindView(R.id.tv_pieces)
    TextView tvPieces;
    @BindView(R.id.ll_task_detail)
    LinearLayout llTaskDetail;
    @BindView(R.id.rv_pieces)
    RecyclerView rvPieces;

    /**
     * Filled in onViewCreated with one service type id per consignment, in bulk-array order.
     */
    private ArrayList<String> serviceTypeList;
    /**
     * Starts as the application's bulk array and is replaced in onClick by the result of
     * RiderUtils.setConsignmentsState. Changes are pushed back with application.setBulkArray.
     */
    private BulkArray fragmentBulkArray;
    /**
     * Assigned each time setUpRecyclerView runs, and it is the same adapter that is set on
     * rvPieces.
     */
    private TaskPiecesAdapter taskPiecesAdapter;

    /**
     * Set in onAttach and used for resources, shared preferences, permission checks, dialogs and
     * fragment switching.
     */
    private RiderActivity activity;
    private RiderApplication application;
    private String maxTime;
    private String currentTime;
    private Unbinder unbinder;
    /**
     * Toolbar icon reused as the call button. initializeToolbar must assign it before setUpView
     * runs, because setUpView changes its visibility.
     */
    private ImageView ivRefreshView;
    /**
     * Rebuilt by setUpView from the location's primary and alternate phones. One entry places the
     * call directly; two open a choice dialog.
     */
    private List<String> phoneNumberList;
    private boolean proceed = false;

    /**
     * Reused log buffer; setLength(0) empties it after each message so the next one starts clean.
     */
    StringBuilder logStringBuilder = new StringBuilder();

    /**
     * Takes no arguments: everything shown is read from RiderApplication's bulk array when the
     * view is created.
     */
    public static RetailTaskDetailFragment newInstance() {
        return new RetailTaskDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        try {
            // Retained across configuration changes, so fields such as activity and
            // fragmentBulkArray outlive the view; onAttach replaces activity when a new one is
            // attached.
            this.setRetainInstance(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                // On a retained instance a later attach replaces the kept activity with the new
                // one.
                if (activity != context)
                    activity = (RiderActivity) context;
                application = (RiderApplication) getActivity().getApplication();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
                Log.e(TAG, "registering event bus for " + this);
            } else {
                Log.e(TAG, "already registered event bus for " + this);
            }
            return inflater.inflate(R.layout.retail_fragment_task_details, container, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            unbinder = ButterKnife.bind(this, view);
            RiderUtils.removeSimpleProgressDialog();
            // onAttach only sets application when the context is a RiderActivity, so it is filled
            // here if it is still missing.
            if (application == null)
                application = (RiderApplication) getActivity().getApplication();
            fragmentBulkArray = application.getBulkArray();

            serviceTypeList = new ArrayList<>();

            for(Consignment consignment : fragmentBulkArray.getConsignments()){
                serviceTypeList.add(consignment.getService_type_id());
            }

            Consignment consignment = fragmentBulkArray.getConsignments().get(0);
            logStringBuilder.append("consignment is: ").append(consignment.getReference_number());
            Log.d("hello", logStringBuilder.toString());
            logStringBuilder.setLength(0);

            // Defaults a missing retained flag to false so later reads of the consignment see a
            // definite value.
            if (consignment.getIs_retained() == null) {
                consignment.setIs_retained(false);
            }

            initializeToolbar();
            setUpView(consignment);
            setUpRecyclerView(consignment);
            // Without the trip-started flag the button keeps its layout state until a
            // TripStartedEvent arrives.
            if (RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("is_trip_started", false)) {
                btCheckIn.setBackground(getResources().getDrawable(R.drawable.ripple));
                btCheckIn.setEnabled(true);
                btCheckIn.setClickable(true);
            }
            // Arrival time is stored as a string of epoch milliseconds, as written by check-in. A
            // non-null, non-zero value means the rider has already checked in, so the button is
            // swapped for the checked-in label. A non-numeric value makes Long.valueOf throw, and
            // the outer catch then skips the pieces setup below.
            if (fragmentBulkArray.getConsignments().get(0).getArrival_time() != null && Long.valueOf(fragmentBulkArray.getConsignments().get(0).getArrival_time()) != 0) {
                btCheckIn.setVisibility(View.GONE);
                tvCheckedIn.setVisibility(View.VISIBLE);
                if (fragmentBulkArray.getConsignments().get(0).getPieces_detail() != null && !(fragmentBulkArray.getConsignments().get(0).getPieces_detail().isEmpty())) {
                    btNext.setVisibility(View.VISIBLE);
                } else {
                    dividerTaskDetailFooter.setVisibility(View.VISIBLE);
                    llTaskDetailFooter.setVisibility(View.VISIBLE);
                }
            }
            if (fragmentBulkArray.getConsignments().get(0).getPieces_detail() != null && !(fragmentBulkArray.getConsignments().get(0).getPieces_detail().isEmpty())) {
                llPieces.setVisibility(View.VISIBLE);
                llTaskDetail.setVisibility(View.VISIBLE);
                rvPieces.setVisibility(View.VISIBLE);
                tvPieces.setText("Number of Pieces: " + String.valueOf(fragmentBulkArray.getConsignments().get(0).getPieces_detail().size()));
                // Builds a default status list with one PieceObject per piece. Every piece is
                // marked picked up for a reverse consignment, or delivered otherwise. For example,
                // three pieces on a reverse consignment give three entries with picked_up true.
                // Any previous list on the consignment is replaced each time the view is created.
                ArrayList<PieceObject> pieceObjectArrayList = new ArrayList<>();
                for (int i = 0; i < fragmentBulkArray.getConsignments().get(0).getPieces_detail().size(); i++) {
                    PieceObject data;
                    data = new PieceObject();
                    if (fragmentBulkArray.getConsignments().get(0).getConsignment_type() != null && fragmentBulkArray.getConsignments().get(0).getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                        data.setPicked_up(true);
                    } else {
                        data.setDelivered(true);
                    }
                    pieceObjectArrayList.add(data);
                }
                fragmentBulkArray.getConsignments().get(0).setPiece_status_list(pieceObjectArrayList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Fills the reference, type, priority, slot, rescheduled, address, COD, attempts and phone
     * rows from one consignment. onDeliveryDetailsChanged runs it again, and each run replaces
     * phoneNumberList and the navigate listener. Rows are mostly hidden here rather than re-shown,
     * so a row hidden by an earlier run stays hidden.
     */
    private void setUpView(Consignment taskListData) throws ParseException {
        // When the reference is missing, only tvRefNumber is hidden; tvConsignmentName keeps its
        // layout text.
        if (taskListData.getReference_number() != null && !taskListData.getReference_number().equalsIgnoreCase("")) {
            tvRefNumber.setText(taskListData.getReference_number());
            tvConsignmentName.setText(taskListData.getReference_number());
        } else {
            tvRefNumber.setVisibility(View.GONE);
        }

        // Only reverse consignments get a new service-type label; other types keep the label from
        // the layout.
        if (taskListData.getConsignment_type() != null && taskListData.getConsignment_type().equalsIgnoreCase(activity.getResources().getString(R.string.reverse_type))) {
            tvServiceType.setText(activity.getResources().getString(R.string.fragment_add_pickup_consignment_title));
        }

        if (taskListData.getTask_priority() != null && taskListData.getTask_priority().equalsIgnoreCase("priority")) {
            ivRefNumber.setImageResource(R.drawable.ic_important);
            llConsignmentRefParent.setBackgroundColor(RiderUtils.getColor(RiderApplication.context, R.color.priorityConsignment));
        }

        // The slot value is lowercased and trimmed before matching, so " SLOT2 " selects the
        // "After 2:00 PM" case. A value that matches none of the three cases still shows the slot
        // row but leaves its icon and text as the layout has them.
        if (taskListData.getDelivery_time_slot() != null && !taskListData.getDelivery_time_slot().equalsIgnoreCase("")) {
            llTimeSlotParent.setVisibility(View.VISIBLE);
            switch (taskListData.getDelivery_time_slot().toLowerCase().trim()) {

                case "slot1":
                    tvTimeSlot.setText("Before 2:00 PM");
                    ivTimeSlot.setImageResource(R.drawable.ic_day);
                    tvRescheduledTag.setBackgroundColor(RiderUtils.getColor(RiderApplication.context, R.color.rescheduleNormal));
                    break;

                case "slot2":
                    tvTimeSlot.setText("After 2:00 PM");
                    ivTimeSlot.setImageResource(R.drawable.ic_eve);
                    tvRescheduledTag.setBackgroundColor(RiderUtils.getColor(RiderApplication.context, R.color.rescheduleNormal));
                    break;

                case "not_today":
                    ivTimeSlot.setImageResource(R.drawable.ic_rescheduled_otherday);
                    tvTimeSlot.setTextColor(RiderUtils.getColor(RiderApplication.context, R.color.rescheduleNotToday));
                    tvTimeSlot.setText("Not Today");
                    tvRescheduledTag.setBackgroundColor(ContextCompat.getColor(RiderApplication.context, R.color.rescheduleNotToday));
                    break;
            }
        } else {
            ivTimeSlot.setVisibility(View.INVISIBLE);
            tvTimeSlot.setVisibility(View.INVISIBLE);
        }

        // A rescheduled consignment shows the slot row and tag even when it has no time slot.
        if (taskListData.getIs_rescheduled()) {
            llTimeSlotParent.setVisibility(View.VISIBLE);
            tvRescheduledTag.setVisibility(View.VISIBLE);
            tvRescheduledTag.setText("Rescheduled");
        } else {
            tvRescheduledTag.setVisibility(View.GONE);
        }

        // This check runs after the rescheduled one, so when both apply the "Slot Missed" text and
        // colour replace "Rescheduled".
        if (RiderUtils.isSlotMissed(taskListData.getDelivery_time_slot())) {
            tvRescheduledTag.setVisibility(View.VISIBLE);
            tvRescheduledTag.setText("Slot Missed");
            tvRescheduledTag.setBackgroundColor(ContextCompat.getColor(RiderApplication.context, R.color.slotMissed));
        }


        //Address
        String addressLine1 = "", addressLine2 = "", pincode = "";

        if (taskListData.getLocation() != null) {
            if (taskListData.getLocation().getAddress_line_1() != null && !taskListData.getLocation().getAddress_line_1().equalsIgnoreCase("")) {
                addressLine1 = taskListData.getLocation().getAddress_line_1();
            }

            if (taskListData.getLocation().getAddress_line_2() != null && !taskListData.getLocation().getAddress_line_2().equalsIgnoreCase("")) {
                addressLine2 = taskListData.getLocation().getAddress_line_2();
            }

            if (taskListData.getLocation().getPincode() != null && !taskListData.getLocation().getPincode().equalsIgnoreCase("")) {
                pincode = taskListData.getLocation().getPincode();
            }

            // The navigate action is wired only when a location exists, and it passes that
            // location to onMapClick.
            tvNavigate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMapClick(taskListData.getLocation());
                }
            });

            // The primary phone is added first, then the alternate. The call icon is shown if
            // either is present. With both set the list has two entries, so tapping the icon opens
            // the choice dialog instead of dialling.
            phoneNumberList = new ArrayList<>();
            if (taskListData.getLocation().getPhone() != null && !taskListData.getLocation().getPhone().equals("")) {
                ivRefreshView.setVisibility(View.VISIBLE);
                phoneNumberList.add(taskListData.getLocation().getPhone());
            } else {
                ivRefreshView.setVisibility(View.GONE);
            }
            if (taskListData.getLocation().getAlternate_phone() != null && !taskListData.getLocation().getAlternate_phone().equals("")) {
                ivRefreshView.setVisibility(View.VISIBLE);
                phoneNumberList.add(taskListData.getLocation().getAlternate_phone());
            }
        }

        //Set address
        StringBuilder addressStringBuilder = new StringBuilder();
        if (!addressLine1.equalsIgnoreCase("")) {
            addressStringBuilder.append(addressLine1);
        }

        if (!addressLine2.equalsIgnoreCase("")) {
            if (!addressLine1.equalsIgnoreCase("")) {
                addressStringBuilder.append(",");
            }
            addressStringBuilder.append(addressLine2);
        }

        if (!pincode.equalsIgnoreCase("")) {
            if (!addressLine1.equalsIgnoreCase("") || !addressLine2.equalsIgnoreCase("")) {
                addressStringBuilder.append(",");
            }
            addressStringBuilder.append(pincode);
        }

        tvAddress.setText(addressStringBuilder.toString());

        // The whole address row is hidden only when all three parts are empty.
        if (addressLine1.equalsIgnoreCase("") && addressLine2.equalsIgnoreCase("") && pincode.equals("")) {
            llAddressParent.setVisibility(View.GONE);
        }

        // Self-added consignments never show COD; onBackPressed clears the same flag when leaving.
        if (taskListData.getSelfAdded()) {
            taskListData.setIs_cod(false);
        }

        // Collection modes "cash", "dd" and "cheque" map to their labels, ignoring case. A null or
        // unknown mode shows the cash label. When the allow_cash_edit preference is false (it
        // defaults to true), that mode is also written back as "cash" on the consignment.
        if (taskListData.getIs_cod() != null && taskListData.getIs_cod()) {
            llCodParent.setVisibility(View.VISIBLE);
            String cod_collection_mode;
            if (taskListData.getCod_collection_mode() != null) {
                switch (taskListData.getCod_collection_mode().toLowerCase()) {
                    case "cash":
                        cod_collection_mode = getString(R.string.payment_mode_cash);
                        break;
                    case "dd":
                        cod_collection_mode = getString(R.string.payment_mode_dd);
                        break;
                    case "cheque":
                        cod_collection_mode = getString(R.string.payment_mode_cheque);
                        break;
                    default:
                        cod_collection_mode = getString(R.string.payment_mode_cash);
                        if (!RiderUtils.getSharedPrefs(getContext()).getBoolean("allow_cash_edit", true))
                            taskListData.setCod_collection_mode("cash");
                        break;
                }
            } else {
                cod_collection_mode = getString(R.string.payment_mode_cash);
                if (!RiderUtils.getSharedPrefs(getContext()).getBoolean("allow_cash_edit", true))
                    taskListData.setCod_collection_mode("cash");
            }
            // A null currency, or the literal text "null", becomes empty, and an amount of exactly
            // 0.0 is shown as "0". So a null currency with zero COD displays " 0 /-", and the
            // string "Rs" with 250.5 displays "Rs 250.5 /-".
            String cod_string = taskListData.getCurrency_string();
            String codAmount;
            if (taskListData.getCod_amount() == 0.0) {
                codAmount = "0";
            } else {
                codAmount = String.valueOf(taskListData.getCod_amount());
            }
            if (cod_string == null || cod_string.equalsIgnoreCase("null")) {
                cod_string = "";
            }
            tvCod.setText(cod_string + " " + codAmount + " /-");
        } else {
            llCodParent.setVisibility(View.GONE);
        }

        // The attempt count is parsed from a string, and a non-numeric value throws out of
        // setUpView to the caller's catch. A count of 1 or more shows, for example, "Attempts: 2";
        // zero, negative or missing hides the row.
        if (taskListData.getAttempt_count() != null) {
            int attempt_count = Integer.parseInt(taskListData.getAttempt_count());
            if (attempt_count >= 1) {
                tvAttemptCount.setVisibility(View.VISIBLE);
                tvAttemptCount.setText("Attempts: " + attempt_count);
            } else {
                llAttemptCountParent.setVisibility(View.GONE);
            }
        } else {
            llAttemptCountParent.setVisibility(View.GONE);
        }

        // The phone row shows only the primary number, even when an alternate exists in
        // phoneNumberList.
        if (taskListData.getLocation() != null && taskListData.getLocation().getPhone() != null && !taskListData.getLocation().getPhone().equalsIgnoreCase("")) {
            tvPhone.setText(taskListData.getLocation().getPhone());
        } else {
            llPhoneParent.setVisibility(View.GONE);
        }
    }

    /**
     * Needs fragmentBulkArray loaded first, because the title depends on the first consignment.
     * When the show_retail_options preference is on, a type of "reverse" (compared as a literal,
     * ignoring case) gives the pickup title and anything else the delivery title. Otherwise the
     * generic task detail title is used.
     */
    private void initializeToolbar() {
        try {
            TextView tvToolbarLabel = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout llBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
            ivRefreshView = (ImageView) toolbar.findViewById(R.id.iv_toolbar_refresh);
            if (RiderUtils.getSharedPrefs(activity).getBoolean("show_retail_options", false)) {
                if (fragmentBulkArray.getConsignments().get(0).getConsignment_type() != null && fragmentBulkArray.getConsignments().get(0).getConsignment_type().equalsIgnoreCase("reverse"))
                    tvToolbarLabel.setText(R.string.pickup_detail_title);
                else
                    tvToolbarLabel.setText(R.string.delivery_detail_title);
            } else {
                tvToolbarLabel.setText(R.string.fragment_task_detail_title);
            }
            ivRefreshView.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_white));
            ivRefreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkCallPermission();
                }
            });
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * If CALL_PHONE is not granted, it only requests the permission, and the call continues in
     * onRequestPermissionsResult. With an empty phone list nothing happens.
     */
    private void checkCallPermission() {
        try {
            String[] permissions = {Manifest.permission.CALL_PHONE};
            if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_CALL);
            } else {
                if (phoneNumberList.size() == 1) {
                    RiderUtils.call(activity, phoneNumberList.get(0));
                } else if (phoneNumberList.size() > 1) {
                    RiderUtils.showCallDialog(activity, phoneNumberList);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Pieces are numbered from 1 in list order, so two pieces give the numbers "1" and "2" with
     * their descriptions. Without pieces, both lists are empty and the adapter shows no rows.
     */
    private void setUpRecyclerView(Consignment taskListData) {
        List<String> pieceNumber = new ArrayList<>();
        List<String> pieceDescription = new ArrayList<>();
        if (taskListData.getPieces_detail() != null && !(taskListData.getPieces_detail().isEmpty())) {
            for (int i = 0; i < taskListData.getPieces_detail().size(); i++) {
                pieceNumber.add(String.valueOf(i + 1));
                pieceDescription.add(taskListData.getPieces_detail().get(i).getDescription());
            }
        }
        TaskPiecesAdapter adapter = new TaskPiecesAdapter(activity, pieceNumber, pieceDescription, null, false,null);
        this.taskPiecesAdapter = adapter;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPieces.setLayoutManager(linearLayoutManager);
        rvPieces.setAdapter(adapter);
    }

    public void onMapClick(Location location) {
        String latlon = "";

        if (location.getLat() != null && location.getLng() != null) {
            latlon = "\"" + location.getLat().toString() + "," + location.getLng().toString() + "\"";
            Log.d("Got lat long ", latlon);
        } else {
            String addLine1 = "";
            if (location.getAddress_line_1() != null && !location.getAddress_line_1().equals("")) {
                addLine1 = location.getAddress_line_1() + " ";
            }

            String addLine2 = "";
            if (location.getAddress_line_2() != null && !location.getAddress_line_2().equals("")) {
                addLine2 = location.getAddress_line_2() + " ";
            }

            String pincode = "";
            if (location.getPincode() != null && !location.getPincode().equals("")) {
                pincode = location.getPincode();
            }
            latlon = addLine1 + addLine2 + pincode;
        }

        // Uri.encode escapes the quotes, commas and spaces, so the query survives parsing. For
        // example, lat 28.6 and lng 77.2 become q=%2228.6%2C77.2%22.
        String loc = "geo:0,0?q=" + Uri.encode(latlon);

        Uri uri = Uri.parse(loc);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent is limited to the maps app package. If nothing resolves it, a toast is shown
        // instead of launching.
        intent.setPackage("com.google.android.apps.maps");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(intent);
        } else {
            RiderUtils.showToast(activity, getString(R.string.maps_not_found_error), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Before handling any button, the bulk array is refreshed through setConsignmentsState.
     * Delivery process values are then loaded from the database, keyed by the first consignment's
     * customer, product type and service type. StateMachine later reads those values through
     * activity.mDeliveryProcessValues. Failures are printed and the tap does nothing.
     */
    @OnClick({R.id.btn_next,R.id.btn_check_in, R.id.tv_footer_undelivered, R.id.tv_footer_delivered})
    public void onClick(View view) {
        try {
            DBHelper dbHelper = RiderApplication.getDbHelper();
            fragmentBulkArray = RiderUtils.setConsignmentsState(getActivity(), application.getBulkArray());

            this.activity.createDeliveryProcessValues(dbHelper.getDeliveryProcessValues(fragmentBulkArray.getConsignments().get(0).getCustomer_id(),
                    fragmentBulkArray.getConsignments().get(0).getProduct_type_id(),
                    fragmentBulkArray.getConsignments().get(0).getService_type_id()));

            switch (view.getId()) {
                case R.id.btn_check_in:
                    try {
                        // The allowed radius comes from the status_send_distance preference, 500
                        // by default. The distance stays 0 when the consignment has no coordinates
                        // or no cached location is available, so check-in then passes without a
                        // prompt. For example, 320 m checks in at once, while 800 m asks for
                        // confirmation.
                        CachedLocation currentLocation = GPSTrackerService.getCurrentCachedLocation(activity);
                        long distance = RiderUtils.getSharedPrefs(activity).getLong("status_send_distance", 500);
                        double distanceBetweenLocationsInMeters = 0;

                        if (fragmentBulkArray.getConsignments().get(0).getLocation() != null && fragmentBulkArray.getConsignments().get(0).getLocation().getLat() != null && fragmentBulkArray.getConsignments().get(0).getLocation().getLng() != null) {
                            android.location.Location pickupLocation = new android.location.Location("");
                            pickupLocation.setLongitude(fragmentBulkArray.getConsignments().get(0).getLocation().getLng());
                            pickupLocation.setLatitude(fragmentBulkArray.getConsignments().get(0).getLocation().getLat());

                            if (currentLocation != null) {
                                distanceBetweenLocationsInMeters = RiderUtils.getDistanceBetweenLocationsInMeters(currentLocation.getLat(), currentLocation.getLng(), pickupLocation);
                            }
                        }

                        if (distanceBetweenLocationsInMeters < distance) {
                            // A successful check-in stamps the arrival time in epoch milliseconds
                            // and records the current coordinates, or 0.0 for both when none are
                            // known. It stores the bulk array on the application and saves the
                            // consignment as JSON, keyed by its reference number. Then it switches
                            // the footer just as onViewCreated does for an already checked-in
                            // task.
                            fragmentBulkArray.getConsignments().get(0).setArrival_time(String.valueOf(System.currentTimeMillis()));
                            if (currentLocation != null) {
                                fragmentBulkArray.getConsignments().get(0).setCheck_in_lat(currentLocation.getLat());
                                fragmentBulkArray.getConsignments().get(0).setCheck_in_lng(currentLocation.getLng());
                            } else {
                                fragmentBulkArray.getConsignments().get(0).setCheck_in_lat(0.0);
                                fragmentBulkArray.getConsignments().get(0).setCheck_in_lng(0.0);
                            }
                            application.setBulkArray(fragmentBulkArray);
                            dbHelper.updateConsignment(fragmentBulkArray.getConsignments().get(0).getReference_number(), null, RiderUtils.convertToJSONObject(fragmentBulkArray.getConsignments().get(0)), null, null, null, null);
                            btCheckIn.setVisibility(View.GONE);
                            tvCheckedIn.setVisibility(View.VISIBLE);
                            if (fragmentBulkArray.getConsignments().get(0).getPieces_detail() != null && !(fragmentBulkArray.getConsignments().get(0).getPieces_detail().isEmpty())) {
                                btNext.setVisibility(View.VISIBLE);
                            } else {
                                dividerTaskDetailFooter.setVisibility(View.VISIBLE);
                                llTaskDetailFooter.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Out of range, the positive button performs the same check-in steps
                            // as the in-range path, and the negative button only dismisses the
                            // popup.
                            RiderUtils.showSimplePopup(activity, activity.getString(R.string.alert_popup_title), activity.getString(R.string.checkin_alert), activity.getString(R.string.alert_button_pos), activity.getString(R.string.alert_button_neg), true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    fragmentBulkArray.getConsignments().get(0).setArrival_time(String.valueOf(System.currentTimeMillis()));

                                    if (currentLocation != null) {
                                        fragmentBulkArray.getConsignments().get(0).setCheck_in_lat(currentLocation.getLat());
                                        fragmentBulkArray.getConsignments().get(0).setCheck_in_lng(currentLocation.getLng());
                                    } else {
                                        fragmentBulkArray.getConsignments().get(0).setCheck_in_lat(0.0);
                                        fragmentBulkArray.getConsignments().get(0).setCheck_in_lng(0.0);
                                    }
                                    application.setBulkArray(fragmentBulkArray);
                                    dbHelper.updateConsignment(fragmentBulkArray.getConsignments().get(0).getReference_number(), null, RiderUtils.convertToJSONObject(fragmentBulkArray.getConsignments().get(0)), null, null, null, null);
                                    dialogInterface.dismiss();
                                    btCheckIn.setVisibility(View.GONE);
                                    tvCheckedIn.setVisibility(View.VISIBLE);
                                    if (fragmentBulkArray.getConsignments().get(0).getPieces_detail() != null && !(fragmentBulkArray.getConsignments().get(0).getPieces_detail().isEmpty())) {
                                        btNext.setVisibility(View.VISIBLE);
                                    } else {
                                        dividerTaskDetailFooter.setVisibility(View.VISIBLE);
                                        llTaskDetailFooter.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    break;

                // The bulk-level status follows the first consignment's type, while each
                // consignment gets a status from its own type: "pickup_completed" for reverse,
                // otherwise "delivered". The next screen is chosen with the DELIVERED status and
                // whether any consignment carries COD. A fresh random bulk id is set before that
                // screen loads.
                case R.id.tv_footer_delivered:
                    try {
                        if (fragmentBulkArray.getConsignments().get(0).getConsignment_type() != null && fragmentBulkArray.getConsignments().get(0).getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                            fragmentBulkArray.setStatus("pickup_completed");
                        } else {
                            fragmentBulkArray.setStatus("delivered");
                        }

                        for (int i = 0; i < fragmentBulkArray.getConsignments().size(); i++) {
                            if (fragmentBulkArray.getConsignments().get(i).getConsignment_type() != null && fragmentBulkArray.getConsignments().get(i).getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                                fragmentBulkArray.getConsignments().get(i).setStatus("pickup_completed");
                            } else {
                                fragmentBulkArray.getConsignments().get(i).setStatus("delivered");
                            }
                        }
                        application.setBulkArray(fragmentBulkArray);
                        boolean isCod = RiderUtils.isCodPresent(fragmentBulkArray.getConsignments());

                        Screens screen = StateMachine.nextScreenToLoad(Screens.DELIVERY_TASK_DETAILS_SCREEN, Status.DELIVERED, activity.mDeliveryProcessValues, isCod);
                        String uuid = UUID.randomUUID().toString();
                        fragmentBulkArray.setBulk_id(uuid);
                        ScreenLoader.loadNextScreen(activity, screen);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    // The analytics event is logged after the try block, so it is sent even when
                    // the status update or screen change failed.
                    Bundle firebase = new Bundle();
                    firebase.putString("task_delivered", "task delivered");
                    ((RiderActivity) getActivity()).eventLog("task_delivered", firebase);

                    break;

                // Marks the bulk array and every consignment as not retained and sets
                // "not_picked_up" for reverse consignments, or "attempted" otherwise. The next
                // screen is requested with UNDELIVERED and COD forced to false.
                case R.id.tv_footer_undelivered:
                    try {

                        if (fragmentBulkArray.getConsignments().get(0).getConsignment_type() != null && fragmentBulkArray.getConsignments().get(0).getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                            fragmentBulkArray.setStatus("not_picked_up");
                        } else {
                            fragmentBulkArray.setStatus("attempted");
                        }
                        fragmentBulkArray.setIs_retained(false);
                        for (int i = 0; i < fragmentBulkArray.getConsignments().size(); i++) {
                            fragmentBulkArray.getConsignments().get(i).setIs_retained(false);
                            if (fragmentBulkArray.getConsignments().get(i).getConsignment_type() != null && fragmentBulkArray.getConsignments().get(i).getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                                fragmentBulkArray.getConsignments().get(i).setStatus("not_picked_up");
                            } else {
                                fragmentBulkArray.getConsignments().get(i).setStatus("attempted");
                            }
                        }


                        application.setBulkArray(fragmentBulkArray);

                        String uuid = UUID.randomUUID().toString();
                        fragmentBulkArray.setBulk_id(uuid);
                        Screens screen = StateMachine.nextScreenToLoad(Screens.DELIVERY_TASK_DETAILS_SCREEN, Status.UNDELIVERED, activity.mDeliveryProcessValues, false);
                        ScreenLoader.loadNextScreen(activity, screen);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    Bundle undeliveredBundle = new Bundle();
                    undeliveredBundle.putString("task_undelivered", "task undelivered");
                    ((RiderActivity) getActivity()).eventLog("task_undelivered", undeliveredBundle);
                    break;


                // Only reachable when pieces exist, since btNext is shown only in that case; it
                // opens the item-selection screen.
                case R.id.btn_next:
                    try {
                        openSelectItemFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the detail rows from the in-memory bulk array, which may be the copy returned by
     * setConsignmentsState in onClick. Errors are only logged.
     */
    @Subscribe
    public void onDeliveryDetailsChanged(DeliveryDetailsChangedEvent event) {
        try {
            setUpView(fragmentBulkArray.getConsignments().get(0));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Adds PartialDeliveryFragment under the retail select-item tag with the "ADD" mode passed to
     * switchFragment; exceptions are printed only.
     */
    private void openSelectItemFragment() {
        try {
            activity.switchFragment(activity.getSupportFragmentManager(), PartialDeliveryFragment.newInstance(), ((RiderActivity) getActivity()).getString(R.string.fragment_retail_select_item_tag), "ADD");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL: {
                try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("hello", "Got the permission");
                        if (phoneNumberList.size() == 1) {
                            RiderUtils.call(activity, phoneNumberList.get(0));
                        } else if (phoneNumberList.size() > 1) {
                            RiderUtils.showCallDialog(activity, phoneNumberList);
                        }
                    } else {
                        // A denial is reported once; the user can tap the call icon to ask again.
                        Log.d("hello", "permission denied");
                        RiderUtils.showToast(activity, "Call permission denied", Toast.LENGTH_SHORT);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                    checkCallPermission();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
            Log.e(TAG, "unregistering event bus for " + this);
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        if (isVisible()) {
            if (fragmentBulkArray != null && fragmentBulkArray.getConsignments().get(0).getSelfAdded()) {
                fragmentBulkArray.getConsignments().get(0).setIs_cod(false);
            }
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_task_list_detail_tag);
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Task Detail", "RetailTaskDetailFragment");
        }
    }

    @Subscribe
    public void onTripStartedEvent(TripStartedEvent tripStartedEvent) {
        btCheckIn.setBackground(getResources().getDrawable(R.drawable.ripple));
        btCheckIn.setEnabled(true);
        btCheckIn.setClickable(true);
    }

}
