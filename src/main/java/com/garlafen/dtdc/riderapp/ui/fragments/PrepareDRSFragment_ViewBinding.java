/*
 * Binds PrepareDRSFragment's view fields to views found by id in its inflated layout, and sends
 * clicks on the scan control, the done control and the toolbar refresh icon to the fragment's
 * onClick, onDoneClicked and onRefresh. Construction runs on the UI thread and needs the layout to
 * exist already, because every lookup is required. unbind reverses the setup: it clears the
 * fragment's fields and detaches the three listeners, and it may be called only once per binding.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PrepareDRSFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; a second unbind detects that null and throws.
   */
  private PrepareDRSFragment target;

  /**
   * The clickable views are kept here as well as on the fragment, because unbind nulls the
   * fragment's fields first and still needs these references to detach the listeners.
   */
  private View llPrepareDrsScanView;
  private View llPrepareDrsLowerDoneView;
  private View ivToolbarRefreshView;

  @UiThread
  public PrepareDRSFragment_ViewBinding(final PrepareDRSFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is absent or the
    // view has another type; such a failure aborts construction with the earlier fields already
    // assigned.
    target.rlPrepareDRSFullLayout = Utils.findRequiredViewAsType(source, R.id.rl_prepare_drs_full_layout, "field 'rlPrepareDRSFullLayout'", RelativeLayout.class);
    target.llPrepareDRSHeader = Utils.findRequiredViewAsType(source, R.id.in_prepare_drs_heading, "field 'llPrepareDRSHeader'", LinearLayout.class);
    target.tvPrepareDRSHeaderUpperMarkCount = Utils.findRequiredViewAsType(source, R.id.tv_prepare_drs_header_upper_mark_count, "field 'tvPrepareDRSHeaderUpperMarkCount'", TextView.class);
    target.tvPrepareDRSHeaderUpperTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_prepare_drs_header_upper_total_count, "field 'tvPrepareDRSHeaderUpperTotalCount'", TextView.class);
    target.rvPrepareDRSScreen = Utils.findRequiredViewAsType(source, R.id.rv_prepare_drs_screen, "field 'rvPrepareDRSScreen'", RecyclerView.class);
    target.llPrepareDRSScanDone = Utils.findRequiredViewAsType(source, R.id.ll_prepare_drs_lower_buttons_scan_done, "field 'llPrepareDRSScanDone'", LinearLayout.class);
    // The view is looked up untyped first because the same reference is also stored for unbind and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.ll_prepare_drs_scan, "field 'llPrepareDrsScan' and method 'onClick'");
    target.llPrepareDrsScan = Utils.castView(view, R.id.ll_prepare_drs_scan, "field 'llPrepareDrsScan'", LinearLayout.class);
    llPrepareDrsScanView = view;
    // The debouncing listener passes one click and ignores further clicks until its re-enable has
    // run on the main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_prepare_drs_lower_done, "field 'llPrepareDrsLowerDone' and method 'onDoneClicked'");
    target.llPrepareDrsLowerDone = Utils.castView(view, R.id.ll_prepare_drs_lower_done, "field 'llPrepareDrsLowerDone'", LinearLayout.class);
    llPrepareDrsLowerDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
    target.tvPrepareDRSLastSync = Utils.findRequiredViewAsType(source, R.id.tv_prepare_drs_last_sync, "field 'tvPrepareDRSLastSync'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.rl_emptyView, "field 'emptyView'", RelativeLayout.class);
    target.tvNoDataAvailable = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNoDataAvailable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_refresh, "field 'ivToolbarRefresh' and method 'onRefresh'");
    target.ivToolbarRefresh = Utils.castView(view, R.id.iv_toolbar_refresh, "field 'ivToolbarRefresh'", ImageView.class);
    ivToolbarRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    // Dividers are bound as plain View, so no type cast can fail; only a missing id throws.
    target.vPrepareDrsHeaderDivider = Utils.findRequiredView(source, R.id.v_prepare_drs_header_divider, "field 'vPrepareDrsHeaderDivider'");
    target.vPrepareDrsLowerDivider = Utils.findRequiredView(source, R.id.v_prepare_drs_lower_buttons_divider, "field 'vPrepareDrsLowerDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrepareDRSFragment target = this.target;
    // this.target is cleared before the fields so that a repeated call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPrepareDRSFullLayout = null;
    target.llPrepareDRSHeader = null;
    target.tvPrepareDRSHeaderUpperMarkCount = null;
    target.tvPrepareDRSHeaderUpperTotalCount = null;
    target.rvPrepareDRSScreen = null;
    target.llPrepareDRSScanDone = null;
    target.llPrepareDrsScan = null;
    target.llPrepareDrsLowerDone = null;
    target.tvPrepareDRSLastSync = null;
    target.toolbar = null;
    target.emptyView = null;
    target.tvNoDataAvailable = null;
    target.ivToolbarRefresh = null;
    target.vPrepareDrsHeaderDivider = null;
    target.vPrepareDrsLowerDivider = null;

    // Removing the listeners drops the anonymous objects that capture the fragment, so these views
    // no longer keep it reachable.
    llPrepareDrsScanView.setOnClickListener(null);
    llPrepareDrsScanView = null;
    llPrepareDrsLowerDoneView.setOnClickListener(null);
    llPrepareDrsLowerDoneView = null;
    ivToolbarRefreshView.setOnClickListener(null);
    ivToolbarRefreshView = null;
  }
}
