/*
 * Connects the fragment's annotated fields and handlers to the views of its inflated layout and
 * undoes that on unbind. The constructor looks up each view by id, assigns it to the fragment and
 * attaches listeners. A TextWatcher forwards pincode edits to onTextChanged, and debouncing click
 * listeners send the create button and both customer-selection views to onClick. Views that carry
 * listeners are also kept here so unbind can detach them; unbind nulls every fragment view field
 * and can succeed only once.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class AddAdHocPickupTaskFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, and doubles as the marker of whether bindings are still live.
   */
  private AddAdHocPickupTaskFragment target;

  /**
   * These four references exist only so unbind can remove the listeners attached in the
   * constructor.
   */
  private View pincodeView;
  private TextWatcher pincodeTextWatcher;
  private View btCreatePickupView;
  private View ivSelectCustomerView;
  private View llSelectCustomerView;

  @UiThread
  public AddAdHocPickupTaskFragment_ViewBinding(final AddAdHocPickupTaskFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSelectCustomer = Utils.findRequiredViewAsType(source, R.id.tv_select_customer, "field 'tvSelectCustomer'", TextView.class);
    target.etPickupAddressLine2 = Utils.findRequiredViewAsType(source, R.id.et_create_pickup_address_line_2, "field 'etPickupAddressLine2'", EditText.class);
    target.etPickupAddressLine1 = Utils.findRequiredViewAsType(source, R.id.et_create_pickup_address_line_1, "field 'etPickupAddressLine1'", EditText.class);
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.et_create_pickup_address_pincode, "field 'etPickupAddressPincode' and method 'onTextChanged'");
    target.etPickupAddressPincode = Utils.castView(view, R.id.et_create_pickup_address_pincode, "field 'etPickupAddressPincode'", EditText.class);
    pincodeView = view;
    // Only onTextChanged forwards to the fragment, once per edit; the before and after callbacks
    // do nothing.
    pincodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pincodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.bt_create_pickup_task, "field 'btCreatePickup' and method 'onClick'");
    target.btCreatePickup = Utils.castView(view, R.id.bt_create_pickup_task, "field 'btCreatePickup'", Button.class);
    btCreatePickupView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on create does not
    // normally build two tasks.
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
    target.actvSearchCustomer = Utils.findRequiredViewAsType(source, R.id.actv_search_customer, "field 'actvSearchCustomer'", AutoCompleteTextView.class);
    target.ivSearchCustomer = Utils.findRequiredViewAsType(source, R.id.iv_search_customer, "field 'ivSearchCustomer'", ImageView.class);
    target.llSearchCustomer = Utils.findRequiredViewAsType(source, R.id.ll_search_customer, "field 'llSearchCustomer'", LinearLayout.class);
    target.tilPickupPincode = Utils.findRequiredViewAsType(source, R.id.til_pickup_pincode, "field 'tilPickupPincode'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAdHocPickupTaskFragment target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvSelectCustomer = null;
    target.etPickupAddressLine2 = null;
    target.etPickupAddressLine1 = null;
    target.etPickupAddressPincode = null;
    target.btCreatePickup = null;
    target.ivSelectCustomer = null;
    target.llSelectCustomer = null;
    target.actvSearchCustomer = null;
    target.ivSearchCustomer = null;
    target.llSearchCustomer = null;
    target.tilPickupPincode = null;

    ((TextView) pincodeView).removeTextChangedListener(pincodeTextWatcher);
    pincodeTextWatcher = null;
    pincodeView = null;
    btCreatePickupView.setOnClickListener(null);
    btCreatePickupView = null;
    ivSelectCustomerView.setOnClickListener(null);
    ivSelectCustomerView = null;
    llSelectCustomerView.setOnClickListener(null);
    llSelectCustomerView = null;
  }
}
