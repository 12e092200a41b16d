package com.garlafen.dtdc.riderapp.ui.dialogs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.PickupTaskDB;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.ui.activities.LoginActivity;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * rider1 signed in on the login screen and landed on the main landing, with the app settings
 * stored as the tracking service stores them and his tasks fetched; screens are opened in the
 * landing's container. Starts the backend stand-in and closes the screens after each test.
 */
final class SignedIn implements TestRule {
    final BackendRule backend = new BackendRule();
    private final ScreenRule screens = new ScreenRule();

    @Override
    public Statement apply(Statement base, Description description) {
        // The outer rule's before runs first and its after runs last, so the backend is up for the
        // whole time the screens exist.
        return backend.apply(screens.apply(base, description), description);
    }

    MainLandingActivity landing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginActivity login = screens.login("rider1", "rider1pass");
        // Waiting on isFinishing runs the main looper until the login screen has its answer and
        // closes itself.
        BackendRule.awaitUntil(login::isFinishing);
        // Runs a blocking execute() on the test thread with the rider id that login stored; if
        // login stored none, the empty default is sent instead.
        RiderUtils.storeAppConfigurations(RiderApplication.riderService.getAppConfigurations(HeaderGenerator.createHeaderMap(context),
                RiderUtils.getSharedPrefs(context).getString(Const.USER_LOGIN_RIDER_ID, "")).execute().body().getAppConfigurationData(), context);
        // The settings are stored before the landing is created, so they are already in place when
        // it starts.
        MainLandingActivity landing = (MainLandingActivity) screens.next(login);
        // Both the run sheet and the pickup tasks must be in the database; if either is missing,
        // consignment() or pickupTask() below would throw AssertionError.
        BackendRule.awaitUntil(() -> !RiderApplication.getDbHelper().getAllConsignments(null).isEmpty()
                && !RiderApplication.getDbHelper().getAllPickupTasks(null).isEmpty());
        // all of the landing's task lists stored, the returns as well as the run sheet
        BackendRule.awaitAnswers();
        return landing;
    }

    /**
     * Matches the reference number ignoring case, so "cn1001" finds a row stored as "CN1001", and
     * converts that row's metadata into the model the screens use; throws AssertionError on no
     * match, so landing() must have run first.
     */
    static Consignment consignment(String referenceNumber) {
        for (ConsignmentDB row : RiderApplication.getDbHelper().getAllConsignments(null)) {
            if (referenceNumber.equalsIgnoreCase(row.getReferenceNumber())) {
                return RiderUtils.convertMetadataToTaskListDataObject(row.getMetaData());
            }
        }
        throw new AssertionError("no consignment " + referenceNumber);
    }

    /**
     * Same lookup for pickup tasks, except that the id must match exactly, case included.
     */
    static PickupTask pickupTask(String id) {
        for (PickupTaskDB row : RiderApplication.getDbHelper().getAllPickupTasks(null)) {
            if (id.equals(row.getTaskId())) {
                return RiderUtils.convertMetadataToPickupTaskListDataObject(row.getMetaData());
            }
        }
        throw new AssertionError("no pickup task " + id);
    }

    /** The bulk a task screen hands on when the rider marks the consignment delivered. */
    static BulkArray deliver(MainLandingActivity activity, Consignment consignment) {
        BulkArray bulk = new BulkArray();
        ArrayList<Consignment> consignments = new ArrayList<>();
        consignments.add(consignment);
        bulk.setConsignments(consignments);
        bulk.setStatus("delivered");
        ((RiderApplication) activity.getApplication()).setBulkArray(bulk);
        // The bulk is set on the application before this call; the steps are built from the
        // process values stored for the consignment's customer, product type and service type.
        activity.createDeliveryProcessValues(RiderApplication.getDbHelper().getDeliveryProcessValues(
                consignment.getCustomer_id(), consignment.getProduct_type_id(), consignment.getService_type_id()));
        return bulk;
    }

    static <T extends Fragment> T open(MainLandingActivity activity, T fragment) {
        // Adds the fragment with its simple class name as the tag, so a later shown(manager, name,
        // type) finds it; idle() then runs the pending transaction.
        activity.switchFragment(activity.getSupportFragmentManager(), fragment, fragment.getClass().getSimpleName(), Const.FRAGMENT_SWITCH_ADD);
        idle();
        return fragment;
    }

    /**
     * Runs the looper first so that a just-committed fragment can be found; returns null when no
     * fragment has the tag, and cast throws ClassCastException when the fragment is of another
     * type.
     */
    static <T extends Fragment> T shown(FragmentManager manager, String tag, Class<T> type) {
        idle();
        return type.cast(manager.findFragmentByTag(tag));
    }

    /**
     * The click, then the looper, so any work the click posted has run before the test checks
     * anything.
     */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
