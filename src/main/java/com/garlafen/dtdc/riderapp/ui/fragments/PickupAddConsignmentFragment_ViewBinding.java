/*
 * Binds the fragment's view fields to views found by id in the inflated layout. It also routes
 * clicks on the add button and the complete button to the fragment's onClick through debouncing
 * listeners. The constructor fills every field and keeps both clickable views so unbind can detach
 * their listeners. unbind nulls all of them and can succeed only once.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PickupAddConsignmentFragment_ViewBinding implements Unbinder {
  private PickupAddConsignmentFragment target;

  /**
   * Add-button view, kept so unbind can remove its click listener.
   */
  private View view2131296516;

  /**
   * Complete-button view, kept so unbind can remove its click listener.
   */
  private View view2131296321;

  @UiThread
  public PickupAddConsignmentFragment_ViewBinding(final PickupAddConsignmentFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has the wrong type; the quoted text
    // names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_added_pickup_consigment, "field 'recyclerView'", RecyclerView.class);
    target.consignmentsCount = Utils.findRequiredViewAsType(source, R.id.ll_consignments_count, "field 'consignmentsCount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_add_pickup_consignment, "field 'floatingActionButton' and method 'onClick'");
    target.floatingActionButton = Utils.castView(view, R.id.fab_add_pickup_consignment, "field 'floatingActionButton'", FloatingActionButton.class);
    view2131296516 = view;
    // A debouncing listener suppresses rapid repeated clicks before calling the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.clientName = Utils.findRequiredViewAsType(source, R.id.tv_pickup_client_name, "field 'clientName'", TextView.class);
    target.pickupTaskReferenceNumber = Utils.findRequiredViewAsType(source, R.id.tv_pickup_consignment_awb, "field 'pickupTaskReferenceNumber'", TextView.class);
    target.pickupConsignmentCount = Utils.findRequiredViewAsType(source, R.id.tv_pickup_consignment_count, "field 'pickupConsignmentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_complete_adding_pickup, "field 'btnCompletePickup' and method 'onClick'");
    target.btnCompletePickup = Utils.castView(view, R.id.bt_complete_adding_pickup, "field 'btnCompletePickup'", Button.class);
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupAddConsignmentFragment target = this.target;
    // A second unbind call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.consignmentsCount = null;
    target.floatingActionButton = null;
    target.clientName = null;
    target.pickupTaskReferenceNumber = null;
    target.pickupConsignmentCount = null;
    target.btnCompletePickup = null;

    // Clearing the listeners drops their references to the fragment.
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
  }
}
