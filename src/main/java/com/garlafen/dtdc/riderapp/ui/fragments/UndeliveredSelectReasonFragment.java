/*
 * Lists the failure reasons that apply to the first consignment in the application's shared bulk
 * array. When the rider presses the button, it records the chosen reason in that bulk array and
 * opens the next screen that StateMachine picks. onAttach captures the host activity and
 * application. onViewCreated reads the bulk array, binds the views and fills the header, then
 * calls setButtonText, initializeToolbar and setUpRecyclerView in that order. The selected
 * reason's delivery process config overwrites inputs in the activity's shared
 * mDeliveryProcessValues list, which StateMachine.nextScreenToLoad then reads. Most steps catch
 * any exception and report it to Crashlytics rather than crash.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.UndeliveredReasonsAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.DeliveryProcessValue;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.models.UndeliveredReasons;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.DeliveryProcessUtility;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for picking why a delivery or, in retail mode, a reverse pickup failed; its bound
 * fields are filled by the generated _ViewBinding class during onViewCreated.
 */
public class UndeliveredSelectReasonFragment extends RiderFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_undelivered_reasons_select_text)
    TextView tvUndeliveredReasonsSelectText;
    @BindView(R.id.rv_undelivered_reasons)
    RecyclerView rvUndeliveredReasons;
    @BindView(R.id.btn_add_attempt_proof)
    Button btnAddAttemptProof;
    @BindView(R.id.ll_client_name)
    TextView consignmentRefNum;
    @BindView(R.id.pickup_task_num)
    TextView pickup_task_num;
    @BindView(R.id.tv_service_type)
    TextView serviceType;
    @BindView(R.id.rl_undelivered_select_reason_main_layout)
    RelativeLayout mainRelative;

    private Unbinder unbinder;

    DeliveryProcessUtility mDeliveryProcessUtility = new DeliveryProcessUtility();

    private RiderActivity activity;
    private UndeliveredReasonsAdapter undeliveredReasonsAdapter;
    /**
     * Rebuilt on each setUpRecyclerView call and handed to the adapter, which shows exactly these
     * entries.
     */
    ArrayList<UndeliveredReasons> listOfReasonsUndelivered;
    private BulkArray fragmentBulkArray;
    private RiderApplication application;
    /**
     * Read from the "failure_non_delivery_reason" config entry in onViewCreated; when true,
     * onAddProofClick will not move on until a reason is selected.
     */
    private boolean isReasonMandatory = false;
    /**
     * Filled in onViewCreated with one service type id per consignment, in bulk array order, null
     * ids included.
     */
    private ArrayList<String> serviceTypeList;

    public static UndeliveredSelectReasonFragment newInstance() {
        return new UndeliveredSelectReasonFragment();
    }

    /**
     * application is set only when the context is a RiderActivity; onViewCreated retries the
     * lookup if it is still null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                activity = (RiderActivity) context;
                application = (RiderApplication) getActivity().getApplication();
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Needs fragmentBulkArray, so it must run after onViewCreated has loaded it. The title
     * switches to "pickup failed" only when retail options are on and the first consignment's type
     * equals reverse_type, ignoring case. An exception such as an empty consignment list is
     * logged, and the back button then gets no listener.
     */
    public void initializeToolbar() {
        try {
            TextView toolbarLabel = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout backButton = toolbar.findViewById(R.id.iv_toolbar_back);

            toolbarLabel.setText(R.string.undelivered_select_reason_title);
            if (RiderUtils.getSharedPrefs(activity).getBoolean("show_retail_options", false)) {
                if (fragmentBulkArray.getConsignments().get(0).getConsignment_type() != null)
                    if (fragmentBulkArray.getConsignments().get(0).getConsignment_type().equalsIgnoreCase(activity.getResources().getString(R.string.reverse_type)))
                        toolbarLabel.setText(R.string.pickup_failed);
            }
            // Back goes through onBackPressed, which removes this fragment only while it is
            // visible.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; ButterKnife binding happens in onViewCreated, so bound fields stay null
        // until then.
        return inflater.inflate(R.layout.pickup_failed_select_reason, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        try {
            super.onViewCreated(view, savedInstanceState);
            // Null here when onAttach saw a context that is not a RiderActivity or its lookup
            // threw.
            if (application == null) {
                application = (RiderApplication) getActivity().getApplication();
            }
            // This is the application's own object, so later setters change the shared state that
            // following screens read.
            fragmentBulkArray = application.getBulkArray();
            serviceTypeList = new ArrayList<>();
            for (Consignment consignment : fragmentBulkArray.getConsignments()) {
                serviceTypeList.add(consignment.getService_type_id());
            }

            // Must run before any bound field is used; if an earlier line throws, the outer catch
            // skips binding and all remaining setup.
            unbinder = ButterKnife.bind(this, view);
            DBHelper dbHelper = RiderApplication.getDbHelper();
            isReasonMandatory = DeliveryProcessUtility.isMandatory(activity.mDeliveryProcessValues, "failure_non_delivery_reason");

            tvUndeliveredReasonsSelectText.setText(R.string.Undelivered_Text);
            pickup_task_num.setVisibility(View.GONE);

            // The cast expects the badge background to be a GradientDrawable; any other type
            // throws and the outer catch skips the rest of setup.
            GradientDrawable bgShape = (GradientDrawable) serviceType.getBackground();
            consignmentRefNum.setText(fragmentBulkArray.getConsignments().get(0).getReference_number());

            // Retail mode: the badge uses the Primary color and the deliveries title; for reverse
            // consignments it shows the pickup title and a different prompt.
            if (RiderUtils.getSharedPrefs(activity).getBoolean("show_retail_options", false)) {
                int color = RiderUtils.getColor(activity, R.color.Primary);
                Consignment mConsignment = fragmentBulkArray.getConsignments().get(0);
                bgShape.setColor(color);
                serviceType.setVisibility(View.VISIBLE);
                serviceType.setText(activity.getResources().getString(R.string.mainlanding_section_deliveries_title));
                if (RiderUtils.getSharedPrefs(activity).getBoolean("show_retail_options", false)) {
                    if (mConsignment.getConsignment_type() != null)
                        if (mConsignment.getConsignment_type().equalsIgnoreCase(activity.getResources().getString(R.string.reverse_type))) {
                            serviceType.setText(activity.getResources().getString(R.string.mainlanding_section_pickup_title));
                            tvUndeliveredReasonsSelectText.setText(R.string.undelivered_select_reason_static_text);
                        }
                }
            } else {
                // Inner try so that a bg color string Color.parseColor cannot parse skips only the
                // coloring, not the badge text and list setup after it.
                try {
                    if(fragmentBulkArray.getConsignments().get(0).getBg_color() != null) {
                        bgShape.setColor(Color.parseColor(fragmentBulkArray.getConsignments().get(0).getBg_color()));
                    }
                    else
                    {
                        int color = RiderUtils.getColor(activity, R.color.service_type_background_color);
                        // A result of 0 leaves the background color as the layout set it.
                        if(color != 0)
                            bgShape.setColor(color);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                // The badge is shown only when both the service type id and name are non-null and
                // non-empty; otherwise its visibility stays as the layout defines.
                if (fragmentBulkArray.getConsignments().get(0).getService_type_id() != null && !fragmentBulkArray.getConsignments().get(0).getService_type_id().equalsIgnoreCase("")) {
                    if(fragmentBulkArray.getConsignments().get(0).getService_type_name() != null && !fragmentBulkArray.getConsignments().get(0).getService_type_name().equalsIgnoreCase(""))
                    {
                        serviceType.setText(fragmentBulkArray.getConsignments().get(0).getService_type_name());
                            serviceType.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The argument is not read; the label depends only on the activity's config.
            setButtonText(null);
            initializeToolbar();
            setUpRecyclerView(dbHelper);
        } catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * For each entry of activity.mDeliveryProcessValues, this first restores the input of the
     * same-named entry in mDeliveryProcessValuesOriginal. It then overwrites that input with the
     * first same-named, non-empty input from the reason's config. Example: original input "A" with
     * reason input "" keeps "A", while reason input "B" gives "B". A null reason or config only
     * resets. Names found only in the reason config are ignored.
     */
    public void setDeliveryProcessValue(UndeliveredReasons mUndeliveredReason){
        for (DeliveryProcessValue deliveryProcessValueLocal: activity.mDeliveryProcessValues) {
            // Reset each value to its original input
            for (DeliveryProcessValue deliveryProcessValueOriginal: activity.mDeliveryProcessValuesOriginal) {
                if(deliveryProcessValueLocal.getName().equals(deliveryProcessValueOriginal.getName())){
                    deliveryProcessValueLocal.setInput(deliveryProcessValueOriginal.getInput());
                    break;
                }
            }
            // Edit according to the delivery process values of the reason selected by the rider
            if (mUndeliveredReason != null && mUndeliveredReason.getReasonObject() != null && mUndeliveredReason.getReasonObject().getDelivery_process_config() != null) {
                for (DeliveryProcessValue deliveryProcessValue : mUndeliveredReason.getReasonObject().getDelivery_process_config()) {
                    if (deliveryProcessValueLocal.getName().equals(deliveryProcessValue.getName())) {
                        String input = deliveryProcessValue.getInput();
                        if (input != null && !input.equals("")) {
                            deliveryProcessValueLocal.setInput(input);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the "done" label when the failure_photo_poc step is not visible and the "add attempt
     * proof" label when it is.
     */
    public void setButtonText(UndeliveredReasons mUndeliveredReason){
        boolean isReasonVisible = DeliveryProcessUtility.isVisible(activity.mDeliveryProcessValues, "failure_photo_poc");
        if(!isReasonVisible){
            btnAddAttemptProof.setText(getString(R.string.settings_base_url_done));
        }else {
            btnAddAttemptProof.setText(getString(R.string.add_attempt_proof));
        }
    }

    /**
     * Reverse consignments in retail mode load pickup failure reasons with a null argument. All
     * others load failure reasons filtered by the first consignment's customer, product type and
     * service type ids. Every reason is wrapped as unselected.
     */
    private void setUpRecyclerView(DBHelper dbHelper) {
        try {
            List<GenericIdName> reasonsContainer;
            listOfReasonsUndelivered = new ArrayList<>();
            String customerId;
            String productTypeId;
            String serviceTypeId;
            Consignment mConsignment = fragmentBulkArray.getConsignments().get(0);

            if (RiderUtils.getSharedPrefs(activity).getBoolean("show_retail_options", false)) {
                if (mConsignment.getConsignment_type() != null) {
                    if (mConsignment.getConsignment_type().equalsIgnoreCase(getString(R.string.reverse_type))) {
                        reasonsContainer = dbHelper.getAllPickupFailureReason(null);
                    } else {
                        customerId = mConsignment.getCustomer_id();
                        productTypeId = mConsignment.getProduct_type_id();
                        serviceTypeId = mConsignment.getService_type_id();
                        reasonsContainer = dbHelper.getAllFailureReasons(customerId, productTypeId, serviceTypeId);
                    }
                } else {
                    customerId = mConsignment.getCustomer_id();
                    productTypeId = mConsignment.getProduct_type_id();
                    serviceTypeId = mConsignment.getService_type_id();
                    reasonsContainer = dbHelper.getAllFailureReasons(customerId, productTypeId, serviceTypeId);
                }
            } else {
                customerId = mConsignment.getCustomer_id();
                productTypeId = mConsignment.getProduct_type_id();
                serviceTypeId = mConsignment.getService_type_id();
                reasonsContainer = dbHelper.getAllFailureReasons(customerId, productTypeId, serviceTypeId);
            }
            // Separate try, so a failure while filtering keeps the reasons added so far and still
            // builds the adapter.
            try {
                for (GenericIdName genericIdNameReasonsPickedup : reasonsContainer) {

                    // Example: reasons R1 (show_for_cod) and R2 list both for a COD consignment,
                    // but only R2 for a non-COD one.
                    if (mConsignment.getIs_cod()) {
                        listOfReasonsUndelivered.add(new UndeliveredReasons(genericIdNameReasonsPickedup, false));

                    } else {
                        if (!genericIdNameReasonsPickedup.isShow_for_cod()) {
                            listOfReasonsUndelivered.add(new UndeliveredReasons(genericIdNameReasonsPickedup, false));
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            // The adapter tracks the rider's choice, which onAddProofClick reads back through
            // getSelectedReason.
            undeliveredReasonsAdapter = new UndeliveredReasonsAdapter(activity,
                    listOfReasonsUndelivered, this, null, null, false);
            rvUndeliveredReasons.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvUndeliveredReasons.setLayoutManager(linearLayoutManager);
            rvUndeliveredReasons.setAdapter(undeliveredReasonsAdapter);
        } catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        // Null when onViewCreated threw before binding ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        // Returns this fragment's tag when it removed itself, or an empty string when it was not
        // visible and nothing changed.
        if (isVisible()) {
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_undelivered_select_reason_tag);
        }
        return "";
    }

    /**
     * For each activity entry, copies the input of the first same-named entry whose input is
     * non-empty. A null or empty list changes nothing. Unlike setDeliveryProcessValue it does not
     * reset to the originals first, so inputs set by an earlier press stay unless overwritten.
     */
    public void editDeliveryProcessConfigForUndeliveredReason(ArrayList<DeliveryProcessValue> deliveryProcessValues) {
        if(deliveryProcessValues != null && deliveryProcessValues.size() > 0)
            for (DeliveryProcessValue deliveryProcessValueLocal : activity.mDeliveryProcessValues) {
                for(int i=0; i<deliveryProcessValues.size(); i++){
                    if(deliveryProcessValueLocal.getName().equals(deliveryProcessValues.get(i).getName())){
                        String input = deliveryProcessValues.get(i).getInput();
                        if(input != null && !input.equals("")) {
                            deliveryProcessValueLocal.setInput(deliveryProcessValues.get(i).getInput());
                            break;
                        }
                    }
                }
            }
    }

    /**
     * Disables the button while the click is handled. The reason's config is applied before
     * nextScreenToLoad because StateMachine reads activity.mDeliveryProcessValues to choose the
     * screen. If a reason is mandatory and none is chosen, only a snackbar appears; otherwise the
     * flow goes on without a selection, leaving the stored reason unchanged.
     */
    @OnClick(R.id.btn_add_attempt_proof)
    public void onAddProofClick() {
        try {
            btnAddAttemptProof.setEnabled(false);
            Screens screen;
            String failureReason = "";
            String failureReasonId = "";

            if (isReasonMandatory) {
                if (undeliveredReasonsAdapter.getSelectedReason() != null) {
                    ArrayList<DeliveryProcessValue> mDeliveryProcessValue = undeliveredReasonsAdapter.getSelectedReason().getDelivery_process_config();
                    failureReason = undeliveredReasonsAdapter.getSelectedReason().getName();
                    failureReasonId = undeliveredReasonsAdapter.getSelectedReason().getId();
                    if(mDeliveryProcessValue != null) {
                        editDeliveryProcessConfigForUndeliveredReason(mDeliveryProcessValue);
                    }
                    screen = StateMachine.nextScreenToLoad(
                            Screens.UNDELIVERED_REASONS_SCREEN,
                            Status.UNDELIVERED,
                            activity.mDeliveryProcessValues,
                            false);
                    // The reason name goes on both the bulk array and its first consignment, and
                    // setBulkArray stores the array back for later screens.
                    fragmentBulkArray.setReason(failureReason);
                    fragmentBulkArray.getConsignments().get(0).setDelivery_failure_reason(failureReason);
                    fragmentBulkArray.setReason_id(failureReasonId);
                    application.setBulkArray(fragmentBulkArray);
                    btnAddAttemptProof.setEnabled(true);
                    ScreenLoader.loadNextScreen(activity, screen);
                } else {
                    btnAddAttemptProof.setEnabled(true);
                    Snackbar.make(mainRelative, R.string.reason_missing, Snackbar.LENGTH_SHORT).show();
                }
            } else {
                if (undeliveredReasonsAdapter.getSelectedReason() != null) {
                    ArrayList<DeliveryProcessValue> mDeliveryProcessValue = undeliveredReasonsAdapter.getSelectedReason().getDelivery_process_config();
                    failureReason = undeliveredReasonsAdapter.getSelectedReason().getName();
                    failureReasonId = undeliveredReasonsAdapter.getSelectedReason().getId();
                    if(mDeliveryProcessValue != null) {
                        editDeliveryProcessConfigForUndeliveredReason(mDeliveryProcessValue);
                    }
                    fragmentBulkArray.setReason(failureReason);
                    fragmentBulkArray.getConsignments().get(0).setDelivery_failure_reason(failureReason);
                    fragmentBulkArray.setReason_id(failureReasonId);
                    application.setBulkArray(fragmentBulkArray);
                }
                screen = StateMachine.nextScreenToLoad(
                        Screens.UNDELIVERED_REASONS_SCREEN,
                        Status.UNDELIVERED,
                        activity.mDeliveryProcessValues,
                        false);
                btnAddAttemptProof.setEnabled(true);
                ScreenLoader.loadNextScreen(activity, screen);
            }
        } catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Placed after the try, so the analytics event fires on every click, including when a
        // required reason is missing.
        Bundle bundle = new Bundle();
        bundle.putString("add_attempt_proof", "add attempt proof for undelivered");
        {if(getActivity() !=null){((RiderActivity) getActivity()).eventLog("add_attempt_proof", bundle);}}
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen's name and class to the activity each time the activity is created.
        if(getActivity() !=null){((RiderActivity) getActivity()).setCurrentScreen(getActivity(),
            "Task Undelivered Select Reason ", "UndeliveredSelectReasonFragment");}
    }
}
