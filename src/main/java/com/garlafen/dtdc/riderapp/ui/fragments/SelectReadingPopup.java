/*
 * Dialog for picking a start or end kilometre reading. On OK it opens the kilometre input screen
 * for that choice, unless a non-zero reading of that type is already stored in shared preferences.
 * The last checked radio button is kept in a field, and its label text drives both the duplicate
 * check and the argument passed on. Both buttons log an analytics event. Exceptions are sent to
 * Crashlytics instead of propagating.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.KMReadingObject;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.json.JSONObject;

@Instrumented
public class SelectReadingPopup extends DialogFragment {

    @BindView(R.id.tv_select_reading_popup_title)
    TextView tvSelectReadingPopupTitle;
    @BindView(R.id.rb_select_reading_popup_start_reading)
    RadioButton rbSelectReadingPopupStartReading;
    @BindView(R.id.rb_select_reading_popup_end_reading)
    RadioButton rbSelectReadingPopupEndReading;
    @BindView(R.id.tv_select_reading_popup_cancel)
    TextView tvSelectReadingPopupCancel;
    @BindView(R.id.tv_select_reading_popup_ok)
    TextView tvSelectReadingPopupOk;
    @BindView(R.id.rg_select_reading_popup_radio_group)
    RadioGroup radioGroupSelectReading;

    /**
     * Last button checked in the group; null until the rider picks one, which the OK path guards
     * against by checking the group's selection first.
     */
    private RadioButton checked;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        try {
            // Inflated with no parent because the AlertDialog supplies the container; bind must
            // run before the listener is set because it fills radioGroupSelectReading.
            @SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_select_reading, null);
            ButterKnife.bind(this,view);
            builder.setView(view);
            radioGroupSelectReading.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    checked = view.findViewById(i);
                }
            });
        }catch (Exception e){
            // If any step fails, the builder still creates a dialog, without the view if inflation
            // was the step that failed.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return builder.create();
    }

    @OnClick({R.id.tv_select_reading_popup_cancel, R.id.tv_select_reading_popup_ok})
    public void onClick(View view) {
       try {
           switch (view.getId()) {
               case R.id.tv_select_reading_popup_cancel:
                   try {
                       dismiss();
                   }catch (Exception e){
                       e.printStackTrace();
                       Crashlytics.logException(e);
                   }
                   // The event is logged only while the fragment is still attached to an activity.
                   if (getActivity() != null) {
                       Bundle bundle = new Bundle();
                       bundle.putString("km_reading_popup_cance", "cancel reading popup");
                       ((RiderActivity) getActivity()).eventLog("km_reading_popup_cancel_event", bundle);
                   }
                   break;
               case R.id.tv_select_reading_popup_ok:
                   try {
                       // -1 means no button is checked; the dialog stays open and shows a prompt.
                       if(radioGroupSelectReading.getCheckedRadioButtonId() == -1){
                           Toast.makeText(getActivity(), getString(R.string.km_select_option), Toast.LENGTH_SHORT).show();
                       }else{
                           dismiss();
                           KMReadingObject lastStart = null;
                           KMReadingObject lastEnd = null;
                           // An empty string means no reading of that type has been stored;
                           // otherwise the stored JSON is converted to a reading object.
                           String metadataStartStr = RiderUtils.getSharedPrefs(getContext()).getString("LAST_KM_READING_START", "");
                           if(!metadataStartStr.equals("")){
                               JSONObject metadata = new JSONObject(metadataStartStr);
                               lastStart = RiderUtils.convertKmMetadataToKmReadingObject(metadata);
                           }
                           String metadataEndStr = RiderUtils.getSharedPrefs(getContext()).getString("LAST_KM_READING_END", "");
                           if(!metadataEndStr.equals("")){
                               JSONObject metadata = new JSONObject(metadataEndStr);
                               lastEnd = RiderUtils.convertKmMetadataToKmReadingObject(metadata);
                           }
                           // A stored reading counts as entered only when its value is non-zero,
                           // so a stored start of 0.0 still lets the rider choose Start. The type
                           // is found by comparing the checked label with the start and end
                           // strings, ignoring case.
                           if(lastStart != null && lastStart.getValue() != 0.0 && checked.getText().toString().equalsIgnoreCase(getString(R.string.km_dialog_text_start_reading))){
                               Toast.makeText(getActivity(), getString(R.string.km_reading_already_entered), Toast.LENGTH_SHORT).show();
                           }else if(lastEnd != null && lastEnd.getValue() != 0.0 && checked.getText().toString().equalsIgnoreCase(getString(R.string.km_dialog_text_end_reading))){
                               Toast.makeText(getActivity(), getString(R.string.km_reading_already_entered), Toast.LENGTH_SHORT).show();
                           }else{
                               InputKilometersFragment fragmentInputKilometers = new InputKilometersFragment();
                               Bundle args = new Bundle();
                               // The input screen gets the button label, not an id, as the reading
                               // type.
                               args.putString("kilometers_select_reading_type", checked.getText().toString());
                               fragmentInputKilometers.setArguments(args);

                               ((RiderActivity) getActivity()).switchFragment(getActivity().getSupportFragmentManager(), fragmentInputKilometers, getResources().getString(R.string.fragment_input_kilometers_tag), "ADD");
                           }
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                       Crashlytics.logException(e);
                   }

                   // Logged on every OK click, whether the input screen opened, a toast was shown
                   // or an exception was caught.
                   if (getActivity() != null) {
                       Bundle bundle = new Bundle();
                       bundle.putString("km_reading_popup_ok", "ok reading popup");
                       ((RiderActivity) getActivity()).eventLog("km_reading_popup_ok_event", bundle);
                   }
                   break;
           }
           }catch (Exception e){
           e.printStackTrace();
           Crashlytics.logException(e);
       }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this dialog as the current screen once a host activity exists.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Select reading popup", "SelectReadingPopup");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
