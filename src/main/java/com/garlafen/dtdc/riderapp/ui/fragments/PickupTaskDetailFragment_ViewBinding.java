/*
 * Wires a PickupTaskDetailFragment to its inflated layout. The constructor looks up each required
 * view under source, stores it in the fragment's fields, and attaches debounced click listeners
 * that forward taps to the fragment's handlers. The six clickable views are also kept in this
 * object's own fields, because unbind needs them to detach those listeners after it has already
 * nulled the fragment's fields. The constructor must run on the main thread once per inflated
 * layout, and unbind exactly once after that; a second unbind throws.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ncorti.slidetoact.SlideToActView;
import com.garlafen.dtdc.riderapp.R;

public class PickupTaskDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  private PickupTaskDetailFragment target;

  /**
   * This and the five fields below hold the views that got click listeners, so unbind can detach
   * them without going through the fragment, whose fields are already null by then.
   */
  private View contactNumberClickView;

  private View proceedClickView;

  private View failedClickView;

  private View arrivedClickView;

  private View resetClickView;

  private View rescheduleClickView;

  /**
   * Each lookup throws IllegalStateException, with the quoted field description in its message, if
   * source has no view with that id or if the view is not of the given class, so a layout missing
   * any of these ids fails here rather than later.
   */
  @UiThread
  public PickupTaskDetailFragment_ViewBinding(final PickupTaskDetailFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: found once as a plain View, then cast for the fragment field
    // and kept uncast in the listener field.
    View view;
    target.llClientName = Utils.findRequiredViewAsType(source, R.id.ll_client_name, "field 'llClientName'", LinearLayout.class);
    target.tvTaskDetailConsumerName = Utils.findRequiredViewAsType(source, R.id.tv_pickup_task_detail_consumer_name, "field 'tvTaskDetailConsumerName'", TextView.class);
    target.svTaskDetailScrollview = Utils.findRequiredViewAsType(source, R.id.sv_task_detail_scrollview, "field 'svTaskDetailScrollview'", ScrollView.class);
    target.rlTaskDetailScrollviewChild = Utils.findRequiredViewAsType(source, R.id.rl_task_detail_scrollview_child, "field 'rlTaskDetailScrollviewChild'", LinearLayout.class);
    target.llPickupDate = Utils.findRequiredViewAsType(source, R.id.ll_pickup_date, "field 'llPickupDate'", LinearLayout.class);
    target.tvPickupDate = Utils.findRequiredViewAsType(source, R.id.tv_pickup_date, "field 'tvPickupDate'", TextView.class);
    target.llDeliveryType = Utils.findRequiredViewAsType(source, R.id.ll_delivery_type, "field 'llDeliveryType'", LinearLayout.class);
    target.tvDeliveryType = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type, "field 'tvDeliveryType'", TextView.class);
    target.llChargesToBeCollected = Utils.findRequiredViewAsType(source, R.id.ll_charges_to_be_collected, "field 'llChargesToBeCollected'", LinearLayout.class);
    target.tvChargesToBeCollected = Utils.findRequiredViewAsType(source, R.id.tv_charges_to_be_collected, "field 'tvChargesToBeCollected'", TextView.class);
    target.llReferenceNumber = Utils.findRequiredViewAsType(source, R.id.ll_reference_number, "field 'llReferenceNumber'", LinearLayout.class);
    target.tvReferenceNumber = Utils.findRequiredViewAsType(source, R.id.tv_reference_number, "field 'tvReferenceNumber'", TextView.class);
    target.llTimeSlot = Utils.findRequiredViewAsType(source, R.id.ll_time_slot, "field 'llTimeSlot'", LinearLayout.class);
    target.tvTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_time_slot, "field 'tvTimeSlot'", TextView.class);
    target.llPickupId = Utils.findRequiredViewAsType(source, R.id.ll_pickup_id, "field 'llPickupId'", LinearLayout.class);
    target.tvPickupId = Utils.findRequiredViewAsType(source, R.id.tv_pickup_id, "field 'tvPickupId'", TextView.class);
    target.llItemDetail = Utils.findRequiredViewAsType(source, R.id.ll_item_detail, "field 'llItemDetail'", LinearLayout.class);
    target.tvItemDetail = Utils.findRequiredViewAsType(source, R.id.tv_item_detail, "field 'tvItemDetail'", TextView.class);
    // The description names both the field and the handler, so an error for a missing view points
    // to both.
    view = Utils.findRequiredView(source, R.id.ll_contact_number, "field 'llContactNumber' and method 'onCallClicked'");
    target.llContactNumber = Utils.castView(view, R.id.ll_contact_number, "field 'llContactNumber'", LinearLayout.class);
    contactNumberClickView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled in the same frame, so a fast double tap calls onCallClicked once. The anonymous
    // class captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClicked(p0);
      }
    });
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tvContactNumber'", TextView.class);
    target.llAddressName = Utils.findRequiredViewAsType(source, R.id.ll_address_name, "field 'llAddressName'", LinearLayout.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.llTaskType = Utils.findRequiredViewAsType(source, R.id.ll_task_type, "field 'llTaskType'", LinearLayout.class);
    target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tvTaskType'", TextView.class);
    target.llPackagingRequired = Utils.findRequiredViewAsType(source, R.id.ll_is_packaging_required, "field 'llPackagingRequired'", LinearLayout.class);
    target.tvPackagingRequired = Utils.findRequiredViewAsType(source, R.id.tv_is_packaging_required, "field 'tvPackagingRequired'", TextView.class);
    target.llPickupAddress = Utils.findRequiredViewAsType(source, R.id.ll_pickup_address, "field 'llPickupAddress'", LinearLayout.class);
    target.tvTaskDetailConsumerAddress = Utils.findRequiredViewAsType(source, R.id.tv_pickup_task_detail_consumer_address, "field 'tvTaskDetailConsumerAddress'", TextView.class);
    target.rlTaskDetailFooter = Utils.findRequiredViewAsType(source, R.id.rl_task_detail_footer, "field 'rlTaskDetailFooter'", RelativeLayout.class);
    target.llTaskDetailFooter = Utils.findRequiredViewAsType(source, R.id.ll_task_detail_footer, "field 'llTaskDetailFooter'", LinearLayout.class);
    // Proceed, failed and arrived all route to the same onClick and pass the tapped view, so the
    // fragment can only tell them apart by that view, for example by its id.
    view = Utils.findRequiredView(source, R.id.tv_footer_pickup_proceed, "field 'tvFooterPickupProceed' and method 'onClick'");
    target.tvFooterPickupProceed = Utils.castView(view, R.id.tv_footer_pickup_proceed, "field 'tvFooterPickupProceed'", TextView.class);
    proceedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_footer_failed, "field 'tvFooterFailed' and method 'onClick'");
    target.tvFooterFailed = Utils.castView(view, R.id.tv_footer_failed, "field 'tvFooterFailed'", TextView.class);
    failedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.bt_arrived, "field 'btArrived' and method 'onClick'");
    target.btArrived = Utils.castView(view, R.id.bt_arrived, "field 'btArrived'", Button.class);
    arrivedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound by the id bt_adm_reschedule; castView throws IllegalStateException if the view with
    // that id is not a Button.
    view = Utils.findRequiredView(source, R.id.bt_adm_reschedule, "field 'btReset' and method 'onResetClick'");
    target.btReset = Utils.castView(view, R.id.bt_adm_reschedule, "field 'btReset'", Button.class);
    resetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick(p0);
      }
    });
    // The view with id ll_pickup_reschedule must be a Button, or castView throws here.
    view = Utils.findRequiredView(source, R.id.ll_pickup_reschedule, "field 'btPickupReschedule' and method 'onRescheduleClicked'");
    target.btPickupReschedule = Utils.castView(view, R.id.ll_pickup_reschedule, "field 'btPickupReschedule'", Button.class);
    rescheduleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRescheduleClicked(p0);
      }
    });
    target.tvPickuptype = Utils.findRequiredViewAsType(source, R.id.tv_pickup_type, "field 'tvPickuptype'", TextView.class);
    // The SlideToActView from the slidetoact library gets no listener in this binding, only the
    // field assignment.
    target.arrivedSlideAct = Utils.findRequiredViewAsType(source, R.id.arrived_slide_act, "field 'arrivedSlideAct'", SlideToActView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupTaskDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before clearing anything makes a second unbind throw instead of clearing
    // twice.
    this.target = null;

    // Dropping the fragment's view references lets the old view tree be garbage collected while
    // the fragment instance itself lives on. Any later use of these fields in the fragment will
    // see null.
    target.llClientName = null;
    target.tvTaskDetailConsumerName = null;
    target.svTaskDetailScrollview = null;
    target.rlTaskDetailScrollviewChild = null;
    target.llPickupDate = null;
    target.tvPickupDate = null;
    target.llDeliveryType = null;
    target.tvDeliveryType = null;
    target.llChargesToBeCollected = null;
    target.tvChargesToBeCollected = null;
    target.llReferenceNumber = null;
    target.tvReferenceNumber = null;
    target.llTimeSlot = null;
    target.tvTimeSlot = null;
    target.llPickupId = null;
    target.tvPickupId = null;
    target.llItemDetail = null;
    target.tvItemDetail = null;
    target.llContactNumber = null;
    target.tvContactNumber = null;
    target.llAddressName = null;
    target.tvAddressName = null;
    target.llTaskType = null;
    target.tvTaskType = null;
    target.llPackagingRequired = null;
    target.tvPackagingRequired = null;
    target.llPickupAddress = null;
    target.tvTaskDetailConsumerAddress = null;
    target.rlTaskDetailFooter = null;
    target.llTaskDetailFooter = null;
    target.tvFooterPickupProceed = null;
    target.tvFooterFailed = null;
    target.toolbar = null;
    target.btArrived = null;
    target.btReset = null;
    target.btPickupReschedule = null;
    target.tvPickuptype = null;
    target.arrivedSlideAct = null;

    // Removing each listener drops the anonymous object that holds the fragment, so these views no
    // longer keep the fragment reachable. These calls rely on the constructor having set all six
    // fields.
    contactNumberClickView.setOnClickListener(null);
    contactNumberClickView = null;
    proceedClickView.setOnClickListener(null);
    proceedClickView = null;
    failedClickView.setOnClickListener(null);
    failedClickView = null;
    arrivedClickView.setOnClickListener(null);
    arrivedClickView = null;
    resetClickView.setOnClickListener(null);
    resetClickView = null;
    rescheduleClickView.setOnClickListener(null);
    rescheduleClickView = null;
  }
}
