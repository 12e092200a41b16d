/*
 * Exercises the dialogs reached from the contactless OTP screen while a consignment is being
 * delivered. The tests cover re-sending the OTP to a number typed into the phone dialog, picking a
 * skip reason, and moving on to proof of delivery after a skip. Each test signs in through the
 * SignedIn rule, puts a consignment into delivery with SignedIn.deliver and opens the OTP
 * fragment. The two private helpers share the steps of opening the skip dialog and choosing a
 * reason by its row position.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import static com.garlafen.dtdc.riderapp.ui.dialogs.SignedIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.AddAttemptProofFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.ContactLessOtpFragment;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.DeliveryPhoneNumberPrefs;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactlessOtpDialogsTest {
    @Rule
    public SignedIn rider = new SignedIn();

    @Test
    public void otpIsResentToTheNumberEnteredInThePhoneDialog() throws Exception {
        MainLandingActivity activity = rider.landing();
        SignedIn.deliver(activity, SignedIn.consignment("CN1002"));
        ContactLessOtpFragment otp = SignedIn.open(activity, ContactLessOtpFragment.newInstance());

        click(otp.getView().findViewById(R.id.ll_resend_otp));
        EnterPhoneNumberDialog dialog = SignedIn.shown(activity.getSupportFragmentManager(), Const.FRAGMENT_TAG_ENTER_PHONE_NUMBER, EnterPhoneNumberDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.etEnterPhoneNumber)).setText("9811100099");
        click(dialog.getView().findViewById(R.id.btn_enter_phone));

        // Waiting until the number is saved shows that the phone dialog's request has finished
        // before the fake backend's outbox is read.
        BackendRule.awaitUntil(() -> "9811100099".equals(DeliveryPhoneNumberPrefs.Companion.getPhoneNumber(activity)));
        // Taking the last entry in the outbox checks the newest message and ignores any sent
        // earlier in the test.
        JsonObject sms = rider.backend.store().outbox.get(rider.backend.store().outbox.size() - 1);
        assertEquals("9811100099", sms.get("phone").getAsString());
        // The code is checked as a substring, because the message text carries other words around
        // it.
        assertTrue(sms.get("text").getAsString().contains("1357"));
    }

    @Test
    public void reasonPickedInTheSkipDialogSkipsTheOtp() throws Exception {
        MainLandingActivity activity = rider.landing();
        BulkArray bulk = SignedIn.deliver(activity, SignedIn.consignment("CN1002"));

        SkipSmsReasonsDialog dialog = skipDialog(activity);
        // Two reasons are expected, so position 1 below is the second and last row.
        assertEquals(2, ((RecyclerView) dialog.getView().findViewById(R.id.rv_skip_sms_reasons)).getAdapter().getItemCount());
        pickReason(dialog, 1);

        // The picked reason is written onto the same BulkArray that deliver returned, so it is
        // read back from that object.
        assertEquals("SK2", bulk.getSkipSmsReasonId());
        assertEquals("Customer has no phone", bulk.getSkipSmsReasonName());
        // A null lookup by tag shows that confirming dismissed the dialog.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SKIP_SMS_REASON_DIALOG") == null);
    }

    @Test
    public void aSkippedOtpGoesOnToTheProofOfDeliveryTheConfigurationAsksFor() throws Exception {
        MainLandingActivity activity = rider.landing();
        // CN1003 is no COD and its configuration shows only the delivery photo
        SignedIn.deliver(activity, SignedIn.consignment("CN1003"));

        // Any reason does here, so position 0 is taken. What matters is which screen comes after
        // the skip.
        pickReason(skipDialog(activity), 0);

        // The fragment in the container is checked because it is the one on screen now.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_fragments_container) instanceof AddAttemptProofFragment);
    }

    /** Opens the contactless OTP screen for the bulk on hand, taps Skip and returns the reasons dialog. */
    private static SkipSmsReasonsDialog skipDialog(MainLandingActivity activity) {
        ContactLessOtpFragment otp = SignedIn.open(activity, ContactLessOtpFragment.newInstance());
        click(otp.getView().findViewById(R.id.bt_skip_otp));
        return SignedIn.shown(activity.getSupportFragmentManager(), "SKIP_SMS_REASON_DIALOG", SkipSmsReasonsDialog.class);
    }

    /** Picks the reason at the position in the skip dialog and confirms it. */
    private static void pickReason(SkipSmsReasonsDialog dialog, int position) {
        RecyclerView reasons = dialog.getView().findViewById(R.id.rv_skip_sms_reasons);
        // getChildAt indexes rows that are laid out, so the position must be a visible row. With
        // two reasons, both rows are visible.
        click(reasons.getChildAt(position).findViewById(R.id.llSkipSmsItem));
        click(dialog.getView().findViewById(R.id.bt_skip_sms_ok));
    }
}
