/*
 * Binds the title text view of the empty-state holder for the completed consignment list. It finds
 * the view by id and fails if the view is missing or is not a TextView. unbind clears the field
 * and the target, and calling it twice throws IllegalStateException because the target is then
 * null.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class CompletedPickupConsignmentListItemAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
    private CompletedPickupConsignmentListItemAdapter.EmptyViewHolder target;

    @UiThread
    public CompletedPickupConsignmentListItemAdapter$EmptyViewHolder_ViewBinding(CompletedPickupConsignmentListItemAdapter.EmptyViewHolder target, View source) {
        this.target = target;

        target.tvEmptyRecyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_recycler_view_title, "field 'tvEmptyRecyclerViewTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompletedPickupConsignmentListItemAdapter.EmptyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEmptyRecyclerViewTitle = null;
    }
}
