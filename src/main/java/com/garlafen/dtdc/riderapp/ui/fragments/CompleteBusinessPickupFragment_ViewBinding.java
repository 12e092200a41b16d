/*
 * Connects CompleteBusinessPickupFragment to its layout: it fills five view fields, forwards each
 * text change in the consignment-count field to target.onTextChanged(), and sends debounced clicks
 * from both the complete-pickup button and the edit container to the single target.onClick(View),
 * which tells them apart by id. Views carrying listeners are held in their own fields so unbind()
 * can remove the watcher and click listeners after nulling the target's fields; a second unbind()
 * throws.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class CompleteBusinessPickupFragment_ViewBinding implements Unbinder {
  private CompleteBusinessPickupFragment target;

  private View view2131296477;

  /**
   * The watcher object is kept because removeTextChangedListener needs the same instance that was
   * added.
   */
  private TextWatcher view2131296477TextWatcher;

  private View view2131296323;

  private View view2131296698;

  @UiThread
  public CompleteBusinessPickupFragment_ViewBinding(final CompleteBusinessPickupFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.et_number_of_consignment, "field 'etNumberOfConsignment' and method 'onTextChanged'");
    target.etNumberOfConsignment = Utils.castView(view, R.id.et_number_of_consignment, "field 'etNumberOfConsignment'", EditText.class);
    view2131296477 = view;
    view2131296477TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only this callback forwards; the before and after callbacks are empty, so the fragment
        // hears of each change once.
        target.onTextChanged();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296477TextWatcher);
    target.ivEditNumberOfConsignment = Utils.findRequiredViewAsType(source, R.id.iv_edit_number_of_consignment, "field 'ivEditNumberOfConsignment'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_complete_pickup, "field 'btCompletePickup' and method 'onClick'");
    target.btCompletePickup = Utils.castView(view, R.id.bt_complete_pickup, "field 'btCompletePickup'", Button.class);
    view2131296323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    target.tilConsignmentCount = Utils.findRequiredViewAsType(source, R.id.til_consignment_count, "field 'tilConsignmentCount'", TextInputLayout.class);
    // The edit container gets a click handler but no field, so only this binding holds a reference
    // to it.
    view = Utils.findRequiredView(source, R.id.ll_edit_number_of_consignment, "method 'onClick'");
    view2131296698 = view;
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
    CompleteBusinessPickupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etNumberOfConsignment = null;
    target.ivEditNumberOfConsignment = null;
    target.btCompletePickup = null;
    target.tilConsignmentCount = null;

    ((TextView) view2131296477).removeTextChangedListener(view2131296477TextWatcher);
    // The watcher was removed just above, so the edit text no longer calls onTextChanged() on the
    // released fragment.
    view2131296477TextWatcher = null;
    view2131296477 = null;

    // Clearing these listeners stops both views from calling onClick on a fragment whose fields
    // are already null.
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296698.setOnClickListener(null);
    view2131296698 = null;
  }
}
