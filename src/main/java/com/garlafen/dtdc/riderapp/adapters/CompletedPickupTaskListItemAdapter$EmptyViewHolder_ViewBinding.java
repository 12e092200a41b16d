/*
 * Binds the empty-list holder's single title `TextView` by id from its inflated layout, and nulls
 * it again on unbind. Clearing `target` first makes a second unbind throw `IllegalStateException`.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class CompletedPickupTaskListItemAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private CompletedPickupTaskListItemAdapter.EmptyViewHolder target;

  @UiThread
  public CompletedPickupTaskListItemAdapter$EmptyViewHolder_ViewBinding(
      CompletedPickupTaskListItemAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    // The lookup throws, naming `tvEmptyRecyclerViewTitle`, if the layout has no `TextView` with
    // this id.
    target.tvEmptyRecyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_recycler_view_title, "field 'tvEmptyRecyclerViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletedPickupTaskListItemAdapter.EmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmptyRecyclerViewTitle = null;
  }
}
