/*
 * Binds KilometersLandingFragment's toolbar, readings list, header layout and empty-state layout
 * from a layout root. Clicks on the add-today's-reading text are routed to onAddNewReadingClick.
 * unbind clears the four view fields and that listener, and throws if it is called a second time.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class KilometersLandingFragment_ViewBinding implements Unbinder {
  private KilometersLandingFragment target;

  private View view11991;

  @UiThread
  public KilometersLandingFragment_ViewBinding(final KilometersLandingFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvAddKilometersLanding = Utils.findRequiredViewAsType(source, R.id.rv_add_kilometers_landing, "field 'rvAddKilometersLanding'", RecyclerView.class);
    target.llKilometerReadingsHeader = Utils.findRequiredViewAsType(source, R.id.ll_kilometers_readings_header, "field 'llKilometerReadingsHeader'", LinearLayout.class);
    target.llKilometerReadingsEmpty = Utils.findRequiredViewAsType(source, R.id.ll_kilometers_landing_readings_empty, "field 'llKilometerReadingsEmpty'", LinearLayout.class);
    // This view is bound only for its click, so the fragment has no field for it. The binding
    // keeps it in view11991 solely so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_add_todays_km_static_text, "method 'onAddNewReadingClick'");
    view11991 = view;
    // Debounced, so a repeat tap that arrives while an earlier click is still pending is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewReadingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KilometersLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvAddKilometersLanding = null;
    target.llKilometerReadingsHeader = null;
    target.llKilometerReadingsEmpty = null;

    // Detaching the listener releases the anonymous listener, which holds a reference to the
    // fragment.
    view11991.setOnClickListener(null);
    view11991 = null;
  }
}
