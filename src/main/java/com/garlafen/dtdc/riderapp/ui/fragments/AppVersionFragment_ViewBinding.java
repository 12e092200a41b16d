/*
 * Finds nine views of the app-version screen in the given root view and stores each in a field of
 * the fragment, with no click listeners; unbind clears those fields again. Every lookup is
 * required, so a layout missing any of these ids makes the constructor throw, and a second unbind
 * throws because target is already null.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class AppVersionFragment_ViewBinding implements Unbinder {
  private AppVersionFragment target;

  @UiThread
  public AppVersionFragment_ViewBinding(AppVersionFragment target, View source) {
    this.target = target;

    target.tvCurrentVersionNumber = Utils.findRequiredViewAsType(source, R.id.tv_current_version_number, "field 'tvCurrentVersionNumber'", TextView.class);
    target.llCurrentVersionInfo = Utils.findRequiredViewAsType(source, R.id.ll_current_version_info, "field 'llCurrentVersionInfo'", LinearLayout.class);
    target.rvAppVersions = Utils.findRequiredViewAsType(source, R.id.rv_app_versions, "field 'rvAppVersions'", RecyclerView.class);
    target.rlAppVersionsFullLayout = Utils.findRequiredViewAsType(source, R.id.rl_app_versions_full_layout, "field 'rlAppVersionsFullLayout'", RelativeLayout.class);
    // The toolbar back control is bound as a LinearLayout, so the layout's view with this id must
    // be a LinearLayout or the cast fails.
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'ivToolbarBack'", LinearLayout.class);
    target.tvToolbarLabel = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarLabel'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.rl_emptyView, "field 'emptyView'", RelativeLayout.class);
    target.tvNoDataAvailable = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNoDataAvailable'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppVersionFragment target = this.target;
    // target doubles as the bound flag: null means the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentVersionNumber = null;
    target.llCurrentVersionInfo = null;
    target.rvAppVersions = null;
    target.rlAppVersionsFullLayout = null;
    target.ivToolbarBack = null;
    target.tvToolbarLabel = null;
    target.emptyView = null;
    target.tvNoDataAvailable = null;
    target.toolbar = null;
  }
}
