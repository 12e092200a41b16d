/*
 * Generated ButterKnife binder for the empty-list placeholder holder: it stores the placeholder's
 * title view in the holder, and unbind() clears it, throwing if called twice.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class CompletedTaskAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private CompletedTaskAdapter.EmptyViewHolder target;

  @UiThread
  public CompletedTaskAdapter$EmptyViewHolder_ViewBinding(CompletedTaskAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout has no view with this ID or that view
    // is not a TextView.
    target.tvEmptyRecyclerViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_recycler_view_title, "field 'tvEmptyRecyclerViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletedTaskAdapter.EmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmptyRecyclerViewTitle = null;
  }
}
