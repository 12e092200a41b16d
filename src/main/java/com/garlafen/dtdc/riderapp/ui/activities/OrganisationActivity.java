/*
 * Collects an organisation code from the rider, checks it is not blank, logs it to analytics and
 * requests the organisation's details under the tag GET_ORG_DETAILS_TAG. The reply comes back as
 * EventBus success or error events, which the handlers match against that tag. On success the
 * organisation's id, name and pretty name go into shared preferences, and the screen is replaced
 * by LoginActivity. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 * A sticky app-settings event may send the rider to the forced-update screen instead.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.crashlytics.android.Crashlytics;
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First screen of a fresh install: the rider enters the organisation code, the organisation's
 * details are stored and the login screen follows.
 */
public class OrganisationActivity extends RiderActivity {

    @BindView(R.id.bt_org_submit)
    Button btOrgSubmit;
    @BindView(R.id.et_org_name)
    EditText etOrgName;
    @BindView(R.id.ll_org_name_holder)
    LinearLayout linearOrgNameHolder;
    @BindView(R.id.ll_org_main_holder)
    LinearLayout mainRelative;
    @BindView(R.id.til_org_name)
    TextInputLayout tilOrgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organisation);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The code is trimmed before the check, so an input of "  " becomes "" and only sets the field
     * error; no analytics event or request is sent. The loader shown here stays up until one of
     * the tagged success or error handlers removes it.
     */
    @OnClick(R.id.bt_org_submit)
    public void obSubmit() {
        String code = etOrgName.getText().toString().trim();
        if (code.isEmpty()) {
            tilOrgName.setError(getString(R.string.org_code_missing));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(AnalyticsConst.ORG_NAME, code);
        eventLog(AnalyticsConst.ORG_SUBMIT_EVENT, bundle);
        Map<String, String> query = new HashMap<>();
        query.put("code", code);
        RiderUtils.showLoader(this);
        RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.getOrgDetails(HeaderGenerator.createHeaderMap(this), query),
                Const.GET_ORG_DETAILS_TAG, null, null);
    }

    /**
     * Any edit clears the previous error right away, so a message from an earlier failed submit
     * does not stay under text the rider has since changed.
     */
    @OnTextChanged(R.id.et_org_name)
    public void onTextChanged() {
        tilOrgName.setError(null);
        tilOrgName.setErrorEnabled(false);
    }

    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        // Success events arrive for every tagged call, so any other tag returns here without
        // touching the loader.
        if (!Const.GET_ORG_DETAILS_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(this);
        try {
            // If the body is not a JSON object or lacks "data", "id", "name" or "pretty_name", an
            // exception is thrown. The catch below logs it and shows a generic error, and the
            // rider stays here to retry.
            JsonObject org = ((JsonObject) event.getResponse().body()).getAsJsonObject("data");
            RiderUtils.getSharedPrefEditor(this)
                    .putString(Const.USER_LOGIN_ORG_ID, org.get("id").getAsString())
                    .putString(Const.USER_LOGIN_ORG_NAME, org.get("name").getAsString())
                    .putString(Const.USER_LOGIN_ORG_PRETTY_NAME, org.get("pretty_name").getAsString())
                    .apply();
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing removes this screen from the back stack, so pressing back on the login
            // screen does not return to code entry.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            tilOrgName.setError(getString(R.string.generic_error_msg));
        }
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        if (Const.GET_ORG_DETAILS_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(this);
            tilOrgName.setError(event.getApiError().getMessage());
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registered is still
     * delivered when it registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppSettingsEvent(AppSettingsEvent event) {
        ForceUpdateActivity.showIfForced(this, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
