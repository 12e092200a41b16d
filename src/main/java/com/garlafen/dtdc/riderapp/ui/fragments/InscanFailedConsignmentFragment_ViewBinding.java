/*
 * Binds InscanFailedConsignmentFragment's toolbar, list, count label and OK button from a layout
 * root. Clicks on OK are routed to the fragment's onClick together with the clicked view. unbind
 * clears those fields and the click listener, and may be called only once.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class InscanFailedConsignmentFragment_ViewBinding implements Unbinder {
  private InscanFailedConsignmentFragment target;

  private View view115fe;

  @UiThread
  public InscanFailedConsignmentFragment_ViewBinding(final InscanFailedConsignmentFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_added_pickup_consigment, "field 'recyclerView'", RecyclerView.class);
    target.tvFailedConsignmentCount = Utils.findRequiredViewAsType(source, R.id.tv_failed_consignment_count, "field 'tvFailedConsignmentCount'", TextView.class);
    // The OK button view is also kept in view115fe so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.bt_okay, "field 'btOkay' and method 'onClick'");
    target.btOkay = Utils.castView(view, R.id.bt_okay, "field 'btOkay'", Button.class);
    view115fe = view;
    // Debounced, so a repeat tap that arrives while a click is still pending is dropped instead of
    // posting a second event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InscanFailedConsignmentFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.tvFailedConsignmentCount = null;
    target.btOkay = null;

    view115fe.setOnClickListener(null);
    view115fe = null;
  }
}
