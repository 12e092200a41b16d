/*
 * Connects BookingCompleteFragment to its inflated layout: it looks up eleven views by id and
 * stores them in the fragment's fields. For the complete button, the select-customer icon and row,
 * and the search field, it also attaches listeners that forward the tapped view to the fragment's
 * onClick. The fragment's onViewCreated obtains this object through ButterKnife.bind and its
 * onDestroyView calls unbind, which clears the fields and detaches the four listeners. Clicks on
 * the search field reach onClick but match only its default case.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class BookingCompleteFragment_ViewBinding implements Unbinder {
  private BookingCompleteFragment target;

  /**
   * Kept only so unbind can detach the listeners set below.
   */
  private View btCompleteBookingView;

  private View ivSelectCustomerView;

  private View llSelectCustomerView;

  private View actvSearchCustomerView;

  /**
   * target is final so the anonymous listeners can capture it; they keep the fragment reachable
   * until unbind removes them.
   */
  @UiThread
  public BookingCompleteFragment_ViewBinding(final BookingCompleteFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSelectCustomer = Utils.findRequiredViewAsType(source, R.id.tv_select_customer, "field 'tvSelectCustomer'", TextView.class);
    View view;
    // A missing id throws from the constructor, which inside onViewCreated's try block skips the
    // rest of that setup.
    view = Utils.findRequiredView(source, R.id.bt_complete_booking_task, "field 'btCompleteBooking' and method 'onClick'");
    target.btCompleteBooking = Utils.castView(view, R.id.bt_complete_booking_task, "field 'btCompleteBooking'", Button.class);
    btCompleteBookingView = view;
    // The debounced listener drops a click that arrives before the previous click's reset has run
    // on the main thread, so a quick double tap on the complete button runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select_customer, "field 'ivSelectCustomer' and method 'onClick'");
    target.ivSelectCustomer = Utils.castView(view, R.id.iv_select_customer, "field 'ivSelectCustomer'", ImageView.class);
    ivSelectCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_customer, "field 'llSelectCustomer' and method 'onClick'");
    target.llSelectCustomer = Utils.castView(view, R.id.ll_select_customer, "field 'llSelectCustomer'", LinearLayout.class);
    llSelectCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search field also forwards taps to onClick, where its id falls to the default case.
    view = Utils.findRequiredView(source, R.id.actv_search_customer, "field 'actvSearchCustomer' and method 'onClick'");
    target.actvSearchCustomer = Utils.castView(view, R.id.actv_search_customer, "field 'actvSearchCustomer'", AutoCompleteTextView.class);
    actvSearchCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSearchCustomer = Utils.findRequiredViewAsType(source, R.id.iv_search_customer, "field 'ivSearchCustomer'", ImageView.class);
    target.llSearchCustomer = Utils.findRequiredViewAsType(source, R.id.ll_search_customer, "field 'llSearchCustomer'", LinearLayout.class);
    target.clientName = Utils.findRequiredViewAsType(source, R.id.tv_pickup_client_name, "field 'clientName'", TextView.class);
    target.pickupConsignmentCount = Utils.findRequiredViewAsType(source, R.id.consignment_count, "field 'pickupConsignmentCount'", EditText.class);
    // This progress bar is what the adapter's show and hide callbacks toggle.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_add_booking_task, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingCompleteFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why its progress bar callbacks
    // check for null.
    target.toolbar = null;
    target.tvSelectCustomer = null;
    target.btCompleteBooking = null;
    target.ivSelectCustomer = null;
    target.llSelectCustomer = null;
    target.actvSearchCustomer = null;
    target.ivSearchCustomer = null;
    target.llSearchCustomer = null;
    target.clientName = null;
    target.pickupConsignmentCount = null;
    target.progressBar = null;

    // Removing each listener drops the view's reference to the fragment.
    btCompleteBookingView.setOnClickListener(null);
    btCompleteBookingView = null;
    ivSelectCustomerView.setOnClickListener(null);
    ivSelectCustomerView = null;
    llSelectCustomerView.setOnClickListener(null);
    llSelectCustomerView = null;
    actvSearchCustomerView.setOnClickListener(null);
    actvSearchCustomerView = null;
  }
}
