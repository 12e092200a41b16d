/*
 * Checks the attendance reminder. Firing the notification receiver on the signed-in landing screen
 * shows the attendance rule dialog with the organisation's message. Tapping OK removes the dialog
 * and stores false in the preference that asks for the alert.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import static com.garlafen.dtdc.riderapp.ui.dialogs.SignedIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.receiver.AttendanceNotificationReceiver;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendanceRuleDialogTest {
    @Rule
    public SignedIn rider = new SignedIn();

    @Test
    public void attendanceReminderShowsTheOrganisationsMessageUntilAcknowledged() throws Exception {
        MainLandingActivity activity = rider.landing();

        // The receiver is called directly, with the landing activity as its context, instead of
        // through a broadcast.
        new AttendanceNotificationReceiver().onReceive(activity, new Intent());
        AttendanceRuleDialog dialog = SignedIn.shown(activity.getSupportFragmentManager(), "attendance_rule_dialog", AttendanceRuleDialog.class);
        assertEquals("Remember to mark your attendance", ((TextView) dialog.getView().findViewById(R.id.attendance_alert_msg)).getText().toString());
        click(dialog.getView().findViewById(R.id.attendance_alert_ok));

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("attendance_rule_dialog"));
        // The default of true makes this fail if the flag was never written, so it proves that OK
        // stored false.
        assertFalse(RiderUtils.getSharedPrefs(activity).getBoolean(Const.SHOW_ATTENDANCE_ALERT, true));
    }
}
