/*
 * Copies references to the retail task detail layout's views into fields of a
 * RetailTaskDetailFragment and routes taps on four of them back to it. The constructor finds each
 * id under source, checks its type and writes it into the matching target field. The delivered and
 * undelivered footer texts, the check-in button and the next button each get a debounced listener
 * that calls target.onClick with the tapped view, so the fragment must tell them apart itself.
 * Those four views are also kept here so that unbind can later drop the fields and listeners,
 * which it allows only once; a second call throws.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

import com.garlafen.dtdc.riderapp.R;

public class RetailTaskDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled; unbind sets it to null, and that null is what marks the binding as
   * already cleared.
   */
  private RetailTaskDetailFragment target;

  /**
   * This and the three view fields below keep the clickable views so unbind can remove their
   * listeners after the target's fields are gone.
   */
  private View footerDeliveredView;

  private View footerUndeliveredView;

  private View checkInView;

  private View nextView;

  @UiThread
  public RetailTaskDetailFragment_ViewBinding(final RetailTaskDetailFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it is found untyped, cast into the target
    // field, saved, then given its listener.
    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // absent from source or the view is not of the given class, so the layout must contain every
    // id bound here.
    target.llCodParent = Utils.findRequiredViewAsType(source, R.id.ll_cod_parent, "field 'llCodParent'", LinearLayout.class);
    target.llAttemptCountParent = Utils.findRequiredViewAsType(source, R.id.ll_attempt_count_parent, "field 'llAttemptCountParent'", LinearLayout.class);
    target.llConsignmentRefParent = Utils.findRequiredViewAsType(source, R.id.ll_consignment_ref_parent, "field 'llConsignmentRefParent'", LinearLayout.class);
    target.llTimeSlotParent = Utils.findRequiredViewAsType(source, R.id.ll_time_slot_parent, "field 'llTimeSlotParent'", LinearLayout.class);
    target.llPhoneParent = Utils.findRequiredViewAsType(source, R.id.ll_phone_parent, "field 'llPhoneParent'", LinearLayout.class);
    target.llAddressParent = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddressParent'", LinearLayout.class);
    target.ivRefNumber = Utils.findRequiredViewAsType(source, R.id.iv_consignment_ref_number, "field 'ivRefNumber'", ImageView.class);
    target.tvRefNumber = Utils.findRequiredViewAsType(source, R.id.tv_consignment_reference_number, "field 'tvRefNumber'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvNavigate = Utils.findRequiredViewAsType(source, R.id.tv_navigate_action, "field 'tvNavigate'", TextView.class);
    target.tvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tvServiceType'", TextView.class);
    target.ivTimeSlot = Utils.findRequiredViewAsType(source, R.id.iv_time_slot, "field 'ivTimeSlot'", ImageView.class);
    target.tvTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_time_slot, "field 'tvTimeSlot'", TextView.class);
    target.tvRescheduledTag = Utils.findRequiredViewAsType(source, R.id.tv_rescheduled_tag, "field 'tvRescheduledTag'", TextView.class);
    target.tvCod = Utils.findRequiredViewAsType(source, R.id.tv_cod, "field 'tvCod'", TextView.class);
    target.tvAttemptCount = Utils.findRequiredViewAsType(source, R.id.tv_attempt_count, "field 'tvAttemptCount'", TextView.class);
    target.tvConsignmentName = Utils.findRequiredViewAsType(source, R.id.tv_consignment_name, "field 'tvConsignmentName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.rlTaskDetailFooter = Utils.findRequiredViewAsType(source, R.id.rl_task_detail_footer, "field 'rlTaskDetailFooter'", RelativeLayout.class);
    target.llTaskDetailFooter = Utils.findRequiredViewAsType(source, R.id.ll_task_detail_footer, "field 'llTaskDetailFooter'", LinearLayout.class);
    // Bound as a plain View, so a view of any type with this id is accepted.
    target.dividerTaskDetailFooter = Utils.findRequiredView(source, R.id.divider_task_detail_footer, "field 'dividerTaskDetailFooter'");
    // Found once and used twice, as a field and as a click source; the description names both so a
    // failure message says which binding needs it.
    view = Utils.findRequiredView(source, R.id.tv_footer_delivered, "field 'tvFooterDelivered' and method 'onClick'");
    target.tvFooterDelivered = Utils.castView(view, R.id.tv_footer_delivered, "field 'tvFooterDelivered'", TextView.class);
    footerDeliveredView = view;
    // Debounced listener: once any debounced click runs, further taps are ignored until the main
    // thread re-enables them on its next pass, so a quick double tap reaches target.onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_footer_undelivered, "field 'tvFooterUndelivered' and method 'onClick'");
    target.tvFooterUndelivered = Utils.castView(view, R.id.tv_footer_undelivered, "field 'tvFooterUndelivered'", TextView.class);
    footerUndeliveredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_check_in, "field 'btCheckIn' and method 'onClick'");
    target.btCheckIn = Utils.castView(view, R.id.btn_check_in, "field 'btCheckIn'", Button.class);
    checkInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCheckedIn = Utils.findRequiredViewAsType(source, R.id.tv_checkdIn, "field 'tvCheckedIn'", TextView.class);
    target.rvPieces = Utils.findRequiredViewAsType(source, R.id.rv_pieces, "field 'rvPieces'", RecyclerView.class);
    target.llPieces = Utils.findRequiredViewAsType(source, R.id.ll_pieces, "field 'llPieces'", LinearLayout.class);
    target.llTaskDetail = Utils.findRequiredViewAsType(source, R.id.ll_task_detail, "field 'llTaskDetail'", LinearLayout.class);
    target.tvPieces = Utils.findRequiredViewAsType(source, R.id.tv_pieces, "field 'tvPieces'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.btn_next, "field 'btNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and clears the field before touching anything, so a repeated
    // call hits the null check and throws instead of clearing twice.
    RetailTaskDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field leaves the fragment holding no views from the destroyed layout;
    // each field bound in the constructor is cleared here.
    target.llCodParent = null;
    target.llAttemptCountParent = null;
    target.llConsignmentRefParent = null;
    target.llTimeSlotParent = null;
    target.llPhoneParent = null;
    target.llAddressParent = null;
    target.ivRefNumber = null;
    target.tvRefNumber = null;
    target.tvPhone = null;
    target.tvNavigate = null;
    target.tvServiceType = null;
    target.ivTimeSlot = null;
    target.tvTimeSlot = null;
    target.tvRescheduledTag = null;
    target.tvCod = null;
    target.tvAttemptCount = null;
    target.tvConsignmentName = null;
    target.tvAddress = null;
    target.rlTaskDetailFooter = null;
    target.llTaskDetailFooter = null;
    target.dividerTaskDetailFooter = null;
    target.tvFooterDelivered = null;
    target.tvFooterUndelivered = null;
    target.toolbar = null;
    target.btCheckIn = null;
    target.tvCheckedIn = null;
    target.rvPieces = null;
    target.llPieces = null;
    target.llTaskDetail = null;
    target.tvPieces = null;
    target.btNext = null;

    // The anonymous listeners capture the target, so clearing them drops that reference from the
    // views; the saved view fields are then released too.
    footerDeliveredView.setOnClickListener(null);
    footerDeliveredView = null;
    footerUndeliveredView.setOnClickListener(null);
    footerUndeliveredView = null;
    checkInView.setOnClickListener(null);
    checkInView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
