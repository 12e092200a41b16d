/*
 * Logs a rider in with username and password and hands the session to the rest of the app through
 * shared preferences and the rider table. Input checks run before any request is made. The login
 * call answers on the shared bus with a tagged event. A success stores the token, rider, hub and
 * organisation, then opens either the OTP screen or the main landing. Failures, whether from the
 * server or from a response that cannot be read, show on the password field. A forced update in
 * the sticky settings event sends the user to the update gate instead.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.AppSettingsEvent;
import com.garlafen.dtdc.riderapp.events.LoginEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.Rider;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.ui.fragments.DevSettingsFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.ForgotPassFragment;
import com.garlafen.dtdc.riderapp.utils.AnalyticsConst;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Username and password login for the stored organisation. A successful login stores the session
 * the rest of the app reads and opens the main landing, or the OTP screen when the server asks
 * for one. Forgot-password and, behind the developer combination, the developer settings open in
 * the fragment container.
 */
public class LoginActivity extends RiderActivity {

    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.et_login_pass)
    EditText etPass;
    @BindView(R.id.til_login_pass)
    TextInputLayout tilLoginPass;
    @BindView(R.id.et_login_username)
    EditText etUsername;
    @BindView(R.id.ll_login_username_holder)
    LinearLayout linearUsernameHolder;
    @BindView(R.id.ll_login_pass_holder)
    LinearLayout linearPasswordHolder;
    @BindView(R.id.ll_login_main_holder)
    LinearLayout mainRelative;
    @BindView(R.id.ll_login_label_holder)
    LinearLayout linearLoginLabelHolder;
    @BindView(R.id.tv_forgot_pass)
    TextView tvForgotPass;
    @BindView(R.id.tv_dev_settings)
    TextView tvDevSettings;
    @BindView(R.id.frame_fragments_container)
    FrameLayout frameContainer;
    @BindView(R.id.ll_login_input_holder)
    LinearLayout linearLayoutInputHolder;
    @BindView(R.id.ll_login_buttons_holder)
    LinearLayout linearLayoutButtonsHolder;
    @BindView(R.id.iv_org_logo)
    ImageView ivOrgLogo;
    @BindView(R.id.tv_login_org_name)
    TextView tvOrgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        tvOrgName.setText(RiderUtils.getSharedPrefs(this).getString(Const.USER_LOGIN_ORG_PRETTY_NAME, ""));
        tvDevSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDevSettings();
            }
        });
        // Registration comes last so the bound views exist when the sticky settings event is
        // delivered during registration.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.bt_login)
    public void onLogin() {
        // The username is trimmed but the password is not, so any spaces in a password are sent
        // exactly as typed.
        String username = etUsername.getText().toString().trim();
        String password = etPass.getText().toString();
        // Checks stop at the first empty field, with username checked before password, so at most
        // one error shows at a time.
        if (username.isEmpty()) {
            etUsername.setError(getString(R.string.login_username_missing));
            return;
        }
        if (password.isEmpty()) {
            tilLoginPass.setError(getString(R.string.login_password_missing));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        RiderUtils.hideKeyboard(this);
        RiderUtils.showLoader(this);
        RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.login(HeaderGenerator.createHeaderMap(this), body),
                Const.LOGIN_TAG, null, null);
    }

    @OnTextChanged(R.id.et_login_pass)
    public void onTextChanged() {
        // Disabling the error after clearing it also removes the space the error took, so the
        // field shrinks back on the first keystroke.
        tilLoginPass.setError(null);
        tilLoginPass.setErrorEnabled(false);
    }

    @OnClick(R.id.tv_forgot_pass)
    public void loadForgotPassFrag() {
        eventLog(AnalyticsConst.FORGOT_PSWD_EVENT, null);
        frameContainer.setVisibility(View.VISIBLE);
        // The container is made visible so the fragment added into it can be seen.
        switchFragment(getSupportFragmentManager(), ForgotPassFragment.newInstance(), getString(R.string.fragment_forgot_pass_tag), Const.FRAGMENT_SWITCH_ADD);
    }

    /**
     * The developer settings open only when the username and password typed are both the developer
     * combination.
     */
    private void openDevSettings() {
        String combo = getString(R.string.login_dev_settings_combo);
        // Both fields are compared untrimmed and ignoring case against the combination string
        // resource. A mismatch only shows an error and changes nothing else.
        if (etUsername.getText().toString().equalsIgnoreCase(combo) && etPass.getText().toString().equalsIgnoreCase(combo)) {
            eventLog(AnalyticsConst.DEV_SETTING_UNLOCK_EVENT, null);
            frameContainer.setVisibility(View.VISIBLE);
            switchFragment(getSupportFragmentManager(), DevSettingsFragment.newInstance(), getString(R.string.fragment_dev_settings), Const.FRAGMENT_SWITCH_ADD);
        } else {
            tilLoginPass.setError(getString(R.string.settings_dialog_wrong_combination));
        }
    }

    public void hideFrameContainer() {
        // This only hides the container; any fragment added to it stays added.
        frameContainer.setVisibility(View.GONE);
    }

    /**
     * Stores the session (token, rider, hub and organisation) and the rider row, then opens the
     * OTP screen if the server asks for one, else the main landing.
     */
    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        // Only the login call's success is handled here; events from other calls on the bus are
        // ignored.
        if (!Const.LOGIN_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(this);
        try {
            // A body without "data", or with fields of another type, throws here or below. The
            // catch then shows a generic error.
            JsonObject data = ((JsonObject) event.getResponse().body()).getAsJsonObject("data");
            Rider rider = new Gson().fromJson(data.get("rider"), Rider.class);
            // Device identity is attached to the rider before the rider is stored in the table.
            rider.setImei(RiderUtils.getDeviceImei(this));
            rider.setDeviceName(RiderUtils.getDeviceName());
            rider.setDeviceOSVersion(String.valueOf(RiderUtils.getDeviceSDKVersion()));
            // A missing ask_otp key means no OTP is asked for, and the same default applies to
            // on_duty below.
            boolean askOtp = data.has("ask_otp") && data.get("ask_otp").getAsBoolean();
            // All values are read before apply runs, so a failure while reading them leaves
            // preferences untouched. When the rider has no org id, the one already stored is kept.
            // apply updates the in-memory values at once, so the next screen reads the new session
            // even while the disk write is still pending.
            RiderUtils.getSharedPrefEditor(this)
                    .putString(Const.SHARED_PREF_ACCESS_TOKEN, data.get("access_token").getAsString())
                    .putString(Const.USER_LOGIN_RIDER_ID, rider.getId())
                    .putString(Const.USER_LOGIN_WORKER_CODE, rider.getWorker_code())
                    .putString(Const.SHARED_PREF_RIDER_HUB_CODE, rider.getHubCode())
                    .putString(Const.USER_LOGIN_RIDER_USERNAME, etUsername.getText().toString().trim())
                    .putString(Const.USER_LOGIN_ORG_ID, rider.getOrg_id() != null ? rider.getOrg_id() : RiderUtils.getSharedPrefs(this).getString(Const.USER_LOGIN_ORG_ID, ""))
                    .putBoolean(Const.SHARED_PREF_RIDER_SHIFT_ONLINE, data.has("on_duty") && data.get("on_duty").getAsBoolean())
                    .putBoolean(Const.EVENT_CSV_LOGIN_EVENT_STATE, true)
                    .apply();
            // This runs after the preferences are applied. If storing the rider fails, the session
            // is already saved, yet this screen stays open and shows the generic error.
            RiderApplication.getDbHelper().insertRider(rider);
            new LoginEvent(this, rider, askOtp);
            eventLog(AnalyticsConst.LOGIN_EVENT, null);
            // ask_otp chooses the next screen, and both choices get IS_FROM_LOGIN_SCREEN set to
            // true.
            Intent next = new Intent(this, askOtp ? GenerateOTPActivity.class : MainLandingActivity.class);
            next.putExtra(Const.IS_FROM_LOGIN_SCREEN, true);
            startActivity(next);
            // Finishing login stops the back button on the next screen from returning here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // A response that cannot be read shows its error where the server's login errors also
            // appear.
            tilLoginPass.setError(getString(R.string.generic_error_msg));
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        if (Const.LOGIN_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(this);
            // The server's message for a failed login shows under the password field.
            tilLoginPass.setError(event.getApiError().getMessage());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppSettingsEvent(AppSettingsEvent event) {
        // The return value is ignored; when the gate starts, showIfForced finishes this screen.
        ForceUpdateActivity.showIfForced(this, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the bus from delivering events to this screen after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
