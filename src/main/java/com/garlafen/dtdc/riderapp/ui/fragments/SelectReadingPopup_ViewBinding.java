/*
 * Connects SelectReadingPopup to its inflated layout. The constructor finds each bound view, casts
 * it into the popup's field and sends clicks on the cancel and OK views to onClick through a
 * debouncing listener. unbind reverses this by clearing the fields and the click listeners, and
 * may run only once per binding.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class SelectReadingPopup_ViewBinding implements Unbinder {
  private SelectReadingPopup target;

  /**
   * Kept so unbind can detach the cancel view's listener.
   */
  private View view2131297284;

  /**
   * Kept so unbind can detach the OK view's listener.
   */
  private View view2131297285;

  @UiThread
  public SelectReadingPopup_ViewBinding(final SelectReadingPopup target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type makes these lookups throw, and the quoted description names
    // the field in the message.
    target.tvSelectReadingPopupTitle = Utils.findRequiredViewAsType(source, R.id.tv_select_reading_popup_title, "field 'tvSelectReadingPopupTitle'", TextView.class);
    target.rbSelectReadingPopupStartReading = Utils.findRequiredViewAsType(source, R.id.rb_select_reading_popup_start_reading, "field 'rbSelectReadingPopupStartReading'", RadioButton.class);
    target.rbSelectReadingPopupEndReading = Utils.findRequiredViewAsType(source, R.id.rb_select_reading_popup_end_reading, "field 'rbSelectReadingPopupEndReading'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_select_reading_popup_cancel, "field 'tvSelectReadingPopupCancel' and method 'onClick'");
    target.tvSelectReadingPopupCancel = Utils.castView(view, R.id.tv_select_reading_popup_cancel, "field 'tvSelectReadingPopupCancel'", TextView.class);
    view2131297284 = view;
    // Drops a repeated click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_reading_popup_ok, "field 'tvSelectReadingPopupOk' and method 'onClick'");
    target.tvSelectReadingPopupOk = Utils.castView(view, R.id.tv_select_reading_popup_ok, "field 'tvSelectReadingPopupOk'", TextView.class);
    view2131297285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.radioGroupSelectReading = Utils.findRequiredViewAsType(source, R.id.rg_select_reading_popup_radio_group, "field 'radioGroupSelectReading'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectReadingPopup target = this.target;
    // target is cleared just below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectReadingPopupTitle = null;
    target.rbSelectReadingPopupStartReading = null;
    target.rbSelectReadingPopupEndReading = null;
    target.tvSelectReadingPopupCancel = null;
    target.tvSelectReadingPopupOk = null;
    target.radioGroupSelectReading = null;

    // Removing the listeners drops their references to the popup.
    view2131297284.setOnClickListener(null);
    view2131297284 = null;
    view2131297285.setOnClickListener(null);
    view2131297285 = null;
  }
}
