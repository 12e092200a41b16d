/*
 * Looks up 46 required child views of a pending-task detail screen by id and stores each in the
 * matching field of a PendingTaskDetailFragment. Only the three footer TextViews are wired to the
 * fragment's shared onClick(View). The constructor does all of this in one pass, and unbind later
 * nulls the same 46 fields and removes the three listeners. The binding keeps the fragment and the
 * three footer views between those two calls, and unbind can succeed only once per instance.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * Ties one PendingTaskDetailFragment to one inflated view hierarchy until unbind is called.
 */
public class PendingTaskDetailFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind call is detected.
   */
  private PendingTaskDetailFragment target;

  /**
   * Held apart from the fragment's fields so unbind can still remove this view's listener after it
   * nulls those fields; the two fields below do the same for the other footer views.
   */
  private View tvFooterDeliveredView;

  private View tvFooterUndeliveredView;

  private View tvFooterUndeliveredRetainedView;

  /**
   * Must run on the UI thread with an inflated source. Each Utils lookup throws an
   * IllegalStateException naming the field when the id is missing, or, for the typed lookups, when
   * the view is of another class. Lookups run in order, so a failure part-way leaves the earlier
   * fragment fields set and yields no binding.
   */
  @UiThread
  public PendingTaskDetailFragment_ViewBinding(final PendingTaskDetailFragment target, View source) {
    this.target = target;

    // Used only for the three footer views, which are looked up untyped, cast for the fragment
    // field, saved for unbind and given a listener.
    View view;
    target.llCodParent = Utils.findRequiredViewAsType(source, R.id.ll_cod_parent, "field 'llCodParent'", LinearLayout.class);
    target.llAttemptCountParent = Utils.findRequiredViewAsType(source, R.id.ll_attempt_count_parent, "field 'llAttemptCountParent'", LinearLayout.class);
    target.llConsignmentRefParent = Utils.findRequiredViewAsType(source, R.id.ll_consignment_ref_parent, "field 'llConsignmentRefParent'", LinearLayout.class);
    target.llTimeSlotParent = Utils.findRequiredViewAsType(source, R.id.ll_time_slot_parent, "field 'llTimeSlotParent'", LinearLayout.class);
    target.llPhoneParent = Utils.findRequiredViewAsType(source, R.id.ll_phone_parent, "field 'llPhoneParent'", LinearLayout.class);
    target.llAddressParent = Utils.findRequiredViewAsType(source, R.id.ll_address_parent, "field 'llAddressParent'", LinearLayout.class);
    target.llLocationParent = Utils.findRequiredViewAsType(source, R.id.ll_location_parent, "field 'llLocationParent'", LinearLayout.class);
    target.llALternateContactParent = Utils.findRequiredViewAsType(source, R.id.ll_alternate_contact_parent, "field 'llALternateContactParent'", LinearLayout.class);
    target.llALternateContactDetailsParent = Utils.findRequiredViewAsType(source, R.id.ll_alternate_contact_details_parent, "field 'llALternateContactDetailsParent'", LinearLayout.class);
    // Field names need not follow the ids: ivRefNumber reads iv_consignment_ref_number, and
    // tvNavigate below reads tv_navigate_action. The message string carries the Java field name,
    // so a failure points at the field and not just the id.
    target.ivRefNumber = Utils.findRequiredViewAsType(source, R.id.iv_consignment_ref_number, "field 'ivRefNumber'", ImageView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvRefNumber = Utils.findRequiredViewAsType(source, R.id.tv_consignment_reference_number, "field 'tvRefNumber'", TextView.class);
    // These location and navigate views, like the phone views above, get no click listener from
    // this binding; only the footer views are wired here.
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.tvLocationText = Utils.findRequiredViewAsType(source, R.id.tv_location_text, "field 'tvLocationText'", TextView.class);
    target.tvRequestLocation = Utils.findRequiredViewAsType(source, R.id.tv_request_location, "field 'tvRequestLocation'", TextView.class);
    target.tvNavigate = Utils.findRequiredViewAsType(source, R.id.tv_navigate_action, "field 'tvNavigate'", TextView.class);
    target.ivStaticMapImage = Utils.findRequiredViewAsType(source, R.id.iv_static_map_image, "field 'ivStaticMapImage'", ImageView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'tvServiceType'", TextView.class);
    target.ivTimeSlot = Utils.findRequiredViewAsType(source, R.id.iv_time_slot, "field 'ivTimeSlot'", ImageView.class);
    target.tvTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_time_slot, "field 'tvTimeSlot'", TextView.class);
    target.tvRescheduledTag = Utils.findRequiredViewAsType(source, R.id.tv_rescheduled_tag, "field 'tvRescheduledTag'", TextView.class);
    target.ivCod = Utils.findRequiredViewAsType(source, R.id.iv_cod, "field 'ivCod'", ImageView.class);
    target.tvCod = Utils.findRequiredViewAsType(source, R.id.tv_cod, "field 'tvCod'", TextView.class);
    target.ivAttemptCount = Utils.findRequiredViewAsType(source, R.id.iv_attempt_count, "field 'ivAttemptCount'", ImageView.class);
    target.tvAttemptCount = Utils.findRequiredViewAsType(source, R.id.tv_attempt_count, "field 'tvAttemptCount'", TextView.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvAlternateAddress = Utils.findRequiredViewAsType(source, R.id.tv_alternate_address, "field 'tvAlternateAddress'", TextView.class);
    target.tvAlternateName = Utils.findRequiredViewAsType(source, R.id.tv_alternate_name, "field 'tvAlternateName'", TextView.class);
    target.tvAlternateRelation = Utils.findRequiredViewAsType(source, R.id.tv_alternate_relation, "field 'tvAlternateRelation'", TextView.class);
    target.taskDetailParentLayout = Utils.findRequiredViewAsType(source, R.id.task_detail_parent, "field 'taskDetailParentLayout'", LinearLayout.class);
    target.rlTaskDetailFooter = Utils.findRequiredViewAsType(source, R.id.rl_task_detail_footer, "field 'rlTaskDetailFooter'", RelativeLayout.class);
    target.llTaskDetailFooter = Utils.findRequiredViewAsType(source, R.id.ll_task_detail_footer, "field 'llTaskDetailFooter'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view class with this id is accepted.
    target.dividerTaskDetailFooter = Utils.findRequiredView(source, R.id.divider_task_detail_footer, "field 'dividerTaskDetailFooter'");
    view = Utils.findRequiredView(source, R.id.tv_footer_delivered, "field 'tvFooterDelivered' and method 'onClick'");
    target.tvFooterDelivered = Utils.castView(view, R.id.tv_footer_delivered, "field 'tvFooterDelivered'", TextView.class);
    tvFooterDeliveredView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before clicks are re-enabled
    // on the main thread after an earlier debounced click, so a fast double tap on a footer runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Delivered, undelivered and undelivered-retained all land in this one handler with the
        // clicked view, so the fragment must tell the three apart itself, for example by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_footer_undelivered, "field 'tvFooterUndelivered' and method 'onClick'");
    target.tvFooterUndelivered = Utils.castView(view, R.id.tv_footer_undelivered, "field 'tvFooterUndelivered'", TextView.class);
    tvFooterUndeliveredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_footer_undelivered_retained, "field 'tvFooterUndeliveredRetained' and method 'onClick'");
    target.tvFooterUndeliveredRetained = Utils.castView(view, R.id.tv_footer_undelivered_retained, "field 'tvFooterUndeliveredRetained'", TextView.class);
    tvFooterUndeliveredRetainedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If any lookup below fails, the three footer views already carry listeners that point at the
    // fragment, even though no binding object exists to remove them.
    target.svTaskDetailScrollview = Utils.findRequiredViewAsType(source, R.id.sv_task_detail_scrollview, "field 'svTaskDetailScrollview'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
    target.llConsignmentsNotes = Utils.findRequiredViewAsType(source, R.id.ll_consignment_notes, "field 'llConsignmentsNotes'", LinearLayout.class);
    target.llCodAttemptsParent = Utils.findRequiredViewAsType(source, R.id.ll_cod_attempts_parent, "field 'llCodAttemptsParent'", LinearLayout.class);
    target.llDialInCn = Utils.findRequiredViewAsType(source, R.id.ll_dial_in_cn, "field 'llDialInCn'", LinearLayout.class);
    target.tvDialInCn = Utils.findRequiredViewAsType(source, R.id.tv_dial_in_cn, "field 'tvDialInCn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingTaskDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 46 fields the constructor set, so the fragment no longer keeps the old views
    // reachable and later use of a field fails with a null reference.
    target.llCodParent = null;
    target.llAttemptCountParent = null;
    target.llConsignmentRefParent = null;
    target.llTimeSlotParent = null;
    target.llPhoneParent = null;
    target.llAddressParent = null;
    target.llLocationParent = null;
    target.llALternateContactParent = null;
    target.llALternateContactDetailsParent = null;
    target.ivRefNumber = null;
    target.ivPhone = null;
    target.tvPhone = null;
    target.tvRefNumber = null;
    target.ivLocation = null;
    target.tvLocationText = null;
    target.tvRequestLocation = null;
    target.tvNavigate = null;
    target.ivStaticMapImage = null;
    target.tvServiceType = null;
    target.ivTimeSlot = null;
    target.tvTimeSlot = null;
    target.tvRescheduledTag = null;
    target.ivCod = null;
    target.tvCod = null;
    target.ivAttemptCount = null;
    target.tvAttemptCount = null;
    target.ivAddress = null;
    target.tvAddressName = null;
    target.tvAddress = null;
    target.tvAlternateAddress = null;
    target.tvAlternateName = null;
    target.tvAlternateRelation = null;
    target.taskDetailParentLayout = null;
    target.rlTaskDetailFooter = null;
    target.llTaskDetailFooter = null;
    target.dividerTaskDetailFooter = null;
    target.tvFooterDelivered = null;
    target.tvFooterUndelivered = null;
    target.tvFooterUndeliveredRetained = null;
    target.svTaskDetailScrollview = null;
    target.toolbar = null;
    target.tvNotes = null;
    target.llConsignmentsNotes = null;
    target.llCodAttemptsParent = null;
    target.llDialInCn = null;
    target.tvDialInCn = null;

    // Each listener captures the fragment, so removing it cuts the link from the footer view back
    // to the fragment. The saved View fields are used here because the fragment's own fields were
    // nulled above.
    tvFooterDeliveredView.setOnClickListener(null);
    tvFooterDeliveredView = null;
    tvFooterUndeliveredView.setOnClickListener(null);
    tvFooterUndeliveredView = null;
    tvFooterUndeliveredRetainedView.setOnClickListener(null);
    tvFooterUndeliveredRetainedView = null;
  }
}
