/*
 * Shows the consignments of the first pickup task in the application's bulk pickup array, split
 * into picked-up and pending lists in a sectioned RecyclerView, and sends the rider on to scanning
 * or to completing the pickup. onViewCreated chooses between starting over from the task's
 * original consignment list and resuming from the lists already stored on the task. It makes that
 * choice from an argument and two shared-preference flags, and onBackPressed writes those flags
 * too. The fragment is registered on EventBus while attached, and each AddPickupConsginmentEvent
 * rebuilds the adapter over the same lists. The scan button's label doubles as state: onClick
 * reads it back to choose the next screen.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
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
import com.garlafen.dtdc.riderapp.adapters.PickupConsignmentListSectionedAdapter;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.events.AddPickupConsginmentEvent;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PickupConsignmentListFragment extends RiderFragment {

    private Unbinder unbinder;
    private RiderActivity activity;
    private PickupConsignmentListSectionedAdapter mAdapter;
    private RiderApplication application;
    /**
     * Read from the from_pickup_task_detail argument; while false, onViewCreated always resumes
     * from the task's stored lists.
     */
    private boolean isFromTaskDetail;
    /**
     * True when the task already held picked-up consignments as the view was created; passed to
     * the adapter, and false on a fresh start.
     */
    private boolean isConsignmentScanned;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_pickup_consignment)
    RecyclerView recyclerView;

    @BindView(R.id.tv_pickup_client_name)
    TextView clientName;

    @BindView(R.id.tv_pickup_consignment_awb)
    TextView pickupTaskReferenceNumber;

    @BindView(R.id.bt_scan_consignment)
    Button btnScanConsignment;

    @BindView(R.id.fab_add_pickup_consignment)
    FloatingActionButton floatingActionButton;

    /**
     * Taken from, or written to, the first pickup task in onViewCreated; every adapter this
     * fragment builds is given these two references.
     */
    List<PickupConsignment> pendingConsignments;
    List<PickupConsignment> pickedUpConsignments;
    /**
     * True only when the first task's pickup type equals HYPERLOCAL ignoring case; a null type
     * gives false.
     */
    private boolean isHyperLocal;

    public PickupConsignmentListFragment() {
        // Required empty public constructor
    }

    public static PickupConsignmentListFragment newInstance() {
        return new PickupConsignmentListFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // Retaining the instance keeps these fields, both lists included, across activity
            // recreation; a failure is only logged.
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
        // Pairs with the unregister in onDestroyView; without it onAddingConsignmentCompleted
        // would receive no events.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pickup_consignment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            // activity is set only for a RiderActivity context; if it is null the cast here throws
            // and the catch at the end leaves the view unpopulated.
            if (application == null)
                application = (RiderApplication) activity.getApplication();


            if (getArguments() != null) {
                isFromTaskDetail = getArguments().getBoolean("from_pickup_task_detail", false);
            }

            // Everything on this screen comes from the first pickup task; an empty task list
            // throws here and the rest of the setup is skipped.
            PickupTask pickupTask = application.getBulkPickupArray().getPickupTasks().get(0);

            if (pickupTask.getPickup_type() != null && pickupTask.getPickup_type().equalsIgnoreCase("HYPERLOCAL")) {
                isHyperLocal = true;
            } else {
                isHyperLocal = false;
            }

            // Binding must come before initializeToolbar and any use of the annotated views, which
            // are null until then.
            unbinder = ButterKnife.bind(this, view);
            initializeToolbar();

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // is_back_presssed is set by onBackPressed and cleared at the end of this method;
            // is_new_item_selected is cleared by onBackPressed.
            boolean isBackPressed = RiderUtils.getSharedPrefs(activity).getBoolean("is_back_presssed", false);
            boolean isNewItemSelected = RiderUtils.getSharedPrefs(activity).getBoolean("is_new_item_selected", false);

            // Fresh start only when opened from task detail, not reached by a back press, and with
            // a new item selected. Pending becomes the task's original list and picked-up becomes
            // an empty list, and both are written back to the task. Example: from detail with
            // back=false and new=true the lists reset; the same entry with back=true resumes the
            // stored lists.
            if (isFromTaskDetail && !isBackPressed && isNewItemSelected) {
                pickedUpConsignments = new ArrayList<>();
                pendingConsignments = new ArrayList<>();
                pendingConsignments = pickupTask.getOriginalConsignmentList();
                pickupTask.setPendingConsignmentList(pendingConsignments);
                pickupTask.setConsignments(pickedUpConsignments);

                // Nothing is scanned yet, so the add button stays hidden until a consignment is
                // picked up.
                floatingActionButton.setVisibility(View.GONE);
                isConsignmentScanned = false;
            } else {
                pendingConsignments = pickupTask.getPendingConsignmentList();
                pickedUpConsignments = pickupTask.getConsignments();
                // With at least one picked-up consignment the button shows the complete-pickup
                // label, which onClick reads to route to completion; with none the add button is
                // hidden.
                if (pickedUpConsignments.size() > 0) {
                    btnScanConsignment.setText(getString(R.string.complete_pickup_button_static_string));
                    isConsignmentScanned = true;
                } else {
                    floatingActionButton.setVisibility(View.GONE);
                }
            }

            mAdapter = new PickupConsignmentListSectionedAdapter(activity, pickedUpConsignments,
                    pendingConsignments, isConsignmentScanned, isHyperLocal);
            recyclerView.setAdapter(mAdapter);

            clientName.setText(pickupTask.getCustomer_name());
            pickupTaskReferenceNumber.setText(pickupTask.getId());


            // Clearing the flag here means a back press affects only the next creation of this
            // view, not later ones.
            RiderUtils.getSharedPrefEditor(activity).putBoolean("is_back_presssed", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Under EventBus's default thread mode this runs on the posting thread and touches views, so
     * posts must come from the main thread. It rebuilds the adapter over the same lists with the
     * scanned flag false. If any consignment is picked up, the button takes the complete label and
     * the add button reappears.
     */
    @Subscribe
    public void onAddingConsignmentCompleted(AddPickupConsginmentEvent pickupConsginmentEvent) {
        try {
            mAdapter = new PickupConsignmentListSectionedAdapter(activity, pickedUpConsignments,
                    pendingConsignments, false, isHyperLocal);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            if (pickedUpConsignments.size() > 0) {
                btnScanConsignment.setText(getString(R.string.complete_pickup_button_static_string));
                floatingActionButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Titles the included toolbar and routes its back control through onBackPressed, so the same
     * preference flags get written.
     */
    private void initializeToolbar() {
        try {
            // Get the TextView and Back button from included toolbar
            TextView toolbarLabel = toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout toolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);

            // Set the title in the toolbar
            toolbarLabel.setText(R.string.fragment_add_pickup_consignment_title);

            // Set up the toolbar navigation click listener
            toolbarBack.setOnClickListener(new View.OnClickListener() {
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
        // Unbinds views, unregisters from EventBus and refreshes the activity's options menu;
        // super runs after the try, so it is reached even if a step fails.
        try {
            if (unbinder != null)
                unbinder.unbind();
            EventBus.getDefault().unregister(this);
            activity.invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        // Only a visible fragment handles back. It clears is_new_item_selected and sets
        // is_back_presssed, so the next onViewCreated resumes instead of resetting. It then
        // removes itself and returns its tag; otherwise the parent decides.
        if (isVisible()) {
            RiderUtils.getSharedPrefEditor(activity).putBoolean("is_new_item_selected", false).apply();
            RiderUtils.getSharedPrefEditor(activity).putBoolean("is_back_presssed", true).apply();
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_pickup_consignment_list_tag);
        } else {
            return super.onBackPressed();
        }
    }


    @OnClick({R.id.bt_scan_consignment, R.id.fab_add_pickup_consignment})
    public void onClick(View v) {
        Screens nextScreen = null;
        try {
            // Both buttons share this handler and are told apart by view id.
            switch (v.getId()) {
                case R.id.bt_scan_consignment:
                    // The label is the state: if it still reads the start-scanning text (ignoring
                    // case), the rider goes to scanning. Once onViewCreated or the event has set
                    // the complete label, the rider goes to business pickup completion instead.
                    nextScreen = btnScanConsignment.getText().toString().equalsIgnoreCase(getString(R.string.start_scanning_btn)) ? Screens.PICKUP_SCAN_CONSIGNMENT_SCREEN : Screens.PICKUP_COMPLETE_BUSINESS_PICKUP_SCREEN;
                    break;
                case R.id.fab_add_pickup_consignment:
                    // The add button always leads to scanning, and logs an analytics event when an
                    // activity is present.
                    nextScreen = Screens.PICKUP_SCAN_CONSIGNMENT_SCREEN;
                    if (getActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("add_pickup_consignment", "add new pickup consignment");
                        ((RiderActivity) getActivity()).eventLog("add_pickup_consignment", bundle);
                    }
                    break;
            }
            // For any other id nextScreen stays null and is passed on as is.
            ScreenLoader.loadNextScreen(activity, nextScreen);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen's name to the activity once it exists.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Pickup Consignment List ", "PickupConsignmentListFragment");
        }
    }
}
