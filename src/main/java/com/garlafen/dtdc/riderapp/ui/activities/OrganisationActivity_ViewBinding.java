/*
 * Binds the organisation screen's views into the activity's fields and forwards their events to
 * it. A debounced click on the submit button calls obSubmit, and every text change in the name
 * field calls onTextChanged. unbind reverses the constructor: it nulls those fields, detaches both
 * listeners and drops the held views, and it can succeed only once.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class OrganisationActivity_ViewBinding implements Unbinder {
  private OrganisationActivity target;

  private View btOrgSubmitView;

  /**
   * Held so unbind can hand this same instance to removeTextChangedListener; a fresh watcher would
   * not match, so this one would stay attached.
   */
  private TextWatcher etOrgNameTextWatcher;

  private View etOrgNameView;

  @UiThread
  public OrganisationActivity_ViewBinding(OrganisationActivity target) {
    // For an activity the search root is the window's decor view, which covers the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganisationActivity_ViewBinding(final OrganisationActivity target, View source) {
    this.target = target;

    View view;
    // Throws, citing this description, if the id is absent under source; fields assigned by
    // earlier lookups stay set.
    view = Utils.findRequiredView(source, R.id.bt_org_submit, "field 'btOrgSubmit' and method 'obSubmit'");
    target.btOrgSubmit = Utils.castView(view, R.id.bt_org_submit, "field 'btOrgSubmit'", Button.class);
    btOrgSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.obSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_org_name, "field 'etOrgName' and method 'onTextChanged'");
    target.etOrgName = Utils.castView(view, R.id.et_org_name, "field 'etOrgName'", EditText.class);
    etOrgNameView = view;
    etOrgNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etOrgNameTextWatcher);
    target.linearOrgNameHolder = Utils.findRequiredViewAsType(source, R.id.ll_org_name_holder, "field 'linearOrgNameHolder'", LinearLayout.class);
    target.mainRelative = Utils.findRequiredViewAsType(source, R.id.ll_org_main_holder, "field 'mainRelative'", LinearLayout.class);
    target.tilOrgName = Utils.findRequiredViewAsType(source, R.id.til_org_name, "field 'tilOrgName'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganisationActivity target = this.target;
    // The target doubles as the bound flag: it is nulled next, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btOrgSubmit = null;
    target.etOrgName = null;
    target.linearOrgNameHolder = null;
    target.mainRelative = null;
    target.tilOrgName = null;

    btOrgSubmitView.setOnClickListener(null);
    btOrgSubmitView = null;
    ((TextView) etOrgNameView).removeTextChangedListener(etOrgNameTextWatcher);
    etOrgNameTextWatcher = null;
    etOrgNameView = null;
  }
}
