/*
 * Binds the summary screen's toolbar, its label and its refresh icon into the activity's fields,
 * and sends debounced clicks on the back icon to onClick. The back icon has no target field, so
 * backButtonView is the only reference unbind can use to detach its listener. unbind also nulls
 * the three fields and throws if it was already called.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class SummaryActivity_ViewBinding implements Unbinder {
  private SummaryActivity target;

  private View backButtonView;

  @UiThread
  public SummaryActivity_ViewBinding(SummaryActivity target) {
    // Searches the activity's window decor view, so all ids must exist somewhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SummaryActivity_ViewBinding(final SummaryActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarLabel = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarLabel'", TextView.class);
    // The refresh icon is only assigned to a field; no listener is attached to it here.
    target.ivToolbarRefresh = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_refresh, "field 'ivToolbarRefresh'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolbarLabel = null;
    target.ivToolbarRefresh = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
