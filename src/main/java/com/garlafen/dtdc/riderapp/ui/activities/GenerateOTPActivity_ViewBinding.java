/*
 * GenerateOTPActivity_ViewBinding connects GenerateOTPActivity's phone-entry and OTP-verification
 * layouts to the activity's fields and handlers. Two buttons trigger generateOtp and verifyOtp.
 * The OTP EditText forwards each text change to onTextChanged. The button views and the watcher
 * are kept in fields so unbind can detach exactly what was attached, then null every bound field
 * on the activity.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class GenerateOTPActivity_ViewBinding implements Unbinder {
  private GenerateOTPActivity target;

  private View viewGetOtp;

  private View viewVerifyOtp;

  private View viewOtpCode;

  private TextWatcher viewOtpCodeTextWatcher;

  @UiThread
  public GenerateOTPActivity_ViewBinding(GenerateOTPActivity target) {
    // Uses the decor view as the search root, which needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenerateOTPActivity_ViewBinding(final GenerateOTPActivity target, View source) {
    this.target = target;

    View view;
    target.rlOtpVerifyFullLayout = Utils.findRequiredViewAsType(source, R.id.rl_otp_verify_full_layout, "field 'rlOtpVerifyFullLayout'", RelativeLayout.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.ivOrgLogo = Utils.findRequiredViewAsType(source, R.id.iv_org_logo, "field 'ivOrgLogo'", ImageView.class);
    // This view is both a field and a click source, so it is looked up once and then cast. The
    // description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.bt_get_otp, "field 'btGetOtp' and method 'generateOtp'");
    target.btGetOtp = Utils.castView(view, R.id.bt_get_otp, "field 'btGetOtp'", Button.class);
    viewGetOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // generateOtp takes no arguments. The handler reads its input from etPhoneNumber, which is
        // filled above.
        target.generateOtp();
      }
    });
    target.llPhoneNumberInputHolder = Utils.findRequiredViewAsType(source, R.id.ll_phone_number_input_holder, "field 'llPhoneNumberInputHolder'", LinearLayout.class);
    target.llGetOtpButtonsHolder = Utils.findRequiredViewAsType(source, R.id.ll_get_otp_buttons_holder, "field 'llGetOtpButtonsHolder'", LinearLayout.class);
    target.llOtpScreen = Utils.findRequiredViewAsType(source, R.id.ll_otp_screen, "field 'llOtpScreen'", LinearLayout.class);
    target.llVerifyOtpButtonsHolder = Utils.findRequiredViewAsType(source, R.id.ll_verify_otp_buttons_holder, "field 'llVerifyOtpButtonsHolder'", LinearLayout.class);
    // The id bt_verify_otp is stored in the field btSubmit, so searching for one name will not
    // find the other.
    view = Utils.findRequiredView(source, R.id.bt_verify_otp, "field 'btSubmit' and method 'verifyOtp'");
    target.btSubmit = Utils.castView(view, R.id.bt_verify_otp, "field 'btSubmit'", Button.class);
    viewVerifyOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.verifyOtp();
      }
    });
    // The OTP field is found and cast the same way as the buttons, and is also kept in viewOtpCode
    // so its watcher can be removed later.
    view = Utils.findRequiredView(source, R.id.et_otp_code, "field 'etOtpCode' and method 'onTextChanged'");
    target.etOtpCode = Utils.castView(view, R.id.et_otp_code, "field 'etOtpCode'", EditText.class);
    viewOtpCode = view;
    // Only onTextChanged forwards the event, and it drops every argument, so target.onTextChanged
    // must read etOtpCode itself. The before and after callbacks do nothing.
    viewOtpCodeTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewOtpCodeTextWatcher);
    // These lookups run after the listeners are attached. A missing id here still throws, with the
    // listeners already set on the earlier views.
    target.llPhoneNumberInput = Utils.findRequiredViewAsType(source, R.id.ll_phone_number_input, "field 'llPhoneNumberInput'", LinearLayout.class);
    target.tvResendOtp = Utils.findRequiredViewAsType(source, R.id.tv_resend_otp, "field 'tvResendOtp'", TextView.class);
    target.tvGoHome = Utils.findRequiredViewAsType(source, R.id.tv_go_home, "field 'tvGoHome'", TextView.class);
    target.tilOtpInputHolder = Utils.findRequiredViewAsType(source, R.id.til_otp_input_holder, "field 'tilOtpInputHolder'", TextInputLayout.class);
    target.tvOtpSentMessage = Utils.findRequiredViewAsType(source, R.id.tv_otp_sent_message, "field 'tvOtpSentMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenerateOTPActivity target = this.target;
    // Throws on a second call. The state is detected because this.target is nulled before anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlOtpVerifyFullLayout = null;
    target.etPhoneNumber = null;
    target.ivOrgLogo = null;
    target.btGetOtp = null;
    target.llPhoneNumberInputHolder = null;
    target.llGetOtpButtonsHolder = null;
    target.llOtpScreen = null;
    target.llVerifyOtpButtonsHolder = null;
    target.btSubmit = null;
    target.etOtpCode = null;
    target.llPhoneNumberInput = null;
    target.tvResendOtp = null;
    target.tvGoHome = null;
    target.tilOtpInputHolder = null;
    target.tvOtpSentMessage = null;

    // Listeners are cleared before the view references, since they would otherwise keep capturing
    // target.
    viewGetOtp.setOnClickListener(null);
    viewGetOtp = null;
    viewVerifyOtp.setOnClickListener(null);
    viewVerifyOtp = null;
    ((TextView) viewOtpCode).removeTextChangedListener(viewOtpCodeTextWatcher);
    // removeTextChangedListener needs the same watcher instance that was added, which is why the
    // watcher was stored and is only nulled after removal.
    viewOtpCodeTextWatcher = null;
    viewOtpCode = null;
  }
}
