/*
 * Wires EditBookingConsignmentDetailsFragment's layout into its fields: most views are simply
 * looked up, two edit texts also get text watchers, and three views get click handlers. Edits to
 * the pincode field call the fragment's onTextChanged(), and edits to the declared-value field
 * call onTextsChanged(). Clicks on the add button and on the two radio buttons all go to
 * onClick(View). Each view with a listener is kept in a private field, together with its watcher
 * where it has one, so unbind() can detach exactly what was added.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class EditBookingConsignmentDetailsFragment_ViewBinding implements Unbinder {

    private EditBookingConsignmentDetailsFragment target;

    private View view2131296307;

    /**
     * removeTextChangedListener needs the same watcher instance that was added, so the watcher is
     * kept alongside its view.
     */
    private TextWatcher view2131296307TextWatcher;

    private View view2131296312;

    private View view2131296419;

    private TextWatcher view2131296419TextWatcher;

    /**
     * These two fields hold the non-document and document radio buttons, both wired to onClick.
     */
    private View view2131296866;

    private View view2131296436;

    @UiThread
    public EditBookingConsignmentDetailsFragment_ViewBinding(final EditBookingConsignmentDetailsFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.consignmentNum = Utils.findRequiredViewAsType(source, R.id.consignment_num, "field 'consignmentNum'", TextView.class);
        target.spinnerServiceType = Utils.findRequiredViewAsType(source, R.id.spinner_service_type, "field 'spinnerServiceType'", Spinner.class);
        target.spinnerRiskSurchargeType = Utils.findRequiredViewAsType(source, R.id.spinner_risk_surcharge_type, "field 'spinnerRiskSurchargeType'", Spinner.class);
        // The description string names both the field and the method, so a missing booking_pincode
        // id produces an exception message that shows which binding failed.
        view = Utils.findRequiredView(source, R.id.booking_pincode, "field 'bookingPincode' and method 'onTextChanged'");
        target.bookingPincode = Utils.castView(view, R.id.booking_pincode, "field 'bookingPincode'", EditText.class);
        view2131296307 = view;
        // Only onTextChanged forwards anything, and it drops the change details. The fragment must
        // read the current text from bookingPincode itself, and any text change, including one
        // made from code, triggers the call.
        view2131296307TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
                target.onTextChanged();
            }

            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131296307TextWatcher);
        target.tilPincode = Utils.findRequiredViewAsType(source, R.id.til_pincode, "field 'tilPincode'", TextInputLayout.class);
        target.bookingPhone = Utils.findRequiredViewAsType(source, R.id.booking_phone, "field 'bookingPhone'", EditText.class);
        target.etBookingAddress = Utils.findRequiredViewAsType(source, R.id.booking_address, "field 'etBookingAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_add_consignment, "field 'addConsignment' and method 'onClick'");
        target.addConsignment = Utils.castView(view, R.id.bt_add_consignment, "field 'addConsignment'", Button.class);
        view2131296312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llRiskSurcharge = Utils.findRequiredViewAsType(source, R.id.ll_risk_surcharge, "field 'llRiskSurcharge'", LinearLayout.class);
        // Same pattern as the pincode field, but it forwards to onTextsChanged(), a separate
        // fragment method, so the two inputs are handled independently.
        view = Utils.findRequiredView(source, R.id.delclared_value, "field 'declaredValue' and method 'onTextsChanged'");
        target.declaredValue = Utils.castView(view, R.id.delclared_value, "field 'declaredValue'", EditText.class);
        view2131296419 = view;
        view2131296419TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
                target.onTextsChanged();
            }

            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131296419TextWatcher);
        target.tilDeclaredValue = Utils.findRequiredViewAsType(source, R.id.til_declared_value, "field 'tilDeclaredValue'", TextInputLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        // divider is bound as a plain View with no type check, so any view class with this id is
        // accepted.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        // The non-document radio shares onClick(View) with the add button; the fragment tells them
        // apart by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.non_document, "field 'nonDocRadio' and method 'onClick'");
        target.nonDocRadio = Utils.castView(view, R.id.non_document, "field 'nonDocRadio'", RadioButton.class);
        view2131296866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llRiskSurchargeSpinner = Utils.findRequiredViewAsType(source, R.id.ll_risk_surcharge_type, "field 'llRiskSurchargeSpinner'", LinearLayout.class);
        // The document radio has no field, so view2131296436 is its only reference, kept for
        // unbind().
        view = Utils.findRequiredView(source, R.id.document, "method 'onClick'");
        view2131296436 = view;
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
        EditBookingConsignmentDetailsFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.consignmentNum = null;
        target.spinnerServiceType = null;
        target.spinnerRiskSurchargeType = null;
        target.bookingPincode = null;
        target.tilPincode = null;
        target.bookingPhone = null;
        target.etBookingAddress = null;
        target.addConsignment = null;
        target.llRiskSurcharge = null;
        target.declaredValue = null;
        target.tilDeclaredValue = null;
        target.scrollView = null;
        target.divider = null;
        target.nonDocRadio = null;
        target.llRiskSurchargeSpinner = null;

        ((TextView) view2131296307).removeTextChangedListener(view2131296307TextWatcher);
        view2131296307TextWatcher = null;
        view2131296307 = null;
        view2131296312.setOnClickListener(null);
        view2131296312 = null;
        ((TextView) view2131296419).removeTextChangedListener(view2131296419TextWatcher);
        view2131296419TextWatcher = null;
        view2131296419 = null;
        // Each kept reference is nulled after its listener is removed, so this binding object
        // stops holding the views as well.
        view2131296866.setOnClickListener(null);
        view2131296866 = null;
        view2131296436.setOnClickListener(null);
        view2131296436 = null;
    }
}
