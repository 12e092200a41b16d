/*
 * Looks up seven views of the summary fragment, a service type spinner, a progress bar, a pie
 * chart and four text views, by resource id and assigns them to the fragment's fields, then nulls
 * those fields in unbind. No listeners are installed, so any reaction to spinner selection must be
 * wired by the fragment itself.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.garlafen.dtdc.riderapp.R;

public class DeliverySummaryFragment_ViewBinding implements Unbinder {
  private DeliverySummaryFragment target;

  @UiThread
  public DeliverySummaryFragment_ViewBinding(DeliverySummaryFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view has another type; the quoted
    // string names the field in that error.
    target.spinnerServiceTypes = Utils.findRequiredViewAsType(source, R.id.spinner_service_types, "field 'spinnerServiceTypes'", Spinner.class);
    target.progressChartServiceType = Utils.findRequiredViewAsType(source, R.id.progress_chart_task_type, "field 'progressChartServiceType'", ProgressBar.class);
    target.chartServiceTaskType = Utils.findRequiredViewAsType(source, R.id.chart_service_task_type, "field 'chartServiceTaskType'", PieChart.class);
    target.tvTotalCashCollected = Utils.findRequiredViewAsType(source, R.id.tv_summary_total_cash, "field 'tvTotalCashCollected'", TextView.class);
    target.tvPendingTasks = Utils.findRequiredViewAsType(source, R.id.tv_pending_task, "field 'tvPendingTasks'", TextView.class);
    target.tvUndeliveredTasks = Utils.findRequiredViewAsType(source, R.id.tv_undelivered_task, "field 'tvUndeliveredTasks'", TextView.class);
    target.tvDeliveredTasks = Utils.findRequiredViewAsType(source, R.id.tv_delivered_task, "field 'tvDeliveredTasks'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverySummaryFragment target = this.target;
    // Clearing target first means a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerServiceTypes = null;
    target.progressChartServiceType = null;
    target.chartServiceTaskType = null;
    target.tvTotalCashCollected = null;
    target.tvPendingTasks = null;
    target.tvUndeliveredTasks = null;
    target.tvDeliveredTasks = null;
  }
}
