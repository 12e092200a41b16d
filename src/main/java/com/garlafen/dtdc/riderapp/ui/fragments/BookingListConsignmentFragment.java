/*
 * Shows the consignments of the first booking task held by the application and lets the rider
 * select some of them to delete, add more, or move on to the next screen. onViewCreated binds the
 * views, reads the task and builds the list. A long press starts a contextual action mode, later
 * taps toggle items through multiSelect, and the action mode's callback deletes the selection and
 * resets state when it closes. Selection is drawn by building a fresh adapter over the consignment
 * list and the current selection list, and EventBus events from the add and edit screens refresh
 * the list and count.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.BookingAddConsignmentItemAdapter;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.AddPickupConsginmentEvent;
import com.garlafen.dtdc.riderapp.events.EditPickupConsignmentEvent;
import com.garlafen.dtdc.riderapp.interfaces.RecyclerClickListener;
import com.garlafen.dtdc.riderapp.listeners.RecyclerTouchListener;
import com.garlafen.dtdc.riderapp.models.BookingConsignment;
import com.garlafen.dtdc.riderapp.models.BookingTask;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookingListConsignmentFragment extends RiderFragment {

    private RiderActivity activity;
    private RiderApplication application;
    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_added_pickup_consigment)
    RecyclerView recyclerView;
    @BindView(R.id.ll_total_consignments)
    LinearLayout totalConsignments;
    @BindView(R.id.fab_add_pickup_consignment)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.tv_pickup_client_name)
    TextView clientName;
    @BindView(R.id.tv_pickup_consignment_awb)
    TextView pickupTaskReferenceNumber;
    @BindView(R.id.consignment_count)
    TextView pickupConsignmentCount;

    /**
     * Backs the adapter: either the task's consignment list or a new empty list when the task has
     * none.
     */
    List<BookingConsignment> pickupConsignments;
    /**
     * Consignments picked in action mode. A new list replaces it whenever a selection starts or
     * ends, so an adapter built earlier keeps pointing at the old list until a new adapter is set.
     */
    List<BookingConsignment> selectedPickupConsignments;
    private LinearLayoutManager layoutManager;
    private BookingAddConsignmentItemAdapter mAdapter;
    private BookingTask taskListData;
    /**
     * Reused for log messages and emptied with setLength(0) after each use.
     */
    StringBuilder logStringBuilder = new StringBuilder();
    /**
     * Non-null only while the contextual action bar is showing; multiSelect does nothing while it
     * is null.
     */
    private ActionMode mActionMode;
    /**
     * True from a long press until the action mode is destroyed; decides whether a plain tap
     * toggles selection.
     */
    private boolean isMultiSelect = false;

    public static BookingListConsignmentFragment newInstance() {
        return new BookingListConsignmentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Keeps this instance, with its task, list and selection fields, when the activity is
            // recreated.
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
            this.activity = (RiderActivity) context;
        }

        // Subscribes to the add and edit events handled below; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            return inflater.inflate(R.layout.fragment_add_pickup_consignment, container, false);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);

            if (application == null) {
                application = (RiderApplication) getActivity().getApplication();
            }

            // Always takes the first task of the bulk pickup array and casts it to BookingTask. An
            // empty array or another type throws here, and the catch at the end then skips the
            // rest of the view setup.
            taskListData = (BookingTask) application.getBulkPickupArray().getBookingTasks().get(0);
            logStringBuilder.append("consignment is: ").append(taskListData.getId());
            Log.d("hello", logStringBuilder.toString());
            logStringBuilder.setLength(0);

            // Views must be bound before initializeToolbar and the view calls below use them.
            unbinder = ButterKnife.bind(this, view);
            initializeToolbar();
            totalConsignments.setVisibility(View.VISIBLE);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // setUI
            pickupConsignments = taskListData.getConsignments();
            // A task with no consignments gets an empty list so that size() and the adapter work;
            // this list is not stored back in the task.
            if(pickupConsignments == null)
                pickupConsignments = new ArrayList<>();
            selectedPickupConsignments = new ArrayList<>();
            mAdapter = new BookingAddConsignmentItemAdapter(activity, pickupConsignments, selectedPickupConsignments);
            recyclerView.setAdapter(mAdapter);
            // A long press enters selection mode, and a plain tap toggles items only once that
            // mode is on; outside it, taps do nothing.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(activity, recyclerView, new RecyclerClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    if (isMultiSelect)
                        multiSelect(position);
                }

                @Override
                public void onLongClick(View view, int position) {
                    if (!isMultiSelect) {
                        // Starts a fresh selection list; the adapter keeps the old one until
                        // multiSelect sets a new adapter.
                        selectedPickupConsignments = new ArrayList<>();
                        isMultiSelect = true;
                        if (mActionMode == null) {
                            // startSupportActionMode runs onCreateActionMode, and the returned
                            // mode is what multiSelect checks for.
                            mActionMode = activity.startSupportActionMode(mActionModeCallback);
                        }
                    }
                    // Runs on every long press, so a long press inside selection mode toggles an
                    // item just like a tap.
                    multiSelect(position);
                }
            }));
            clientName.setText(taskListData.getCustomer_name());
            pickupTaskReferenceNumber.setText(taskListData.getId());
            pickupConsignmentCount.setText(String.valueOf(pickupConsignments.size()));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drives the contextual bar: creating it inflates the delete menu, delete removes the selected
     * items, and destroying it leaves selection mode.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // inflate contextual menu
            mode.getMenuInflater().inflate(R.menu.pickup_contextual_action_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.pickup_contextual_action_delete:
                    // removeAll matches by equals, so every list entry equal to a selected one is
                    // removed.
                    pickupConsignments.removeAll(selectedPickupConsignments);
                    pickupConsignmentCount.setText(String.valueOf(pickupConsignments.size()));
                    selectedPickupConsignments.clear();

                    mAdapter.notifyDataSetChanged();
                    // finish() runs onDestroyActionMode, which builds a new selection list and
                    // adapter.
                    mActionMode.finish();
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
            isMultiSelect = false;
            selectedPickupConsignments = new ArrayList<>();
            // A new adapter with the empty selection redraws every row as unselected.
            mAdapter = new BookingAddConsignmentItemAdapter(activity, pickupConsignments, selectedPickupConsignments);
            recyclerView.setAdapter(mAdapter);
        }
    };

    /**
     * Toggles the item at position in the selection, shows the selection count as the bar title
     * and rebuilds the adapter so row highlighting matches. Example: selecting items 0 and 2 gives
     * the title "2", tapping 2 again gives "1", and tapping 0 then empties the selection and
     * closes the mode.
     */
    public void multiSelect(int position) {
        if (mActionMode != null) {
            if (selectedPickupConsignments.contains(pickupConsignments.get(position))) {
                selectedPickupConsignments.remove(pickupConsignments.get(position));
                // finish() runs onDestroyActionMode at once, which replaces the selection list and
                // nulls mActionMode. The code below still uses the old list and mActionMode and
                // would throw on the null, so this path returns right after finish.
                if (selectedPickupConsignments.size() == 0) {
                    mActionMode.finish();
                    return;
                }
            }
            else
                selectedPickupConsignments.add(pickupConsignments.get(position));

            if (selectedPickupConsignments.size() > 0) {
                mActionMode.setTitle("" + selectedPickupConsignments.size());
            }
            else{
                mActionMode.setTitle("");
            }

            // A new adapter, rather than a notify on the old one, makes the adapter use the
            // current selection list.
            mAdapter = new BookingAddConsignmentItemAdapter(activity, pickupConsignments, selectedPickupConsignments);
            recyclerView.setAdapter(mAdapter);
        }

    }

    /**
     * Runs after a consignment is added on another screen: takes the task's list again, updates
     * the count and rebuilds the adapter while keeping the current selection.
     */
    @Subscribe
    public void onAddingConsignmentCompleted(AddPickupConsginmentEvent addPickupConsginmentedEvent) {
        try {
            Log.d("hello", "geting event in add pickup consignment");
            pickupConsignmentCount.setText(String.valueOf(taskListData.getConsignments().size()));
            // The task's list replaces pickupConsignments, so later deletes act on it.
            pickupConsignments = taskListData.getConsignments();
            mAdapter = new BookingAddConsignmentItemAdapter(activity, pickupConsignments, selectedPickupConsignments);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Edits change items in place, so a redraw of the current adapter is enough.
     */
    @Subscribe
    public void onEditConsignmentCompleted(EditPickupConsignmentEvent editPickupConginmentEvent) {
        try {
            Log.d("hello", "geting event in scan pickup consignment");
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sets the screen title and makes the toolbar's back control run onBackPressed; a missing
     * title or back view is caught and logged.
     */
    private void initializeToolbar() {
        try {
            final TextView mTextViewTitle = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout iv_back = toolbar.findViewById(R.id.iv_toolbar_back);
            mTextViewTitle.setText(R.string.fragment_list_booking_consignment_title);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            if (unbinder != null)
                unbinder.unbind();

            // Pairs with the register call in onAttach.
            EventBus.getDefault().unregister(this);
            // Asks the activity to rebuild its options menu once this screen's view is gone.
            getActivity().invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        // When visible, removes itself and returns this screen's tag string; otherwise the base
        // class decides.
        if (isVisible()) {
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_list_booking_consignment);
        } else
            return super.onBackPressed();
    }

    /**
     * Both buttons first close any action mode so the selection is cleared before leaving. The add
     * button always opens the add-consignment screen; the complete button asks StateMachine for
     * the screen after this one in the booking flow, passing the activity's process values.
     */
    @OnClick({R.id.fab_add_pickup_consignment, R.id.bt_complete_adding_pickup})
    public void onClick(View view) {
        Screens screenToBeLoaded = null;
        try {
            switch (view.getId()) {
                case R.id.fab_add_pickup_consignment:
                    if (mActionMode != null) mActionMode.finish();
                    screenToBeLoaded = Screens.BOOKING_ADD_CONSIGNMENT_SCREEN;
                    break;
                case R.id.bt_complete_adding_pickup:
                    if (mActionMode != null) mActionMode.finish();
                    screenToBeLoaded = StateMachine.nextScreenToLoad(
                            Screens.BOOKING_LIST_CONSIGNMENT_SCREEN, Status.BOOKING, activity.mDeliveryProcessValues, false);
                    break;
            }
            ScreenLoader.loadNextScreen(activity, screenToBeLoaded);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reports this screen's name and class to the activity once the activity exists.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Booking List Consignment",
                    "BookingListConsignmentFragment");
        }
    }
}
