/*
 * Unlocks the hidden developer settings with a long press on the drawer header's version label and
 * a credentials dialog, turns on three switch-and-value pairs, and saves them. It reads the stored
 * rows back through the app's database helper and reopens the screen to check the saved width and
 * height. It then closes the screen with its toolbar back arrow and expects the fragment to be
 * gone.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.models.DeveloperSettingsDB;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevSettingsFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @Test
    public void theUnlockedDeveloperSettingsAreStored() throws Exception {
        MainLandingActivity landing = PickupSession.landing(screens);
        unlock(landing);
        ((CompoundButton) landing.findViewById(R.id.sw_settings_status_send_interval_main)).setChecked(true);
        ((EditText) landing.findViewById(R.id.et_settings_status_send)).setText("45000");
        ((CompoundButton) landing.findViewById(R.id.sw_settings_signature_image_width_main)).setChecked(true);
        ((EditText) landing.findViewById(R.id.et_settings_signature_image_width)).setText("600");
        ((CompoundButton) landing.findViewById(R.id.sw_settings_signature_image_height_main)).setChecked(true);
        ((EditText) landing.findViewById(R.id.et_settings_signature_image_height)).setText("300");
        PickupSession.click(landing, R.id.bt_settings_done);

        // Index 1 of the stored settings must be the status send interval row, and the name
        // assertion guards that order; status 1 matches the switch turned on, and the value is the
        // text exactly as typed.
        DeveloperSettingsDB interval = RiderApplication.getDbHelper().getDeveloperSettings(null).get(1);
        assertEquals(landing.getString(R.string.settings_status_send_interval), interval.getName());
        assertEquals(1, interval.getStatus());
        assertEquals("45000", interval.getValue());
        // reopened, the screen shows what was entered
        unlock(landing);
        assertEquals("600", ((EditText) landing.findViewById(R.id.et_settings_signature_image_width)).getText().toString());
        assertEquals("300", ((EditText) landing.findViewById(R.id.et_settings_signature_image_height)).getText().toString());
        // its toolbar's back arrow closes it
        Fragment settings = landing.getSupportFragmentManager().findFragmentByTag(landing.getString(R.string.fragment_dev_settings));
        // The back arrow is found inside this fragment's own view rather than the activity's, so
        // the click reaches this screen's toolbar.
        settings.getView().findViewById(R.id.iv_toolbar_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentByTag also finds hidden fragments, so a null result after idling shows the
        // fragment was removed and not merely hidden.
        assertNull(landing.getSupportFragmentManager().findFragmentByTag(landing.getString(R.string.fragment_dev_settings)));
    }

    /**
     * Used for both visits; the username and password fields take the same resource string, and
     * the unlock click idles the looper through PickupSession.click.
     */
    private static void unlock(MainLandingActivity landing) {
        landing.findViewById(R.id.tv_drawer_header_app_version).performLongClick();
        // The long press opens the dialog through the main looper, so the looper must idle before
        // the dialog's fields can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) landing.findViewById(R.id.et_dialog_dev_settings_username)).setText(landing.getString(R.string.login_dev_settings_combo));
        ((EditText) landing.findViewById(R.id.et_dialog_dev_settings_password)).setText(landing.getString(R.string.login_dev_settings_combo));
        PickupSession.click(landing, R.id.bt_dialog_dev_settings_unlock);
    }
}
