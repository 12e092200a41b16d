/*
 * Connects the ten view fields of CompletedPickupTaskDetailsFragment to views in the inflated
 * details layout, and clears them again on unbind. The constructor looks up each field by id and
 * checks its type. unbind sets every one of those fields back to null so the fragment does not
 * keep its views after they are destroyed.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class CompletedPickupTaskDetailsFragment_ViewBinding implements Unbinder {
    private CompletedPickupTaskDetailsFragment target;

    @UiThread
    public CompletedPickupTaskDetailsFragment_ViewBinding(CompletedPickupTaskDetailsFragment target,
                                                          View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has a different type;
        // the quoted field name is included in the error message.
        target.rvTaskList = Utils.findRequiredViewAsType(source, R.id.rv_completed_consignment_list_item, "field 'rvTaskList'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);


        target.tvTaskClientName = Utils.findRequiredViewAsType(
                source, R.id.tv_pickup_task_detail_consumer_name, "field 'tvTaskClientName'", TextView.class);
        // The icon and text views for the reference number and the address are bound separately,
        // so setUpView can hide the icon and the text independently.
        target.ivTaskReferenceNumber = Utils.findRequiredViewAsType(
                source, R.id.iv_pickup_id, "field 'ivTaskReferenceNumber'", ImageView.class);
        target.tvTaskReferenceNumber = Utils.findRequiredViewAsType(
                source, R.id.tv_pickup_id, "field 'tvTaskReferenceNumber'", TextView.class);
        target.tvTaskType = Utils.findRequiredViewAsType(
                source, R.id.tv_completed_pickup_task_type, "field 'tvTaskType'", TextView.class);
        target.tvTaskTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_time_slot, "field 'tvTaskTimeSlot'",TextView.class);
        target.tvTaskAddress = Utils.findRequiredViewAsType(source, R.id.tv_pickup_address, "field 'tvTaskAddress'",TextView.class);
        target.ivTaskAddress = Utils.findRequiredViewAsType(source, R.id.iv_pickup_address, "field 'ivTaskAddress'",
                ImageView.class);
        target.tvTaskConsignmentCountWeight = Utils.findRequiredViewAsType(source, R.id.tv_pickup_consignmeny_count_weight, "field 'tvTaskConsignmentCountWeight'",TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        CompletedPickupTaskDetailsFragment target = this.target;
        // Nulling target before the fields are cleared means a second unbind throws
        // IllegalStateException instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is cleared here; a field added there must also be
        // cleared here.
        target.rvTaskList = null;
        target.toolbar = null;


        target.tvTaskClientName = null;
        target.ivTaskReferenceNumber = null;
        target.tvTaskReferenceNumber = null;
        target.tvTaskType = null;
        target.tvTaskTimeSlot = null;
        target.tvTaskAddress = null;
        target.ivTaskAddress = null;
        target.tvTaskConsignmentCountWeight = null;

    }
}
