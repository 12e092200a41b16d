/*
 * Edits one BookingConsignment object in place, taken from the first booking task of the
 * application's bulk pickup array. onViewCreated looks the object up, fills both spinners from
 * JSON lists kept in shared preferences, and then loads the form from the object. The document and
 * non-document choices toggle the risk surcharge block, and the declared value text decides
 * whether the surcharge spinner shows. Saving validates the form, writes it back onto the same
 * object, posts EditPickupConsignmentEvent and leaves with normalBackPressed false. A plain back
 * instead posts BackPressPickupEditEvent.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.BackPressPickupEditEvent;
import com.garlafen.dtdc.riderapp.events.EditPickupConsignmentEvent;
import com.garlafen.dtdc.riderapp.models.BookingConsignment;
import com.garlafen.dtdc.riderapp.models.BookingServiceType;
import com.garlafen.dtdc.riderapp.models.Location;
import com.garlafen.dtdc.riderapp.models.RiskSurchargeOption;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes the delivery details of one consignment of the direct booking (index
 * PICKUP_ADD_CONSIGNMENT_ITEM_CLICKED_POSITION): pincode, phone, address, document or not, service
 * type, and for non-documents the declared value and risk surcharge. The address label photo, when
 * the camera opened this screen, is kept as the consignment's image.
 */
public class EditBookingConsignmentDetailsFragment extends RiderFragment {

    Toolbar toolbar;
    TextView consignmentNum;
    Spinner spinnerServiceType;
    Spinner spinnerRiskSurchargeType;
    EditText bookingPincode;
    TextInputLayout tilPincode;
    EditText bookingPhone;
    EditText etBookingAddress;
    Button addConsignment;
    LinearLayout llRiskSurcharge;
    EditText declaredValue;
    TextInputLayout tilDeclaredValue;
    ScrollView scrollView;
    View divider;
    RadioButton nonDocRadio;
    LinearLayout llRiskSurchargeSpinner;

    private Unbinder unbinder;
    private RiderActivity activity;
    /**
     * Holds the element of the shared list itself, so every setter call here changes the
     * application's bulk pickup data directly.
     */
    private BookingConsignment bookingConsignment;
    /**
     * Starts empty so the visibility checks work when preferences hold no options. Its indexes
     * line up with the surcharge spinner's positions.
     */
    private List<RiskSurchargeOption> riskSurchargeOptions = new ArrayList<>();
    /**
     * Stays true until saveDetails runs, and decides whether leaving posts
     * BackPressPickupEditEvent.
     */
    private boolean normalBackPressed = true;

