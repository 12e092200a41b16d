/*
 * Connects an EmptyViewHolder to its row view: the constructor finds the title TextView by id in
 * source and stores it in the holder. unbind then clears that field and the stored target, so each
 * binding can be cleared only once.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PickupTaskListItemAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private PickupTaskListItemAdapter.EmptyViewHolder target;

  @UiThread
  public PickupTaskListItemAdapter$EmptyViewHolder_ViewBinding(PickupTaskListItemAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.tvEmptyRecyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_recycler_view_title, "field 'tvEmptyRecyclerViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupTaskListItemAdapter.EmptyViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmptyRecyclerViewTitle = null;
  }
}
