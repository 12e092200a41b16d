/*
 * Connects an OutstationDRSFragment to the views of its layout. The constructor looks up every
 * required view by id into the fragment's fields and attaches debouncing click listeners to the
 * scan, lower-done and header views, all forwarding to the fragment's onClick(View). unbind()
 * clears the fields and listeners and can be called only once, so the fragment's view fields are
 * valid only between these two calls.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class OutstationDRSFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value means the bindings were already
   * cleared.
   */
  private OutstationDRSFragment target;

  /**
   * Views with listeners are kept here so unbind() can detach them independently of the fragment's
   * fields.
   */
  private View llOutstationDrsScanClickView;

  private View llOutstationDrsLowerDoneClickView;

  private View llOutstationDrsHeaderClickView;

  @UiThread
  public OutstationDRSFragment_ViewBinding(final OutstationDRSFragment target, View source) {
    this.target = target;

    // A missing id or a mismatched view type makes Butter Knife throw IllegalStateException with
    // the quoted field description, so the layout and the fields must stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlCheckBox = Utils.findRequiredViewAsType(source, R.id.rl_check_box, "field 'rlCheckBox'", RelativeLayout.class);
    target.rvOutstationDrsScreen = Utils.findRequiredViewAsType(source, R.id.rv_outstation_drs_screen, "field 'rvOutstationDrsScreen'", RecyclerView.class);
    // emptyView and tvNoDataAvailable map to ids whose names differ from the fields (rl_emptyView,
    // tv_nodata).
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.rl_emptyView, "field 'emptyView'", RelativeLayout.class);
    target.tvNoDataAvailable = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNoDataAvailable'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_outstation_drs_scan, "field 'llOutstationDrsScan' and method 'onClick'");
    target.llOutstationDrsScan = Utils.castView(view, R.id.ll_outstation_drs_scan, "field 'llOutstationDrsScan'", LinearLayout.class);
    llOutstationDrsScanClickView = view;
    // Each anonymous listener captures the final target, so the view keeps the fragment reachable
    // until unbind() removes it; all three sources share onClick, which must branch on the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_outstation_drs_lower_done, "field 'llOutstationDrsLowerDone' and method 'onClick'");
    target.llOutstationDrsLowerDone = Utils.castView(view, R.id.ll_outstation_drs_lower_done, "field 'llOutstationDrsLowerDone'", LinearLayout.class);
    llOutstationDrsLowerDoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.rlPrepareDrsFullLayout = Utils.findRequiredViewAsType(source, R.id.rl_prepare_drs_full_layout, "field 'rlPrepareDrsFullLayout'", RelativeLayout.class);
    target.tvSelectAllCount = Utils.findRequiredViewAsType(source, R.id.tv_select_all_count, "field 'tvSelectAllCount'", TextView.class);
    // The view at in_outstation_drs_heading must be a LinearLayout, or castView throws
    // IllegalStateException.
    view = Utils.findRequiredView(source, R.id.in_outstation_drs_heading, "field 'llOutstationDrsHeader' and method 'onClick'");
    target.llOutstationDrsHeader = Utils.castView(view, R.id.in_outstation_drs_heading, "field 'llOutstationDrsHeader'", LinearLayout.class);
    llOutstationDrsHeaderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutstationDRSFragment target = this.target;
    // Guards against a double unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlCheckBox = null;
    target.rvOutstationDrsScreen = null;
    target.emptyView = null;
    target.tvNoDataAvailable = null;
    target.llOutstationDrsScan = null;
    target.llOutstationDrsLowerDone = null;
    target.rlPrepareDrsFullLayout = null;
    target.tvSelectAllCount = null;
    target.llOutstationDrsHeader = null;
    target.cbSelectAll = null;

    // Listeners are removed after the fields are nulled, which breaks the view-to-fragment
    // reference held by each captured listener.
    llOutstationDrsScanClickView.setOnClickListener(null);
    llOutstationDrsScanClickView = null;
    llOutstationDrsLowerDoneClickView.setOnClickListener(null);
    llOutstationDrsLowerDoneClickView = null;
    llOutstationDrsHeaderClickView.setOnClickListener(null);
    llOutstationDrsHeaderClickView = null;
  }
}
