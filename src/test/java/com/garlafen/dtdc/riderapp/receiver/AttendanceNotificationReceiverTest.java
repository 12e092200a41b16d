/*
 * Checks the attendance reminders set up once rider1 reaches the main landing. Two daily alarms
 * are scheduled, and the first is fired by hand. That single alarm must post a notification, set
 * the attendance-alert preference and show the attendance dialog on the open landing.
 */
package com.garlafen.dtdc.riderapp.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AttendanceNotificationReceiverTest {
    @Rule
    public RiderSession session = new RiderSession();

    @Test
    public void theSettingsSlotsSetDailyRemindersThatNotifyAndAlertTheLanding() throws Exception {
        MainLandingActivity landing = session.landing();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) session.app.getSystemService(Context.ALARM_SERVICE));
        // Two alarms, one for each reminder slot.
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.INTERVAL_DAY, first.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(first.getTriggerAtMs());
        // The order of the two alarms is not assumed, so the first may be either the 9 or the 18
        // o'clock slot, read in the default time zone.
        assertTrue(at.get(Calendar.HOUR_OF_DAY) == 9 || at.get(Calendar.HOUR_OF_DAY) == 18);

        alarms.fireAlarm(first);
        // The fired alarm's broadcast is handled on the main looper, which is idled before its
        // effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder notification is posted with id 194.
        assertNotNull(shadowOf((NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(194));
        assertTrue(session.prefs().getBoolean(Const.SHOW_ATTENDANCE_ALERT, false));
        assertNotNull(landing.getSupportFragmentManager().findFragmentByTag("attendance_rule_dialog"));
    }
}
