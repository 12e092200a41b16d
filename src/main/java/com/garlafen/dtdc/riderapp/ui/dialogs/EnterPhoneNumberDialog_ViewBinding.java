/*
 * Binds the phone-number dialog's input field into the dialog and calls enterPhoneNumber on a
 * debounced click of its button. The button has no target field, so unbind uses the view held here
 * to detach its listener. unbind also nulls the field and throws if called again.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class EnterPhoneNumberDialog_ViewBinding implements Unbinder {
  private EnterPhoneNumberDialog target;

  private View enterPhoneButtonView;

  @UiThread
  public EnterPhoneNumberDialog_ViewBinding(EnterPhoneNumberDialog target, View source) {
    this.target = target;

    View view;
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etEnterPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_enter_phone, "method 'enterPhoneNumber'");
    enterPhoneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No argument is passed, so the number is not handed over here; the debouncing listener
        // drops repeat clicks within the same frame, so a double tap calls this once.
        target.enterPhoneNumber();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterPhoneNumberDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;

    enterPhoneButtonView.setOnClickListener(null);
    enterPhoneButtonView = null;
  }
}
