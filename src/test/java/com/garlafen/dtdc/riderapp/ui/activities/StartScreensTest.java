/*
 * Tests the screens shown before the main landing: organisation entry, login, forgot password, OTP
 * verification and forced update. They run against the backend run by BackendRule, while
 * ScreenRule launches the app and follows each started activity. Each test reads the outcome from
 * shared preferences, the backend store or the local database.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    private SharedPreferences prefs() {
        return RiderUtils.getSharedPrefs(RuntimeEnvironment.getApplication());
    }

    @Test
    public void organisationCodeIsStoredAndLoginFollows() throws Exception {
        // With no organisation stored, the first screen asks for the organisation code.
        Activity organisation = screens.launchApp();
        ((EditText) organisation.findViewById(R.id.et_org_name)).setText("ACME");
        organisation.findViewById(R.id.bt_org_submit).performClick();

        Activity login = screens.next(organisation);
        assertTrue(login instanceof LoginActivity);
        // The code ACME is stored as organisation id "1", and the login screen shows that
        // organisation's name.
        assertEquals("1", prefs().getString(Const.USER_LOGIN_ORG_ID, null));
        assertEquals("Acme Couriers", ((TextView) login.findViewById(R.id.tv_login_org_name)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final TextInputLayout password = screens.login("rider1", "wrong").findViewById(R.id.til_login_pass);
        // The error is set after the server replies, so it is awaited; no access token is stored.
        awaitUntil(() -> password.getError() != null);
        assertEquals("Wrong username or password", password.getError().toString());
        assertEquals("", prefs().getString(Const.SHARED_PREF_ACCESS_TOKEN, ""));
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensTheMainLanding() throws Exception {
        Activity landing = screens.next(screens.login("rider1", "rider1pass"));
        assertTrue(landing instanceof MainLandingActivity);
        // The stored access token must match the token the backend issued to rider1, with rider id
        // 101 and the rider's name saved in the database.
        assertEquals(backend.store().riders.get("rider1").token, prefs().getString(Const.SHARED_PREF_ACCESS_TOKEN, null));
        assertEquals("101", prefs().getString(Const.USER_LOGIN_RIDER_ID, null));
        assertTrue(prefs().getBoolean(Const.USER_LOGIN_STATUS, false));
        assertEquals("Ravi Kumar", RiderApplication.getDbHelper().getRider(null).getName());
    }

    @Test
    public void forgotPasswordSendsTheRequest() throws Exception {
        // Storing organisation id 1 first makes the launch open on the login screen.
        prefs().edit().putString(Const.USER_LOGIN_ORG_ID, "1").apply();
        Activity login = screens.launchApp();
        login.findViewById(R.id.tv_forgot_pass).performClick();
        // Idling shows the forgot password form before its fields are used.
        shadowOf(login.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.et_forgot_pass_rider_id)).setText("rider1");
        login.findViewById(R.id.bt_forgot_pass_send).performClick();

        // The form's container going GONE marks the request as done; the backend then holds a
        // forgot_password message and an outbox message naming rider1.
        awaitUntil(() -> login.findViewById(R.id.frame_fragments_container).getVisibility() == View.GONE);
        assertEquals("forgot_password", backend.store().received.get(0).get("kind").getAsString());
        assertTrue(backend.store().outbox.get(0).get("text").getAsString().contains("rider1"));
    }

    @Test
    public void otpScreenVerifiesTheCodeAndPutsTheRiderOnDuty() throws Exception {
        // rider2's login leads to the OTP screen, not the landing.
        Activity otpScreen = screens.next(screens.login("rider2", "rider2pass"));
        assertTrue(otpScreen instanceof GenerateOTPActivity);
        ((EditText) otpScreen.findViewById(R.id.et_phone_number)).setText("9876500002");
        otpScreen.findViewById(R.id.bt_get_otp).performClick();
        // The code is sent by message, so the outbox is awaited before reading it.
        awaitUntil(() -> !backend.store().outbox.isEmpty());
        String message = backend.store().outbox.get(0).get("text").getAsString();
        ((EditText) otpScreen.findViewById(R.id.et_otp_code)).setText(message.substring(message.length() - 4));
        otpScreen.findViewById(R.id.bt_verify_otp).performClick();

        assertTrue(screens.next(otpScreen) instanceof MainLandingActivity);
        // Verifying the code puts the rider on duty both locally and on the backend, and starts
        // GPSTrackerService.
        assertTrue(prefs().getBoolean(Const.SHARED_PREF_RIDER_SHIFT_ONLINE, false));
        assertTrue(backend.store().riders.get("rider2").onDuty);
        assertEquals(GPSTrackerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateShowsTheUpdateScreen() throws Exception {
        // With the minimum supported version code set to 200 on the backend, the launch is
        // expected to stop at ForceUpdateActivity.
        backend.store().minSupportedVersionCode = 200;
        Activity screen = screens.launchApp();
        assertTrue(screen instanceof ForceUpdateActivity);
        assertEquals("Please update the app to continue",
                ((TextView) screen.findViewById(R.id.tv_force_update_error_message)).getText().toString());
    }
}
