package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
    public void startAndEndReadingsRecorded() throws Exception {
        backend.store().appSettings.addProperty("skip_km_reading_image_on_error", true);
        MainLandingActivity landing = PickupSession.landing(screens);
        PickupSession.openDrawerItem(landing, landing.getString(R.string.input_kilometers_title));
        awaitUntil(() -> landing.findViewById(R.id.ll_kilometers_landing_readings_empty).getVisibility() == View.VISIBLE);

        addReading(landing, R.id.rb_select_reading_popup_start_reading, "1200");
        addReading(landing, R.id.rb_select_reading_popup_end_reading, "1250");
        RecyclerView readings = landing.findViewById(R.id.rv_add_kilometers_landing);
        assertTrue(PickupSession.showsText(readings.getChildAt(0), "x200.0"));
        assertTrue(PickupSession.showsText(readings.getChildAt(0), "x250.0"));

        PickupSession.upload(landing);
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        assertEquals(2, backend.store().kmReadings.size());
        assertEquals("start", backend.store().kmReadings.get(0).get("type").getAsString());
        assertEquals(1250.0, backend.store().kmReadings.get(1).get("value").getAsDouble(), 0);
    }

    private void addReading(MainLandingActivity landing, int choice, String reading) {
        landing.findViewById(R.id.tv_add_todays_km_static_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(choice).performClick();
        popup.findViewById(R.id.tv_select_reading_popup_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) landing.findViewById(R.id.ed_input_kilometers_box)).setText(reading);
        landing.findViewById(R.id.btn_input_kilometers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
