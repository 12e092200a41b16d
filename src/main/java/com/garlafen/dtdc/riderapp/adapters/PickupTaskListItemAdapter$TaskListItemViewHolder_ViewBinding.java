/*
 * Connects a TaskListItemViewHolder to its row layout by finding each of nineteen views by id in
 * the row and assigning it to the matching holder field. unbind later sets those same nineteen
 * fields to null and drops the target. The constructor runs once per holder, and unbind may follow
 * once. The more-options icon is not handled here; the holder looks it up itself.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PickupTaskListItemAdapter$TaskListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private PickupTaskListItemAdapter.TaskListItemViewHolder target;

  @UiThread
  public PickupTaskListItemAdapter$TaskListItemViewHolder_ViewBinding(PickupTaskListItemAdapter.TaskListItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and casts it to the given class. A missing id
    // or a view of another class fails here, and the quoted field name appears in the error.
    target.cbTaskList = Utils.findRequiredViewAsType(source, R.id.cb_task_list, "field 'cbTaskList'", AppCompatCheckBox.class);
    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
    target.tvConsignmentWeight = Utils.findRequiredViewAsType(source, R.id.tv_consignment_weight, "field 'tvConsignmentWeight'", TextView.class);
    target.tvClientName = Utils.findRequiredViewAsType(source, R.id.tv_client_name, "field 'tvClientName'", TextView.class);
    target.tvTaskAddress = Utils.findRequiredViewAsType(source, R.id.tv_task_address, "field 'tvTaskAddress'", TextView.class);
    target.tvTaskDate = Utils.findRequiredViewAsType(source, R.id.tv_task_date, "field 'tvTaskDate'", TextView.class);
    target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tvTaskType'", TextView.class);
    target.tvTaskTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_task_time_slot, "field 'tvTaskTimeSlot'", TextView.class);
    target.llPendingTaskListContent = Utils.findRequiredViewAsType(source, R.id.ll_pending_task_list_content, "field 'llPendingTaskListContent'", LinearLayout.class);
    target.rlTaskListParent = Utils.findRequiredViewAsType(source, R.id.rl_task_list_parent, "field 'rlTaskListParent'", RelativeLayout.class);
    target.ivIsSynced = Utils.findRequiredViewAsType(source, R.id.iv_is_synced, "field 'ivIsSynced'", ImageView.class);
    target.tvTaskRetainedTag = Utils.findRequiredViewAsType(source, R.id.tv_task_retained_tag, "field 'tvTaskRetainedTag'", TextView.class);
    target.llNoOfAttempts = Utils.findRequiredViewAsType(source, R.id.ll_no_of_attempts, "field 'llNoOfAttempts'", LinearLayout.class);
    target.tvNoOfAttemptsCount = Utils.findRequiredViewAsType(source, R.id.tv_no_of_attempts_count, "field 'tvNoOfAttemptsCount'", TextView.class);
    // Field and id names differ here: codImage is filled from the iv_cod id.
    target.codImage = Utils.findRequiredViewAsType(source, R.id.iv_cod, "field 'codImage'", ImageView.class);
    target.tvOngoingTask = Utils.findRequiredViewAsType(source, R.id.tv_ongoing_task, "field 'tvOngoingTask'", TextView.class);
    target.llWeight = Utils.findRequiredViewAsType(source, R.id.ll_weight, "field 'llWeight'", LinearLayout.class);
    target.llCustRefNo = Utils.findRequiredViewAsType(source, R.id.ll_cust_ref_no, "field 'llCustRefNo'", LinearLayout.class);
    target.tvCustRefNo = Utils.findRequiredViewAsType(source, R.id.tv_cust_ref_no, "field 'tvCustRefNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the fields below can still be
    // cleared through it.
    PickupTaskListItemAdapter.TaskListItemViewHolder target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field releases the holder's references to the row's views. taskMoreOption
    // is not set by this binding and is left as it is.
    target.cbTaskList = null;
    target.tvTaskTitle = null;
    target.tvConsignmentWeight = null;
    target.tvClientName = null;
    target.tvTaskAddress = null;
    target.tvTaskDate = null;
    target.tvTaskType = null;
    target.tvTaskTimeSlot = null;
    target.llPendingTaskListContent = null;
    target.rlTaskListParent = null;
    target.ivIsSynced = null;
    target.tvTaskRetainedTag = null;
    target.llNoOfAttempts = null;
    target.tvNoOfAttemptsCount = null;
    target.codImage = null;
    target.tvOngoingTask = null;
    target.llWeight = null;
    target.llCustRefNo = null;
    target.tvCustRefNo = null;
  }
}
