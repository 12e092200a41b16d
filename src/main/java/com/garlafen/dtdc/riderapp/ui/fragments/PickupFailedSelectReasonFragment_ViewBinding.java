/*
 * Wires PickupFailedSelectReasonFragment's fields to the views of its layout and sends clicks on
 * the done button to onAddProofClick. Each lookup fails, naming the quoted field, if the view is
 * missing or of the wrong type. Only the button's view is kept, so that unbind can remove its
 * listener. unbind then clears all eight fields and may run only once.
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

public class PickupFailedSelectReasonFragment_ViewBinding implements Unbinder {
  private PickupFailedSelectReasonFragment target;

  /**
   * The done button, kept so unbind can detach its listener.
   */
  private View view2131296360;

  @UiThread
  public PickupFailedSelectReasonFragment_ViewBinding(
      final PickupFailedSelectReasonFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvUndeliveredReasonsSelectText = Utils.findRequiredViewAsType(source, R.id.tv_undelivered_reasons_select_text, "field 'tvUndeliveredReasonsSelectText'", TextView.class);
    target.rvUndeliveredReasons = Utils.findRequiredViewAsType(source, R.id.rv_undelivered_reasons, "field 'rvUndeliveredReasons'", RecyclerView.class);
    // Found untyped first so the same view can be cast to Button and given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_add_attempt_proof, "field 'btnAddAttemptProof' and method 'onAddProofClick'");
    target.btnAddAttemptProof = Utils.castView(view, R.id.btn_add_attempt_proof, "field 'btnAddAttemptProof'", Button.class);
    view2131296360 = view;
    // Debouncing drops a click that comes right after an accepted one, adding to the disabling
    // done in onAddProofClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddProofClick();
      }
    });
    // All of these views are required, so the order of lookups has no effect.
    target.client_name = Utils.findRequiredViewAsType(source, R.id.ll_client_name, "field 'client_name'", TextView.class);
    target.pickup_task_num = Utils.findRequiredViewAsType(source, R.id.pickup_task_num, "field 'pickup_task_num'", TextView.class);
    target.serviceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'serviceType'", TextView.class);
    target.mainRelative = Utils.findRequiredViewAsType(source, R.id.rl_undelivered_select_reason_main_layout, "field 'mainRelative'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupFailedSelectReasonFragment target = this.target;
    // target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvUndeliveredReasonsSelectText = null;
    target.rvUndeliveredReasons = null;
    target.btnAddAttemptProof = null;
    target.client_name = null;
    target.pickup_task_num = null;
    target.serviceType = null;
    target.mainRelative = null;

    // Removing the listener keeps later clicks from reaching an unbound fragment.
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
  }
}
