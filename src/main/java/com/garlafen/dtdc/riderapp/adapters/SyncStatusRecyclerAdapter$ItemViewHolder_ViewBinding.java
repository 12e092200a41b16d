/*
 * Connects each view field of a SyncStatusRecyclerAdapter.ItemViewHolder to its widget in a row
 * layout, and later drops those references. The constructor looks up twelve views by resource id
 * inside the given source view and assigns them to the holder. unbind clears the same twelve
 * fields and may run only once per binding. ButterKnife.bind in the holder's constructor is what
 * builds this object.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class SyncStatusRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; unbind sets it to null so that a second unbind can be detected.
   */
  private SyncStatusRecyclerAdapter.ItemViewHolder target;

  @UiThread
  public SyncStatusRecyclerAdapter$ItemViewHolder_ViewBinding(SyncStatusRecyclerAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view check, which throws if the id is absent from
    // source or the view is not of the named class, and the quoted field name appears in that
    // error. So a row layout missing any of these ids aborts construction, and the holder's
    // constructor catches that failure.
    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
    target.tvTaskAddress = Utils.findRequiredViewAsType(source, R.id.tv_task_address, "field 'tvTaskAddress'", TextView.class);
    target.tvTaskDate = Utils.findRequiredViewAsType(source, R.id.tv_task_date, "field 'tvTaskDate'", TextView.class);
    target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tvTaskType'", TextView.class);
    target.tvTaskTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_task_time_slot, "field 'tvTaskTimeSlot'", TextView.class);
    target.llPendingTaskListContent = Utils.findRequiredViewAsType(source, R.id.ll_pending_task_list_content, "field 'llPendingTaskListContent'", LinearLayout.class);
    target.rlTaskListParent = Utils.findRequiredViewAsType(source, R.id.rl_task_list_parent, "field 'rlTaskListParent'", RelativeLayout.class);
    target.tvTaskRetainedTag = Utils.findRequiredViewAsType(source, R.id.tv_task_retained_tag, "field 'tvTaskRetainedTag'", TextView.class);
    target.llNoOfAttempts = Utils.findRequiredViewAsType(source, R.id.ll_no_of_attempts, "field 'llNoOfAttempts'", LinearLayout.class);
    target.tvNoOfAttemptsCount = Utils.findRequiredViewAsType(source, R.id.tv_no_of_attempts_count, "field 'tvNoOfAttemptsCount'", TextView.class);
    target.codImage = Utils.findRequiredViewAsType(source, R.id.iv_cod, "field 'codImage'", ImageView.class);
    target.taskMoreOption = Utils.findRequiredViewAsType(source, R.id.iv_task_list_more_option, "field 'taskMoreOption'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncStatusRecyclerAdapter.ItemViewHolder target = this.target;
    // The field is cleared before the views are, so a second call finds target already null and
    // throws here instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskTitle = null;
    target.tvTaskAddress = null;
    target.tvTaskDate = null;
    target.tvTaskType = null;
    target.tvTaskTimeSlot = null;
    target.llPendingTaskListContent = null;
    target.rlTaskListParent = null;
    target.tvTaskRetainedTag = null;
    target.llNoOfAttempts = null;
    target.tvNoOfAttemptsCount = null;
    target.codImage = null;
    target.taskMoreOption = null;
  }
}
