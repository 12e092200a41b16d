/*
 * Connects an ItemViewHolder of PickupConsignmentListSectionedAdapter to the views of its row. The
 * constructor looks up five views by id and stores them in the holder's fields, and unbind sets
 * those same fields back to null.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PickupConsignmentListSectionedAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PickupConsignmentListSectionedAdapter.ItemViewHolder target;

  @UiThread
  public PickupConsignmentListSectionedAdapter$ItemViewHolder_ViewBinding(
      PickupConsignmentListSectionedAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type; the quoted field name goes into that error message.
    target.eBookingNumber = Utils.findRequiredViewAsType(source, R.id.tv_pickup_consignment_ebooking_number, "field 'eBookingNumber'", TextView.class);
    target.referenceNumber = Utils.findRequiredViewAsType(source, R.id.tv_pickup_consignment_reference_number, "field 'referenceNumber'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_pickup_add_consignment_edit, "field 'ivEdit'", ImageView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.rv_pickup_consignment_item_parent_layout, "field 'parentLayout'", LinearLayout.class);
    target.ivCopy = Utils.findRequiredViewAsType(source, R.id.iv_pickup_add_consignment_copy, "field 'ivCopy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupConsignmentListSectionedAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eBookingNumber = null;
    target.referenceNumber = null;
    target.ivEdit = null;
    target.parentLayout = null;
    target.ivCopy = null;
  }
}
