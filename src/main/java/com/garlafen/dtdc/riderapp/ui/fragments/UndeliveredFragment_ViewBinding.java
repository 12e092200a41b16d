/*
 * Binds fourteen views from an inflated layout into fields of an UndeliveredFragment and later
 * releases them. The constructor looks up each view by resource id inside the given source view
 * and assigns it straight into the fragment's fields, so those fields are usable as soon as
 * construction returns. unbind clears the stored target and nulls every bound field, and a second
 * unbind throws because the target is already gone.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.garlafen.dtdc.riderapp.R;

public class UndeliveredFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only until unbind; a null value here marks the bindings as cleared.
   */
  private UndeliveredFragment target;

  @UiThread
  public UndeliveredFragment_ViewBinding(UndeliveredFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent from the source or the
    // view has a different type, so the layout must contain every one of these ids.
    target.rvTaskList = Utils.findRequiredViewAsType(source, R.id.rv_task_list_item, "field 'rvTaskList'", RecyclerView.class);
    target.btnTaskList = Utils.findRequiredViewAsType(source, R.id.btn_task_list, "field 'btnTaskList'", Button.class);
    target.btnStartTrip = Utils.findRequiredViewAsType(source, R.id.btn_start_trip, "field 'btnStartTrip'", Button.class);
    target.llTaskListItemHeader = Utils.findRequiredViewAsType(source, R.id.ll_task_list_item_header, "field 'llTaskListItemHeader'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_empty_view, "field 'emptyTextView'", TextView.class);
    // Bound as a plain View, so no type check is made for this field.
    target.vTaskListItemHeaderDivider = Utils.findRequiredView(source, R.id.v_task_list_item_header_divider, "field 'vTaskListItemHeaderDivider'");
    target.taskListParent = Utils.findRequiredViewAsType(source, R.id.task_list_item_parent, "field 'taskListParent'", RelativeLayout.class);
    target.llBulkDeliveryFooter = Utils.findRequiredViewAsType(source, R.id.ll_bulk_delivery_footer, "field 'llBulkDeliveryFooter'", LinearLayout.class);
    target.zxingScanner = Utils.findRequiredViewAsType(source, R.id.zxing_camera_view, "field 'zxingScanner'", DecoratedBarcodeView.class);
    target.firebaseCameraView = Utils.findRequiredViewAsType(source, R.id.fl_firebase_camera_view, "field 'firebaseCameraView'", FrameLayout.class);
    target.zxingCameraView = Utils.findRequiredViewAsType(source, R.id.fl_zxing_camera_view, "field 'zxingCameraView'", FrameLayout.class);
    target.tvTaskListItemHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_header_title, "field 'tvTaskListItemHeaderTitle'", TextView.class);
    target.tvTaskListItemHeaderCounts = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_header_counts, "field 'tvTaskListItemHeaderCounts'", TextView.class);
  }

  /**
   * Subclasses that override this must call it so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for nulling its fields after the stored
    // reference is reset below.
    UndeliveredFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the fragment stop holding the old view hierarchy once its views
    // are discarded.
    target.rvTaskList = null;
    target.btnTaskList = null;
    target.btnStartTrip = null;
    target.llTaskListItemHeader = null;
    target.toolbar = null;
    target.emptyTextView = null;
    target.vTaskListItemHeaderDivider = null;
    target.taskListParent = null;
    target.llBulkDeliveryFooter = null;
    target.zxingScanner = null;
    target.firebaseCameraView = null;
    target.zxingCameraView = null;
    target.tvTaskListItemHeaderTitle = null;
    target.tvTaskListItemHeaderCounts = null;
  }
}
