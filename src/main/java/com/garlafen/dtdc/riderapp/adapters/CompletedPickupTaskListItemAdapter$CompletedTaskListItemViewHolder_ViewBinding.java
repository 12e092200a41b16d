/*
 * Fills the thirteen view fields of a completed-task row holder with views looked up by id inside
 * the row's inflated view, and clears them again on unbind. Both methods work on the same holder,
 * kept in `target`. After the first unbind, `target` is null, so the bindings cannot be cleared
 * twice.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class CompletedPickupTaskListItemAdapter$CompletedTaskListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled here; null once unbind has run, which is what marks the
   * bindings as cleared.
   */
  private CompletedPickupTaskListItemAdapter.CompletedTaskListItemViewHolder target;

  /**
   * Each lookup searches `source` for the id and casts the view to the given class. ButterKnife's
   * `Utils` throws when the id is missing or the type does not match, and the quoted field
   * description names the holder field in that error.
   */
  @UiThread
  public CompletedPickupTaskListItemAdapter$CompletedTaskListItemViewHolder_ViewBinding(
      CompletedPickupTaskListItemAdapter.CompletedTaskListItemViewHolder target, View source) {
    this.target = target;

    target.tvTaskClientName = Utils.findRequiredViewAsType(source, R.id.tv_item_client_name, "field 'tvTaskClientName'", TextView.class);
    target.tvTaskReferenceNumber = Utils.findRequiredViewAsType(source, R.id.tv_pickup_id, "field 'tvTaskReferenceNumber'", TextView.class);
    target.ivTaskReferenceNumber = Utils.findRequiredViewAsType(source, R.id.iv_pickup_id, "field 'ivTaskReferenceNumber'", ImageView.class);
    target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_completed_pickup_task_type, "field 'tvTaskType'", TextView.class);
    target.tvTaskTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_time_slot, "field 'tvTaskTimeSlot'", TextView.class);
    target.taskTimeSlotparent = Utils.findRequiredViewAsType(source, R.id.ll_time_slot, "field 'taskTimeSlotparent'", LinearLayout.class);
    target.tvTaskConsignmentCount = Utils.findRequiredViewAsType(source, R.id.tv_conginment_count, "field 'tvTaskConsignmentCount'", TextView.class);
    target.taskConsignmentCountParent = Utils.findRequiredViewAsType(source, R.id.ll_consignent_count, "field 'taskConsignmentCountParent'", LinearLayout.class);
    target.tvTaskAddress = Utils.findRequiredViewAsType(source, R.id.tv_pickup_address, "field 'tvTaskAddress'", TextView.class);
    target.tvSuccessFailed = Utils.findRequiredViewAsType(source, R.id.tv_success_failed, "field 'tvSuccessFailed'", TextView.class);
    target.ivTaskAddress = Utils.findRequiredViewAsType(source, R.id.iv_pickup_address, "field 'ivTaskAddress'", ImageView.class);
    target.ivSuccessFailed = Utils.findRequiredViewAsType(source, R.id.iv_success_failed, "field 'ivSuccessFailed'", ImageView.class);
    target.itemParent = Utils.findRequiredViewAsType(source, R.id.ll_item_parent, "field 'itemParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletedPickupTaskListItemAdapter.CompletedTaskListItemViewHolder target = this.target;
    // A second call finds `target` already null and fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer points at
    // the holder even while clearing is in progress.
    this.target = null;

    // Nulling each field means the holder no longer keeps the row's views alive through these
    // references.
    target.tvTaskClientName = null;
    target.tvTaskReferenceNumber = null;
    target.ivTaskReferenceNumber = null;
    target.tvTaskType = null;
    target.tvTaskTimeSlot = null;
    target.taskTimeSlotparent = null;
    target.tvTaskConsignmentCount = null;
    target.taskConsignmentCountParent = null;
    target.tvTaskAddress = null;
    target.tvSuccessFailed = null;
    target.ivTaskAddress = null;
    target.ivSuccessFailed = null;
    target.itemParent = null;
  }
}
