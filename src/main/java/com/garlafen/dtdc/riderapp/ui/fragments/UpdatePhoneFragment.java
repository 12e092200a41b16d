/*
 * Runs the two-step phone change on one screen. requestOtp checks the typed number, keeps it in
 * requestedPhone and posts it to the OTP endpoint. verifyOtp then posts that same kept number with
 * the typed code. Both calls go out through RetrofitNetworkCalls, tagged GENERATE_OTP_TAG or
 * VERIFY_OTP_TAG, and their results come back as EventBus success and error events that this
 * fragment matches by tag. A sent OTP locks the phone field and shows the resend link after
 * OTP_WAIT_TIME. A verified one saves the number to preferences and closes the screen.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.AnalyticsConst;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Changes the rider's phone number: an OTP is sent to the new number (RiderApp/getphoneotp) and
 * the number is taken once that OTP is verified (RiderApp/updatephoneusingotp).
 */
public class UpdatePhoneFragment extends RiderFragment {

    /**
     * The screen's views, used from onViewCreated on; onDestroyView releases the binding through
     * unbinder.
     */
    RelativeLayout rlUpdatePhoneFullLayout;
    TextView tvToolbarLabel;
    LinearLayout ivToolbarBack;
    EditText etPhoneNumber;
    EditText etOtpCode;
    Button btRequestOtp;
    Button btVerifyOtp;
    TextView tvWelcomeName;
    TextView tvHubName;
    TextView tvOrgName;
    TextView tvWorkerId;
    TextInputLayout tiOtpCode;
    TextView tvResendOtp;
    LinearLayout llResendOtp;
    TextInputLayout tilPhoneNumber;
    LinearLayout llProfileData;
    View divider;
    LinearLayout llOtpSentDetail;
    TextView tvEnteredPhoneNumber;

    private Unbinder unbinder;
    private RiderActivity activity;
    /**
     * The number the last OTP was requested for. Resend and verify both reuse it instead of
     * re-reading the field, so the number verified is the one the code went to.
     */
    private String requestedPhone;
    /**
     * Main-thread handler for the delayed resend reveal; onDestroyView clears its queue before the
     * views are unbound.
     */
    private final Handler handler = new Handler();

