/*
 * Binds the weight-editing dialog's consignment reference text, its weight input and the input's
 * layout wrapper into the dialog. Debounced clicks on both the OK and cancel buttons go to the
 * single target.onClick handler. The two buttons have no target fields, so their views are kept
 * here only so unbind can detach their listeners. unbind nulls the three fields and throws on a
 * second call.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public final class EditWeightDialog_ViewBinding implements Unbinder {
  private EditWeightDialog target;

  private View okButtonView;

  private View cancelButtonView;

  @UiThread
  public EditWeightDialog_ViewBinding(final EditWeightDialog target, View source) {
    this.target = target;

    View view;
    target.tvConsignmentRefNo = Utils.findRequiredViewAsType(source, R.id.dialog_consignment_ref_no, "field 'tvConsignmentRefNo'", TextView.class);
    // Throws if the view under et_dialog_cn_weight is not a TextInputEditText.
    target.tvConsignmentWeight = Utils.findRequiredViewAsType(source, R.id.et_dialog_cn_weight, "field 'tvConsignmentWeight'", TextInputEditText.class);
    target.tilConsignmentWeight = Utils.findRequiredViewAsType(source, R.id.til_dialog_cn_weight, "field 'tilConsignmentWeight'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_ok_btn, "method 'onClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, letting the one handler tell the OK button from
        // cancel by the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "method 'onClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditWeightDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConsignmentRefNo = null;
    target.tvConsignmentWeight = null;
    target.tilConsignmentWeight = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
