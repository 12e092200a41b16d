/*
 * Binds the task detail fragment's views by id from its inflated layout and releases them again.
 * Each field is filled by a required lookup, typed by casting, so a missing id or a wrong view
 * type fails during binding. The three footer status views, delivered, undelivered and undelivered
 * retained, share the fragment's onClick, which receives the clicked view and so must tell them
 * apart by id. The binder keeps its own references to those three views so that unbind can detach
 * their listeners after nulling every field on the fragment.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class TaskDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and cleared in unbind; null marks this binding as already
   * released.
   */
  private TaskDetailFragment target;

  /**
   * One field per footer action view, kept so unbind can remove each listener; these are the
   * delivered, undelivered and undelivered retained views in that order.
   */
  private View view2131297183;

  private View view2131297186;

  private View view2131297187;

  /**
   * Runs on the UI thread, after the layout has been inflated and passed in as source.
   */
  @UiThread
  public TaskDetailFragment_ViewBinding(final TaskDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent from the layout or the view there is not of
    // the class given.
    target.tvTaskDetailConsumerName = Utils.findRequiredViewAsType(source, R.id.tv_task_detail_consumer_name, "field 'tvTaskDetailConsumerName'", TextView.class);
    target.tvTaskDetailConsumerAddress = Utils.findRequiredViewAsType(source, R.id.tv_task_detail_consumer_address, "field 'tvTaskDetailConsumerAddress'", TextView.class);
    target.taskDetailParentLayout = Utils.findRequiredViewAsType(source, R.id.task_detail_parent, "field 'taskDetailParentLayout'", RelativeLayout.class);
    target.tvTaskDetailConsignmentNumber = Utils.findRequiredViewAsType(source, R.id.tv_task_detail_consignment_number, "field 'tvTaskDetailConsignmentNumber'", TextView.class);
    target.tvTaskDetailConsignmentType = Utils.findRequiredViewAsType(source, R.id.tv_task_detail_consignment_type, "field 'tvTaskDetailConsignmentType'", TextView.class);
    target.llTaskDetailConsignmentDetail = Utils.findRequiredViewAsType(source, R.id.ll_task_detail_consignment_detail, "field 'llTaskDetailConsignmentDetail'", LinearLayout.class);
    target.llTaskDetailConsumerPersonalDetail = Utils.findRequiredViewAsType(source, R.id.ll_task_detail_consumer_personal_detail, "field 'llTaskDetailConsumerPersonalDetail'", LinearLayout.class);
    target.tvTaskDetailConsignmentAmountType = Utils.findRequiredViewAsType(source, R.id.tv_task_detail_consignment_amount_type, "field 'tvTaskDetailConsignmentAmountType'", TextView.class);
    target.tvTaskDetailConsignmentAmount = Utils.findRequiredViewAsType(source, R.id.tv_task_detail_consignment_amount, "field 'tvTaskDetailConsignmentAmount'", TextView.class);
    target.llTaskDetailConsignmentAmount = Utils.findRequiredViewAsType(source, R.id.ll_task_detail_consignment_amount, "field 'llTaskDetailConsignmentAmount'", LinearLayout.class);
    // The view under this id must be a LinearLayout; the cast type, not the field's name prefix,
    // decides what is accepted.
    target.rlTaskDetailScrollviewChild = Utils.findRequiredViewAsType(source, R.id.rl_task_detail_scrollview_child, "field 'rlTaskDetailScrollviewChild'", LinearLayout.class);
    target.rlTaskDetailFooter = Utils.findRequiredViewAsType(source, R.id.rl_task_detail_footer, "field 'rlTaskDetailFooter'", RelativeLayout.class);
    target.llTaskDetailFooter = Utils.findRequiredViewAsType(source, R.id.ll_task_detail_footer, "field 'llTaskDetailFooter'", LinearLayout.class);
    // Bound as a plain View, so any view type under this id is accepted.
    target.dividerTaskDetailFooter = Utils.findRequiredView(source, R.id.divider_task_detail_footer, "field 'dividerTaskDetailFooter'");
    // A single lookup serves both the field and its click handler, and the same view is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.tv_footer_delivered, "field 'tvFooterDelivered' and method 'onClick'");
    target.tvFooterDelivered = Utils.castView(view, R.id.tv_footer_delivered, "field 'tvFooterDelivered'", TextView.class);
    view2131297183 = view;
    // The clicked view is passed through, so onClick must check its id to know which footer action
    // fired; rapid repeat taps are collapsed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the delivered view: bound field, kept reference and shared onClick.
    view = Utils.findRequiredView(source, R.id.tv_footer_undelivered, "field 'tvFooterUndelivered' and method 'onClick'");
    target.tvFooterUndelivered = Utils.castView(view, R.id.tv_footer_undelivered, "field 'tvFooterUndelivered'", TextView.class);
    view2131297186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Third and last view sharing onClick.
    view = Utils.findRequiredView(source, R.id.tv_footer_undelivered_retained, "field 'tvFooterUndeliveredRetained' and method 'onClick'");
    target.tvFooterUndeliveredRetained = Utils.castView(view, R.id.tv_footer_undelivered_retained, "field 'tvFooterUndeliveredRetained'", TextView.class);
    view2131297187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These dividers are also plain Views with no type cast.
    target.vTaskDetailConsignmentAmountDivider = Utils.findRequiredView(source, R.id.v_task_detail_consignment_amount_divider, "field 'vTaskDetailConsignmentAmountDivider'");
    target.vTaskDetailConsumerPersonalDetailDivider = Utils.findRequiredView(source, R.id.v_task_detail_consumer_personal_detail_divider, "field 'vTaskDetailConsumerPersonalDetailDivider'");
    target.vTaskDetailConsignmentDetailDivider = Utils.findRequiredView(source, R.id.v_task_detail_consignment_detail_divider, "field 'vTaskDetailConsignmentDetailDivider'");
    target.tvTaskDetailConsignmentStatusStaticText = Utils.findRequiredViewAsType(source, R.id.tv_task_detail_consignment_status_static_text, "field 'tvTaskDetailConsignmentStatusStaticText'", TextView.class);
    target.tvTaskDetailConsignmentStatusDynamicText = Utils.findRequiredViewAsType(source, R.id.tv_task_detail_consignment_status_dynamic_text, "field 'tvTaskDetailConsignmentStatusDynamicText'", TextView.class);
    target.llTaskDetailConsignmentStatus = Utils.findRequiredViewAsType(source, R.id.ll_task_detail_consignment_status, "field 'llTaskDetailConsignmentStatus'", LinearLayout.class);
    target.tvTaskDetailConsignmentStatusDateTime = Utils.findRequiredViewAsType(source, R.id.tv_task_detail_consignment_status_date_time, "field 'tvTaskDetailConsignmentStatusDateTime'", TextView.class);
    target.svTaskDetailScrollview = Utils.findRequiredViewAsType(source, R.id.sv_task_detail_scrollview, "field 'svTaskDetailScrollview'", ScrollView.class);
    // Typed as the support library Toolbar, so the layout must use that class and not the platform
    // one.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llCodCheckboxLayout = Utils.findRequiredViewAsType(source, R.id.ll_cod_checkbox_layout, "field 'llCodCheckboxLayout'", LinearLayout.class);
    // Typed as AppCompatCheckBox; a plain CheckBox in the layout would fail the cast.
    target.cbIsCod = Utils.findRequiredViewAsType(source, R.id.cb_is_cod_details, "field 'cbIsCod'", AppCompatCheckBox.class);
    target.mapNavigation = Utils.findRequiredViewAsType(source, R.id.iv_map_navigation, "field 'mapNavigation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailFragment target = this.target;
    // Calling unbind twice throws here instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding counts as released even before the fields below are reset.
    this.target = null;

    // Every bound field is reset so the fragment keeps no references to the destroyed view
    // hierarchy.
    target.tvTaskDetailConsumerName = null;
    target.tvTaskDetailConsumerAddress = null;
    target.taskDetailParentLayout = null;
    target.tvTaskDetailConsignmentNumber = null;
    target.tvTaskDetailConsignmentType = null;
    target.llTaskDetailConsignmentDetail = null;
    target.llTaskDetailConsumerPersonalDetail = null;
    target.tvTaskDetailConsignmentAmountType = null;
    target.tvTaskDetailConsignmentAmount = null;
    target.llTaskDetailConsignmentAmount = null;
    target.rlTaskDetailScrollviewChild = null;
    target.rlTaskDetailFooter = null;
    target.llTaskDetailFooter = null;
    target.dividerTaskDetailFooter = null;
    target.tvFooterDelivered = null;
    target.tvFooterUndelivered = null;
    target.tvFooterUndeliveredRetained = null;
    target.vTaskDetailConsignmentAmountDivider = null;
    target.vTaskDetailConsumerPersonalDetailDivider = null;
    target.vTaskDetailConsignmentDetailDivider = null;
    target.tvTaskDetailConsignmentStatusStaticText = null;
    target.tvTaskDetailConsignmentStatusDynamicText = null;
    target.llTaskDetailConsignmentStatus = null;
    target.tvTaskDetailConsignmentStatusDateTime = null;
    target.svTaskDetailScrollview = null;
    target.toolbar = null;
    target.llCodCheckboxLayout = null;
    target.cbIsCod = null;
    target.mapNavigation = null;

    // Listeners are removed through the binder's own references, since the fragment's fields are
    // already null at this point.
    view2131297183.setOnClickListener(null);
    view2131297183 = null;
    view2131297186.setOnClickListener(null);
    view2131297186 = null;
    view2131297187.setOnClickListener(null);
    view2131297187 = null;
  }
}
