/*
 * Assigns the alert dialog's OK button, message text and icon image from the given root into the
 * dialog's fields, with no listeners. unbind nulls those three fields once and throws on a second
 * call.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class AlertDialog_ViewBinding implements Unbinder {
  private AlertDialog target;

  @UiThread
  public AlertDialog_ViewBinding(AlertDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the stated type; R.id.tvAlertIcon
    // fills imgAlertIcon as an ImageView.
    target.btnAlertOK = Utils.findRequiredViewAsType(source, R.id.btnAlertOk, "field 'btnAlertOK'", Button.class);
    target.tvAlertMessage = Utils.findRequiredViewAsType(source, R.id.tvAlertMessage, "field 'tvAlertMessage'", TextView.class);
    target.imgAlertIcon = Utils.findRequiredViewAsType(source, R.id.tvAlertIcon, "field 'imgAlertIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAlertOK = null;
    target.tvAlertMessage = null;
    target.imgAlertIcon = null;
  }
}
