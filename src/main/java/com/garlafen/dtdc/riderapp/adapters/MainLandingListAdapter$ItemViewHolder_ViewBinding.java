/*
 * Wires the five view fields of a MainLandingListAdapter.ItemViewHolder to the views with matching
 * ids inside a row view, and later clears them. The constructor fills each field through
 * Utils.findRequiredViewAsType, which fails with a message naming the field if an id is missing or
 * has the wrong type. unbind() may be called only once, because a second call finds target null
 * and throws.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class MainLandingListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MainLandingListAdapter.ItemViewHolder target;

  @UiThread
  public MainLandingListAdapter$ItemViewHolder_ViewBinding(MainLandingListAdapter.ItemViewHolder target,
      View source) {
    // The target is kept so that unbind() can clear the same holder's fields later.
    this.target = target;

    target.imgGenericElement = Utils.findRequiredViewAsType(source, R.id.img_generic_element, "field 'imgGenericElement'", ImageView.class);
    target.cbGenericElement = Utils.findRequiredViewAsType(source, R.id.cb_generic_element, "field 'cbGenericElement'", AppCompatCheckBox.class);
    target.rlGeneric = Utils.findRequiredViewAsType(source, R.id.rl_generic, "field 'rlGeneric'", RelativeLayout.class);
    target.tvGenericElement = Utils.findRequiredViewAsType(source, R.id.tv_generic_element, "field 'tvGenericElement'", TextView.class);
    target.tvGenericCounts = Utils.findRequiredViewAsType(source, R.id.tv_generic_counts, "field 'tvGenericCounts'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainLandingListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields makes any later unbind() throw instead of
    // touching the holder again.
    this.target = null;

    target.imgGenericElement = null;
    target.cbGenericElement = null;
    target.rlGeneric = null;
    target.tvGenericElement = null;
    target.tvGenericCounts = null;
  }
}
