/*
 * Updates the rider's phone number from the profile screen. The test requests an OTP for a new
 * number, reads the code back from the backend's outbox of sent messages, and enters it. It then
 * checks that the backend profile and the stored current-phone preference both hold the new
 * number.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdatePhoneFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @Test
    public void phoneUpdatedByOtp() throws Exception {
        MainLandingActivity landing = PickupSession.landing(screens);
        landing.findViewById(R.id.ll_drawer_header_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        landing.findViewById(R.id.bt_update_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) landing.findViewById(R.id.et_phone_number)).setText("9876500077");
        landing.findViewById(R.id.bt_request_otp).performClick();
        // The OTP-sent panel becomes visible once the request returns; only then is the last
        // outbox message the one just sent.
        awaitUntil(() -> landing.findViewById(R.id.ll_otp_sent).getVisibility() == View.VISIBLE);
        JsonObject sms = backend.store().outbox.get(backend.store().outbox.size() - 1);
        assertEquals("9876500077", sms.get("phone").getAsString());

        // Every non-digit is stripped from the message text, leaving the code's digits; for
        // example, a text carrying 4821 gives 4821, but any other digits in the text would be
        // joined in as well.
        String otp = sms.get("text").getAsString().replaceAll("\\D", "");
        ((EditText) landing.findViewById(R.id.et_otp_code)).setText(otp);
        landing.findViewById(R.id.bt_verify_otp).performClick();

        // The verify button disappearing means the screen closed after the server accepted the
        // code, so both stored copies of the phone can be checked.
        awaitUntil(() -> landing.findViewById(R.id.bt_verify_otp) == null);
        assertEquals("9876500077", backend.store().riders.get("rider1").profile.get("phone").getAsString());
        assertEquals("9876500077", RiderUtils.getSharedPrefs(landing).getString(Const.WORKER_CURRENT_PHONE, ""));
    }
}
