/*
 * Wires the views of PickupConsignmentListFragment's layout to its fields, and sends clicks on the
 * scan button and on the floating add button to its onClick. The constructor looks up each view by
 * id and casts it, failing if a view is missing or has another type. Both click views are kept in
 * fields so that unbind can detach their listeners. unbind clears every field and listener and may
 * run only once.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PickupConsignmentListFragment_ViewBinding implements Unbinder {
  private PickupConsignmentListFragment target;

  /**
   * Holds the scan button so unbind can clear its listener.
   */
  private View view2131296348;

  /**
   * Holds the floating add button for the same reason.
   */
  private View view2131296516;

  @UiThread
  public PickupConsignmentListFragment_ViewBinding(final PickupConsignmentListFragment target,
      View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when a required view is absent or of the
    // wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_pickup_consignment, "field 'recyclerView'", RecyclerView.class);
    target.clientName = Utils.findRequiredViewAsType(source, R.id.tv_pickup_client_name, "field 'clientName'", TextView.class);
    target.pickupTaskReferenceNumber = Utils.findRequiredViewAsType(source, R.id.tv_pickup_consignment_awb, "field 'pickupTaskReferenceNumber'", TextView.class);
    // Looked up untyped first because the same view serves as both field and click source, then
    // cast to Button.
    view = Utils.findRequiredView(source, R.id.bt_scan_consignment, "field 'btnScanConsignment' and method 'onClick'");
    target.btnScanConsignment = Utils.castView(view, R.id.bt_scan_consignment, "field 'btnScanConsignment'", Button.class);
    view2131296348 = view;
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a quick
    // double tap does not load two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The add button goes to the same onClick, which tells the two apart by id.
    view = Utils.findRequiredView(source, R.id.fab_add_pickup_consignment, "field 'floatingActionButton' and method 'onClick'");
    target.floatingActionButton = Utils.castView(view, R.id.fab_add_pickup_consignment, "field 'floatingActionButton'", FloatingActionButton.class);
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupConsignmentListFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.clientName = null;
    target.pickupTaskReferenceNumber = null;
    target.btnScanConsignment = null;
    target.floatingActionButton = null;

    // Detaching the listeners stops clicks from reaching a fragment whose views are gone.
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
  }
}
