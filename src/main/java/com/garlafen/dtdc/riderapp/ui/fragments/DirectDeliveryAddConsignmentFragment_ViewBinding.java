/*
 * Looks up each required view in the fragment's inflated layout, stores it in the matching field
 * of DirectDeliveryAddConsignmentFragment, and sends clicks on four of those views to the
 * fragment's single onClick(View) method. The constructor does every lookup and every listener
 * hookup at once, so it must run on the UI thread after the layout exists. unbind() reverses all
 * of it exactly once. Four private View fields keep the clickable views so unbind() can detach
 * their listeners even after the fragment's own fields have been nulled.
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

public class DirectDeliveryAddConsignmentFragment_ViewBinding implements Unbinder {

    /**
     * Bound fragment until unbind() runs; a null value marks the bindings as already cleared.
     */
    private DirectDeliveryAddConsignmentFragment target;

    /**
     * Each of these four fields keeps one view wired to onClick. They are set in the constructor
     * and read only by unbind() to remove the listener.
     */
    private View view2131296312;

    private View view2131296349;

    private View view2131296619;

    private View view2131296661;

    @UiThread
    public DirectDeliveryAddConsignmentFragment_ViewBinding(final DirectDeliveryAddConsignmentFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent
        // or the view has the wrong type. A layout that drops one of these ids therefore fails
        // here, not later through a null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etReferenceNumber = Utils.findRequiredViewAsType(source, R.id.et_scan_consignment_ref_number, "field 'etReferenceNumber'", EditText.class);
        // The done button is both a field and a click source. It is found once as a plain View,
        // cast for the field, and kept in view2131296349 for unbind().
        view = Utils.findRequiredView(source, R.id.bt_scan_consignment_done, "field 'btDoneScanningConsignment' and method 'onClick'");
        target.btDoneScanningConsignment = Utils.castView(view, R.id.bt_scan_consignment_done, "field 'btDoneScanningConsignment'", Button.class);
        view2131296349 = view;
        // ButterKnife's DebouncingOnClickListener drops any debounced click, on this or another
        // bound view, that arrives before the re-enable posted by the previous click has run. A
        // fast double tap therefore reaches onClick once. The handler passes the clicked view so
        // onClick can tell the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_add_consignment, "field 'btAddConsignment' and method 'onClick'");
        target.btAddConsignment = Utils.castView(view, R.id.bt_add_consignment, "field 'btAddConsignment'", Button.class);
        view2131296312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.ll_pickup_scan_consignment_parent_view, "field 'parentLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_barcode_placeholder, "field 'barcodePlaceholderLayout' and method 'onClick'");
        target.barcodePlaceholderLayout = Utils.castView(view, R.id.ll_barcode_placeholder, "field 'barcodePlaceholderLayout'", LinearLayout.class);
        view2131296661 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_added_consignment, "field 'recyclerView'", RecyclerView.class);
        target.zxingScanner = Utils.findRequiredViewAsType(source, R.id.zxing_camera_view, "field 'zxingScanner'", DecoratedBarcodeView.class);
        target.firebaseCameraView = Utils.findRequiredViewAsType(source, R.id.fl_firebase_camera_view, "field 'firebaseCameraView'", FrameLayout.class);
        target.zxingCameraView = Utils.findRequiredViewAsType(source, R.id.fl_zxing_camera_view, "field 'zxingCameraView'", FrameLayout.class);
        target.tvTotalConsignment = Utils.findRequiredViewAsType(source, R.id.tv_total_consignment, "field 'tvTotalConsignment'", TextView.class);
        // This view has no field in the fragment, so view2131296619 is its only reference, kept so
        // its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.iv_scan_consignment_ref_number, "method 'onClick'");
        view2131296619 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DirectDeliveryAddConsignmentFragment target = this.target;
        // A second unbind() call throws rather than passing silently, because target is cleared
        // before any other step.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the fragment's references into the view tree, so the views
        // can be freed while the fragment instance lives on.
        target.toolbar = null;
        target.etReferenceNumber = null;
        target.btDoneScanningConsignment = null;
        target.btAddConsignment = null;
        target.parentLayout = null;
        target.barcodePlaceholderLayout = null;
        target.recyclerView = null;
        target.zxingScanner = null;
        target.firebaseCameraView = null;
        target.zxingCameraView = null;
        target.tvTotalConsignment = null;

        // Listeners are removed through the kept views because the fragment fields were nulled
        // just above. This also releases the anonymous handlers, which capture target.
        view2131296349.setOnClickListener(null);
        view2131296349 = null;
        view2131296312.setOnClickListener(null);
        view2131296312 = null;
        view2131296661.setOnClickListener(null);
        view2131296661 = null;
        view2131296619.setOnClickListener(null);
        view2131296619 = null;
    }
}
