/*
 * Lets a rider create one self-added pickup task on the spot and then moves on to whichever screen
 * the state machine picks next. The customer comes either from a locally stored list shown in a
 * searchable picker or from an online autocomplete field. The "customer_search_online" shared
 * preference picks which input is shown when the view is built, and it is read again when the
 * customer is resolved. On the create button the pincode length is checked and the customer is
 * resolved, unless "skip_customer_selection" is set. A one-task BulkPickupArray is then built and
 * stored on the application object. The "is_booking" argument is copied into that array and
 * changes what back does.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.AutoCompleteArrayAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.PickupCustomer;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.dialogs.PickerWithSearchDialog;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddAdHocPickupTaskFragment extends RiderFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_select_customer)
    TextView tvSelectCustomer;
    @BindView(R.id.et_create_pickup_address_line_2)
    EditText etPickupAddressLine2;
    @BindView(R.id.et_create_pickup_address_line_1)
    EditText etPickupAddressLine1;
    @BindView(R.id.et_create_pickup_address_pincode)
    EditText etPickupAddressPincode;
    @BindView(R.id.bt_create_pickup_task)
    Button btCreatePickup;
    @BindView(R.id.iv_select_customer)
    ImageView ivSelectCustomer;
    @BindView(R.id.ll_select_customer)
    LinearLayout llSelectCustomer;
    @BindView(R.id.actv_search_customer)
    AutoCompleteTextView actvSearchCustomer;
    @BindView(R.id.iv_search_customer)
    ImageView ivSearchCustomer;
    @BindView(R.id.ll_search_customer)
    LinearLayout llSearchCustomer;
    @BindView(R.id.til_pickup_pincode)
    TextInputLayout tilPickupPincode;
    /**
     * Host kept from onAttach. It supplies preferences, the toast and picker context and the
     * delivery process values for screen loading, and it is cast to MainLandingActivity on back in
     * booking mode.
     */
    private RiderActivity activity;
    private DBHelper dbHelper;

    private Unbinder unbinder;
    /**
     * Loaded only in offline mode by initOfflineOnlineView. It is read by showdialog and by the
     * offline branch of getSelectedPickupCustomer.
     */
    private List<PickupCustomer> listOfPickupCustomerObject;

    /**
     * Created only in online mode; getSelectedPickupCustomer asks it to map the typed code back to
     * a PickupCustomer.
     */
    private AutoCompleteArrayAdapter autoCompleteArrayAdapter;

    /**
     * Comes from the "is_booking" argument, defaulting to false when there are no arguments. It is
     * written into the built BulkPickupArray and decides whether back also closes the landing
     * activity's fragment container.
     */
    boolean isBooking = false;

    private RiderApplication application;


    public static AddAdHocPickupTaskFragment newInstance() {
        return new AddAdHocPickupTaskFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A retained instance keeps its fields, such as isBooking and the loaded customer
            // list, across configuration changes, while the view itself is still rebuilt.
            setRetainInstance(true);
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
       try{
           if (context instanceof RiderActivity) {
               // A later attach with a different RiderActivity replaces the kept one, and
               // application is refreshed on every attach.
               if(activity!=context)
                 activity = (RiderActivity) context;
               application = (RiderApplication)getActivity().getApplication();
           }
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try{
            // Portrait is forced before inflating; if anything throws, null is returned and the
            // fragment shows no view.
            switchToPortrait(activity);
            return inflater.inflate(R.layout.fragment_add_pickup_task, container, false);

        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        try {

            super.onViewCreated(view, savedInstanceState);
            // application is still null here if onAttach saw a context that is not a
            // RiderActivity.
            if(application==null)
               application = (RiderApplication)getActivity().getApplication();

            dbHelper = RiderApplication.getDbHelper();
            // Binding must come before initializeToolbar and initOfflineOnlineView, because both
            // use the bound views; any exception in this block is swallowed without logging
            // details.
            unbinder = ButterKnife.bind(this, view);
            if(this.getArguments()!=null)
                isBooking = this.getArguments().getBoolean("is_booking");

            initializeToolbar();
            initOfflineOnlineView();
        }
        catch (Exception e){
            Log.e("","");
        }

    }

    /**
     * Shows exactly one of the two customer inputs. In offline mode the ad-hoc client list is
     * fetched from the database each time the view is created; in online mode a fresh autocomplete
     * adapter is attached.
     */
    private void initOfflineOnlineView(){
        if(RiderUtils.getSharedPrefs(activity).getBoolean("customer_search_online", false)){
            llSearchCustomer.setVisibility(View.VISIBLE);
            llSelectCustomer.setVisibility(View.GONE);

            autoCompleteArrayAdapter = new AutoCompleteArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line);
            actvSearchCustomer.setAdapter(autoCompleteArrayAdapter);
        }else{
            llSearchCustomer.setVisibility(View.GONE);
            llSelectCustomer.setVisibility(View.VISIBLE);
            listOfPickupCustomerObject = dbHelper.getAllAdHocPickupClients();
        }
    }

    /**
     * Sets the screen title and routes taps on the toolbar's back area through onBackPressed, so
     * they behave like the system back handling.
     */
    private void initializeToolbar() {
        try {
            TextView tvToolbarLabel;
            LinearLayout ivToolbarBack;
            tvToolbarLabel = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            ivToolbarBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);
            tvToolbarLabel.setText(getResources().getString(R.string.add_pickup_task_screen_title));
            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Builds the picker entries from customer codes rather than names, in list order. It hands
     * over tvSelectCustomer, whose text getSelectedPickupCustomer later matches against these same
     * codes.
     */
    void showdialog(){

        List<String> customerNameList = new ArrayList<String>();
        for (PickupCustomer pickupCustomer: listOfPickupCustomerObject) {
            customerNameList.add(pickupCustomer.getCode());
        }
        (new PickerWithSearchDialog(activity,tvSelectCustomer,customerNameList)).show();
    }

    /**
     * Runs on every edit of the pincode field, so an error left by a failed submit disappears as
     * soon as the rider types.
     */
    @OnTextChanged(R.id.et_create_pickup_address_pincode)
    public void onTextChanged() {
        // Dissmiss when text changed
        tilPickupPincode.setError(null);
        tilPickupPincode.setErrorEnabled(false);
    }

    /**
     * The analytics event is logged after showdialog or createPickupTask returns, whether or not a
     * task was actually created.
     */
    @OnClick( {R.id.iv_select_customer, R.id.bt_create_pickup_task, R.id.ll_select_customer} )
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_select_customer:
            case R.id.ll_select_customer:
                showdialog();
                Bundle bundleSelectCustomer = new Bundle();
                bundleSelectCustomer.putString("select_customer","select a customer");
                if(getActivity()!=null){
                    ((RiderActivity)getActivity()).eventLog("select_customer",bundleSelectCustomer);
                }
                break;
            case R.id.bt_create_pickup_task:
                createPickupTask();

                if(getActivity()!=null){
                    Bundle bundleSelectCustomer2 = new Bundle();
                    bundleSelectCustomer2.putString("create_pickup task","create pickup task");
                    ((RiderActivity)getActivity()).eventLog("create_pickup_task",bundleSelectCustomer2);
                }
                break;
        }
    }

    /**
     * Checks in order: pincode length first, then the customer. Only a passing pincode and a
     * resolved customer, or the skip preference, lead to a task and a screen change. Exceptions
     * are logged to Crashlytics and nothing is shown to the rider.
     */
    private void createPickupTask() {
        try {
            //Hide soft keyboard
            RiderUtils.hideSoftKeyboard(activity, etPickupAddressPincode);
            //Validations
            if (etPickupAddressPincode.getText().toString().length() != 6) {
                tilPickupPincode.setError(getString(R.string.pickup_pincode_error));
            } else {
                // Skip customer selection
                if(RiderUtils.getSharedPrefs(activity).getBoolean("skip_customer_selection", false)){
                    // Create bulk pickup
                    createAdhocPickupTask(null);
                    loadNextScreen();
                }else{
                    // Null means the input was blank or the code matched no customer; the rider
                    // gets a toast and no task is created.
                    PickupCustomer pickupCustomer = getSelectedPickupCustomer();
                    if (pickupCustomer != null) {
                        // Create bulk pickup
                        createAdhocPickupTask(pickupCustomer);
                        loadNextScreen();
                    } else {
                        RiderUtils.showToast(activity, getResources().getString(R.string.pickup_customer_error), 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds a new BulkPickupArray holding exactly one PickupTask and stores it on the
     * application, replacing whatever array was stored there before. Blank address fields are left
     * unset rather than set to empty strings.
     */
    private void createAdhocPickupTask(PickupCustomer pickupCustomer) {

        BulkPickupArray bulkPickupArray = new BulkPickupArray();
        PickupTask pickupTask = new PickupTask();

        if(pickupCustomer!=null) {
            pickupTask.setCustomer_id(pickupCustomer.getId());
            pickupTask.setCustomer_code(pickupCustomer.getCode());
            pickupTask.setCustomer_name(pickupCustomer.getName());
        }

        String addrLine1 = etPickupAddressLine1.getText().toString();
        if (!addrLine1.isEmpty()) {
            pickupTask.setLocation_address_line_1(addrLine1);
        }

        String addrLine2 = etPickupAddressLine2.getText().toString();
        if (!addrLine2.isEmpty()) {
            pickupTask.setLocation_address_line_2(addrLine2);
        }

        String pincode = etPickupAddressPincode.getText().toString();
        if (!pincode.isEmpty()) {
            pickupTask.setLocation_pincode(pincode);
        }

        // The task id and bulk_id come from two separate random UUIDs, so they never share a
        // value.
        pickupTask.setId(UUID.randomUUID().toString());
        pickupTask.setSelfAdded(true);
        pickupTask.setStatus("incomplete");

        List<PickupTask> pickupTaskList = new ArrayList<>();
        pickupTaskList.add(pickupTask);

        bulkPickupArray.setPickupTaskList(pickupTaskList);
        bulkPickupArray.setStatus("success");
        bulkPickupArray.setIs_booking(isBooking);
        bulkPickupArray.setBulk_id(UUID.randomUUID().toString());
        application.setBulkPickupArray(bulkPickupArray);
    }

    /**
     * Asks StateMachine for the screen that follows the ad-hoc add screen under status
     * SELF_ADDED_PICKEDUP, using the activity's delivery process values, then loads it.
     */
    private void loadNextScreen() {
        Screens nextScreenAfterCreateAdHoc = StateMachine.nextScreenToLoad(Screens.PICKUP_ADD_ADHOC_PICKUP, Status.SELF_ADDED_PICKEDUP, activity.mDeliveryProcessValues, false);
        ScreenLoader.loadNextScreen(activity, nextScreenAfterCreateAdHoc);
    }

    /**
     * When visible, removes itself and returns this fragment's name string; otherwise it defers to
     * the base class.
     */
    @Override
    public String onBackPressed() {
        if (isVisible()) {
            removeSelf((RiderActivity)getActivity(), this);
            // The cast requires the host to be a MainLandingActivity whenever the fragment was
            // opened in booking mode.
            if(isBooking)
                ((MainLandingActivity)activity).toggleFragmentContainerOff();
            return getString(R.string.fragment_add_adhoc_pickup);
        }
        return super.onBackPressed();
    }

    /**
     * Reads the preference again at call time instead of remembering the mode chosen in
     * initOfflineOnlineView; returns null when the active input is blank or holds no known code.
     */
    public PickupCustomer getSelectedPickupCustomer(){

        //get selected client
        if(RiderUtils.getSharedPrefs(activity).getBoolean("customer_search_online", false)){
            // Blank text returns null without asking the adapter; otherwise the whole typed text
            // is passed as the code.
            if(!actvSearchCustomer.getText().toString().equalsIgnoreCase(""))
                return autoCompleteArrayAdapter.getPickupCustomerForCode(actvSearchCustomer.getText().toString());
        }else{
            if(!tvSelectCustomer.getText().toString().equalsIgnoreCase("")) {
                for (PickupCustomer pickupCustomer : listOfPickupCustomerObject) {
                    // Uses an exact, case-sensitive match, and the first customer with the code
                    // wins if codes repeat; the ignore-case blank check above only screens out
                    // empty text.
                    if (pickupCustomer.getCode().equals(tvSelectCustomer.getText().toString())) {
                        return pickupCustomer;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity()!=null){
            ((RiderActivity)getActivity()).setCurrentScreen(getActivity(),  "Adhoc Pickup", AddAdHocPickupTaskFragment.class.getSimpleName());
        }
    }
}
