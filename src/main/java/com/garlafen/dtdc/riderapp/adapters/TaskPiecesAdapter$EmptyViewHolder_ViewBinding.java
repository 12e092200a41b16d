/*
 * Butter Knife view binding for the empty-list holder: the constructor finds the title TextView in
 * the row view and stores it on the holder, and unbind() clears that field again. The constructor
 * must run first, and a second unbind() throws.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class TaskPiecesAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private TaskPiecesAdapter.EmptyViewHolder target;

  @UiThread
  public TaskPiecesAdapter$EmptyViewHolder_ViewBinding(TaskPiecesAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.tvEmptyRecyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_recycler_view_title, "field 'tvEmptyRecyclerViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskPiecesAdapter.EmptyViewHolder target = this.target;
    // Clearing target first makes the binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmptyRecyclerViewTitle = null;
  }
}
