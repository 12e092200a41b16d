/*
 * Lets the rider confirm how many consignments were picked up for the first task in the
 * application's bulk pickup array and mark that task complete. onViewCreated loads the task, binds
 * views with ButterKnife, registers on the EventBus and prefills the count; onClick validates the
 * entered count and either shows an error on tilConsignmentCount, opens NprDialog for short
 * reverse pickups, or marks the task "success", saves self-added tasks and posts a
 * PickupActionEvent. A PickupCompleteEvent arriving on the bus completes the task the same way
 * with the event's count, and onDestroyView unbinds and unregisters.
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
import android.view.inputmethod.InputMethodManager;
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
import com.garlafen.dtdc.riderapp.events.PickupActionEvent;
import com.garlafen.dtdc.riderapp.events.PickupCompleteEvent;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.ui.dialogs.NprDialog;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompleteBusinessPickupFragment extends RiderFragment {


    private Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_number_of_consignment)
    EditText etNumberOfConsignment;

    @BindView(R.id.iv_edit_number_of_consignment)
    ImageView ivEditNumberOfConsignment;

    @BindView(R.id.bt_complete_pickup)
    Button btCompletePickup;

    @BindView(R.id.til_consignment_count)
    TextInputLayout tilConsignmentCount;

    private RiderActivity activity;
    StringBuilder logStringBuilder = new StringBuilder();

    private PickupTask taskListData;

    private RiderApplication application;

    public static CompleteBusinessPickupFragment newInstance() {
        return new CompleteBusinessPickupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A retained instance keeps taskListData, application and logStringBuilder across
            // activity recreation, which is why onAttach refreshes the activity reference.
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
                // Replaced on each attach with a different activity, so a retained instance uses
                // the current RiderActivity.
                if (activity != context)
                    activity = (RiderActivity) context;
                // Failures here are only printed; onViewCreated retries the application lookup if
                // it is still null.
                application = (RiderApplication) getActivity().getApplication();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        try {
            // If inflation throws, null is returned and the fragment has no view, so onViewCreated
            // is not reached.
            view = inflater.inflate(R.layout.fragment_complete_business_pickup, container, false);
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
            if (application == null)
                application = (RiderApplication) getActivity().getApplication();
            // Always takes index 0; an empty list throws here and the catch below then skips
            // binding, registration and prefill.
            taskListData = application.getBulkPickupArray().getPickupTasks().get(0);
            logStringBuilder.append("consignment is: ");
            // logStringBuilder is a field, so each new view on a retained instance appends another
            // "consignment is: " entry to the same text.
            logStringBuilder = logStringBuilder.append(taskListData.getId());
            Log.d("hello", logStringBuilder.toString());
            unbinder = ButterKnife.bind(this, view);
            // Guarded so a subscriber already on the bus is not registered a second time.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            // Runs after ButterKnife.bind because it reads the bound toolbar field.
            initializeToolbar();

            //set the default number of consignments to the number of consignments originally set
            if (taskListData.getConsignments() != null && !taskListData.isIs_reverse())
                etNumberOfConsignment.setText(String.valueOf(taskListData.getConsignments().size()));
            else
                etNumberOfConsignment.setText(String.valueOf(0));

        } catch (Exception ex) {
            Log.e("", "");
        }

    }

    /**
     * Back taps on the toolbar go through onBackPressed, which removes this fragment while it is
     * visible.
     */
    private void initializeToolbar() {
        try {
            TextView tvToolbarLabel = (TextView) toolbar.findViewById(R.id.tv_toolbar_label);
            LinearLayout ivToolbarBack = (LinearLayout) toolbar.findViewById(R.id.iv_toolbar_back);

            tvToolbarLabel.setText(R.string.fragment_complete_business_pickup_title);
            ivToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the registration in onViewCreated so a retained instance without a view stops
        // receiving PickupCompleteEvent, whose handler touches views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @OnClick({R.id.bt_complete_pickup,
            R.id.ll_edit_number_of_consignment})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_complete_pickup:
                RiderUtils.hideSoftKeyboard(activity, etNumberOfConsignment);
                String consignmentCount = etNumberOfConsignment.getText().toString();
                // An empty field falls back to the task's original count, e.g. three consignments
                // gives "3", or "0" when the list is null.
                if (consignmentCount.equals("")) {
                    if (taskListData.getConsignments() != null)
                        consignmentCount = String.valueOf(taskListData.getConsignments().size());
                    else
                        consignmentCount = String.valueOf(0);
                }

                // Guarantees a non-null list so the size() comparisons below work; a null list
                // counts as zero consignments.
                if (taskListData.getConsignments() == null)
                    taskListData.setConsignments(new ArrayList<>());
                if (Integer.parseInt(consignmentCount) != 0) {
                    // reverse pickups below the expected count go through the NPR dialog
                    if (taskListData.isIs_reverse()) {
                        // Worked case: new 2 plus old 3 gives expected 5 with 2 consignments
                        // already present; an entry of 1 shows the count error naming 2, 4 opens
                        // NprDialog with 4, and 5 or more completes.
                        int expectedcount = taskListData.getNew_consignment_count() + taskListData.getOld_consignment_count();
                        if (Integer.parseInt(consignmentCount) < taskListData.getConsignments().size()) {
                            tilConsignmentCount.setError(getResources().getString(R.string.pickup_consignment_count_error) +" "+String.valueOf(taskListData.getConsignments().size()));
                            tilConsignmentCount.setErrorTextAppearance(R.style.Error);
                            // break leaves the whole switch, so the non-reverse check below does
                            // not run.
                            break;
                        } else if (Integer.parseInt(consignmentCount) < expectedcount) {
                            NprDialog.newInstance(Integer.parseInt(consignmentCount),taskListData).show(getChildFragmentManager());
                            break;
                        } else {
                            // Disabling the button stops a second tap from completing the same
                            // task again.
                            btCompletePickup.setEnabled(false);
                            taskListData.setStatus("success");
                            taskListData.setConsignmentCount(Integer.parseInt(consignmentCount));
                            // Status and count are set first so the state saved for a self-added
                            // task already includes them.
                            createTransactionForAdHocPickup();
                            postPickupCompleteEvent();
                            if (getActivity() != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("complete_pickup", "complete pickup consignment");
                                ((RiderActivity) getActivity()).eventLog("complete_pickup", bundle);
                            }
                            // Leaves the switch so the non-reverse path below does not complete
                            // the task a second time.
                            break;
                        }
                    }
                    // Non-reverse pickups only need at least the consignments already on the task,
                    // e.g. with 3 present an entry of 2 errors and 3 or more completes.
                    if (Integer.parseInt(consignmentCount) < taskListData.getConsignments().size()) {
                        tilConsignmentCount.setError(getResources().getString(R.string.pickup_consignment_count_error) +" "+String.valueOf(taskListData.getConsignments().size()));
                        tilConsignmentCount.setErrorTextAppearance(R.style.Error);
                    } else {
                        btCompletePickup.setEnabled(false);
                        taskListData.setStatus("success");
                        taskListData.setConsignmentCount(Integer.parseInt(consignmentCount));
                        createTransactionForAdHocPickup();
                        postPickupCompleteEvent();
                        if (getActivity() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("complete_pickup", "complete pickup consignment");
                            ((RiderActivity) getActivity()).eventLog("complete_pickup", bundle);
                        }
                    }
                } else {
                    // A count of zero never completes; it shows the completion message as an error
                    // instead.
                    tilConsignmentCount.setError(getResources().getString(R.string.pickup_complition_text));
                    tilConsignmentCount.setErrorTextAppearance(R.style.Error);
                }
                break;

            case R.id.ll_edit_number_of_consignment:
                // Shows the count field, focuses it, opens the soft keyboard and puts the cursor
                // after the existing text.
                etNumberOfConsignment.setVisibility(View.VISIBLE);
                etNumberOfConsignment.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etNumberOfConsignment, InputMethodManager.SHOW_IMPLICIT);
                etNumberOfConsignment.setSelection(etNumberOfConsignment.length());
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("edit_num_of_pickup_consignment", "edit number of pickup consignment");
                    ((RiderActivity) getActivity()).eventLog("edit_num_of_consignment", bundle);
                }
                break;
        }
    }

    private void createTransactionForAdHocPickup() {
        // Only tasks marked self-added are saved, and the whole bulk pickup array is passed rather
        // than this one task.
        if (taskListData.isSelfAdded()) {
            RiderUtils.setPickuptasksState(getActivity(), application.getBulkPickupArray());
        }

    }

    private void postPickupCompleteEvent() {
        // Posted with no payload.
        PickupActionEvent pickupActionEvent = new PickupActionEvent();

        EventBus.getDefault().post(pickupActionEvent);
    }

    @Override
    public String onBackPressed() {
        // While visible, the fragment removes itself and returns its own tag; otherwise
        // RiderFragment's result is used.
        if (isVisible()) {
            removeSelf((RiderActivity) getActivity(), this);
            return getString(R.string.fragment_complete_business_pickup_tag);
        }
        return super.onBackPressed();
    }


    @OnTextChanged(R.id.et_number_of_consignment)
    public void onTextChanged() {
        // Any edit clears the error and hides the error area until the next validation failure.
        tilConsignmentCount.setError(null);
        tilConsignmentCount.setErrorEnabled(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null)
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Complete Pickup", CompleteBusinessPickupFragment.class.getSimpleName());
    }

    /**
     * Completes the task with the event's count and skips the count checks in onClick; with
     * EventBus's default posting mode it runs on the posting thread and touches btCompletePickup,
     * so it must be posted from the main thread while the view is bound.
     */
    @Subscribe
    public void onPickupCompleteEvent(PickupCompleteEvent pickupCompleteEvent) {

        btCompletePickup.setEnabled(false);
        taskListData.setStatus("success");
        taskListData.setConsignmentCount(pickupCompleteEvent.getCount());
        createTransactionForAdHocPickup();
        postPickupCompleteEvent();
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("complete_pickup", "complete pickup consignment");
            ((RiderActivity) getActivity()).eventLog("complete_pickup", bundle);
        }
    }
}
