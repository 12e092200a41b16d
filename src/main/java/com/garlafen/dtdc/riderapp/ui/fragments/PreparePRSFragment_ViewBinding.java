/*
 * Binds PreparePRSFragment's view fields to views in its inflated layout and sends clicks on the
 * accept control and the toolbar refresh icon to onAcceptClicked and onRefresh. Every view is
 * required, so construction fails at the first id the layout lacks. A single unbind call clears
 * the fields and detaches both listeners, which leaves the fragment unbound.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PreparePRSFragment_ViewBinding implements Unbinder {
  private PreparePRSFragment target;

  /**
   * Only the accept control and the refresh icon get listeners, so only they are kept for
   * detaching in unbind.
   */
  private View llPreparePrsAcceptView;
  private View ivToolbarRefreshView;

  @UiThread
  public PreparePRSFragment_ViewBinding(final PreparePRSFragment target, View source) {
    this.target = target;

    View view;
    target.rlPreparePRSFullLayout = Utils.findRequiredViewAsType(source, R.id.rl_prepare_prs_full_layout, "field 'rlPreparePRSFullLayout'", RelativeLayout.class);
    target.llPreparePRSHeader = Utils.findRequiredViewAsType(source, R.id.in_prepare_prs_heading, "field 'llPreparePRSHeader'", LinearLayout.class);
    // The header count fields use the same ids as the DRS binding, so this layout must also define
    // TextViews with those ids.
    target.tvPrepareDRSHeaderUpperMarkCount = Utils.findRequiredViewAsType(source, R.id.tv_prepare_drs_header_upper_mark_count, "field 'tvPrepareDRSHeaderUpperMarkCount'", TextView.class);
    target.tvPrepareDRSHeaderUpperTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_prepare_drs_header_upper_total_count, "field 'tvPrepareDRSHeaderUpperTotalCount'", TextView.class);
    target.rvPreparePRSScreen = Utils.findRequiredViewAsType(source, R.id.rv_prepare_prs_screen, "field 'rvPreparePRSScreen'", RecyclerView.class);
    // The view is fetched untyped because that one reference is stored, cast for the fragment's
    // field and given the click listener.
    view = Utils.findRequiredView(source, R.id.ll_prepare_prs_accept, "field 'llPreparePrsLowerAccept' and method 'onAcceptClicked'");
    target.llPreparePrsLowerAccept = Utils.castView(view, R.id.ll_prepare_prs_accept, "field 'llPreparePrsLowerAccept'", LinearLayout.class);
    llPreparePrsAcceptView = view;
    // Debounced: a click that arrives before the listener has been re-enabled on the main thread
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClicked();
      }
    });
    target.tvPreparePRSLastSync = Utils.findRequiredViewAsType(source, R.id.tv_prepare_prs_last_sync, "field 'tvPreparePRSLastSync'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.rl_emptyView, "field 'emptyView'", RelativeLayout.class);
    target.tvNoDataAvailable = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNoDataAvailable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_refresh, "field 'ivToolbarRefresh' and method 'onRefresh'");
    target.ivToolbarRefresh = Utils.castView(view, R.id.iv_toolbar_refresh, "field 'ivToolbarRefresh'", ImageView.class);
    ivToolbarRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    target.vPreparePrsHeaderDivider = Utils.findRequiredView(source, R.id.v_prepare_prs_header_divider, "field 'vPreparePrsHeaderDivider'");
    target.vPreparePrsLowerDivider = Utils.findRequiredView(source, R.id.v_prepare_prs_lower_buttons_divider, "field 'vPreparePrsLowerDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PreparePRSFragment target = this.target;
    // Throws on a second call; the target is cleared first so that this check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlPreparePRSFullLayout = null;
    target.llPreparePRSHeader = null;
    target.tvPrepareDRSHeaderUpperMarkCount = null;
    target.tvPrepareDRSHeaderUpperTotalCount = null;
    target.rvPreparePRSScreen = null;
    target.llPreparePrsLowerAccept = null;
    target.tvPreparePRSLastSync = null;
    target.toolbar = null;
    target.emptyView = null;
    target.tvNoDataAvailable = null;
    target.ivToolbarRefresh = null;
    target.vPreparePrsHeaderDivider = null;
    target.vPreparePrsLowerDivider = null;

    // Listeners are detached through the stored views because the fragment's own fields were
    // nulled just above.
    llPreparePrsAcceptView.setOnClickListener(null);
    llPreparePrsAcceptView = null;
    ivToolbarRefreshView.setOnClickListener(null);
    ivToolbarRefreshView = null;
  }
}
