/*
 * Binds the rider summary layout's views into RiderSummaryFragment: the total task and cash texts,
 * two pie charts with their progress bars, a service-type spinner, and the toolbar and its label.
 * Taps on the back row call onToolbarBackPressed and taps on the show-details row call
 * onShowDetailsClicked, both through debounced listeners whose views are kept here. unbind clears
 * every field and listener and throws if called again.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.garlafen.dtdc.riderapp.R;

public class RiderSummaryFragment_ViewBinding implements Unbinder {
  private RiderSummaryFragment target;

  /**
   * Kept so unbind can clear the back row's listener, and likewise the show-details row below.
   */
  private View ivToolbarBackView;

  private View showCashDetailsView;

  @UiThread
  public RiderSummaryFragment_ViewBinding(final RiderSummaryFragment target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws an IllegalStateException naming the field when the id is missing or
    // the view is not of that class.
    target.tvTotalTask = Utils.findRequiredViewAsType(source, R.id.tv_summary_total_task, "field 'tvTotalTask'", TextView.class);
    // Both chart ids must resolve to PieChart instances, or subclasses of it, for the typed lookup
    // to pass.
    target.chartTask = Utils.findRequiredViewAsType(source, R.id.chart_task, "field 'chartTask'", PieChart.class);
    target.progressChartTask = Utils.findRequiredViewAsType(source, R.id.progress_chart_task, "field 'progressChartTask'", ProgressBar.class);
    target.spinnerServiceTypes = Utils.findRequiredViewAsType(source, R.id.spinner_service_types, "field 'spinnerServiceTypes'", Spinner.class);
    target.progressChartServiceType = Utils.findRequiredViewAsType(source, R.id.progress_chart_task_type, "field 'progressChartServiceType'", ProgressBar.class);
    target.chartServiceTaskType = Utils.findRequiredViewAsType(source, R.id.chart_service_task_type, "field 'chartServiceTaskType'", PieChart.class);
    // The back row is cast to LinearLayout, so that id must be on a LinearLayout in the layout for
    // the cast to succeed.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'ivToolbarBack' and method 'onToolbarBackPressed'");
    target.ivToolbarBack = Utils.castView(view, R.id.iv_toolbar_back, "field 'ivToolbarBack'", LinearLayout.class);
    ivToolbarBackView = view;
    // The listeners call no-argument handlers, so each fragment method is tied to exactly one
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarBackPressed();
      }
    });
    target.tvToolbarLabel = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarLabel'", TextView.class);
    target.tvTotalCashCollected = Utils.findRequiredViewAsType(source, R.id.tv_summary_total_cash, "field 'tvTotalCashCollected'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_show_details, "field 'showCashDetails' and method 'onShowDetailsClicked'");
    target.showCashDetails = Utils.castView(view, R.id.ll_show_details, "field 'showCashDetails'", LinearLayout.class);
    showCashDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowDetailsClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiderSummaryFragment target = this.target;
    // A null target means the binding was already cleared; the field is nulled first so this check
    // catches a repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalTask = null;
    target.chartTask = null;
    target.progressChartTask = null;
    target.spinnerServiceTypes = null;
    target.progressChartServiceType = null;
    target.chartServiceTaskType = null;
    target.ivToolbarBack = null;
    target.tvToolbarLabel = null;
    target.tvTotalCashCollected = null;
    target.showCashDetails = null;
    target.toolbar = null;

    // Clearing the listeners drops the captured fragment reference from both views before the
    // saved views are released.
    ivToolbarBackView.setOnClickListener(null);
    ivToolbarBackView = null;
    showCashDetailsView.setOnClickListener(null);
    showCashDetailsView = null;
  }
}
