/*
 * Connects the fragment's annotated fields and click handler to views found by id in its layout,
 * and undoes this on unbind. The constructor looks up each required view, casts it to the field's
 * type, and attaches click listeners to the add and complete buttons that call the fragment's
 * onClick. Those two views are kept in fields so unbind can remove their listeners, and unbind
 * clears the fragment's fields so it holds no views after its view is destroyed.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class BookingListConsignmentFragment_ViewBinding implements Unbinder {
  private BookingListConsignmentFragment target;

  /**
   * Holds the add button so unbind can remove its click listener.
   */
  private View view2131296516;

  /**
   * Holds the complete button, which has a click handler but no field in the fragment.
   */
  private View view2131296321;

  @UiThread
  public BookingListConsignmentFragment_ViewBinding(final BookingListConsignmentFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_added_pickup_consigment, "field 'recyclerView'", RecyclerView.class);
    target.totalConsignments = Utils.findRequiredViewAsType(source, R.id.ll_total_consignments, "field 'totalConsignments'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_add_pickup_consignment, "field 'floatingActionButton' and method 'onClick'");
    target.floatingActionButton = Utils.castView(view, R.id.fab_add_pickup_consignment, "field 'floatingActionButton'", FloatingActionButton.class);
    view2131296516 = view;
    // The debouncing listener drops rapid repeated clicks, so one tap does not start the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.clientName = Utils.findRequiredViewAsType(source, R.id.tv_pickup_client_name, "field 'clientName'", TextView.class);
    target.pickupTaskReferenceNumber = Utils.findRequiredViewAsType(source, R.id.tv_pickup_consignment_awb, "field 'pickupTaskReferenceNumber'", TextView.class);
    target.pickupConsignmentCount = Utils.findRequiredViewAsType(source, R.id.consignment_count, "field 'pickupConsignmentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_complete_adding_pickup, "method 'onClick'");
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingListConsignmentFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.totalConsignments = null;
    target.floatingActionButton = null;
    target.clientName = null;
    target.pickupTaskReferenceNumber = null;
    target.pickupConsignmentCount = null;

    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
  }
}
