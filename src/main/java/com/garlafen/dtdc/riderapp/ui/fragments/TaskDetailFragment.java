/*
 * Shows the first consignment of the bulk held by the application object and lets the rider record
 * one outcome for every consignment in that bulk. onAttach caches the activity and application,
 * and onViewCreated then reads the bulk, binds the views, builds the toolbar and fills each
 * section from the first consignment, hiding the parts that have no data. The title argument
 * decides whether the status section and the outcome footer appear at all. A footer tap goes to
 * onClick, which writes a status onto the bulk and its consignments, stores the bulk back on the
 * application, asks StateMachine for the next screen and hands that screen to ScreenLoader. The
 * call and map icons use the phone list and location gathered in onViewCreated, so they depend on
 * that method having run first.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.Location;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Displays the details of the selected task and handles marking it as delivered,
 * undelivered or undelivered-retained.
 */
public class TaskDetailFragment extends RiderFragment {

    /**
     * Request code passed to requestPermissions for the call permission;
     * onRequestPermissionsResult matches on it and passes any other code to super.
     */
    private static final int REQUEST_CALL = 1100;
    /**
     * ButterKnife fills the annotated view fields in onViewCreated through bind, and onDestroyView
     * releases them, so they are only usable between those two calls.
     */
    @BindView(R.id.cb_is_cod_details)
    AppCompatCheckBox cbIsCod;
    @BindView(R.id.divider_task_detail_footer)
    View dividerTaskDetailFooter;
    @BindView(R.id.ll_cod_checkbox_layout)
    LinearLayout llCodCheckboxLayout;
    @BindView(R.id.ll_task_detail_consignment_amount)
    LinearLayout llTaskDetailConsignmentAmount;
    @BindView(R.id.ll_task_detail_consignment_detail)
    LinearLayout llTaskDetailConsignmentDetail;
    @BindView(R.id.ll_task_detail_consignment_status)
    LinearLayout llTaskDetailConsignmentStatus;
    @BindView(R.id.ll_task_detail_consumer_personal_detail)
    LinearLayout llTaskDetailConsumerPersonalDetail;
    @BindView(R.id.ll_task_detail_footer)
    LinearLayout llTaskDetailFooter;
    @BindView(R.id.iv_map_navigation)
    ImageView mapNavigation;
    @BindView(R.id.rl_task_detail_footer)
    RelativeLayout rlTaskDetailFooter;
    @BindView(R.id.rl_task_detail_scrollview_child)
    LinearLayout rlTaskDetailScrollviewChild;
    @BindView(R.id.sv_task_detail_scrollview)
    ScrollView svTaskDetailScrollview;
    @BindView(R.id.task_detail_parent)
    RelativeLayout taskDetailParentLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_footer_delivered)
    TextView tvFooterDelivered;
    @BindView(R.id.tv_footer_undelivered)
    TextView tvFooterUndelivered;
    @BindView(R.id.tv_footer_undelivered_retained)
    TextView tvFooterUndeliveredRetained;
    @BindView(R.id.tv_task_detail_consignment_amount)
    TextView tvTaskDetailConsignmentAmount;
    @BindView(R.id.tv_task_detail_consignment_amount_type)
    TextView tvTaskDetailConsignmentAmountType;
    @BindView(R.id.tv_task_detail_consignment_number)
    TextView tvTaskDetailConsignmentNumber;
    @BindView(R.id.tv_task_detail_consignment_status_date_time)
    TextView tvTaskDetailConsignmentStatusDateTime;
    @BindView(R.id.tv_task_detail_consignment_status_dynamic_text)
    TextView tvTaskDetailConsignmentStatusDynamicText;
    @BindView(R.id.tv_task_detail_consignment_status_static_text)
    TextView tvTaskDetailConsignmentStatusStaticText;
    @BindView(R.id.tv_task_detail_consignment_type)
    TextView tvTaskDetailConsignmentType;
    @BindView(R.id.tv_task_detail_consumer_address)
    TextView tvTaskDetailConsumerAddress;
    @BindView(R.id.tv_task_detail_consumer_name)
    TextView tvTaskDetailConsumerName;
    @BindView(R.id.v_task_detail_consignment_amount_divider)
    View vTaskDetailConsignmentAmountDivider;
    @BindView(R.id.v_task_detail_consignment_detail_divider)
    View vTaskDetailConsignmentDetailDivider;
    @BindView(R.id.v_task_detail_consumer_personal_detail_divider)
    View vTaskDetailConsumerPersonalDetailDivider;
    /**
     * Scratch buffer for one debug log line; it is cleared with setLength(0) after each use so the
     * next message starts empty.
     */
    StringBuilder logStringBuilder = new StringBuilder();
    /**
     * The toolbar's refresh icon, reused here as the call button. initializeToolbar assigns it, so
     * it is null until that method has run.
     */
    private ImageView ivRefreshView;
    private RiderActivity activity;
    /**
     * Numbers offered when the rider taps call: the primary phone first, then the alternate, and
     * only non-empty ones. The list is built only when the consignment has a location.
     */
    private List<String> phoneNumberList;
    private Unbinder unbinder;
    /**
     * The screen title from the arguments. Because the instance is retained, it survives view
     * re-creation and is only overwritten when a non-null title arrives.
     */
    private String preTitle;
    /**
     * One service type id per consignment, in bulk order, with duplicates kept; a new list is made
     * on each view creation.
     */
    private ArrayList<String> serviceTypeList;//Service type ids of the bulk's consignments
    /**
     * The bulk being shown. It is read from the application in onViewCreated and replaced in
     * onClick by the result of RiderUtils.setConsignmentsState before any status is written.
     */
    private BulkArray fragmentBulkArray;
    private RiderApplication application;


    public TaskDetailFragment() {
    }

    /**
     * No arguments are set here. The caller must supply arguments before the view is created,
     * because onViewCreated reads the title through getArguments().
     */
    public static TaskDetailFragment newInstance() {
        return new TaskDetailFragment();
    }

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        try {
            // Retaining the instance keeps the title, bulk and phone list across configuration
            // changes; onAttach then swaps in the new activity.
            setRetainInstance(true);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            if (context instanceof RiderActivity) {
                // Sets the activity on every attach, so a retained instance uses the current
                // RiderActivity reference.
                if (activity != context)
                    activity = (RiderActivity) context;
                // Here getActivity() is the same RiderActivity that was just attached, so the
                // application comes from the current host.
                application = (RiderApplication) getActivity().getApplication();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle save) {

        try {
            // attachToRoot is false because the fragment manager adds the returned view itself. If
            // inflation throws, null is returned and no view is created for this fragment.
            View rootView = inflater.inflate(R.layout.fragment_task_detail, container, false);

            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle save) {
        try {
            super.onViewCreated(view, save);
            // onAttach only sets the application for RiderActivity contexts, so it is fetched
            // again here when still missing.
            if (application == null) {
                application = (RiderApplication) getActivity().getApplication();
            }

            fragmentBulkArray = application.getBulkArray();
            // A new list on every view creation, so re-created views do not pile up duplicate ids.
            serviceTypeList = new ArrayList<>();
            for (Consignment consignment : fragmentBulkArray.getConsignments())
                serviceTypeList.add(consignment.getService_type_id());

            String title = getArguments().getString("task_list_item_title");
            // Only the first consignment drives what is displayed. An empty bulk throws here, and
            // the outer catch leaves the screen unfilled.
            final Consignment consignment = fragmentBulkArray.getConsignments().get(0);

            Log.d("hello", String.valueOf(title));
            logStringBuilder.append("consignment is: ").append(consignment.getReference_number());
            Log.d("hello", logStringBuilder.toString());
            logStringBuilder.setLength(0);

            // A null retained flag is set to false so that the unboxing of getIs_retained() in the
            // Undelivered branch below cannot throw.
            if (consignment.getIs_retained() == null)
                consignment.setIs_retained(false);
            // A null title keeps the previous preTitle, which matters for a retained instance
            // whose new arguments lack the title.
            if (title != null)
                preTitle = title;

            // Binding has to come before initializeToolbar and before any bound view is touched
            // below.
            unbinder = ButterKnife.bind(this, view);
            initializeToolbar();

            // The preference defaults to false, so the retained button stays visible unless the
            // flag has been set.
            if (RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("hide_undelivered_retained", false))
                tvFooterUndeliveredRetained.setVisibility(View.GONE);

            if (consignment.getLocation() != null) {
                mapNavigation.setVisibility(View.VISIBLE);
            }

            // For a null title or "Pending Tasks" (in any case), the footer and status section
            // keep their inflated state. Any other title shows them, but "Delivered" and
            // "Undelivered" hide the footer again, so only other titles leave the outcome buttons
            // visible. For example, "Undelivered" with is_retained true shows the retained label
            // and no footer.
            if (preTitle != null && !preTitle.equalsIgnoreCase("Pending Tasks")) {
                llTaskDetailFooter.setVisibility(View.VISIBLE);
                dividerTaskDetailFooter.setVisibility(View.GONE);
                vTaskDetailConsignmentAmountDivider.setVisibility(View.VISIBLE);
                llTaskDetailConsignmentStatus.setVisibility(View.VISIBLE);

                try {
                    if (preTitle.equalsIgnoreCase("Delivered")) {
                        llTaskDetailFooter.setVisibility(View.GONE);
                        tvTaskDetailConsignmentStatusDynamicText.setText(getResources().getString(R.string.fragment_delivered_tag));
                    } else if (preTitle.equalsIgnoreCase("Undelivered") && consignment != null && consignment.getIs_retained()) {
                        tvTaskDetailConsignmentStatusDynamicText.setText(getResources().getString(R.string.type_undeliver_retain));
                        llTaskDetailFooter.setVisibility(View.GONE);

                    } else if (preTitle.equalsIgnoreCase("Undelivered")) {
                        llTaskDetailFooter.setVisibility(View.GONE);
                        tvTaskDetailConsignmentStatusDynamicText.setText(getResources().getString(R.string.fragment_undelivered_tag));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If filling the status text throws, the footer is hidden so that no outcome
                    // buttons remain under an unfinished status.
                    llTaskDetailFooter.setVisibility(View.GONE);
                }

                if (consignment.getCompletion_time() != null) {
                    tvTaskDetailConsignmentStatusDateTime.setVisibility(View.VISIBLE);
                    // The completion time is read as epoch milliseconds through Date(long) and
                    // shown day first with a 12-hour clock and an am/pm marker, in the default
                    // locale and time zone.
                    SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
                    tvTaskDetailConsignmentStatusDateTime.setText(sd.format(new Date(consignment.getCompletion_time())));
                } else {
                    tvTaskDetailConsignmentStatusDateTime.setVisibility(View.GONE);
                }
            }

            // Both null and an empty reference hide the number view; otherwise the reference is
            // shown as is.
            if (consignment.getReference_number() == null || consignment.getReference_number().equalsIgnoreCase("")) {
                tvTaskDetailConsignmentNumber.setVisibility(View.GONE);
            } else {
                tvTaskDetailConsignmentNumber.setText(consignment.getReference_number());
            }
            // The type label needs both the id and the name to be non-empty, and it shows only the
            // name.
            if (consignment.getService_type_id() == null || consignment.getService_type_id().equalsIgnoreCase("") || consignment.getService_type_name() == null || consignment.getService_type_name().equalsIgnoreCase("")) {
                tvTaskDetailConsignmentType.setVisibility(View.GONE);
            } else {
                tvTaskDetailConsignmentType.setText(consignment.getService_type_name());
            }


            // Empty strings stand for missing parts, so the checks below can compare with ""
            // instead of testing for null.
            String address1 ="";
            String address2 = "";
            String pincode ="";
            String consumerName ="";
            if (consignment.getLocation() != null) {
                if (consignment.getLocation().getName() != null && !consignment.getLocation().getName().equalsIgnoreCase(""))
                    consumerName =consignment.getLocation().getName();
                if (consignment.getLocation().getAddress_line_1() != null && !consignment.getLocation().getAddress_line_1().equalsIgnoreCase(""))
                    address1 = consignment.getLocation().getAddress_line_1();
                if (consignment.getLocation().getAddress_line_2() != null && !consignment.getLocation().getAddress_line_2().equalsIgnoreCase(""))
                    address2 = consignment.getLocation().getAddress_line_2();
                if (consignment.getLocation().getPincode() != null && !consignment.getLocation().getPincode().equalsIgnoreCase(""))
                    pincode = consignment.getLocation().getPincode();
                // A fresh list is built on each view creation, so the numbers come only from the
                // current consignment.
                phoneNumberList = new ArrayList<>();

                if (consignment.getLocation().getPhone() != null && !consignment.getLocation().getPhone().equals("")) {
                    // The call icon is shown when either number exists; the alternate-phone check
                    // can only turn it on. Without a location, the icon keeps its current
                    // visibility.
                    ivRefreshView.setVisibility(View.VISIBLE);
                    phoneNumberList.add(consignment.getLocation().getPhone());
                }else
                    ivRefreshView.setVisibility(View.GONE);
                if (consignment.getLocation().getAlternate_phone() != null && !consignment.getLocation().getAlternate_phone().equals("")) {
                    ivRefreshView.setVisibility(View.VISIBLE);
                    phoneNumberList.add(consignment.getLocation().getAlternate_phone());
                }
                }
            // An empty name hides only the name line; the whole block is hidden further down only
            // when the address parts are empty as well.
            if (!consumerName.equalsIgnoreCase("")) {
                tvTaskDetailConsumerName.setText(consumerName);
            }else
                tvTaskDetailConsumerName.setVisibility(View.GONE);


                // Joins the present parts with ", ". For example, line 1 "A", line 2 "B" and
                // pincode "P" give "A, B, P", and only "B" and "P" give "B, P". When both lines
                // are set but the pincode is empty, "A, B" is shown.
                if (!address1.equalsIgnoreCase("") && !address2.equalsIgnoreCase("")) {

                    tvTaskDetailConsumerAddress.setText(address1 + ", " + address2 + (pincode.equals("") ? "" : ", " + pincode));
                } else if (!address1.equalsIgnoreCase("")) {

                    if (pincode.equals("")) {

                        tvTaskDetailConsumerAddress.setText(address1);

                    } else {

                        tvTaskDetailConsumerAddress.setText(address1 + ", " + pincode);
                    }
                } else if (!address2.equalsIgnoreCase("")) {

                    if (pincode.equals("")) {

                        tvTaskDetailConsumerAddress.setText(address2);

                    } else {
                        tvTaskDetailConsumerAddress.setText(address2 + ", " + pincode);
                    }
                } else if (!pincode.equals("")) {
                    tvTaskDetailConsumerAddress.setText(pincode);
                } else {
                    tvTaskDetailConsumerAddress.setVisibility(View.GONE);
                }

            // The personal-detail block and its divider are hidden only when all four parts are
            // empty, which includes the case of a consignment with no location.
            if (address1.equalsIgnoreCase("") && address2.equalsIgnoreCase("") && pincode.equals("") && consumerName.equalsIgnoreCase("")) {
                llTaskDetailConsumerPersonalDetail.setVisibility(View.GONE);
                vTaskDetailConsumerPersonalDetailDivider.setVisibility(View.GONE);
            }

            try {
                // The type label's background is cast to a GradientDrawable so its fill can be
                // recoloured. Color.parseColor throws on an unknown format, and the catch then
                // leaves the shape's current colour. With no bg colour, the service-type default
                // is applied only when RiderUtils.getColor returns non-zero for the transparent
                // resource.
                GradientDrawable bgShape = (GradientDrawable) tvTaskDetailConsignmentType.getBackground();
                if (consignment.getBg_color() != null)
                    bgShape.setColor(Color.parseColor(consignment.getBg_color()));
                else if (RiderUtils.getColor(activity, android.R.color.transparent) != 0)
                    bgShape.setColor(RiderUtils.getColor(activity, R.color.service_type_background_color));
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            // The listener captures the first consignment and checks its location again at click
            // time.
            mapNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (consignment.getLocation() != null) {
                        onMapClick(consignment.getLocation());
                    }
                }
            });

            // A self-added consignment starts as non-COD each time the view is built; the checkbox
            // set up below can turn COD on.
            if(consignment.getSelfAdded()){
                consignment.setIs_cod(false);
            }

            if (consignment.getIs_cod() != null && consignment.getIs_cod()) {
                llTaskDetailConsignmentAmount.setVisibility(View.VISIBLE);
                String payMode;
                if (consignment.getCod_collection_mode() != null) {
                    // The mode is matched in lower case, so "CHEQUE" shows the cheque label. An
                    // unknown mode such as "card", or no mode at all, is shown as cash, and when
                    // "allow_cash_edit" is false (its default is true) the stored mode is also
                    // rewritten to "cash".
                    switch (consignment.getCod_collection_mode().toLowerCase()) {
                        case "cash":
                            payMode = getString(R.string.payment_mode_cash);
                            break;
                        case "dd":
                            payMode = getString(R.string.payment_mode_dd);
                            break;
                        case "cheque":
                            payMode = getString(R.string.payment_mode_cheque);
                            break;
                        default:
                            payMode = getString(R.string.payment_mode_cash);
                            if (!RiderUtils.getSharedPrefs(getContext()).getBoolean("allow_cash_edit", true)) {
                                consignment.setCod_collection_mode("cash");
                            }
                    }
                } else {
                    payMode = getString(R.string.payment_mode_cash);
                    if (!RiderUtils.getSharedPrefs(getContext()).getBoolean("allow_cash_edit", true)) {
                        consignment.setCod_collection_mode("cash");
                    }
                }
                tvTaskDetailConsignmentAmountType.setText(payMode);

                // Zero is shown as "0" and any other amount through String.valueOf. For example
                // 250 gives " 250.0 /-" and 0 gives " 0 /-".
                double codAmount = consignment.getCod_amount();
                String checkCod = "null";
                if (codAmount == 0)
                    checkCod = "0";
                else
                    checkCod = String.valueOf(codAmount);

                if (checkCod.equalsIgnoreCase("null")) {

                }
                tvTaskDetailConsignmentAmount.setText(" " + checkCod + " /-");
                vTaskDetailConsignmentAmountDivider.setVisibility(View.VISIBLE);
            } else {
                llTaskDetailConsignmentAmount.setVisibility(View.GONE);
                vTaskDetailConsignmentAmountDivider.setVisibility(View.GONE);
            }

            try {
                // The COD checkbox appears only for a self-added consignment that has an
                // "Acceptance_Scan" transaction under its reference number. For a self-added
                // consignment without one, the checkbox layout keeps its inflated visibility.
                final DBHelper dbHelper = RiderApplication.getDbHelper();
                if(consignment.getSelfAdded()) {
                    String tnxId = consignment.getReference_number();
                    if (dbHelper.transactionExists(tnxId, "Acceptance_Scan")) {
                        llCodCheckboxLayout.setVisibility(View.VISIBLE);
                        cbIsCod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // The first consignment is read from the field at tick time, so
                                // the tick acts on whatever bulk the field holds then. The choice
                                // is also saved to the "payment_is_self" preference.
                                Consignment consignment = fragmentBulkArray.getConsignments().get(0);
                                consignment.setIs_cod(b);
                                RiderUtils.getSharedPrefEditor(activity).putBoolean("payment_is_self", b).apply();
                            }
                        });
                    }
                }else
                    llCodCheckboxLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The toolbar views are looked up inside the bound toolbar. ivRefreshView must be assigned
     * here before onViewCreated reaches the phone section, which sets its visibility.
     */
    private void initializeToolbar() {

        try {
            TextView labelTextView = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout backArrow = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
            ivRefreshView = (ImageView) toolbar.findViewById(R.id.iv_toolbar_refresh);

            labelTextView.setText(R.string.fragment_task_detail_title);
            // Replacing the refresh image with the call icon turns this toolbar button into the
            // call button.
            ivRefreshView.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_white));

            ivRefreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap on the call button goes through the permission check first.
                    checkCallPermission();
                }
            });

            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow takes the same path as the system back, so the self-added COD
                    // reset in onBackPressed applies to both.
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    //Checks the call permission from the user and handles the next steps, accordingly
    private void checkCallPermission() {
        try {
            String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
            // requestPermissions is called on the fragment, so the answer arrives in this
            // fragment's onRequestPermissionsResult. With the permission granted, one number is
            // dialled directly, several open a chooser dialog, and an empty list does nothing.
            if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                requestPermissions(permissions, REQUEST_CALL);
            } else {
                // Permission has already been granted
                if (phoneNumberList.size() == 1)
                    RiderUtils.call(activity, phoneNumberList.get(0));
                else if (phoneNumberList.size() > 1) {
                    RiderUtils.showCallDialog(activity, phoneNumberList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    public void onMapClick(Location location) {
        String address = "";
        if ((location.getLat() != null) && (location.getLng() != null)) {
            address = "\"" + location.getLat().toString() + "," + location.getLng().toString() + "\"";
            Log.d("Got lat long ", address);
        } else {
            if (location.getAddress_line_1() != null && !location.getAddress_line_1().equals(""))
                address += location.getAddress_line_1() + " ";
            if (location.getAddress_line_2() != null && !location.getAddress_line_2().equals(""))
                address += location.getAddress_line_2() + " ";
            if (location.getPincode() != null && !location.getPincode().equals(""))
                address += location.getPincode();
        }

        // A geo URI at 0,0 with a q parameter asks the maps app to search for the encoded query;
        // Uri.encode turns the quotes and the comma into percent escapes.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        // resolveActivity returns null when no installed activity in the named package can handle
        // the intent. A toast is shown in that case instead of starting an activity that cannot be
        // found.
        if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(mapIntent);
        } else {
            RiderUtils.showToast(activity, getString(R.string.maps_not_found_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * One handler serves all three footer buttons, and the view id selects the outcome.
     */
    @OnClick({R.id.tv_footer_delivered, R.id.tv_footer_undelivered, R.id.tv_footer_undelivered_retained})
    public void onClick(View view) {
        try {
            Screens nextScreen = null;
            DBHelper dbHelper = RiderApplication.getDbHelper();
            // The bulk is refreshed from the application through setConsignmentsState before any
            // status is written. The delivery process values for the first consignment's customer,
            // product type and service type are then handed to the activity, and the StateMachine
            // calls below read them from activity.mDeliveryProcessValues, so this order matters.
            fragmentBulkArray = RiderUtils.setConsignmentsState(getActivity(), application.getBulkArray());
            activity.createDeliveryProcessValues(dbHelper.getDeliveryProcessValues(fragmentBulkArray.getConsignments().get(0).getCustomer_id(), fragmentBulkArray.getConsignments().get(0).getProduct_type_id(), fragmentBulkArray.getConsignments().get(0).getService_type_id()));

            boolean isCodPresent;
            switch (view.getId()) {
                case R.id.tv_footer_delivered:
                    try {
                        // Delivered sets "delivered" on the bulk and on every consignment. The COD
                        // check runs over all consignments, and its result helps decide the next
                        // screen.
                        fragmentBulkArray.setStatus("delivered");
                        for (int i = 0; i < fragmentBulkArray.getConsignments().size(); i++) {
                            Consignment consignment = fragmentBulkArray.getConsignments().get(i);
                            consignment.setStatus("delivered");
                        }
                        application.setBulkArray(fragmentBulkArray);
                        isCodPresent = RiderUtils.isCodPresent(fragmentBulkArray.getConsignments());
                        nextScreen = StateMachine.nextScreenToLoad(Screens.DELIVERY_TASK_DETAILS_SCREEN, Status.DELIVERED, activity.mDeliveryProcessValues, isCodPresent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    // The analytics event is logged even when the status update above threw, as
                    // long as the fragment is still attached.
                    if (getActivity() != null) {
                        Bundle fbBundle = new Bundle();
                        String consigNo = "task delivered";
                        fbBundle.putString("task_delivered", consigNo);
                        ((RiderActivity) getActivity()).eventLog("task_delivered", fbBundle);
                    }
                    break;
                case R.id.tv_footer_undelivered_retained:
                    try {
                        // Retained sets status "attempted" with retained true on the bulk and on
                        // each consignment, and it passes false for COD to the state machine.
                        fragmentBulkArray.setStatus("attempted");
                        fragmentBulkArray.setIs_retained(true);
                        for (int i = 0; i < fragmentBulkArray.getConsignments().size(); i++) {
                            Consignment consignment = fragmentBulkArray.getConsignments().get(i);
                            consignment.setIs_retained(true);
                            consignment.setStatus("attempted");
                        }
                        application.setBulkArray(fragmentBulkArray);
                        nextScreen = StateMachine.nextScreenToLoad(Screens.DELIVERY_TASK_DETAILS_SCREEN, Status.UNDELIVERED, activity.mDeliveryProcessValues, false);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    if (getActivity() != null) {
                        Bundle fbBundle = new Bundle();
                        String consigNo = "task delivered";
                        fbBundle.putString("task_undeliveredRetained", consigNo);
                        ((RiderActivity) getActivity()).eventLog("task_undeliveredRetained", fbBundle);
                    }
                    break;
                case R.id.tv_footer_undelivered:
                    try {
                        // Same as the retained branch but with retained false; both undelivered
                        // paths ask for Status.UNDELIVERED and differ only in that flag.
                        fragmentBulkArray.setStatus("attempted");
                        fragmentBulkArray.setIs_retained(false);
                        for (int i = 0; i < fragmentBulkArray.getConsignments().size(); i++) {
                            Consignment consignment = fragmentBulkArray.getConsignments().get(i);
                            consignment.setIs_retained(false);
                            consignment.setStatus("attempted");
                        }
                        application.setBulkArray(fragmentBulkArray);
                        nextScreen = StateMachine.nextScreenToLoad(Screens.DELIVERY_TASK_DETAILS_SCREEN, Status.UNDELIVERED, activity.mDeliveryProcessValues, false);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    if (getActivity() != null) {
                        Bundle fbBundle = new Bundle();
                        String consigNo = "task undelivered";
                        fbBundle.putString("task_undelivered", consigNo);
                        ((RiderActivity) getActivity()).eventLog("task_undelivered", fbBundle);
                    }
                    break;
            }

            // A fresh random bulk id is set on every tap, so repeated taps give different ids.
            // nextScreen stays null if the chosen branch threw before assigning it.
            String bulkId = UUID.randomUUID().toString();
            fragmentBulkArray.setBulk_id(bulkId);
            ScreenLoader.loadNextScreen(activity, nextScreen);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    //Receives the user's feedback on being asked for CALL permission
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL: {
                try {
                    // An empty grantResults array means the request was cancelled, which is
                    // handled like a denial. A grant then follows the same one-number or
                    // several-number logic as checkCallPermission.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("hello", "Got the permission");
                        if (phoneNumberList.size() == 1)
                            RiderUtils.call(activity, phoneNumberList.get(0));
                        else if (phoneNumberList.size() > 1) {
                            RiderUtils.showCallDialog(activity, phoneNumberList);
                        }
                    } else {
                        // A denial is only logged; the user can ask again by tapping the call
                        // icon.
                        Log.d("hello", "permission denied");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    // After an exception, the permission check runs again to retry the call flow.
                    checkCallPermission();
                }
            }
            break;

            default:
                // Request codes other than REQUEST_CALL go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbind all the views bound with butterknife
        if (unbinder != null) {
            // unbinder is null when onViewCreated failed before the bind, so the check avoids
            // unbinding nothing.
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        // Back is handled here only while the fragment is visible. The first consignment's COD
        // flag is cleared if it is self-added, so a checkbox tick does not outlive the screen,
        // then the fragment removes itself and returns the task-list detail tag.
        if (this.isVisible()) {
            if (fragmentBulkArray.getConsignments().get(0).getSelfAdded()) {
                Consignment consignment = fragmentBulkArray.getConsignments().get(0);
                consignment.setIs_cod(false);
            }
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_task_list_detail_tag);
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Reports this screen's name and class to the host activity once the activity exists.
        if (getActivity() != null)
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Task Detail", "TaskDetailFragment");

    }
}
