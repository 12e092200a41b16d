/*
 * Lets the rider pick a pickup failure reason for a task carried in the arguments, then completes
 * the pickup with the count also carried there. onCreateView clears the task's earlier reason,
 * loads reasons from the local database filtered by the task's reverse flag, and hands them to
 * PickupFailedReasonsAdapter with the application's bulk pickup array. A click on tv_cancel runs
 * onAddClick, which needs both a reason id and reason text on the task; tv_okay only dismisses.
 * Completion posts either PickupCompleteEvent or, after marking the task itself,
 * PickupActionEvent.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.adapters.PickupFailedReasonsAdapter;
import com.garlafen.dtdc.riderapp.events.PickupActionEvent;
import com.garlafen.dtdc.riderapp.events.PickupCompleteEvent;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.UndeliveredReasons;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Fewer consignments picked up than expected: asks the reason (pickup failure reasons of the
 * task's kind, written onto the task by the adapter), then completes the pickup with the count
 * picked. The completion goes to a subscribed PickupCompleteEvent handler, else it is done here.
 */
public class NprDialog extends DialogFragment {

    /**
     * Keys shared by newInstance, pickupTask and onAddClick.
     */
    private static final String ARGUMENT_COUNT = "count";
    private static final String ARGUMENT_TASK = "task";

    @BindView(R.id.rv_npr)
    RecyclerView rvNpr;
    @BindView(R.id.tv_okay)
    TextView tvOkay;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.sv_npr)
    ScrollView svNpr;

    private Unbinder unbinder;

    /**
     * count is the number of consignments picked, written into the completion.
     */
    public static NprDialog newInstance(int count, PickupTask pickupTask) {
        NprDialog dialog = new NprDialog();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_COUNT, count);
        args.putSerializable(ARGUMENT_TASK, pickupTask);
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, Const.FRAGMENT_TAG_NPR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_npr, container, false);
        unbinder = ButterKnife.bind(this, view);
        PickupTask task = pickupTask();
        // Clears any reason from an earlier attempt, so onAddClick's check needs a fresh choice in
        // this dialog.
        task.setFailureReasonId(null);
        task.setFailureReason(null);
        // Reverse tasks get reasons typed reverse, all others those with an empty type; the clause
        // text goes to the database helper as is.
        String whereClause = task.isIs_reverse() ? "where pickup_failure_type = 'reverse'" : "where pickup_failure_type = ''";
        ArrayList<UndeliveredReasons> reasons = new ArrayList<>();
        for (GenericIdName reason : RiderApplication.getDbHelper().getAllPickupFailureReason(whereClause)) {
            // Each reason starts unselected.
            reasons.add(new UndeliveredReasons(reason, false));
        }
        rvNpr.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNpr.setAdapter(new PickupFailedReasonsAdapter(getContext(), reasons,
                ((RiderApplication) getActivity().getApplication()).getBulkPickupArray(), true, svNpr));
        return view;
    }

    private PickupTask pickupTask() {
        return (PickupTask) getArguments().getSerializable(ARGUMENT_TASK);
    }

    @OnClick(R.id.tv_okay)
    public void onClick() {
        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    public void onAddClick() {
        PickupTask task = pickupTask();
        // Both the id and the text must be present; either missing shows a toast and keeps the
        // dialog open.
        if (task.getFailureReasonId() == null || RiderUtils.isEmpty(task.getFailureReason())) {
            Toast.makeText(getContext(), R.string.select_failure_reason_message, Toast.LENGTH_SHORT).show();
            return;
        }
        int count = getArguments().getInt(ARGUMENT_COUNT);
        dismiss();
        // hasSubscriberForEvent checks for a subscriber at this moment, so the path depends on
        // what is registered: with one, completion is left to it with just the count; without, the
        // task from the arguments is marked picked with the count and PickupActionEvent announces
        // the change.
        if (EventBus.getDefault().hasSubscriberForEvent(PickupCompleteEvent.class)) {
            EventBus.getDefault().post(new PickupCompleteEvent(count));
        } else {
            task.setStatus(Const.PICKUPTASK_STATUS_PICKED);
            task.setConsignmentCount(count);
            EventBus.getDefault().post(new PickupActionEvent());
        }
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
