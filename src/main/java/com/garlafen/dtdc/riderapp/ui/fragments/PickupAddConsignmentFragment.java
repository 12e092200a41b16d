/*
 * Shows the consignments of the first pickup task in the application's bulk pickup data and lets
 * the rider delete, add or complete them. onViewCreated loads that task and its consignment list,
 * binds the views and builds the adapter. The event-bus subscribers registered in onAttach refresh
 * the list when a consignment is added or edited on another screen. The touch listener,
 * multiSelect and the action mode callback share the selection state in isMultiSelect, mActionMode
 * and selectedPickupConsignments, and rebuild the adapter after each change. On completion, the
 * reverse flag, load type and consignment counts decide whether to load the next screen, post a
 * pickup-complete event or show a dialog.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.PickUpAddConsignmentItemAdapter;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.AddPickupConsginmentEvent;
import com.garlafen.dtdc.riderapp.events.EditPickupConsignmentEvent;
import com.garlafen.dtdc.riderapp.events.PickupActionEvent;
import com.garlafen.dtdc.riderapp.interfaces.RecyclerClickListener;
import com.garlafen.dtdc.riderapp.listeners.RecyclerTouchListener;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.dialogs.NprDialog;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This Fragment displays the consignments added to a pickup task and lets the rider
 * add, delete or complete them
 */

