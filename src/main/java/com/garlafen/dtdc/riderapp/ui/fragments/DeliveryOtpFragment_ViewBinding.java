/*
 * Binds the OTP fragment's toolbar, proceed button, OTP input holder, OTP edit text and resend row
 * to its fields, and wires three callbacks. A debounced tap on proceed calls onClick(View), a
 * debounced tap on the resend row calls the no-argument onClick(), and every text change in the
 * OTP field calls onTextChanged(). unbind, allowed once, nulls the fields and removes each
 * listener.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class DeliveryOtpFragment_ViewBinding implements Unbinder {
  private DeliveryOtpFragment target;

  private View view2131296341;

  /**
   * The watcher instance is stored because removeTextChangedListener only removes the exact object
   * that was added; without this reference unbind could not detach it.
   */
  private TextWatcher view2131296480TextWatcher;

  private View view2131296480;

  private View view2131296774;

  @UiThread
  public DeliveryOtpFragment_ViewBinding(final DeliveryOtpFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.bt_proceed, "field 'btProceed' and method 'onClick'");
    target.btProceed = Utils.castView(view, R.id.bt_proceed, "field 'btProceed'", Button.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tilOtpHolder = Utils.findRequiredViewAsType(source, R.id.til_otp_input_holder, "field 'tilOtpHolder'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_otp_code, "field 'etOtpCdoe' and method 'onTextChanged'");
    target.etOtpCdoe = Utils.castView(view, R.id.et_otp_code, "field 'etOtpCdoe'", EditText.class);
    view2131296480 = view;
    // Only onTextChanged forwards to the fragment, and it passes none of the edit details, so the
    // fragment must read etOtpCdoe itself to see the new text.
    view2131296480TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296480TextWatcher);
    view = Utils.findRequiredView(source, R.id.ll_resend_otp, "field 'llResendOtp' and method 'onClick'");
    target.llResendOtp = Utils.castView(view, R.id.ll_resend_otp, "field 'llResendOtp'", LinearLayout.class);
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the proceed button, this calls the no-argument onClick overload, so the fragment
        // is not told which view was tapped.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryOtpFragment target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btProceed = null;
    target.tilOtpHolder = null;
    target.etOtpCdoe = null;
    target.llResendOtp = null;

    // Listeners are detached as well as fields nulled, since each anonymous listener holds the
    // fragment and the views would otherwise keep it reachable.
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    ((TextView) view2131296480).removeTextChangedListener(view2131296480TextWatcher);
    view2131296480TextWatcher = null;
    view2131296480 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
  }
}
