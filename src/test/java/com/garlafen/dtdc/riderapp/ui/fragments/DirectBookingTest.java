/*
 * Walks a direct booking from the landing list to the server. The test picks the first customer
 * from the offline list and starts the booking. It adds one consignment with its c-note number, a
 * label photo and a delivery address, closes the consignment list and completes the task. It then
 * runs the upload service and checks the booking, its consignment, the consignment status and the
 * label image in the backend store. After each test it waits for the upload service to stop, so
 * the service cannot reach the next test's backend.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.google.gson.JsonObject;
import com.otaliastudios.cameraview.CameraView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DirectBookingTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @After
    public void awaitUploads() throws Exception {
        PickupSession.awaitUploadsDone();
    }

    @Test
    public void directBookingCreatedWithConsignment() throws Exception {
        // With online search off, tapping select-customer shows a local list dialog, and its first
        // item must be the customer whose id is BC1.
        backend.store().appSettings.addProperty("direct_booking_customer_search_online", false);
        // the booking goes up through the upload service the test starts, not DirectBookingWorker's thread
        backend.store().appSettings.addProperty("is_direct_booking_worker_enabled", false);
        MainLandingActivity landing = PickupSession.landing(screens);
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(R.string.landing_direct_booking));
        PickupSession.click(landing, R.id.ll_select_customer);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.List)).performItemClick(null, 0, 0);
        PickupSession.click(landing, R.id.bt_create_booking_task);

        ((EditText) landing.findViewById(R.id.et_booking_cnote_number)).setText("CN4001");
        PickupSession.click(landing, R.id.bt_booking_add_cnote);
        ByteArrayOutputStream label = new ByteArrayOutputStream();
        // The camera view is handed a real encoded JPEG as the captured picture; its pixels play
        // no part in the assertions.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, label);
        ((CameraView) landing.findViewById(R.id.camera)).setPicture(label.toByteArray());
        PickupSession.click(landing, R.id.capturePhoto);

        ((EditText) landing.findViewById(R.id.booking_pincode)).setText("110001");
        ((EditText) landing.findViewById(R.id.booking_phone)).setText("9811100099");
        ((EditText) landing.findViewById(R.id.booking_address)).setText("5 Lake Road");
        PickupSession.click(landing, R.id.bt_add_consignment);
        PickupSession.click(landing, R.id.bt_booking_consignment_done);
        // the only consignment selected by a long press and tapped again: the selection closes
        RecyclerView added = landing.getSupportFragmentManager().findFragmentById(R.id.frame_fragments_container).getView().findViewById(R.id.rv_added_pickup_consigment);
        PickupSession.longPressRow(added, "CN4001");
        PickupSession.tapRow(added, "CN4001");
        PickupSession.click(landing, R.id.bt_complete_adding_pickup);
        PickupSession.click(landing, R.id.bt_complete_booking_task);

        // The upload is run through a Robolectric service controller, and an empty transactions
        // table means every queued record was sent.
        PickupSession.upload(landing);
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        // The first stored booking is read because this test queues exactly one.
        JsonObject booking = backend.store().bookings.get(0);
        assertEquals("BC1", booking.get("customer_id").getAsString());
        JsonObject consignment = booking.getAsJsonArray("consignments").get(0).getAsJsonObject();
        assertEquals("CN4001", consignment.get("reference_number").getAsString());
        assertEquals("110001", consignment.getAsJsonObject("deliverylocation").get("pincode").getAsString());
        assertEquals("booked", backend.store().consignment("CN4001").get("status").getAsString());
        // The label image is sent apart from the booking record, so it is awaited on its own,
        // under a key built from the c-note number.
        awaitUntil(() -> backend.store().uploads.containsKey("booking/CN4001.jpg"));
    }
}
