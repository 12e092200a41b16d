/*
 * Binds a PickupTaskListItemFragment to its layout. The constructor looks up sixteen required
 * views under source and stores them in the fragment's fields, and unbind clears those fields
 * again. No click listeners are attached here, so this object keeps no views of its own and unbind
 * only has to null the fragment's fields.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.garlafen.dtdc.riderapp.R;

public class PickupTaskListItemFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private PickupTaskListItemFragment target;

  /**
   * Must run on the main thread. Each lookup throws IllegalStateException naming the field if its
   * id is missing from source or holds a different view class, so construction fails as a whole on
   * the first mismatch.
   */
  @UiThread
  public PickupTaskListItemFragment_ViewBinding(PickupTaskListItemFragment target, View source) {
    this.target = target;

    target.rvTaskList = Utils.findRequiredViewAsType(source, R.id.rv_task_list_item, "field 'rvTaskList'", RecyclerView.class);
    target.tvTaskListItemHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_header_title, "field 'tvTaskListItemHeaderTitle'", TextView.class);
    target.tvTaskListItemFooterCancel = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_footer_cancel, "field 'tvTaskListItemFooterCancel'", TextView.class);
    target.llTaskListItemFooterCancel = Utils.findRequiredViewAsType(source, R.id.ll_task_list_item_footer_cancel, "field 'llTaskListItemFooterCancel'", LinearLayout.class);
    target.tvTaskListItemFooterDone = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_footer_done, "field 'tvTaskListItemFooterDone'", TextView.class);
    target.llTaskListItemFooterDone = Utils.findRequiredViewAsType(source, R.id.ll_task_list_item_footer_done, "field 'llTaskListItemFooterDone'", LinearLayout.class);
    target.llTaskListItemFooterMain = Utils.findRequiredViewAsType(source, R.id.ll_task_list_item_footer_main, "field 'llTaskListItemFooterMain'", LinearLayout.class);
    target.ivToolbarSort = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_sort, "field 'ivToolbarSort'", ImageView.class);
    target.tvTaskListItemHeaderCounts = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_header_counts, "field 'tvTaskListItemHeaderCounts'", TextView.class);
    target.llTaskListItemHeader = Utils.findRequiredViewAsType(source, R.id.ll_task_list_item_header, "field 'llTaskListItemHeader'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.taskListParent = Utils.findRequiredViewAsType(source, R.id.task_list_item_parent, "field 'taskListParent'", RelativeLayout.class);
    // The scanner is typed as the zxing-android-embedded DecoratedBarcodeView. The layout also has
    // two separate FrameLayout camera hosts, which are bound just below.
    target.zxingScanner = Utils.findRequiredViewAsType(source, R.id.zxing_camera_view, "field 'zxingScanner'", DecoratedBarcodeView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_empty_view, "field 'emptyTextView'", TextView.class);
    target.firebaseCameraView = Utils.findRequiredViewAsType(source, R.id.fl_firebase_camera_view, "field 'firebaseCameraView'", FrameLayout.class);
    target.zxingCameraView = Utils.findRequiredViewAsType(source, R.id.fl_zxing_camera_view, "field 'zxingCameraView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupTaskListItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because this.target is set to null here, a second call to unbind hits the check above and
    // throws.
    this.target = null;

    // Nulling these lets the views be collected after the fragment's view is destroyed. Any later
    // access through these fields in the fragment will find null.
    target.rvTaskList = null;
    target.tvTaskListItemHeaderTitle = null;
    target.tvTaskListItemFooterCancel = null;
    target.llTaskListItemFooterCancel = null;
    target.tvTaskListItemFooterDone = null;
    target.llTaskListItemFooterDone = null;
    target.llTaskListItemFooterMain = null;
    target.ivToolbarSort = null;
    target.tvTaskListItemHeaderCounts = null;
    target.llTaskListItemHeader = null;
    target.toolbar = null;
    target.taskListParent = null;
    target.zxingScanner = null;
    target.emptyTextView = null;
    target.firebaseCameraView = null;
    target.zxingCameraView = null;
  }
}
