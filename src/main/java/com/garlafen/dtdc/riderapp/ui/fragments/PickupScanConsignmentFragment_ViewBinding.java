/*
 * Binds the views of a pickup consignment scanning layout into the fields of a
 * PickupScanConsignmentFragment, and routes clicks from five views to the fragment's single
 * onClick method. The constructor finds each view by resource id in the inflated source view and
 * casts it to the field's type. For each clickable view it also keeps a reference so that unbind
 * can later detach the listener. unbind may run only once: it clears the target, nulls every bound
 * field and removes the five click listeners.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.garlafen.dtdc.riderapp.R;

public class PickupScanConsignmentFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private PickupScanConsignmentFragment target;

  /**
   * These five views carry click listeners and are kept so unbind can detach each listener and
   * then drop the reference.
   */
  private View doneView;

  private View addView;

  private View barcodePlaceholderView;

  private View referenceNumberIconView;

  private View copyIconView;

  /**
   * Each lookup throws an IllegalStateException naming the quoted field or method if the id is
   * absent from source, so a layout missing any of these ids cannot be bound.
   */
  @UiThread
  public PickupScanConsignmentFragment_ViewBinding(PickupScanConsignmentFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etReferenceNumber = Utils.findRequiredViewAsType(source, R.id.et_pickup_scan_consignment_reference_number, "field 'etReferenceNumber'", EditText.class);
    // This button is both a field and a click target, so it is found once as a plain View, cast
    // for the field and then given the listener.
    view = Utils.findRequiredView(source, R.id.pickup_scan_consignment_done, "field 'btDoneScanningConsignment' and method 'onClick'");
    target.btDoneScanningConsignment = Utils.castView(view, R.id.pickup_scan_consignment_done, "field 'btDoneScanningConsignment'", Button.class);
    doneView = view;
    // The debouncing listener drops further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap reaches onClick once; the fragment tells the views
    // apart by the clicked view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pickup_add_consignment, "field 'btAddConsignment' and method 'onClick'");
    target.btAddConsignment = Utils.castView(view, R.id.bt_pickup_add_consignment, "field 'btAddConsignment'", Button.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.zxingScanner = Utils.findRequiredViewAsType(source, R.id.zxing_camera_view, "field 'zxingScanner'", DecoratedBarcodeView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.ll_pickup_scan_consignment_parent_view, "field 'parentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_barcode_placeholder, "field 'barcodePlaceholderLayout' and method 'onClick'");
    target.barcodePlaceholderLayout = Utils.castView(view, R.id.ll_barcode_placeholder, "field 'barcodePlaceholderLayout'", LinearLayout.class);
    barcodePlaceholderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_added_pickup_consignment, "field 'recyclerView'", RecyclerView.class);
    target.tvConsignmentCount = Utils.findRequiredViewAsType(source, R.id.tv_total_consignment, "field 'tvConsignmentCount'", TextView.class);
    target.firebaseCameraView = Utils.findRequiredViewAsType(source, R.id.fl_firebase_camera_view, "field 'firebaseCameraView'", FrameLayout.class);
    target.zxingCameraView = Utils.findRequiredViewAsType(source, R.id.fl_zxing_camera_view, "field 'zxingCameraView'", FrameLayout.class);
    // These two icons only receive clicks and have no field in the fragment, so they are found
    // without a cast.
    view = Utils.findRequiredView(source, R.id.iv_pickup_scan_consignment_reference_number, "method 'onClick'");
    referenceNumberIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_toolbar_consignment_copy, "method 'onClick'");
    copyIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first means a second call to unbind throws
    // instead of clearing twice.
    PickupScanConsignmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the views of a torn-down layout.
    target.toolbar = null;
    target.etReferenceNumber = null;
    target.btDoneScanningConsignment = null;
    target.btAddConsignment = null;
    target.zxingScanner = null;
    target.parentLayout = null;
    target.barcodePlaceholderLayout = null;
    target.recyclerView = null;
    target.tvConsignmentCount = null;
    target.firebaseCameraView = null;
    target.zxingCameraView = null;

    // Each listener is removed before its view reference is dropped, so the views stop holding the
    // anonymous listeners, each of which refers back to the fragment.
    doneView.setOnClickListener(null);
    doneView = null;
    addView.setOnClickListener(null);
    addView = null;
    barcodePlaceholderView.setOnClickListener(null);
    barcodePlaceholderView = null;
    referenceNumberIconView.setOnClickListener(null);
    referenceNumberIconView = null;
    copyIconView.setOnClickListener(null);
    copyIconView = null;
  }
}
