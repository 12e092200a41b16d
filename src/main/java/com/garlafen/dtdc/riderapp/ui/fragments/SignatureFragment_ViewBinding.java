/*
 * Connects SignatureFragment's annotated fields to views in the inflated layout, wires its two
 * click handlers, and undoes both in unbind. The constructor looks up each required view by id, so
 * a missing or wrongly typed view fails at bind time instead of later. It keeps the two clickable
 * views so unbind can detach their listeners. unbind can run only once, because it clears the
 * target first.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.garlafen.dtdc.riderapp.R;

public class SignatureFragment_ViewBinding implements Unbinder {
  private SignatureFragment target;

  /**
   * The refresh icon, kept so that unbind can remove its click listener.
   */
  private View view2131296630;

  /**
   * The done button, kept for the same reason.
   */
  private View view2131296372;

  @UiThread
  public SignatureFragment_ViewBinding(final SignatureFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'signaturePad'", SignaturePad.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_refresh, "field 'imgSignatureRefresh' and method 'onClearClick'");
    target.imgSignatureRefresh = Utils.castView(view, R.id.iv_toolbar_refresh, "field 'imgSignatureRefresh'", ImageView.class);
    view2131296630 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so one tap calls onClearClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_signature_done, "field 'btnSignatureDone' and method 'onSignatureBtnClick'");
    target.btnSignatureDone = Utils.castView(view, R.id.btn_signature_done, "field 'btnSignatureDone'", Button.class);
    view2131296372 = view;
    // Debouncing here keeps a double tap from starting a second save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureBtnClick();
      }
    });
    target.mainLinear = Utils.findRequiredViewAsType(source, R.id.fragment_signature_parent_layout, "field 'mainLinear'", LinearLayout.class);
    target.signatureRelative = Utils.findRequiredViewAsType(source, R.id.rl_signature_relative, "field 'signatureRelative'", RelativeLayout.class);
    target.rlSignatureMain = Utils.findRequiredViewAsType(source, R.id.rl_signature, "field 'rlSignatureMain'", RelativeLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.signaturePad = null;
    target.imgSignatureRefresh = null;
    target.btnSignatureDone = null;
    target.mainLinear = null;
    target.signatureRelative = null;
    target.rlSignatureMain = null;
    target.tvSignature = null;

    // Detaching the listeners stops them from holding the fragment after the views are released.
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
  }
}
