/*
 * Binds and releases the two text views of a completed consignment row holder. The constructor
 * finds each view by id in the row view and assigns it to the holder field, and it fails when a
 * view is missing or is not a TextView. unbind nulls both fields and the stored target. A second
 * call to unbind throws, because the target is already null.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class CompletedPickupConsignmentListItemAdapter$CompletedConsignmentListItemViewHolder_ViewBinding implements Unbinder {
    private CompletedPickupConsignmentListItemAdapter.CompletedConsignmentListItemViewHolder target;

    @UiThread
    public CompletedPickupConsignmentListItemAdapter$CompletedConsignmentListItemViewHolder_ViewBinding(CompletedPickupConsignmentListItemAdapter.CompletedConsignmentListItemViewHolder target, View source) {
        this.target = target;

        // The quoted field description goes into the error message when the lookup fails.
        target.tvConsignmentReferenceNumber = Utils.findRequiredViewAsType(source, R.id.tv_pickup_consignment_reference_number, "field 'tvConsignmentReferenceNumber'", TextView.class);
        target.tvConsigmentServiceType = Utils.findRequiredViewAsType(source, R.id.tv_pickup_consignment_service_type, "field 'tvConsigmentServiceType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompletedPickupConsignmentListItemAdapter.CompletedConsignmentListItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvConsignmentReferenceNumber = null;
        target.tvConsigmentServiceType = null;
    }
}
