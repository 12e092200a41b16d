package com.garlafen.dtdc.riderapp.service;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackerServiceTest {
    @Rule
    public RiderSession session = new RiderSession();

    @Test
    public void goingOnDutyStartsTrackingThatSendsVitalStatsAndRefreshesAppSettings() throws Exception {
        MainLandingActivity landing = session.landing();
        synchronized (session.store()) {
            session.store().appSettings.addProperty("sms_sync_number", "9111111111");
        }
        session.goOnDuty(landing);

        awaitUntil(() -> !session.store().vitalStats.isEmpty() && "9111111111".equals(session.prefs().getString(Const.SMS_SYNC_NUMBER, null)));
        JsonObject stats = session.store().vitalStats.get(0);
        assertEquals("101", stats.get("worker_id").getAsString());
        assertEquals(80, stats.get("battery").getAsInt());

        // the duty's event file, closed after its interval, is uploaded
        // (its interval is half an hour until the settings give another)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        session.run(UploadDataService.class);
        awaitUntil(() -> session.store().uploads.keySet().stream().anyMatch(name -> name.startsWith("events/101/")));
    }
}
