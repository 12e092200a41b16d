package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.ncorti.slidetoact.SlideToActView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The assigned pickup PRQ2001 opened from the landing's pickup task list, as the organisation sets it up. */
@RunWith(RobolectricTestRunner.class)
public class PickupScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();
    private MainLandingActivity landing;

    @After
    public void awaitUploads() throws Exception {
        PickupSession.awaitUploadsDone();
    }

    private void openPickup(boolean checkIn) throws Exception {
        backend.store().appSettings.addProperty("show_adm_pickup", false);
        backend.store().appSettings.addProperty("allow_pickup_checkin", checkIn);
        landing = PickupSession.landing(screens);
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(R.string.landing_pickup_tasks));
        PickupSession.row(landing.findViewById(R.id.rv_task_list_item), "PRQ2001").findViewById(R.id.rl_task_list_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void upload() throws Exception {
        PickupSession.upload(landing);
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        PickupSession.awaitUploadsDone();
    }

    @Test
    public void aReversePickupListsTheConsignmentsExpected() throws Exception {
        backend.store().pickupTask("PT2001").addProperty("is_reverse", true);
        openPickup(false);
        PickupSession.click(landing, R.id.tv_footer_pickup_proceed);

        PickupSession.row(landing.findViewById(R.id.rv_pickup_consignment), "CN3001");
        PickupSession.row(landing.findViewById(R.id.rv_pickup_consignment), "CN3002");
    }

    @Test
    public void aCheckInSlideRecordsTheArrival() throws Exception {
        openPickup(true);
        SlideToActView slider = landing.findViewById(R.id.arrived_slide_act);
        // the rider's slide to the end, as the slider reports it
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
        shadowOf(Looper.getMainLooper()).idle();

        upload();
        assertNotEquals(0, backend.store().pickupTask("PT2001").get("arrival_time").getAsLong());
    }

}
