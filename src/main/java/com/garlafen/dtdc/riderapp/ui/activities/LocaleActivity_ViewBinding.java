/*
 * Fills LocaleActivity's view fields from a root view and wires two click handlers: the toolbar
 * back holder calls onClick and the confirm button calls confirmLocale. The one-argument
 * constructor uses the window's decor view as that root. Each required lookup throws if its id is
 * missing or the view has another type, so a layout change that drops one of these ids fails when
 * binding. unbind nulls every field and detaches both listeners, and it may run only once.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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

public class LocaleActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private LocaleActivity target;

  /**
   * The clicked views are kept so unbind can remove the listeners it added.
   */
  private View view2131296629;

  private View view2131296366;

  @UiThread
  public LocaleActivity_ViewBinding(LocaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocaleActivity_ViewBinding(final LocaleActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because this single view serves as both.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'ivToolbarBack' and method 'onClick'");
    target.ivToolbarBack = Utils.castView(view, R.id.iv_toolbar_back, "field 'ivToolbarBack'", LinearLayout.class);
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvToolbarLabel = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarLabel'", TextView.class);
    target.ivToolbarSearch = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_search, "field 'ivToolbarSearch'", SearchView.class);
    target.tvToolbarScanCount = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_scan_count, "field 'tvToolbarScanCount'", TextView.class);
    target.ivToolbarRefresh = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_refresh, "field 'ivToolbarRefresh'", ImageView.class);
    target.ivToolbarSearchByScan = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_search_by_scan, "field 'ivToolbarSearchByScan'", ImageView.class);
    target.llAllIcons = Utils.findRequiredViewAsType(source, R.id.ll_all_icons, "field 'llAllIcons'", LinearLayout.class);
    target.rlToolbarHolder = Utils.findRequiredViewAsType(source, R.id.rl_toolbar_holder, "field 'rlToolbarHolder'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvLocale = Utils.findRequiredViewAsType(source, R.id.rv_locale, "field 'rvLocale'", RecyclerView.class);
    // The confirm button is bound only for its click, so LocaleActivity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_locale_confirm, "method 'confirmLocale'");
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmLocale();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocaleActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToolbarBack = null;
    target.tvToolbarLabel = null;
    target.ivToolbarSearch = null;
    target.tvToolbarScanCount = null;
    target.ivToolbarRefresh = null;
    target.ivToolbarSearchByScan = null;
    target.llAllIcons = null;
    target.rlToolbarHolder = null;
    target.toolbar = null;
    target.rvLocale = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through these handlers.
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
  }
}