    public static UpdatePhoneFragment newInstance() {
        return new UpdatePhoneFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RiderActivity) {
            activity = (RiderActivity) context;
        }
        // The registration lasts until onDestroy, so events can arrive while the view is gone;
        // both handlers check isVisible before touching views.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_phone, container, false);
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
        super.onViewCreated(view, savedInstanceState);
        tvToolbarLabel.setText(R.string.update_phone_title);
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtp();
            }
        });
        // The profile header is read from the login-time preferences; a missing key shows as empty
        // text.
        tvWelcomeName.setText(RiderUtils.getSharedPrefs(activity).getString("RIDER_NAME", ""));
        tvWorkerId.setText(RiderUtils.getSharedPrefs(activity).getString("USER_LOGIN_WORKER_CODE", ""));
        tvOrgName.setText(RiderUtils.getSharedPrefs(activity).getString("USER_LOGIN_ORG_PRETTY_NAME", ""));
        tvHubName.setText(RiderUtils.getSharedPrefs(activity).getString("HUB_CODE", ""));
        // Prefilled with the stored phone so the rider edits it; a successful verify rewrites this
        // same key.
        etPhoneNumber.setText(RiderUtils.getSharedPrefs(activity).getString(Const.WORKER_CURRENT_PHONE, ""));
    }

    /**
     * Clears the field's error on each text change so a stale empty-input or server message does
     * not stay; the null check covers calls after the views are gone.
     */
    public void onTextChangedPhoneNumber() {
        if (tilPhoneNumber != null) {
            tilPhoneNumber.setError(null);
        }
    }

    public void onTextChangedOtpCode() {
        if (tiOtpCode != null) {
            tiOtpCode.setError(null);
        }
    }

    /**
     * Input that is blank or only spaces, since it is trimmed, shows an error and sends nothing.
     * Otherwise requestedPhone must be set before sendOtp, which reads it rather than the field.
     */
    public void requestOtp() {
        String phone = etPhoneNumber.getText().toString().trim();
        if (phone.isEmpty()) {
            tilPhoneNumber.setError(getString(R.string.signature_phone_missing_error));
            return;
        }
        requestedPhone = phone;
        sendOtp();
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsConst.UPDATE_PHONE, "request otp");
        activity.eventLog(AnalyticsConst.REQUEST_OTP_EVENT, bundle);
    }

    /**
     * Shared by the first request and the resend link, so a resend always targets requestedPhone
     * even if the field were changed. The loader shown here is removed by the GENERATE_OTP_TAG
     * success or error handler.
     */
    private void sendOtp() {
        RiderUtils.hideSoftKeyboard(activity, etPhoneNumber);
        JsonObject body = new JsonObject();
        body.addProperty("phone", requestedPhone);
        RiderUtils.showLoader(activity);
        Call<JsonObject> call = RiderApplication.riderService.getPhoneOtp(HeaderGenerator.createHeaderMap(activity), body);
        RetrofitNetworkCalls.makeRetrofitCall(activity, call, Const.GENERATE_OTP_TAG, null, null);
    }

    /**
     * An empty code shows an error and sends nothing. Otherwise the kept number and trimmed code
     * are posted, and the analytics event is logged before any result is known.
     */
    public void verifyOtp() {
        String otp = etOtpCode.getText().toString().trim();
        if (otp.isEmpty()) {
            tiOtpCode.setError(getString(R.string.update_phone_otp_missing));
            return;
        }
        RiderUtils.hideSoftKeyboard(activity, etOtpCode);
        JsonObject body = new JsonObject();
        body.addProperty("phone", requestedPhone);
        body.addProperty("otp", otp);
        RiderUtils.showLoader(activity);
        Call<JsonObject> call = RiderApplication.riderService.updatePhoneUsingOtp(HeaderGenerator.createHeaderMap(activity), body);
        RetrofitNetworkCalls.makeRetrofitCall(activity, call, Const.VERIFY_OTP_TAG, null, null);
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsConst.UPDATE_PHONE, "verify otp");
        activity.eventLog(AnalyticsConst.VERIFY_OTP_EVENT, bundle);
    }

    /**
     * Only the two tags of this screen are acted on, and nothing happens while the fragment is not
     * visible.
     */
    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        if (!isVisible()) {
            return;
        }
        // OTP sent: hide the request button and lock the number so the code stays tied to
        // requestedPhone, and keep the resend link hidden for OTP_WAIT_TIME milliseconds.
        if (Const.GENERATE_OTP_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(activity);
            btRequestOtp.setVisibility(View.GONE);
            etPhoneNumber.setEnabled(false);
            llOtpSentDetail.setVisibility(View.VISIBLE);
            tvEnteredPhoneNumber.setText(getString(R.string.update_phone_otp_sent, requestedPhone));
            llResendOtp.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view reference may already be released when this delayed run fires.
                    if (llResendOtp != null) {
                        llResendOtp.setVisibility(View.VISIBLE);
                    }
                }
            }, Const.OTP_WAIT_TIME);
        } else if (Const.VERIFY_OTP_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(activity);
            // Only a verified OTP changes the stored phone; apply writes in the background, then
            // the screen closes.
            RiderUtils.getSharedPrefEditor(activity).putString(Const.WORKER_CURRENT_PHONE, requestedPhone).apply();
            Toast.makeText(activity, R.string.update_phone_success, Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        // Errors of other screens' calls are left alone. The loader is removed before the
        // visibility check so it does not stay up when this fragment is hidden.
        if (!(Const.GENERATE_OTP_TAG.equals(event.getTag()) || Const.VERIFY_OTP_TAG.equals(event.getTag()))) {
            return;
        }
        RiderUtils.removeLoader(activity);
        if (!isVisible()) {
            return;
        }
        // The server's message when the event carries one, else the generic error text, shown
        // under the field whose call failed.
        String message = event.getApiError() != null ? event.getApiError().getMessage() : getString(R.string.toast_error);
        if (Const.VERIFY_OTP_TAG.equals(event.getTag())) {
            tiOtpCode.setError(message);
        } else {
            tilPhoneNumber.setError(message);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops a pending resend reveal so it cannot run against unbound views.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onAttach.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * When visible, removes this fragment, turns the host's fragment container off and returns
     * this screen's name; when hidden, it does nothing and returns an empty string. The host must
     * be a MainLandingActivity here or the cast throws.
     */
    @Override
    public String onBackPressed() {
        if (isVisible()) {
            removeSelf(activity, this);
            ((MainLandingActivity) activity).toggleFragmentContainerOff();
            return getString(R.string.fragment_update_phone);
        }
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this screen to the host's analytics; skipped while detached.
        if (getActivity() != null) {
            ((RiderActivity) getActivity()).setCurrentScreen(getActivity(), "Update Phone", "UpdatePhoneFragment");
        }
    }
}
