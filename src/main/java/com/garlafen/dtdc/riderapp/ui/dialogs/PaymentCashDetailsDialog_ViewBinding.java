/*
 * Binds the cash payment dialog's amount field into the dialog and sends debounced clicks on the
 * cancel and add buttons to onCancelClick and onAddClick. Neither button has a target field, so
 * both views are kept here only for unbind. unbind nulls the amount field, clears both listeners
 * and throws when called a second time.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PaymentCashDetailsDialog_ViewBinding implements Unbinder {
  private PaymentCashDetailsDialog target;

  private View btCancelView;

  private View btAddView;

  @UiThread
  public PaymentCashDetailsDialog_ViewBinding(final PaymentCashDetailsDialog target, View source) {
    this.target = target;

    View view;
    target.etEnterCashAmount = Utils.findRequiredViewAsType(source, R.id.etEnterCashAmount, "field 'etEnterCashAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btCancel, "method 'onCancelClick'");
    btCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btAdd, "method 'onAddClick'");
    btAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No value is passed; the debouncing listener lets only the first of several clicks in the
        // same frame through, so a quick double tap runs onAddClick once.
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentCashDetailsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEnterCashAmount = null;

    btCancelView.setOnClickListener(null);
    btCancelView = null;
    btAddView.setOnClickListener(null);
    btAddView = null;
  }
}
