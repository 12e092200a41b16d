/*
 * Binds a ChangePasswordFragment to its layout by assigning twelve view fields from source and
 * sending debounced clicks on the change-password button to target.changePassword(). Each lookup
 * is required, so a missing id or a view of the wrong class throws while binding. unbind() may run
 * only once: it drops the target, nulls every field it set and removes the button's listener.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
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

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Holds the button so its listener can still be removed in unbind() after the fragment's own
   * btChangePass field has been nulled.
   */
  private View view2131296318;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.rlChangePassFullLayout = Utils.findRequiredViewAsType(source, R.id.rl_change_pass_full_layout, "field 'rlChangePassFullLayout'", RelativeLayout.class);
    target.tvToolbarLabel = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarLabel'", TextView.class);
    // ivToolbarBack is bound as a LinearLayout, so the layout's iv_toolbar_back view must be a
    // LinearLayout or binding throws.
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'ivToolbarBack'", LinearLayout.class);
    target.etChangePassword = Utils.findRequiredViewAsType(source, R.id.et_change_password, "field 'etChangePassword'", TextInputEditText.class);
    target.etRetypePassword = Utils.findRequiredViewAsType(source, R.id.et_retype_password, "field 'etRetypePassword'", EditText.class);
    // One lookup serves both the field and the click handler; castView then checks that this same
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.bt_change_pass, "field 'btChangePass' and method 'changePassword'");
    target.btChangePass = Utils.castView(view, R.id.bt_change_pass, "field 'btChangePass'", Button.class);
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, since changePassword() takes no arguments.
        target.changePassword();
      }
    });
    target.tvWelcomeName = Utils.findRequiredViewAsType(source, R.id.tv_welcome_name, "field 'tvWelcomeName'", TextView.class);
    target.tvHubName = Utils.findRequiredViewAsType(source, R.id.tv_hub_name, "field 'tvHubName'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.tvWorkerId = Utils.findRequiredViewAsType(source, R.id.tv_worker_id, "field 'tvWorkerId'", TextView.class);
    target.tilRetypePass = Utils.findRequiredViewAsType(source, R.id.til_retype_pass, "field 'tilRetypePass'", TextInputLayout.class);
    target.tilTypePass = Utils.findRequiredViewAsType(source, R.id.til_type_pass, "field 'tilTypePass'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A repeated unbind() throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlChangePassFullLayout = null;
    target.tvToolbarLabel = null;
    target.ivToolbarBack = null;
    target.etChangePassword = null;
    target.etRetypePassword = null;
    target.btChangePass = null;
    target.tvWelcomeName = null;
    target.tvHubName = null;
    target.tvOrgName = null;
    target.tvWorkerId = null;
    target.tilRetypePass = null;
    target.tilTypePass = null;

    // Detaching the listener stops the button from calling changePassword() after the bindings are
    // cleared.
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
  }
}
