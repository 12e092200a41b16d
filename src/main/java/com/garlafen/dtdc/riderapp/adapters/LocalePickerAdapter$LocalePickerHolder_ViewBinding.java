/*
 * Binds the locale-name text view of a LocalePickerAdapter row holder by id and releases it on
 * unbind; a missing view or a wrong view type makes the constructor throw.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class LocalePickerAdapter$LocalePickerHolder_ViewBinding implements Unbinder {
  private LocalePickerAdapter.LocalePickerHolder target;

  @UiThread
  public LocalePickerAdapter$LocalePickerHolder_ViewBinding(LocalePickerAdapter.LocalePickerHolder target,
      View source) {
    this.target = target;

    target.tvLocaleName = Utils.findRequiredViewAsType(source, R.id.tv_row_locale_name, "field 'tvLocaleName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalePickerAdapter.LocalePickerHolder target = this.target;
    // A repeated unbind throws here because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLocaleName = null;
  }
}
