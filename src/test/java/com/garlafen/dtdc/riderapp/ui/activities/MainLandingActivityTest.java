/*
 * Tests the main landing screen and the screens it opens, against the backend run by BackendRule,
 * with ScreenRule moving from one activity to the next. Most tests begin with landing(), which
 * logs rider1 in and waits until the pending section shows 2. The helpers read a section's count,
 * tap list rows with synthetic touch events, and find the fragment shown in the container. The
 * tests cover section counts, duty toggling, the intro, language changes, refresh merging, every
 * drawer item, logout, and the transactions queued when a delivery or pickup flow ends.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static com.garlafen.dtdc.riderapp.RiderSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.enums.Screens;
import com.garlafen.dtdc.riderapp.events.PickupActionEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.service.DownloadAppService;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.service.UploadDataService;
import com.garlafen.dtdc.riderapp.ui.fragments.TaskListItemFragment;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.ScreenLoader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A 360dp by 1600dp screen; tap and tapLanguage aim touches at the laid-out bounds of rows, so the
 * rows they target must be on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainLandingActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    private SharedPreferences prefs() {
        return RiderUtils.getSharedPrefs(RuntimeEnvironment.getApplication());
    }

    /** rider1 logs in from the launcher and waits on the landing until the fetched tasks show. */
    private MainLandingActivity landing() throws Exception {
        // login returns the login activity, and next gives the activity it starts, here the
        // landing.
        MainLandingActivity landing = (MainLandingActivity) screens.next(screens.login("rider1", "rider1pass"));
        awaitUntil(() -> "2".equals(count(landing, R.string.pending_task_title)));
        return landing;
    }

    /**
     * Returns null when the section row is missing, has no count view, or its count is not
     * VISIBLE; otherwise returns the count's text, so a hidden count reads as null, not "0".
     */
    private static String count(MainLandingActivity landing, int title) {
        View row = row(landing, title);
        TextView count = row == null ? null : row.findViewById(R.id.tv_generic_counts);
        return count == null || count.getVisibility() != View.VISIBLE ? null : count.getText().toString();
    }

    /**
     * The row's left and top are relative to the RecyclerView, so the centre point can be
     * dispatched to the list directly; for a row at left 0 and width 360 the touch lands at x =
     * 180.
     */
    private static void tap(MainLandingActivity landing, int title) {
        View row = row(landing, title);
        RecyclerView list = landing.findViewById(R.id.rv_landing);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 10 ms after the DOWN at the same point makes a tap, not a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the work the click posted, so callers can check its result
        // at once.
        shadowOf(landing.getMainLooper()).idle();
    }

    private void goOnDuty(MainLandingActivity landing) throws Exception {
        landing.findViewById(R.id.bt_landing_toggle_duty_status).performClick();
        // The default is false, so a preference that is not yet written does not count as on duty.
        awaitUntil(() -> prefs().getBoolean(Const.SHARED_PREF_RIDER_SHIFT_ONLINE, false));
    }

    private static Fragment shownScreen(MainLandingActivity landing) {
        // Pending fragment transactions are run first, so the lookup sees the fragment the last
        // action committed.
        shadowOf(landing.getMainLooper()).idle();
        return landing.getSupportFragmentManager().findFragmentById(R.id.frame_fragments_container);
    }

    @Test
    public void sectionsShowCountsFromTheFetchedTasks() throws Exception {
        MainLandingActivity landing = landing();
        assertEquals("1", count(landing, R.string.landing_pickup_tasks));
        // Both consignments fetched for rider1 are stored with status incomplete.
        assertEquals(2, RiderApplication.getDbHelper().getConsignmentsCount("where status = 'incomplete'"));
        assertTrue(row(landing, R.string.prepare_drs) != null && row(landing, R.string.landing_direct_delivery) != null);
    }

    @Test
    public void goingOnDutyStartsTracking() throws Exception {
        MainLandingActivity landing = landing();
        goOnDuty(landing);
        // Going on duty updates the backend's record for rider1 and starts GPSTrackerService as
        // the first recorded service.
        assertTrue(backend.store().riders.get("rider1").onDuty);
        assertEquals(GPSTrackerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(landing.getString(R.string.go_off_duty), ((TextView) landing.findViewById(R.id.bt_landing_toggle_duty_status)).getText());

        landing.findViewById(R.id.bt_landing_toggle_duty_status).performClick();
        // The default is true here, so the wait ends only once the preference is actually written
        // as false.
        awaitUntil(() -> !prefs().getBoolean(Const.SHARED_PREF_RIDER_SHIFT_ONLINE, true));
        assertFalse(backend.store().riders.get("rider1").onDuty);
    }

    @Test
    public void theIntroShowsOnTheFirstLandingUntilDone() throws Exception {
        LoginActivity login = screens.login("rider1", "rider1pass");
        // The intro flag is set after login but before moving on, so the landing opens the intro.
        prefs().edit().putBoolean(Const.SHARED_PREF_SHOW_INTRO, true).apply();
        // Two steps on from the login: first the landing, then the intro it starts.
        IntroActivity intro = (IntroActivity) screens.next(screens.next(login));
        // The flag is cleared as soon as the intro is shown.
        assertFalse(prefs().getBoolean(Const.SHARED_PREF_SHOW_INTRO, true));
        List<Fragment> pages = intro.getSupportFragmentManager().getFragments();
        TextView autostart = pages.get(0).getView().findViewById(R.id.tv_intro_description_text);
        // The first page's description begins with a bullet followed by the first string of the
        // autostart array.
        assertTrue(autostart.getText().toString().startsWith("\u2022 " + intro.getResources().getStringArray(R.array.intro_xiaomi_app_autostart)[0]));

        // On the first page the secondary button moves the pager to page 1; on the last page the
        // same button reads intro_done and finishes the activity.
        pages.get(0).getView().findViewById(R.id.bt_intro_action_secondary).performClick();
        assertEquals(1, ((ViewPager) intro.findViewById(R.id.vp_intro)).getCurrentItem());
        Button done = pages.get(1).getView().findViewById(R.id.bt_intro_action_secondary);
        assertEquals(intro.getString(R.string.intro_done), done.getText().toString());
        done.performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aLanguagePickedFromTheDrawerIsKept() throws Exception {
        // The default locale is saved so the finally block can restore it even if an assertion
        // fails.
        Locale deviceLocale = Locale.getDefault();
        try {
            pickLanguages(deviceLocale);
        } finally {
            // the language is process-wide here, where a device would start a new process
            Locale.setDefault(deviceLocale);
        }
    }

    private void pickLanguages(Locale deviceLocale) throws Exception {
        // Position 1 stores the escaped text under current_locale and changes the default locale
        // to hi.
        MainLandingActivity landing = pickLanguage(landing(), 1);
        assertEquals("\u0939\u093f\u0928\u094d\u0926\u0940", prefs().getString("current_locale", null));
        assertEquals("hi", Locale.getDefault().getLanguage());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(landing);
        // The user property key is spelled as the app writes it.
        assertEquals("hi", analytics.getUserProperty("current_langauge"));
        assertTrue(analytics.getLoggedEvents().stream().anyMatch(event -> "change_locale_event".equals(event.getKey())));
        // After the change the duty button shows the escaped text instead of the English label.
        assertEquals("\u0921\u094d\u092f\u0942\u091f\u0940 \u0936\u0941\u0930\u0942 \u0915\u0930\u0947\u0902", dutyButton(landing));
        showsIn("hi", landing);

        // Position 0 brings the English label back.
        landing = pickLanguage(landing, 0);
        assertEquals("Go On Duty", dutyButton(landing));
        showsIn("en", landing);

        // Position 2 switches to iw, which also turns the layout right to left.
        landing = pickLanguage(landing, 2);
        assertFalse("Go On Duty".equals(dutyButton(landing)));
        showsIn("iw", landing);
        assertEquals(View.LAYOUT_DIRECTION_RTL, landing.getWindow().getDecorView().getLayoutDirection());

        // started again from the launcher, in a process of the device's language
        Locale.setDefault(deviceLocale);
        // The resource qualifiers go back to the device language as well, so the new launch must
        // take the saved choice from storage, not from process state.
        RuntimeEnvironment.setQualifiers("+" + deviceLocale.getLanguage());
        landing = (MainLandingActivity) screens.launchApp();
        // The relaunched landing is still in iw and right to left, which shows the choice outlasts
        // the process language.
        showsIn("iw", landing);
        assertEquals(View.LAYOUT_DIRECTION_RTL, landing.getWindow().getDecorView().getLayoutDirection());
    }

    /** Picks the language at the position in the drawer's Select Language and confirms it. */
    private MainLandingActivity pickLanguage(MainLandingActivity landing, int position) throws Exception {
        // Each pick opens the picker from the drawer, confirms, and returns the new landing it
        // starts.
        RiderSession.tapDrawerItem(landing, R.string.locale_picker_screen_title);
        Activity picker = screens.next(landing);
        RecyclerView languages = picker.findViewById(R.id.rv_locale);
        // Idling lays out the picker's list before its rows are counted and tapped.
        shadowOf(picker.getMainLooper()).idle();
        // The picker is expected to list exactly three languages.
        assertEquals(3, languages.getChildCount());
        tapLanguage(languages, position);
        picker.findViewById(R.id.btn_locale_confirm).performClick();
        return (MainLandingActivity) screens.next(picker);
    }

    private static String dutyButton(MainLandingActivity landing) {
        return ((TextView) landing.findViewById(R.id.bt_landing_toggle_duty_status)).getText().toString();
    }

    /** The landing's task list, its drawer and its duty button show the strings of the language. */
    private static void showsIn(String language, MainLandingActivity landing) throws Exception {
        // A copy of the landing's configuration with the given locale yields that language's
        // resources without changing the landing itself.
        Configuration configuration = new Configuration(landing.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        Resources strings = landing.createConfigurationContext(configuration).getResources();
        List<String> shown = new ArrayList<>();
        ListView drawer = landing.findViewById(R.id.lv_main_landing_drawer);
        // Every drawer entry is collected, along with the duty button and the pending row's title.
        for (int i = 0; i < drawer.getCount(); i++) {
            shown.add(drawer.getItemAtPosition(i).toString());
        }
        shown.add(dutyButton(landing));
        // The pending row may not be laid out yet after a relaunch, so it is awaited before its
        // title is read.
        awaitUntil(() -> row(landing, R.string.pending_task_title) != null);
        shown.add(((TextView) row(landing, R.string.pending_task_title).findViewById(R.id.tv_generic_element)).getText().toString());
        // Each of the four strings, looked up in the given language, must appear somewhere among
        // the collected texts.
        for (int text : new int[]{R.string.locale_picker_screen_title, R.string.nav_logout, R.string.go_on_duty, R.string.pending_task_title}) {
            assertTrue(strings.getString(text), shown.contains(strings.getString(text)));
        }
    }

    @Test
    public void aLandingItemOpensItsTaskList() throws Exception {
        MainLandingActivity landing = landing();
        goOnDuty(landing);
        tap(landing, R.string.pending_task_title);
        assertTrue(shownScreen(landing) instanceof TaskListItemFragment);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.frame_fragments_container).getVisibility());
    }

    @Test
    public void refreshFetchesNewTasksAndTheServersChangesToKnownOnes() throws Exception {
        MainLandingActivity landing = landing();
        // CN1004 gets a DRS number on the backend before refresh; after refresh the pending count
        // is expected to rise from 2 to 3.
        JsonObject consignment = backend.store().consignment("CN1004");
        consignment.addProperty("drs_number", "DRS0002");
        // Both addresses change on the server; CN1001 keeps its own while a transaction for it is queued.
        for (String referenceNumber : new String[]{"CN1001", "CN1002"}) {
            backend.store().consignment(referenceNumber).getAsJsonObject("location").addProperty("address_line_1", "1 New Road");
        }
        // A queued delivered transaction for CN1001 makes the refresh keep CN1001's local address
        // while CN1002 takes the server's new one.
        RiderUtils.insertTransaction("CN1001", Const.TRANSACTION_DELIVERED, null, "tx-1", "101", "", 0L, new JsonObject());
        landing.findViewById(R.id.iv_toolbar_refresh).performClick();
        awaitUntil(() -> "3".equals(count(landing, R.string.pending_task_title)) && "1 New Road".equals(addressLine("CN1002")));
        // CN1001 still has "12 MG Road" even though the server changed it.
        assertEquals("12 MG Road", addressLine("CN1001"));
    }

    /**
     * Returns address_line_1 of the first stored consignment with that reference number; get()
     * throws NoSuchElementException if none matches.
     */
    private static String addressLine(String referenceNumber) {
        return RiderApplication.getDbHelper().getAllConsignments(null).stream().filter(row -> row.getReferenceNumber().equals(referenceNumber))
                .findFirst().get().getMetaData().getAsJsonObject("location").get("address_line_1").getAsString();
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        MainLandingActivity landing = landing();
        ListView drawer = landing.findViewById(R.id.lv_main_landing_drawer);
        // Expected fragment names for drawer positions 0 to 5; position 2 is clicked but no
        // fragment is checked for it.
        String[] screens = {"RiderProfileFragment", "KilometersLandingFragment", null, "RiderSummaryFragment", "AppVersionFragment", "SyncStatusFragment"};
        for (int i = 0; i < screens.length; i++) {
            drawer.performItemClick(null, i, i);
            if (screens[i] != null) {
                assertEquals(screens[i], shownScreen(landing).getClass().getSimpleName());
                // The shown fragment is removed before the next click, so each check sees only the
                // screen that item opened.
                landing.removeAllFragments(landing, null);
            }
        }
        // Positions 6, 7, 9, 10 and 8 are clicked in that order with no check between them; their
        // effects are checked together afterwards.
        for (int item : new int[]{6, 7, 9, 10, 8}) {
            drawer.performItemClick(null, item, item);
        }

        List<String> dump = Arrays.asList(new File(Environment.getExternalStorageDirectory(), Const.RIDER_FILES_DUMP_DIR).list());
        // The dump directory must hold exactly three files, two of them the database dump and the
        // offline transactions CSV.
        assertTrue(dump.contains(Const.DB_DUMP_NAME) && dump.contains(Const.OFFLINE_TRANSACTIONS_TABLE_CSV_FILENAME) && dump.size() == 3);
        awaitUntil(() -> backend.store().uploads.keySet().stream().anyMatch(name -> name.startsWith("state/"))
                && Collections.frequency(backend.store().requests, "GET /api/RiderApp/currentTasks") == 2);
        // DownloadAppService must be the last service started, and the picker the next activity.
        assertEquals(DownloadAppService.class.getName(), lastStartedService().getComponent().getClassName());
        assertEquals(LocaleActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncStatusSaysWhenNothingIsPending() throws Exception {
        MainLandingActivity landing = landing();
        RiderSession.tapDrawerItem(landing, R.string.sync_status_screen_title);
        awaitUntil(() -> landing.findViewById(R.id.tv_no_pending_transactions).isShown());
        assertEquals(landing.getString(R.string.sync_status_no_pending_transactions),
                ((TextView) landing.findViewById(R.id.tv_no_pending_transactions)).getText().toString());
    }

    /**
     * Taps the row at the position 10 pixels from the list's left edge, halfway down the row, then
     * idles the picker's main looper.
     */
    private static void tapLanguage(RecyclerView languages, int position) {
        View row = languages.getChildAt(position);
        long now = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        languages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        languages.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(languages.getContext().getMainLooper()).idle();
    }

    /**
     * Drains the queue of started services and returns the last one, or null if none was started;
     * the queue is empty afterwards.
     */
    private static Intent lastStartedService() {
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            last = next;
        }
        return last;
    }

    @Test
    public void logoutSyncsFirstThenEndsTheSession() throws Exception {
        MainLandingActivity landing = landing();
        ListView drawer = landing.findViewById(R.id.lv_main_landing_drawer);
        // The last drawer item is logout, which starts UploadDataService carrying
        // MAIN_LANDING_LOGOUT under SERVICE_KEY.
        drawer.performItemClick(null, drawer.getCount() - 1, drawer.getCount() - 1);
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Const.MAIN_LANDING_LOGOUT, sync.getStringExtra(Const.SERVICE_KEY));
        // The recorded intent is run by hand through the service lifecycle, so the logout goes
        // ahead only after this sync.
        Robolectric.buildService(UploadDataService.class, sync).create().startCommand(0, 1);

        // After the sync the app returns to login, the backend token and local access token are
        // cleared, and the stored rider has no id.
        assertTrue(screens.next(landing) instanceof LoginActivity);
        assertEquals(null, backend.store().riders.get("rider1").token);
        assertEquals("", prefs().getString(Const.SHARED_PREF_ACCESS_TOKEN, ""));
        assertEquals(null, RiderApplication.getDbHelper().getRider(null).getId());
    }

    @Test
    public void theEndOfADeliveryFlowQueuesItsTransaction() throws Exception {
        MainLandingActivity landing = landing();
        // The first stored consignment is marked delivered inside a one-item bulk array, which
        // becomes the application's current bulk array.
        Consignment consignment = RiderUtils.convertMetadataToTaskListDataObject(RiderApplication.getDbHelper().getAllConsignments(null).get(0).getMetaData());
        BulkArray bulkArray = new BulkArray();
        bulkArray.setConsignments(new ArrayList<>(Collections.singletonList(consignment)));
        bulkArray.setBulk_id("bulk-1");
        bulkArray.setStatus(Const.UPDATE_STATUS_DELIVERED);
        ((RiderApplication) landing.getApplication()).setBulkArray(RiderUtils.setConsignmentsState(landing, bulkArray));

        // Loading the POST_EVENT screen ends the delivery flow; it must queue one delivered
        // transaction for that consignment.
        ScreenLoader.loadNextScreen(landing, Screens.POST_EVENT);

        List<Transaction> transactions = RiderApplication.getDbHelper().getAllTransactions(null);
        assertEquals(1, transactions.size());
        assertEquals(Const.TRANSACTION_DELIVERED, transactions.get(0).getTransactionType());
        assertEquals(consignment.getReference_number(), transactions.get(0).getReferenceNumber());
        // The pending count drops from 2 to 1, and the pending transactions indicator is shown.
        awaitUntil(() -> "1".equals(count(landing, R.string.pending_task_title)));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.tv_pending_transactions).getVisibility());
    }

    @Test
    public void theEndOfAPickupFlowQueuesItsTransaction() throws Exception {
        MainLandingActivity landing = landing();
        // The first stored pickup task is marked picked in a one-item bulk array set on the
        // application.
        PickupTask task = RiderUtils.convertMetadataToPickupTaskListDataObject(RiderApplication.getDbHelper().getAllPickupTasks(null).get(0).getMetaData());
        task.setStatus(Const.PICKUPTASK_STATUS_PICKED);
        BulkPickupArray bulkPickupArray = new BulkPickupArray();
        bulkPickupArray.setPickupTaskList(Collections.singletonList(task));
        bulkPickupArray.setBulk_id("bulk-2");
        bulkPickupArray.setStatus(Const.PICKUPTASK_STATUS_PICKED);
        ((RiderApplication) landing.getApplication()).setBulkPickupArray(RiderUtils.setPickuptasksState(landing, bulkPickupArray));

        // Posting PickupActionEvent on the default bus ends the pickup flow; the transaction is
        // read straight after, without waiting.
        EventBus.getDefault().post(new PickupActionEvent());

        List<Transaction> transactions = RiderApplication.getDbHelper().getAllTransactions(null);
        assertEquals(1, transactions.size());
        assertEquals(Const.TRANSACTION_PICKED, transactions.get(0).getTransactionType());
        assertEquals("PT2001", transactions.get(0).getReferenceNumber());
        // With the only pickup task done, the pickup section's count is no longer shown.
        awaitUntil(() -> count(landing, R.string.landing_pickup_tasks) == null);
    }
}
