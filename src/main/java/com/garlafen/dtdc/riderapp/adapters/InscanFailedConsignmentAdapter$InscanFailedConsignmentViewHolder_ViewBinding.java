/*
 * Binds and unbinds the two text views of an InscanFailedConsignmentAdapter row holder. The
 * constructor assigns the reference-number and failure-reason views, found by id in the row, and
 * unbind clears them. findRequiredViewAsType throws if either id is missing from the layout or has
 * the wrong view type.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class InscanFailedConsignmentAdapter$InscanFailedConsignmentViewHolder_ViewBinding implements Unbinder {
  private InscanFailedConsignmentAdapter.InscanFailedConsignmentViewHolder target;

  @UiThread
  public InscanFailedConsignmentAdapter$InscanFailedConsignmentViewHolder_ViewBinding(
      InscanFailedConsignmentAdapter.InscanFailedConsignmentViewHolder target, View source) {
    this.target = target;

    target.tvRefNum = Utils.findRequiredViewAsType(source, R.id.tv_refNum, "field 'tvRefNum'", TextView.class);
    target.tvFailureReason = Utils.findRequiredViewAsType(source, R.id.tv_failure_reason, "field 'tvFailureReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InscanFailedConsignmentAdapter.InscanFailedConsignmentViewHolder target = this.target;
    // A second unbind call fails here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRefNum = null;
    target.tvFailureReason = null;
  }
}
