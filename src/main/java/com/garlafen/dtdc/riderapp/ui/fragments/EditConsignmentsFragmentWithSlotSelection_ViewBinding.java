/*
 * Binds the edit-consignments-with-slot-selection screen's views to fields of an
 * EditConsignmentsFragmentWithSlotSelection, sends edit-button clicks to its no-argument onClick,
 * and undoes all of this in unbind. The constructor looks up each view in source by id and casts
 * it to the field's type; ButterKnife's Utils throws, with the quoted field text in the message,
 * when a view is missing or of the wrong class. unbind works once per binding: it nulls every
 * bound field and detaches the click listener, and a second call throws.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class EditConsignmentsFragmentWithSlotSelection_ViewBinding implements Unbinder {
  private EditConsignmentsFragmentWithSlotSelection target;

  /**
   * Button kept here as well as in target, so unbind can still reach it to remove the listener
   * after it has nulled the target's field.
   */
  private View btnEditConsignmentScreenView;

  @UiThread
  public EditConsignmentsFragmentWithSlotSelection_ViewBinding(final EditConsignmentsFragmentWithSlotSelection target,
      View source) {
    this.target = target;

    View view;
    target.rvEditConsignmentScreen = Utils.findRequiredViewAsType(source, R.id.rv_edit_consignment_screen, "field 'rvEditConsignmentScreen'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_consignment_screen, "field 'btnEditConsignmentScreen' and method 'onClick'");
    target.btnEditConsignmentScreen = Utils.castView(view, R.id.btn_edit_consignment_screen, "field 'btnEditConsignmentScreen'", Button.class);
    btnEditConsignmentScreenView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a fast double tap on the edit button calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rlEditConsignmentsParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_edit_consignments_parent_layout, "field 'rlEditConsignmentsParentLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvConsignmentHeaderUpperCount = Utils.findRequiredViewAsType(source, R.id.tv_consignment_header_upper_count, "field 'tvConsignmentHeaderUpperCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditConsignmentsFragmentWithSlotSelection target = this.target;
    // target is nulled on the first unbind, which makes this check throw on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEditConsignmentScreen = null;
    target.btnEditConsignmentScreen = null;
    target.rlEditConsignmentsParentLayout = null;
    target.toolbar = null;
    target.tvConsignmentHeaderUpperCount = null;

    // Removing the listener drops the anonymous class's reference to target, so the view no longer
    // keeps the fragment reachable.
    btnEditConsignmentScreenView.setOnClickListener(null);
    btnEditConsignmentScreenView = null;
  }
}
