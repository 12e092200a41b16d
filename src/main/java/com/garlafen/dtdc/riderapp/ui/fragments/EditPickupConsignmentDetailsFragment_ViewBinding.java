/*
 * Wires the edit-pickup-consignment layout to an EditPickupConsignmentDetailsFragment: the
 * constructor assigns the toolbar, the four delivery text fields, the pieces field, the
 * reference-number label and the done button to the fragment's fields. Each id must exist in
 * source with the matching view class, otherwise ButterKnife's Utils throws naming the field. The
 * done button is routed to onClick(View) with the clicked view passed along. unbind can run once;
 * it nulls all eight fields, removes the button's listener and throws if called again.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class EditPickupConsignmentDetailsFragment_ViewBinding implements Unbinder {
  private EditPickupConsignmentDetailsFragment target;

  /**
   * Held apart from target's btCompletePickup so unbind can detach the listener after that field
   * has been cleared.
   */
  private View btCompletePickupView;

  @UiThread
  public EditPickupConsignmentDetailsFragment_ViewBinding(final EditPickupConsignmentDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etConsignmentPieces = Utils.findRequiredViewAsType(source, R.id.et_consignment_pieces, "field 'etConsignmentPieces'", EditText.class);
    target.etNameRecipient = Utils.findRequiredViewAsType(source, R.id.et_name_recipient, "field 'etNameRecipient'", EditText.class);
    target.etDeliveryPincode = Utils.findRequiredViewAsType(source, R.id.et_delivery_pincode, "field 'etDeliveryPincode'", EditText.class);
    target.etDeliveryPhone = Utils.findRequiredViewAsType(source, R.id.et_delivery_phone, "field 'etDeliveryPhone'", EditText.class);
    target.etDelivreyAddress = Utils.findRequiredViewAsType(source, R.id.et_delivrey_address, "field 'etDelivreyAddress'", EditText.class);
    // One lookup serves both the field and the click handler, which is why the message names field
    // and method together.
    view = Utils.findRequiredView(source, R.id.pickup_edit_consignment_done, "field 'btCompletePickup' and method 'onClick'");
    target.btCompletePickup = Utils.castView(view, R.id.pickup_edit_consignment_done, "field 'btCompletePickup'", Button.class);
    btCompletePickupView = view;
    // Debouncing means a second tap arriving before the first is handled is dropped, so onClick
    // does not post the edit event twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, matching the fragment's onClick(View) signature.
        target.onClick(p0);
      }
    });
    target.tvPickupConsignmentReferenceNumber = Utils.findRequiredViewAsType(source, R.id.tv_pickup_consignment_reference_number, "field 'tvPickupConsignmentReferenceNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPickupConsignmentDetailsFragment target = this.target;
    // The first unbind sets target to null, so a repeat call fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etConsignmentPieces = null;
    target.etNameRecipient = null;
    target.etDeliveryPincode = null;
    target.etDeliveryPhone = null;
    target.etDelivreyAddress = null;
    target.btCompletePickup = null;
    target.tvPickupConsignmentReferenceNumber = null;

    // Detaching the listener releases the anonymous class's hold on the fragment.
    btCompletePickupView.setOnClickListener(null);
    btCompletePickupView = null;
  }
}
