/*
 * Connects CompletedPickupConsignmentListFragment's four view fields to views in the inflated
 * layout and later clears them. The constructor fills the fields from the source view, and unbind
 * sets them back to null.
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

public class CompletedPickupConsignmentListFragment_ViewBinding implements Unbinder {
    private CompletedPickupConsignmentListFragment target;

    @UiThread
    public CompletedPickupConsignmentListFragment_ViewBinding(CompletedPickupConsignmentListFragment target,
                                                              View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted field name appears in that error.
        target.rvTaskList = Utils.findRequiredViewAsType(source, R.id.rv_completed_task_list_item, "field 'rvTaskList'", RecyclerView.class);
        target.tvCompletedPickupTaskCount = Utils.findRequiredViewAsType(source, R.id.tv_completed_pickup_task_count, "field 'tvCompletedPickupTaskCount'", TextView.class);
        target.tvCompletedPickupConsignmentTitle = Utils.findRequiredViewAsType(source, R.id.tv_completed_pickup_title, "field 'tvCompletedPickupConsignmentTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompletedPickupConsignmentListFragment target = this.target;
        // Clearing target first means a second unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding its views after onDestroyView.
        target.rvTaskList = null;
        target.tvCompletedPickupTaskCount = null;
        target.tvCompletedPickupConsignmentTitle = null;
        target.toolbar = null;
    }
}
