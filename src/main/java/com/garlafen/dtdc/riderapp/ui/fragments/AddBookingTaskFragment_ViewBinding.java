/*
 * Finds each field of AddBookingTaskFragment by id in the inflated root view, checking its type,
 * and sends clicks on five of those views to the fragment's onClick(View) through debouncing
 * listeners. The five clickable views are also kept in this object so that unbind can detach their
 * listeners. unbind clears every field it set and throws IllegalStateException if it is called a
 * second time. The constructor is annotated for the UI thread.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

/**
 * Binds the booking-task screen's fields and sends the clicks of its five customer and create views
 * to onClick(View).
 */
public class AddBookingTaskFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a repeated unbind is detected.
   */
  private AddBookingTaskFragment target;

  /**
   * Kept only so that unbind can remove the click listeners set on these views.
   */
  private View btCreateBookingView;
  private View ivSearchCustomerView;
  private View ivSelectCustomerView;
  private View llSelectCustomerView;
  private View llSearchCustomerView;

  @UiThread
  public AddBookingTaskFragment_ViewBinding(final AddBookingTaskFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception that names the field when the id is missing
    // or the view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.actvSearchCustomer = Utils.findRequiredViewAsType(source, R.id.actv_search_customer, "field 'actvSearchCustomer'", AutoCompleteTextView.class);
    // Looked up once and then cast, so the same view serves both as the field and as the one that
    // gets the click listener.
    view = Utils.findRequiredView(source, R.id.bt_create_booking_task, "field 'btCreateBooking' and method 'onClick'");
    target.btCreateBooking = Utils.castView(view, R.id.bt_create_booking_task, "field 'btCreateBooking'", Button.class);
    btCreateBookingView = view;
    // ButterKnife's debouncing listener drops further clicks in the same frame, so a double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_add_booking_task, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_search_customer, "field 'ivSearchCustomer' and method 'onClick'");
    target.ivSearchCustomer = Utils.castView(view, R.id.iv_search_customer, "field 'ivSearchCustomer'", ImageView.class);
    ivSearchCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCustomerSearchLabel = Utils.findRequiredViewAsType(source, R.id.tv_customer_search_label, "field 'tvCustomerSearchLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_select_customer, "field 'ivSelectCustomer' and method 'onClick'");
    target.ivSelectCustomer = Utils.castView(view, R.id.iv_select_customer, "field 'ivSelectCustomer'", ImageView.class);
    ivSelectCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSelectCustomer = Utils.findRequiredViewAsType(source, R.id.tv_select_customer, "field 'tvSelectCustomer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_customer, "field 'llSelectCustomer' and method 'onClick'");
    target.llSelectCustomer = Utils.castView(view, R.id.ll_select_customer, "field 'llSelectCustomer'", LinearLayout.class);
    llSelectCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_customer, "field 'llSearchCustomer' and method 'onClick'");
    target.llSearchCustomer = Utils.castView(view, R.id.ll_search_customer, "field 'llSearchCustomer'", LinearLayout.class);
    llSearchCustomerView = view;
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
    AddBookingTaskFragment target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor so that the fragment no longer holds the old
    // views.
    target.toolbar = null;
    target.actvSearchCustomer = null;
    target.btCreateBooking = null;
    target.progressBar = null;
    target.ivSearchCustomer = null;
    target.tvCustomerSearchLabel = null;
    target.ivSelectCustomer = null;
    target.tvSelectCustomer = null;
    target.llSelectCustomer = null;
    target.llSearchCustomer = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous classes.
    btCreateBookingView.setOnClickListener(null);
    btCreateBookingView = null;
    ivSearchCustomerView.setOnClickListener(null);
    ivSearchCustomerView = null;
    ivSelectCustomerView.setOnClickListener(null);
    ivSelectCustomerView = null;
    llSelectCustomerView.setOnClickListener(null);
    llSelectCustomerView = null;
    llSearchCustomerView.setOnClickListener(null);
    llSearchCustomerView = null;
  }
}
