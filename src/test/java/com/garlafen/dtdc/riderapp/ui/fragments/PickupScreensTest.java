/*
 * Exercises the pickup screens under Robolectric against a fake backend. Each test writes app
 * setting flags into the backend store, then signs in and goes on duty through PickupSession. It
 * opens PRQ2001 from the landing's pickup list and drives views of the fragment on top. Queued
 * transactions are uploaded with upload(), and the test then reads the outcome from the store's
 * PT2001 record. The helpers below all read the landing field, so each test sets it first, through
 * openPickup or PickupSession.landing.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.adapters.PickupTaskListItemAdapter;
import com.garlafen.dtdc.riderapp.models.CachedLocation;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ncorti.slidetoact.SlideToActView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The assigned pickup PRQ2001 opened from the landing's pickup task list, as the organisation sets it up. */
@RunWith(RobolectricTestRunner.class)
public class PickupScreensTest {
    /**
     * backend.store() is the server-side state that tests both seed before the screens load and
     * check after uploads.
     */
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * PickupSession.landing uses these screens to sign in and to step from the login screen to the
     * landing.
     */
    @Rule
    public ScreenRule screens = new ScreenRule();
    private MainLandingActivity landing;

    @After
    public void awaitUploads() throws Exception {
        // A service left running would keep working against the next test's backend, so each test
        // ends only after the service has stopped.
        PickupSession.awaitUploadsDone();
    }

    /**
     * The flags must be set before landing(), because the app configuration is fetched and stored
     * only during that call. addProperty replaces any value already stored under the same key.
     */
    private void openPickup(boolean adm, boolean checkIn) throws Exception {
        backend.store().appSettings.addProperty("show_adm_pickup", adm);
        backend.store().appSettings.addProperty("allow_pickup_checkin", checkIn);
        landing = PickupSession.landing(screens);
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(R.string.landing_pickup_tasks));
        // The click goes to the row's inner rl_task_list_parent layout, which is the view this
        // test clicks to open the pickup.
        PickupSession.row(landing.findViewById(R.id.rv_task_list_item), "PRQ2001").findViewById(R.id.rl_task_list_parent).performClick();
        // Draining the main looper commits the fragment transaction, so top() afterwards returns
        // the pickup screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This returns null when nothing is in the container, and then tap and shown throw a
     * NullPointerException.
     */
    private Fragment top() {
        return landing.getSupportFragmentManager().findFragmentById(R.id.frame_fragments_container);
    }

    /** Taps the view of the screen on top: a list row under it may carry the same id. */
    private void tap(int viewId) {
        top().getView().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * isShown is false when the view or any of its ancestors is hidden. An id missing from the top
     * fragment's layout throws instead of returning false.
     */
    private boolean shown(int viewId) {
        return top().getView().findViewById(viewId).isShown();
    }

    /**
     * The order matters: start the service, wait until the local transactions table is empty, then
     * wait until the service is dead. Only then does every backend assertion see the complete
     * upload.
     */
    private void upload() throws Exception {
        PickupSession.upload(landing);
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        PickupSession.awaitUploadsDone();
    }

    @Test
    public void aReversePickupListsTheConsignmentsExpected() throws Exception {
        // This is set before openPickup, so the reverse flag is already in what the landing
        // fetches.
        backend.store().pickupTask("PT2001").addProperty("is_reverse", true);
        openPickup(false, false);
        // The footer leads to the consignment list. row() throws an AssertionError when no row
        // shows the text, so the two lookups below are this test's assertions.
        PickupSession.click(landing, R.id.tv_footer_pickup_proceed);

        PickupSession.row(landing.findViewById(R.id.rv_pickup_consignment), "CN3001");
        PickupSession.row(landing.findViewById(R.id.rv_pickup_consignment), "CN3002");
    }

    @Test
    public void aTaskDraggedInTheCustomOrderTakesThePlaceOfTheTaskItIsDroppedOn() throws Exception {
        // This test uses no openPickup: the sort preference is written after sign-in but before
        // the pickup list opens, so the list reads the custom sort.
        landing = PickupSession.landing(screens);
        RiderUtils.getSharedPrefEditor(landing).putString("pending_current_sort", "pending_custom_sort").apply();
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(R.string.landing_pickup_tasks));
        RecyclerView list = landing.findViewById(R.id.rv_task_list_item);
        // The test waits for the adapter to be attached and to hold at least two tasks, so there
        // is something to reorder.
        awaitUntil(() -> list.getAdapter() instanceof PickupTaskListItemAdapter && ((PickupTaskListItemAdapter) list.getAdapter()).returnSearchedList().size() > 1);
        PickupTaskListItemAdapter adapter = (PickupTaskListItemAdapter) list.getAdapter();
        PickupTask first = adapter.returnSearchedList().get(0);
        PickupTask second = adapter.returnSearchedList().get(1);
        // the forward section: its header, then its tasks; the drag helper reports the second dropped on the first
        adapter.onItemMove(2, 1);

        // Adapter positions run one ahead of list indexes here, because the header comes first.
        // Moving position 2 onto 1 swaps list indexes 1 and 0, giving second then first.
        assertEquals(Arrays.asList(second, first), adapter.returnSearchedList().subList(0, 2));
        adapter.notifyDataSetChanged();
        // After the rebind, scrolling to position 1 and idling lays out that row, so its view
        // holder can be inspected.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PickupSession.showsText(list.findViewHolderForAdapterPosition(1).itemView, second.getTask_reference_number()));
    }

