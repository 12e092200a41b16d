/*
 * Assigns the attendance rule dialog's message text and OK button into its fields and clears them
 * in unbind, which throws if called twice.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public final class AttendanceRuleDialog_ViewBinding implements Unbinder {
  private AttendanceRuleDialog target;

  @UiThread
  public AttendanceRuleDialog_ViewBinding(AttendanceRuleDialog target, View source) {
    this.target = target;

    target.alertMessage = Utils.findRequiredViewAsType(source, R.id.attendance_alert_msg, "field 'alertMessage'", TextView.class);
    target.alertOkButton = Utils.findRequiredViewAsType(source, R.id.attendance_alert_ok, "field 'alertOkButton'", Button.class);
  }

  @Override
  public void unbind() {
    AttendanceRuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertMessage = null;
    target.alertOkButton = null;
  }
}
