/*
 * Binds the DD payment dialog's views to the dialog's fields and routes clicks on the date text,
 * the cancel button and the add button to the dialog's handlers. The constructor finds each view
 * by id under the source view and stores it on the target. It also keeps the three clickable views
 * in its own fields so that unbind can later remove their listeners. unbind clears the target's
 * view fields and those listeners, and it works only once per instance.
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

public class PaymentDdDetailsDialog_ViewBinding implements Unbinder {
  private PaymentDdDetailsDialog target;

  private View tvDdDateView;

  private View btCancelView;

  private View btAddView;

  @UiThread
  public PaymentDdDetailsDialog_ViewBinding(final PaymentDdDetailsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given type; the quoted text names the field in that error.
    target.spinnerBankName = Utils.findRequiredViewAsType(source, R.id.spinnerBankName, "field 'spinnerBankName'", Spinner.class);
    target.etEnterDDAmount = Utils.findRequiredViewAsType(source, R.id.etEnterDDAmount, "field 'etEnterDDAmount'", EditText.class);
    target.etEnterDDNumber = Utils.findRequiredViewAsType(source, R.id.etEnterDDNumber, "field 'etEnterDDNumber'", EditText.class);
    // The date view is both a field and a click source, so it is looked up once, cast separately,
    // and kept in tvDdDateView for unbind.
    view = Utils.findRequiredView(source, R.id.tvDdDate, "field 'tvDdDate' and method 'onDdDateClick'");
    target.tvDdDate = Utils.castView(view, R.id.tvDdDate, "field 'tvDdDate'", TextView.class);
    tvDdDateView = view;
    // After a click, DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it, so a fast double tap calls onDdDateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDdDateClick();
      }
    });
    target.etEnterFavourOfName = Utils.findRequiredViewAsType(source, R.id.etEnterFavourOfName, "field 'etEnterFavourOfName'", EditText.class);
    // Cancel and add are bound only for their click methods, so no field on the target is set for
    // them.
    view = Utils.findRequiredView(source, R.id.btCancel, "method 'onCancelClick'");
    btCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btAdd, "method 'onAddClick'");
    btAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDdDetailsDialog target = this.target;
    // target is cleared before anything else, so a second call fails here instead of calling
    // setOnClickListener on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerBankName = null;
    target.etEnterDDAmount = null;
    target.etEnterDDNumber = null;
    target.tvDdDate = null;
    target.etEnterFavourOfName = null;

    tvDdDateView.setOnClickListener(null);
    tvDdDateView = null;
    btCancelView.setOnClickListener(null);
    btCancelView = null;
    btAddView.setOnClickListener(null);
    btAddView = null;
  }
}
