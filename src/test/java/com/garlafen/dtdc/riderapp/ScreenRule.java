package com.garlafen.dtdc.riderapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garlafen.dtdc.riderapp.ui.activities.LoginActivity;
import com.garlafen.dtdc.riderapp.ui.activities.SplashActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the device's part for the screens a test walks through: starts the activities the app asks
 * for and, after the test, destroys them so none stays subscribed on the process-wide EventBus.
 */
public class ScreenRule extends ExternalResource {
    /**
     * Every launched controller is recorded so after() can tear it down.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Waits for the screen to start another activity and starts it. */
    public Activity next(final Activity from) throws Exception {
        // peek does not consume the intent; get does, so the same intent is never launched twice.
        BackendRule.awaitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // This needs an explicit intent; an implicit one has no component and throws
        // NullPointerException.
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The app as the launcher starts it: SplashActivity, then the first screen it opens. */
    public Activity launchApp() throws Exception {
        return next(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
    }

    /** A rider of the seeded organisation signs in on the login screen the app opens. */
    public LoginActivity login(String username, String password) throws Exception {
        // The organisation is stored and the intro is turned off so the splash screen goes
        // straight to login, as the cast below assumes.
        RiderUtils.getSharedPrefEditor(RuntimeEnvironment.getApplication()).putString(Const.USER_LOGIN_ORG_ID, "1")
                .putString(Const.USER_LOGIN_ORG_PRETTY_NAME, "Acme Couriers").putBoolean(Const.SHARED_PREF_SHOW_INTRO, false).apply();
        LoginActivity login = (LoginActivity) launchApp();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_login_pass)).setText(password);
        // This returns right after the tap; callers wait for the sign-in outcome themselves.
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> controller : started) {
            try {
                // Tearing down a screen that is already destroyed throws, and that exception is
                // swallowed here.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen the test finished or destroyed itself
            }
        }
    }
}
