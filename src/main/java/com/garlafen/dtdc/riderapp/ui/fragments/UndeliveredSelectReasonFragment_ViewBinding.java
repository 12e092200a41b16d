/*
 * Looks up each of the fragment's bound view fields by id in the inflated layout and wires the
 * proof button's click to onAddProofClick. unbind clears all of them again. ButterKnife.bind in
 * the fragment builds this object and returns it as the Unbinder the fragment keeps for
 * onDestroyView.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class UndeliveredSelectReasonFragment_ViewBinding implements Unbinder {
    private UndeliveredSelectReasonFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View btnAddAttemptProofView;

    @UiThread
    public UndeliveredSelectReasonFragment_ViewBinding(final UndeliveredSelectReasonFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so
        // the layout must contain every one of these ids.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvUndeliveredReasonsSelectText = Utils.findRequiredViewAsType(source, R.id.tv_undelivered_reasons_select_text, "field 'tvUndeliveredReasonsSelectText'", TextView.class);
        target.rvUndeliveredReasons = Utils.findRequiredViewAsType(source, R.id.rv_undelivered_reasons, "field 'rvUndeliveredReasons'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.btn_add_attempt_proof, "field 'btnAddAttemptProof' and method 'onAddProofClick'");
        target.btnAddAttemptProof = Utils.castView(view, R.id.btn_add_attempt_proof, "field 'btnAddAttemptProof'", Button.class);
        btnAddAttemptProofView = view;
        // Debounces rapid repeated taps before forwarding to the fragment's click handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddProofClick();
            }
        });
        target.consignmentRefNum = Utils.findRequiredViewAsType(source, R.id.ll_client_name, "field 'consignmentRefNum'", TextView.class);
        target.pickup_task_num = Utils.findRequiredViewAsType(source, R.id.pickup_task_num, "field 'pickup_task_num'", TextView.class);
        target.serviceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'serviceType'", TextView.class);
        target.mainRelative = Utils.findRequiredViewAsType(source, R.id.rl_undelivered_select_reason_main_layout, "field 'mainRelative'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UndeliveredSelectReasonFragment target = this.target;
        // Clearing target first makes the binding single use: a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvUndeliveredReasonsSelectText = null;
        target.rvUndeliveredReasons = null;
        target.btnAddAttemptProof = null;
        target.consignmentRefNum = null;
        target.pickup_task_num = null;
        target.serviceType = null;
        target.mainRelative = null;

        // Detaching the listener stops the button from keeping a reference to the fragment after
        // unbinding.
        btnAddAttemptProofView.setOnClickListener(null);
        btnAddAttemptProofView = null;
    }
}
