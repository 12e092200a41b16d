/*
 * Connects the four views of a KilometersLandingListAdapter row holder to its fields and later
 * releases them. The constructor finds the date, start-reading and end-reading text views and the
 * ongoing-notification view by id; a missing view, or a text view of the wrong type, makes it
 * throw. unbind nulls the same four fields.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class KilometersLandingListAdapter$KilometersLandingListViewHolder_ViewBinding implements Unbinder {
  private KilometersLandingListAdapter.KilometersLandingListViewHolder target;

  @UiThread
  public KilometersLandingListAdapter$KilometersLandingListViewHolder_ViewBinding(
      KilometersLandingListAdapter.KilometersLandingListViewHolder target, View source) {
    this.target = target;

    target.tvKilometersListDateTime = Utils.findRequiredViewAsType(source, R.id.tv_kilometers_list_date_time, "field 'tvKilometersListDateTime'", TextView.class);
    target.tvKilometersListStartReading = Utils.findRequiredViewAsType(source, R.id.tv_kilometers_list_start_reading, "field 'tvKilometersListStartReading'", TextView.class);
    // Taken as a plain View, so no type check is applied to it.
    target.vKilometersListOngoingNotification = Utils.findRequiredView(source, R.id.v_kilometers_list_ongoing_notification, "field 'vKilometersListOngoingNotification'");
    target.tvKilometersListEndReading = Utils.findRequiredViewAsType(source, R.id.tv_kilometers_list_end_reading, "field 'tvKilometersListEndReading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KilometersLandingListAdapter.KilometersLandingListViewHolder target = this.target;
    // Stops a second unbind, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKilometersListDateTime = null;
    target.tvKilometersListStartReading = null;
    target.vKilometersListOngoingNotification = null;
    target.tvKilometersListEndReading = null;
  }
}
