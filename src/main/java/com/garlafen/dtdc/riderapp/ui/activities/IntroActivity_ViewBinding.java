/*
 * IntroActivity_ViewBinding binds the intro ViewPager to IntroActivity.vpIntro and clears it on
 * unbind.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    // Throws if vp_intro is missing or is not a ViewPager.
    target.vpIntro = Utils.findRequiredViewAsType(source, R.id.vp_intro, "field 'vpIntro'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroActivity target = this.target;
    // Rejects a second unbind, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpIntro = null;
  }
}
