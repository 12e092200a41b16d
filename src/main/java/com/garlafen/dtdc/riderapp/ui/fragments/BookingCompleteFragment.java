/*
 * Shows the completion step for a direct booking. It reads the first booking task held by the
 * application, fills in the customer name, branch and consignment count, and lets the rider pick a
 * drop-off branch through an auto-complete field. Views are bound in onViewCreated and released in
 * onDestroyView, and the click handler relies on that order because it reads bound views and the
 * task loaded there. Pressing the complete button writes status, count and hub id into the task,
 * saves the application's bulk pickup data through RiderUtils and then posts a
 * DirectBookingActionEvent on the default EventBus.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.BookingDropOffBranchAutoCompleteArrayAdapter;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.events.DirectBookingActionEvent;
import com.garlafen.dtdc.riderapp.models.BookingConsignment;
import com.garlafen.dtdc.riderapp.models.BookingTask;
import com.garlafen.dtdc.riderapp.models.DropOffBranch;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookingCompleteFragment extends RiderFragment {
    /**
     * Consignments of the loaded task; their number prefills the count field.
     */
    List<BookingConsignment> bookingConsignments;
    private DBHelper dbHelper;
    /**
     * Host activity cached in onAttach and used for the adapter, keyboard hiding and posting work
     * to the UI thread.
     */
    private RiderActivity activity;
    private Unbinder unbinder;
    private RiderApplication application;
    /**
     * First booking task of the application's bulk pickup array, loaded in onViewCreated and
     * changed in place when the booking is completed.
     */
    private BookingTask taskListData;
    private FirebaseAnalytics mFirebaseAnalytics;
    private List<DropOffBranch> listOfPickupCustomerObject;
    private BookingDropOffBranchAutoCompleteArrayAdapter autoCompleteArrayAdapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_select_customer)
    ImageView ivSelectCustomer;
    @BindView(R.id.ll_select_customer)
    LinearLayout llSelectCustomer;
    @BindView(R.id.ll_search_customer)
    LinearLayout llSearchCustomer;
    @BindView(R.id.bt_complete_booking_task)
    Button btCompleteBooking;
    @BindView(R.id.actv_search_customer)
    AutoCompleteTextView actvSearchCustomer;
    @BindView(R.id.iv_search_customer)
    ImageView ivSearchCustomer;
    @BindView(R.id.tv_select_customer)
    TextView tvSelectCustomer;
    @BindView(R.id.tv_pickup_client_name)
    TextView clientName;
    @BindView(R.id.consignment_count)
    EditText pickupConsignmentCount;
    @BindView(R.id.pb_add_booking_task)
    ProgressBar progressBar;

    public BookingCompleteFragment() {
    }

    public static BookingCompleteFragment newInstance() {
        return new BookingCompleteFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so its fields, including activity,
        // outlive the old activity, and onAttach has to swap that reference.
        try {
            setRetainInstance(true);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // Fields stay unchanged when the context is not a RiderActivity, in which case
            // onViewCreated fetches the application again.
            if (context instanceof RiderActivity) {
                // The kept activity is replaced when the fragment is attached again to a new one.
                if (activity != context) {
                    activity = (RiderActivity) context;
                }
                application = (RiderApplication) getActivity().getApplication();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = null;
        try {
            // Any exception while inflating is logged and null is returned, which leaves the
            // fragment with no view.
            switchToPortrait(activity);
            view = inflater.inflate(R.layout.fragment_complete_booking_task, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            if (application == null) {
                application = (RiderApplication) getActivity().getApplication();
            }
            dbHelper = RiderApplication.getDbHelper();
            // Binding has to come before the toolbar and search setup, which read the bound views.
            unbinder = ButterKnife.bind(this, view);
            initializeToolbar();
            initOfflineOnlineView();
            // Only the first booking task is shown; an empty task list throws here, and the catch
            // below skips the remaining setup, leaving name, branch and count unset.
            taskListData = application.getBulkPickupArray().getBookingTasks().get(0);
            bookingConsignments = taskListData.getConsignments();
            dbHelper = RiderApplication.getDbHelper();
            clientName.setText(taskListData.getCustomer_name());
            // The branch name is shown only when the task carries a branch code.
            if (taskListData.getBranch_code() != null) {
                actvSearchCustomer.setText(taskListData.getBranch_name());
            }

            // For example, a task with three consignments prefills the field with 3.
            pickupConsignmentCount.setText(String.valueOf(bookingConsignments.size()));
        } catch (Exception e) {
            Log.e("", "");
        }
    }

    /**
     * Shows the branch search row instead of the select row and attaches an adapter whose loader
     * callbacks toggle the progress bar.
     */
    private void initOfflineOnlineView() {
        llSearchCustomer.setVisibility(View.VISIBLE);
        llSelectCustomer.setVisibility(View.GONE);

        autoCompleteArrayAdapter = new BookingDropOffBranchAutoCompleteArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, new BookingDropOffBranchAutoCompleteArrayAdapter.BookingCompleteLoaderShowHideListener() {
            @Override
            public void show() {
                if (activity == null) {
                    return;
                }
                // The show and hide callbacks post to the UI thread, so the adapter may call them
                // from any thread; the checks skip the work once the fragment has no activity or
                // unbind has cleared the progress bar.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }

            @Override
            public void hide() {
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        actvSearchCustomer.setAdapter(autoCompleteArrayAdapter);

    }

    private void initializeToolbar() {
        try {
            // The title and back control are looked up inside the bound toolbar, so this must run
            // after ButterKnife.bind.
            TextView tvToolbarLabel = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout ivToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);
            tvToolbarLabel.setText(getResources().getString(R.string.fragment_list_booking_consignment_title));
            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Tapping back runs this fragment's own onBackPressed, which removes it when
                    // visible.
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
        // unbinder stays null when view setup failed before binding, so the guard avoids a
        // NullPointerException.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.bt_complete_booking_task, R.id.iv_select_customer, R.id.ll_select_customer, R.id.actv_search_customer})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_select_customer:
            case R.id.ll_select_customer:
                Bundle bundle = new Bundle();
                bundle.putString("select_customer", "select a customer");
                break;
            case R.id.bt_complete_booking_task:
                taskListData.setStatus("success");

                // An empty field falls back to the task's consignment count, or 0 without a list;
                // for example an empty field with two consignments stores 2. Text that is not a
                // whole number makes Integer.parseInt throw out of this handler.
                String count = pickupConsignmentCount.getText().toString();
                if (count.equals("")) {
                    if (taskListData.getConsignments() != null) {
                        count = String.valueOf(taskListData.getConsignments().size());
                    } else {
                        count = String.valueOf(0);
                    }
                }
                // Ensures the task has a non-null consignment list before it is saved.
                if(taskListData.getConsignments() == null) {
                    taskListData.setConsignments(new ArrayList<>());
                }
                taskListData.setConsignmentCount(Integer.parseInt(count));
                // The hub id changes only when the field text matches a branch known to the
                // adapter; otherwise the task keeps its previous hub id.
                if (getSelectedPickupCustomer() != null) {
                    taskListData.setBookingHubId(getSelectedPickupCustomer().getBranchId());
                }

                RiderUtils.hideSoftKeyboard(activity, llSelectCustomer);
                // The bulk pickup data is saved first, then the completion event is posted.
                createTransactionForBooking();
                postDirectBookingCompleteEvent();
            default:
                break;
        }
    }

    private void postDirectBookingCompleteEvent() {
        DirectBookingActionEvent event = new DirectBookingActionEvent();
        EventBus.getDefault().post(event);
    }

    private void createTransactionForBooking() {
        RiderUtils.setDirectBookingState(getActivity(), application.getBulkPickupArray());
    }

    private void loadNextScreen() {
        // This method is never called

        Screens thisScreen = Screens.ADD_BOOKING_SCREEN;
        ScreenLoader.loadNextScreen(activity, thisScreen);
    }

    @Override
    public String onBackPressed() {
        // When visible, the fragment removes itself from the activity and returns the
        // completed-task tag string; otherwise the parent class decides.
        if (isVisible()) {
            removeSelf(((RiderActivity) getActivity()), this);
            return getString(R.string.fragment_completed_task_item_tag);
        } else {
            return super.onBackPressed();
        }
    }


    public DropOffBranch getSelectedPickupCustomer() {
        DropOffBranch customer = null;
        // Returns null for an empty field; otherwise the adapter resolves the branch from the
        // exact text currently in the field.
        if (!actvSearchCustomer.getText().toString().equalsIgnoreCase("")) {
            customer = autoCompleteArrayAdapter.getPickupCustomerForCode(actvSearchCustomer.getText().toString());
        }

        return customer;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Registers this screen's name and class label with the host activity once the activity
        // exists.
        if (getActivity() != null) {
            RiderActivity currentActivity = (RiderActivity) getActivity();
            currentActivity.setCurrentScreen(getActivity(), "Complete Pickup", "CompleteBusinessPickupFragment");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
