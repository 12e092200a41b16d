/*
 * Looks up each required child view of a payment screen by id, stores it in the matching field of
 * a PaymentFragment, and routes clicks on seven of those views to handler methods on that
 * fragment. The constructor does every lookup and listener hookup in one pass, so the fragment's
 * 20 view fields are usable once it returns. unbind reverses this by nulling all 20 fields and
 * detaching the seven listeners, and it can succeed only once per instance.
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

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.garlafen.dtdc.riderapp.R;

/**
 * Ties one PaymentFragment to one inflated view hierarchy until unbind is called.
 */
public class PaymentFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind call is detected.
   */
  private PaymentFragment target;

  /**
   * Kept apart from the fragment's own field so unbind can still reach this view and remove its
   * listener after those fields are nulled; the other six View fields below serve the same
   * purpose.
   */
  private View llCashPickupHeaderView;

  private View llCashPickupDetailView;

  private View btnCashCollectedView;

  private View fabPaymentCashView;

  private View fabPaymentChequeView;

  private View fabPaymentDdView;

  private View fabOnlinePaymentView;

  /**
   * Must run on the UI thread with an inflated source. Each Utils lookup throws an
   * IllegalStateException naming the field when the id is absent or the view has the wrong class.
   * Lookups run in order, so a failure part-way leaves the earlier fragment fields set and returns
   * no binding.
   */
  @UiThread
  public PaymentFragment_ViewBinding(final PaymentFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCashPickupConsignmentName = Utils.findRequiredViewAsType(source, R.id.tv_cash_pickup_consignment_name, "field 'tvCashPickupConsignmentName'", TextView.class);
    target.tvCashPickupConsignmentType = Utils.findRequiredViewAsType(source, R.id.tv_cash_pickup_consignment_type, "field 'tvCashPickupConsignmentType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cash_pickup_header, "field 'llCashPickupHeader' and method 'onClick'");
    target.llCashPickupHeader = Utils.castView(view, R.id.ll_cash_pickup_header, "field 'llCashPickupHeader'", LinearLayout.class);
    llCashPickupHeaderView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before clicks are re-enabled
    // on the main thread after an earlier debounced click, so a fast double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The header, the detail row and the collect button all share this handler and pass the
        // clicked view, so the fragment has to tell them apart itself, for example by view id.
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no cast, so any view class with this id is accepted.
    target.cashPickupHeaderDivider = Utils.findRequiredView(source, R.id.cash_pickup_header_divider, "field 'cashPickupHeaderDivider'");
    target.ivCashPickupIcon = Utils.findRequiredViewAsType(source, R.id.iv_cash_pickup_icon, "field 'ivCashPickupIcon'", ImageView.class);
    target.tvCashPickupCollectCashStaticText = Utils.findRequiredViewAsType(source, R.id.tv_cash_pickup_collect_cash_static_text, "field 'tvCashPickupCollectCashStaticText'", TextView.class);
    target.tvCashPickupCollectCashDynamicText = Utils.findRequiredViewAsType(source, R.id.tv_cash_pickup_collect_cash_dynamic_text, "field 'tvCashPickupCollectCashDynamicText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cash_pickup_detail, "field 'llCashPickupDetail' and method 'onClick'");
    target.llCashPickupDetail = Utils.castView(view, R.id.ll_cash_pickup_detail, "field 'llCashPickupDetail'", LinearLayout.class);
    llCashPickupDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cash_collected, "field 'btnCashCollected' and method 'onClick'");
    target.btnCashCollected = Utils.castView(view, R.id.btn_cash_collected, "field 'btnCashCollected'", Button.class);
    btnCashCollectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPaymentSubtotal = Utils.findRequiredViewAsType(source, R.id.tv_payment_subtotal, "field 'tvPaymentSubtotal'", TextView.class);
    target.tvPaymentBalance = Utils.findRequiredViewAsType(source, R.id.tv_payment_balance, "field 'tvPaymentBalance'", TextView.class);
    target.tvPaymentNetTotal = Utils.findRequiredViewAsType(source, R.id.tv_payment_net_total, "field 'tvPaymentNetTotal'", TextView.class);
    target.rvPayments = Utils.findRequiredViewAsType(source, R.id.rv_payments_, "field 'rvPayments'", RecyclerView.class);
    // The four action views below are bound as plain Views and are not cast to a button class.
    target.fabPaymentModeOptionsView = Utils.findRequiredViewAsType(source, R.id.fabPaymentModeOptionsView, "field 'fabPaymentModeOptionsView'", FloatingActionsMenu.class);
    target.fabContainer = Utils.findRequiredViewAsType(source, R.id.fabContainer, "field 'fabContainer'", RelativeLayout.class);
    // Unlike the three views above, each of the four FABs calls its own no-argument handler, so
    // the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.fabPaymentCash, "field 'fabPaymentCash' and method 'onFabPaymentCashClick'");
    target.fabPaymentCash = view;
    fabPaymentCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabPaymentCashClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabPaymentCheque, "field 'fabPaymentCheque' and method 'onFabPaymentChequeClick'");
    target.fabPaymentCheque = view;
    fabPaymentChequeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabPaymentChequeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabPaymentDD, "field 'fabPaymentDD' and method 'onFabPaymentDdClick'");
    target.fabPaymentDD = view;
    fabPaymentDdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabPaymentDdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabOnlinePayment, "field 'fabOnlinePayment' and method 'onFabOnlinePaymentClick'");
    target.fabOnlinePayment = view;
    fabOnlinePaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabOnlinePaymentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from keeping the old views reachable, and later
    // use of a field fails with a null reference.
    target.toolbar = null;
    target.tvCashPickupConsignmentName = null;
    target.tvCashPickupConsignmentType = null;
    target.llCashPickupHeader = null;
    target.cashPickupHeaderDivider = null;
    target.ivCashPickupIcon = null;
    target.tvCashPickupCollectCashStaticText = null;
    target.tvCashPickupCollectCashDynamicText = null;
    target.llCashPickupDetail = null;
    target.btnCashCollected = null;
    target.tvPaymentSubtotal = null;
    target.tvPaymentBalance = null;
    target.tvPaymentNetTotal = null;
    target.rvPayments = null;
    target.fabPaymentModeOptionsView = null;
    target.fabContainer = null;
    target.fabPaymentCash = null;
    target.fabPaymentCheque = null;
    target.fabPaymentDD = null;
    target.fabOnlinePayment = null;

    // Each listener captures the fragment, so removing it breaks the link from the view back to
    // the fragment. The saved View fields are needed here because the fragment's own fields were
    // nulled above.
    llCashPickupHeaderView.setOnClickListener(null);
    llCashPickupHeaderView = null;
    llCashPickupDetailView.setOnClickListener(null);
    llCashPickupDetailView = null;
    btnCashCollectedView.setOnClickListener(null);
    btnCashCollectedView = null;
    fabPaymentCashView.setOnClickListener(null);
    fabPaymentCashView = null;
    fabPaymentChequeView.setOnClickListener(null);
    fabPaymentChequeView = null;
    fabPaymentDdView.setOnClickListener(null);
    fabPaymentDdView = null;
    fabOnlinePaymentView.setOnClickListener(null);
    fabOnlinePaymentView = null;
  }
}
