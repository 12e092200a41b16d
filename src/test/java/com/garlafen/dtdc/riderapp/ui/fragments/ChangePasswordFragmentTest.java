/*
 * Changes the signed-in rider's password on the profile screen, which is opened from the drawer
 * header. It then checks the success toast and the password the backend store now holds for
 * rider1.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @Test
    public void passwordChangedFromProfile() throws Exception {
        MainLandingActivity landing = PickupSession.landing(screens);
        landing.findViewById(R.id.ll_drawer_header_holder).performClick();
        // Each click that swaps fragments is followed by idling the main looper, because the
        // transaction runs there and the next button would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        landing.findViewById(R.id.bt_change_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) landing.findViewById(R.id.et_change_password)).setText("fresh-pass");
        ((EditText) landing.findViewById(R.id.et_retype_password)).setText("fresh-pass");
        landing.findViewById(R.id.bt_change_pass).performClick();

        // The change button disappearing means the screen closed after the server answered, so the
        // toast and the stored password are checked only after that.
        awaitUntil(() -> landing.findViewById(R.id.bt_change_pass) == null);
        assertEquals(landing.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("fresh-pass", backend.store().riders.get("rider1").password);
    }
}
