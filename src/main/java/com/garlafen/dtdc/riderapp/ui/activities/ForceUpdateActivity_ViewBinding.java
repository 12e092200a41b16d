/*
 * ForceUpdateActivity_ViewBinding uses ButterKnife to wire ForceUpdateActivity's layout. It fills
 * three TextView fields on the activity and routes clicks from two buttons and a refresh image to
 * the single target.onClick. It keeps the clicked views so unbind can later detach their listeners
 * and clear every reference.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class ForceUpdateActivity_ViewBinding implements Unbinder {
  private ForceUpdateActivity target;

  private View viewForceUpdatePrimary;

  private View viewForceUpdateSecondary;

  private View viewForceUpdateRefresh;

  /**
   * Searches the activity's whole decor view, so the activity must already have called
   * setContentView.
   */
  @UiThread
  public ForceUpdateActivity_ViewBinding(ForceUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForceUpdateActivity_ViewBinding(final ForceUpdateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the given type. The
    // quoted string only names the field in that error.
    target.tvForceUpdateMessage = Utils.findRequiredViewAsType(source, R.id.tv_force_update_error_message, "field 'tvForceUpdateMessage'", TextView.class);
    target.tvLatestAvailableVersion = Utils.findRequiredViewAsType(source, R.id.tv_latest_available_version, "field 'tvLatestAvailableVersion'", TextView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_force_update_primary, "method 'onClick'");
    viewForceUpdatePrimary = view;
    // DebouncingOnClickListener drops clicks that arrive right after one has been handled, which
    // guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // All three views call the same target.onClick, so that method must tell them apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.bt_force_update_secondary, "method 'onClick'");
    viewForceUpdateSecondary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_force_update_refresh, "method 'onClick'");
    viewForceUpdateRefresh = view;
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
    ForceUpdateActivity target = this.target;
    // A second unbind is rejected here. this.target is cleared before any other work, so the check
    // relies on that order.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvForceUpdateMessage = null;
    target.tvLatestAvailableVersion = null;
    target.tvCurrentVersion = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // activity reachable.
    viewForceUpdatePrimary.setOnClickListener(null);
    viewForceUpdatePrimary = null;
    viewForceUpdateSecondary.setOnClickListener(null);
    viewForceUpdateSecondary = null;
    viewForceUpdateRefresh.setOnClickListener(null);
    viewForceUpdateRefresh = null;
  }
}
