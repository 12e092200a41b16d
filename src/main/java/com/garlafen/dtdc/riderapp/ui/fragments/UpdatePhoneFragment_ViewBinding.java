/*
 * Binds the fragment's layout views to its fields and sends user input to its handlers. The
 * constructor finds each required view by id, checks its type and assigns it to the target. It
 * also attaches text watchers to the phone and OTP fields and click listeners to the two buttons.
 * The views that carry listeners are kept here so that unbind can detach those same listeners.
 * unbind must be called only once: it clears the target's fields and listeners, and a second call
 * throws.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class UpdatePhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value means the bindings are already
   * cleared.
   */
  private UpdatePhoneFragment target;

  /**
   * Each watcher is stored beside its view so that unbind removes this exact watcher instance and
   * not some other listener on the field.
   */
  private View etPhoneNumberView;

  private TextWatcher etPhoneNumberTextWatcher;

  private View etOtpCodeView;

  private TextWatcher etOtpCodeTextWatcher;

  private View btRequestOtpView;

  private View btVerifyOtpView;

  @UiThread
  public UpdatePhoneFragment_ViewBinding(UpdatePhoneFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not the given class; the quoted text
    // names the field in that error.
    target.rlUpdatePhoneFullLayout = Utils.findRequiredViewAsType(source, R.id.rl_update_phone_full_layout, "field 'rlUpdatePhoneFullLayout'", RelativeLayout.class);
    target.tvToolbarLabel = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarLabel'", TextView.class);
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'ivToolbarBack'", LinearLayout.class);
    // Fetched as a plain View first because the same view feeds both the field and the listener;
    // the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber' and method 'onTextChangedPhoneNumber'");
    target.etPhoneNumber = Utils.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    etPhoneNumberView = view;
    // Only onTextChanged forwards, and it passes no arguments, so the fragment must read the
    // current text from etPhoneNumber itself.
    etPhoneNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedPhoneNumber();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneNumberTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_otp_code, "field 'etOtpCode' and method 'onTextChangedOtpCode'");
    target.etOtpCode = Utils.castView(view, R.id.et_otp_code, "field 'etOtpCode'", EditText.class);
    etOtpCodeView = view;
    etOtpCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedOtpCode();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etOtpCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.bt_request_otp, "field 'btRequestOtp' and method 'requestOtp'");
    target.btRequestOtp = Utils.castView(view, R.id.bt_request_otp, "field 'btRequestOtp'", Button.class);
    btRequestOtpView = view;
    // The debouncing listener drops a click that arrives while the previous click is still being
    // handled, so a quick double tap calls requestOtp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_verify_otp, "field 'btVerifyOtp' and method 'verifyOtp'");
    target.btVerifyOtp = Utils.castView(view, R.id.bt_verify_otp, "field 'btVerifyOtp'", Button.class);
    btVerifyOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyOtp();
      }
    });
    target.tvWelcomeName = Utils.findRequiredViewAsType(source, R.id.tv_welcome_name, "field 'tvWelcomeName'", TextView.class);
    target.tvHubName = Utils.findRequiredViewAsType(source, R.id.tv_hub_name, "field 'tvHubName'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.tvWorkerId = Utils.findRequiredViewAsType(source, R.id.tv_worker_id, "field 'tvWorkerId'", TextView.class);
    target.tiOtpCode = Utils.findRequiredViewAsType(source, R.id.ti_otp_code, "field 'tiOtpCode'", TextInputLayout.class);
    target.tvResendOtp = Utils.findRequiredViewAsType(source, R.id.tv_resend_otp, "field 'tvResendOtp'", TextView.class);
    target.llResendOtp = Utils.findRequiredViewAsType(source, R.id.ll_resend_otp, "field 'llResendOtp'", LinearLayout.class);
    target.tilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.til_phone_number, "field 'tilPhoneNumber'", TextInputLayout.class);
    target.llProfileData = Utils.findRequiredViewAsType(source, R.id.ll_profile_data, "field 'llProfileData'", LinearLayout.class);
    // Bound as a plain View with no cast, so any widget type at this id is accepted.
    target.divider = Utils.findRequiredView(source, R.id.vv_divider, "field 'divider'");
    target.llOtpSentDetail = Utils.findRequiredViewAsType(source, R.id.ll_otp_sent, "field 'llOtpSentDetail'", LinearLayout.class);
    target.tvEnteredPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_entered_phone_number, "field 'tvEnteredPhoneNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePhoneFragment target = this.target;
    // Fails fast on a second call instead of reaching the listener views, which would be null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the teardown steps, so any later call hits the guard above.
    this.target = null;

    target.rlUpdatePhoneFullLayout = null;
    target.tvToolbarLabel = null;
    target.ivToolbarBack = null;
    target.etPhoneNumber = null;
    target.etOtpCode = null;
    target.btRequestOtp = null;
    target.btVerifyOtp = null;
    target.tvWelcomeName = null;
    target.tvHubName = null;
    target.tvOrgName = null;
    target.tvWorkerId = null;
    target.tiOtpCode = null;
    target.tvResendOtp = null;
    target.llResendOtp = null;
    target.tilPhoneNumber = null;
    target.llProfileData = null;
    target.divider = null;
    target.llOtpSentDetail = null;
    target.tvEnteredPhoneNumber = null;

    ((TextView) etPhoneNumberView).removeTextChangedListener(etPhoneNumberTextWatcher);
    etPhoneNumberTextWatcher = null;
    etPhoneNumberView = null;
    ((TextView) etOtpCodeView).removeTextChangedListener(etOtpCodeTextWatcher);
    etOtpCodeTextWatcher = null;
    etOtpCodeView = null;
    // The anonymous listener captures the fragment, so clearing it stops the button from keeping
    // the fragment reachable.
    btRequestOtpView.setOnClickListener(null);
    btRequestOtpView = null;
    btVerifyOtpView.setOnClickListener(null);
    btVerifyOtpView = null;
  }
}
