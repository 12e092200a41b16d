/*
 * Runs one assigned pickup task end to end under Robolectric. Before each test, pickup check-in
 * and the ADM pickup are switched off in the backend rule's store, the landing is opened through
 * PickupSession, and PRQ2001 is opened from the pickup task list, so every test starts on that
 * task's detail. The tests click through the scan, edit, number generator and failure reason
 * screens and check the app database for a transaction keyed PT2001. They then upload and wait for
 * the transactions table to empty before reading the task back from the store.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Spinner;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rider's assigned pickup, from the landing's pickup task list to the backend. */
@RunWith(RobolectricTestRunner.class)
public class PickupFlowTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();
    private MainLandingActivity landing;

    @Before
    public void openAssignedPickup() throws Exception {
        // Both settings go into the store before the landing opens, so the task detail comes up
        // with them.
        backend.store().appSettings.addProperty("allow_pickup_checkin", false);
        backend.store().appSettings.addProperty("show_adm_pickup", false);
        landing = PickupSession.landing(screens);
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(R.string.landing_pickup_tasks));
        // The click goes to rl_task_list_parent inside PRQ2001's row, the view that opens the
        // task.
        PickupSession.row(landing.findViewById(R.id.rv_task_list_item), "PRQ2001").findViewById(R.id.rl_task_list_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void awaitUploads() throws Exception {
        PickupSession.awaitUploadsDone();
    }

    @Test
    public void pickupCompletedWithConsignments() throws Exception {
        // Proceeding from the detail, then adding a number, leaves the test on the scan screen
        // with CN3003 added.
        addTypedConsignment("CN3003");
        PickupSession.click(landing, R.id.pickup_scan_consignment_done);
        // The edit icon of CN3003's row on the added list opens its edit screen.
        PickupSession.row(landing.findViewById(R.id.rv_added_pickup_consigment), "CN3003").findViewById(R.id.iv_pickup_add_consignment_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) landing.findViewById(R.id.et_consignment_pieces)).setText("2");
        ((EditText) landing.findViewById(R.id.et_delivery_pincode)).setText("560001");
        PickupSession.click(landing, R.id.pickup_edit_consignment_done);
        // opened again, the edit screen shows the pieces in their own field and no phone
        PickupSession.row(landing.findViewById(R.id.rv_added_pickup_consigment), "CN3003").findViewById(R.id.iv_pickup_add_consignment_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopened, the edit screen shows the 2 pieces saved in the pieces field and keeps the
        // phone field empty.
        assertEquals("2", ((EditText) top().getView().findViewById(R.id.et_consignment_pieces)).getText().toString());
        assertEquals("", ((EditText) top().getView().findViewById(R.id.et_delivery_phone)).getText().toString());
        PickupSession.click(landing, R.id.pickup_edit_consignment_done);
        PickupSession.click(landing, R.id.bt_complete_adding_pickup);

        // Completing the pickup writes the PT2001 transaction at once, so it is checked without
        // waiting.
        assertTrue(RiderApplication.getDbHelper().transactionExists("PT2001", "success"));
        PickupSession.upload(landing);
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        JsonObject task = backend.store().pickupTask("PT2001");
        assertEquals("success", task.get("task_status").getAsString());
        assertEquals(3, task.get("consignment_count").getAsInt());
        JsonObject edited = null;
        // The consignment is picked out of the uploaded task by its reference number, not by its
        // position.
        for (JsonElement consignment : task.getAsJsonArray("consignments")) {
            if ("CN3003".equals(consignment.getAsJsonObject().get("reference_number").getAsString())) {
                edited = consignment.getAsJsonObject();
            }
        }
        assertEquals("2", edited.get("num_pieces").getAsString());
        // num_pieces comes back as a string, and the pincode sits nested under deliverylocation.
        assertEquals("560001", edited.getAsJsonObject("deliverylocation").get("pincode").getAsString());

        // the completed pickup, from the pickup list's menu
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(R.string.landing_pickup_tasks));
        Toolbar listToolbar = top().getView().findViewById(R.id.toolbar);
        // The delivered-tasks menu item swaps the pickup list for the completed pickups.
        listToolbar.getMenu().performIdentifierAction(R.id.menu_item_delivered_tasks, 0);
        shadowOf(Looper.getMainLooper()).idle();
        PickupSession.row(top().getView().findViewById(R.id.rv_completed_task_list_item), "Sharma Traders").findViewById(R.id.ll_item_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PickupSession.row(top().getView().findViewById(R.id.rv_completed_consignment_list_item), "CN3003");
        // The same toolbar's undelivered-tasks item must then list CN3003 in
        // rv_completed_task_list_item.
        listToolbar.getMenu().performIdentifierAction(R.id.menu_item_undelivered_tasks, 0);
        shadowOf(Looper.getMainLooper()).idle();
        PickupSession.row(top().getView().findViewById(R.id.rv_completed_task_list_item), "CN3003");
    }

    @Test
    public void numbersGeneratedFromAnAddedConsignmentFollowIt() throws Exception {
        addTypedConsignment("CN3003");
        // The copy icon on the scan screen opens the number generator dialog.
        top().getView().findViewById(R.id.img_toolbar_consignment_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog generator = ShadowDialog.getLatestDialog();
        Spinner numbers = generator.findViewById(R.id.cn_generate_spinner);
        // The spinner is scanned for CN3003 so that the generated numbers start from it.
        for (int i = 0; i < numbers.getCount(); i++) {
            if ("CN3003".equals(numbers.getItemAtPosition(i))) {
                numbers.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) generator.findViewById(R.id.et_total_cn)).setText("2");
        generator.findViewById(R.id.tv_popup_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView added = top().getView().findViewById(R.id.rv_added_pickup_consignment);
        PickupSession.row(added, "CN3004");
        PickupSession.row(added, "CN3005");
    }

    /** On to the pickup's scan screen, where the typed number is added. */
    private void addTypedConsignment(String referenceNumber) {
        // Proceed opens the pickup's consignment screen, and the add button opens the scan screen
        // where the number is typed.
        PickupSession.click(landing, R.id.tv_footer_pickup_proceed);
        PickupSession.click(landing, R.id.fab_add_pickup_consignment);
        ((EditText) landing.findViewById(R.id.et_pickup_scan_consignment_reference_number)).setText(referenceNumber);
        PickupSession.click(landing, R.id.bt_pickup_add_consignment);
    }

    private Fragment top() {
        return landing.getSupportFragmentManager().findFragmentById(R.id.frame_fragments_container);
    }

    @Test
    public void pickupFailedWithReason() throws Exception {
        // Failed opens the reason list, and the attempt-proof button records the chosen reason.
        PickupSession.click(landing, R.id.tv_footer_failed);
        PickupSession.row(landing.findViewById(R.id.rv_undelivered_reasons), "Shop closed").findViewById(R.id.rb_undelivered_reason).performClick();
        PickupSession.click(landing, R.id.btn_add_attempt_proof);

        // Locally the status is written as "Failed", while the server stores it as "failed" along
        // with the reason id PF2.
        assertTrue(RiderApplication.getDbHelper().transactionExists("PT2001", "Failed"));
        PickupSession.upload(landing);
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        JsonObject task = backend.store().pickupTask("PT2001");
        assertEquals("failed", task.get("task_status").getAsString());
        assertEquals("PF2", task.get("failure_reason_id").getAsString());
    }
}
