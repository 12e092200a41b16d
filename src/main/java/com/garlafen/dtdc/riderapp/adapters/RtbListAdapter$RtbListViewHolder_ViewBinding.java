/*
 * Binds and clears the consignment-number TextView of an RtbListAdapter view holder. The
 * constructor sets the field by looking up the view by id in the item view, and unbind later nulls
 * both that field and the stored holder.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public final class RtbListAdapter$RtbListViewHolder_ViewBinding implements Unbinder {
    private RtbListAdapter.RtbListViewHolder target;

    @Override
    public void unbind() {
        RtbListAdapter.RtbListViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvListItemCnNo = null;
    }

    @UiThread
    public RtbListAdapter$RtbListViewHolder_ViewBinding(RtbListAdapter.RtbListViewHolder target, View view) {
        this.target = target;
        target.tvListItemCnNo = Utils.findRequiredViewAsType(view, R.id.list_item_tv_cn_no, "field 'tvListItemCnNo'", TextView.class);
    }
}
