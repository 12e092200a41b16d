/*
 * Finds the toolbar, the count text, the list and the finish button in
 * DirectDeliveryListConsignmentFragment's layout and assigns them to the fragment's fields. Clicks
 * on the finish button are forwarded to the fragment's onClick(View). unbind() clears those fields
 * and the listener, and may be called only once.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class DirectDeliveryListConsignmentFragment_ViewBinding implements Unbinder {

    private DirectDeliveryListConsignmentFragment target;

    private View view2131296320;

    @UiThread
    public DirectDeliveryListConsignmentFragment_ViewBinding(final DirectDeliveryListConsignmentFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The found view goes straight into view2131296320, which then serves the cast for
        // btFinish and the listener hookup. It is also what unbind() later detaches.
        view2131296320 = Utils.findRequiredView(source, R.id.bt_complete_adding_consignment, "field 'btFinish' and method 'onClick'");
        target.btFinish = Utils.castView(view2131296320, R.id.bt_complete_adding_consignment, "field 'btFinish'", Button.class);
        view2131296320.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvConsignmentCount = Utils.findRequiredViewAsType(source, R.id.tv_consignment_count, "field 'tvConsignmentCount'", TextView.class);
        target.rvAddedConsignment = Utils.findRequiredViewAsType(source, R.id.rv_added_consigment, "field 'rvAddedConsignment'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DirectDeliveryListConsignmentFragment target = this.target;
        // target doubles as the bound flag: null means unbind() already ran, so a repeat call
        // throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.btFinish = null;
        target.tvConsignmentCount = null;
        target.rvAddedConsignment = null;

        // Clearing the listener releases the anonymous handler, which captures the fragment.
        view2131296320.setOnClickListener(null);
        view2131296320 = null;
    }
}
