/*
 * Connects ScanFragment's annotated fields to the views in its layout by id and wires three click
 * targets. The done button calls onClick with no arguments. Both time-slot views call
 * onTimeSlotSelectClicked with the tapped view, so that method must tell the two slots apart by
 * the view it gets. The constructor throws on any missing or wrongly typed view, and unbind clears
 * every field and listener and throws if called twice.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.garlafen.dtdc.riderapp.R;

public class ScanFragment_ViewBinding implements Unbinder {
    private ScanFragment target;

    /**
     * These three views are the click targets, kept so unbind can detach their listeners after the
     * target's fields are cleared.
     */
    private View view2131296327;
    private View view2131297292;
    private View view2131297291;

    @UiThread
    public ScanFragment_ViewBinding(final ScanFragment target, View source) {
        this.target = target;

        View view;
        target.zxingScanner = Utils.findRequiredViewAsType(source, R.id.zxing_camera_view, "field 'zxingScanner'", DecoratedBarcodeView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvScanCounts = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_scan_count, "field 'tvScanCounts'", TextView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarTitle'", TextView.class);
        // Bound as a plain View, so any view type is accepted at this id.
        target.vScanBlackTransparentView = Utils.findRequiredView(source, R.id.v_scan_black_transparent_view, "field 'vScanBlackTransparentView'");
        target.tvScanClickAnywhere = Utils.findRequiredViewAsType(source, R.id.tv_scan_click_anywhere, "field 'tvScanClickAnywhere'", TextView.class);
        target.rlScanParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_scan_parent_layout, "field 'rlScanParentLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_done_scanning, "field 'btDoneScanning' and method 'onClick'");
        target.btDoneScanning = Utils.castView(view, R.id.bt_done_scanning, "field 'btDoneScanning'", Button.class);
        view2131296327 = view;
        // Debounced, so taps in quick succession run onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.llTimeSlotParentLayout = Utils.findRequiredViewAsType(source, R.id.ll_select_time_slot_parent, "field 'llTimeSlotParentLayout'", LinearLayout.class);
        // Shares its handler with the after-2pm slot below; the view passed as p0 tells the
        // handler which slot was tapped.
        view = Utils.findRequiredView(source, R.id.tv_slot_before_2pm, "field 'tvBefore2PM' and method 'onTimeSlotSelectClicked'");
        target.tvBefore2PM = Utils.castView(view, R.id.tv_slot_before_2pm, "field 'tvBefore2PM'", TextView.class);
        view2131297292 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeSlotSelectClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_slot_after_2pm, "field 'tvAfter2PM' and method 'onTimeSlotSelectClicked'");
        target.tvAfter2PM = Utils.castView(view, R.id.tv_slot_after_2pm, "field 'tvAfter2PM'", TextView.class);
        view2131297291 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeSlotSelectClicked(p0);
            }
        });
        // Both camera containers are required, so the layout must contain both ids.
        target.firebaseCameraView = Utils.findRequiredViewAsType(source, R.id.fl_firebase_camera_view, "field 'firebaseCameraView'", FrameLayout.class);
        target.zxingCameraView = Utils.findRequiredViewAsType(source, R.id.fl_zxing_camera_view, "field 'zxingCameraView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanFragment target = this.target;
        // A second call throws, because target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.zxingScanner = null;
        target.toolbar = null;
        target.tvScanCounts = null;
        target.tvToolbarTitle = null;
        target.vScanBlackTransparentView = null;
        target.tvScanClickAnywhere = null;
        target.rlScanParentLayout = null;
        target.btDoneScanning = null;
        target.llTimeSlotParentLayout = null;
        target.tvBefore2PM = null;
        target.tvAfter2PM = null;
        target.firebaseCameraView = null;
        target.zxingCameraView = null;

        // Listeners are detached through the stored views, since the target's fields were just set
        // to null.
        view2131296327.setOnClickListener(null);
        view2131296327 = null;
        view2131297292.setOnClickListener(null);
        view2131297292 = null;
        view2131297291.setOnClickListener(null);
        view2131297291 = null;
    }
}
