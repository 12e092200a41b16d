/*
 * Looks up the add-consignment screen's views inside a given root view, stores them in the
 * fragment's fields and attaches click handlers, then undoes both in unbind. The constructor must
 * run after the layout is inflated, because every lookup requires its view to be present. Five
 * views get a debounced listener: four forward the tapped view to the fragment's onClick and one
 * calls onDoneClicked. The binding keeps its own references to those five views so that unbind can
 * detach their listeners, since two of them have no field on the fragment. unbind may run once; a
 * second call throws.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class AddConsignmentFragmentNew_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AddConsignmentFragmentNew target;

  /**
   * Views kept here only so unbind can remove their click listeners.
   */
  private View rvAddConsignmentNewScreenView;

  private View rlAddConsignmentNewFullLayoutView;

  private View btAddConsignmentAddView;

  private View llAddConsignmentNewLowerDoneView;

  private View llAddConsignmentNewScanView;

  /**
   * target is final so the anonymous listeners can capture it, which means each clickable view
   * keeps the fragment reachable until unbind clears its listener.
   */
  @UiThread
  public AddConsignmentFragmentNew_ViewBinding(final AddConsignmentFragmentNew target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // The description string names both the field and the method, and is used in the error thrown
    // when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.rv_add_consignment_new_screen, "field 'rvAddConsignmentNewScreen' and method 'onClick'");
    target.rvAddConsignmentNewScreen = Utils.castView(view, R.id.rv_add_consignment_new_screen, "field 'rvAddConsignmentNewScreen'", RecyclerView.class);
    rvAddConsignmentNewScreenView = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous click's
    // reset has run on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_consignment_new_full_layout, "field 'rlAddConsignmentNewFullLayout' and method 'onClick'");
    target.rlAddConsignmentNewFullLayout = Utils.castView(view, R.id.rl_add_consignment_new_full_layout, "field 'rlAddConsignmentNewFullLayout'", RelativeLayout.class);
    rlAddConsignmentNewFullLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etAddConsignmentEnterAwb = Utils.findRequiredViewAsType(source, R.id.et_add_consignment_enter_awb, "field 'etAddConsignmentEnterAwb'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_add_consignment_add, "field 'btAddConsignmentAdd' and method 'onClick'");
    target.btAddConsignmentAdd = Utils.castView(view, R.id.bt_add_consignment_add, "field 'btAddConsignmentAdd'", Button.class);
    btAddConsignmentAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAddConsignmentManualInput = Utils.findRequiredViewAsType(source, R.id.ll_current_version_info, "field 'llAddConsignmentManualInput'", LinearLayout.class);
    // This view and the scan view below are looked up only to attach listeners; the fragment gets
    // no field for either of them.
    view = Utils.findRequiredView(source, R.id.ll_add_consignment_new_lower_done, "method 'onDoneClicked'");
    llAddConsignmentNewLowerDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_consignment_new_scan, "method 'onClick'");
    llAddConsignmentNewScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddConsignmentFragmentNew target = this.target;
    // Fails fast on a second unbind instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvAddConsignmentNewScreen = null;
    target.rlAddConsignmentNewFullLayout = null;
    target.etAddConsignmentEnterAwb = null;
    target.btAddConsignmentAdd = null;
    target.llAddConsignmentManualInput = null;

    // Clearing each listener drops the view's reference to the fragment held by the anonymous
    // listener.
    rvAddConsignmentNewScreenView.setOnClickListener(null);
    rvAddConsignmentNewScreenView = null;
    rlAddConsignmentNewFullLayoutView.setOnClickListener(null);
    rlAddConsignmentNewFullLayoutView = null;
    btAddConsignmentAddView.setOnClickListener(null);
    btAddConsignmentAddView = null;
    llAddConsignmentNewLowerDoneView.setOnClickListener(null);
    llAddConsignmentNewLowerDoneView = null;
    llAddConsignmentNewScanView.setOnClickListener(null);
    llAddConsignmentNewScanView = null;
  }
}
