/*
 * Connects a ContactLessOtpFragment to its inflated view. The constructor looks up each view by
 * id, stores it in the fragment's fields, and wires the proceed, resend and skip clicks and the
 * OTP text edits to the fragment's handlers. A required view missing from the layout makes the
 * lookup throw, with a message naming the field. The views that carry listeners are kept here
 * together with the text watcher, so unbind can detach exactly what was attached. unbind may run
 * only once: it nulls the fragment's fields and listeners, and a second call throws.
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

public class ContactLessOtpFragment_ViewBinding implements Unbinder {
  private ContactLessOtpFragment target;

  /**
   * Only views that get a listener are kept, so that unbind can clear it; plain fields such as
   * toolbar are not stored.
   */
  private View btProceedView;

  private View etOtpCodeView;

  /**
   * The same instance that was added, because removeTextChangedListener needs it to detach the
   * watcher.
   */
  private TextWatcher etOtpCodeViewTextWatcher;

  private View llResendOtpView;

  private View btnSkipOtpView;

  @UiThread
  public ContactLessOtpFragment_ViewBinding(final ContactLessOtpFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.bt_proceed, "field 'btProceed' and method 'onClick'");
    target.btProceed = Utils.castView(view, R.id.bt_proceed, "field 'btProceed'", Button.class);
    btProceedView = view;
    // Proceed and skip both go to onClick(View), which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tilOtpHolder = Utils.findRequiredViewAsType(source, R.id.til_otp_input_holder, "field 'tilOtpHolder'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_otp_code, "field 'etOtpCode' and method 'onTextChanged'");
    target.etOtpCode = Utils.castView(view, R.id.et_otp_code, "field 'etOtpCode'", EditText.class);
    etOtpCodeView = view;
    // Only onTextChanged forwards to the fragment; the other two callbacks exist because
    // TextWatcher requires them, and they do nothing.
    etOtpCodeViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etOtpCodeViewTextWatcher);
    target.tvOtpSendMessage = Utils.findRequiredViewAsType(source, R.id.tv_otp_send_message, "field 'tvOtpSendMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_resend_otp, "field 'llResendOtp' and method 'onClick'");
    target.llResendOtp = Utils.castView(view, R.id.ll_resend_otp, "field 'llResendOtp'", LinearLayout.class);
    llResendOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Resend calls the no-argument onClick, which is a different handler from the one used by
        // proceed and skip.
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_skip_otp, "field 'btnSkipOtp' and method 'onClick'");
    target.btnSkipOtp = Utils.castView(view, R.id.bt_skip_otp, "field 'btnSkipOtp'", Button.class);
    btnSkipOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactLessOtpFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btProceed = null;
    target.tilOtpHolder = null;
    target.etOtpCode = null;
    target.tvOtpSendMessage = null;
    target.llResendOtp = null;
    target.btnSkipOtp = null;

    btProceedView.setOnClickListener(null);
    btProceedView = null;
    ((TextView) etOtpCodeView).removeTextChangedListener(etOtpCodeViewTextWatcher);
    etOtpCodeViewTextWatcher = null;
    etOtpCodeView = null;
    llResendOtpView.setOnClickListener(null);
    llResendOtpView = null;
    btnSkipOtpView.setOnClickListener(null);
    btnSkipOtpView = null;
  }
}
