/*
 * Fills MainLandingActivity's view fields from a root view: the decor view when only the activity
 * is passed, otherwise the given view. It wires four click handlers. The shift-action button calls
 * onClick, the toolbar refresh icon calls onRefresh, the pending-transactions text calls
 * onUpdateTransactions and the drawer header holder calls openProfileScreen. Every lookup is
 * required and type-checked, so a missing id or a wrong view class throws during construction.
 * unbind nulls the 21 fields it set and detaches the four listeners, and it may run only once.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class MainLandingActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; checking it first is what makes a second unbind throw.
   */
  private MainLandingActivity target;

  /**
   * These four views are kept only so unbind can clear the click listeners set on them.
   */
  private View view2131296328;

  private View view2131296630;

  private View view2131297234;

  private View view2131296697;

  @UiThread
  public MainLandingActivity_ViewBinding(MainLandingActivity target) {
    // With no explicit root, lookups search the whole window, so the ids may sit anywhere in the
    // activity's view tree, including the drawer.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainLandingActivity_ViewBinding(final MainLandingActivity target, View source) {
    this.target = target;

    View view;
    // The duty toggle button is bound as a field only; this class gives it no click listener.
    target.btLandingToggleDutyStatus = Utils.findRequiredViewAsType(source, R.id.bt_landing_toggle_duty_status, "field 'btLandingToggleDutyStatus'", Button.class);
    // The same view fills the field and receives the click that calls onClick, hence the combined
    // description.
    view = Utils.findRequiredView(source, R.id.bt_drawer_shift_action, "field 'btDrawerShiftAction' and method 'onClick'");
    target.btDrawerShiftAction = Utils.castView(view, R.id.bt_drawer_shift_action, "field 'btDrawerShiftAction'", Button.class);
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nv_main_landing, "field 'navigationView'", NavigationView.class);
    target.llMainLandingOffline = Utils.findRequiredViewAsType(source, R.id.ll_main_landing_offline, "field 'llMainLandingOffline'", LinearLayout.class);
    target.rlMainLandingRecyclerContainer = Utils.findRequiredViewAsType(source, R.id.rl_main_landing, "field 'rlMainLandingRecyclerContainer'", RelativeLayout.class);
    // The refresh icon is stored and also wired to onRefresh.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_refresh, "field 'ivToolbarRefresh' and method 'onRefresh'");
    target.ivToolbarRefresh = Utils.castView(view, R.id.iv_toolbar_refresh, "field 'ivToolbarRefresh'", ImageView.class);
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    // The toolbar back holder is bound here only as a field, with no click handler attached by
    // this class.
    target.toolBarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'toolBarBack'", LinearLayout.class);
    target.tvDrawerHeaderRiderEmpId = Utils.findRequiredViewAsType(source, R.id.tv_drawer_header_rider_emp_id, "field 'tvDrawerHeaderRiderEmpId'", TextView.class);
    target.tvDrawerHeaderRiderName = Utils.findRequiredViewAsType(source, R.id.tv_drawer_header_rider_name, "field 'tvDrawerHeaderRiderName'", TextView.class);
    target.tvDrawerHeaderRiderHubName = Utils.findRequiredViewAsType(source, R.id.tv_drawer_header_rider_hub_name, "field 'tvDrawerHeaderRiderHubName'", TextView.class);
    target.tvDrawerHeaderAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_drawer_header_app_version, "field 'tvDrawerHeaderAppVersion'", TextView.class);
    target.tvDrawerHeaderAppCode = Utils.findRequiredViewAsType(source, R.id.tv_drawer_header_app_code, "field 'tvDrawerHeaderAppCode'", TextView.class);
    target.rvMainLanding = Utils.findRequiredViewAsType(source, R.id.rv_landing, "field 'rvMainLanding'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.goOnDutyMessage = Utils.findRequiredViewAsType(source, R.id.tv_main_landing, "field 'goOnDutyMessage'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_main_landing, "field 'drawerLayout'", DrawerLayout.class);
    target.lvDrawer = Utils.findRequiredViewAsType(source, R.id.lv_main_landing_drawer, "field 'lvDrawer'", ListView.class);
    target.llMainLandingHolder = Utils.findRequiredViewAsType(source, R.id.ll_main_landing_holder, "field 'llMainLandingHolder'", RelativeLayout.class);
    // The pending-transactions text is both a field and a click target calling
    // onUpdateTransactions.
    view = Utils.findRequiredView(source, R.id.tv_pending_transactions, "field 'tvPendingTransactions' and method 'onUpdateTransactions'");
    target.tvPendingTransactions = Utils.castView(view, R.id.tv_pending_transactions, "field 'tvPendingTransactions'", TextView.class);
    view2131297234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateTransactions();
      }
    });
    target.frameFragContainer = Utils.findRequiredViewAsType(source, R.id.frame_fragments_container, "field 'frameFragContainer'", FrameLayout.class);
    target.ivDrawerOrgLogo = Utils.findRequiredViewAsType(source, R.id.iv_drawer_org_logo, "field 'ivDrawerOrgLogo'", ImageView.class);
    // The drawer header holder is bound only for its click, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_drawer_header_holder, "method 'openProfileScreen'");
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openProfileScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainLandingActivity target = this.target;
    // Stops a second unbind with an exception rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field order matches the constructor; any field added there needs a matching line here to be
    // released.
    target.btLandingToggleDutyStatus = null;
    target.btDrawerShiftAction = null;
    target.navigationView = null;
    target.llMainLandingOffline = null;
    target.rlMainLandingRecyclerContainer = null;
    target.ivToolbarRefresh = null;
    target.toolBarBack = null;
    target.tvDrawerHeaderRiderEmpId = null;
    target.tvDrawerHeaderRiderName = null;
    target.tvDrawerHeaderRiderHubName = null;
    target.tvDrawerHeaderAppVersion = null;
    target.tvDrawerHeaderAppCode = null;
    target.rvMainLanding = null;
    target.toolbar = null;
    target.goOnDutyMessage = null;
    target.drawerLayout = null;
    target.lvDrawer = null;
    target.llMainLandingHolder = null;
    target.tvPendingTransactions = null;
    target.frameFragContainer = null;
    target.ivDrawerOrgLogo = null;

    // Each listener is cleared before the stored view is dropped, so the views no longer reference
    // the activity through these handlers.
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131297234.setOnClickListener(null);
    view2131297234 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
  }
}
