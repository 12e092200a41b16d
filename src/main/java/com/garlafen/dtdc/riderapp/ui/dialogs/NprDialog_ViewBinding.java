/*
 * Binds the NPR dialog's list, scroll container and two text views into the dialog, and makes the
 * two text views clickable. A debounced click on tvOkay calls onClick, and one on tvCancel calls
 * onAddClick. Both clickable views are also held here so unbind can clear their listeners after
 * nulling the four fields; a second unbind throws.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class NprDialog_ViewBinding implements Unbinder {
  private NprDialog target;

  private View tvOkayView;

  private View tvCancelView;

  @UiThread
  public NprDialog_ViewBinding(final NprDialog target, View source) {
    this.target = target;

    View view;
    target.rvNpr = Utils.findRequiredViewAsType(source, R.id.rv_npr, "field 'rvNpr'", RecyclerView.class);
    // Lookup and type check are split so the same view both fills tvOkay and gets the listener;
    // castView throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_okay, "field 'tvOkay' and method 'onClick'");
    target.tvOkay = Utils.castView(view, R.id.tv_okay, "field 'tvOkay'", TextView.class);
    tvOkayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onAddClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    target.svNpr = Utils.findRequiredViewAsType(source, R.id.sv_npr, "field 'svNpr'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NprDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the null check above the guard against a second
    // unbind.
    this.target = null;

    target.rvNpr = null;
    target.tvOkay = null;
    target.tvCancel = null;
    target.svNpr = null;

    tvOkayView.setOnClickListener(null);
    tvOkayView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
