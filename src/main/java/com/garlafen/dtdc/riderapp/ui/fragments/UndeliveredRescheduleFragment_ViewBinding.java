/*
 * Links the fragment's annotated fields to views in the inflated layout, and sends clicks on the
 * proof button and date row to onAddProofClick and onDdDateClick. It is created by
 * ButterKnife.bind in onViewCreated; unbind nulls the fields and removes both click listeners.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class UndeliveredRescheduleFragment_ViewBinding implements Unbinder {
  private UndeliveredRescheduleFragment target;

  /**
   * These two views are kept so unbind can remove their click listeners.
   */
  private View addAttemptProofView;
  private View llDateView;

  @UiThread
  public UndeliveredRescheduleFragment_ViewBinding(final UndeliveredRescheduleFragment target, View source) {
    this.target = target;
    // The required lookups throw if the view is missing, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_attempt_proof, "field 'btnAddAttemptProof' and method 'onAddProofClick'");
    target.btnAddAttemptProof = Utils.castView(view, R.id.btn_add_attempt_proof, "field 'btnAddAttemptProof'", Button.class);
    addAttemptProofView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, on top of the
    // fragment disabling the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddProofClick();
      }
    });
    target.consignmentRefNum = Utils.findRequiredViewAsType(source, R.id.tv_ref_num, "field 'consignmentRefNum'", TextView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tvServiceType'", TextView.class);
    target.spinnerUndeliveredReason = Utils
        .findRequiredViewAsType(source, R.id.spinner_undeliverd_reason, "field 'spinnerUndeliveredReason'", Spinner.class);
    target.spinnerTimeSlot = Utils.findRequiredViewAsType(source, R.id.spinner_time_slot, "field 'spinnerTimeSlot'", Spinner.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.llTimeSlot = Utils.findRequiredViewAsType(source, R.id.ll_time_slot, "field 'llTimeSlot'", LinearLayout.class);
    // The date row has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ll_date, "method 'onDdDateClick'");
    llDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDdDateClick();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    UndeliveredRescheduleFragment target = this.target;
    // A second unbind throws, because target is cleared to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnAddAttemptProof = null;
    target.consignmentRefNum = null;
    target.tvServiceType = null;
    target.spinnerUndeliveredReason = null;
    target.spinnerTimeSlot = null;
    target.tvDate = null;
    target.llTimeSlot = null;

    addAttemptProofView.setOnClickListener(null);
    addAttemptProofView = null;
    llDateView.setOnClickListener(null);
    llDateView = null;
  }
}
