/*
 * Connects a KycDocumentFragment to the views of its inflated layout. The constructor looks up
 * each required view by id, stores it in the fragment's fields, and attaches debouncing click
 * listeners that all forward to the fragment's single onClick(View). unbind() reverses this by
 * nulling the fields and detaching the listeners, and it may run only once per binding.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class KycDocumentFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(), whose null check uses it to detect a second
   * call.
   */
  private KycDocumentFragment target;

  /**
   * Views that received a click listener are kept so unbind() can remove those listeners after the
   * fragment's fields are nulled.
   */
  private View tvKycTypeClickView;

  private View llKycImageProofPlaceholderClickView;

  private View btSaveKycClickView;

  private View ivEditImageProofClickView;

  /**
   * iv_kyc_type has no fragment field, so this reference is the only way unbind() can reach its
   * listener.
   */
  private View ivKycTypeClickView;

  @UiThread
  public KycDocumentFragment_ViewBinding(final KycDocumentFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type makes Butter Knife throw
    // IllegalStateException quoting the description string.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // A view that is both a field and a click target is found once, then cast, so the same
    // instance gets the listener and is remembered for unbind().
    view = Utils.findRequiredView(source, R.id.tv_kyc_type, "field 'tvKycType' and method 'onClick'");
    target.tvKycType = Utils.castView(view, R.id.tv_kyc_type, "field 'tvKycType'", TextView.class);
    tvKycTypeClickView = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind(); all sources share one onClick, which must branch on the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.consignmentRefNum = Utils.findRequiredViewAsType(source, R.id.consignment_ref_num, "field 'consignmentRefNum'", TextView.class);
    target.consignmentType = Utils.findRequiredViewAsType(source, R.id.consignment_type, "field 'consignmentType'", TextView.class);
    target.etKycDocumentNumber = Utils.findRequiredViewAsType(source, R.id.et_kyc_document_number, "field 'etKycDocumentNumber'", EditText.class);
    target.llParentKycType = Utils.findRequiredViewAsType(source, R.id.ll_parent_kyc_type, "field 'llParentKycType'", LinearLayout.class);
    target.llParentKycImageProof = Utils.findRequiredViewAsType(source, R.id.ll_parent_kyc_image_proof, "field 'llParentKycImageProof'", LinearLayout.class);
    target.llParentKycDocument = Utils.findRequiredViewAsType(source, R.id.ll_parent_kyc_document, "field 'llParentKycDocument'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_kyc_image_proof_placeholder, "field 'llKycImageProofPlaceholder' and method 'onClick'");
    target.llKycImageProofPlaceholder = Utils.castView(view, R.id.ll_kyc_image_proof_placeholder, "field 'llKycImageProofPlaceholder'", LinearLayout.class);
    llKycImageProofPlaceholderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save_kyc, "field 'btSaveKyc' and method 'onClick'");
    target.btSaveKyc = Utils.castView(view, R.id.bt_save_kyc, "field 'btSaveKyc'", Button.class);
    btSaveKycClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The field name differs from its id (iv_kyc_document_proof), so renaming either side must
    // keep this pairing.
    target.ivKycDocumentImage = Utils.findRequiredViewAsType(source, R.id.iv_kyc_document_proof, "field 'ivKycDocumentImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_image_proof, "field 'ivEditImageProof' and method 'onClick'");
    target.ivEditImageProof = Utils.castView(view, R.id.iv_edit_image_proof, "field 'ivEditImageProof'", ImageView.class);
    ivEditImageProofClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_kyc_type, "method 'onClick'");
    ivKycTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KycDocumentFragment target = this.target;
    // A second unbind() fails fast instead of running on already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvKycType = null;
    target.consignmentRefNum = null;
    target.consignmentType = null;
    target.etKycDocumentNumber = null;
    target.llParentKycType = null;
    target.llParentKycImageProof = null;
    target.llParentKycDocument = null;
    target.llKycImageProofPlaceholder = null;
    target.btSaveKyc = null;
    target.ivKycDocumentImage = null;
    target.ivEditImageProof = null;

    // Detaching each listener drops the view's captured reference to the fragment.
    tvKycTypeClickView.setOnClickListener(null);
    tvKycTypeClickView = null;
    llKycImageProofPlaceholderClickView.setOnClickListener(null);
    llKycImageProofPlaceholderClickView = null;
    btSaveKycClickView.setOnClickListener(null);
    btSaveKycClickView = null;
    ivEditImageProofClickView.setOnClickListener(null);
    ivEditImageProofClickView = null;
    ivKycTypeClickView.setOnClickListener(null);
    ivKycTypeClickView = null;
  }
}
