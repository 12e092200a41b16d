/*
 * Walks an ad hoc pickup from the landing screen to the backend. The rider opens pickup tasks,
 * adds an ad hoc pickup and picks the first customer from a list dialog. The rider then enters an
 * address and pincode, creates the task, scans CN3010, completes the pickup and uploads. The test
 * waits for the local transactions table to empty and checks the last task the fake backend
 * received. PickupSession supplies the landing screen, the clicks and the upload.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdHocPickupTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @After
    public void awaitUploads() throws Exception {
        // Waiting here keeps an upload that is still running from reaching the next test.
        PickupSession.awaitUploadsDone();
    }

    @Test
    public void adHocPickupCreatedWithConsignment() throws Exception {
        // Both settings are put into the fake backend's app settings before the landing screen is
        // opened, so they apply from sign-in.
        backend.store().appSettings.addProperty("customer_search_online", false);
        backend.store().appSettings.addProperty("show_adm_pickup", false);
        MainLandingActivity landing = PickupSession.landing(screens);
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(R.string.landing_pickup_tasks));
        PickupSession.click(landing, R.id.iv_toolbar_add_adhoc_pickup);

        // The customer picker opens as a dialog, which is why the row below is clicked through
        // ShadowDialog's latest dialog.
        PickupSession.click(landing, R.id.ll_select_customer);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.List)).performItemClick(null, 0, 0);
        ((EditText) landing.findViewById(R.id.et_create_pickup_address_line_1)).setText("12 Park Street");
        ((EditText) landing.findViewById(R.id.et_create_pickup_address_pincode)).setText("560001");
        PickupSession.click(landing, R.id.bt_create_pickup_task);

        PickupSession.click(landing, R.id.fab_add_pickup_consignment);
        ((EditText) landing.findViewById(R.id.et_pickup_scan_consignment_reference_number)).setText("CN3010");
        PickupSession.click(landing, R.id.bt_pickup_add_consignment);
        PickupSession.click(landing, R.id.pickup_scan_consignment_done);
        PickupSession.click(landing, R.id.bt_complete_adding_pickup);
        PickupSession.click(landing, R.id.bt_complete_pickup);
        // Idling the main looper lets the work posted by completion finish before the upload
        // starts.
        shadowOf(Looper.getMainLooper()).idle();

        PickupSession.upload(landing);
        // An empty transactions table means every queued change has been sent.
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        // The last task in the store is the one this test created.
        JsonObject task = backend.store().pickupTasks.get(backend.store().pickupTasks.size() - 1);
        assertEquals("Sharma Traders", task.get("customer_name").getAsString());
        assertEquals("560001", task.get("location_pincode").getAsString());
        assertEquals("CN3010", task.getAsJsonArray("consignments").get(0).getAsJsonObject().get("reference_number").getAsString());
        // Only its presence is checked, not its value.
        assertNotNull(task.get("prs_number"));
    }
}
