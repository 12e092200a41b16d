/*
 * Binds the empty-list holder's title TextView to the view with id tv_empty_recycler_view_title
 * and clears it again on unbind(). The constructor fills the field from the source view, and
 * unbind() may run only once for each binding.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class TaskListItemAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private TaskListItemAdapter.EmptyViewHolder target;

  @UiThread
  public TaskListItemAdapter$EmptyViewHolder_ViewBinding(TaskListItemAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    target.tvEmptyRecyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_recycler_view_title, "field 'tvEmptyRecyclerViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListItemAdapter.EmptyViewHolder target = this.target;
    // A second unbind() finds target already null and throws here, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmptyRecyclerViewTitle = null;
  }
}
