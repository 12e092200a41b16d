/*
 * Binds the barcode scan fragment's layout views to its fields by resource id and sends clicks on
 * three of them to the fragment. For the done button, the scan icon and the barcode placeholder,
 * the constructor keeps the raw view and installs a debouncing click listener that calls
 * target.onClick with the clicked view. unbind may be called once; it nulls the fragment's fields
 * and detaches those three listeners.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.garlafen.dtdc.riderapp.R;

public class DeliveryBarcodeScanFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a second unbind sees null and throws.
   */
  private DeliveryBarcodeScanFragment target;

  /**
   * Kept only so unbind can detach the done button's listener; the two fields below do the same
   * for the scan icon and the placeholder.
   */
  private View view2131296420;

  private View view2131296592;

  private View view2131296661;

  @UiThread
  public DeliveryBarcodeScanFragment_ViewBinding(final DeliveryBarcodeScanFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has another type, and the
    // quoted string names the field in that error. A throw partway leaves earlier fields assigned
    // with no binding to unbind.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.zxingScanner = Utils.findRequiredViewAsType(source, R.id.zxing_camera_view, "field 'zxingScanner'", DecoratedBarcodeView.class);
    target.firebaseCameraView = Utils.findRequiredViewAsType(source, R.id.fl_firebase_camera_view, "field 'firebaseCameraView'", FrameLayout.class);
    target.zxingCameraView = Utils.findRequiredViewAsType(source, R.id.fl_zxing_camera_view, "field 'zxingCameraView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.delivery_scan_consignment_done, "field 'btnScanConsignmentDone' and method 'onClick'");
    target.btnScanConsignmentDone = Utils.castView(view, R.id.delivery_scan_consignment_done, "field 'btnScanConsignmentDone'", Button.class);
    view2131296420 = view;
    // All three listeners call the same target.onClick(View), so the fragment has to tell the
    // button, the icon and the placeholder apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delivery_scan_consignment_reference_number, "field 'ivScanConsignment' and method 'onClick'");
    target.ivScanConsignment = Utils.castView(view, R.id.iv_delivery_scan_consignment_reference_number, "field 'ivScanConsignment'", ImageView.class);
    view2131296592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.etConsignmentRefNum = Utils.findRequiredViewAsType(source, R.id.et_delivery_scan_consignment_reference_number, "field 'etConsignmentRefNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_barcode_placeholder, "field 'barcodePlaceholderLayout' and method 'onClick'");
    target.barcodePlaceholderLayout = Utils.castView(view, R.id.ll_barcode_placeholder, "field 'barcodePlaceholderLayout'", LinearLayout.class);
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tilConsignmentRef = Utils.findRequiredViewAsType(source, R.id.til_consignment_ref, "field 'tilConsignmentRef'", TextInputLayout.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.ll_delivery_scan_consignment_parent_view, "field 'parentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryBarcodeScanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment is read into a local before the field is cleared, so the nulling below still
    // reaches it while any later call fails.
    this.target = null;

    target.toolbar = null;
    target.zxingScanner = null;
    target.firebaseCameraView = null;
    target.zxingCameraView = null;
    target.btnScanConsignmentDone = null;
    target.ivScanConsignment = null;
    target.etConsignmentRefNum = null;
    target.barcodePlaceholderLayout = null;
    target.tilConsignmentRef = null;
    target.parentLayout = null;

    // Each listener is an anonymous class holding the fragment, so removing it drops the view's
    // reference back to the fragment; the view field is nulled only after its listener is cleared.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
  }
}