    public static EditBookingConsignmentDetailsFragment newInstance() {
        return new EditBookingConsignmentDetailsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_booking_consignment_details, container, false);
        // A binding failure is logged, and the inflated view is still returned.
        try {
            unbinder = ButterKnife.bind(this, view);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            initializeToolbar();
            // Bundle.getInt gives 0 when the key is missing, which selects the first consignment.
            int position = getArguments().getInt("PICKUP_ADD_CONSIGNMENT_ITEM_CLICKED_POSITION");
            // Always the first booking task. A position outside its consignment list ends in the
            // catch below.
            bookingConsignment = ((RiderApplication) activity.getApplication()).getBulkPickupArray()
                    .getBookingTasks().get(0).getConsignments().get(position);
            // Only a non-null path from the arguments replaces the image path; otherwise the
            // existing one stays.
            if (getArguments().getString(Const.SCAN_IMAGE_FINALIZED_PATH) != null) {
                bookingConsignment.setImagePath(getArguments().getString(Const.SCAN_IMAGE_FINALIZED_PATH));
            }
            consignmentNum.setText(bookingConsignment.getReference_number());
            // Spinners are filled before initializeView because initializeView reaches
            // onTextsChanged, which reads riskSurchargeOptions.
            initializeSpinners();
            initializeView();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void initializeToolbar() {
        TextView tvTitle = toolbar.findViewById(R.id.tv_toolbar_label);
        LinearLayout ivBack = toolbar.findViewById(R.id.iv_toolbar_back);
        tvTitle.setText(R.string.fragment_add_consignment_detail_title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Service types are those of the first BOOKING_REGEX_LIST entry whose regex the number matches;
     * risk surcharge options come from the app settings.
     */
    private void initializeSpinners() {
        Gson gson = new Gson();
        List<String> serviceTypes = new ArrayList<>();
        // A missing preference falls back to the JSON text "null", which Gson parses to a null
        // list rather than throwing, leaving serviceTypes empty.
        List<BookingServiceType> bookingServiceTypes = gson.fromJson(RiderUtils.getSharedPrefs(activity)
                .getString(Const.SHARED_PREF_BOOKING_REGEX_LIST, "null"), new TypeToken<List<BookingServiceType>>() {
        }.getType());
        if (bookingServiceTypes != null) {
            for (BookingServiceType bookingServiceType : bookingServiceTypes) {
                // String.matches must match the whole reference number. The first matching entry
                // wins and later entries are not checked.
                if (bookingConsignment.getReference_number().matches(bookingServiceType.getRegexPattern())) {
                    serviceTypes.addAll(bookingServiceType.getServiceTypeList());
                    break;
                }
            }
        }
        spinnerServiceType.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, serviceTypes));
        // With no matching entry the spinner is hidden. Its selected item is then null, so
        // saveDetails leaves the service type unchanged.
        spinnerServiceType.setVisibility(serviceTypes.isEmpty() ? View.GONE : View.VISIBLE);

        List<RiskSurchargeOption> options = gson.fromJson(RiderUtils.getSharedPrefs(activity)
                .getString(Const.RISK_SURCHARGE_OPTIONS_LIST, "null"), new TypeToken<List<RiskSurchargeOption>>() {
        }.getType());
        if (options != null) {
            // Stored options replace the empty default, and their order fixes the positions
            // saveDetails maps back to ids.
            riskSurchargeOptions = options;
        }
        List<String> optionNames = new ArrayList<>();
        for (RiskSurchargeOption option : riskSurchargeOptions) {
            optionNames.add(option.getName());
        }
        spinnerRiskSurchargeType.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, optionNames));
    }

    private void initializeView() {
        Location location = bookingConsignment.getDelivery_location();
        // Without a saved delivery location, the three fields keep what the layout gives them.
        if (location != null) {
            bookingPincode.setText(location.getPincode());
            bookingPhone.setText(location.getPhone());
            etBookingAddress.setText(location.getAddress_line_1());
        }
        if (bookingConsignment.getDeclared_value() != null) {
            declaredValue.setText(bookingConsignment.getDeclared_value());
        }
        // Any load type other than NON-DOCUMENT, in any letter case and including null, shows as a
        // document.
        boolean isNonDocument = "NON-DOCUMENT".equalsIgnoreCase(bookingConsignment.getLoad_type());
        nonDocRadio.setChecked(isNonDocument);
        ((RadioButton) getView().findViewById(R.id.document)).setChecked(!isNonDocument);
        showNonDocumentFields(isNonDocument);
    }

    /**
     * Switching type also reruns onTextsChanged, so the surcharge spinner follows the current
     * declared value.
     */
    private void showNonDocumentFields(boolean isNonDocument) {
        llRiskSurcharge.setVisibility(isNonDocument ? View.VISIBLE : View.GONE);
        divider.setVisibility(isNonDocument ? View.VISIBLE : View.GONE);
        onTextsChanged();
    }

    /**
     * Clears a pincode error previously set by saveDetails.
     */
    public void onTextChanged() {
        if (tilPincode != null) {
            tilPincode.setError(null);
            tilPincode.setErrorEnabled(false);
        }
    }

    /**
     * The risk surcharge choice applies once a declared value is given.
     */
    public void onTextsChanged() {
        if (tilDeclaredValue != null) {
            tilDeclaredValue.setError(null);
            tilDeclaredValue.setErrorEnabled(false);
            // For example, "  " trims to empty and hides the spinner, while "500" with two options
            // loaded shows it.
            boolean hasValue = !declaredValue.getText().toString().trim().isEmpty();
            llRiskSurchargeSpinner.setVisibility(hasValue && !riskSurchargeOptions.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.document:
                // Choosing document writes the load type at once and empties the declared value.
                // The showNonDocumentFields call then hides the surcharge spinner through
                // onTextsChanged.
                bookingConsignment.setLoad_type("DOCUMENT");
                declaredValue.setText("");
                showNonDocumentFields(false);
                break;
            case R.id.non_document:
                // Any declared value already typed is kept when switching to non-document.
                bookingConsignment.setLoad_type("NON-DOCUMENT");
                showNonDocumentFields(true);
                break;
            case R.id.bt_add_consignment:
                saveDetails();
                break;
        }
    }

    private void saveDetails() {
        String pincode = bookingPincode.getText().toString().trim();
        // Only the trimmed length is checked. For example, "56001" has 5 characters, so it shows
        // the error and scrolls to the field.
        if (pincode.length() != 6) {
            tilPincode.setError(getString(R.string.pickup_pincode_error));
            scrollView.smoothScrollTo(0, tilPincode.getTop());
            return;
        }
        boolean isNonDocument = nonDocRadio.isChecked();
        String value = declaredValue.getText().toString().trim();
        // Documents need no declared value; a blank one on a non-document stops the save with an
        // error.
        if (isNonDocument && value.isEmpty()) {
            tilDeclaredValue.setError(getString(R.string.booking_declared_value_missing));
            return;
        }
        RiderUtils.hideKeyboard(activity);
        // A new Location replaces the old one, so no fields of the previous location carry over
        // beyond these three.
        Location location = new Location();
        location.setPincode(pincode);
        location.setPhone(bookingPhone.getText().toString().trim());
        location.setAddress_line_1(etBookingAddress.getText().toString().trim());
        bookingConsignment.setDelivery_location(location);
        bookingConsignment.setLoad_type(isNonDocument ? "NON-DOCUMENT" : "DOCUMENT");
        // Documents get their declared value cleared to null.
        bookingConsignment.setDeclaredValue(isNonDocument ? value : null);
        if (spinnerServiceType.getSelectedItem() != null) {
            bookingConsignment.setService_type_name(spinnerServiceType.getSelectedItem().toString());
        }
        // Counts only for a non-document whose spinner is visible with a selection; a visible
        // spinner implies options and a declared value exist. The selected position is -1 when
        // nothing is chosen. The stored type is the id at the same index, for example position 1
        // gives riskSurchargeOptions.get(1).getId().
        boolean riskSurchargeApplicable = isNonDocument && spinnerRiskSurchargeType.getSelectedItemPosition() >= 0
                && llRiskSurchargeSpinner.getVisibility() == View.VISIBLE;
        bookingConsignment.setRiskSurchargeApplicable(riskSurchargeApplicable);
        bookingConsignment.setRiskSurchargeType(riskSurchargeApplicable
                ? riskSurchargeOptions.get(spinnerRiskSurchargeType.getSelectedItemPosition()).getId() : null);

        // The event is posted before the screen is removed. Clearing normalBackPressed keeps
        // onBackPressed from also posting the back-press event.
        EventBus.getDefault().post(new EditPickupConsignmentEvent());
        normalBackPressed = false;
        onBackPressed();
        closeAddressLabelCamera();
    }

    /**
     * The label camera stays under this screen after the photo; it goes once the details are in.
     */
    private void closeAddressLabelCamera() {
        // Every GarlafenCameraFragment in the activity's fragment manager is sent back, not only
        // the one that opened this screen.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GarlafenCameraFragment) {
                ((GarlafenCameraFragment) fragment).onBackPressed();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public String onBackPressed() {
        // When not visible, the base class supplies the return value and no event is posted.
        if (isVisible()) {
            if (normalBackPressed) {
                EventBus.getDefault().post(new BackPressPickupEditEvent());
            }
            removeSelf(activity, this);
            return getString(R.string.fragment_edit_booking_consignment_details_tag);
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Booking Consignment Details", "EditBookingConsignmentDetailsFragment");
        }
    }
}
