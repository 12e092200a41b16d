/*
 * Covers two prepare screens reached from the landing list. The first test uses a 360 by 640 dp
 * phone configuration and checks that a chosen row of the prepare-PRS list, and one of the
 * prepare-DRS list, lies fully above that screen's bottom button bar. The second test accepts an
 * open pickup task into a PRS and checks the pending transaction it queues. It then uploads and
 * checks that the backend task carries the rider id and a PRS number.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PreparePRSFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @After
    public void awaitUploads() throws Exception {
        PickupSession.awaitUploadsDone();
    }

    /** Where a phone shows the row, between the top of the screen and the footer's top. */
    private static void assertAboveTheFooter(View row, View footer) {
        // Window coordinates put both views in one frame; index 1 of each array is the top edge's
        // y.
        int[] rowAt = new int[2];
        int[] footerAt = new int[2];
        row.getLocationInWindow(rowAt);
        footer.getLocationInWindow(footerAt);
        // A zero height is rejected because it would meet the bound trivially; for example, a row
        // at y 500 with height 120 needs the footer's top at y 620 or more.
        assertTrue(row.getHeight() > 0 && rowAt[1] >= 0 && rowAt[1] + row.getHeight() <= footerAt[1]);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void thePrepareListsShowTheirRowsAboveTheFooterOnAPhone() throws Exception {
        MainLandingActivity landing = PickupSession.landing(screens);
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(R.string.landing_prepare_prs));
        RecyclerView tasks = landing.findViewById(R.id.rv_prepare_prs_screen);
        // The list must hold all three expected tasks before any row is looked up.
        awaitUntil(() -> tasks.getAdapter().getItemCount() == 3);
        assertAboveTheFooter(PickupSession.row(tasks, "PRQ2003"), landing.findViewById(R.id.ll_prepare_prs_accept));
        // All fragments are cleared before the landing list is tapped again, so no prepare screen
        // is left on top of it.
        landing.removeAllFragments(landing, null);

        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(R.string.prepare_drs));
        PrepareDRSFragment prepareDRS = (PrepareDRSFragment) landing.getSupportFragmentManager().findFragmentById(R.id.frame_fragments_container);
        // The DRS screen keeps consignments in two lists, so the wait adds both sizes to reach the
        // expected two.
        awaitUntil(() -> prepareDRS.preAssignedConsignments.size() + prepareDRS.openConsignments.size() == 2);
        assertAboveTheFooter(PickupSession.row(prepareDRS.rvPrepareDRSScreen, "CN1004"), landing.findViewById(R.id.ll_prepare_drs_lower_buttons_scan_done));
    }

    @Test
    public void openTaskAcceptedIntoPrs() throws Exception {
        MainLandingActivity landing = PickupSession.landing(screens);
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(R.string.landing_prepare_prs));
        RecyclerView tasks = landing.findViewById(R.id.rv_prepare_prs_screen);
        awaitUntil(() -> tasks.getAdapter().getItemCount() == 3);

        PickupSession.tapRow(tasks, "PRQ2003");
        landing.findViewById(R.id.ll_prepare_prs_accept).performClick();
        // The list view disappearing means the screen closed after the accept.
        awaitUntil(() -> landing.findViewById(R.id.rv_prepare_prs_screen) == null);
        // Accepting request PRQ2003 must queue an acceptance transaction for task PT2003 and make
        // the pending-transactions counter visible.
        assertTrue(RiderApplication.getDbHelper().transactionExists("PT2003", "Acceptance_Task"));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.tv_pending_transactions).getVisibility());

        PickupSession.upload(landing);
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        JsonObject task = backend.store().pickupTask("PT2003");
        // After the upload, the backend task must carry rider id 101 and a PRS number.
        assertEquals("101", task.get("rider_id").getAsString());
        assertNotNull(task.get("prs_number"));
    }
}