public class PickupAddConsignmentFragment extends RiderFragment {
    /**
     * unBinder to unbind this fragment from view
     */
    private Unbinder unbinder;
    /**
     * Reused buffer for the debug log line; it is emptied right after logging so text does not
     * pile up across calls.
     */
    StringBuilder logStringBuilder = new StringBuilder();
    @BindView(R.id.ll_consignments_count)
    LinearLayout consignmentsCount;
    @BindView(R.id.fab_add_pickup_consignment)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.rv_added_pickup_consigment)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_pickup_consignment_count)
    TextView pickupConsignmentCount;

    @BindView(R.id.tv_pickup_client_name)
    TextView clientName;

    @BindView(R.id.tv_pickup_consignment_awb)
    TextView pickupTaskReferenceNumber;

    /**
     * Holds whatever taskListData.getConsignments() returned, or a new empty list when that was
     * null; the delete action removes items from this list.
     */
    List<PickupConsignment> pickupConsignments;

    private PickUpAddConsignmentItemAdapter mAdapter;

    @BindView(R.id.bt_complete_adding_pickup)
    Button btnCompletePickup;

    private ActionMode mActionMode;

    private RiderActivity activity;

    /**
     * True only while the contextual action mode is running; single taps select rows only in this
     * state.
     */
    private boolean isMultiSelect = false;

    private RiderApplication application;

    /**
     * Current selection; a new list replaces it when multi-select starts and when the action mode
     * ends, so the adapter must be rebuilt to use the new instance.
     */
    List<PickupConsignment> selectedPickupConsignments;

    /**
     * Set in onViewCreated to the first pickup task; the click, event and scan-check methods all
     * read it, so they assume the view was created successfully.
     */
    private PickupTask taskListData;

    /**
     * Takes no arguments because the task is read from the application object, not from a Bundle.
     */
    public static PickupAddConsignmentFragment newInstance() {
        PickupAddConsignmentFragment consignmentInputFragment = new PickupAddConsignmentFragment();

        return consignmentInputFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Keeps fields such as taskListData and the selection across configuration changes,
            // while the views are bound again in onViewCreated.
            setRetainInstance(true);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }

        // The matching unregister call is in onDestroyView, so the @Subscribe methods below
        // receive events in between.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            // If inflation throws, the error is logged and null is returned, so no view is created
            // for this fragment.
            return inflater.inflate(R.layout.fragment_add_pickup_consignment, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);

            if (application == null) {
                // Cached in a field and reused on later view creations of the retained instance.
                application = (RiderApplication) getActivity().getApplication();
            }
            // Always takes index 0; an empty task list throws here, and the catch below swallows
            // it before any view is bound.
            taskListData = application.getBulkPickupArray().getPickupTasks().get(0);

            logStringBuilder.append("consignment is: ").append(taskListData.getId());
            Log.d("hello", logStringBuilder.toString());
            logStringBuilder.setLength(0);

            // Must run before initializeToolbar and any use of the @BindView fields, which stay
            // null until this call.
            unbinder = ButterKnife.bind(PickupAddConsignmentFragment.this,
                    view);

            initializeToolbar();
            consignmentsCount.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(linearLayoutManager);

            // Loading All the Consignments For The Pickup

            pickupConsignments = taskListData.getConsignments();

            // A null list is replaced with an empty one so size() and the adapter work; this
            // replacement is not stored back into the task.
            if (pickupConsignments ==  null){
                pickupConsignments = new ArrayList<>();
            }

            // Check For Mandatory Scan

            checkForMandatoryScan();

            // Selection Of Delete One Or More Consignment From The Selected Task

            selectedPickupConsignments = new ArrayList<PickupConsignment>();
            // The adapter gets the selection list so it can mark selected rows, and gets the
            // reverse flag.
            mAdapter = new PickUpAddConsignmentItemAdapter(activity, pickupConsignments, selectedPickupConsignments, taskListData.isIs_reverse());
            recyclerView.setAdapter(mAdapter);

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(activity, recyclerView, new RecyclerClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Outside multi-select mode a tap does nothing here.
                    if (isMultiSelect)
                        //if multiple selection is enabled then select item on single click
                        multiSelect(position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    // Only the first long press starts the action mode; later long presses toggle
                    // a row like a tap does.
                    if (!isMultiSelect) {
                        selectedPickupConsignments = new ArrayList<>();
                        isMultiSelect = true;

                        if (mActionMode == null) {
                            mActionMode = activity.startSupportActionMode(mActionModeCallback);
                        }
                    }
                    // multiSelect does nothing while mActionMode is null, so the long press has no
                    // effect if the action mode did not start.
                    multiSelect(position);
                }
            }));

            //Setting The Client Information

            clientName.setText(taskListData.getCustomer_name());
            // The task id is shown as the reference number.
            pickupTaskReferenceNumber.setText(taskListData.getId());
            pickupConsignmentCount.setText(String.valueOf(pickupConsignments.size()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the consignment at position in the selection, using equals through contains and
     * remove. Removing the last selected item finishes the action mode and returns early.
     * Otherwise the title shows the count and the adapter is rebuilt. For example, with A
     * selected, tapping C gives [A, C] and title "2"; tapping A and then C empties the list and
     * closes the mode.
     */
    public void multiSelect(int position){
        if (mActionMode != null) {
            if (selectedPickupConsignments.contains(pickupConsignments.get(position))){
                selectedPickupConsignments.remove(pickupConsignments.get(position));
                if (selectedPickupConsignments.size() == 0 ){
                    mActionMode.finish();
                    // onDestroyActionMode has already reset the selection and the adapter
                    return;
                }
            }
            else{
                selectedPickupConsignments.add(pickupConsignments.get(position));
            }

            if (selectedPickupConsignments.size() > 0)
                mActionMode.setTitle("" + selectedPickupConsignments.size());
            else
                mActionMode.setTitle("");

            // A new adapter, instead of a change notification, redraws every row with the current
            // selection.
            mAdapter = new PickUpAddConsignmentItemAdapter(activity, pickupConsignments, selectedPickupConsignments, taskListData.isIs_reverse());
            recyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Drives the contextual bar that appears on long press; onDestroyActionMode runs both after a
     * delete and when the rider dismisses the bar.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            //Inflate the menu using xml file
            mode.getMenuInflater().inflate(R.menu.pickup_contextual_action_menu, menu);
            // Returning true lets the action mode start with the inflated menu.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.pickup_contextual_action_delete:
                    // removeAll drops every consignment equal to a selected one; the count label
                    // and the complete button state are then updated from the shorter list.
                    pickupConsignments.removeAll(selectedPickupConsignments);
                    pickupConsignmentCount.setText(String.valueOf(pickupConsignments.size()));
                    checkForMandatoryScan();
                    // The selection is cleared before the adapter is notified, so no deleted row
                    // is still marked; onDestroyActionMode then replaces the list anyway.
                    selectedPickupConsignments.clear();
                    mAdapter.notifyDataSetChanged();
                    // Finishes the action mode

                    mActionMode.finish();

                    break;
            }
            // Returns false for every item, including delete.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets all three selection fields, so the next long press starts a new action mode
            // with an empty selection.
            mActionMode = null;
            isMultiSelect = false;
            selectedPickupConsignments = new ArrayList<PickupConsignment>();

            mAdapter = new PickUpAddConsignmentItemAdapter(activity, pickupConsignments, selectedPickupConsignments, taskListData.isIs_reverse());
            recyclerView.setAdapter(mAdapter);
        }
    };

    /**
     * Listen to AddPickupConsginmentEvent on completion of adding a consignment
     * and refresh the consignment list
     */
    @Subscribe
    public void onAddingConsignmentCompleted(AddPickupConsginmentEvent event) {
        try {
            // The count is read from the task's list, and pickupConsignments is then pointed at
            // that same list, so the count and the rows agree; the current selection is kept.
            Log.d("hello","geting event in add pickup consignment");

            pickupConsignmentCount.setText(String.valueOf(taskListData.getConsignments().size()));
            pickupConsignments = taskListData.getConsignments();

            // Check For Mandatory Scan

            checkForMandatoryScan();

            // The adapter is rebuilt because pickupConsignments may now be a different list
            // instance than the one the old adapter held.
            mAdapter = new PickUpAddConsignmentItemAdapter(activity, pickupConsignments, selectedPickupConsignments, taskListData.isIs_reverse());
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Listen to EditPickupConsignmentEvent on completion of editing a consignment
     * and refresh the consignment list
     */
    @Subscribe
    public void onEditConsignmentCompleted(EditPickupConsignmentEvent event) {
        try {
            Log.d("hello","geting event in scan pickup consignment");

            // An edit does not change the list, so only a redraw is needed.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sets the action bar for the current fragment
     */
    private void initializeToolbar() {
        try {
            // If either view is missing from the toolbar, the NullPointerException is caught and
            // logged, and the toolbar stays unconfigured.
            TextView title = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout backButton = (LinearLayout) toolbar.findViewById(R.id
                    .iv_toolbar_back);
            title.setText(R.string.fragment_add_pickup_consignment_title);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar back button follows the same path as a system back press.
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
            // Any Listener that was bound is now unbound
            if (unbinder != null)
                unbinder.unbind();
            // Unregisters the subscription made in onAttach, so events posted after this no longer
            // reach this fragment.
            EventBus.getDefault().unregister(this);
            // Asks the host activity to rebuild its options menu now that this view is gone.
            getActivity().invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        //To Inform the Activity that the Fragment has been destroyed
        if (isVisible()) {
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_add_pickup_consignment_tag);
        }
        return super.onBackPressed();
    }

    @OnClick({R.id.fab_add_pickup_consignment, R.id.bt_complete_adding_pickup})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.fab_add_pickup_consignment:
                    // Any running action mode is ended first, so its callback resets the selection
                    // before the screen changes.
                    if (mActionMode != null) {
                        mActionMode.finish();
                    }

                    Screens scanConsignmentScreen = Screens.PICKUP_SCAN_CONSIGNMENT_SCREEN;

                    // Booking flows go to the booking add screen instead of the pickup scan
                    // screen.
                    if (application.getBulkPickupArray().isIs_booking()){
                        scanConsignmentScreen = Screens.BOOKING_ADD_CONSIGNMENT_SCREEN;

                    }
                    if (getActivity() != null) {
                        Bundle aBundle2 = new Bundle();
                        // Analytics event recorded before navigating.
                        aBundle2.putString("add_pickup_consignment", "add new pickup consignment");

                        ((RiderActivity) getActivity()).eventLog("add_pickup_consignment", aBundle2);
                    }
                    ScreenLoader.loadNextScreen(activity, scanConsignmentScreen);
                    break;

                case R.id.bt_complete_adding_pickup:
                    if (mActionMode != null) {
                        mActionMode.finish();
                    }

                    // Task Complete and Success

                    Screens task_complete_screen = null;

                    // Checking Pickup Condition

                     if ( taskListData.getLoad_type() != null &&
                             (taskListData.isIs_reverse() || taskListData.getLoad_type().equalsIgnoreCase("non-document")) ){

                        // With no consignments, the state machine picks the next screen for a
                        // picked-up status, as in the else branch below.
                        if (taskListData.getConsignments().size() == 0){

                            task_complete_screen = StateMachine.nextScreenToLoad(Screens.PICKUP_ADD_CONSIGNMENT_SCREEN, Status.PICKEDUP, activity.mDeliveryProcessValues,false);

                            if (getActivity() != null) {
                                Bundle aBundle2 = new Bundle();
                                aBundle2.putString("complete_adding_pickup_consignment", "complete adding pickup consignment");

                                ((RiderActivity) getActivity()).eventLog("complete_adding_pickup_consignment", aBundle2);
                            }
                            ScreenLoader.loadNextScreen(activity, task_complete_screen);

                        }else if (taskListData.getConsignments().size()  >=
                                taskListData.getOld_consignment_count() + taskListData.getNew_consignment_count()){

                            // Marks the task successful, stores the final count and posts the
                            // event; this branch loads no screen itself.
                            taskListData.setStatus("success");
                            taskListData.setConsignmentCount(taskListData.getConsignments().size());
                            postPickupCompleteEvent();
                        }else{

                            // Fewer consignments than expected: the dialog receives the current
                            // count and the task.
                            NprDialog nprDialog = NprDialog.newInstance(taskListData.getConsignments().size(), taskListData);
                            nprDialog.show(getChildFragmentManager());

                        }
                    }else {

                        // Document tasks, and tasks with no load type, skip the count checks.
                        task_complete_screen = StateMachine.nextScreenToLoad(Screens.PICKUP_ADD_CONSIGNMENT_SCREEN, Status.PICKEDUP, activity.mDeliveryProcessValues,false);

                        if (getActivity() != null) {
                            Bundle aBundle2 = new Bundle();
                            aBundle2.putString("complete_adding_pickup_consignment", "complete adding pickup consignment");

                            ((RiderActivity) getActivity()).eventLog("complete_adding_pickup_consignment", aBundle2);
                        }
                        ScreenLoader.loadNextScreen(activity, task_complete_screen);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    private void postPickupCompleteEvent() {
        // A freshly constructed event with no fields set is posted on the default bus for its
        // subscribers to handle.
        PickupActionEvent pickupActionEvent = new PickupActionEvent();
        EventBus.getDefault().post(pickupActionEvent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reports this screen's name and class label to the activity's screen tracking.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(),
                    "Pickup Add Consignment",
                    "PickupAddConsignmentFragment");
        }
    }

    /**
     * For reverse tasks, and for non-document tasks, the complete button is enabled and colored
     * only while the list has at least one consignment. For other tasks the button state is left
     * as it is. Reverse is checked first, so the load type is ignored for reverse tasks.
     */
    private void checkForMandatoryScan() {
        if (taskListData.isIs_reverse()){
            if(pickupConsignments.size() > 0){
                btnCompletePickup.setEnabled(true);
                btnCompletePickup.setBackgroundColor(getResources().getColor(R.color.secondaryColor));
            }
            else {
                btnCompletePickup.setEnabled(false);
                btnCompletePickup.setBackgroundColor(getResources().getColor(R.color.gray));
            }
        }else if (taskListData.getLoad_type() != null && taskListData.getLoad_type().equalsIgnoreCase("non-document")){
            if(pickupConsignments.size() > 0){
                btnCompletePickup.setEnabled(true);
                btnCompletePickup.setBackgroundColor(getResources().getColor(R.color.secondaryColor));
            }
            else {
                btnCompletePickup.setEnabled(false);
                btnCompletePickup.setBackgroundColor(getResources().getColor(R.color.gray));
            }
        }

    }
}
