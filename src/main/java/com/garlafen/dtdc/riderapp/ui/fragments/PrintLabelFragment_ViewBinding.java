/*
 * Assigns PrintLabelFragment's toolbar, buttons, reference-number input, scanner toggle and camera
 * views from its inflated layout. No listeners are attached here, so unbind has only fields to
 * clear. Unlike the other bindings, the class is final and its unbind carries no @CallSuper
 * requirement.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.otaliastudios.cameraview.CameraView;
import com.garlafen.dtdc.riderapp.R;

public final class PrintLabelFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the binding was already released.
   */
  private PrintLabelFragment target;

  @UiThread
  public PrintLabelFragment_ViewBinding(PrintLabelFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The back control must be a LinearLayout in the layout; a view of any other type makes the
    // cast throw IllegalStateException.
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'ivToolbarBack'", LinearLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarTitle'", TextView.class);
    target.btPrintLabelDone = Utils.findRequiredViewAsType(source, R.id.bt_print_label_done, "field 'btPrintLabelDone'", Button.class);
    target.btScanAndPrintLabel = Utils.findRequiredViewAsType(source, R.id.bt_scan_and_print_label, "field 'btScanAndPrintLabel'", Button.class);
    target.etPrintLabelRefNo = Utils.findRequiredViewAsType(source, R.id.et_print_label_ref_no, "field 'etPrintLabelRefNo'", TextInputEditText.class);
    target.ivToggleScanner = Utils.findRequiredViewAsType(source, R.id.iv_toggle_scanner, "field 'ivToggleScanner'", ImageView.class);
    target.barcodePlaceholder = Utils.findRequiredViewAsType(source, R.id.ll_barcode_placeholder, "field 'barcodePlaceholder'", LinearLayout.class);
    // Both camera containers and both scanner views are required, so the layout must include each
    // of them; a missing one aborts construction.
    target.firebaseCameraView = Utils.findRequiredViewAsType(source, R.id.fl_firebase_camera_view, "field 'firebaseCameraView'", FrameLayout.class);
    target.zxingCameraView = Utils.findRequiredViewAsType(source, R.id.fl_zxing_camera_view, "field 'zxingCameraView'", FrameLayout.class);
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.firebase_camera_view, "field 'barcodeView'", CameraView.class);
    target.zxingScanner = Utils.findRequiredViewAsType(source, R.id.zxing_camera_view, "field 'zxingScanner'", DecoratedBarcodeView.class);
  }

  @Override
  public void unbind() {
    PrintLabelFragment target = this.target;
    // Throws if the binding was already released; otherwise every bound field is cleared, so the
    // fragment holds no views after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivToolbarBack = null;
    target.tvToolbarTitle = null;
    target.btPrintLabelDone = null;
    target.btScanAndPrintLabel = null;
    target.etPrintLabelRefNo = null;
    target.ivToggleScanner = null;
    target.barcodePlaceholder = null;
    target.firebaseCameraView = null;
    target.zxingCameraView = null;
    target.barcodeView = null;
    target.zxingScanner = null;
  }
}