    @Test
    public void aPlainPickupOffersNeitherTheAdmNorTheCheckInControls() throws Exception {
        openPickup(false, false);
        // If any one of the three controls is visible, the assertion fails.
        assertFalse(shown(R.id.bt_arrived) || shown(R.id.arrived_slide_act) || shown(R.id.bt_adm_reschedule));
    }

    @Test
    public void aCheckInSlideRecordsTheArrival() throws Exception {
        openPickup(false, true);
        assertTrue(shown(R.id.arrived_slide_act));
        SlideToActView slider = landing.findViewById(R.id.arrived_slide_act);
        assertEquals(landing.getString(R.string.slide_to_check_in), slider.getText().toString());
        // the rider's slide to the end, as the slider reports it
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
        shadowOf(Looper.getMainLooper()).idle();

        // The slide only queues the arrival locally; the backend sees arrival_time only after the
        // upload.
        upload();
        assertNotEquals(0, backend.store().pickupTask("PT2001").get("arrival_time").getAsLong());
    }

    @Test
    public void aSlotChangedOnTheServerShowsAfterARefreshOnceNothingIsQueuedForThePickup() throws Exception {
        openPickup(false, true);
        SlideToActView slider = landing.findViewById(R.id.arrived_slide_act);
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
        shadowOf(Looper.getMainLooper()).idle();
        // Both slot properties change under the store's monitor, so code that synchronizes on the
        // store sees either neither change or both.
        synchronized (backend.store()) {
            // Monday 14 Dec 2026, 14:00 to 18:00 IST
            backend.store().pickupTask("PT2001").addProperty("time_slot_start", "1797237000000");
            backend.store().pickupTask("PT2001").addProperty("time_slot_end", "1797251400000");
        }
        // the arrival still queued keeps the device's own task
        assertEquals("", refreshedSlot());
        upload();
        // Once the queue is empty, the refresh takes the server's slot, and the row shows its
        // start and end as 12-hour times.
        assertEquals("02:00 PM - 06:00 PM", refreshedSlot());
    }

    /** Refreshes from the landing's toolbar and reopens the pickup list: the slot that PRQ2001's row shows. */
    private String refreshedSlot() throws Exception {
        // Clearing the fragments returns to the landing list, so its pickup row can be tapped
        // again.
        landing.removeAllFragments(landing, null);
        // a second tap on the landing row comes later than a double tap would
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PickupSession.click(landing, R.id.iv_toolbar_refresh);
        // This waits for the backend's answers to the refresh before the list is reopened.
        BackendRule.awaitAnswers();
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(R.string.landing_pickup_tasks));
        TextView slot = PickupSession.row(landing.findViewById(R.id.rv_task_list_item), "PRQ2001").findViewById(R.id.tv_task_time_slot);
        // A hidden slot view gives an empty string, which is what the first assertion in the slot
        // test expects.
        return slot.getVisibility() == View.VISIBLE ? slot.getText().toString() : "";
    }

    @Test
    public void anAdmArrivalIsResetOnTheRidersConfirmation() throws Exception {
        // This test enables show_adm_pickup only, so the plain arrive button and the ADM
        // reschedule button appear instead of the slider.
        openPickup(true, false);
        // the reset is sent with the rider's position: the duty's tracking service starts from the last fix it stored
        CachedLocation fix = new CachedLocation();
        fix.setLat(28.61);
        fix.setLng(77.2);
        fix.setTimestamp(System.currentTimeMillis());
        RiderUtils.getSharedPrefEditor(landing).putString(Const.GPS_CACHED_LOCATION_KEY, new Gson().toJson(fix)).apply();
        // The service is created and at once destroyed: only its startup is needed here, not a
        // running tracker.
        Robolectric.buildService(GPSTrackerService.class, RiderSession.started(GPSTrackerService.class)).create().destroy();
        assertTrue(shown(R.id.bt_arrived));
        tap(R.id.bt_arrived);
        upload();
        assertNotEquals(0, backend.store().pickupTask("PT2001").get("arrival_time").getAsLong());

        assertTrue(shown(R.id.bt_adm_reschedule));
        tap(R.id.bt_adm_reschedule);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the confirmation's work run before the upload.
        shadowOf(Looper.getMainLooper()).idle();
        upload();
        JsonObject task = backend.store().pickupTask("PT2001");
        // After the reset is uploaded, arrival_time is back to 0 and the task carries a resetTime
        // entry.
        assertEquals(0, task.get("arrival_time").getAsLong());
        assertTrue(task.has("resetTime"));
    }

    @Test
    public void anAdmPickupIsCompletedAfterTheArrival() throws Exception {
        // The steps run in order: arrive, proceed, open the add form, type CN3003, add it, finish
        // scanning, then complete the pickup.
        openPickup(true, false);
        tap(R.id.bt_arrived);
        tap(R.id.tv_footer_pickup_proceed);
        tap(R.id.fab_add_pickup_consignment);
        ((EditText) top().getView().findViewById(R.id.et_pickup_scan_consignment_reference_number)).setText("CN3003");
        tap(R.id.bt_pickup_add_consignment);
        tap(R.id.pickup_scan_consignment_done);
        tap(R.id.bt_complete_adding_pickup);

        upload();
        // The store records each request as its method followed by its path, so these checks prove
        // that both ADM endpoints were called.
        assertTrue(backend.store().requests.contains("POST /api/RiderApp/arrivedForAdmPickup"));
        assertTrue(backend.store().requests.contains("POST /api/RiderApp/updateAdmTaskStatus"));
        assertEquals("success", backend.store().pickupTask("PT2001").get("task_status").getAsString());
    }
}
