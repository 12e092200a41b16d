/*
 * Butter Knife view binding for a piece row: the constructor finds the count and details
 * TextViews, the checkbox and the clickable parent layout in the row view and assigns them to the
 * holder's fields, and unbind() sets the same four fields to null. findRequiredViewAsType fails,
 * naming the quoted field, if an id is missing or has another view type.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class TaskPiecesAdapter$TaskPiecesItemViewHolder_ViewBinding implements Unbinder {
  private TaskPiecesAdapter.TaskPiecesItemViewHolder target;

  @UiThread
  public TaskPiecesAdapter$TaskPiecesItemViewHolder_ViewBinding(
      TaskPiecesAdapter.TaskPiecesItemViewHolder target, View source) {
    this.target = target;

    target.tvPieces = Utils.findRequiredViewAsType(source, R.id.tv_pieces_count, "field 'tvPieces'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.cbItem = Utils.findRequiredViewAsType(source, R.id.cb_item, "field 'cbItem'", AppCompatCheckBox.class);
    target.llParentItem = Utils.findRequiredViewAsType(source, R.id.ll_parent_item, "field 'llParentItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskPiecesAdapter.TaskPiecesItemViewHolder target = this.target;
    // Only the first unbind() succeeds: target is cleared before the fields, so a repeat call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPieces = null;
    target.tvDetails = null;
    target.cbItem = null;
    target.llParentItem = null;
  }
}
