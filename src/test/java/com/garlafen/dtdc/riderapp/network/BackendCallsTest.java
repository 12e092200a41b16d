/*
 * Drives the app against the backend in RiderSession, with rider1 signed in at the main landing,
 * and checks what the backend store and the analytics events record afterwards. One test revokes
 * the rider's token and expects the session to end exactly once. Another calls the hub restriction
 * endpoint through the app's data manager. Two more queue transactions and run UploadDataService
 * to send them: a delivery made while offline, and a kilometre reading whose photo file does not
 * exist.
 */
package com.garlafen.dtdc.riderapp.network;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.data_manager.AppDataManager;
import com.garlafen.dtdc.riderapp.data_manager.DataManager;
import com.garlafen.dtdc.riderapp.di.AppModule;
import com.garlafen.dtdc.riderapp.models.AddKMParams;
import com.garlafen.dtdc.riderapp.service.UploadDataService;
import com.garlafen.dtdc.riderapp.ui.activities.LoginActivity;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    @Rule
    public RiderSession session = new RiderSession();

    @Test
    public void aTokenTheServerNoLongerKnowsEndsTheSession() throws Exception {
        MainLandingActivity landing = session.landing();
        // The token is changed while holding the store's monitor, so no other code synchronized on
        // the same store sees it half-way.
        synchronized (session.store()) {
            session.store().riders.get("rider1").token = "revoked";
        }
        // The refresh makes four backend calls, each now refused.
        landing.findViewById(R.id.iv_toolbar_refresh).performClick();

        // each of the refresh's four calls is refused; the session ends once
        awaitUntil(() -> times("Network Error") == 4);
        // Exactly one started activity, the login screen, shows the forced logout happened once
        // even though all four calls failed.
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(landing).getNextStartedActivity());
        // The stored access token is cleared to the empty string.
        assertEquals("", session.prefs().getString(Const.SHARED_PREF_ACCESS_TOKEN, ""));
        Map<String, Object> networkError = pushed("Network Error");
        // The first Network Error event carries the refusal's HTTP status.
        assertEquals(401, networkError.get("Error status code"));
        assertEquals(1, times(Const.CLEVERTAP_LOGOUT_EVENT_TITLE));
        assertEquals(true, pushed(Const.CLEVERTAP_LOGOUT_EVENT_TITLE).get(Const.CLEVERTAP_LOGOUT_EVENT_FORCE_LOGOUT));
    }

    /**
     * Counts every pushed analytics event with that name, duplicates included.
     */
    private static long times(String event) {
        return RiderApplication.cleverTapAPI.event.getPushed().stream().filter(entry -> event.equals(entry.getKey())).count();
    }

    /**
     * Returns the properties of the first event pushed with that name. It fails the test when
     * there is none, so a bare call also asserts the event was sent.
     */
    private static Map<String, Object> pushed(String event) {
        for (Map.Entry<String, Map<String, Object>> entry : RiderApplication.cleverTapAPI.event.getPushed()) {
            if (event.equals(entry.getKey())) return entry.getValue();
        }
        throw new AssertionError("no " + event + " event pushed");
    }

    @Test
    public void theHubRestrictionCallOfTheAppModuleNamesConsignmentsOfOtherHubs() throws Exception {
        session.landing();
        AppModule module = new AppModule(session.app);
        // The data manager is assembled from the module's provider methods, each one fed the
        // result of the previous one.
        DataManager dataManager = module.provideDataManager(new AppDataManager(
                module.provideApiHelper(new AppApiHelper(module.provideAppApiService(module.provideContext())))));

        // Of the two consignments sent, only CN1006 comes back as failing the hub restriction.
        assertEquals(Collections.singletonList("CN1006"), dataManager.doHubRestrictionCall(HeaderGenerator.createHeaderMap(session.app),
                Arrays.asList("CN1004", "CN1006")).blockingGet().getFailedConsignments());
        synchronized (session.store()) {
            session.store().riders.get("rider1").token = "revoked";
        }
        try {
            // With the token revoked, blockingGet throws the call's HttpException rather than
            // returning a result.
            dataManager.doHubRestrictionCall(HeaderGenerator.createHeaderMap(session.app), Arrays.asList("CN1004")).blockingGet();
            throw new AssertionError("answered a revoked token");
        } catch (HttpException unauthorized) {
            assertEquals(401, unauthorized.code());
        }
    }

    @Test
    public void aDeliverySentBySmsIsConfirmedAsSuchOnceOnline() throws Exception {
        // Granted before the landing opens, so the app may send SMS.
        shadowOf(session.app).grantPermissions(Manifest.permission.SEND_SMS);
        MainLandingActivity landing = session.landing();
        // The delivery is made with the network down; the SMS sync item is then tapped from the
        // drawer.
        session.setNetwork(false);
        String delivered = session.deliverFirstConsignment(landing);
        RiderSession.tapDrawerItem(landing, R.string.nav_sms_sync);

        session.setNetwork(true);
        landing.findViewById(R.id.tv_pending_transactions).performClick();
        session.run(UploadDataService.class);
        // An empty transactions table means the queued delivery was sent and removed.
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        JsonObject consignment = session.store().consignment(delivered);
        assertEquals("success", consignment.get("status").getAsString());
        // The store records the delivery's status as success, and the first update on record names
        // the endpoint it arrived through.
        assertEquals("partialUpdateConsignmentMultiple", consignment.getAsJsonArray("updates").get(0).getAsJsonObject().get("endpoint").getAsString());
    }

    @Test
    public void aReadingPhotoGoneFromTheDeviceIsReportedAndDropped() throws Exception {
        MainLandingActivity landing = session.landing();
        AddKMParams reading = new AddKMParams();
        reading.setWorker_id("101");
        reading.setType("start");
        reading.setReading("1200");
        reading.setTimestamp("1700000000000");
        // This path is never written, so the reading's photo does not exist when the upload runs.
        reading.setLocalPhotoPath(new File(session.app.getFilesDir(), "gone.jpg").getPath());
        reading.setTransaction_id("KM1");
        // The transaction id is the reading 1200 followed by the timestamp 1700000000000. The
        // reading's JSON is its metadata.
        RiderUtils.insertTransaction("12001700000000", Const.TRANSACTION_KM_READING, null, "KM1", "101",
                session.prefs().getString(Const.SHARED_PREF_ACCESS_TOKEN, ""), 1700000000000L, new Gson().toJsonTree(reading).getAsJsonObject());

        landing.findViewById(R.id.tv_pending_transactions).performClick();
        session.run(UploadDataService.class);
        // The test waits for both the transactions table and the POD transactions to empty, since
        // the photo's entry is dropped too.
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0 && RiderApplication.getDbHelper().getAllPodTransactions(null).isEmpty());
        // The last message the store received is the S3 error report, with reason file_not_exists.
        JsonObject report = session.store().received.get(session.store().received.size() - 1);
        assertEquals("s3_error", report.get("kind").getAsString());
        assertEquals("file_not_exists", report.getAsJsonObject("body").get("reason").getAsString());
        // The reading itself still reaches the backend: the string "1200" is stored as the number
        // 1200.
        assertEquals(1200, session.store().kmReadings.get(0).get("value").getAsInt());
        // Fails unless an S3 Upload Error analytics event was pushed.
        pushed("S3 Upload Error");
    }
}
