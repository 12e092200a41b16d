/*
 * Tests how the app handles a refreshed Firebase token and pushed task messages, using the backend
 * store held by the RiderSession rule and checking the results in the local database. Each test
 * opens the landing screen and waits until the fetched consignments are stored locally. It then
 * changes the backend store while holding its lock and pushes a message, so the work the push
 * starts reads the changed records. The push helper builds a RemoteMessage from a type, a version
 * and a JSON payload and hands it to a newly created MessagingService.
 */
package com.garlafen.dtdc.riderapp.service;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    @Rule
    public RiderSession session = new RiderSession();

    @Test
    public void theTokenReachesTheServerAndAPushedNewTaskRefreshesTheTaskList() throws Exception {
        session.landing();
        // Nothing is pushed until CN1001 is stored locally, so the later checks start from a
        // finished first fetch.
        awaitUntil(() -> RiderApplication.getDbHelper().consignmentExistsReferenceNumber("CN1001"));

        // The service is created through Robolectric's lifecycle before onTokenRefresh is called;
        // the first message the store then receives must be of kind fcm_token and carry the
        // instance's current token in its body.
        Robolectric.buildService(FCMInstaceIDService.class).create().get().onTokenRefresh();
        awaitUntil(() -> !session.store().received.isEmpty());
        JsonObject token = session.store().received.get(0);
        assertEquals("fcm_token", token.get("kind").getAsString());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token.getAsJsonObject("body").get("fcm_token").getAsString());

        // Both fields are set while holding the store's monitor, so any reader that also
        // synchronizes on the store sees them together.
        synchronized (session.store()) {
            session.store().consignment("CN1005").addProperty("rider_id", "101");
            session.store().consignment("CN1005").addProperty("drs_number", "DRS0001");
        }
        // CN1005 now belongs to rider 101 with a DRS number on the backend, and the
        // ADD_DELIVERY_TASK push is expected to bring it onto the device.
        push("ADD_DELIVERY_TASK", "{\"reference_number\":\"CN1005\"}");
        awaitUntil(() -> RiderApplication.getDbHelper().consignmentExistsReferenceNumber("CN1005"));
    }

    @Test
    public void aRemovalPushTakesATaskGivenToAnotherRiderOffTheDeviceUnlessItsDeliveryIsQueued() throws Exception {
        MainLandingActivity landing = session.landing();
        DBHelper db = RiderApplication.getDbHelper();
        awaitUntil(() -> db.consignmentExistsReferenceNumber("CN1001") && db.consignmentExistsReferenceNumber("CN1002") && db.pickuptaskExistsTaskId("PT2001"));
        // deliverFirstConsignment returns the reference number whose delivery was queued; other is
        // whichever of CN1001 and CN1002 was not delivered.
        String queued = session.deliverFirstConsignment(landing);
        String other = "CN1001".equals(queued) ? "CN1002" : "CN1001";
        synchronized (session.store()) {
            // All three tasks are handed to rider 102 on the backend before the removal pushes are
            // sent.
            session.store().consignment("CN1001").addProperty("rider_id", "102");
            session.store().consignment("CN1002").addProperty("rider_id", "102");
            session.store().pickupTask("PT2001").addProperty("rider_id", "102");
        }

        // The removal for the queued consignment is sent first, but only the other two removals
        // are awaited.
        push("REMOVE_DELIVERY_TASK", "{\"reference_number\":\"" + queued + "\"}");
        push("REMOVE_DELIVERY_TASK", "{\"reference_number\":\"" + other + "\"}");
        push("REMOVE_PICKUP_TASK", "{\"task_id\":\"PT2001\"}");
        awaitUntil(() -> !db.consignmentExistsReferenceNumber(other) && !db.pickuptaskExistsTaskId("PT2001"));
        // The queued consignment is checked only after waiting on the backend's answers, so the
        // check does not pass merely because its removal push has not finished.
        BackendRule.awaitAnswers();
        assertTrue(db.consignmentExistsReferenceNumber(queued));
    }

    /**
     * Each call creates a new MessagingService and delivers one message sent from "server", with
     * MAX_VERSION fixed at "1" and the JSON text under the payload key.
     */
    private static void push(String type, String payload) {
        Map<String, String> data = new HashMap<>();
        data.put("MESSAGE_TYPE", type);
        data.put("MAX_VERSION", "1");
        data.put("payload", payload);
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage("server", data, null));
    }
}
