/*
 * Wires a TaskListItemFragment to the views of its inflated layout using ButterKnife helpers. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * fragment. Five footer views also get debounced click listeners, and all of them forward to the
 * fragment's single onClick. unbind reverses this by nulling every view field and detaching those
 * listeners. The constructor runs on the UI thread before the fields are used, and unbind may be
 * called only once per binding.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class TaskListItemFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled here. unbind sets it to null, which is how a second unbind
     * is detected.
     */
    private TaskListItemFragment target;

    /**
     * Views that received click listeners, kept here so unbind can remove those listeners even
     * though it has already cleared the fragment's own fields.
     */
    private View llTaskListItemFooterCancelView;
    private View llTaskListItemFooterDoneView;
    private View tvFooterUndeliveredView;
    private View tvFooterUndeliveredRetainedView;
    private View tvFooterDeliveredView;

    /**
     * Each lookup throws an exception naming the field if source lacks the id or the view has the
     * wrong type, so the layout must contain every id listed here.
     */
    @UiThread
    public TaskListItemFragment_ViewBinding(final TaskListItemFragment target, View source) {
        this.target = target;

        target.rvTaskList = Utils.findRequiredViewAsType(source, R.id.rv_task_list_item, "field 'rvTaskList'", RecyclerView.class);
        target.btnTaskList = Utils.findRequiredViewAsType(source, R.id.btn_task_list, "field 'btnTaskList'", Button.class);
        target.btnTripStart = Utils.findRequiredViewAsType(source, R.id.btn_start_trip, "field 'btnTripStart'", Button.class);
        target.tvTaskListItemHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_header_title, "field 'tvTaskListItemHeaderTitle'", TextView.class);
        target.tvTaskListItemFooterCancel = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_footer_cancel, "field 'tvTaskListItemFooterCancel'", TextView.class);
        // Clickable views are found as plain View and cast in a separate step, so the same
        // reference can be stored for unbind and given a listener. The description names both the
        // field and onClick, so a missing view reports both uses.
        View view = Utils.findRequiredView(source, R.id.ll_task_list_item_footer_cancel, "field 'llTaskListItemFooterCancel' and method 'onClick'");
        target.llTaskListItemFooterCancel = Utils.castView(view, R.id.ll_task_list_item_footer_cancel, "field 'llTaskListItemFooterCancel'", LinearLayout.class);
        llTaskListItemFooterCancelView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap reaches target.onClick once. All five footer views call the same method with
        // the clicked view, so the fragment must tell them apart itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTaskListItemFooterDone = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_footer_done, "field 'tvTaskListItemFooterDone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_task_list_item_footer_done, "field 'llTaskListItemFooterDone' and method 'onClick'");
        target.llTaskListItemFooterDone = Utils.castView(view, R.id.ll_task_list_item_footer_done, "field 'llTaskListItemFooterDone'", LinearLayout.class);
        llTaskListItemFooterDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llTaskListItemFooterMain = Utils.findRequiredViewAsType(source, R.id.ll_task_list_item_footer_main, "field 'llTaskListItemFooterMain'", LinearLayout.class);
        target.ivToolbarSort = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_sort, "field 'ivToolbarSort'", ImageView.class);
        // Found without a type check, so any view class with this id is accepted for this plain
        // View field.
        target.vTaskListItemHeaderDivider = Utils.findRequiredView(source, R.id.v_task_list_item_header_divider, "field 'vTaskListItemHeaderDivider'");
        view = Utils.findRequiredView(source, R.id.tv_footer_undelivered, "field 'tvFooterUndelivered' and method 'onClick'");
        target.tvFooterUndelivered = Utils.castView(view, R.id.tv_footer_undelivered, "field 'tvFooterUndelivered'", TextView.class);
        tvFooterUndeliveredView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_footer_undelivered_retained, "field 'tvFooterUndeliveredRetained' and method 'onClick'");
        target.tvFooterUndeliveredRetained = Utils.castView(view, R.id.tv_footer_undelivered_retained, "field 'tvFooterUndeliveredRetained'", TextView.class);
        tvFooterUndeliveredRetainedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_footer_delivered, "field 'tvFooterDelivered' and method 'onClick'");
        target.tvFooterDelivered = Utils.castView(view, R.id.tv_footer_delivered, "field 'tvFooterDelivered'", TextView.class);
        tvFooterDeliveredView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTaskListItemHeaderCounts = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_header_counts, "field 'tvTaskListItemHeaderCounts'", TextView.class);
        target.llTaskListItemHeader = Utils.findRequiredViewAsType(source, R.id.ll_task_list_item_header, "field 'llTaskListItemHeader'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.taskListParent = Utils.findRequiredViewAsType(source, R.id.task_list_item_parent, "field 'taskListParent'", RelativeLayout.class);
        target.llBulkDeliveryFooter = Utils.findRequiredViewAsType(source, R.id.ll_bulk_delivery_footer, "field 'llBulkDeliveryFooter'", LinearLayout.class);
        target.zxingScanner = Utils.findRequiredViewAsType(source, R.id.zxing_camera_view, "field 'zxingScanner'", DecoratedBarcodeView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_task_list_item_empty_view, "field 'emptyTextView'", TextView.class);
        target.firebaseCameraView = Utils.findRequiredViewAsType(source, R.id.fl_firebase_camera_view, "field 'firebaseCameraView'", FrameLayout.class);
        target.zxingCameraView = Utils.findRequiredViewAsType(source, R.id.fl_zxing_camera_view, "field 'zxingCameraView'", FrameLayout.class);
    }

    /**
     * CallSuper requires any subclass that overrides unbind to call this implementation.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Target is read into a local before the field is cleared. The nulling below still works,
        // while a repeat call sees null and throws.
        TaskListItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the view fields releases the fragment's hold on its old view hierarchy. The
        // fragment must not use these fields after unbind.
        target.rvTaskList = null;
        target.btnTaskList = null;
        target.btnTripStart = null;
        target.tvTaskListItemHeaderTitle = null;
        target.tvTaskListItemFooterCancel = null;
        target.llTaskListItemFooterCancel = null;
        target.tvTaskListItemFooterDone = null;
        target.llTaskListItemFooterDone = null;
        target.llTaskListItemFooterMain = null;
        target.ivToolbarSort = null;
        target.vTaskListItemHeaderDivider = null;
        target.tvFooterUndelivered = null;
        target.tvFooterUndeliveredRetained = null;
        target.tvFooterDelivered = null;
        target.tvTaskListItemHeaderCounts = null;
        target.llTaskListItemHeader = null;
        target.toolbar = null;
        target.taskListParent = null;
        target.llBulkDeliveryFooter = null;
        target.zxingScanner = null;
        target.emptyTextView = null;
        target.firebaseCameraView = null;
        target.zxingCameraView = null;

        // Listeners are removed because each one holds target. Without this, a view that outlives
        // the binding could still call into the fragment.
        llTaskListItemFooterCancelView.setOnClickListener(null);
        llTaskListItemFooterCancelView = null;
        llTaskListItemFooterDoneView.setOnClickListener(null);
        llTaskListItemFooterDoneView = null;
        tvFooterUndeliveredView.setOnClickListener(null);
        tvFooterUndeliveredView = null;
        tvFooterUndeliveredRetainedView.setOnClickListener(null);
        tvFooterUndeliveredRetainedView = null;
        tvFooterDeliveredView.setOnClickListener(null);
        tvFooterDeliveredView = null;
    }
}
