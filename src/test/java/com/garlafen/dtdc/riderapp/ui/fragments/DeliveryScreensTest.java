/*
 * Drives the delivery screens of the rider app under Robolectric. Each test first writes app
 * settings or consignment fields into the backend rule's store and only then opens the main
 * landing through PickupSession, so the screens opened afterwards see those values. The test then
 * walks the flow by clicking views on the fragment that sits on top of the frame container, idling
 * the main looper after each click so that queued fragment transactions and posted work run before
 * the next lookup. Local results are checked as transactions in the app database. They are then
 * uploaded, and the test waits for the table to empty before reading what the server store
 * recorded.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Delivery screens opened from the main landing's items and their lists, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryScreensTest {
    /**
     * The backend rule's store is changed by the tests before a landing is opened. The screen rule
     * is handed to PickupSession.landing, which builds the activity.
     */
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();
    /**
     * Each test assigns this through PickupSession.landing, and the helpers below all read it. It
     * stays null until that call, so no helper may run earlier.
     */
    private MainLandingActivity landing;

    @After
    public void awaitUploads() throws Exception {
        PickupSession.awaitUploadsDone();
    }

    /**
     * The fragment currently shown in the main container. Screens replace one another there, so
     * this is the screen a test is working on.
     */
    private Fragment top() {
        return landing.getSupportFragmentManager().findFragmentById(R.id.frame_fragments_container);
    }

    /** Taps the view of the screen on top: an earlier screen in the container may have one with the same id. */
    private void tap(int viewId) {
        top().getView().findViewById(viewId).performClick();
        // The click's fragment changes are posted, so the looper must be idled before top()
        // returns the new screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * title is a string resource id. The landing row is found by its resolved text, not by its
     * position.
     */
    private void openLandingItem(int title) throws Exception {
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(title));
    }

    /**
     * The click goes to rl_task_list_parent inside the matching row, which is the view that
     * carries the row's click handler, and not to the row view itself.
     */
    private void openTask(String referenceNumber) throws Exception {
        openLandingItem(R.string.pending_task_title);
        PickupSession.row(top().getView().findViewById(R.id.rv_task_list_item), referenceNumber).findViewById(R.id.rl_task_list_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void upload() throws Exception {
        PickupSession.upload(landing);
        // A transaction count of zero shows that every queued transaction has left the database.
        // The test waits for the upload work after that as well.
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        PickupSession.awaitUploadsDone();
    }

    @Test
    public void aDrsIsPreparedWithTheDeliverySlotPicked() throws Exception {
        // Slot selection switched on makes the landing open the slot-selection variant of Prepare
        // DRS, and the cast on the next lines depends on it.
        backend.store().appSettings.addProperty("show_drs_slot_selection", true);
        landing = PickupSession.landing(screens);
        openLandingItem(R.string.prepare_drs);
        PrepareDRSFragmentWithSlotSelection prepare = (PrepareDRSFragmentWithSlotSelection) top();
        // The two lists fill asynchronously. Together they must reach two consignments before the
        // looper is idled so that the recycler binds their rows.
        awaitUntil(() -> prepare.preAssignedConsignments.size() + prepare.openConsignments.size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the after-2pm slot on CN1004 is what the final assertion sees on the server as
        // "slot2".
        PickupSession.row(prepare.rvPrepareDRSScreen, "CN1004").findViewById(R.id.tv_slot_after_2pm).performClick();
        PickupSession.click(landing, R.id.ll_prepare_drs_lower_done);

        EditConsignmentsFragmentWithSlotSelection selected = (EditConsignmentsFragmentWithSlotSelection) top();
        // The returned row is not used. The lookup of CN1004 on the edit screen stands as the
        // check that the picked consignment was carried over.
        PickupSession.row(selected.getView().findViewById(R.id.rv_edit_consignment_screen), "CN1004");
        PickupSession.click(landing, R.id.btn_edit_consignment_screen);
        // Confirming the edit screen writes exactly one transaction, and the test waits for it
        // before uploading.
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 1);
        upload();
        assertEquals("slot2", backend.store().consignment("CN1004").get("delivery_time_slot").getAsString());
    }

    @Test
    public void aReverseRetailTaskIsPickedUpAfterTheTripStartsAndTheCheckIn() throws Exception {
        // Marking CN1002 as reverse turns its retail task into a pickup. That is why the test
        // later waits for a pickup_completed transaction and checks the pickup status endpoint.
        backend.store().consignment("CN1002").addProperty("consignment_type", "reverse");
        openRetailTask();
        assertTrue(top() instanceof RetailTaskDetailFragment);
        // Before a trip is started, check-in is disabled and both the footer and the next button
        // stay hidden.
        assertFalse(top().getView().findViewById(R.id.btn_check_in).isEnabled());
        assertFalse(top().getView().findViewById(R.id.ll_task_detail_footer).isShown());
        assertFalse(top().getView().findViewById(R.id.btn_next).isShown());

        // checkIn starts the trip from the list, reopens CN1002 and taps check-in. After that the
        // checked-in label and the footer appear.
        checkIn("CN1002");
        TextView checkedIn = top().getView().findViewById(R.id.tv_checkdIn);
        assertTrue(checkedIn.isShown());
        assertEquals(landing.getString(R.string.checked_in), checkedIn.getText().toString());
        assertTrue(top().getView().findViewById(R.id.ll_task_detail_footer).isShown());
        tap(R.id.tv_footer_delivered);

        awaitUntil(() -> RiderApplication.getDbHelper().transactionExists("CN1002", "pickup_completed"));
        upload();
        assertTrue(backend.store().requests.contains("POST /api/RiderApp/updatePickupConsignmentStatusMultiple"));
        assertEquals("success", backend.store().consignment("CN1002").get("status").getAsString());
    }

    @Test
    public void aRetailTaskWithAPieceLeftReachesTheServerAndTheCompletedListAsPartial() throws Exception {
        // Three pieces give positions 0, 1 and 2, with Cover at position 2.
        RecyclerView rows = openPieces("Phone", "Charger", "Cover");
        // every piece starts delivered with its box ticked: clearing the cover's box leaves the cover out
        View cover = PickupSession.row(rows, "Cover");
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(((CompoundButton) rows.getChildAt(i).findViewById(R.id.cb_item)).isChecked());
        }
        // The row click toggles that piece's box off, leaving two of the three pieces ticked.
        cover.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.tv_footer_delivered);
        // The reason dialog is a child fragment of the partial delivery screen, so it is looked up
        // through that fragment's child manager by its tag.
        View dialog = ((PartialDeliveryFragment) top()).getChildFragmentManager().findFragmentByTag("PartialDeliveryReasonDialog").getView();
        // With Cover cleared, the message is formatted with 2 and 3, meaning two of three pieces
        // delivered.
        assertEquals(landing.getString(R.string.dialog_partial_delivery_message, 2, 3), ((TextView) dialog.findViewById(R.id.tv_partial_delivery)).getText().toString());
        PickupSession.row(dialog.findViewById(R.id.rv_npr), "Customer refused").findViewById(R.id.rb_undelivered_reason).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once a reason is chosen, tapping tv_cancel leads to the delivered transaction awaited
        // next, despite the view's id.
        dialog.findViewById(R.id.tv_cancel).performClick();

        awaitUntil(() -> RiderApplication.getDbHelper().transactionExists("CN1002", Const.TRANSACTION_DELIVERED));
        upload();
        assertTrue(backend.store().consignment("CN1002").get("is_partial_delivery").getAsBoolean());
        JsonArray sent = backend.store().consignment("CN1002").getAsJsonArray("piece_status_list");
        // Only index 2, the Cover, is expected to be sent undelivered. Index 0 and 1 give true,
        // and 2 gives false.
        for (int i = 0; i < 3; i++) {
            assertEquals(i != 2, sent.get(i).getAsJsonObject().get("delivered").getAsBoolean());
        }
        openLandingItem(R.string.pending_task_title);
        ((Toolbar) top().getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_delivered_tasks, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PickupSession.row(top().getView().findViewById(R.id.rv_task_list_item), "CN1002").findViewById(R.id.tv_delivered_type).isShown());
    }

    @Test
    public void eachPieceBoxShowsItsOwnPieceAfterTheListScrolls() throws Exception {
        // Thirty pieces are more than fit on screen, so scrolling makes the recycler reuse row
        // views and their boxes.
        String[] descriptions = new String[30];
        for (int i = 0; i < descriptions.length; i++) {
            descriptions[i] = "Piece " + i;
        }
        RecyclerView rows = openPieces(descriptions);
        // Only Piece 0 is unticked. Every other row must still read ticked once its reused view is
        // bound.
        PickupSession.row(rows, "Piece 0").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the rows further down take the boxes of the rows scrolled away, and the first row its box again
        for (int position = 1; position < 30; position++) {
            assertTrue(pieceChecked(rows, position));
        }
        // Piece 0 is checked last, after a scroll back to the top, so its row has been rebound at
        // that point.
        assertFalse(pieceChecked(rows, 0));
    }

    /**
     * The list scrolls to the position and idles so the holder is laid out, then the box is read
     * from that position's own holder rather than a child index.
     */
    private static boolean pieceChecked(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((CompoundButton) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_item)).isChecked();
    }

    /** CN1002 with a piece for each description, checked in on its retail detail: the list of its pieces. */
    private RecyclerView openPieces(String... descriptions) throws Exception {
        // Each piece carries only a description, and the test looks rows up by that text.
        JsonArray pieces = new JsonArray();
        for (String description : descriptions) {
            JsonObject piece = new JsonObject();
            piece.addProperty("description", description);
            pieces.add(piece);
        }
        // pieces_detail is set on CN1002 in the store before the landing opens, so the task loads
        // with these pieces.
        backend.store().consignment("CN1002").add("pieces_detail", pieces);
        openRetailTask();
        checkIn("CN1002");
        // After check-in, btn_next leads to the screen whose rv_pieces list is returned.
        tap(R.id.btn_next);
        return top().getView().findViewById(R.id.rv_pieces);
    }

    /** With retail options on and no delivery step, CN1002's retail detail from the pending list. */
    private void openRetailTask() throws Exception {
        // Retail options on and an empty delivery_process make CN1002 open on the retail detail
        // screen. An empty service_type list is set alongside.
        backend.store().appSettings.addProperty("show_retail_options", true);
        backend.store().appSettings.add("delivery_process", new JsonArray());
        backend.store().appSettings.add("service_type", new JsonArray());
        landing = PickupSession.landing(screens);
        openTask("CN1002");
    }

    /** From the retail task's detail: back to the list, the trip started there, then the task again and its check-in. */
    private void checkIn(String referenceNumber) throws Exception {
        // The trip is started from the task list, so the detail screen is left first.
        tap(R.id.iv_toolbar_back);
        RiderUtils.getSharedPrefEditor(landing).putBoolean(Const.IS_SKIP_KM_READING_IMAGE_ON_ERROR, true).apply();
        tap(R.id.btn_start_trip);
        // The reading dialog is found by its tag in the activity's fragment manager, not in the
        // container.
        View reading = landing.getSupportFragmentManager().findFragmentByTag(Const.FRAGMENT_TAG_READING).getView();
        ((TextView) reading.findViewById(R.id.et_reading)).setText("12040");
        // Here tv_cancel submits the typed reading. The trip counts as started only when the
        // shared preference below turns true.
        reading.findViewById(R.id.tv_cancel).performClick();
        awaitUntil(() -> RiderUtils.getSharedPrefs(landing).getBoolean(Const.SHARED_PREF_IS_TRIP_STARTED, false));
        // The same task is reopened from the list, which now has the trip started, and then it is
        // checked in.
        PickupSession.row(top().getView().findViewById(R.id.rv_task_list_item), referenceNumber).findViewById(R.id.rl_task_list_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.btn_check_in);
    }

    @Test
    public void aDeliveryTakesTheRunSheetNumberAndTheScannedBarcode() throws Exception {
        // Two mandatory steps in this order make the delivered tap open the run sheet screen first
        // and then the barcode scan screen.
        JsonArray process = new JsonArray();
        for (String step : new String[]{"success_drs_number", "show_barcode_scanner"}) {
            JsonObject mandatory = new JsonObject();
            mandatory.addProperty("name", step);
            mandatory.addProperty("input", "mandatory");
            process.add(mandatory);
        }
        backend.store().appSettings.add("delivery_process", process);
        backend.store().appSettings.add("service_type", new JsonArray());
        // Empty service type and contactless regex lists are set before the landing opens.
        backend.store().appSettings.add("contactless_delivery_regex_list", new JsonArray());
        landing = PickupSession.landing(screens);
        openTask("CN1002");
        tap(R.id.tv_footer_delivered);

        RecyclerView runsheets = top().getView().findViewById(R.id.rv_runsheet_no);
        ((EditText) runsheets.getChildAt(0).findViewById(R.id.et_runsheet_number)).setText("DRS0001");
        tap(R.id.btn_runsheet_next);
        assertTrue(top() instanceof DeliveryBarcodeScanFragment);
        ((TextView) top().getView().findViewById(R.id.et_delivery_scan_consignment_reference_number)).setText("CN1002");
        tap(R.id.delivery_scan_consignment_done);

        awaitUntil(() -> RiderApplication.getDbHelper().transactionExists("CN1002", Const.TRANSACTION_DELIVERED));
        // The first stored transaction's metadata is read. Its first consignment must carry the
        // run sheet number typed earlier.
        JsonObject delivered = RiderApplication.getDbHelper().getAllTransactions(null).get(0).getMetaData();
        assertEquals("DRS0001", delivered.getAsJsonArray("consignments").get(0).getAsJsonObject().get("drs_number").getAsString());
        upload();
        assertEquals("success", backend.store().consignment("CN1002").get("status").getAsString());
    }

    @Test
    public void aFailedConsignmentIsListedUndeliveredAndInTheReturnToBranchBucket() throws Exception {
        // The failed status puts CN1002 both in the undelivered list and in the return-to-branch
        // screen.
        backend.store().consignment("CN1002").addProperty("status", "failed");
        landing = PickupSession.landing(screens);
        openLandingItem(R.string.pending_task_title);
        ((Toolbar) top().getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_undelivered_tasks, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof UndeliveredFragment);
        PickupSession.row(top().getView().findViewById(R.id.rv_task_list_item), "CN1002");
        // The container is cleared so that the next landing item opens on its own, not above the
        // undelivered list.
        landing.removeAllFragments(landing, null);

        openLandingItem(R.string.rtb_toolbar_title);
        // The count is filled in asynchronously, so the test waits for it to read 1.
        awaitUntil(() -> "1".equals(((TextView) landing.findViewById(R.id.rtb_tv_consignment_count)).getText().toString()));
        PickupSession.row(landing.findViewById(R.id.rtb_consignments_list), "CN1002");
    }

    @Test
    public void aMaskedCallIsBridgedByTheServer() throws Exception {
        landing = PickupSession.landing(screens);
        // CALL_PHONE is granted so the call goes ahead without a permission prompt.
        shadowOf(landing.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        openTask("CN1002");
        // On the task detail, the view with this id places the masked call.
        top().getView().findViewById(R.id.iv_toolbar_refresh).performClick();

        awaitUntil(() -> "Connecting your call, please wait for it to ring".equals(ShadowToast.getTextOfLatestToast()));
        // The most recent body the server received must be the bridge request for CN1002.
        JsonObject request = backend.store().received.get(backend.store().received.size() - 1);
        assertEquals("bridge_call", request.get("kind").getAsString());
        assertEquals("CN1002", request.getAsJsonObject("body").get("reference_number").getAsString());
    }

    @Test
    public void aMaskedCallTheServerCannotBridgeGoesToTheStaticNumber() throws Exception {
        landing = PickupSession.landing(screens);
        shadowOf(landing.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        openTask("CN1002");
        // The backend is stopped so the bridge request fails and the app falls back to dialling
        // directly.
        backend.backend.stop();
        try {
            top().getView().findViewById(R.id.iv_toolbar_refresh).performClick();
            awaitUntil(() -> shadowOf(landing).peekNextStartedActivity() != null
                    && Intent.ACTION_CALL.equals(shadowOf(landing).peekNextStartedActivity().getAction()));
        } finally {
            // The backend is restarted on its default port even if the wait fails, so the @After
            // upload wait and later tests still reach it.
            backend.backend.listen(Backend.DEFAULT_PORT);
        }
        assertEquals("tel:08000000000", shadowOf(landing).getNextStartedActivity().getDataString());
        // The failed bridge request is expected to have logged an IOException.
        assertTrue(Crashlytics.getInstance().getLoggedExceptions().stream().anyMatch(logged -> logged instanceof IOException));
    }

    @Test
    public void eachLabelIsDownloadedForTheTypedConsignmentAndItsNotificationOpensIt() throws Exception {
        landing = PickupSession.landing(screens);
        openLandingItem(R.string.print_label);
        // the button shows while there is a number to print
        assertFalse(landing.findViewById(R.id.bt_scan_and_print_label).isShown());
        EditText number = landing.findViewById(R.id.et_print_label_ref_no);
        number.setText("CN1001");
        assertTrue(landing.findViewById(R.id.bt_scan_and_print_label).isShown());
        number.setText("");
        assertFalse(landing.findViewById(R.id.bt_scan_and_print_label).isShown());
        // The two labels are requested one after the other, and each waits for its own
        // notification before the next.
        PendingIntent first = printLabel("CN1001");
        PendingIntent second = printLabel("CN1002");

        for (String[] opened : new String[][]{{"CN1001", labelOpenedBy(first)}, {"CN1002", labelOpenedBy(second)}}) {
            // Each label is written under external storage as Label_ plus the number plus .pdf.
            // Reading it as ISO-8859-1 maps each byte to one char, so the %PDF header can be
            // compared as text.
            File label = new File(Environment.getExternalStorageDirectory(), "Label_" + opened[0] + ".pdf");
            assertTrue(new String(Files.readAllBytes(label.toPath()), "ISO-8859-1").startsWith("%PDF"));
            // The first notification must still open CN1001's file even after CN1002's has been
            // downloaded.
            assertTrue(opened[1].endsWith("/" + label.getName()));
        }
    }

    /** The number typed and Scan & Print tapped: the download's notification, once it shows. */
    private PendingIntent printLabel(String referenceNumber) throws Exception {
        NotificationManager notifications = (NotificationManager) landing.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification under id 99 is remembered and later compared by reference. A different
        // object under the same id marks the finished download, and the first time this may be
        // null.
        Notification before = shadowOf(notifications).getNotification(99);
        ((EditText) landing.findViewById(R.id.et_print_label_ref_no)).setText(referenceNumber);
        PickupSession.click(landing, R.id.bt_scan_and_print_label);
        awaitUntil(() -> shadowOf(notifications).getNotification(99) != before);
        return shadowOf(notifications).getNotification(99).contentIntent;
    }

    private static String labelOpenedBy(PendingIntent notification) {
        Intent chooser = shadowOf(notification).getSavedIntent();
        // The content intent saves a chooser. The intent inside its EXTRA_INTENT holds the file
        // URI that gets opened.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString();
    }
}
