/*
 * Connects the fragment's annotated fields and click handler to views found in the inflated
 * layout, and undoes that link on unbind. The constructor resolves each required view by id, casts
 * it to the field's type and assigns it to the fragment; both footer views also get debouncing
 * listeners that forward to the fragment's onClick. The two footer views are kept so unbind can
 * detach their listeners.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PartialDeliveryFragment_ViewBinding implements Unbinder {
  private PartialDeliveryFragment target;

  private View viewSource;

  private View viewSource1;

  @UiThread
  public PartialDeliveryFragment_ViewBinding(final PartialDeliveryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variant throw when the id is missing from the layout, and the
    // descriptive string is used in that error message.
    target.tvRefNumber = Utils.findRequiredViewAsType(source, R.id.tv_consignment_reference_number, "field 'tvRefNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_footer_delivered, "field 'tvFooterDelivered' and method 'onClick'");
    target.tvFooterDelivered = Utils.castView(view, R.id.tv_footer_delivered, "field 'tvFooterDelivered'", TextView.class);
    viewSource = view;
    // The debouncing listener drops a repeated tap that arrives before the previous one has been
    // cleared, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_footer_undelivered, "field 'tvFooterUnDelivered' and method 'onClick'");
    target.tvFooterUnDelivered = Utils.castView(view, R.id.tv_footer_undelivered, "field 'tvFooterUnDelivered'", TextView.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvPieces = Utils.findRequiredViewAsType(source, R.id.rv_pieces, "field 'rvPieces'", RecyclerView.class);
    target.llTaskDetail = Utils.findRequiredViewAsType(source, R.id.ll_task_detail, "field 'llTaskDetail'", LinearLayout.class);
    target.tvPieces = Utils.findRequiredViewAsType(source, R.id.tv_pieces, "field 'tvPieces'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartialDeliveryFragment target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRefNumber = null;
    target.tvFooterDelivered = null;
    target.tvFooterUnDelivered = null;
    target.toolbar = null;
    target.rvPieces = null;
    target.llTaskDetail = null;
    target.tvPieces = null;

    // Listeners are removed and view references dropped, so the detached views no longer reach the
    // fragment through their click handlers.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
  }
}
