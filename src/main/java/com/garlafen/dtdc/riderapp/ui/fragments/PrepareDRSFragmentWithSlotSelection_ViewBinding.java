/*
 * Binds a PrepareDRSFragmentWithSlotSelection to its layout. The constructor finds each required
 * view under source and stores it in the fragment's fields. It also puts debounced click listeners
 * on the scan, done and refresh views, which call the fragment's no-argument handlers. Those three
 * views are held in this object's own fields so unbind can detach their listeners after nulling
 * the fragment's fields. Construct on the main thread once per inflated view and unbind once; a
 * second unbind throws IllegalStateException.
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

public class PrepareDRSFragmentWithSlotSelection_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private PrepareDRSFragmentWithSlotSelection target;

  /**
   * This and the next two fields are kept here, not read back from the fragment, because unbind
   * nulls the fragment's fields before it removes the listeners.
   */
  private View scanClickView;

  private View lowerDoneClickView;

  private View refreshClickView;

  /**
   * If any id is missing from source, or a view has the wrong class, this throws
   * IllegalStateException with the quoted description, so the fragment's layout must contain every
   * id used here.
   */
  @UiThread
  public PrepareDRSFragmentWithSlotSelection_ViewBinding(final PrepareDRSFragmentWithSlotSelection target,
      View source) {
    this.target = target;

    View view;
    target.rlPrepareDRSFullLayout = Utils.findRequiredViewAsType(source, R.id.rl_prepare_drs_full_layout, "field 'rlPrepareDRSFullLayout'", RelativeLayout.class);
    target.llPrepareDRSHeader = Utils.findRequiredViewAsType(source, R.id.in_prepare_drs_heading, "field 'llPrepareDRSHeader'", LinearLayout.class);
    target.tvPrepareDRSHeaderUpperMarkCount = Utils.findRequiredViewAsType(source, R.id.tv_prepare_drs_header_upper_mark_count, "field 'tvPrepareDRSHeaderUpperMarkCount'", TextView.class);
    target.tvPrepareDRSHeaderUpperTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_prepare_drs_header_upper_total_count, "field 'tvPrepareDRSHeaderUpperTotalCount'", TextView.class);
    target.rvPrepareDRSScreen = Utils.findRequiredViewAsType(source, R.id.rv_prepare_drs_screen, "field 'rvPrepareDRSScreen'", RecyclerView.class);
    target.llPrepareDRSScanDone = Utils.findRequiredViewAsType(source, R.id.ll_prepare_drs_lower_buttons_scan_done, "field 'llPrepareDRSScanDone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_prepare_drs_scan, "field 'llPrepareDrsScan' and method 'onClick'");
    target.llPrepareDrsScan = Utils.castView(view, R.id.ll_prepare_drs_scan, "field 'llPrepareDrsScan'", LinearLayout.class);
    scanClickView = view;
    // The tapped view p0 is not passed on, since the fragment's onClick takes no argument.
    // Debouncing means a second tap in the same frame is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_prepare_drs_lower_done, "field 'llPrepareDrsLowerDone' and method 'onDoneClicked'");
    target.llPrepareDrsLowerDone = Utils.castView(view, R.id.ll_prepare_drs_lower_done, "field 'llPrepareDrsLowerDone'", LinearLayout.class);
    lowerDoneClickView = view;
    // Calls onDoneClicked with no argument. Like the scan listener, it captures target and must be
    // removed in unbind.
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
    // The view is bound to both a field and onRefresh. Its listener also captures target, so it
    // needs the refreshClickView field for removal.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_refresh, "field 'ivToolbarRefresh' and method 'onRefresh'");
    target.ivToolbarRefresh = Utils.castView(view, R.id.iv_toolbar_refresh, "field 'ivToolbarRefresh'", ImageView.class);
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    // The dividers are kept as plain View, so no cast is made and only a missing id can fail here.
    target.vPrepareDrsHeaderDivider = Utils.findRequiredView(source, R.id.v_prepare_drs_header_divider, "field 'vPrepareDrsHeaderDivider'");
    target.vPrepareDrsLowerDivider = Utils.findRequiredView(source, R.id.v_prepare_drs_lower_buttons_divider, "field 'vPrepareDrsLowerDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrepareDRSFragmentWithSlotSelection target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first is what makes a repeated unbind throw at the check above.
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be collected while the fragment
    // object survives.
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

    // Each listener holds target, so clearing them stops the views from keeping the fragment
    // alive. These calls rely on all three fields having been set in the constructor.
    scanClickView.setOnClickListener(null);
    scanClickView = null;
    lowerDoneClickView.setOnClickListener(null);
    lowerDoneClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
  }
}
