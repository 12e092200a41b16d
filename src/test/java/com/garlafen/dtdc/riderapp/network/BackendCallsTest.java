package com.garlafen.dtdc.riderapp.network;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.data_manager.AppDataManager;
import com.garlafen.dtdc.riderapp.data_manager.DataManager;
import com.garlafen.dtdc.riderapp.di.AppModule;
import com.garlafen.dtdc.riderapp.ui.activities.LoginActivity;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    @Rule
    public RiderSession session = new RiderSession();

    @Test
    public void aTokenTheServerNoLongerKnowsEndsTheSession() throws Exception {
        MainLandingActivity landing = session.landing();
        synchronized (session.store()) {
            session.store().riders.get("rider1").token = "revoked";
        }
        landing.findViewById(R.id.iv_toolbar_refresh).performClick();

        awaitUntil(() -> shadowOf(landing).peekNextStartedActivity() != null);
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", session.prefs().getString(Const.SHARED_PREF_ACCESS_TOKEN, ""));
        Map<String, Object> networkError = pushed("Network Error");
        assertEquals(401, networkError.get("Error status code"));
        assertEquals(true, pushed(Const.CLEVERTAP_LOGOUT_EVENT_TITLE).get(Const.CLEVERTAP_LOGOUT_EVENT_FORCE_LOGOUT));
    }

    private static Map<String, Object> pushed(String event) {
        for (Map.Entry<String, Map<String, Object>> entry : RiderApplication.cleverTapAPI.event.getPushed()) {
            if (event.equals(entry.getKey())) return entry.getValue();
        }
        throw new AssertionError("no " + event + " event pushed");
    }

    @Test
    public void theHubRestrictionCallOfTheAppModuleNamesConsignmentsOfOtherHubs() throws Exception {
        session.landing();
        AppModule module = new AppModule(session.app);
        DataManager dataManager = module.provideDataManager(new AppDataManager(
                module.provideApiHelper(new AppApiHelper(module.provideAppApiService(module.provideContext())))));

        assertEquals(Collections.singletonList("CN1006"), dataManager.doHubRestrictionCall(HeaderGenerator.createHeaderMap(session.app),
                Arrays.asList("CN1004", "CN1006")).blockingGet().getFailedConsignments());
        synchronized (session.store()) {
            session.store().riders.get("rider1").token = "revoked";
        }
        try {
            dataManager.doHubRestrictionCall(HeaderGenerator.createHeaderMap(session.app), Arrays.asList("CN1004")).blockingGet();
            throw new AssertionError("answered a revoked token");
        } catch (HttpException unauthorized) {
            assertEquals(401, unauthorized.code());
        }
    }
}
