/*
 * Runs a two-step OTP flow on one layout. In the first step it requests an OTP for the number in
 * the phone field; on success that step is hidden and the code step is shown. The code step sends
 * the code together with the same phone number, and on success it marks the rider on duty and goes
 * to the main landing. Both requests report back as tagged events on the shared bus, and each
 * error lands on the field of the step that failed. A go-home link leaves without changing duty,
 * and a forced update in the sticky settings event sends the user to the update gate.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.AppSettingsEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.utils.AnalyticsConst;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Going on duty with an OTP, after a login that asks for one or when the server refuses a plain
 * on-duty request: the OTP is sent to the rider's phone, and a verified OTP puts the rider on duty
 * and opens the main landing.
 */
public class GenerateOTPActivity extends RiderActivity {

    @BindView(R.id.rl_otp_verify_full_layout)
    RelativeLayout rlOtpVerifyFullLayout;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.iv_org_logo)
    ImageView ivOrgLogo;
    @BindView(R.id.bt_get_otp)
    Button btGetOtp;
    @BindView(R.id.ll_phone_number_input_holder)
    LinearLayout llPhoneNumberInputHolder;
    @BindView(R.id.ll_get_otp_buttons_holder)
    LinearLayout llGetOtpButtonsHolder;
    @BindView(R.id.ll_otp_screen)
    LinearLayout llOtpScreen;
    @BindView(R.id.ll_verify_otp_buttons_holder)
    LinearLayout llVerifyOtpButtonsHolder;
    @BindView(R.id.bt_verify_otp)
    Button btSubmit;
    @BindView(R.id.et_otp_code)
    EditText etOtpCode;
    @BindView(R.id.ll_phone_number_input)
    LinearLayout llPhoneNumberInput;
    @BindView(R.id.tv_resend_otp)
    TextView tvResendOtp;
    @BindView(R.id.tv_go_home)
    TextView tvGoHome;
    @BindView(R.id.til_otp_input_holder)
    TextInputLayout tilOtpInputHolder;
    @BindView(R.id.tv_otp_sent_message)
    TextView tvOtpSentMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_otp);
        ButterKnife.bind(this);
        // The field is prefilled from the stored phone but stays editable, and whatever it holds
        // when a request is made is what gets sent.
        etPhoneNumber.setText(RiderUtils.getSharedPrefs(this).getString(Const.WORKER_CURRENT_PHONE, ""));
        tvResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend runs the same request with the phone field's text, which is still there
                // even though its holder is hidden.
                generateOtp();
            }
        });
        tvGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This leaves without verifying, so the duty status stays as it was.
                openMainLanding();
            }
        });
        // Registration comes after binding because the sticky settings event is delivered during
        // register, and its handler may start the gate and finish this screen.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.bt_get_otp)
    public void generateOtp() {
        String phone = etPhoneNumber.getText().toString().trim();
        // The phone is trimmed, so input of only spaces counts as empty. Only an empty field is
        // refused here; the server judges any other input.
        if (phone.isEmpty()) {
            etPhoneNumber.setError(getString(R.string.otp_phone_missing));
            return;
        }
        eventLog(AnalyticsConst.REQUEST_OTP_EVENT, null);
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        RiderUtils.showLoader(this);
        RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.getOnDutyOtp(HeaderGenerator.createHeaderMap(this), body),
                Const.GENERATE_OTP_TAG, null, null);
    }

    @OnClick(R.id.bt_verify_otp)
    public void verifyOtp() {
        String otp = etOtpCode.getText().toString().trim();
        if (otp.isEmpty()) {
            tilOtpInputHolder.setError(getString(R.string.otp_code_missing));
            return;
        }
        eventLog(AnalyticsConst.VERIFY_OTP_EVENT, null);
        JsonObject body = new JsonObject();
        body.addProperty("otp", otp);
        // The phone is read again from the field, so verification uses the number as it stands
        // now, trimmed the same way as in generateOtp.
        body.addProperty("phone", etPhoneNumber.getText().toString().trim());
        RiderUtils.showLoader(this);
        RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.onDutyWithOtp(HeaderGenerator.createHeaderMap(this), body),
                Const.VERIFY_OTP_TAG, null, null);
    }

    @OnTextChanged(R.id.et_otp_code)
    public void onTextChanged() {
        // Clearing the error alone still leaves its reserved space. Disabling the error as well
        // removes that space, so the layout shrinks back on the first keystroke.
        tilOtpInputHolder.setError(null);
        tilOtpInputHolder.setErrorEnabled(false);
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        // A success for the request step, whether the first send or a resend, switches to the code
        // step and shows the number the OTP went to.
        if (Const.GENERATE_OTP_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(this);
            llPhoneNumberInputHolder.setVisibility(View.GONE);
            llOtpScreen.setVisibility(View.VISIBLE);
            tvOtpSentMessage.setText(getString(R.string.otp_sent_message, etPhoneNumber.getText().toString().trim()));
        } else if (Const.VERIFY_OTP_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(this);
            eventLog(AnalyticsConst.OTP_VERIFICATION_EVENT, null);
            // Duty is set on the device only after the server has accepted the OTP.
            MainLandingActivity.setDutyStatus(this, true);
            openMainLanding();
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        if (Const.GENERATE_OTP_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(this);
            // Request errors show on the phone field and verify errors on the OTP layout, so each
            // message sits next to the input that needs correcting.
            etPhoneNumber.setError(event.getApiError().getMessage());
        } else if (Const.VERIFY_OTP_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(this);
            tilOtpInputHolder.setError(event.getApiError().getMessage());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppSettingsEvent(AppSettingsEvent event) {
        // The result is ignored. If a forced update is pending, the gate starts and this screen is
        // finished.
        ForceUpdateActivity.showIfForced(this, event);
    }

    private void openMainLanding() {
        // CLEAR_TOP with SINGLE_TOP reuses a main landing already in the back stack. It closes
        // whatever lies above that screen and passes the intent to the existing instance rather
        // than creating another.
        startActivity(new Intent(this, MainLandingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Without unregistering, the bus would keep delivering events to this destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
