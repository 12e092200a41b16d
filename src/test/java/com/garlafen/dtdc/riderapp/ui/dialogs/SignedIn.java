package com.garlafen.dtdc.riderapp.ui.dialogs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.ConsignmentDB;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.PickupTaskDB;
import com.garlafen.dtdc.riderapp.models.Rider;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.Gson;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import backend.Store;

/**
 * rider1 signed in on the main landing as the login leaves him (session prefs, rider row), with the
 * app settings and his tasks fetched from the backend; screens are opened in the landing's
 * container.
 */
final class SignedIn extends ExternalResource {
    final BackendRule backend = new BackendRule();
    private ActivityController<MainLandingActivity> landing;

    @Override
    public Statement apply(Statement base, Description description) {
        return backend.apply(super.apply(base, description), description);
    }

    /** Closes the landing, so it leaves no subscriber on the process-wide EventBus. */
    @Override
    protected void after() {
        if (landing != null) {
            landing.pause().stop().destroy();
        }
    }

    MainLandingActivity landing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Store.Rider rider = backend.store().riders.get("rider1");
        RiderUtils.getSharedPrefEditor(context)
                .putString(Const.SHARED_PREF_ACCESS_TOKEN, backend.store().issueToken(rider))
                .putString(Const.USER_LOGIN_RIDER_ID, rider.id())
                .putString(Const.USER_LOGIN_ORG_ID, rider.orgId())
                .putBoolean(Const.SHARED_PREF_SHOW_INTRO, false)
                .commit();
        RiderApplication.getDbHelper().insertRider(new Gson().fromJson(rider.profile, Rider.class));
        RiderUtils.storeAppConfigurations(RiderApplication.riderService
                .getAppConfigurations(HeaderGenerator.createHeaderMap(context), rider.id()).execute().body().getAppConfigurationData(), context);
        landing = Robolectric.buildActivity(MainLandingActivity.class).setup();
        BackendRule.awaitUntil(() -> !RiderApplication.getDbHelper().getAllConsignments(null).isEmpty()
                && !RiderApplication.getDbHelper().getAllPickupTasks(null).isEmpty());
        return landing.get();
    }

    static Consignment consignment(String referenceNumber) {
        for (ConsignmentDB row : RiderApplication.getDbHelper().getAllConsignments(null)) {
            if (referenceNumber.equalsIgnoreCase(row.getReferenceNumber())) {
                return RiderUtils.convertMetadataToTaskListDataObject(row.getMetaData());
            }
        }
        throw new AssertionError("no consignment " + referenceNumber);
    }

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
        activity.createDeliveryProcessValues(RiderApplication.getDbHelper().getDeliveryProcessValues(
                consignment.getCustomer_id(), consignment.getProduct_type_id(), consignment.getService_type_id()));
        return bulk;
    }

    static <T extends Fragment> T open(MainLandingActivity activity, T fragment) {
        activity.switchFragment(activity.getSupportFragmentManager(), fragment, fragment.getClass().getSimpleName(), Const.FRAGMENT_SWITCH_ADD);
        idle();
        return fragment;
    }

    static <T extends Fragment> T shown(FragmentManager manager, String tag, Class<T> type) {
        idle();
        return type.cast(manager.findFragmentByTag(tag));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
