/*
 * Binds the partial delivery reason dialog's list, its header and body text views, and the tv_okay
 * text view into the dialog. It wires two debounced clicks: tv_okay calls onCancelClick and
 * tv_cancel calls onAddClick. tv_cancel gets no target field, so tvCancelView is its only
 * reference, and unbind uses it to detach the listener. unbind also nulls the four fields and
 * throws if called again.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PartialDeliveryReasonDialog_ViewBinding implements Unbinder {
  private PartialDeliveryReasonDialog target;

  private View tvOkayView;

  private View tvCancelView;

  @UiThread
  public PartialDeliveryReasonDialog_ViewBinding(final PartialDeliveryReasonDialog target,
      View source) {
    this.target = target;

    View view;
    // The rv_npr, tv_okay and tv_cancel ids match those read by NprDialog_ViewBinding, though the
    // clicks here go to different handlers.
    target.rvNpr = Utils.findRequiredViewAsType(source, R.id.rv_npr, "field 'rvNpr'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_okay, "field 'tvOkay' and method 'onCancelClick'");
    // The view from findRequiredView is reused: castView only checks that it is a TextView before
    // it fills tvOkay and receives the listener.
    target.tvOkay = Utils.castView(view, R.id.tv_okay, "field 'tvOkay'", TextView.class);
    tvOkayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    target.tvPartialDelivery = Utils.findRequiredViewAsType(source, R.id.tv_partial_delivery, "field 'tvPartialDelivery'", TextView.class);
    target.tvPartialDeliveryHeading = Utils.findRequiredViewAsType(source, R.id.tv_partial_delivery_header, "field 'tvPartialDeliveryHeading'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onAddClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartialDeliveryReasonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNpr = null;
    target.tvOkay = null;
    target.tvPartialDelivery = null;
    target.tvPartialDeliveryHeading = null;

    tvOkayView.setOnClickListener(null);
    tvOkayView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
