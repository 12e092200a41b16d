/*
 * Connects an AddAttemptProofFragment to its inflated layout. The constructor finds each required
 * view in the source tree, casts it to the field's type and stores it on the fragment, and
 * attaches click listeners that call the fragment's save and placeholder handlers. unbind reverses
 * this once, nulling the fragment's view fields and detaching both listeners.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class AddAttemptProofFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private AddAttemptProofFragment target;

  /**
   * The two clickable views are kept here only so unbind can detach their listeners.
   */
  private View btnSaveProofView;
  private View placeholderView;

  @UiThread
  public AddAttemptProofFragment_ViewBinding(final AddAttemptProofFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, and the description string names the field and
    // method so the failure points at the binding that broke.
    view = Utils.findRequiredView(source, R.id.btn_proof_added_save, "field 'btnSaveProof' and method 'onSaveClicked'");
    target.btnSaveProof = Utils.castView(view, R.id.btn_proof_added_save, "field 'btnSaveProof'", Button.class);
    btnSaveProofView = view;
    // DebouncingOnClickListener drops a second click that lands before the first one's handling
    // has finished, which guards onSaveClicked against quick double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    target.ivAttemptProofImage = Utils.findRequiredViewAsType(source, R.id.iv_attempt_proof, "field 'ivAttemptProofImage'", ImageView.class);
    target.etComments = Utils.findRequiredViewAsType(source, R.id.et_attempt_proof_comments, "field 'etComments'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.view_attempt_proof_placeholder, "field 'placeholder' and method 'onClick'");
    target.placeholder = Utils.castView(view, R.id.view_attempt_proof_placeholder, "field 'placeholder'", LinearLayout.class);
    placeholderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.llAddAttemptProofParentLayout = Utils.findRequiredViewAsType(source, R.id.ll_add_attempt_proof_parent_layout, "field 'llAddAttemptProofParentLayout'", LinearLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'commentText'", LinearLayout.class);
    target.llPhoto = Utils.findRequiredViewAsType(source, R.id.ll_add_attempt_proof_photo, "field 'llPhoto'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAttemptProofFragment target = this.target;
    // Clearing target before nulling the fields makes any later unbind fail here instead of
    // touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSaveProof = null;
    target.ivAttemptProofImage = null;
    target.etComments = null;
    target.toolbar = null;
    target.placeholder = null;
    target.llAddAttemptProofParentLayout = null;
    target.commentText = null;
    target.llPhoto = null;

    // Listeners are detached because each one holds the fragment, and leaving them would let the
    // views keep it reachable.
    btnSaveProofView.setOnClickListener(null);
    btnSaveProofView = null;
    placeholderView.setOnClickListener(null);
    placeholderView = null;
  }
}
