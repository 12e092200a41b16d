/*
 * Handles the delivery OTP step for the application's current BulkArray. When the view is created,
 * and again on each tap of the resend link, it asks the server to send the code, and a loader is
 * shown until the reply event arrives. Proceed checks the typed code against the OTPs stored on
 * the consignments. If one matches, or RiderUtils.isOtpPresent reports none, StateMachine chooses
 * the next screen and ScreenLoader opens it. Replies to the send request arrive on the EventBus
 * under a private tag. The fragment is registered only between onCreateView and onDestroyView, so
 * replies arriving after the view is gone are not handled here.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.enums.Status;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.garlafen.dtdc.riderapp.utils.StateMachine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Delivery OTP step: the server sends the recipient his delivery code, and the rider types the
 * code the recipient tells him. It is checked against the consignments' own OTP.
 */
public class DeliveryOtpFragment extends RiderFragment {

    /**
     * Private tag, so the bus handlers here act only on this fragment's send requests.
     */
    private static final String GENERATE_OTP_ON_DELIVERY_TAG = "GENERATE_OTP_ON_DELIVERY_TAG";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bt_proceed)
    Button btProceed;
    @BindView(R.id.til_otp_input_holder)
    TextInputLayout tilOtpHolder;
    @BindView(R.id.et_otp_code)
    EditText etOtpCdoe;
    @BindView(R.id.ll_resend_otp)
    LinearLayout llResendOtp;

    private Unbinder unbinder;
    private RiderActivity activity;
    /**
     * Read from the application in onViewCreated; every request and check below uses its
     * consignment list.
     */
    private BulkArray fragmentBulkArray;

    public static DeliveryOtpFragment newInstance() {
        return new DeliveryOtpFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_otp, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered together with the view and unregistered in onDestroyView, so each re-created
        // view registers only once.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Must be read before onClick() below, which builds its request from this bulk.
            fragmentBulkArray = ((RiderApplication) activity.getApplication()).getBulkArray();
            ((TextView) toolbar.findViewById(R.id.tv_toolbar_label)).setText(R.string.delivery_smile_code);
            toolbar.findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Requests the code as soon as the screen opens, without a tap; a failure here is
            // caught by the surrounding try.
            onClick();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Has the server send the code for every consignment of the bulk.
     */
    @OnClick(R.id.ll_resend_otp)
    public void onClick() {
        // The request lists every reference number under consignments, repeats the first as
        // reference_number, and sets is_bulk when there is more than one. For example, A1 and A2
        // give reference_number A1, is_bulk true, consignments [A1, A2]. The bulk must hold at
        // least one consignment for get(0).
        JsonObject body = new JsonObject();
        JsonArray referenceNumbers = new JsonArray();
        for (Consignment consignment : fragmentBulkArray.getConsignments()) {
            referenceNumbers.add(consignment.getReference_number());
        }
        body.addProperty("reference_number", fragmentBulkArray.getConsignments().get(0).getReference_number());
        body.addProperty("is_bulk", referenceNumbers.size() > 1);
        body.add("consignments", referenceNumbers);
        RiderUtils.showLoader(activity);
        RetrofitNetworkCalls.makeRetrofitCall(activity, RiderApplication.riderService.generateOtpOnDelivery(HeaderGenerator.createHeaderMap(activity), body),
                GENERATE_OTP_ON_DELIVERY_TAG, null, null);
    }

    @OnClick(R.id.bt_proceed)
    public void onClick(View view) {
        // Trimmed, so spaces around the code are ignored; an empty result shows the inline error
        // instead.
        String otp = etOtpCdoe.getText().toString().trim();
        if (otp.isEmpty()) {
            tilOtpHolder.setError(getString(R.string.enter_smile_code));
            tilOtpHolder.setErrorEnabled(true);
        } else if (!RiderUtils.isOtpPresent(fragmentBulkArray.getConsignments()) || otpMatches(otp)) {
            RiderUtils.hideSoftKeyboard(activity, btProceed);
            loadNextScreen();
        } else {
            // A wrong code only shows a snackbar, and the rider stays on this screen.
            RiderUtils.showSnackbar(btProceed, getString(R.string.smile_code_validation_error), Snackbar.LENGTH_SHORT);
        }
    }

    private boolean otpMatches(String otp) {
        for (Consignment consignment : fragmentBulkArray.getConsignments()) {
            // Consignments without extra details are skipped, and the first match ends the search.
            if (consignment.getExtra_details() != null && otp.equalsIgnoreCase(consignment.getExtra_details().getOtp())) {
                return true;
            }
        }
        return false;
    }

    @OnTextChanged(R.id.et_otp_code)
    public void onTextChanged() {
        // Any edit clears the empty-code error set by proceed.
        tilOtpHolder.setError(null);
        tilOtpHolder.setErrorEnabled(false);
    }

    /**
     * Goes on in the contactless flow when its OTP screen came first, else in the plain one.
     */
    private void loadNextScreen() {
        // The contactless flow is detected by whether the fragment manager still holds a fragment
        // under the contactless OTP tag. When it does, the status passed on is DELIVERED_WITH_OTP
        // instead of DELIVERED.
        boolean contactless = activity.getSupportFragmentManager().findFragmentByTag(getString(R.string.fragment_contactless_otp_tag)) != null;
        Screens nextScreen = StateMachine.nextScreenToLoad(Screens.DELIVERY_OTP_SCREEN,
                contactless ? Status.DELIVERED_WITH_OTP : Status.DELIVERED, activity.mDeliveryProcessValues,
                RiderUtils.isCodPresent(fragmentBulkArray.getConsignments()));
        ScreenLoader.loadNextScreen(activity, nextScreen);
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        if (!GENERATE_OTP_ON_DELIVERY_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(activity);
        // The loader is removed in every case, but the snackbar is shown only while the fragment
        // is attached and visible.
        if (getActivity() != null && isVisible()) {
            RiderUtils.showSnackbar(llResendOtp, getString(R.string.smile_code_sent_message), Snackbar.LENGTH_LONG);
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        if (!GENERATE_OTP_ON_DELIVERY_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(activity);
        if (getActivity() != null && isVisible()) {
            String message = event.getApiError() != null ? event.getApiError().getMessage() : null;
            // Falls back to the generic message when the server sent no message or an empty one.
            RiderUtils.showSnackbar(llResendOtp, RiderUtils.isEmpty(message) ? getString(R.string.generic_error_msg) : message, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public String onBackPressed() {
        // Returns this screen's tag when it closed itself, or an empty string when it was not
        // visible.
        if (isVisible()) {
            RiderUtils.hideSoftKeyboard(activity, etOtpCdoe);
            removeSelf(activity, this);
            return getString(R.string.fragment_delivery_otp);
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        // Unregistered before unbinding, in step with the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes the screen and class names to the host only while the fragment is attached.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Delivery OTP", "DeliveryOtpFragment");
        }
    }
}
