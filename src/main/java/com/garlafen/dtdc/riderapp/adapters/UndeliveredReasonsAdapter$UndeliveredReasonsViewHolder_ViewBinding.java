/*
 * Butter Knife view binding for a reason row: the constructor finds the reason radio button, the
 * main and outer layouts and the free-text input box in the row view and stores them on the
 * holder. unbind() sets those four fields back to null. A missing id or a wrong view type makes
 * findRequiredViewAsType throw, naming the field.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class UndeliveredReasonsAdapter$UndeliveredReasonsViewHolder_ViewBinding implements Unbinder {
  private UndeliveredReasonsAdapter.UndeliveredReasonsViewHolder target;

  @UiThread
  public UndeliveredReasonsAdapter$UndeliveredReasonsViewHolder_ViewBinding(
      UndeliveredReasonsAdapter.UndeliveredReasonsViewHolder target, View source) {
    this.target = target;

    target.rbUndeliveredReason = Utils.findRequiredViewAsType(source, R.id.rb_undelivered_reason, "field 'rbUndeliveredReason'", AppCompatRadioButton.class);
    target.llUndeliveredReasonMainLayout = Utils.findRequiredViewAsType(source, R.id.ll_undelivered_reason_main_layout, "field 'llUndeliveredReasonMainLayout'", LinearLayout.class);
    target.edUndeliveredResonOthersInputBox = Utils.findRequiredViewAsType(source, R.id.ed_undelivered_reson_others_input_box, "field 'edUndeliveredResonOthersInputBox'", AppCompatEditText.class);
    target.rlUndeliveredReasonOuter = Utils.findRequiredViewAsType(source, R.id.rl_undelivered_reason_outer, "field 'rlUndeliveredReasonOuter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UndeliveredReasonsAdapter.UndeliveredReasonsViewHolder target = this.target;
    // target is the guard: it is set to null before the fields are cleared, so any second unbind()
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbUndeliveredReason = null;
    target.llUndeliveredReasonMainLayout = null;
    target.edUndeliveredResonOthersInputBox = null;
    target.rlUndeliveredReasonOuter = null;
  }
}
