/*
 * Collects who took a delivery and at what kind of address, then moves the rider to the next
 * delivery screen. When the view is created it reads the application's shared bulk array of
 * consignments and loads visibility and mandatory flags from the activity's delivery process
 * values. It then fills two two-column grids from the database, one for receiver relations and one
 * for address types, and applies header, hint and input-filter settings from shared preferences.
 * Tapping a grid cell records its name and id in public fields and restyles the selected cell. The
 * next button validates those choices and the name and phone fields, writes them into the
 * application's bulk array, and asks the state machine which screen to load.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.DeliveredToAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.interfaces.RecyclerClickListener;
import com.garlafen.dtdc.riderapp.listeners.RecyclerTouchListener;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.DeliveryPhoneNumberPrefs;
import com.garlafen.dtdc.riderapp.utils.DeliveryProcessUtility;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;
import com.garlafen.dtdc.riderapp.utils.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RelationsFragment extends RiderFragment {

    @BindView(R.id.task_delivered_header)
    LinearLayout taskDeliveredHeader;
    @BindView(R.id.tv_title_task_delivered_to)
    TextView tvTitleTaskDeliveredTo;
    @BindView(R.id.ll_relative_gridView_1)
    RecyclerView gridView1;
    @BindView(R.id.ll_task_delivered_receiver)
    LinearLayout llTaskDeliveredReceiver;
    @BindView(R.id.tv_title_task_address_type)
    TextView tvTitleTaskAddressType;
    @BindView(R.id.ll_relative_gridView_2)
    RecyclerView gridView2;
    @BindView(R.id.ll_task_delivered_address_type)
    LinearLayout llTaskDeliveredAddressType;
    @BindView(R.id.et_receiver_name_relation_frag)
    EditText etReceiverNameRelationsFrag;
    @BindView(R.id.et_receiver_phone_relation_frag)
    EditText etReceiverPhoneRelationsFrag;
    @BindView(R.id.rl_main_relative)
    RelativeLayout mainRelative;
    @BindView(R.id.til_receiver_name)
    TextInputLayout tilReceiverName;
    @BindView(R.id.ll_receiver_name_layout)
    LinearLayout llReceiverNameLayout;
    @BindView(R.id.til_receiver_phone)
    TextInputLayout tilReceiverPhone;
    @BindView(R.id.ll_receiver_phone_layout)
    LinearLayout llReceiverPhoneLayout;
    @BindView(R.id.tv_task_delivered_header_consignment_name)
    TextView tvTaskDeliveredHeaderConsignmentName;
    @BindView(R.id.tv_task_delivered_header_consignment_type)
    TextView tvTaskDeliveredHeaderConsignmentType;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Only ever appended to, so with the retained instance each view creation with a non-zero
     * total adds to the same text logged under the tag "hello".
     */
    StringBuilder logStringBuilder = new StringBuilder();

    /**
     * adapter1 backs the relation grid and adapter2 the address-type grid; each is assigned only
     * in setUpGrids, and only when its section is visible and its setup succeeds.
     */
    private DeliveredToAdapter adapter1, adapter2;

    private Unbinder unbinder;

    private RiderActivity activity;
    private BulkArray fragmentBulkArray;
    private ArrayList<Consignment> taskListDatas;

    private ArrayList<String> serviceTypeList;

    private ArrayList<String> deliveredToList;
    private ArrayList<String> addressTypeList;

    /**
     * Hold the view of the currently highlighted cell in each grid, so the next tap can restore
     * that cell's grey styling before highlighting the new one.
     */
    private View oldView1, oldView2;

    /**
     * Set only by grid taps and null until the rider taps a cell, which is how onDeliveredToClick
     * detects a missing mandatory choice.
     */
    public String taskDeliverToPerson, taskAddressType;
    public String relationId, addressId;
    private RiderApplication application;
    private String deliveredToInputValue;
    private String receiverNameInputValue;
    private String addressInputValue;

    /**
     * Filled from the delivery process values in onViewCreated; they decide which inputs are shown
     * and which must be filled before moving on.
     */
    private boolean isRecipientNameVisible;
    private boolean isRecipientNameMandatory;
    private boolean isRecipientPhoneVisible;
    private boolean isRecipientPhoneMandatory;

    /**
     * Kept in the same order as deliveredToList, so the index of a relation name in that list
     * finds its GenericIdName here.
     */
    private List<GenericIdName> receiverRelationList;
    /**
     * Holds names that are refused at submit; it stays empty when the preference is missing, so no
     * name is blocked.
     */
    private List<String> blockedReceiverNameList;

    private final int REQUEST_SIGNATURE = 102;

    /**
     * Defaults to the single pattern ".*" when no regex preference is stored, which accepts any
     * phone text.
     */
    private List<String> regexListForPhoneNumber;

    /**
     * Defaults used until onViewCreated overwrites them from the delivery process values.
     */
    boolean isAddressTypeMandatory = false;
    boolean isDeliveredToMandatory = false;
    boolean isAddressTypeVisible = true;
    boolean isDeliveredToVisible = true;



    public static RelationsFragment newInstance() {

        return new RelationsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained, so selections, lists and flags survive a configuration change
        // while the view and its bindings are rebuilt.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_task_delivered, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The latest attached RiderActivity is kept, so a later attach replaces it.
            if (context instanceof RiderActivity) {
                activity = (RiderActivity) context;
            }
            // Any failure here is only printed; onViewCreated tries to read the application again
            // if it is still null.
            application = (RiderApplication) getActivity().getApplication();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            if (application == null) {
                application = (RiderApplication) getActivity().getApplication();
            }
            // Grid touch listeners and onActivityResult update the consignments this field holds.
            fragmentBulkArray = application.getBulkArray();
            taskListDatas = fragmentBulkArray.getConsignments();

            // Gets one service type id per consignment, in consignment order.
            serviceTypeList = new ArrayList<>();

            for (Consignment consignment : fragmentBulkArray.getConsignments()) {
                serviceTypeList.add(consignment.getService_type_id());
            }

            // Binding has to come before any use of the annotated views below, including in
            // initializeToolbar and setUpGrids.
            unbinder = ButterKnife.bind(this, view);

            // A phone number saved earlier in preferences is prefilled into the phone field.
            if (getContext() != null && DeliveryPhoneNumberPrefs.Companion.getPhoneNumber(getContext()) != null) {
                etReceiverPhoneRelationsFrag.setText(DeliveryPhoneNumberPrefs.Companion.getPhoneNumber(getContext()));
            }

            DBHelper dbHelper = RiderApplication.getDbHelper();
            // The four sections (address type, relation, recipient name, recipient phone) each
            // read a visible flag and a mandatory flag keyed by their delivery process field name.
            isAddressTypeVisible = DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, "success_address_type");
            isAddressTypeMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues, "success_address_type");
            isDeliveredToVisible = DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, "success_recipient_relationship");
            isDeliveredToMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues, "success_recipient_relationship");
            isRecipientNameVisible = DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, "success_recipient_name");
            isRecipientNameMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues, "success_recipient_name");
            isRecipientPhoneMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues, "success_recipient_phone");
            isRecipientPhoneVisible = DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, "success_recipient_phone");

            // Here the phone layout is only ever made visible, never hidden, so when both flags
            // are false it keeps the visibility set in the layout.
            if(isRecipientPhoneMandatory || isRecipientPhoneVisible) {
                llReceiverPhoneLayout.setVisibility(View.VISIBLE);
            }

            // Both calls rely on fragmentBulkArray and the flags set above; setUpGrids hides a
            // grid section whose visible flag is false.
            initializeToolbar();
            setUpGrids(dbHelper);

            if (RiderUtils.getSharedPrefs(activity).getBoolean("ALLOW_ENGLISH_INPUT", false)) {
                // With English-only input on, each inserted chunk must be made of letters, digits,
                // dots and spaces, or the whole chunk is dropped; for example typing "Ram K." is
                // kept, while a pasted "Rām" becomes an empty insert.
                etReceiverNameRelationsFrag.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Deletions arrive as an empty source and are let through unchanged.
                        if (source.equals("")) {
                            return source;
                        }

                        if (source.toString().matches("^[a-zA-Z0-9. ]+$")) {
                            return source;
                        }

                        return "";
                    }
                }});
            }

            regexListForPhoneNumber = new ArrayList<>();
            // The preference holds a JSON array string; malformed JSON throws into the outer
            // catch, which skips every step after this one, including the grid touch listeners.
            String regexList = RiderUtils.getSharedPrefs(activity).getString("RECEIVER_RELATIONS_REGEX_LIST", "");
            if (regexList.equals("")) {
                regexListForPhoneNumber.add(".*");
            } else {
                regexListForPhoneNumber = RiderUtils.convertObjectToRegexList(new JSONArray(regexList));
            }

            blockedReceiverNameList = new ArrayList<>();
            String blockedReceiverNameListString = RiderUtils.getSharedPrefs(activity).getString("BLOCKED_RECEIVER_NAME_LIST", "");
            if (!blockedReceiverNameListString.equals("")) {
                blockedReceiverNameList = RiderUtils.convertObjectToRegexList(new JSONArray(blockedReceiverNameListString));
            }

            if (taskListDatas != null) {
                // With several consignments, the header hides the single-consignment name and
                // type; with exactly one, it shows that consignment's details. An empty list
                // reaches get(0), throws, and lands in the outer catch.
                if (taskListDatas.size() > 1) {
                    tvTaskDeliveredHeaderConsignmentName.setVisibility(View.GONE);
                    tvTaskDeliveredHeaderConsignmentType.setVisibility(View.GONE);
                } else {

                    // The reference number is shown only when it is non-null and non-empty;
                    // otherwise its label is hidden.
                    if (taskListDatas.get(0).getReference_number() != null && !taskListDatas.get(0).getReference_number().equalsIgnoreCase("")) {
                        tvTaskDeliveredHeaderConsignmentName.setText(taskListDatas.get(0).getReference_number());
                    } else {
                        tvTaskDeliveredHeaderConsignmentName.setVisibility(View.GONE);
                    }

                    try {
                        // The cast and Color.parseColor can both throw; the local catch logs the
                        // error and lets the rest of the header setup run.
                        GradientDrawable gradientDrawable = (GradientDrawable) tvTaskDeliveredHeaderConsignmentType.getBackground();

                        if(taskListDatas.get(0).getBg_color() != null) {
                            gradientDrawable.setColor(Color.parseColor(taskListDatas.get(0).getBg_color()));
                        }else{
                            // A resolved color of 0 is treated as not found, and the drawable
                            // keeps its current color.
                            int color = RiderUtils.getColor(activity, R.color.service_type_background_color);
                            if(color != 0){
                                gradientDrawable.setColor(color);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                    // The service type label is shown only when both the id and the name are
                    // non-empty.
                    if (taskListDatas.get(0).getService_type_id() != null && !taskListDatas.get(0).getService_type_id().equalsIgnoreCase("")
                            && taskListDatas.get(0).getService_type_name() != null && !taskListDatas.get(0).getService_type_name().equalsIgnoreCase("")) {
                        tvTaskDeliveredHeaderConsignmentType.setText(taskListDatas.get(0).getService_type_name());
                    } else {
                        tvTaskDeliveredHeaderConsignmentType.setVisibility(View.GONE);
                    }

                }

                // With retail options on, reverse consignments relabel the header and name hint as
                // a handover; all other cases use the receiver-name and receiver-phone hints.
                if(RiderUtils.getSharedPrefs(activity).getBoolean("show_retail_options", false)){
                    if (taskListDatas.get(0).getConsignment_type() != null && taskListDatas.get(0).getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))){
                        tvHeader.setText(getString(R.string.handover_by_title));
                        etReceiverNameRelationsFrag.setHint(getString(R.string.handover_by_title));
                        etReceiverPhoneRelationsFrag.setHint(getString(R.string.phone_number));
                    } else {
                        etReceiverNameRelationsFrag.setHint(getString(R.string.relation_enter_receiver_s_name));
                        etReceiverPhoneRelationsFrag.setHint(getString(R.string.relation_enter_receiver_s_phone));
                    }
                } else {
                    etReceiverNameRelationsFrag.setHint(getString(R.string.relation_enter_receiver_s_name));
                    etReceiverPhoneRelationsFrag.setHint(getString(R.string.relation_enter_receiver_s_phone));
                }

                // A null total or the exact string "0" skips parsing; a parse failure is logged
                // and the total stays 0.0.
                double totalAmount = 0.0;
                try {
                    if (fragmentBulkArray.getTotalAmount() != null && !fragmentBulkArray.getTotalAmount().equals("0")) {
                        totalAmount = Double.parseDouble(fragmentBulkArray.getTotalAmount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                // For example a total of "1250" parses to 1250.0, and "1250.0" is appended to the
                // shared log builder.
                if (totalAmount != 0) {
                    logStringBuilder.append(totalAmount);
                    Log.d("hello", logStringBuilder.toString());
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(totalAmount).append(" /-");

                }

                // Hiding the name layout here matches the submit check, which only demands a name
                // when the name is visible.
                if (!isRecipientNameVisible)
                    llReceiverNameLayout.setVisibility(View.GONE);

                // A relation tap records that relation's name and id, fills or clears the receiver
                // name, and moves the highlight to the tapped cell.
                gridView1.addOnItemTouchListener(new RecyclerTouchListener(activity, gridView1, new RecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        taskDeliverToPerson = adapter1.getItemAtPosition(position).getName();
                        relationId = adapter1.getItemAtPosition(position).getId();

                        // For a self relation the name is taken from the first consignment's
                        // location name, with everything but letters and spaces removed and the
                        // rest upper-cased; for example "Flat 4B, Rose Villa" becomes "FLAT B ROSE
                        // VILLA". Any other relation clears the name field.
                        if(adapter1.getItemAtPosition(position).is_self()){
                            if(taskListDatas.get(0).getLocation() != null && taskListDatas.get(0).getLocation().getName() != null && !taskListDatas.get(0).getLocation().getName().equals("")) {
                                String address = taskListDatas.get(0).getLocation().getName().replaceAll("[^a-zA-Z ]", "");
                                etReceiverNameRelationsFrag.setText(address.toUpperCase());
                            }
                        }else{
                            etReceiverNameRelationsFrag.setText("");
                        }

                        // The first tap only highlights; later taps grey out the previous cell
                        // first, so tapping the same cell twice leaves it highlighted.
                        if (oldView1 == null) {
                            oldView1 = view;

                            TextView textview = oldView1.findViewById(R.id.ll_text);
                            oldView1.setBackgroundResource(R.drawable.rectangle_blue_border_blue_background);
                            textview.setTextColor(Color.parseColor("#FFFFFF"));
                            textview.setTypeface(Typeface.DEFAULT_BOLD);
                        } else {

                            oldView1.setBackgroundResource(R.drawable.rectangle_grey_border);
                            TextView oldTextView = oldView1.findViewById(R.id.ll_text);
                            oldTextView.setTextColor(Color.parseColor("#4A4A4A"));
                            oldTextView.setTypeface(Typeface.DEFAULT);

                            view.setBackgroundResource(R.drawable.rectangle_blue_border_blue_background);
                            TextView textview = view.findViewById(R.id.ll_text);
                            textview.setTextColor(Color.parseColor("#FFFFFF"));
                            textview.setTypeface(Typeface.DEFAULT_BOLD);

                            oldView1 = view;
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));

                // An address-type tap records that type's name and id and moves the highlight;
                // selected cells get a blue border and blue text instead of the filled style used
                // by the relation grid.
                gridView2.addOnItemTouchListener(new RecyclerTouchListener(activity, gridView2, new RecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        taskAddressType = adapter2.getItemAtPosition(position).getName();
                        addressId = adapter2.getItemAtPosition(position).getId();

                        if (oldView2 == null) {
                            oldView2 = view;

                            TextView textview = oldView2.findViewById(R.id.ll_text);
                            oldView2.setBackgroundResource(R.drawable.rectangle_blue_border);
                            textview.setTextColor(Color.parseColor("#065492"));
                            textview.setTypeface(Typeface.DEFAULT_BOLD);
                        } else {

                            oldView2.setBackgroundResource(R.drawable.rectangle_grey_border);
                            TextView oldTextView = oldView2.findViewById(R.id.ll_text);
                            oldTextView.setTextColor(Color.parseColor("#4A4A4A"));
                            oldTextView.setTypeface(Typeface.DEFAULT);

                            view.setBackgroundResource(R.drawable.rectangle_blue_border);
                            TextView textview = view.findViewById(R.id.ll_text);
                            textview.setTextColor(Color.parseColor("#065492"));
                            textview.setTypeface(Typeface.DEFAULT_BOLD);

                            oldView2 = view;
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Builds each visible section's name list and adapter from the database and lays its grid out
     * in two columns with 10 units of spacing. The relation query uses the first consignment's
     * customer, product type and service type ids. A failure inside either try leaves that adapter
     * null and its grid empty, while a hidden section is collapsed instead.
     */
    private void setUpGrids(final DBHelper dbHelper) {

        deliveredToList = new ArrayList<>();
        addressTypeList = new ArrayList<>();

        if(isDeliveredToVisible) {
            receiverRelationList = dbHelper.getAllReceiverRelations(taskListDatas.get(0).getCustomer_id(),
                    taskListDatas.get(0).getProduct_type_id(), taskListDatas.get(0).getService_type_id());

            try {

                // deliveredToList is filled in the same order as receiverRelationList, which
                // onDeliveredToClick relies on when it maps a name back to its relation.
                for (GenericIdName receiverRelation : receiverRelationList) {
                    deliveredToList.add(receiverRelation.getName());
                }

                adapter1 = new DeliveredToAdapter(getActivity(), receiverRelationList);
                gridView1.setAdapter(adapter1);
                gridView1.addItemDecoration(new SpaceItemDecoration(10));
                GridLayoutManager gridLayoutManager1 = new GridLayoutManager(activity, 2);
                gridView1.setLayoutManager(gridLayoutManager1);
                gridView1.setHasFixedSize(true);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } else {
            llTaskDeliveredReceiver.setVisibility(View.GONE);
        }


        if(isAddressTypeVisible) {
            // This local list shadows the field, so the field is reached through "this." inside
            // the loop.
            ArrayList<GenericIdName> addressTypeList = dbHelper.getAddressTypeList();
            try {

                for (GenericIdName addressTypeResponse : addressTypeList) {
                    this.addressTypeList.add(addressTypeResponse.getName());
                }
                adapter2 = new DeliveredToAdapter(getActivity(), addressTypeList);
                gridView2.setAdapter(adapter2);
                gridView2.addItemDecoration(new SpaceItemDecoration(10));
                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(activity, 2);
                gridView2.setLayoutManager(gridLayoutManager2);
                gridView2.setHasFixedSize(true);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } else {
            llTaskDeliveredAddressType.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the toolbar label from the first consignment and routes the toolbar back view to
     * onBackPressed, so it behaves like the system back key.
     */
    private void initializeToolbar() {
        try {

            TextView tvToolbarLabel = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout llToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);

            BulkArray taskList2 = fragmentBulkArray;
            Consignment consignment = taskList2.getConsignments().get(0);

            if (consignment.getConsignment_type() != null && consignment.getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type)))
                tvToolbarLabel.setText(R.string.task_delivered_to_title);
            else
                tvToolbarLabel.setText(R.string.task_delivered_to_title);

            llToolbarBack.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public String onBackPressed() {
        if (isVisible()) {
            RiderUtils.hideSoftKeyboard(activity, etReceiverNameRelationsFrag);
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_task_delivered_tag);
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        // The unbinder is null when onViewCreated failed before binding, so the check avoids
        // calling unbind on null.
        if (unbinder != null) {
            unbinder.unbind();

        }
        super.onDestroyView();
    }

    /**
     * Checks run in a fixed order, and each press shows at most one error: grid choices first,
     * then a missing phone, a phone that fails the regex list, a missing name, and a blocked name.
     * Only when all pass are the values saved and the next screen considered. The event log at the
     * end runs on every press, whether or not validation passed.
     */
    @OnClick(R.id.btn_relation_next)
    public void onDeliveredToClick() {

        // A grid choice is required only when its section is both visible and mandatory.
        if ((isAddressTypeVisible && isAddressTypeMandatory && taskAddressType == null)
                || (isDeliveredToVisible && isDeliveredToMandatory && taskDeliverToPerson == null)) {
            RiderUtils.showSnackbar(mainRelative, "Please select the options", 0);
        }
        else if(isRecipientPhoneMandatory && (etReceiverPhoneRelationsFrag.getText() == null || etReceiverPhoneRelationsFrag.getText().toString().trim().equalsIgnoreCase(""))){
            tilReceiverPhone.setError(getResources().getString(R.string.signature_phone_missing_error));
            tilReceiverPhone.setErrorTextAppearance(R.style.Error);
        }
        else if (etReceiverPhoneRelationsFrag.getText() != null && !etReceiverPhoneRelationsFrag.getText().toString().trim().equalsIgnoreCase("") && !RiderUtils.isMatchRegex(etReceiverPhoneRelationsFrag.getText().toString(), regexListForPhoneNumber)) {
            tilReceiverPhone.setError(getResources().getString(R.string.signature_phone_invalid_error));
            tilReceiverPhone.setErrorTextAppearance(R.style.Error);
        }  else {

            // After showing a name error, the view scrolls to the bottom so the error text can be
            // seen.
            if (isRecipientNameVisible && ((etReceiverNameRelationsFrag.getText() == null || etReceiverNameRelationsFrag.getText().toString().trim().equalsIgnoreCase("")) && isRecipientNameMandatory)){
                tilReceiverName.setError(getResources().getString(R.string.signature_name_missing_error));
                tilReceiverName.setErrorTextAppearance(R.style.Error);
                scrollToTheLastView();
            }else if(etReceiverNameRelationsFrag.getText() != null && blockedReceiverNameList.contains(etReceiverNameRelationsFrag.getText().toString().trim().toUpperCase())){
                tilReceiverName.setError(getResources().getString(R.string.receiver_name_invalid_error));
                tilReceiverName.setErrorTextAppearance(R.style.Error);
                scrollToTheLastView();
            }
            else {

                // The name is stored as typed, without trimming.
                application.getBulkArray().setReceiver_name(etReceiverNameRelationsFrag.getText().toString());

                if((etReceiverPhoneRelationsFrag.getText() != null || !etReceiverPhoneRelationsFrag.getText().toString().trim().equalsIgnoreCase("")) && RiderUtils.isMatchRegex(etReceiverPhoneRelationsFrag.getText().toString(), regexListForPhoneNumber)){
                    application.getBulkArray().setReceiver_phone(etReceiverPhoneRelationsFrag.getText().toString());
                }

                if (taskDeliverToPerson != null) {

                    application.getBulkArray().setReceiver_relation(taskDeliverToPerson);
                    // The relation is found by index in the parallel lists; for example with names
                    // [Self, Brother] and Brother tapped, indexOf returns 1 and
                    // receiverRelationList.get(1) supplies the self flag.
                    application.getBulkArray().setSelf(receiverRelationList.get(deliveredToList.indexOf(taskDeliverToPerson)).is_self());
                }

                if (relationId != null) {
                    application.getBulkArray().setReceiver_relation_id(relationId);
                }
                if (addressId != null) {
                    application.getBulkArray().setAddress_type_id(addressId);
                }

                if (taskAddressType != null) {
                    application.getBulkArray().setAddress_type(taskAddressType);
                }

                // Values are saved for any status, but only "delivered" or "pickup_completed"
                // (case ignored) move on. The state machine is always asked with Status.DELIVERED
                // from the relations screen.
                if (fragmentBulkArray.getStatus().equalsIgnoreCase("delivered")
                        || fragmentBulkArray.getStatus().equalsIgnoreCase("pickup_completed")) {
                    RiderUtils.hideSoftKeyboard(activity, etReceiverPhoneRelationsFrag);
                    Screens nextScreen = StateMachine.nextScreenToLoad(Screens.RELATIONS_SCREEN, Status.DELIVERED,
                            activity.mDeliveryProcessValues, false);
                    ScreenLoader.loadNextScreen(activity, nextScreen);
                }
            }
        }

        if (getActivity() != null) {
            Bundle loggerBundle = new Bundle();
            loggerBundle.putString("task_delivered", "task delivered");
            ((RiderActivity) getActivity()).eventLog("task_delivered", loggerBundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null)
            return;

        try {
            Log.d("hello", "On activity result called");
            AddAttemptProofFragment addAttemptProofFragment = AddAttemptProofFragment.newInstance();

            fragmentBulkArray.setReceiver_name(data.getStringExtra("collector_name_signature_screen"));
            fragmentBulkArray.setAddress_type(taskAddressType);
            fragmentBulkArray.setReceiver_relation(taskDeliverToPerson);

            for (Consignment consignment : taskListDatas) {
                consignment.setSignaturePhotoPath(data.getStringExtra("signature_path"));
                consignment.setReceiverName(data.getStringExtra("collector_name_signature_screen"));
            }
            fragmentBulkArray.setConsignments(taskListDatas);
            application.setBulkArray(fragmentBulkArray);
            ((RiderActivity) getActivity())
                    .switchFragment(getActivity().getSupportFragmentManager(), addAttemptProofFragment,
                            getResources().getString(R.string.fragment_add_attemp_proof), "ADD");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen under the name "Task Delivered" through the hosting activity.
        if (getActivity() != null)
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Task Delivered", "RelationsFragment");
    }

    @OnTextChanged(R.id.et_receiver_name_relation_frag)
    public void onTextChanged() {
        // Turning the error off as well as clearing it removes the space the layout keeps for
        // error text; typing in the field clears its error this way.
        tilReceiverName.setError(null);
        tilReceiverName.setErrorEnabled(false);
    }

    @OnTextChanged(R.id.et_receiver_phone_relation_frag)
    public void onTextsChanged() {
        tilReceiverPhone.setError(null);
        tilReceiverPhone.setErrorEnabled(false);
    }

    /**
     * The scroll is posted so it runs after the pending layout pass that shows the new error text,
     * then scrolls to the bottom of the view.
     */
    private void scrollToTheLastView() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
}
