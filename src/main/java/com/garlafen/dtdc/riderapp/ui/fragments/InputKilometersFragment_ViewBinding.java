/*
 * Wires InputKilometersFragment's views and handlers to an inflated layout root. The constructor
 * looks up each required view by id and stores it in the fragment's fields. It also attaches one
 * text watcher and three click listeners, each of which calls back into the fragment. The views
 * that carry listeners, and the watcher itself, are kept in this object's own fields so unbind can
 * detach exactly what was attached. Construction is marked for the UI thread and needs the layout
 * to exist already. unbind may run only once.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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

public class InputKilometersFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings. unbind sets it to null, and that null is what marks this
   * binding as already cleared.
   */
  private InputKilometersFragment target;

  private View view11597;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added; a newly
   * created watcher would not match.
   */
  private TextWatcher view11597TextWatcher;

  private View view1159b;

  private View view1159a;

  private View view11599;

  @UiThread
  public InputKilometersFragment_ViewBinding(final InputKilometersFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent from source. A layout missing any of these views therefore fails here, not later on
    // first use.
    target.tvInputKilometersText = Utils.findRequiredViewAsType(source, R.id.tv_input_kilometers_text, "field 'tvInputKilometersText'", TextView.class);
    target.tilReadingInput = Utils.findRequiredViewAsType(source, R.id.til_reading_input, "field 'tilReadingInput'", TextInputLayout.class);
    // Fetched untyped first because this one view serves both the fragment field and the watcher.
    // castView then fails if it is not an AppCompatEditText.
    view = Utils.findRequiredView(source, R.id.ed_input_kilometers_box, "field 'edInputKilometersBox' and method 'onTextChanged'");
    target.edInputKilometersBox = Utils.castView(view, R.id.ed_input_kilometers_box, "field 'edInputKilometersBox'", AppCompatEditText.class);
    view11597 = view;
    // Only onTextChanged is forwarded; it fires for typed and programmatic edits alike. The
    // fragment's callback takes no arguments, so it has to read the current text from
    // edInputKilometersBox itself.
    view11597TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view11597TextWatcher);
    target.fragmentInputKilometersHeader = Utils.findRequiredViewAsType(source, R.id.fragment_input_kilometers_header, "field 'fragmentInputKilometersHeader'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_kilometers_photo, "field 'imgKilometersPhoto' and method 'onPhotoClick'");
    target.imgKilometersPhoto = Utils.castView(view, R.id.img_kilometers_photo, "field 'imgKilometersPhoto'", ImageView.class);
    view1159b = view;
    // Debounced listener drops a click that arrives while an earlier debounced click is still
    // pending, so rapid taps do not start several photo actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClick();
      }
    });
    target.imgKilometersPhotos = Utils.findRequiredViewAsType(source, R.id.img_kilometers_photos, "field 'imgKilometersPhotos'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.placeholder_kilometers_photo, "field 'placeholderKilometersPhoto' and method 'onPlaceholderClick'");
    // Kept as a plain View, so the placeholder gets no type cast or type check.
    target.placeholderKilometersPhoto = view;
    view1159a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlaceholderClick();
      }
    });
    // The add button gets the same lookup, cast and debounced click wiring; clicks call
    // onAddKMClick.
    view = Utils.findRequiredView(source, R.id.btn_input_kilometers, "field 'btnInputKilometers' and method 'onAddKMClick'");
    target.btnInputKilometers = Utils.castView(view, R.id.btn_input_kilometers, "field 'btnInputKilometers'", Button.class);
    view11599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddKMClick();
      }
    });
    target.inputKMParent = Utils.findRequiredViewAsType(source, R.id.input_km_parent_layout, "field 'inputKMParent'", RelativeLayout.class);
    target.inputKMChild = Utils.findRequiredViewAsType(source, R.id.ll_input_km_child_layout, "field 'inputKMChild'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputKilometersFragment target = this.target;
    // Guards against a second unbind. target is cleared before any other field, so a repeat call
    // is rejected even if a later step in the first call threw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from keeping the discarded view hierarchy
    // reachable.
    target.tvInputKilometersText = null;
    target.tilReadingInput = null;
    target.edInputKilometersBox = null;
    target.fragmentInputKilometersHeader = null;
    target.imgKilometersPhoto = null;
    target.imgKilometersPhotos = null;
    target.placeholderKilometersPhoto = null;
    target.btnInputKilometers = null;
    target.inputKMParent = null;
    target.inputKMChild = null;
    target.toolbar = null;

    ((TextView) view11597).removeTextChangedListener(view11597TextWatcher);
    // The watcher reference is dropped only after the preceding removal, which needed this
    // identical instance.
    view11597TextWatcher = null;
    view11597 = null;
    // Clearing the click listeners releases the anonymous listeners, each of which captures
    // target.
    view1159b.setOnClickListener(null);
    view1159b = null;
    view1159a.setOnClickListener(null);
    view1159a = null;
    view11599.setOnClickListener(null);
    view11599 = null;
  }
}
