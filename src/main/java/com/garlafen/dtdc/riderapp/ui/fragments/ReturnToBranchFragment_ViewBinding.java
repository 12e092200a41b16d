/*
 * Fills the four view fields of a ReturnToBranchFragment from its layout and nulls them in unbind;
 * no listeners are attached, so nothing else needs undoing.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public final class ReturnToBranchFragment_ViewBinding implements Unbinder {
  private ReturnToBranchFragment target;

  @UiThread
  public ReturnToBranchFragment_ViewBinding(ReturnToBranchFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing or the
    // view has another type.
    target.rtbToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'rtbToolbar'", Toolbar.class);
    target.rtbRecyclerView = Utils.findRequiredViewAsType(source, R.id.rtb_consignments_list, "field 'rtbRecyclerView'", RecyclerView.class);
    target.rtbTvConsignmentCount = Utils.findRequiredViewAsType(source, R.id.rtb_tv_consignment_count, "field 'rtbTvConsignmentCount'", TextView.class);
    target.rtbDone = Utils.findRequiredViewAsType(source, R.id.rtb_done, "field 'rtbDone'", Button.class);
  }

  @Override
  public void unbind() {
    ReturnToBranchFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtbToolbar = null;
    target.rtbRecyclerView = null;
    target.rtbTvConsignmentCount = null;
    target.rtbDone = null;
  }
}
