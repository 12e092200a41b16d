/*
 * Binds the developer settings screen: toolbar views, a base URL edit text and spinner, two
 * buttons, a container, twenty switches named with a Main suffix, thirteen edit texts and six more
 * switches. Only the two buttons get listeners, both debounced: done calls onDoneButtonClicked()
 * and reset calls resetBaseUrlToDefault(), neither receiving the view. Every other field is a
 * plain reference, so reading and changing the switches and text fields is left to the fragment.
 * unbind, allowed once, nulls all forty-seven fields and detaches the two listeners.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.dtdc.riderapp.R;

public class DevSettingsFragment_ViewBinding implements Unbinder {
  private DevSettingsFragment target;

  /**
   * Holds the done button so unbind can clear its listener; view2131296351 below does the same for
   * the reset button.
   */
  private View view2131296350;

  private View view2131296351;

  @UiThread
  public DevSettingsFragment_ViewBinding(final DevSettingsFragment target, View source) {
    this.target = target;

    // Reused for the two buttons, which need both a typed field and the raw view for listener
    // setup.
    View view;
    // The back icon and toolbar label get no click handler here, so any back action has to be
    // wired by the fragment.
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'ivToolbarBack'", ImageView.class);
    target.tvToolbarLabel = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_label, "field 'tvToolbarLabel'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // etBaseUrl and spinnerSettingsBaseUrl, bound further down, are separate views; nothing in
    // this binding links their values.
    target.etBaseUrl = Utils.findRequiredViewAsType(source, R.id.et_settings_base_url, "field 'etBaseUrl'", EditText.class);
    // findRequiredView only locates the view and castView then checks it is a Button; the
    // description names both the field and the method, so a failure message says which binding
    // broke.
    view = Utils.findRequiredView(source, R.id.bt_settings_done, "field 'btSettingsDone' and method 'onDoneButtonClicked'");
    target.btSettingsDone = Utils.castView(view, R.id.bt_settings_done, "field 'btSettingsDone'", Button.class);
    view2131296350 = view;
    // The library's debouncer ignores further clicks on any debounced view until the re-enable
    // step it posts to the main thread runs, so a double tap calls onDoneButtonClicked once; the
    // clicked view is not forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneButtonClicked();
      }
    });
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.ll_main_dev_settings, "field 'llMainContainer'", LinearLayout.class);
    target.swSettingsBaseUrlMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_base_url_main, "field 'swSettingsBaseUrlMain'", Switch.class);
    target.swSettingsStatusSendIntervalMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_status_send_interval_main, "field 'swSettingsStatusSendIntervalMain'", Switch.class);
    target.swSettingsStatusSendMinIntervalMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_status_send_min_interval_main, "field 'swSettingsStatusSendMinIntervalMain'", Switch.class);
    target.swSettingsStatusSendMaxIntervalMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_status_send_max_interval_main, "field 'swSettingsStatusSendMaxIntervalMain'", Switch.class);
    target.swSettingsStatusSendDistanceMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_status_send_distance_main, "field 'swSettingsStatusSendDistanceMain'", Switch.class);
    target.swSettingsGpsIntervalMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_gps_interval_main, "field 'swSettingsGpsIntervalMain'", Switch.class);
    target.swSettingsGetIntervalMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_get_interval_main, "field 'swSettingsGetIntervalMain'", Switch.class);
    target.swSettingsEventFileCreationIntervalMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_event_file_creation_interval_main, "field 'swSettingsEventFileCreationIntervalMain'", Switch.class);
    target.swSettingsSignatureImageWidthMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_signature_image_width_main, "field 'swSettingsSignatureImageWidthMain'", Switch.class);
    target.swSettingsSignatureImageHeightMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_signature_image_height_main, "field 'swSettingsSignatureImageHeightMain'", Switch.class);
    target.swSettingsSignatureImageQualityMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_signature_image_quality_main, "field 'swSettingsSignatureImageQualityMain'", Switch.class);
    target.swSettingsPocImageWidthMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_poc_image_width_main, "field 'swSettingsPocImageWidthMain'", Switch.class);
    target.swSettingsPocImageHeightMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_poc_image_height_main, "field 'swSettingsPocImageHeightMain'", Switch.class);
    target.swSettingsPocImageQualityMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_poc_image_quality_main, "field 'swSettingsPocImageQualityMain'", Switch.class);
    // From here to DutyStatusMain, each switch has a counterpart without the Main suffix bound at
    // the end of the constructor under its own id, so the layout must contain both.
    target.swSettingsCreateEventFileMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_create_event_file_main, "field 'swSettingsCreateEventFileMain'", Switch.class);
    target.swSettingsSkipKmImageOnErrorMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_skip_km_image_on_error_main, "field 'swSettingsSkipKmImageOnErrorMain'", Switch.class);
    target.swSettingsSkipPocImageOnErrorMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_skip_poc_image_on_error_main, "field 'swSettingsSkipPocImageOnErrorMain'", Switch.class);
    target.swSettingsPreassignedSelectAllMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_preassigned_select_all_main, "field 'swSettingsPreassignedSelectAllMain'", Switch.class);
    target.swSettingsOutstationScanMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_outstation_scan_main, "field 'swSettingsOutstationScanMain'", Switch.class);
    target.swSettingsDutyStatusMain = Utils.findRequiredViewAsType(source, R.id.sw_settings_duty_status_main, "field 'swSettingsDutyStatusMain'", Switch.class);
    // Reset is wired like done: a required Button, its view kept for unbind, and a debounced
    // listener calling resetBaseUrlToDefault() with no arguments.
    view = Utils.findRequiredView(source, R.id.bt_settings_reset, "field 'btSettingsReset' and method 'resetBaseUrlToDefault'");
    target.btSettingsReset = Utils.castView(view, R.id.bt_settings_reset, "field 'btSettingsReset'", Button.class);
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resetBaseUrlToDefault();
      }
    });
    // The spinner gets no item listener here, so selection changes reach the fragment only if it
    // registers one itself.
    target.spinnerSettingsBaseUrl = Utils.findRequiredViewAsType(source, R.id.spinner_settings_base_url, "field 'spinnerSettingsBaseUrl'", Spinner.class);
    // The thirteen edit texts from status send through POC image quality are bound as EditText
    // with no text watchers, so this binding never reacts to edits in them.
    target.etSettingsStatusSend = Utils.findRequiredViewAsType(source, R.id.et_settings_status_send, "field 'etSettingsStatusSend'", EditText.class);
    target.etSettingsStatusSendMin = Utils.findRequiredViewAsType(source, R.id.et_settings_status_send_min, "field 'etSettingsStatusSendMin'", EditText.class);
    target.etSettingsStatusSendMax = Utils.findRequiredViewAsType(source, R.id.et_settings_status_send_max, "field 'etSettingsStatusSendMax'", EditText.class);
    target.etSettingsStatusSendDistance = Utils.findRequiredViewAsType(source, R.id.et_settings_status_send_distance, "field 'etSettingsStatusSendDistance'", EditText.class);
    target.etSettingsGpsSamplingInterval = Utils.findRequiredViewAsType(source, R.id.et_settings_gps_sampling_interval, "field 'etSettingsGpsSamplingInterval'", EditText.class);
    target.etSettingsGetSettings = Utils.findRequiredViewAsType(source, R.id.et_settings_get_settings, "field 'etSettingsGetSettings'", EditText.class);
    target.etSettingsEventFileCreationInterval = Utils.findRequiredViewAsType(source, R.id.et_settings_event_file_creation_interval, "field 'etSettingsEventFileCreationInterval'", EditText.class);
    target.etSettingsSignatureImageWidth = Utils.findRequiredViewAsType(source, R.id.et_settings_signature_image_width, "field 'etSettingsSignatureImageWidth'", EditText.class);
    target.etSettingsSignatureImageHeight = Utils.findRequiredViewAsType(source, R.id.et_settings_signature_image_height, "field 'etSettingsSignatureImageHeight'", EditText.class);
    target.etSettingsSignatureImageQuality = Utils.findRequiredViewAsType(source, R.id.et_settings_signature_image_quality, "field 'etSettingsSignatureImageQuality'", EditText.class);
    target.etSettingsPocImageWidth = Utils.findRequiredViewAsType(source, R.id.et_settings_poc_image_width, "field 'etSettingsPocImageWidth'", EditText.class);
    target.etSettingsPocImageHeight = Utils.findRequiredViewAsType(source, R.id.et_settings_poc_image_height, "field 'etSettingsPocImageHeight'", EditText.class);
    target.etSettingsPocImageQuality = Utils.findRequiredViewAsType(source, R.id.et_settings_poc_image_quality, "field 'etSettingsPocImageQuality'", EditText.class);
    // The six switches without the Main suffix are bound last, also without change listeners, so
    // this binding never observes their toggles.
    target.swSettingsCreateEventFile = Utils.findRequiredViewAsType(source, R.id.sw_settings_create_event_file, "field 'swSettingsCreateEventFile'", Switch.class);
    target.swSettingsSkipKmImageOnError = Utils.findRequiredViewAsType(source, R.id.sw_settings_skip_km_image_on_error, "field 'swSettingsSkipKmImageOnError'", Switch.class);
    target.swSettingsSkipPocImageOnError = Utils.findRequiredViewAsType(source, R.id.sw_settings_skip_poc_image_on_error, "field 'swSettingsSkipPocImageOnError'", Switch.class);
    target.swSettingsPreassignedSelectAll = Utils.findRequiredViewAsType(source, R.id.sw_settings_preassigned_select_all, "field 'swSettingsPreassignedSelectAll'", Switch.class);
    target.swSettingsOutstationScan = Utils.findRequiredViewAsType(source, R.id.sw_settings_outstation_scan, "field 'swSettingsOutstationScan'", Switch.class);
    // As the last lookup, an absent sw_settings_duty_status fails only after every other field has
    // been assigned, and the exception leaves no binding to unbind.
    target.swSettingsDutyStatus = Utils.findRequiredViewAsType(source, R.id.sw_settings_duty_status, "field 'swSettingsDutyStatus'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind reads target into a local before clearing the field, so the nulling below still
    // reaches the fragment while a repeat call throws.
    DevSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were assigned; a field added to the constructor
    // needs a matching line here, or the fragment keeps a reference to that view after unbind.
    target.ivToolbarBack = null;
    target.tvToolbarLabel = null;
    target.toolbar = null;
    target.etBaseUrl = null;
    target.btSettingsDone = null;
    target.llMainContainer = null;
    target.swSettingsBaseUrlMain = null;
    target.swSettingsStatusSendIntervalMain = null;
    target.swSettingsStatusSendMinIntervalMain = null;
    target.swSettingsStatusSendMaxIntervalMain = null;
    target.swSettingsStatusSendDistanceMain = null;
    target.swSettingsGpsIntervalMain = null;
    target.swSettingsGetIntervalMain = null;
    target.swSettingsEventFileCreationIntervalMain = null;
    target.swSettingsSignatureImageWidthMain = null;
    target.swSettingsSignatureImageHeightMain = null;
    target.swSettingsSignatureImageQualityMain = null;
    target.swSettingsPocImageWidthMain = null;
    target.swSettingsPocImageHeightMain = null;
    target.swSettingsPocImageQualityMain = null;
    target.swSettingsCreateEventFileMain = null;
    target.swSettingsSkipKmImageOnErrorMain = null;
    target.swSettingsSkipPocImageOnErrorMain = null;
    target.swSettingsPreassignedSelectAllMain = null;
    target.swSettingsOutstationScanMain = null;
    target.swSettingsDutyStatusMain = null;
    target.btSettingsReset = null;
    target.spinnerSettingsBaseUrl = null;
    target.etSettingsStatusSend = null;
    target.etSettingsStatusSendMin = null;
    target.etSettingsStatusSendMax = null;
    target.etSettingsStatusSendDistance = null;
    target.etSettingsGpsSamplingInterval = null;
    target.etSettingsGetSettings = null;
    target.etSettingsEventFileCreationInterval = null;
    target.etSettingsSignatureImageWidth = null;
    target.etSettingsSignatureImageHeight = null;
    target.etSettingsSignatureImageQuality = null;
    target.etSettingsPocImageWidth = null;
    target.etSettingsPocImageHeight = null;
    target.etSettingsPocImageQuality = null;
    // The switches and edit texts got no listeners from this binding, so nulling their fields is
    // all they need.
    target.swSettingsCreateEventFile = null;
    target.swSettingsSkipKmImageOnError = null;
    target.swSettingsSkipPocImageOnError = null;
    target.swSettingsPreassignedSelectAll = null;
    target.swSettingsOutstationScan = null;
    target.swSettingsDutyStatus = null;

    // The two buttons carry the only listeners this binding installed, each an anonymous class
    // holding the fragment; clearing them drops that reference, and each view field is nulled
    // after its listener so the view is still reachable for that call.
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
  }
}
