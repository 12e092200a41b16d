/*
 * Binds the reschedule-pickup dialog's time-slot spinner, date text, dismiss icon and reschedule
 * button to the dialog's fields, and sends clicks on the last three to the dialog's date, cancel
 * and reschedule handlers. Each clickable view is also kept here so that unbind can remove its
 * listener after clearing the target's fields.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class ReschedulePickupDialog_ViewBinding implements Unbinder {
  private ReschedulePickupDialog target;

  private View tvRescheduleDateView;

  private View ivDismissDialogView;

  private View btRescheduleView;

  @UiThread
  public ReschedulePickupDialog_ViewBinding(final ReschedulePickupDialog target, View source) {
    this.target = target;

    View view;
    // The spinner only needs a field, so it is fetched with its type in one call, and no view is
    // kept for unbind.
    target.spinnerTimeSlot = Utils.findRequiredViewAsType(source, R.id.spinner_reschedule_pickup_time_slot, "field 'spinnerTimeSlot'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tv_reschedule_pickup_date, "field 'tvRescheduleDate' and method 'onPickupDateClick'");
    target.tvRescheduleDate = Utils.castView(view, R.id.tv_reschedule_pickup_date, "field 'tvRescheduleDate'", TextView.class);
    tvRescheduleDateView = view;
    // Debouncing means that a click arriving before the main thread re-enables clicks is dropped,
    // so the date handler does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPickupDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dismiss_reschedule_popup, "field 'ivDismissDialog' and method 'onCancelClick'");
    target.ivDismissDialog = Utils.castView(view, R.id.iv_dismiss_reschedule_popup, "field 'ivDismissDialog'", ImageView.class);
    ivDismissDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reschedule_pickup, "field 'btReschedule' and method 'onRescheduleClick'");
    target.btReschedule = Utils.castView(view, R.id.bt_reschedule_pickup, "field 'btReschedule'", Button.class);
    btRescheduleView = view;
    // Likewise, a quick double tap on the button calls onRescheduleClick once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRescheduleClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReschedulePickupDialog target = this.target;
    // A null target means unbind already ran; throwing prevents a second pass from calling
    // setOnClickListener on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerTimeSlot = null;
    target.tvRescheduleDate = null;
    target.ivDismissDialog = null;
    target.btReschedule = null;

    // Each stored view is needed to reach its listener, so listeners are cleared before the view
    // fields are set to null; this also drops the listeners' references to the dialog.
    tvRescheduleDateView.setOnClickListener(null);
    tvRescheduleDateView = null;
    ivDismissDialogView.setOnClickListener(null);
    ivDismissDialogView = null;
    btRescheduleView.setOnClickListener(null);
    btRescheduleView = null;
  }
}
