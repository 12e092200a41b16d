/*
 * Launches the app's first real screen after asking the server whether this version needs an
 * update. onCreate registers with EventBus and fires the check tagged GET_APP_UPDATE_TAG. Success
 * and error events carrying that tag both end in openNextScreen, so the splash is left whichever
 * way the call goes. On success the parsed update is stored in shared preferences and, unless its
 * type is the not-required value, posted as a sticky AppSettingsEvent, which this activity also
 * receives and passes to ForceUpdateActivity.showIfForced.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.AppSettingsEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.AppUpdate;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: asks the server whether this version must be updated, then opens the first screen
 * the stored session calls for (organisation, login or the main landing).
 */
public class SplashActivity extends RiderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registering before the call is made means the success or error event for it has a
        // subscriber; a sticky AppSettingsEvent already posted is also delivered at this point.
        EventBus.getDefault().register(this);
        // Skips the network call when the activity is already closing.
        if (!isFinishing()) {
            RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.checkForceUpdate(HeaderGenerator.createHeaderMap(this),
                    new HashMap<String, String>()), Const.GET_APP_UPDATE_TAG, null, null);
        }
    }

    /**
     * Sticky and on the main thread: an earlier AppSettingsEvent arrives on registration, and the
     * one onRetrofitSuccess posts arrives here too; what is shown is decided inside showIfForced.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppSettingsEvent(AppSettingsEvent event) {
        ForceUpdateActivity.showIfForced(this, event);
    }

    /**
     * Keeps the update the server offers and passes an optional one on to the main landing.
     */
    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        // Results of other calls travel on the same bus; only the update check's tag is handled
        // here.
        if (!Const.GET_APP_UPDATE_TAG.equals(event.getTag())) {
            return;
        }
        try {
            Gson gson = new Gson();
            // The body is cast to JsonObject and its data member mapped to AppUpdate. A body of
            // another type or a null body throws into the catch; a missing data member gives a
            // null appUpdate, stored as JSON null, and nothing is posted.
            AppUpdate appUpdate = gson.fromJson(((JsonObject) event.getResponse().body()).get("data"), AppUpdate.class);
            RiderUtils.getSharedPrefEditor(this).putString(Const.SHARED_PREF_APP_UPDATE_EVENT, gson.toJson(appUpdate)).apply();
            // Any type other than the not-required value, compared ignoring case, counts as an
            // update to offer.
            if (appUpdate != null && !Const.APP_UPDATE_NOT_REQUIRED.equalsIgnoreCase(appUpdate.getUpdate_type())) {
                AppSettingsEvent appSettingsEvent = new AppSettingsEvent();
                appSettingsEvent.setShowOptionalUpdate(true);
                appSettingsEvent.setAppUpdate(appUpdate);
                EventBus.getDefault().postSticky(appSettingsEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Outside the try, so even a malformed response moves the user on.
        openNextScreen();
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        // A failed update check does not block the app: the next screen opens as if no update were
        // needed.
        if (Const.GET_APP_UPDATE_TAG.equals(event.getTag())) {
            openNextScreen();
        }
    }

    private void openNextScreen() {
        // Leaves without navigating when the activity is already finishing, so a repeated call
        // starts no second screen.
        if (isFinishing()) {
            return;
        }
        SharedPreferences prefs = RiderUtils.getSharedPrefs(this);
        Class<?> next = MainLandingActivity.class;
        // Checks run in order: no stored organisation id sends to OrganisationActivity whatever
        // the login state; with one, a false login flag or an empty access token sends to
        // LoginActivity; only with all three present does MainLandingActivity stay chosen.
        if (RiderUtils.isEmpty(prefs.getString(Const.USER_LOGIN_ORG_ID, ""))) {
            next = OrganisationActivity.class;
        } else if (!prefs.getBoolean(Const.USER_LOGIN_STATUS, false) || RiderUtils.isEmpty(prefs.getString(Const.SHARED_PREF_ACCESS_TOKEN, ""))) {
            next = LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps bus events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
