package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.models.AppConfigurationResponseModel;
import com.garlafen.dtdc.riderapp.models.Rider;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.service.UploadDataService;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * The delivery screens from the main landing, against the backend stand-in: rider1 of the seed,
 * logged in and on duty, with the seed's app settings stored.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeliveryFlowsTest {

    @Rule
    public BackendRule backendRule = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    /**
     * Set by openLanding; every helper that reads the screen uses it, so openLanding (called
     * directly or through reschedule) must come first.
     */
    private MainLandingActivity landing;

    @Test
    public void prepareDrsTakesTheFetchedConsignmentsAndUploadsTheRunSheet() throws Exception {
        openLanding();
        tapLanding(R.string.prepare_drs);
        final PrepareDRSFragment prepareDRS = top(PrepareDRSFragment.class);
        // The two lists together must hold two consignments, the CN1004 and CN1005 tapped below;
        // how they split between pre-assigned and open is not checked.
        awaitUntil(() -> prepareDRS.preAssignedConsignments.size() + prepareDRS.openConsignments.size() == 2);
        tapRow(prepareDRS.rvPrepareDRSScreen, "CN1004", R.id.rl_generic_layout);
        tapRow(prepareDRS.rvPrepareDRSScreen, "CN1005", R.id.rl_generic_layout);
        // Two rows tapped give two marked, as the header's count shows.
        assertEquals("Marked: 2", prepareDRS.tvPrepareDRSHeaderUpperMarkCount.getText().toString());

        // Done leads on to EditConsignmentsFragment, whose button generateDrs presses.
        click(prepareDRS.llPrepareDrsLowerDone);
        generateDrs();

        assertUploaded("CN1004", "CN1005");
    }

    @Test
    public void addConsignmentTakesATypedNumberAndUploadsIt() throws Exception {
        openLanding();
        tapLanding(R.string.landing_add_consignment);
        AddConsignmentFragmentNew addConsignment = top(AddConsignmentFragmentNew.class);
        // Typed in lower case; assertUploaded then checks CN1005, so the number must be taken
        // regardless of case.
        addConsignment.etAddConsignmentEnterAwb.setText("cn1005");
        click(addConsignment.btAddConsignmentAdd);
        click(addConsignment.getView().findViewById(R.id.ll_add_consignment_new_lower_done));
        generateDrs();

        assertUploaded("CN1005");
    }

    @Test
    public void aTaskIsDeliveredThroughTheStepsItsConfigurationShows() throws Exception {
        // Edits the first entry of the seed's app_flow_config before openLanding fetches the
        // settings: six mandatory steps plus an optional comment, and a kyc_list holding one type
        // id.
        JsonObject flowConfig = backendRule.store().appSettings.getAsJsonArray("app_flow_config").get(0).getAsJsonObject();
        flowConfig.add("delivery_process_config", deliveryProcess("success_otp", "success_recipient_relationship", "success_recipient_name",
                "success_recipient_signature", "success_kyc_type", "success_kyc_number"));
        flowConfig.getAsJsonArray("delivery_process_config").add(step("success_comment", "optional"));
        flowConfig.add("kyc_list", new Gson().toJsonTree(new String[]{"KYC1"}));
        openLanding();
        tapLanding(R.string.pending_task_title);
        tapRow(top(TaskListItemFragment.class).rvTaskList, "CN1001", R.id.rl_task_list_parent);
        click(top(PendingTaskDetailFragment.class).getView().findViewById(R.id.tv_footer_delivered));

        DeliveryOtpFragment otp = top(DeliveryOtpFragment.class);
        awaitUntil(() -> !backendRule.store().outbox.isEmpty());
        String message = backendRule.store().outbox.get(0).get("text").getAsString();
        otp.etOtpCdoe.setText(message.substring(message.lastIndexOf(' ') + 1));
        click(otp.btProceed);

        PaymentFragment payment = top(PaymentFragment.class);
        click(payment.fabPaymentCash);
        // The cash details are a child fragment of the payment screen, found under its tag.
        View cash = payment.getChildFragmentManager().findFragmentByTag(Const.FRAGMENT_TAG_PAYMENT_CASH_DETAILS).getView();
        ((TextView) cash.findViewById(R.id.etEnterCashAmount)).setText("1250");
        // btAdd adds the typed amount, then btnCashCollected ends the payment step.
        click(cash.findViewById(R.id.btAdd));
        click(payment.btnCashCollected);

        RelationsFragment relations = top(RelationsFragment.class);
        tap(relations.gridView1, "Family member");
        // A receiver name of "test" is refused with the invalid-name error and the screen stays; a
        // full name then gets past it.
        relations.etReceiverNameRelationsFrag.setText("test");
        click(relations.getView().findViewById(R.id.btn_task_delivered_done));
        assertEquals(landing.getString(R.string.receiver_name_invalid_error), relations.tilReceiverName.getError().toString());
        relations.etReceiverNameRelationsFrag.setText("Ravi Desai");
        click(relations.getView().findViewById(R.id.btn_task_delivered_done));

        SignatureFragment signature = top(SignatureFragment.class);
        // A bitmap filled black is set on the pad, so the pad has content when done is pressed.
        Bitmap strokes = Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888);
        strokes.eraseColor(Color.BLACK);
        signature.signaturePad.setSignatureBitmap(strokes);
        click(signature.btnSignatureDone);

        KycDocumentFragment kyc = top(KycDocumentFragment.class);
        click(kyc.tvKycType);
        AlertDialog documentTypes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the dialog's first entry; it shows as "Aadhaar", while the upload below carries
        // the configured id "KYC1".
        documentTypes.getListView().performItemClick(null, 0, 0);
        assertEquals("Aadhaar", kyc.tvKycType.getText().toString());
        kyc.etKycDocumentNumber.setText("123412341234");
        click(kyc.btSaveKyc);

        AddAttemptProofFragment proof = top(AddAttemptProofFragment.class);
        proof.etComments.setText("Handed over at the door");
        click(proof.btnSaveProof);
        // Saving the proof ends the flow, and the landing's container is empty again.
        awaitUntil(() -> top() == null);

        // Tapping the pending-transactions count asks for UploadDataService to start;
        // runUploadService then runs it.
        click(landing.findViewById(R.id.tv_pending_transactions));
        runUploadService();
        JsonObject consignment = backendRule.store().consignment("CN1001");
        assertEquals("success", consignment.get("status").getAsString());
        JsonObject update = consignment.getAsJsonArray("updates").get(0).getAsJsonObject();
        assertEquals("Family member", update.get("receiver_relation").getAsString());
        assertEquals("Ravi Desai", update.get("receiver_name").getAsString());
        assertEquals("KYC1", update.get("kyc_type_id").getAsString());
        assertEquals("123412341234", update.get("kyc_number").getAsString());
        // The typed "1250" comes back as 1250.0, compared with zero tolerance.
        assertEquals(1250.0, update.getAsJsonArray("payment_details").get(0).getAsJsonObject().get("amount").getAsDouble(), 0);
        assertEquals("Handed over at the door", update.get("worker_comment").getAsString());

        tapLanding(R.string.pending_task_title);
        TaskListItemFragment taskList = top(TaskListItemFragment.class);
        // The toolbar's delivered-tasks item opens DeliveredFragment.
        taskList.toolbar.getMenu().performIdentifierAction(R.id.menu_item_delivered_tasks, 0);
        DeliveredFragment delivered = top(DeliveredFragment.class);
        // row() throws AssertionError when no row shows CN1001, so this call is itself the check.
        row(delivered.rvTaskList, "CN1001");
        // The delivered list shows the 1250 collected on CN1001 as the cash total.
        assertEquals("Cash collected: 1250.0", delivered.tvTotalAcceptedCodAmount.getText().toString());
    }

    @Test
    public void aTaskIsMarkedUndeliveredWithAReasonAndARescheduleSlot() throws Exception {
        UndeliveredRescheduleFragment reschedule = reschedule();
        // A week of days picked in turn, ending on a Monday after the Sunday that has no slot: each
        // offers the slots the stand-in gives for it.
        Calendar day = Calendar.getInstance();
        // At least seven picks, then on until the day is a Monday. Starting on a Friday, seven
        // picks end on the next Friday, and Saturday, Sunday and Monday follow, so there are ten
        // picks in all. Starting on a Monday, the seventh pick lands on a Monday and the loop
        // stops.
        for (int picked = 0; picked < 7 || day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY; picked++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            pick(reschedule, day);
            assertEquals(backendRule.store().pickupSlots(String.format("%tF", day)).size(), reschedule.spinnerTimeSlot.getCount());
        }
        // Index 1 on the final Monday is the slot the asserts below expect, "14:00 - 18:00".
        reschedule.spinnerTimeSlot.setSelection(1);
        idle();

        JsonObject update = attemptWithPhoto(reschedule);
        assertEquals("Customer refused", update.get("reason").getAsString());
        assertEquals("Office closed", update.get("worker_comment").getAsString());
        assertTrue(update.get("is_retained").getAsBoolean());
        assertEquals(date(day), update.get("rescheduled_date").getAsString());
        assertEquals("14:00 - 18:00", update.get("time_slot").getAsString());
        // The photo's upload key includes the update's bulk_id, so it is checked only once the
        // update has arrived.
        awaitUntil(() -> backendRule.store().uploads.containsKey("pod/CN1002-poc-" + update.get("bulk_id").getAsString() + ".jpg"));
    }

    @Test
    public void aSlotPickedForOneDayIsDroppedWhenTheNewDayHasNone() throws Exception {
        UndeliveredRescheduleFragment reschedule = reschedule();
        // A slot on the next Wednesday, then the date moved on to the Sunday, which has none.
        Calendar day = Calendar.getInstance();
        // The do-while always moves at least one day, so when today is a Wednesday, the next
        // Wednesday is taken.
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY);
        pick(reschedule, day);
        reschedule.spinnerTimeSlot.setSelection(1);
        idle();
        // Wednesday plus four days is the Sunday, which has no slot.
        day.add(Calendar.DAY_OF_MONTH, 4);
        pick(reschedule, day);

        JsonObject update = attemptWithPhoto(reschedule);
        assertEquals(date(day), update.get("rescheduled_date").getAsString());
        // No time_slot at all: the slot picked for the Wednesday was dropped when the date
        // changed.
        assertNull(update.get("time_slot"));
    }

    /**
     * CN1002 from the pending list, undelivered and retained for "Customer refused": its reschedule screen. The
     * comment on the attempt proof is mandatory.
     */
    private UndeliveredRescheduleFragment reschedule() throws Exception {
        // Edits the seed's delivery_process before openLanding fetches it: the DRS-number step
        // hidden and the failure comment made mandatory.
        for (JsonElement step : backendRule.store().appSettings.getAsJsonArray("delivery_process")) {
            if ("failure_drs_number".equals(step.getAsJsonObject().get("name").getAsString())) {
                step.getAsJsonObject().addProperty("input", "hidden");
            } else if ("failure_comment".equals(step.getAsJsonObject().get("name").getAsString())) {
                step.getAsJsonObject().addProperty("input", "mandatory");
            }
        }
        openLanding();
        // Camera and storage are granted up front, so the proof screen can open the camera without
        // asking.
        shadowOf(landing.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapLanding(R.string.pending_task_title);
        tapRow(top(TaskListItemFragment.class).rvTaskList, "CN1002", R.id.rl_task_list_parent);
        click(top(PendingTaskDetailFragment.class).getView().findViewById(R.id.tv_footer_undelivered_retained));

        UndeliveredSelectReasonFragment reasons = top(UndeliveredSelectReasonFragment.class);
        // In each reason row, the radio button is the view that takes the click.
        tapRow(reasons.rvUndeliveredReasons, "Customer refused", R.id.rb_undelivered_reason);
        click(reasons.btnAddAttemptProof);
        return top(UndeliveredRescheduleFragment.class);
    }

    private static void pick(UndeliveredRescheduleFragment reschedule, Calendar day) {
        // Called directly with a null picker, as the date dialog would call it; Calendar.MONTH is
        // zero-based and is passed on as it is.
        reschedule.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        idle();
    }

    private static String date(Calendar day) {
        // Month plus one, with no zero padding: month index 2 and day 5 give "<year>-3-5".
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * On to the attempt proof, which the reason offered for a task without COD makes a photo for: the camera opens at
     * once. A save without the comment stays on the screen; then the comment, the save and the upload; the update
     * the server got.
     */
    private JsonObject attemptWithPhoto(UndeliveredRescheduleFragment reschedule) throws Exception {
        click(reschedule.btnAddAttemptProof);
        AddAttemptProofFragment proof = top(AddAttemptProofFragment.class);
        // takePhoto from PickupSession supplies the camera result; the placeholder is hidden once
        // the photo shows.
        PickupSession.takePhoto(landing);
        awaitUntil(() -> proof.placeholder.getVisibility() == View.GONE);
        // The first save has no comment, which is mandatory here, so the proof stays on top.
        click(proof.btnSaveProof);
        assertSame(proof, top());
        proof.etComments.setText("Office closed");
        click(proof.btnSaveProof);
        awaitUntil(() -> top() == null);

        click(landing.findViewById(R.id.tv_pending_transactions));
        runUploadService();
        JsonObject consignment = backendRule.store().consignment("CN1002");
        // An undelivered attempt is recorded as "failed".
        assertEquals("failed", consignment.get("status").getAsString());
        return consignment.getAsJsonArray("updates").get(0).getAsJsonObject();
    }

    @Test
    public void anOptionalSignatureLeftEmptyGoesOnAndARetakenOptionalPhotoIsKeptWithTheMandatoryComment() throws Exception {
        // Comment mandatory, signature and photo optional, and an empty contactless list, all set
        // before openLanding fetches the settings.
        JsonObject flowConfig = backendRule.store().appSettings.getAsJsonArray("app_flow_config").get(0).getAsJsonObject();
        flowConfig.add("delivery_process_config", deliveryProcess("success_comment"));
        flowConfig.getAsJsonArray("delivery_process_config").add(step("success_recipient_signature", "optional"));
        flowConfig.getAsJsonArray("delivery_process_config").add(step("success_photo_poc", "optional"));
        backendRule.store().appSettings.add("contactless_delivery_regex_list", new JsonArray());
        openLanding();
        shadowOf(landing.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapLanding(R.string.pending_task_title);
        tapRow(top(TaskListItemFragment.class).rvTaskList, "CN1003", R.id.rl_task_list_parent);
        click(top(PendingTaskDetailFragment.class).getView().findViewById(R.id.tv_footer_delivered));

        // Done on an empty pad moves on, since the signature is optional.
        click(top(SignatureFragment.class).btnSignatureDone);
        AddAttemptProofFragment proof = top(AddAttemptProofFragment.class);
        // A tap on the image opens the camera; a second tap later replaces the first photo.
        click(proof.ivAttemptProofImage);
        PickupSession.takePhoto(landing);
        awaitUntil(() -> proof.placeholder.getVisibility() == View.GONE);
        // The photo alone does not meet the mandatory comment, so the save leaves the screen in
        // place.
        click(proof.btnSaveProof);
        assertSame(proof, top());
        // a second photo in place of the first
        click(proof.ivAttemptProofImage);
        PickupSession.takePhoto(landing);
        proof.etComments.setText("Left with the guard");
        click(proof.btnSaveProof);
        awaitUntil(() -> top() == null);

        // Reads the queued transaction, not the upload: its first consignment must keep a photo
        // path and record that no signature was taken.
        JsonObject delivered = RiderApplication.getDbHelper().getAllTransactions(null).get(0).getMetaData()
                .getAsJsonArray("consignments").get(0).getAsJsonObject();
        assertTrue(delivered.has("photoPath"));
        assertTrue(delivered.get("signature_not_taken").getAsBoolean());
    }

    @Test
    public void outstationScanMarksTheScannedConsignmentReachedAtTheHub() throws Exception {
        openLanding();
        shadowOf(landing.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapLanding(R.string.landing_outstation_scan);
        final OutstationDRSFragment outstation = top(OutstationDRSFragment.class);
        awaitUntil(() -> outstation.rvOutstationDrsScreen.getAdapter().getItemCount() == 1);
        click(outstation.llOutstationDrsScan);
        ScanFragment scanFragment = top(ScanFragment.class);
        // resultFound is called with the code, as the scanner reports a read.
        scanFragment.resultFound("CN1007");
        // A number the list does not hold, added at the prompt: the server knows no such consignment.
        scanFragment.resultFound("CN9999");
        // The prompt's negative button is pressed; the count below then shows both numbers in the
        // list.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        click(scanFragment.btDoneScanning);
        // Two of two: the scanned number and the one added at the prompt, both selected.
        assertEquals("2 of 2 selected", top(OutstationDRSFragment.class).tvSelectAllCount.getText().toString());

        click(outstation.llOutstationDrsLowerDone);
        awaitUntil(() -> top() == null);
        awaitUntil(() -> containsText(landing.findViewById(android.R.id.content), "1 consignments reached the hub"));
        JsonObject consignment = backendRule.store().consignment("CN1007");
        assertEquals("forward", consignment.get("movement_type").getAsString());
        assertEquals("HUB01", consignment.get("hub_code").getAsString());
        // After the movement to the hub, the consignment is held by no rider.
        assertNull(consignment.get("rider_id"));
    }

    @Test
    public void directDeliveryDeliversTheTypedConsignment() throws Exception {
        // No delivery step configured: the flow ends right after the list.
        backendRule.store().appSettings.add("delivery_process", new JsonArray());
        openLanding();
        tapLanding(R.string.landing_direct_delivery);
        DirectDeliveryAddConsignmentFragment addConsignment = top(DirectDeliveryAddConsignmentFragment.class);
        addConsignment.etReferenceNumber.setText("CN1005");
        click(addConsignment.btDoneScanningConsignment);
        DirectDeliveryListConsignmentFragment list = top(DirectDeliveryListConsignmentFragment.class);
        // The typed CN1005 is the one consignment in the list.
        assertEquals("1", list.tvConsignmentCount.getText().toString());

        click(list.btFinish);
        awaitUntil(() -> top() == null);
        click(landing.findViewById(R.id.tv_pending_transactions));
        runUploadService();
        assertEquals("success", backendRule.store().consignment("CN1005").get("status").getAsString());
    }

    @Test
    public void tripStartsAndEndsWithTheOdometerReadingsAndTheirPhotos() throws Exception {
        openLanding();
        shadowOf(landing.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapLanding(R.string.pending_task_title);
        TaskListItemFragment taskList = top(TaskListItemFragment.class);
        // Before any trip, the button reads "Start Trip"; each enterReading flips it, first to the
        // end and then back.
        assertEquals("Start Trip", taskList.btnTripStart.getText().toString());

        enterReading(taskList, "12040");
        awaitUntil(() -> "End Trip".equals(taskList.btnTripStart.getText().toString()));
        JsonObject trip = backendRule.store().trip(backendRule.store().riders.get("rider1"));
        assertEquals("started", trip.get("trip_status").getAsString());
        assertEquals("12040", trip.getAsJsonObject("start").get(Const.TRIP_START_READING).getAsString());
        assertTrue(RiderUtils.getSharedPrefs(landing).getBoolean(Const.SHARED_PREF_IS_TRIP_STARTED, false));

        enterReading(taskList, "12095");
        awaitUntil(() -> "Start Trip".equals(taskList.btnTripStart.getText().toString()));
        assertEquals("completed", trip.get("trip_status").getAsString());
        assertEquals("12095", trip.getAsJsonObject("end").get(Const.TRIP_END_READING).getAsString());

        click(landing.findViewById(R.id.tv_pending_transactions));
        runUploadService();
        String tripId = trip.get("trip_id").getAsString();
        // Both odometer photos are uploaded under the trip's id, one for the start and one for the
        // end.
        awaitUntil(() -> backendRule.store().uploads.containsKey("trips/" + tripId + "-start.jpg")
                && backendRule.store().uploads.containsKey("trips/" + tripId + "-end.jpg"));
    }

    private void enterReading(TaskListItemFragment taskList, String reading) throws Exception {
        click(taskList.btnTripStart);
        // The reading dialog is a fragment tagged FRAGMENT_TAG_READING; waiting for it lets the
        // button's work run first.
        awaitUntil(() -> landing.getSupportFragmentManager().findFragmentByTag(Const.FRAGMENT_TAG_READING) != null);
        View dialog = landing.getSupportFragmentManager().findFragmentByTag(Const.FRAGMENT_TAG_READING).getView();
        ((TextView) dialog.findViewById(R.id.et_reading)).setText(reading);
        // Odometer photo, then tv_cancel, which is the button the reading is sent with here, as
        // the asserts after each call show.
        click(dialog.findViewById(R.id.placeholder_kilometers_photo));
        PickupSession.takePhoto(landing);
        click(dialog.findViewById(R.id.tv_cancel));
    }

    /**
     * Every named delivery step mandatory.
     */
    private static JsonArray deliveryProcess(String... mandatorySteps) {
        // deliveryProcess("a", "b") gives two steps, each with input "mandatory"; with no names,
        // the array is empty.
        JsonArray process = new JsonArray();
        for (String name : mandatorySteps) {
            process.add(step(name, "mandatory"));
        }
        return process;
    }

    private static JsonObject step(String name, String input) {
        JsonObject step = new JsonObject();
        step.addProperty("name", name);
        step.addProperty("input", input);
        return step;
    }

    /**
     * EditConsignmentsFragment stores the selection and queues one Acceptance_Scan each.
     */
    private void generateDrs() throws Exception {
        // Runs queued work so the edit screen is up, then waits until at least one transaction is
        // queued and the container is empty.
        idle();
        click(top(EditConsignmentsFragment.class).btnEditConsignmentScreen);
        awaitUntil(() -> !RiderApplication.getDbHelper().getAllTransactions(null).isEmpty() && top() == null);
    }

    /**
     * The landing's pending-transactions count starts the upload service; the backend then has the
     * consignments on the rider's new run sheet, and nothing is left queued.
     */
    private void assertUploaded(final String... referenceNumbers) throws Exception {
        click(landing.findViewById(R.id.tv_pending_transactions));
        runUploadService();
        for (String referenceNumber : referenceNumbers) {
            JsonObject consignment = backendRule.store().consignment(referenceNumber);
            // Each listed consignment must carry rider id "101" and a DRS number, while locally it
            // stays "incomplete".
            assertEquals("101", consignment.get("rider_id").getAsString());
            assertTrue(consignment.get("drs_number").getAsString().startsWith("DRS"));
            // The where clause is built from the reference number itself, which in these tests is
            // always a plain CN code.
            assertEquals("incomplete", RiderApplication.getDbHelper().getAllConsignments(
                    "where reference_number = '" + referenceNumber + "'").get(0).getStatus());
        }
        // Nothing is left queued once the upload service has finished.
        assertTrue(RiderApplication.getDbHelper().getAllTransactions(null).isEmpty());
    }

    private void runUploadService() throws Exception {
        // Starts the service with the intent that the last pending-transactions tap sent, and
        // waits until the queue is empty and the service reports that it is no longer alive.
        Robolectric.buildService(UploadDataService.class, RiderSession.started(UploadDataService.class)).create().startCommand(0, 1);
        awaitUntil(() -> RiderApplication.getDbHelper().getAllTransactions(null).isEmpty() && !UploadDataService.Companion.isAlive());
    }

    /**
     * rider1 logged in (the prefs and rider row LoginActivity writes) and on duty on a connected
     * device, the app settings stored as the GPS service stores them, and the main landing with
     * the run sheet.
     */
    private void openLanding() throws Exception {
        Store.Rider rider = backendRule.store().riders.get("rider1");
        rider.onDuty = true;
        Context context = RiderApplication.context;
        RiderUtils.getSharedPrefEditor(context)
                .putString(Const.SHARED_PREF_ACCESS_TOKEN, backendRule.store().issueToken(rider))
                .putString(Const.USER_LOGIN_RIDER_ID, rider.id())
                .putString(Const.USER_LOGIN_ORG_ID, rider.orgId())
                .putString(Const.SHARED_PREF_RIDER_HUB_CODE, rider.hubCode())
                .putBoolean(Const.USER_LOGIN_STATUS, true)
                .putBoolean(Const.SHARED_PREF_RIDER_SHIFT_ONLINE, true)
                .putBoolean(Const.SHARED_PREF_SHOW_INTRO, false)
                .apply();
        // The rider row comes from the seed's profile JSON, parsed by Gson.
        RiderApplication.getDbHelper().insertRider(new Gson().fromJson(rider.profile, Rider.class));
        // A connectivity broadcast, so the app's receivers see the network.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Fetched only now, after any edits the test made to appSettings, so those edits reach the
        // app.
        AppConfigurationResponseModel settings = RiderApplication.riderService.getAppConfigurations(
                HeaderGenerator.createHeaderMap(context), rider.id()).execute().body();
        RiderUtils.storeAppConfigurations(settings.getAppConfigurationData(), context);
        // Launched through ScreenRule, so the activity is closed after the test.
        landing = screens.launch(MainLandingActivity.class, new Intent(context, MainLandingActivity.class));
        // all of the landing's task lists stored, the returns as well as the run sheet
        awaitUntil(() -> !RiderApplication.getDbHelper().getAllConsignments(null).isEmpty());
        BackendRule.awaitAnswers();
    }

    private void tapLanding(int title) {
        tap(landing.findViewById(R.id.rv_landing), landing.getString(title));
    }

    /**
     * A finger tap on the row showing the text, for lists that take taps through a touch listener.
     */
    private static void tap(RecyclerView recyclerView, String text) {
        idle();
        View row = row(recyclerView, text);
        // The centre of the row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 10 ms apart, so a listener reading touch gestures sees a
        // tap.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void tapRow(RecyclerView recyclerView, String text, int clickableId) {
        idle();
        // For rows that take click listeners: clicks the given view inside the row.
        click(row(recyclerView, text).findViewById(clickableId));
    }

    private static View row(RecyclerView recyclerView, String text) {
        // Measures and lays the list out at 480x2000 so it creates its child rows; a row that
        // falls below 2000 px is not found.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        // From the bottom: a section header may carry an item's title too.
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = recyclerView.getChildAt(i);
            if (containsText(child, text)) {
                return child;
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly.
     */
    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The screen on top of the landing's fragment container, or null when it is empty.
     */
    private Fragment top() {
        Fragment top = null;
        // Takes the last fragment in the manager's list that has the container's id as the top.
        for (Fragment fragment : landing.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.frame_fragments_container) {
                top = fragment;
            }
        }
        return top;
    }

    private <T extends Fragment> T top(Class<T> type) throws Exception {
        // Waits up to 10 s for a fragment of that type to be on top, running the looper as it
        // waits.
        awaitUntil(() -> type.isInstance(top()));
        return type.cast(top());
    }

    /**
     * A click, then the main looper: ButterKnife's listeners take the next click only after it ran.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
