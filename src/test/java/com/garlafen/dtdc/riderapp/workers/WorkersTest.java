/*
 * Drives upload workers directly, without WorkManager scheduling them. Each test queues rows in
 * the local transactions table, with either RiderUtils.insertTransaction or setDirectBookingState.
 * Where a worker is named, its doWork() runs synchronously on a bare WorkerParameters. Each test
 * then checks the fake backend store and that the table has been emptied. The signed-in session's
 * access token is attached to every inserted row.
 */
package com.garlafen.dtdc.riderapp.workers;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.work.WorkerParameters;

import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.models.AddKMParams;
import com.garlafen.dtdc.riderapp.models.BookingConsignment;
import com.garlafen.dtdc.riderapp.models.BookingTask;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    @Rule
    public RiderSession session = new RiderSession();
    /**
     * The token is read from preferences after sign-in and passed into every insertTransaction
     * call.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        // The session must be on the landing before the token is read, because sign-in is what
        // stores it.
        session.landing();
        token = session.prefs().getString(Const.SHARED_PREF_ACCESS_TOKEN, "");
    }

    @Test
    public void aCompletedDirectBookingIsUploadedByTheWorkerTheSettingsEnable() throws Exception {
        BookingConsignment consignment = new BookingConsignment();
        consignment.setReference_number("CN9001");
        BookingTask booking = new BookingTask("BK9001");
        booking.setConsignments(Collections.singletonList(consignment));
        BulkPickupArray bulk = new BulkPickupArray();
        bulk.setBulk_id("B9001");
        bulk.setBookingTasksList(Collections.singletonList(booking));

        // No worker is called here; the test only waits until the queued row has left the table.
        RiderUtils.setDirectBookingState(session.app, bulk);
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        // The booking sets no rider id, so the value 101 reaches the server from the signed-in
        // session.
        assertEquals("101", session.store().bookings.get(0).get("rider_id").getAsString());
        assertEquals("booked", session.store().consignment("CN9001").get("status").getAsString());
    }

    @Test
    public void aKmReadingAndItsPhotoAreUploaded() throws Exception {
        File photo = new File(session.app.getFilesDir(), "km.jpg");
        // The photo is three known bytes, so the later upload can be compared byte for byte.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        AddKMParams reading = new AddKMParams();
        reading.setWorker_id("101");
        reading.setType("start");
        reading.setReading("1200");
        reading.setTimestamp("1700000000000");
        reading.setLocalPhotoPath(photo.getPath());
        reading.setTransaction_id("KM1");
        // The first argument is the reading 1200 followed by the timestamp, and the JSON payload
        // is the reading itself.
        RiderUtils.insertTransaction("12001700000000", Const.TRANSACTION_KM_READING, null, "KM1", "101", token,
                1700000000000L, new Gson().toJsonTree(reading).getAsJsonObject());

        // The KM worker sends the reading and clears the row. Only afterwards does UploadPODWorker
        // upload the photo.
        new KMUploadWorker(session.app, new WorkerParameters()).doWork();
        // The reading is queued as the string "1200" and is checked in the store as the integer
        // 1200.
        assertEquals(1200, session.store().kmReadings.get(0).get("value").getAsInt());
        assertEquals(0, RiderApplication.getDbHelper().numberOfRowsTransactions());

        new UploadPODWorker(session.app, new WorkerParameters()).doWork();
        // The upload key joins the worker id, the type and the timestamp of the reading:
        // km/101-start-1700000000000.jpg.
        assertArrayEquals(new byte[]{1, 2, 3}, session.store().uploads.get("km/101-start-1700000000000.jpg"));
        // The local photo file is gone once it has been uploaded.
        assertFalse(photo.exists());
    }

    @Test
    public void anAcceptedPickupTaskIsUploaded() throws Exception {
        PickupTask task = new PickupTask();
        task.setId("PT2003");
        task.setTransaction_id("PRS1");
        RiderUtils.insertTransaction("PT2003", Const.TRANSACTION_ACCEPTANCE_TASK, null, "PRS1", "101", token,
                System.currentTimeMillis(), RiderUtils.convertPickupToJSONObject(task));

        new PickupWorker(session.app, new WorkerParameters()).doWork();
        // The task sets no rider id, so 101 comes from the row's rider argument or the session.
        assertEquals("101", session.store().pickupTask("PT2003").get("rider_id").getAsString());
        assertEquals(0, RiderApplication.getDbHelper().numberOfRowsTransactions());
    }

    @Test
    public void everyPickupOfABulkIsUploadedInOneRunWithItsOwnStatus() throws Exception {
        // queued as the app queues a finished bulk: one row per task, each with its own task
        for (String id : new String[]{"PT2001", "PT2003"}) {
            PickupTask task = new PickupTask();
            task.setId(id);
            task.setStatus(Const.PICKUPTASK_STATUS_PICKED);
            task.setTransaction_id("T" + id);
            BulkPickupArray bulk = new BulkPickupArray();
            bulk.setStatus(Const.PICKUPTASK_STATUS_PICKED);
            bulk.setPickupTaskList(Collections.singletonList(task));
            // Both rows share bulk id B1, and each payload is a one-task bulk with its own
            // transaction id.
            RiderUtils.insertTransaction(id, Const.TRANSACTION_PICKED, "B1", "T" + id, "101", token,
                    System.currentTimeMillis(), new Gson().toJsonTree(bulk).getAsJsonObject());
        }

        // A single doWork call has to handle both queued rows, which is why the table is expected
        // to be empty afterwards.
        new PickupWorker(session.app, new WorkerParameters()).doWork();
        assertEquals("success", session.store().pickupTask("PT2001").get("task_status").getAsString());
        assertEquals("success", session.store().pickupTask("PT2003").get("task_status").getAsString());
        assertEquals(0, RiderApplication.getDbHelper().numberOfRowsTransactions());
    }
}
