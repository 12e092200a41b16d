/*
 * Binds the cheque payment dialog's bank spinner, its amount, cheque number and favour-of-name
 * inputs, and its date text into the dialog. It routes three debounced clicks: the date text to
 * onChequeDateClick, cancel to onCancelClick and add to onAddClick. The date text is both a field
 * and a click target, while the two buttons exist only as views held here. unbind nulls the five
 * fields, detaches all three listeners and throws if called again.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class PaymentChequeDetailsDialog_ViewBinding implements Unbinder {
  private PaymentChequeDetailsDialog target;

  /**
   * Duplicates target.tvChequeDate so the listener can still be removed after unbind has nulled
   * that field.
   */
  private View tvChequeDateView;

  private View btCancelView;

  private View btAddView;

  @UiThread
  public PaymentChequeDetailsDialog_ViewBinding(final PaymentChequeDetailsDialog target,
      View source) {
    this.target = target;

    View view;
    target.spinnerBankName = Utils.findRequiredViewAsType(source, R.id.spinnerBankName, "field 'spinnerBankName'", Spinner.class);
    target.etEnterChequeAmount = Utils.findRequiredViewAsType(source, R.id.etEnterChequeAmount, "field 'etEnterChequeAmount'", EditText.class);
    target.etEnterCheckNumber = Utils.findRequiredViewAsType(source, R.id.etEnterCheckNumber, "field 'etEnterCheckNumber'", EditText.class);
    target.etEnterFavourOfName = Utils.findRequiredViewAsType(source, R.id.etEnterFavourOfName, "field 'etEnterFavourOfName'", EditText.class);
    // The view is fetched once and shared: castView checks it is a TextView for the field, and the
    // same view takes the click listener.
    view = Utils.findRequiredView(source, R.id.tvChequeDate, "field 'tvChequeDate' and method 'onChequeDateClick'");
    target.tvChequeDate = Utils.castView(view, R.id.tvChequeDate, "field 'tvChequeDate'", TextView.class);
    tvChequeDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChequeDateClick();
      }
    });
    // btCancel and btAdd are the same ids read by the cash dialog's binding, and each is wired to
    // a handler of the same name there.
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
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentChequeDetailsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerBankName = null;
    target.etEnterChequeAmount = null;
    target.etEnterCheckNumber = null;
    target.etEnterFavourOfName = null;
    target.tvChequeDate = null;

    tvChequeDateView.setOnClickListener(null);
    tvChequeDateView = null;
    btCancelView.setOnClickListener(null);
    btCancelView = null;
    btAddView.setOnClickListener(null);
    btAddView = null;
  }
}
