/*
 * Binds RelationsFragment's receiver form to its inflated layout. It sets fields for the headers,
 * grids, input layouts and the two receiver edit texts, adds text watchers that report each edit
 * of the name and phone fields to the fragment, and adds a debounced click on the done button that
 * calls onDeliveredToClick. The watchers and clicked views are kept in this object, so unbind can
 * detach exactly what was attached after it clears the fragment's fields. unbind may run only once
 * per binding.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class RelationsFragment_ViewBinding implements Unbinder {
  private RelationsFragment target;

  /**
   * Each edit text's view and watcher are stored as a pair because removeTextChangedListener needs
   * the exact watcher instance that the constructor added.
   */
  private View receiverNameView;
  private TextWatcher receiverNameTextWatcher;
  private View receiverPhoneView;
  private TextWatcher receiverPhoneTextWatcher;
  /**
   * The done button has no field on the fragment, so this is the only reference to it.
   */
  private View doneButtonView;

  @UiThread
  public RelationsFragment_ViewBinding(final RelationsFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainRelative = Utils.findRequiredViewAsType(source, R.id.rl_main_relative, "field 'mainRelative'", RelativeLayout.class);
    target.taskDeliveredHeader = Utils.findRequiredViewAsType(source, R.id.task_delivered_header, "field 'taskDeliveredHeader'", LinearLayout.class);
    target.tvTitleTaskDeliveredTo = Utils.findRequiredViewAsType(source, R.id.tv_title_task_delivered_to, "field 'tvTitleTaskDeliveredTo'", TextView.class);
    target.tilReceiverName = Utils.findRequiredViewAsType(source, R.id.til_receiver_name, "field 'tilReceiverName'", TextInputLayout.class);
    target.tilReceiverPhone = Utils.findRequiredViewAsType(source, R.id.til_receiver_phone, "field 'tilReceiverPhone'", TextInputLayout.class);
    target.llTaskDeliveredReceiver = Utils.findRequiredViewAsType(source, R.id.ll_task_delivered_receiver, "field 'llTaskDeliveredReceiver'", LinearLayout.class);
    target.tvTitleTaskAddressType = Utils.findRequiredViewAsType(source, R.id.tv_title_task_address_type, "field 'tvTitleTaskAddressType'", TextView.class);
    target.llTaskDeliveredAddressType = Utils.findRequiredViewAsType(source, R.id.ll_task_delivered_address_type, "field 'llTaskDeliveredAddressType'", LinearLayout.class);
    target.tvTaskDeliveredHeaderConsignmentType = Utils.findRequiredViewAsType(source, R.id.tv_task_delivered_header_consignment_type, "field 'tvTaskDeliveredHeaderConsignmentType'", TextView.class);
    target.tvTaskDeliveredHeaderConsignmentName = Utils.findRequiredViewAsType(source, R.id.tv_task_delivered_header_consignment_name, "field 'tvTaskDeliveredHeaderConsignmentName'", TextView.class);
    // Both grids must be RecyclerViews; any other view type at these ids makes the cast throw.
    target.gridView1 = Utils.findRequiredViewAsType(source, R.id.ll_relative_gridView_1, "field 'gridView1'", RecyclerView.class);
    target.gridView2 = Utils.findRequiredViewAsType(source, R.id.ll_relative_gridView_2, "field 'gridView2'", RecyclerView.class);
    // The quoted description names both the field and the handler, and it appears in the exception
    // message if the id is missing.
    view = Utils.findRequiredView(source, R.id.et_receiver_name_relation_frag, "field 'etReceiverNameRelationsFrag' and method 'onTextChanged'");
    target.etReceiverNameRelationsFrag = Utils.castView(view, R.id.et_receiver_name_relation_frag, "field 'etReceiverNameRelationsFrag'", EditText.class);
    receiverNameView = view;
    // Only onTextChanged forwards to the fragment, and the before and after callbacks are empty;
    // the fragment's method takes no arguments, so the changed text and ranges are not passed on.
    receiverNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(receiverNameTextWatcher);
    target.llReceiverNameLayout = Utils.findRequiredViewAsType(source, R.id.ll_receiver_name_layout, "field 'llReceiverNameLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_receiver_phone_relation_frag, "field 'etReceiverPhoneRelationsFrag' and method 'onTextsChanged'");
    target.etReceiverPhoneRelationsFrag = Utils.castView(view, R.id.et_receiver_phone_relation_frag, "field 'etReceiverPhoneRelationsFrag'", EditText.class);
    receiverPhoneView = view;
    // The phone watcher calls onTextsChanged, a different fragment method from the one the name
    // watcher calls.
    receiverPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextsChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(receiverPhoneTextWatcher);
    target.llReceiverPhoneLayout = Utils.findRequiredViewAsType(source, R.id.ll_receiver_phone_layout, "field 'llReceiverPhoneLayout'", LinearLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // This view is bound only for its click; the description names just the method because no
    // fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_task_delivered_done, "method 'onDeliveredToClick'");
    doneButtonView = view;
    // Debounced, so a rapid double tap on done reaches onDeliveredToClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeliveredToClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RelationsFragment target = this.target;
    // A second call throws; the target is cleared before the fields so that this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mainRelative = null;
    target.taskDeliveredHeader = null;
    target.tvTitleTaskDeliveredTo = null;
    target.tilReceiverName = null;
    target.tilReceiverPhone = null;
    target.llTaskDeliveredReceiver = null;
    target.tvTitleTaskAddressType = null;
    target.llTaskDeliveredAddressType = null;
    target.tvTaskDeliveredHeaderConsignmentType = null;
    target.tvTaskDeliveredHeaderConsignmentName = null;
    target.gridView1 = null;
    target.gridView2 = null;
    target.etReceiverNameRelationsFrag = null;
    target.llReceiverNameLayout = null;
    target.etReceiverPhoneRelationsFrag = null;
    target.llReceiverPhoneLayout = null;
    target.tvHeader = null;
    target.scrollView = null;

    ((TextView) receiverNameView).removeTextChangedListener(receiverNameTextWatcher);
    // Each watcher reference is dropped only after it has been removed. If it were cleared first,
    // the watcher would stay attached and keep the fragment reachable through its captured target.
    receiverNameTextWatcher = null;
    receiverNameView = null;
    ((TextView) receiverPhoneView).removeTextChangedListener(receiverPhoneTextWatcher);
    receiverPhoneTextWatcher = null;
    receiverPhoneView = null;
    // The click listener is detached last, through the stored reference, because the fragment has
    // no field for this button.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
