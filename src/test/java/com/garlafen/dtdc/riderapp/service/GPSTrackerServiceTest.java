/*
 * Follows rider1 from the landing onto duty. The landing's rows first follow the backend's app
 * settings. Going on duty starts GPSTrackerService, which sends vital stats and fetches changed
 * settings. After its interval, the duty's event file is uploaded by UploadDataService. Settings
 * in the store are edited under its monitor before each step that reads them.
 */
package com.garlafen.dtdc.riderapp.service;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static com.garlafen.dtdc.riderapp.RiderSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

/**
 * A tall screen lets the landing's list lay out all its rows, since row only looks at children
 * already laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GPSTrackerServiceTest {
    @Rule
    public RiderSession session = new RiderSession();

    @Test
    public void goingOnDutyStartsTrackingThatSendsVitalStatsAndRefreshesAppSettings() throws Exception {
        synchronized (session.store()) {
            session.store().appSettings.addProperty("hide_add_booking", true);
            session.store().appSettings.addProperty("outstation_scan", false);
        }
        MainLandingActivity landing = session.landing();
        awaitUntil(() -> row(landing, R.string.landing_pickup_tasks) != null);
        // With add booking hidden and outstation scan off, neither row appears, while the pickup
        // tasks row confirms the list has been drawn.
        assertFalse(row(landing, R.string.landing_booking) != null || row(landing, R.string.landing_outstation_scan) != null);
        synchronized (session.store()) {
            // These changed settings are only seen when the duty's tracking service fetches them
            // again.
            session.store().appSettings.addProperty("sms_sync_number", "9111111111");
            session.store().appSettings.addProperty("outstation_scan", true);
        }
        session.goOnDuty(landing);

        // the landing shows the fetched outstation flag at once, while the settings are still being stored
        awaitUntil(() -> row(landing, R.string.landing_outstation_scan) != null);
        // The SMS number arriving in preferences shows the fetched settings were stored.
        awaitUntil(() -> !session.store().vitalStats.isEmpty() && "9111111111".equals(session.prefs().getString(Const.SMS_SYNC_NUMBER, null)));
        JsonObject stats = session.store().vitalStats.get(0);
        assertEquals("101", stats.get("worker_id").getAsString());
        // Battery 80 comes from the 80-of-100 broadcast sent before sign-in.
        assertEquals(80, stats.get("battery").getAsInt());

        // the duty's event file, closed after its interval, is uploaded with the going on duty in it
        // (its interval is half an hour until the settings give another)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        // Events are stored under events/ followed by the worker id 101.
        session.run(UploadDataService.class);
        awaitUntil(() -> session.store().uploads.keySet().stream().anyMatch(name -> name.startsWith("events/101/")));
        byte[] upload = session.store().uploads.entrySet().stream().filter(entry -> entry.getKey().startsWith("events/101/")).findFirst().get().getValue();
        // The upload is gzip-compressed. The \A delimiter reads the whole decompressed text as one
        // token, which must hold the onduty entry.
        assertTrue(new Scanner(new GZIPInputStream(new ByteArrayInputStream(upload)), "UTF-8").useDelimiter("\\A").next().contains("~\"onduty\"~"));
    }
}
