/*
 * Shows a developer settings screen in which each of twenty settings has a master switch that
 * marks its row active, plus a text field, spinner or value switch that holds its value. When the
 * view is created, rows are read through the database helper into a shared list and copied into
 * the widgets by position, and the master switches' listener then enables the matching input.
 * Pressing done checks that every active text row is filled, rebuilds the same list in the same
 * fixed order, and writes it back. It then rebuilds the application's Retrofit client with the
 * chosen base URL, posts a refresh event on the default EventBus and closes the screen. Closing
 * hides the fragment container of either the login activity or the main landing activity, chosen
 * by the host's class name.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.models.DevSettingsRefreshed;
import com.garlafen.dtdc.riderapp.models.DeveloperSettingsDB;
import com.garlafen.dtdc.riderapp.network.RiderService;
import com.garlafen.dtdc.riderapp.ui.activities.LoginActivity;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fragment that edits developer overrides and listens to its own master switches, so every switch
 * registered in initializeSwitchButtons reports back to onCheckedChanged below.
 */
public class DevSettingsFragment extends RiderFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Taken from the application in onViewCreated and used both to read the saved rows and to
     * write the rebuilt ones back when done is pressed.
     */
    private DBHelper dbHelper = null;
    /**
     * Rows shared by loading and saving: loadFieldStates reads them by index 0 to 19, and
     * storeDevelopmentSettings clears and refills this same list in that index order. While it is
     * null, saving shows the generic error and writes nothing.
     */
    private ArrayList<DeveloperSettingsDB> developerSettingsDBs = null;
    /**
     * Handle returned by binding in onCreateView and released in onDestroyView; it stays null if
     * binding threw.
     */
    private Unbinder unbinder;
    /**
     * Host captured in onAttach and cleared in onDetach; onBackPressed casts it to
     * MainLandingActivity and passes it to removeSelf.
     */
    private RiderActivity activity;

    /**
     * Root layout used as the anchor for every snackbar this screen shows.
     */
    @BindView(R.id.ll_main_dev_settings)
    LinearLayout llMainContainer;

    /**
     * Master switches, one per setting, from here down to the preassigned-select-all switch. A
     * checked switch saves its setting with status 1 and its value, and an unchecked one saves
     * status 0 with no value; each is wired to onCheckedChanged, which enables or disables its
     * input.
     */
    @BindView(R.id.sw_settings_base_url_main)
    Switch swSettingsBaseUrlMain;

    @BindView(R.id.sw_settings_status_send_interval_main)
    Switch swSettingsStatusSendIntervalMain;

    @BindView(R.id.sw_settings_status_send_min_interval_main)
    Switch swSettingsStatusSendMinIntervalMain;

    @BindView(R.id.sw_settings_status_send_max_interval_main)
    Switch swSettingsStatusSendMaxIntervalMain;

    @BindView(R.id.sw_settings_status_send_distance_main)
    Switch swSettingsStatusSendDistanceMain;

    @BindView(R.id.sw_settings_gps_interval_main)
    Switch swSettingsGpsIntervalMain;

    @BindView(R.id.sw_settings_get_interval_main)
    Switch swSettingsGetIntervalMain;

    @BindView(R.id.sw_settings_event_file_creation_interval_main)
    Switch swSettingsEventFileCreationIntervalMain;

    @BindView(R.id.sw_settings_signature_image_width_main)
    Switch swSettingsSignatureImageWidthMain;

    @BindView(R.id.sw_settings_signature_image_height_main)
    Switch swSettingsSignatureImageHeightMain;

    @BindView(R.id.sw_settings_signature_image_quality_main)
    Switch swSettingsSignatureImageQualityMain;

    @BindView(R.id.sw_settings_poc_image_width_main)
    Switch swSettingsPocImageWidthMain;

    @BindView(R.id.sw_settings_poc_image_height_main)
    Switch swSettingsPocImageHeightMain;

    @BindView(R.id.sw_settings_poc_image_quality_main)
    Switch swSettingsPocImageQualityMain;

    @BindView(R.id.sw_settings_outstation_scan_main)
    Switch swSettingsOutstationScanMain;

    @BindView(R.id.sw_settings_create_event_file_main)
    Switch swSettingsCreateEventFileMain;

    @BindView(R.id.sw_settings_duty_status_main)
    Switch swSettingsDutyStatusMain;

    @BindView(R.id.sw_settings_skip_km_image_on_error_main)
    Switch swSettingsSkipKmImageOnErrorMain;

    @BindView(R.id.sw_settings_skip_poc_image_on_error_main)
    Switch swSettingsSkipPocImageOnErrorMain;

    @BindView(R.id.sw_settings_preassigned_select_all_main)
    Switch swSettingsPreassignedSelectAllMain;



    /**
     * Base URL choice: positions 0 and 1 are saved as the codes "101" and "102", while position 2
     * saves the text of etBaseUrl, which is shown only for that position.
     */
    @BindView(R.id.spinner_settings_base_url)
    Spinner spinnerSettingsBaseUrl;

    /**
     * Free-text base URL, shown for spinner position 2; validateInputs rejects it when empty while
     * the base-url row is active at that position.
     */
    @BindView(R.id.et_settings_base_url)
    EditText etBaseUrl;

    /**
     * Text values for the thirteen numeric settings, from here to the POC image quality field;
     * each is read only while its master switch is checked and must then be non-empty to pass
     * validateInputs.
     */
    @BindView(R.id.et_settings_status_send)
    EditText etSettingsStatusSend;

    @BindView(R.id.et_settings_status_send_min)
    EditText etSettingsStatusSendMin;

    @BindView(R.id.et_settings_status_send_max)
    EditText etSettingsStatusSendMax;

    @BindView(R.id.et_settings_status_send_distance)
    EditText etSettingsStatusSendDistance;

    @BindView(R.id.et_settings_gps_sampling_interval)
    EditText etSettingsGpsSamplingInterval;

    @BindView(R.id.et_settings_get_settings)
    EditText etSettingsGetSettings;

    @BindView(R.id.et_settings_event_file_creation_interval)
    EditText etSettingsEventFileCreationInterval;

    @BindView(R.id.et_settings_signature_image_width)
    EditText etSettingsSignatureImageWidth;

    @BindView(R.id.et_settings_signature_image_height)
    EditText etSettingsSignatureImageHeight;

    @BindView(R.id.et_settings_signature_image_quality)
    EditText etSettingsSignatureImageQuality;

    @BindView(R.id.et_settings_poc_image_height)
    EditText etSettingsPocImageHeight;

    @BindView(R.id.et_settings_poc_image_width)
    EditText etSettingsPocImageWidth;

    @BindView(R.id.et_settings_poc_image_quality)
    EditText etSettingsPocImageQuality;

    @BindView(R.id.bt_settings_done)
    Button btSettingsDone;

    @BindView(R.id.bt_settings_reset)
    Button btSettingsReset;


    /**
     * Bound like the other views, though initializeToolbar looks the label and back icon up again
     * inside toolbar and works with those lookups.
     */
    @BindView(R.id.iv_toolbar_back)
    ImageView ivToolbarBack;

    @BindView(R.id.tv_toolbar_label)
    TextView tvToolbarLabel;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Value switches for the six on/off settings, down to preassigned select all; each is saved as
     * "1" when checked and "0" otherwise, but only while its master switch is checked, and is
     * restored by comparing the stored value with "1".
     */
    @BindView(R.id.sw_settings_outstation_scan)
    Switch swSettingsOutstationScan;

    @BindView(R.id.sw_settings_create_event_file)
    Switch swSettingsCreateEventFile;

    @BindView(R.id.sw_settings_duty_status)
    Switch swSettingsDutyStatus;

    @BindView(R.id.sw_settings_skip_km_image_on_error)
    Switch swSettingsSkipKmImageOnError;

    @BindView(R.id.sw_settings_skip_poc_image_on_error)
    Switch swSettingsSkipPocImageOnError;

    @BindView(R.id.sw_settings_preassigned_select_all)
    Switch swSettingsPreassignedSelectAll;



    /**
     * Takes no arguments; all state comes from the database once the view is created.
     */
    public static DevSettingsFragment newInstance() {
        return new DevSettingsFragment();
    }

    /**
     * Keeps the context as the host only when it is a RiderActivity and no host is stored yet; any
     * other context leaves the field unchanged, and a failure is logged to Crashlytics rather than
     * thrown.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            if (context instanceof RiderActivity) {
                if (activity == null) {
                    activity = (RiderActivity) context;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Inflates without attaching to the container, since the fragment manager attaches the
     * returned view, and binds the annotated views and click handlers; a binding failure is logged
     * and the view is still returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dev_settings, container, false);
        try {
            unbinder = ButterKnife.bind(this, view);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The order of steps matters: the helper is set before getCurrentDeveloperSettings reads
     * through it, and listeners are registered before loadFieldStates checks master switches, so
     * each setChecked(true) there passes through onCheckedChanged and enables its input. An
     * exception anywhere in the chain is logged and leaves the remaining steps undone.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            dbHelper = RiderApplication.getDbHelper();

            initializeToolbar();
            initialiseBaseUrlSpinner();
            initializeSwitchButtons();
            getCurrentDeveloperSettings();
            // Starts the spinner locked, after its listener is set; loadFieldStates or the
            // base-url master switch unlocks it when that row is active.
            spinnerSettingsBaseUrl.setEnabled(false);

            loadFieldStates();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Copies saved rows into the widgets by fixed index and touches only rows whose status is 1,
     * so inactive rows keep the layout's defaults. It returns early on a null or empty list but
     * otherwise reads indexes 0 through 19, so a non-empty list needs at least twenty rows in the
     * order storeDevelopmentSettings writes them; with fewer, get throws and onViewCreated's catch
     * logs it.
     */
    private void loadFieldStates() {

        if (developerSettingsDBs == null || developerSettingsDBs.size() == 0)
            return;
        //Base Url
        if (developerSettingsDBs.get(0).getStatus() == 1) {
            // Checking the master switch goes through onCheckedChanged, which also unlocks the
            // spinner; the explicit setEnabled repeats that.
            swSettingsBaseUrlMain.setChecked(true);
            spinnerSettingsBaseUrl.setEnabled(true);

            // Maps the stored value back to a spinner position: "101" gives 0, "102" gives 1, and
            // any other value is treated as typed text, selecting position 2 and filling and
            // showing etBaseUrl. For example a stored "102" selects position 1 and leaves the text
            // field untouched, while a stored address selects 2 and puts that address in the
            // field.
            switch(developerSettingsDBs.get(0).getValue()){
                case "101":
                    spinnerSettingsBaseUrl.setSelection(0);
                    break;
                case "102":
                    spinnerSettingsBaseUrl.setSelection(1);
                    break;
                default:
                    spinnerSettingsBaseUrl.setSelection(2);
                    etBaseUrl.setVisibility(View.VISIBLE);
                    etBaseUrl.setText(developerSettingsDBs.get(0).getValue());
                    break;
            }
        }

        //Status Send
        if (developerSettingsDBs.get(1).getStatus() == 1) {
            // Numeric rows 1 to 13 share one pattern: an active row checks its master switch,
            // which enables the field through onCheckedChanged, and writes the stored value in
            // unchanged as text, with no parsing.
            swSettingsStatusSendIntervalMain.setChecked(true);
            etSettingsStatusSend.setText(developerSettingsDBs.get(1).getValue());
        }

        //Status Send Min
        if (developerSettingsDBs.get(2).getStatus() == 1) {
            swSettingsStatusSendMinIntervalMain.setChecked(true);
            etSettingsStatusSendMin.setText(developerSettingsDBs.get(2).getValue());
        }

        //Status send max
        if (developerSettingsDBs.get(3).getStatus() == 1) {
            swSettingsStatusSendMaxIntervalMain.setChecked(true);
            etSettingsStatusSendMax.setText(developerSettingsDBs.get(3).getValue());
        }

        //Status send distance
        if (developerSettingsDBs.get(4).getStatus() == 1) {
            swSettingsStatusSendDistanceMain.setChecked(true);
            etSettingsStatusSendDistance.setText(developerSettingsDBs.get(4).getValue());
        }

        //Gps Sampling
        if (developerSettingsDBs.get(5).getStatus() == 1) {
            swSettingsGpsIntervalMain.setChecked(true);
            etSettingsGpsSamplingInterval.setText(developerSettingsDBs.get(5).getValue());
        }

        //Get settings
        if (developerSettingsDBs.get(6).getStatus() == 1) {
            swSettingsGetIntervalMain.setChecked(true);
            etSettingsGetSettings.setText(developerSettingsDBs.get(6).getValue());
        }

        //Event File Creation interval
        if (developerSettingsDBs.get(7).getStatus() == 1) {
            swSettingsEventFileCreationIntervalMain.setChecked(true);
            etSettingsEventFileCreationInterval.setText(developerSettingsDBs.get(7).getValue());
        }

        //Sign Image width
        if (developerSettingsDBs.get(8).getStatus() == 1) {
            // Signature rows sit at index 8 for width, 9 for height and 10 for quality, and POC
            // rows at 11, 12 and 13 in the same pattern, matching the positions
            // storeDevelopmentSettings writes.
            swSettingsSignatureImageWidthMain.setChecked(true);
            etSettingsSignatureImageWidth.setText(developerSettingsDBs.get(8).getValue());
        }

        //Sign Image height
        if (developerSettingsDBs.get(9).getStatus() == 1) {
            swSettingsSignatureImageHeightMain.setChecked(true);
            etSettingsSignatureImageHeight.setText(developerSettingsDBs.get(9).getValue());
        }

        //Sign Image quality
        if (developerSettingsDBs.get(10).getStatus() == 1) {
            swSettingsSignatureImageQualityMain.setChecked(true);
            etSettingsSignatureImageQuality.setText(developerSettingsDBs.get(10).getValue());
        }

        //Poc Image width
        if (developerSettingsDBs.get(11).getStatus() == 1) {
            swSettingsPocImageWidthMain.setChecked(true);
            etSettingsPocImageWidth.setText(developerSettingsDBs.get(11).getValue());
        }

        //Poc Image height
        if (developerSettingsDBs.get(12).getStatus() == 1) {
            swSettingsPocImageHeightMain.setChecked(true);
            etSettingsPocImageHeight.setText(developerSettingsDBs.get(12).getValue());
        }

        //Poc Image quality
        if (developerSettingsDBs.get(13).getStatus() == 1) {
            swSettingsPocImageQualityMain.setChecked(true);
            etSettingsPocImageQuality.setText(developerSettingsDBs.get(13).getValue());
        }

        //Create event file
        if (developerSettingsDBs.get(14).getStatus() == 1) {
            // From index 14 the rows hold on/off values in the order create event file, skip KM,
            // skip POC, preassigned, outstation, duty, which follows the save order rather than
            // the order the switches are declared. A value switch is turned on only when the
            // stored text equals "1" ignoring case; "0" or any other text turns it off, and a null
            // value on an active row throws here, ending the load in onViewCreated's catch.
            swSettingsCreateEventFileMain.setChecked(true);
            swSettingsCreateEventFile.setChecked(developerSettingsDBs.get(14).getValue().equalsIgnoreCase("1"));
        }

        //Skip Km on error
        if (developerSettingsDBs.get(15).getStatus() == 1) {
            swSettingsSkipKmImageOnErrorMain.setChecked(true);
            swSettingsSkipKmImageOnError.setChecked(developerSettingsDBs.get(15).getValue().equalsIgnoreCase("1"));
        }

        //Skip Poc on error
        if (developerSettingsDBs.get(16).getStatus() == 1) {
            swSettingsSkipPocImageOnErrorMain.setChecked(true);
            swSettingsSkipPocImageOnError.setChecked(developerSettingsDBs.get(16).getValue().equalsIgnoreCase("1"));
        }

        //Preassigned select all
        if (developerSettingsDBs.get(17).getStatus() == 1) {
            swSettingsPreassignedSelectAllMain.setChecked(true);
            swSettingsPreassignedSelectAll.setChecked(developerSettingsDBs.get(17).getValue().equalsIgnoreCase("1"));
        }

        //Outstation Scan
        if (developerSettingsDBs.get(18).getStatus() == 1) {
            swSettingsOutstationScanMain.setChecked(true);
            swSettingsOutstationScan.setChecked(developerSettingsDBs.get(18).getValue().equalsIgnoreCase("1"));
        }

        //Duty Status
        if (developerSettingsDBs.get(19).getStatus() == 1) {
            swSettingsDutyStatusMain.setChecked(true);
            swSettingsDutyStatus.setChecked(developerSettingsDBs.get(19).getValue().equalsIgnoreCase("1"));
        }
    }

    /**
     * Shows the URL text field for position 2 and hides it for every other position; setSelection
     * calls in loadFieldStates can also reach this listener.
     */
    private void initialiseBaseUrlSpinner() {
        spinnerSettingsBaseUrl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 2) {
                    etBaseUrl.setVisibility(View.VISIBLE);
                } else {
                    etBaseUrl.setVisibility(View.GONE);
                }
            }

            // Nothing selected needs no action, so the field keeps its current visibility.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Replaces the shared list with whatever dbHelper returns for a null argument; loadFieldStates
     * and storeDevelopmentSettings both work on this result.
     */
    private void getCurrentDeveloperSettings() {
        Log.d("hello", "get current developer settings");
        developerSettingsDBs = dbHelper.getDeveloperSettings(null);
    }

    /**
     * Registers this fragment on all twenty master switches, which onCheckedChanged tells apart by
     * view id; the spinner and the value switches are not registered here.
     */
    private void initializeSwitchButtons() {
        swSettingsBaseUrlMain.setOnCheckedChangeListener(this);
        swSettingsStatusSendIntervalMain.setOnCheckedChangeListener(this);
        swSettingsStatusSendMinIntervalMain.setOnCheckedChangeListener(this);
        swSettingsStatusSendMaxIntervalMain.setOnCheckedChangeListener(this);
        swSettingsStatusSendDistanceMain.setOnCheckedChangeListener(this);
        swSettingsGpsIntervalMain.setOnCheckedChangeListener(this);
        swSettingsGetIntervalMain.setOnCheckedChangeListener(this);
        swSettingsEventFileCreationIntervalMain.setOnCheckedChangeListener(this);
        swSettingsSignatureImageWidthMain.setOnCheckedChangeListener(this);
        swSettingsSignatureImageHeightMain.setOnCheckedChangeListener(this);
        swSettingsSignatureImageQualityMain.setOnCheckedChangeListener(this);
        swSettingsPocImageWidthMain.setOnCheckedChangeListener(this);
        swSettingsPocImageHeightMain.setOnCheckedChangeListener(this);
        swSettingsPocImageQualityMain.setOnCheckedChangeListener(this);
        swSettingsCreateEventFileMain.setOnCheckedChangeListener(this);
        swSettingsSkipKmImageOnErrorMain.setOnCheckedChangeListener(this);
        swSettingsSkipPocImageOnErrorMain.setOnCheckedChangeListener(this);
        swSettingsPreassignedSelectAllMain.setOnCheckedChangeListener(this);
        swSettingsOutstationScanMain.setOnCheckedChangeListener(this);
        swSettingsDutyStatusMain.setOnCheckedChangeListener(this);
    }

    /**
     * Sets the title from resources and makes the back icon call onBackPressed, the same path a
     * successful save takes; if either child is missing, the lookup yields null and the exception
     * is logged.
     */
    private void initializeToolbar() {
        try {
            TextView tvToolbarLabel = toolbar.findViewById(R.id.tv_toolbar_label);
            ImageView llToolbarBack = toolbar.findViewById(R.id.iv_toolbar_back);

            //Set title
            tvToolbarLabel.setText(getResources().getString(R.string.dev_settings_title));

            llToolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Saves only when validation passes; otherwise a long snackbar shows the settings error and
     * nothing is written. The analytics event below is logged after either outcome, including
     * after a successful save has already closed the screen.
     */
    @OnClick(R.id.bt_settings_done)
    public void onDoneButtonClicked() {

        try {
            if (validateInputs()) {
                storeDevelopmentSettings();
            } else {
                RiderUtils.showSnackbar(llMainContainer, getString(R.string.settings_error), Snackbar.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        // getActivity returns null once the fragment is detached, so the event is skipped then
        // instead of failing the cast.
        if (getActivity() != null) {
            Bundle b = new Bundle();
            b.putString("setting_done", "setting done");
            ((RiderActivity) getActivity()).eventLog("setting_done", b);
        }
    }


    /**
     * Rebuilds the shared list from the widgets, persists it, swaps the network client, confirms
     * with a snackbar, posts the refresh event and closes the screen, in that order, so
     * subscribers receive the event only after the new client is installed. When no list was
     * loaded, it shows the generic error and writes nothing.
     */
    private void storeDevelopmentSettings() {

        try {

            if (developerSettingsDBs != null) {
                // Clearing and refilling keeps the same list object; each block below adds exactly
                // one row, so a completed run holds twenty rows with block i at index i, which is
                // the index loadFieldStates reads.
                developerSettingsDBs.clear();

                //Base Url
                if (swSettingsBaseUrlMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_base_url_label));


                    // Turns the spinner position back into the stored code: 0 gives "101", 1 gives
                    // "102" and 2 gives the typed text; any other position leaves the value unset
                    // while the status is still 1.
                    switch (spinnerSettingsBaseUrl.getSelectedItemPosition()) {
                        case 0:
                            developerSettingsDB.setValue("101");
                            break;
                        case 1:
                            developerSettingsDB.setValue("102");
                            break;
                        case 2:
                            developerSettingsDB.setValue(etBaseUrl.getText().toString());
                            break;
                    }

                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    // An inactive row still keeps its name, with status 0 and no value, so its
                    // slot stays in the list and every later index stays aligned.
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_base_url_label));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Status Send Interval
                if (swSettingsStatusSendIntervalMain.isChecked()) {
                    // Numeric rows save the field text as typed; validateInputs has already
                    // rejected empty text for an active row, but nothing here parses it, so any
                    // non-empty text is stored.
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_status_send_interval));
                    developerSettingsDB.setValue(etSettingsStatusSend.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_status_send_interval));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Status Send min Interval
                if (swSettingsStatusSendMinIntervalMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_status_send_min_interval));
                    developerSettingsDB.setValue(etSettingsStatusSendMin.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_status_send_min_interval));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Status Send max Interval
                if (swSettingsStatusSendMaxIntervalMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_status_send_max_interval));
                    developerSettingsDB.setValue(etSettingsStatusSendMax.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_status_send_max_interval));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Status Send Distance Interval
                if (swSettingsStatusSendDistanceMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_status_send_distance_interval));
                    developerSettingsDB.setValue(etSettingsStatusSendDistance.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_status_send_distance_interval));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //gps sampling Interval
                if (swSettingsGpsIntervalMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_gps_sampling_interval));
                    developerSettingsDB.setValue(etSettingsGpsSamplingInterval.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_gps_sampling_interval));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //get settings Interval
                if (swSettingsGetIntervalMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_get_settings_interval));
                    developerSettingsDB.setValue(etSettingsGetSettings.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_get_settings_interval));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Event file creation Interval
                if (swSettingsEventFileCreationIntervalMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_event_file_creation_interval));
                    developerSettingsDB.setValue(etSettingsEventFileCreationInterval.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_event_file_creation_interval));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Signature image width
                if (swSettingsSignatureImageWidthMain.isChecked()) {
                    // Width comes before height for both image groups, which places signature
                    // width and height at indexes 8 and 9 and POC width and height at 11 and 12.
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_signature_image_width));
                    developerSettingsDB.setValue(etSettingsSignatureImageWidth.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_signature_image_width));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Signature image height
                if (swSettingsSignatureImageHeightMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_signature_image_height));
                    developerSettingsDB.setValue(etSettingsSignatureImageHeight.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_signature_image_height));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Signature image quality
                if (swSettingsSignatureImageQualityMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_signature_image_quality));
                    developerSettingsDB.setValue(etSettingsSignatureImageQuality.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_signature_image_quality));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Poc image width
                if (swSettingsPocImageWidthMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_poc_image_width));
                    developerSettingsDB.setValue(etSettingsPocImageWidth.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_poc_image_width));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Poc image height
                if (swSettingsPocImageHeightMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_poc_image_height));
                    developerSettingsDB.setValue(etSettingsPocImageHeight.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_poc_image_height));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Poc image quality
                if (swSettingsPocImageQualityMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_poc_image_quality));
                    developerSettingsDB.setValue(etSettingsPocImageQuality.getText().toString());
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_poc_image_quality));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Create Event File
                if (swSettingsCreateEventFileMain.isChecked()) {
                    // On/off rows save "1" or "0" from their value switch; a value switch that was
                    // disabled by onCheckedChanged is still read only while its master switch is
                    // checked.
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_create_event_file));
                    developerSettingsDB.setValue(swSettingsCreateEventFile.isChecked() ? "1" : "0");
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_create_event_file));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Skip Km image on error
                if (swSettingsSkipKmImageOnErrorMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_skip_km_image_on_error));
                    developerSettingsDB.setValue(swSettingsSkipKmImageOnError.isChecked() ? "1" : "0");
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_skip_km_image_on_error));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Skip POC image on error
                if (swSettingsSkipPocImageOnErrorMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_skip_poc_image_on_error));
                    developerSettingsDB.setValue(swSettingsSkipPocImageOnError.isChecked() ? "1" : "0");
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_skip_poc_image_on_error));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Preassigned select all
                if (swSettingsPreassignedSelectAllMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_preassigned_select_all));
                    developerSettingsDB.setValue(swSettingsPreassignedSelectAll.isChecked() ? "1" : "0");
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_preassigned_select_all));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Outstation scan
                if (swSettingsOutstationScanMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_outstation_scan));
                    developerSettingsDB.setValue(swSettingsOutstationScan.isChecked() ? "1" : "0");
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_outstation_scan));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Duty Status
                if (swSettingsDutyStatusMain.isChecked()) {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_duty_status));
                    developerSettingsDB.setValue(swSettingsDutyStatus.isChecked() ? "1" : "0");
                    developerSettingsDB.setStatus(1);

                    developerSettingsDBs.add(developerSettingsDB);
                } else {
                    DeveloperSettingsDB developerSettingsDB = new DeveloperSettingsDB();
                    developerSettingsDB.setName(getString(R.string.settings_duty_status));
                    developerSettingsDB.setStatus(0);

                    developerSettingsDBs.add(developerSettingsDB);
                }

                //Persist developer settings
                dbHelper.insertDeveloperSettings(developerSettingsDBs);

                //Reset retrofit services
                resetRetrofitServices();

                RiderUtils.showSnackbar(llMainContainer, getString(R.string.settings_success), Snackbar.LENGTH_SHORT);

                //Notify subscribers that developer settings changed
                DevSettingsRefreshed devSettingsRefreshed = new DevSettingsRefreshed();
                // The event carries no fields set here, so it signals only that the saved rows and
                // client were replaced.
                EventBus.getDefault().post(devSettingsRefreshed);

                // Hides the host's container and removes this fragment; the returned screen name
                // is not used here.
                onBackPressed();    //remove this fragment

            } else {
                // Reached when getCurrentDeveloperSettings left the list null.
                RiderUtils.showSnackbar(llMainContainer, getString(R.string.generic_error_msg), Snackbar.LENGTH_LONG);
            }

        } catch (Exception e) {
            // The list may be partly rebuilt at this point and has not been written; the user sees
            // the generic error.
            e.printStackTrace();
            RiderUtils.showSnackbar(llMainContainer, getString(R.string.generic_error_msg), Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Returns false at the first active numeric row whose text is empty by RiderUtils.isEmpty, or
     * when the base-url row is active at position 2 with no text; any exception also gives false.
     * On/off rows are not checked because their value switch always yields "1" or "0". For
     * example, with only the GPS row active and its field blank, the GPS check returns false and
     * onDoneButtonClicked shows the settings error.
     */
    private boolean validateInputs() {

        boolean isValidated = true;

        try {
            //Base Url
            if (swSettingsBaseUrlMain.isChecked()) {
                // Positions 0 and 1 need no text because their stored codes are fixed.
                if (spinnerSettingsBaseUrl.getSelectedItemPosition() == 2 && RiderUtils.isEmpty(etBaseUrl.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Status Send interval
            if (swSettingsStatusSendIntervalMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsStatusSend.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Status Send Min interval
            if (swSettingsStatusSendMinIntervalMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsStatusSendMin.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Status Send Max interval
            if (swSettingsStatusSendMaxIntervalMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsStatusSendMax.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Status Send Distance interval
            if (swSettingsStatusSendDistanceMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsStatusSendDistance.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Gps Sampling Interval
            if (swSettingsGpsIntervalMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsGpsSamplingInterval.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Get SettingsInterval
            if (swSettingsGetIntervalMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsGetSettings.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Event File Creation Interval
            if (swSettingsEventFileCreationIntervalMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsEventFileCreationInterval.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Signature Image Height
            if (swSettingsSignatureImageHeightMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsSignatureImageHeight.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Signature Image width
            if (swSettingsSignatureImageWidthMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsSignatureImageWidth.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Signature Image quality
            if (swSettingsSignatureImageQualityMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsSignatureImageQuality.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Poc Image Height
            if (swSettingsPocImageHeightMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsPocImageHeight.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Poc Image width
            if (swSettingsPocImageWidthMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsPocImageWidth.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }

            //Poc Image quality
            if (swSettingsPocImageQualityMain.isChecked()) {
                if (RiderUtils.isEmpty(etSettingsPocImageQuality.getText().toString())) {
                    isValidated = false;
                    return isValidated;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isValidated = false;
        }

        return isValidated;
    }

    /**
     * Starts from the base_url resource and overrides it only while the base-url row is active:
     * positions 0 and 1 use addresses written inline here and position 2 the typed text. The saved
     * row holds only the code, so this mapping and the one in storeDevelopmentSettings depend on
     * the same spinner positions. Retrofit's baseUrl throws for text it cannot parse as an HTTP
     * URL or whose path lacks a trailing slash, and the catch then logs it while the previous
     * client stays installed.
     */
    private void resetRetrofitServices() {
        try {
            String url = getString(R.string.base_url);

            if (swSettingsBaseUrlMain.isChecked()) {
                switch (spinnerSettingsBaseUrl.getSelectedItemPosition()) {
                    case 0:
                        url = "https://api.riderhost.example:4000/api/";
                        break;
                    case 1:
                        url = "http://demo.riderhost.example:3001/api/";
                        break;
                    case 2:
                        url = etBaseUrl.getText().toString();
                        break;
                }
            }
            // Builds a client from RiderApplication.httpClient and replaces the static Retrofit
            // instance, so later readers of that field get the new base URL.
            RiderApplication.retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(RiderApplication.httpClient.build())
                    .build();

            // Any code that kept its own reference to the previous riderService still uses the old
            // address; reads of the static field get the new one.
            RiderApplication.riderService = RiderApplication.retrofit.create(RiderService.class);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Only shows a coming-soon message and logs an analytics event; no stored setting changes.
     */
    @OnClick(R.id.bt_settings_reset)
    public void resetBaseUrlToDefault() {
        RiderUtils.showSnackbar(llMainContainer, getString(R.string.coming_soon),Snackbar.LENGTH_LONG);

        if (getActivity() != null) {
            Bundle b = new Bundle();
            b.putString("setting_reset", "reset setting");
            ((RiderActivity) getActivity()).eventLog("setting_reset", b);
        }
    }


    /**
     * Returns this screen's name from resources when it was visible and has been closed, and an
     * empty string when it was not visible or closing threw. The host is identified by name:
     * getLocalClassName for a class such as ui.activities.LoginActivity lowercases to text
     * containing "loginactivity", so the login container is hidden; any other host is cast to
     * MainLandingActivity through the stored activity field before the fragment removes itself.
     */
    @Override
    public String onBackPressed() {

        try {
            if (isVisible()) {
                if (getActivity().getLocalClassName().toLowerCase().contains("loginactivity")) {
                    Log.d("hello", "from login screen, hide fragment container");
                    ((LoginActivity) getActivity()).hideFrameContainer();
                } else {
                    ((MainLandingActivity) activity).toggleFragmentContainerOff();
                }

                // Passes the host captured in onAttach, not getActivity, together with this
                // fragment.
                removeSelf(activity, DevSettingsFragment.this);

                return getString(R.string.fragment_dev_settings);
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return "";
        }
    }

    /**
     * Unbinds before the superclass tears the view down; the null check covers a binding that
     * threw in onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    /**
     * Dropping the host lets a later attach store a new one, since onAttach assigns only when the
     * field is null.
     */
    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }


    /**
     * Keeps each input's enabled state in step with its master switch, matched by view id: numeric
     * rows enable their text field and on/off rows their value switch. An id with no case does
     * nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // Turning the row on unlocks the spinner and shows the text field only if position 2
            // is already selected; turning it off locks the spinner and hides the field whatever
            // the selection.
            case R.id.sw_settings_base_url_main:
                //Base Url
                if (isChecked) {
                    spinnerSettingsBaseUrl.setEnabled(true);

                    if (spinnerSettingsBaseUrl.getSelectedItemPosition() == 2) {
                        etBaseUrl.setVisibility(View.VISIBLE);
                    } else {
                        etBaseUrl.setVisibility(View.GONE);
                    }
                } else {
                    spinnerSettingsBaseUrl.setEnabled(false);
                    etBaseUrl.setVisibility(View.GONE);
                }
                break;

            case R.id.sw_settings_status_send_interval_main:
                //Status Send Interval
                if (isChecked) {
                    etSettingsStatusSend.setEnabled(true);
                } else {
                    etSettingsStatusSend.setEnabled(false);
                }
                break;

            case R.id.sw_settings_status_send_min_interval_main:
                //Status Send Min Interval
                if (isChecked) {
                    etSettingsStatusSendMin.setEnabled(true);
                } else {
                    etSettingsStatusSendMin.setEnabled(false);
                }
                break;

            case R.id.sw_settings_status_send_max_interval_main:
                //Status Send Max Interval
                if (isChecked) {
                    etSettingsStatusSendMax.setEnabled(true);
                } else {
                    etSettingsStatusSendMax.setEnabled(false);
                }
                break;

            case R.id.sw_settings_status_send_distance_main:
                //Status Send Distance Interval
                if (isChecked) {
                    etSettingsStatusSendDistance.setEnabled(true);
                } else {
                    etSettingsStatusSendDistance.setEnabled(false);
                }
                break;

            case R.id.sw_settings_gps_interval_main:
                //Gps Sampling Interval
                if (isChecked) {
                    etSettingsGpsSamplingInterval.setEnabled(true);
                } else {
                    etSettingsGpsSamplingInterval.setEnabled(false);
                }
                break;

            case R.id.sw_settings_get_interval_main:
                //Get Settings Interval
                if (isChecked) {
                    etSettingsGetSettings.setEnabled(true);
                } else {
                    etSettingsGetSettings.setEnabled(false);
                }
                break;

            case R.id.sw_settings_event_file_creation_interval_main:
                //Event file creation Interval
                if (isChecked) {
                    etSettingsEventFileCreationInterval.setEnabled(true);
                } else {
                    etSettingsEventFileCreationInterval.setEnabled(false);
                }
                break;

            case R.id.sw_settings_signature_image_width_main:
                //Signature Image width
                if (isChecked) {
                    etSettingsSignatureImageWidth.setEnabled(true);
                } else {
                    etSettingsSignatureImageWidth.setEnabled(false);
                }
                break;

            case R.id.sw_settings_signature_image_height_main:
                //Signature Image height
                if (isChecked) {
                    etSettingsSignatureImageHeight.setEnabled(true);
                } else {
                    etSettingsSignatureImageHeight.setEnabled(false);
                }
                break;

            case R.id.sw_settings_signature_image_quality_main:
                //Signature Image quality
                if (isChecked) {
                    etSettingsSignatureImageQuality.setEnabled(true);
                } else {
                    etSettingsSignatureImageQuality.setEnabled(false);
                }
                break;

            case R.id.sw_settings_poc_image_height_main:
                //Poc Image Height
                if (isChecked) {
                    etSettingsPocImageHeight.setEnabled(true);
                } else {
                    etSettingsPocImageHeight.setEnabled(false);
                }
                break;

            case R.id.sw_settings_poc_image_width_main:
                //Poc Image width
                if (isChecked) {
                    etSettingsPocImageWidth.setEnabled(true);
                } else {
                    etSettingsPocImageWidth.setEnabled(false);
                }
                break;

            case R.id.sw_settings_poc_image_quality_main:
                //Poc Image quality
                if (isChecked) {
                    etSettingsPocImageQuality.setEnabled(true);
                } else {
                    etSettingsPocImageQuality.setEnabled(false);
                }
                break;

            // From here the cases enable or disable the on/off value switches; a disabled value
            // switch keeps its checked state.
            case R.id.sw_settings_create_event_file_main:
                if (isChecked) {
                    swSettingsCreateEventFile.setEnabled(true);
                } else {
                    swSettingsCreateEventFile.setEnabled(false);
                }
                break;

            case R.id.sw_settings_skip_km_image_on_error_main:
                if (isChecked) {
                    swSettingsSkipKmImageOnError.setEnabled(true);
                } else {
                    swSettingsSkipKmImageOnError.setEnabled(false);
                }
                break;

            case R.id.sw_settings_skip_poc_image_on_error_main:
                if (isChecked) {
                    swSettingsSkipPocImageOnError.setEnabled(true);
                } else {
                    swSettingsSkipPocImageOnError.setEnabled(false);
                }
                break;

            case R.id.sw_settings_preassigned_select_all_main:
                if (isChecked) {
                    swSettingsPreassignedSelectAll.setEnabled(true);
                } else {
                    swSettingsPreassignedSelectAll.setEnabled(false);
                }
                break;

            case R.id.sw_settings_outstation_scan_main:
                if (isChecked) {
                    swSettingsOutstationScan.setEnabled(true);
                } else {
                    swSettingsOutstationScan.setEnabled(false);
                }
                break;

            case R.id.sw_settings_duty_status_main:
                if (isChecked) {
                    swSettingsDutyStatus.setEnabled(true);
                } else {
                    swSettingsDutyStatus.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Reports this screen to the host's screen tracking; the null check skips it when no activity
     * is attached.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Developer Setting", "DevSettingFragment");
        }
    }
}
