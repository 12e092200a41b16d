/*
 * Connects RunsheetFragment's annotated fields to the views in its inflated layout and sends taps
 * on the Next button to onNextClick. The constructor looks up each view by id and throws if a view
 * is missing or has the wrong type. unbind clears the same fields and the click listener so the
 * views can be released, and it may run only once per binding.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.garlafen.dtdc.riderapp.R;

public class RunsheetFragment_ViewBinding implements Unbinder {
    private RunsheetFragment target;

    /**
     * Kept so unbind can remove the click listener from the Next button after the target's field
     * is cleared.
     */
    private View view2131296369;

    @UiThread
    public RunsheetFragment_ViewBinding(final RunsheetFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvRunsheetNo = Utils.findRequiredViewAsType(source, R.id.rv_runsheet_no, "field 'rvRunsheetNo'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_runsheet_next, "field 'btnRunsheetNext' and method 'onNextClick'");
        target.btnRunsheetNext = Utils.castView(view, R.id.btn_runsheet_next, "field 'btnRunsheetNext'", Button.class);
        view2131296369 = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
        // runs onNextClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
        target.mainRelative = Utils.findRequiredViewAsType(source, R.id.fragment_runsheet_parent, "field 'mainRelative'", RelativeLayout.class);
        target.zxingScanner = Utils.findRequiredViewAsType(source, R.id.zxing_camera_view, "field 'zxingScanner'", DecoratedBarcodeView.class);
        target.firebaseCameraView = Utils.findRequiredViewAsType(source, R.id.fl_firebase_camera_view, "field 'firebaseCameraView'", FrameLayout.class);
        target.zxingCameraView = Utils.findRequiredViewAsType(source, R.id.fl_zxing_camera_view, "field 'zxingCameraView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RunsheetFragment target = this.target;
        // A second call throws, because target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvRunsheetNo = null;
        target.btnRunsheetNext = null;
        target.mainRelative = null;
        target.zxingScanner = null;
        target.firebaseCameraView = null;
        target.zxingCameraView = null;

        // The listener is removed through the stored view, since target.btnRunsheetNext was just
        // set to null.
        view2131296369.setOnClickListener(null);
        view2131296369 = null;
    }
}
