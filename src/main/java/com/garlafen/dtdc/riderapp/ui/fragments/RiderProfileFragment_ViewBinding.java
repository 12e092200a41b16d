/*
 * Links RiderProfileFragment's @BindView fields to the views of its inflated layout and routes
 * taps on the two buttons to changePassword and updatePhone. The constructor runs when the
 * fragment binds itself in onCreateView. The fragment's onDestroyView calls unbind, which nulls
 * the fields, detaches the listeners and refuses a second call.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class RiderProfileFragment_ViewBinding implements Unbinder {
  private RiderProfileFragment target;

  /**
   * The two button views are held so unbind can clear their listeners.
   */
  private View changePassView;

  private View updatePhoneView;

  @UiThread
  public RiderProfileFragment_ViewBinding(final RiderProfileFragment target, View source) {
    this.target = target;

    View view;
    target.rlChangePassFullLayout = Utils.findRequiredViewAsType(source, R.id.rl_rider_profile_full_layout, "field 'rlChangePassFullLayout'",
        RelativeLayout.class);
    target.tvToolbarLabel = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarLabel'", TextView.class);
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'ivToolbarBack'", LinearLayout.class);
    // Found untyped, cast into the field, saved and given a listener; the description names both
    // the field and the method, so a missing id is reported against both.
    view = Utils.findRequiredView(source, R.id.bt_change_password, "field 'btChangePass' and method 'changePassword'");
    target.btChangePass = Utils.castView(view, R.id.bt_change_password, "field 'btChangePass'", Button.class);
    changePassView = view;
    // Debounced, so a fast double tap calls changePassword only once; it shares one gate with
    // every other debounced listener, including the one on the phone button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_update_phone, "field 'btUpdatePhone' and method 'updatePhone'");
    target.btUpdatePhone = Utils.castView(view, R.id.bt_update_phone, "field 'btUpdatePhone'", Button.class);
    updatePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePhone();
      }
    });
    target.tvWelcomeName = Utils.findRequiredViewAsType(source, R.id.tv_welcome_name, "field 'tvWelcomeName'", TextView.class);
    target.tvHubName = Utils.findRequiredViewAsType(source, R.id.tv_hub_name, "field 'tvHubName'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.tvWorkerId = Utils.findRequiredViewAsType(source, R.id.tv_worker_id, "field 'tvWorkerId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiderProfileFragment target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlChangePassFullLayout = null;
    target.tvToolbarLabel = null;
    target.ivToolbarBack = null;
    target.btChangePass = null;
    target.btUpdatePhone = null;
    target.tvWelcomeName = null;
    target.tvHubName = null;
    target.tvOrgName = null;
    target.tvWorkerId = null;

    // Removing the listeners drops the target reference they captured.
    changePassView.setOnClickListener(null);
    changePassView = null;
    updatePhoneView.setOnClickListener(null);
    updatePhoneView = null;
  }
}
