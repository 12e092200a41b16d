/*
 * Binds the sync status fragment's views by id from its inflated layout, wires the toolbar back
 * button to onToolbarBackPressed through a debouncing click listener, and on unbind clears every
 * bound field and removes that listener.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class SyncStatusFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which makes a second unbind throw.
   */
  private SyncStatusFragment target;

  /**
   * Holds the back button so its click listener can be removed in unbind.
   */
  private View view2131296629;

  @UiThread
  public SyncStatusFragment_ViewBinding(final SyncStatusFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the layout lacks this id or the view is not of the given type.
    target.rvSyncStatus = Utils.findRequiredViewAsType(source, R.id.rv_sync_status, "field 'rvSyncStatus'", RecyclerView.class);
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'ivToolbarBack' and method 'onToolbarBackPressed'");
    target.ivToolbarBack = Utils.castView(view, R.id.iv_toolbar_back, "field 'ivToolbarBack'", LinearLayout.class);
    view2131296629 = view;
    // Rapid repeated taps are collapsed so the back handler does not run twice for one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarBackPressed();
      }
    });
    target.tvToolbarLabel = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarLabel'", TextView.class);
    target.tvNoPendingTransactions = Utils.findRequiredViewAsType(source, R.id.tv_no_pending_transactions, "field 'tvNoPendingTransactions'", TextView.class);
    target.tvSyncGPSStatus = Utils.findRequiredViewAsType(source, R.id.tv_sync_gps_service_value, "field 'tvSyncGPSStatus'", TextView.class);
    target.tvUploadServiceValue = Utils.findRequiredViewAsType(source, R.id.tv_sync_upload_service_value, "field 'tvUploadServiceValue'", TextView.class);
    target.tvLastSyncTime = Utils.findRequiredViewAsType(source, R.id.tv_sync_last_event_value, "field 'tvLastSyncTime'", TextView.class);
    target.tvPendingEventCount = Utils.findRequiredViewAsType(source, R.id.tv_sync_pending_event_count_value, "field 'tvPendingEventCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncStatusFragment target = this.target;
    // Target is cleared before the fields, so a repeat call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSyncStatus = null;
    target.ivToolbarBack = null;
    target.tvToolbarLabel = null;
    target.tvNoPendingTransactions = null;
    target.tvSyncGPSStatus = null;
    target.tvUploadServiceValue = null;
    target.tvLastSyncTime = null;
    target.tvPendingEventCount = null;

    // Detaching the listener drops the view's reference to the fragment.
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
  }
}
