/*
 * Drives four pickup dialogs: rescheduling a slot, the NPR reason asked when a reverse pickup is
 * short of its count, the weight asked when a hyperlocal consignment is scanned, and the shipment
 * charges asked for a retail booking. Each test loads PT2001 through SignedIn.pickupTask and
 * adjusts it. bulkOf then sets it as the application's BulkPickupArray, and the test opens the
 * fragment the flow starts from. openTask also adds the argument the task list passes to the
 * detail screen. Results are read back from the fake backend store, from the task stored again, or
 * from the task object itself.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import static com.garlafen.dtdc.riderapp.ui.dialogs.SignedIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.CompleteBusinessPickupFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PickupScanConsignmentFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PickupTaskDetailFragment;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickupDialogsTest {
    // Monday 14 Dec 2026, 10:00, 14:00 and 18:00 IST
    private static final long MONDAY_10 = 1797222600000L;
    /**
     * Each constant is 14,400,000 ms, or four hours, after the one before. So 10 to 14 and 14 to
     * 18 are two back-to-back four-hour slots.
     */
    private static final long MONDAY_14 = 1797237000000L;
    private static final long MONDAY_18 = 1797251400000L;

    @Rule
    public SignedIn rider = new SignedIn();

    @Test
    public void pickupIsMovedToTheSlotPickedInTheRescheduleDialog() throws Exception {
        MainLandingActivity activity = rider.landing();
        // an organisation without ADM pickups or check-in shows the reschedule button
        RiderUtils.getSharedPrefEditor(activity).putBoolean("show_adm_pickup", false).putBoolean("allow_pickup_checkin", false).commit();
        PickupTask task = SignedIn.pickupTask("PT2001");
        task.setTime_slot_start(String.valueOf(MONDAY_10));
        task.setTime_slot_end(String.valueOf(MONDAY_14));
        PickupTaskDetailFragment detail = openTask(activity, task);

        click(detail.getView().findViewById(R.id.ll_pickup_reschedule));
        ReschedulePickupDialog dialog = SignedIn.shown(detail.getChildFragmentManager(), Const.FRAGMENT_TAG_RESCHEDULE_PICKUP, ReschedulePickupDialog.class);
        // The date shown comes from the slot start set on the task, MONDAY_10.
        assertEquals("14-12-2026", ((TextView) dialog.getView().findViewById(R.id.tv_reschedule_pickup_date)).getText().toString());
        final Spinner slots = dialog.getView().findViewById(R.id.spinner_reschedule_pickup_time_slot);
        // The slot list fills in later. Waiting for exactly two entries keeps setSelection(1) from
        // landing on an empty adapter.
        BackendRule.awaitUntil(() -> slots.getAdapter().getCount() == 2);
        // Position 1 is the second slot, which the assertions expect to run from MONDAY_14 to
        // MONDAY_18.
        slots.setSelection(1);
        click(dialog.getView().findViewById(R.id.bt_reschedule_pickup));

        // The dialog is removed once the reschedule request has finished, so its removal marks
        // when the backend can be read.
        BackendRule.awaitUntil(() -> detail.getChildFragmentManager().findFragmentByTag(Const.FRAGMENT_TAG_RESCHEDULE_PICKUP) == null);
        JsonObject onServer = rider.backend.store().pickupTask("PT2001");
        assertEquals(String.valueOf(MONDAY_14), onServer.get("time_slot_start").getAsString());
        assertEquals(String.valueOf(MONDAY_18), onServer.get("time_slot_end").getAsString());
        // Loading the task again checks that the local copy changed too, not only the server's.
        assertEquals(String.valueOf(MONDAY_14), SignedIn.pickupTask("PT2001").getTime_slot_start());
        // The new slot from MONDAY_14 to MONDAY_18 is shown in 12-hour form.
        assertEquals("02:00 PM - 06:00 PM", ((TextView) detail.getView().findViewById(R.id.tv_time_slot)).getText().toString());
    }

    @Test
    public void reversePickupShortOfItsCountCompletesWithTheNprReason() throws Exception {
        MainLandingActivity activity = rider.landing();
        PickupTask task = SignedIn.pickupTask("PT2001");
        task.setIs_reverse(true);
        // Three consignments are expected against the 2 entered below, and that shortfall is what
        // brings up the NPR dialog.
        task.setNew_consignment_count(3);
        bulkOf(activity, task);
        CompleteBusinessPickupFragment complete = SignedIn.open(activity, CompleteBusinessPickupFragment.newInstance());

        ((EditText) complete.getView().findViewById(R.id.et_number_of_consignment)).setText("2");
        click(complete.getView().findViewById(R.id.bt_complete_pickup));
        NprDialog dialog = SignedIn.shown(complete.getChildFragmentManager(), Const.FRAGMENT_TAG_NPR, NprDialog.class);
        RecyclerView reasons = dialog.getView().findViewById(R.id.rv_npr);
        // Only one reason is listed for this case, so row 0 is PF3.
        assertEquals(1, reasons.getAdapter().getItemCount());
        click(reasons.getChildAt(0).findViewById(R.id.rb_undelivered_reason));
        click(dialog.getView().findViewById(R.id.tv_cancel));

        PickupTask stored = SignedIn.pickupTask("PT2001");
        assertEquals(Const.PICKUPTASK_STATUS_PICKED, stored.getStatus());
        // The stored count is the 2 entered, not the 3 expected.
        assertEquals(2, stored.getConsignmentCount());
        assertEquals("PF3", stored.getFailureReasonId());
        assertEquals("Item not as described", stored.getFailureReason());
    }

    @Test
    public void hyperlocalPickupKeepsTheWeightEnteredInTheWeightDialog() throws Exception {
        MainLandingActivity activity = rider.landing();
        PickupTask task = SignedIn.pickupTask("PT2001");
        task.setPickup_type("HYPERLOCAL");
        task.setOriginalConsignmentList(task.getConsignments());
        // The task's consignments become both the original list and a copied pending list, and the
        // working list is emptied, so the scan below adds CN3002 to an empty list.
        task.setPendingConsignmentList(new ArrayList<>(task.getConsignments()));
        task.setConsignments(new ArrayList<PickupConsignment>());
        bulkOf(activity, task);
        PickupScanConsignmentFragment scan = SignedIn.open(activity, PickupScanConsignmentFragment.newInstance());

        ((EditText) scan.getView().findViewById(R.id.et_pickup_scan_consignment_reference_number)).setText("CN3002");
        click(scan.getView().findViewById(R.id.bt_pickup_add_consignment));
        // The weight dialog is found on the activity's fragment manager, not on the scan
        // fragment's.
        EditWeightDialog dialog = SignedIn.shown(activity.getSupportFragmentManager(), "DETAILS", EditWeightDialog.class);
        assertEquals("CN3002", ((TextView) dialog.getView().findViewById(R.id.dialog_consignment_ref_no)).getText().toString());
        ((EditText) dialog.getView().findViewById(R.id.et_dialog_cn_weight)).setText("2.5");
        click(dialog.getView().findViewById(R.id.dialog_ok_btn));

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DETAILS"));
        // The weight is kept on the task object itself as the text that was entered.
        assertEquals("2.5", task.getWeight());
    }

    @Test
    public void retailBookingIsCompletedWithThePiecesAndChargesEntered() throws Exception {
        MainLandingActivity activity = rider.landing();
        PickupTask task = SignedIn.pickupTask("PT2001");
        task.setPickup_type(Const.PICKUP_TYPE_RETAIL_BOOKING);
        // The collection mode is set on the task before openTask places it as the bulk the detail
        // screen reads.
        task.getConsignments().get(0).setCodCollectionMode("CASH");
        PickupTaskDetailFragment detail = openTask(activity, task);

        click(detail.getView().findViewById(R.id.tv_footer_pickup_proceed));
        ShipmentInformationChargesDialog dialog = SignedIn.shown(activity.getSupportFragmentManager(), "SHIPPING_INFORMATION_DIOALOG_TAG", ShipmentInformationChargesDialog.class);
        View view = dialog.getView();
        // Html.fromHtml turns the resource's markup into the plain text that the note view shows,
        // so the two texts compare equal.
        assertEquals(android.text.Html.fromHtml(activity.getString(R.string.b_note_b_shipping_charges_to_be_collected_from_receiver_as_this_is_charge_for_deliver_service)).toString(),
                ((TextView) view.findViewById(R.id.tv_shipping_charges_note)).getText().toString());
        ((EditText) view.findViewById(R.id.et_number_of_pieces)).setText("2");
        ((EditText) view.findViewById(R.id.et_shipping_charges)).setText("80");
        click(view.findViewById(R.id.bt_shipment_charges_ok));

        // The stored status is polled because the completion reaches the backend after the click
        // returns.
        BackendRule.awaitUntil(() -> Const.PICKUPTASK_STATUS_PICKED.equals(SignedIn.pickupTask("PT2001").getStatus()));
        JsonObject onServer = rider.backend.store().pickupTask("PT2001");
        assertEquals("success", onServer.get("task_status").getAsString());
        // The pieces and charges typed into the dialog arrive on the server as the numbers 2 and
        // 80.0.
        assertEquals(2, onServer.get("numberOfPieces").getAsInt());
        assertEquals(80.0, onServer.get("shippingCharges").getAsDouble(), 0);
    }

    /** The pickup being worked, as the task list hands it on. */
    private static void bulkOf(MainLandingActivity activity, PickupTask task) {
        BulkPickupArray bulk = new BulkPickupArray();
        // Copying into an ArrayList gives a list that can grow. Arrays.asList on its own is
        // fixed-size.
        bulk.setPickupTaskList(new ArrayList<>(Arrays.asList(task)));
        ((RiderApplication) activity.getApplication()).setBulkPickupArray(bulk);
    }

    /** The task list's row click: the task as the bulk, then its detail screen. */
    private static PickupTaskDetailFragment openTask(MainLandingActivity activity, PickupTask task) {
        bulkOf(activity, task);
        PickupTaskDetailFragment detail = PickupTaskDetailFragment.newInstance();
        Bundle args = new Bundle();
        // PENDING_TASK_TAG is the title the detail screen is given for a task in the pending list.
        args.putString("task_list_item_title", Const.PENDING_TASK_TAG);
        detail.setArguments(args);
        return SignedIn.open(activity, detail);
    }
}
