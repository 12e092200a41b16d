/*
 * Generated ButterKnife binder for CompletedTaskAdapter's task row holder: the constructor finds
 * each required child view in the row and stores it in the holder's matching field, and unbind()
 * later sets all of those fields back to null. A binder is bound once and unbound once; a second
 * unbind() call throws because the stored holder reference is already gone.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class CompletedTaskAdapter$CompletedTaskListViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is non-null from construction until unbind(), which treats null
   * here as the sign that the bindings were already cleared.
   */
  private CompletedTaskAdapter.CompletedTaskListViewHolder target;

  @UiThread
  public CompletedTaskAdapter$CompletedTaskListViewHolder_ViewBinding(
      CompletedTaskAdapter.CompletedTaskListViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by ID and casts it to the given class. It fails with an exception
    // naming the quoted field when the view is missing or of another type, so a layout lacking any
    // of these IDs cannot be bound.
    target.cbTaskList = Utils.findRequiredViewAsType(source, R.id.cb_task_list, "field 'cbTaskList'", AppCompatCheckBox.class);
    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
    target.tvTaskAddress = Utils.findRequiredViewAsType(source, R.id.tv_task_address, "field 'tvTaskAddress'", TextView.class);
    target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tvTaskType'", TextView.class);
    target.llPendingTaskListContent = Utils.findRequiredViewAsType(source, R.id.ll_pending_task_list_content, "field 'llPendingTaskListContent'", LinearLayout.class);
    target.rlTaskListParent = Utils.findRequiredViewAsType(source, R.id.rl_task_list_parent, "field 'rlTaskListParent'", RelativeLayout.class);
    target.llNoOfAttempts = Utils.findRequiredViewAsType(source, R.id.ll_no_of_attempts, "field 'llNoOfAttempts'", LinearLayout.class);
    target.tvNoOfAttemptsCount = Utils.findRequiredViewAsType(source, R.id.tv_no_of_attempts_count, "field 'tvNoOfAttemptsCount'", TextView.class);
    target.tvCodAmount = Utils.findRequiredViewAsType(source, R.id.tv_cod_amount, "field 'tvCodAmount'", TextView.class);
    target.llNavigate = Utils.findRequiredViewAsType(source, R.id.ll_navigate, "field 'llNavigate'", LinearLayout.class);
    target.llCall = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.llParentTimeSlot = Utils.findRequiredViewAsType(source, R.id.ll_parent_time_slot, "field 'llParentTimeSlot'", LinearLayout.class);
    target.llTimeSlot = Utils.findRequiredViewAsType(source, R.id.ll_time_slot, "field 'llTimeSlot'", LinearLayout.class);
    target.tvFailureReason = Utils.findRequiredViewAsType(source, R.id.tv_failure_reason, "field 'tvFailureReason'", TextView.class);
    target.llFailureReason = Utils.findRequiredViewAsType(source, R.id.ll_failure_reason, "field 'llFailureReason'", LinearLayout.class);
    target.tvDeliveredType = Utils.findRequiredViewAsType(source, R.id.tv_delivered_type, "field 'tvDeliveredType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletedTaskAdapter.CompletedTaskListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind() call fails the check above.
    this.target = null;

    // Dropping each reference means the holder no longer keeps the row's views reachable.
    target.cbTaskList = null;
    target.tvTaskTitle = null;
    target.tvTaskAddress = null;
    target.tvTaskType = null;
    target.llPendingTaskListContent = null;
    target.rlTaskListParent = null;
    target.llNoOfAttempts = null;
    target.tvNoOfAttemptsCount = null;
    target.tvCodAmount = null;
    target.llNavigate = null;
    target.llCall = null;
    target.llAddress = null;
    target.llParentTimeSlot = null;
    target.llTimeSlot = null;
    target.tvFailureReason = null;
    target.llFailureReason = null;
    target.tvDeliveredType = null;
  }
}
