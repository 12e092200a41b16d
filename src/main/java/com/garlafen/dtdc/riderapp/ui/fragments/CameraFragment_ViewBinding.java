/*
 * Wires a CameraFragment to its layout: the constructor looks up the preview layout and its parent
 * as FrameLayouts in source and routes clicks on the photo button to target.onClick, and unbind()
 * undoes all of it. Every lookup is required, so a missing id or a wrong view class fails at bind
 * time instead of leaving a null field.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment target;

  /**
   * Kept only so unbind() can detach the click listener from the same view.
   */
  private View view2131296586;

  @UiThread
  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    this.target = target;

    View view;
    target.cameraPreviewLayout = Utils.findRequiredViewAsType(source, R.id.fl_camera_preview, "field 'cameraPreviewLayout'", FrameLayout.class);
    target.cameraPreviewParent = Utils.findRequiredViewAsType(source, R.id.fl_camera_parent, "field 'cameraPreviewParent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_click_photo, "method 'onClick'");
    view2131296586 = view;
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
    CameraFragment target = this.target;
    // Clearing target first makes unbind() one-shot; a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraPreviewLayout = null;
    target.cameraPreviewParent = null;

    view2131296586.setOnClickListener(null);
    view2131296586 = null;
  }
}
