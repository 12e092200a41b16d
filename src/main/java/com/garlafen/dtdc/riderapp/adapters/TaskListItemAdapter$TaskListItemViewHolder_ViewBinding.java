/*
 * Looks up the twenty views of one task list row in the source view, stores each into the matching
 * field of the row holder, and sets them all back to null in unbind(). The constructor must run
 * with an inflated row that contains every one of these ids. unbind() drops the holder reference
 * before clearing the fields, so a repeat call throws instead of clearing twice.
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

public class TaskListItemAdapter$TaskListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value afterwards marks this binding as already cleared.
   */
  private TaskListItemAdapter.TaskListItemViewHolder target;

  @UiThread
  public TaskListItemAdapter$TaskListItemViewHolder_ViewBinding(TaskListItemAdapter.TaskListItemViewHolder target,
          View source) {
    this.target = target;

    // ButterKnife's lookup throws an exception naming the field when the id is missing from the
    // row layout or the view has a different type, so one absent id makes the whole row fail to
    // bind.
    target.cbTaskList = Utils.findRequiredViewAsType(source, R.id.cb_task_list, "field 'cbTaskList'", AppCompatCheckBox.class);
    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
    target.tvTaskAddress = Utils.findRequiredViewAsType(source, R.id.tv_task_address, "field 'tvTaskAddress'", TextView.class);
    target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tvTaskType'", TextView.class);
    target.llPendingTaskListContent = Utils.findRequiredViewAsType(source, R.id.ll_pending_task_list_content, "field 'llPendingTaskListContent'", LinearLayout.class);
    target.rlTaskListParent = Utils.findRequiredViewAsType(source, R.id.rl_task_list_parent, "field 'rlTaskListParent'", RelativeLayout.class);
    // Field names and ids differ here: codAmount reads tv_cod_amount, and attemptCount reads
    // tv_no_of_attempts_count.
    target.codAmount = Utils.findRequiredViewAsType(source, R.id.tv_cod_amount, "field 'codAmount'", TextView.class);
    target.attemptCount = Utils.findRequiredViewAsType(source, R.id.tv_no_of_attempts_count, "field 'attemptCount'", TextView.class);
    target.llTimeSlot = Utils.findRequiredViewAsType(source, R.id.ll_time_slot, "field 'llTimeSlot'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.llCodAmount = Utils.findRequiredViewAsType(source, R.id.ll_cod_amount, "field 'llCodAmount'", LinearLayout.class);
    target.llCall = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    target.tvTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_time_slot, "field 'tvTimeSlot'", TextView.class);
    // ivTimeSlot takes the img_time_slot id and is typed as an ImageView, not a TextView.
    target.ivTimeSlot = Utils.findRequiredViewAsType(source, R.id.img_time_slot, "field 'ivTimeSlot'", ImageView.class);
    target.llRescheduled = Utils.findRequiredViewAsType(source, R.id.ll_rescheduled, "field 'llRescheduled'", LinearLayout.class);
    target.tvRescheduled = Utils.findRequiredViewAsType(source, R.id.tv_rescheduled, "field 'tvRescheduled'", TextView.class);
    target.llNavigate = Utils.findRequiredViewAsType(source, R.id.ll_navigate, "field 'llNavigate'", LinearLayout.class);
    target.tvConsignmentNotes = Utils.findRequiredViewAsType(source, R.id.tv_consignment_notes, "field 'tvConsignmentNotes'", TextView.class);
    target.llConsignmentNotes = Utils.findRequiredViewAsType(source, R.id.ll_consignment_notes, "field 'llConsignmentNotes'", LinearLayout.class);
    target.llParentTimeSlot = Utils.findRequiredViewAsType(source, R.id.ll_parent_time_slot, "field 'llParentTimeSlot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListItemAdapter.TaskListItemViewHolder target = this.target;
    // The first unbind() set the reference to null, so reaching this line again means the bindings
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder drop its view references; code that reads these fields
    // after this point gets null.
    target.cbTaskList = null;
    target.tvTaskTitle = null;
    target.tvTaskAddress = null;
    target.tvTaskType = null;
    target.llPendingTaskListContent = null;
    target.rlTaskListParent = null;
    target.codAmount = null;
    target.attemptCount = null;
    target.llTimeSlot = null;
    target.llAddress = null;
    target.llCodAmount = null;
    target.llCall = null;
    target.tvTimeSlot = null;
    target.ivTimeSlot = null;
    target.llRescheduled = null;
    target.tvRescheduled = null;
    target.llNavigate = null;
    target.tvConsignmentNotes = null;
    target.llConsignmentNotes = null;
    target.llParentTimeSlot = null;
  }
}
