/*
 * Records a start and an end odometer reading on the kilometers screen opened from the drawer.
 * Each reading gets a meter photo supplied by PickupSession.takePhoto. The test checks that both
 * values show in the first readings row, then uploads and checks the two records and their photos
 * in the backend store.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KilometersLandingFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @After
    public void awaitUploads() throws Exception {
        PickupSession.awaitUploadsDone();
    }

    @Test
    public void startAndEndReadingsRecordedWithTheirMeterPhotos() throws Exception {
        MainLandingActivity landing = PickupSession.landing(screens);
        // The permissions are granted before the screen opens, so the photo step can start the
        // camera; takePhoto fails if no capture intent was started.
        shadowOf(landing.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PickupSession.openDrawerItem(landing, landing.getString(R.string.input_kilometers_title));
        // The empty-readings view becoming visible shows the screen has loaded and holds no
        // readings yet.
        awaitUntil(() -> landing.findViewById(R.id.ll_kilometers_landing_readings_empty).getVisibility() == View.VISIBLE);

        addReading(landing, R.id.rb_select_reading_popup_start_reading, "1200");
        addReading(landing, R.id.rb_select_reading_popup_end_reading, "1275");
        RecyclerView readings = landing.findViewById(R.id.rv_add_kilometers_landing);
        // Both readings are expected in the first row, so the start and the end reading share one
        // row.
        assertTrue(PickupSession.showsText(readings.getChildAt(0), "x200.0"));
        assertTrue(PickupSession.showsText(readings.getChildAt(0), "x275.0"));

        PickupSession.upload(landing);
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        List<JsonObject> sent = backend.store().kmReadings;
        // The two records keep the order they were added in: index 0 is the start reading, and
        // index 1 the end reading, whose value 1275.0 comes from the typed 1275.
        assertEquals(2, sent.size());
        assertEquals("start", sent.get(0).get("type").getAsString());
        assertEquals(1275.0, sent.get(1).get("value").getAsDouble(), 0);
        // Photo keys join the fixed 101 prefix, the reading type and the timestamp the backend
        // received, so they are built from the sent records; for example, km/101-start- followed
        // by the first record's timestamp and .jpg.
        awaitUntil(() -> backend.store().uploads.containsKey("km/101-start-" + sent.get(0).get("timestamp").getAsLong() + ".jpg")
                && backend.store().uploads.containsKey("km/101-end-" + sent.get(1).get("timestamp").getAsLong() + ".jpg"));
    }

    /**
     * Every reading goes through the same steps in order: open the popup, choose start or end,
     * confirm, type the value, take the photo, wait for the placeholder to go, then save.
     */
    private void addReading(MainLandingActivity landing, int choice, String reading) throws Exception {
        landing.findViewById(R.id.tv_add_todays_km_static_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(choice).performClick();
        popup.findViewById(R.id.tv_select_reading_popup_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) landing.findViewById(R.id.ed_input_kilometers_box)).setText(reading);
        landing.findViewById(R.id.placeholder_kilometers_photo).performClick();
        PickupSession.takePhoto(landing);
        // Waiting for the placeholder to be gone keeps the save click from running before the
        // photo result has been handled.
        awaitUntil(() -> landing.findViewById(R.id.placeholder_kilometers_photo).getVisibility() == View.GONE);
        landing.findViewById(R.id.btn_input_kilometers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
