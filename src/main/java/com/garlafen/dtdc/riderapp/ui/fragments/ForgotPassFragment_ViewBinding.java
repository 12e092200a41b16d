/*
 * Binds the forgot-password layout to a ForgotPassFragment: the main percent layout, the input
 * holder, the rider-id field, the send button and the toolbar are assigned to its fields, and taps
 * on send call forgotPassSendClicked. Lookups are required, so a missing id or a view of another
 * class makes construction throw. unbind clears every field and the send button's listener, and it
 * may be called once only.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class ForgotPassFragment_ViewBinding implements Unbinder {
  private ForgotPassFragment target;

  /**
   * Kept so unbind can remove the send button's listener independently of target's btSend field.
   */
  private View btSendView;

  @UiThread
  public ForgotPassFragment_ViewBinding(final ForgotPassFragment target, View source) {
    this.target = target;

    View view;
    target.mainRelative = Utils.findRequiredViewAsType(source, R.id.prl_forgot_pass_main_holder, "field 'mainRelative'", PercentRelativeLayout.class);
    target.linearInputHolder = Utils.findRequiredViewAsType(source, R.id.ll_forgot_pass_input_holder, "field 'linearInputHolder'", LinearLayout.class);
    target.etRiderId = Utils.findRequiredViewAsType(source, R.id.et_forgot_pass_rider_id, "field 'etRiderId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_forgot_pass_send, "field 'btSend' and method 'forgotPassSendClicked'");
    target.btSend = Utils.castView(view, R.id.bt_forgot_pass_send, "field 'btSend'", Button.class);
    btSendView = view;
    // Debounced, so a quick double tap on send triggers forgotPassSendClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassSendClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPassFragment target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainRelative = null;
    target.linearInputHolder = null;
    target.etRiderId = null;
    target.btSend = null;
    target.toolbar = null;

    // Removing the listener drops the reference from the button to the fragment.
    btSendView.setOnClickListener(null);
    btSendView = null;
  }
}
