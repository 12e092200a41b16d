/*
 * Binds AddBookingConsignment to its layout by looking up fifteen view fields as required views
 * and casting them to their declared types. These cover the toolbar, the consignment-note entry,
 * the scanner views and the added-consignment list. Four clickable views (the done and add
 * buttons, the barcode placeholder and the consignment-note image) all forward their clicks to the
 * fragment's single onClick(View), which tells them apart by the view passed in. unbind runs once,
 * nulling every field and detaching the four listeners.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.garlafen.dtdc.riderapp.R;

public class AddBookingConsignment_ViewBinding implements Unbinder {
  private AddBookingConsignment target;

  /**
   * Views with click listeners, held so unbind can detach them. cNoteNumberView is the only one
   * with no matching fragment field.
   */
  private View btDoneView;
  private View btAddCNoteView;
  private View barcodePlaceholderView;
  private View cNoteNumberView;

  @UiThread
  public AddBookingConsignment_ViewBinding(final AddBookingConsignment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etCNoteNumber = Utils.findRequiredViewAsType(source, R.id.et_booking_cnote_number, "field 'etCNoteNumber'", EditText.class);
    // Each click view is looked up once, then both stored as a field and given a listener, so the
    // field and the listener share one View.
    view = Utils.findRequiredView(source, R.id.bt_booking_consignment_done, "field 'btDone' and method 'onClick'");
    target.btDone = Utils.castView(view, R.id.bt_booking_consignment_done, "field 'btDone'", Button.class);
    btDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so the fragment's onClick must branch on its id; all
        // four listeners here go to that same method.
        target.onClick(p0);
      }
    });
    target.ivClickPhoto = Utils.findRequiredViewAsType(source, R.id.iv_click_photo, "field 'ivClickPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_booking_add_cnote, "field 'btAddCNote' and method 'onClick'");
    target.btAddCNote = Utils.castView(view, R.id.bt_booking_add_cnote, "field 'btAddCNote'", Button.class);
    btAddCNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.zxingScanner = Utils.findRequiredViewAsType(source, R.id.zxing_camera_view, "field 'zxingScanner'", DecoratedBarcodeView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.ll_booking_consignment_parent_view, "field 'parentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_barcode_placeholder, "field 'barcodePlaceholderLayout' and method 'onClick'");
    target.barcodePlaceholderLayout = Utils.castView(view, R.id.ll_barcode_placeholder, "field 'barcodePlaceholderLayout'", LinearLayout.class);
    barcodePlaceholderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCNoteParent = Utils.findRequiredViewAsType(source, R.id.ll_cnote_parent, "field 'llCNoteParent'", LinearLayout.class);
    // bookingView is fetched without a type check, since the field is a plain View.
    target.bookingView = Utils.findRequiredView(source, R.id.booking_view, "field 'bookingView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_added_pickup_consignment, "field 'recyclerView'", RecyclerView.class);
    target.totalConsignment = Utils.findRequiredViewAsType(source, R.id.tv_total_consignment, "field 'totalConsignment'", TextView.class);
    target.llCnList = Utils.findRequiredViewAsType(source, R.id.ll_cn_list, "field 'llCnList'", LinearLayout.class);
    target.firebaseCameraView = Utils.findRequiredViewAsType(source, R.id.fl_firebase_camera_view, "field 'firebaseCameraView'", FrameLayout.class);
    target.zxingCameraView = Utils.findRequiredViewAsType(source, R.id.fl_zxing_camera_view, "field 'zxingCameraView'", FrameLayout.class);
    // This image is bound for its click alone. Its description lists only the method, and no
    // fragment field receives it.
    view = Utils.findRequiredView(source, R.id.iv_booking_cnote_number, "method 'onClick'");
    cNoteNumberView = view;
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
    AddBookingConsignment target = this.target;
    // A null target means unbind already ran, so a second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etCNoteNumber = null;
    target.btDone = null;
    target.ivClickPhoto = null;
    target.btAddCNote = null;
    target.zxingScanner = null;
    target.parentLayout = null;
    target.barcodePlaceholderLayout = null;
    target.llCNoteParent = null;
    target.bookingView = null;
    target.recyclerView = null;
    target.totalConsignment = null;
    target.llCnList = null;
    target.firebaseCameraView = null;
    target.zxingCameraView = null;

    // Detaching listeners breaks the link from the views back to the fragment that each anonymous
    // listener holds.
    btDoneView.setOnClickListener(null);
    btDoneView = null;
    btAddCNoteView.setOnClickListener(null);
    btAddCNoteView = null;
    barcodePlaceholderView.setOnClickListener(null);
    barcodePlaceholderView = null;
    cNoteNumberView.setOnClickListener(null);
    cNoteNumberView = null;
  }
}
