package com.garlafen.dtdc.riderapp;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.events.DeliveryActionEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.ui.activities.LoginActivity;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The background tests' way in: the backend stand-in, rider1 signed in through the app's screens
 * (ScreenRule) at the main landing; the screens and services the test started are destroyed after
 * it, as the process-wide bus outlives a test here.
 */
public class RiderSession extends BackendRule {
    public final Application app = RuntimeEnvironment.getApplication();
    private final ScreenRule screens = new ScreenRule();
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Override
    protected void after() {
        for (ServiceController<?> service : services) service.destroy();
        screens.after();
        super.after();
    }

    public SharedPreferences prefs() {
        return RiderUtils.getSharedPrefs(app);
    }

    /**
     * The device's battery at 80% and its network up, as broadcast to the app's receivers; the
     * app settings stored as on an earlier duty.
     */
    public MainLandingActivity landing() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        setNetwork(true);
        LoginActivity login = screens.login("rider1", "rider1pass");
        awaitUntil(login::isFinishing);
        storeAppSettings();
        return (MainLandingActivity) screens.next(login);
    }

    /** What GPSTrackerService fetches and stores while the rider is on duty. */
    private void storeAppSettings() throws Exception {
        RiderUtils.storeAppConfigurations(RiderApplication.riderService.getAppConfigurations(HeaderGenerator.createHeaderMap(app),
                prefs().getString(Const.USER_LOGIN_RIDER_ID, "")).execute().body().getAppConfigurationData(), app);
    }

    /** Taps the duty button and runs the tracking service that going on duty starts. */
    public void goOnDuty(MainLandingActivity landing) throws Exception {
        // the landing's first calls answered: an answer sent before the duty change would carry the old duty status
        awaitAnswers();
        landing.findViewById(R.id.bt_landing_toggle_duty_status).performClick();
        awaitUntil(() -> prefs().getBoolean(Const.SHARED_PREF_RIDER_SHIFT_ONLINE, false));
        run(GPSTrackerService.class);
    }

    /** Runs the next service of that class the app asked to start, as the system would. */
    public void run(Class<? extends Service> service) {
        services.add(Robolectric.buildService(service, started(service)).create().startCommand(0, 1));
    }

    /** The intent that last started the service, passing over those of other services started since the last look. */
    public static Intent started(Class<? extends Service> service) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started == null) throw new AssertionError(service.getSimpleName() + " was not started");
        } while (!service.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    /** The network goes up or down, and the device broadcasts it. */
    public void setNetwork(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends the delivery flow of the first consignment on the device as delivered, as the delivery
     * screens do; returns its reference number.
     */
    public String deliverFirstConsignment(MainLandingActivity landing) throws Exception {
        awaitUntil(() -> !RiderApplication.getDbHelper().getAllConsignments(null).isEmpty());
        awaitAnswers();
        Consignment consignment = RiderUtils.convertMetadataToTaskListDataObject(RiderApplication.getDbHelper().getAllConsignments(null).get(0).getMetaData());
        BulkArray bulk = new BulkArray();
        bulk.setBulk_id("B1");
        bulk.setStatus(Const.UPDATE_STATUS_DELIVERED);
        bulk.setConsignments(new ArrayList<>(Collections.singletonList(consignment)));
        ((RiderApplication) landing.getApplication()).setBulkArray(RiderUtils.setConsignmentsState(landing, bulk));
        EventBus.getDefault().post(new DeliveryActionEvent());
        return consignment.getReference_number();
    }

    /** Taps the drawer item with that title. */
    public static void tapDrawerItem(MainLandingActivity landing, int title) {
        ListView drawer = landing.findViewById(R.id.lv_main_landing_drawer);
        String wanted = landing.getString(title);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (wanted.equals(drawer.getAdapter().getItem(i))) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
                return;
            }
        }
        throw new AssertionError("no drawer item " + wanted);
    }

    /** The main landing's row with that title, or null while it shows none. */
    public static View row(MainLandingActivity landing, int title) {
        RecyclerView list = landing.findViewById(R.id.rv_landing);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_generic_element);
            if (text != null && text.getText().toString().equals(landing.getString(title))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
