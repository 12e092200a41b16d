/*
 * Binds six summary text views of a PickupSummaryFragment by resource id and clears them again on
 * unbind. The constructor throws on the first id missing from source, and unbind nulls the target
 * so that a second call throws IllegalStateException.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PickupSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how unbind detects that the bindings were already cleared.
   */
  private PickupSummaryFragment target;

  @UiThread
  public PickupSummaryFragment_ViewBinding(PickupSummaryFragment target, View source) {
    this.target = target;

    target.tvTotalConsignment = Utils.findRequiredViewAsType(source, R.id.tv_total_consignment, "field 'tvTotalConsignment'", TextView.class);
    target.tvTotalBooking = Utils.findRequiredViewAsType(source, R.id.tv_total_booking, "field 'tvTotalBooking'", TextView.class);
    target.tvClientTotalBooking = Utils.findRequiredViewAsType(source, R.id.tv_client_total_booking, "field 'tvClientTotalBooking'", TextView.class);
    target.tvClientTotalConsignment = Utils.findRequiredViewAsType(source, R.id.tv_client_total_consigment, "field 'tvClientTotalConsignment'", TextView.class);
    target.tvNonClientTotalBooking = Utils.findRequiredViewAsType(source, R.id.tv_non_client_total_booking, "field 'tvNonClientTotalBooking'", TextView.class);
    target.tvNonClientTotalConsignment = Utils.findRequiredViewAsType(source, R.id.tv_non_client_total_consignment, "field 'tvNonClientTotalConsignment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old layout's views; no listeners
    // were set, so none need removing.
    target.tvTotalConsignment = null;
    target.tvTotalBooking = null;
    target.tvClientTotalBooking = null;
    target.tvClientTotalConsignment = null;
    target.tvNonClientTotalBooking = null;
    target.tvNonClientTotalConsignment = null;
  }
}
