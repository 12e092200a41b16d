/*
 * Binds and releases the four view fields of CompletedPickupTaskFragment for ButterKnife. The
 * constructor looks up each field by id in the inflated view, and unbind clears those fields along
 * with its own reference to the fragment.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class CompletedPickupTaskFragment_ViewBinding implements Unbinder {
  private CompletedPickupTaskFragment target;

  @UiThread
  public CompletedPickupTaskFragment_ViewBinding(CompletedPickupTaskFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type. The quoted field
    // name goes into that exception's message.
    target.rvTaskList = Utils.findRequiredViewAsType(source, R.id.rv_completed_task_list_item, "field 'rvTaskList'", RecyclerView.class);
    target.tvCompletedPickupTaskCount = Utils.findRequiredViewAsType(source, R.id.tv_completed_pickup_task_count, "field 'tvCompletedPickupTaskCount'", TextView.class);
    target.tvCompletedPickupConsignmentTitle = Utils.findRequiredViewAsType(source, R.id.tv_completed_pickup_title, "field 'tvCompletedPickupConsignmentTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletedPickupTaskFragment target = this.target;
    // unbind works only once. The target is cleared first, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTaskList = null;
    target.tvCompletedPickupTaskCount = null;
    target.tvCompletedPickupConsignmentTitle = null;
    target.toolbar = null;
  }
}
