/*
 * Fills LoginActivity's view fields from a root view, which is the window's decor view when only
 * the activity is given. It wires three callbacks: the login button calls onLogin, the
 * forgot-password text calls loadForgotPassFrag, and any edit of the password field calls
 * onTextChanged. Each required lookup throws if its id is absent or the view has an unexpected
 * type. unbind reverses this work: it nulls every field, clears both click listeners and removes
 * the text watcher, and it may be called only once.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  private View view2131296336;

  private View view2131296474;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher view2131296474TextWatcher;

  private View view2131297189;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onLogin'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_login_pass, "field 'etPass' and method 'onTextChanged'");
    target.etPass = Utils.castView(view, R.id.et_login_pass, "field 'etPass'", EditText.class);
    view2131296474 = view;
    // Only onTextChanged forwards, with no arguments; the before and after callbacks are empty.
    // The view is cast to TextView for the listener calls, which works because EditText extends
    // it. Typing three characters one at a time makes three calls; a single paste makes one.
    view2131296474TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296474TextWatcher);
    target.tilLoginPass = Utils.findRequiredViewAsType(source, R.id.til_login_pass, "field 'tilLoginPass'", TextInputLayout.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etUsername'", EditText.class);
    target.linearUsernameHolder = Utils.findRequiredViewAsType(source, R.id.ll_login_username_holder, "field 'linearUsernameHolder'", LinearLayout.class);
    target.linearPasswordHolder = Utils.findRequiredViewAsType(source, R.id.ll_login_pass_holder, "field 'linearPasswordHolder'", LinearLayout.class);
    target.mainRelative = Utils.findRequiredViewAsType(source, R.id.ll_login_main_holder, "field 'mainRelative'", LinearLayout.class);
    target.linearLoginLabelHolder = Utils.findRequiredViewAsType(source, R.id.ll_login_label_holder, "field 'linearLoginLabelHolder'", LinearLayout.class);
    // The forgot-password text is both stored and clickable; its click goes to loadForgotPassFrag.
    view = Utils.findRequiredView(source, R.id.tv_forgot_pass, "field 'tvForgotPass' and method 'loadForgotPassFrag'");
    target.tvForgotPass = Utils.castView(view, R.id.tv_forgot_pass, "field 'tvForgotPass'", TextView.class);
    view2131297189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadForgotPassFrag();
      }
    });
    // The remaining fields are plain lookups with no listeners, so unbind only has to null them.
    target.tvDevSettings = Utils.findRequiredViewAsType(source, R.id.tv_dev_settings, "field 'tvDevSettings'", TextView.class);
    target.frameContainer = Utils.findRequiredViewAsType(source, R.id.frame_fragments_container, "field 'frameContainer'", FrameLayout.class);
    target.linearLayoutInputHolder = Utils.findRequiredViewAsType(source, R.id.ll_login_input_holder, "field 'linearLayoutInputHolder'", LinearLayout.class);
    target.linearLayoutButtonsHolder = Utils.findRequiredViewAsType(source, R.id.ll_login_buttons_holder, "field 'linearLayoutButtonsHolder'", LinearLayout.class);
    target.ivOrgLogo = Utils.findRequiredViewAsType(source, R.id.iv_org_logo, "field 'ivOrgLogo'", ImageView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_login_org_name, "field 'tvOrgName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Throws when the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btLogin = null;
    target.etPass = null;
    target.tilLoginPass = null;
    target.etUsername = null;
    target.linearUsernameHolder = null;
    target.linearPasswordHolder = null;
    target.mainRelative = null;
    target.linearLoginLabelHolder = null;
    target.tvForgotPass = null;
    target.tvDevSettings = null;
    target.frameContainer = null;
    target.linearLayoutInputHolder = null;
    target.linearLayoutButtonsHolder = null;
    target.ivOrgLogo = null;
    target.tvOrgName = null;

    // Each listener is detached before its view reference is dropped, so the views stop pointing
    // back at the activity.
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    ((TextView) view2131296474).removeTextChangedListener(view2131296474TextWatcher);
    // The watcher was removed just above with the same instance it was added with, so its
    // reference can now be released.
    view2131296474TextWatcher = null;
    view2131296474 = null;
    view2131297189.setOnClickListener(null);
    view2131297189 = null;
  }
}
