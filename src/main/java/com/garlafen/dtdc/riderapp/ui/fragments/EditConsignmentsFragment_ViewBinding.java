/*
 * Connects the edit-consignments layout to an EditConsignmentsFragment: the constructor assigns
 * the recycler list, the edit button, the parent layout, the toolbar and the count header to the
 * fragment's fields, and wires the button to the fragment's no-argument onClick. Every lookup is
 * required, so the layout must contain each id with the expected view class or construction
 * throws. unbind reverses the work once: it clears the fields and the button listener, and calling
 * it again throws IllegalStateException.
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

public class EditConsignmentsFragment_ViewBinding implements Unbinder {
  private EditConsignmentsFragment target;

  /**
   * Separate reference to the clicked view so its listener can be removed in unbind without
   * depending on the fragment's field.
   */
  private View btnEditConsignmentScreenView;

  @UiThread
  public EditConsignmentsFragment_ViewBinding(final EditConsignmentsFragment target, View source) {
    this.target = target;

    View view;
    target.rvEditConsignmentScreen = Utils.findRequiredViewAsType(source, R.id.rv_edit_consignment_screen, "field 'rvEditConsignmentScreen'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_consignment_screen, "field 'btnEditConsignmentScreen' and method 'onClick'");
    target.btnEditConsignmentScreen = Utils.castView(view, R.id.btn_edit_consignment_screen, "field 'btnEditConsignmentScreen'", Button.class);
    btnEditConsignmentScreenView = view;
    // Clicks are debounced, so rapid repeated taps before the first is processed reach onClick a
    // single time.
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
    EditConsignmentsFragment target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEditConsignmentScreen = null;
    target.btnEditConsignmentScreen = null;
    target.rlEditConsignmentsParentLayout = null;
    target.toolbar = null;
    target.tvConsignmentHeaderUpperCount = null;

    // Clearing the listener breaks the link from the button back to the fragment held by the
    // anonymous listener.
    btnEditConsignmentScreenView.setOnClickListener(null);
    btnEditConsignmentScreenView = null;
  }
}
