/*
 * Wires a view holder's four view fields to the children of a row view, and later releases them.
 * The constructor finds each child by resource id and casts it to the expected widget type. unbind
 * nulls the same four fields and drops the holder reference, so it can succeed only once per
 * binding.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PickupFailedReasonsAdapter$UndeliveredReasonsViewHolder_ViewBinding implements Unbinder {
  private PickupFailedReasonsAdapter.UndeliveredReasonsViewHolder target;

  @UiThread
  public PickupFailedReasonsAdapter$UndeliveredReasonsViewHolder_ViewBinding(
      PickupFailedReasonsAdapter.UndeliveredReasonsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the row or the view has
    // another type, so a broken layout fails here at bind time rather than at first use.
    target.rbUndeliveredReason = Utils.findRequiredViewAsType(source, R.id.rb_undelivered_reason, "field 'rbUndeliveredReason'", AppCompatRadioButton.class);
    target.llUndeliveredReasonMainLayout = Utils.findRequiredViewAsType(source, R.id.ll_undelivered_reason_main_layout, "field 'llUndeliveredReasonMainLayout'", LinearLayout.class);
    target.edUndeliveredResonOthersInputBox = Utils.findRequiredViewAsType(source, R.id.ed_undelivered_reson_others_input_box, "field 'edUndeliveredResonOthersInputBox'", EditText.class);
    target.rlUndeliveredReasonOuter = Utils.findRequiredViewAsType(source, R.id.rl_undelivered_reason_outer, "field 'rlUndeliveredReasonOuter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupFailedReasonsAdapter.UndeliveredReasonsViewHolder target = this.target;
    // The stored target doubles as the bound flag: a second unbind finds null and throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbUndeliveredReason = null;
    target.llUndeliveredReasonMainLayout = null;
    target.edUndeliveredResonOthersInputBox = null;
    target.rlUndeliveredReasonOuter = null;
  }
}
