/*
 * Binds the reading dialog's text input, two action texts, camera image, input layout, photo image
 * and photo placeholder to the dialog's fields, and routes text edits and clicks to the dialog's
 * handlers. The constructor keeps the text watcher and each clickable view in its own fields,
 * because unbind needs those same instances to remove them. unbind sets the target's fields to
 * null, detaches the watcher and the click listeners, and throws if it is called a second time.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class ReadingDialog_ViewBinding implements Unbinder {
  private ReadingDialog target;

  private TextWatcher etReadingTextWatcher;
  private View etReadingView;

  private View tvOkayView;

  private View tvCancelView;

  private View placeholderView;

  @UiThread
  public ReadingDialog_ViewBinding(final ReadingDialog target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing or wrongly typed view reports
    // both uses in one error.
    view = Utils.findRequiredView(source, R.id.et_reading, "field 'etReading' and method 'onTextsChanged'");
    target.etReading = Utils.castView(view, R.id.et_reading, "field 'etReading'", EditText.class);
    etReadingView = view;
    // Only onTextChanged forwards to the dialog, so onTextsChanged runs once for each edit,
    // including text set in code; the before and after callbacks do nothing.
    etReadingTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextsChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etReadingTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_okay, "field 'tvOkay' and method 'onCancelClick'");
    target.tvOkay = Utils.castView(view, R.id.tv_okay, "field 'tvOkay'", TextView.class);
    tvOkayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onAddClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddClick();
      }
    });
    // These three views have no handlers, so unbind only has to set their target fields to null.
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    target.tilReadingInput = Utils.findRequiredViewAsType(source, R.id.til_reading_input, "field 'tilReadingInput'", TextInputLayout.class);
    target.imgKilometersPhotos = Utils.findRequiredViewAsType(source, R.id.img_kilometers_photos, "field 'imgKilometersPhotos'", ImageView.class);
    // The placeholder is stored as a plain View, so any view type in the layout is accepted; a
    // click on it calls onCameraClick.
    view = Utils.findRequiredView(source, R.id.placeholder_kilometers_photo, "field 'placeholderKilometersPhoto' and method 'onCameraClick'");
    target.placeholderKilometersPhoto = view;
    placeholderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCameraClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingDialog target = this.target;
    // A null target means unbind already ran, and a second pass would fail on the listener fields
    // that are already null, so it throws instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReading = null;
    target.tvOkay = null;
    target.tvCancel = null;
    target.ivCamera = null;
    target.tilReadingInput = null;
    target.imgKilometersPhotos = null;
    target.placeholderKilometersPhoto = null;

    ((TextView) etReadingView).removeTextChangedListener(etReadingTextWatcher);
    etReadingTextWatcher = null;
    etReadingView = null;
    tvOkayView.setOnClickListener(null);
    tvOkayView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    placeholderView.setOnClickListener(null);
    placeholderView = null;
  }
}
