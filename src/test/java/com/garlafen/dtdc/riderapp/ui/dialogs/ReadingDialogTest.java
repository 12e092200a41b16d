/*
 * Checks starting a trip from the task list. The start button opens the reading dialog. A reading
 * without a meter photo is refused with a toast, and the dialog stays open. Once the organisation
 * setting allows skipping the photo, the same confirm starts the trip. The result shows as the
 * button changing to end trip and as a started trip with the entered reading in the fake backend.
 */
package com.garlafen.dtdc.riderapp.ui.dialogs;

import static com.garlafen.dtdc.riderapp.ui.dialogs.SignedIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.EditText;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.ui.fragments.TaskListItemFragment;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingDialogTest {
    @Rule
    public SignedIn rider = new SignedIn();

    @Test
    public void tripStartsWithTheOdometerReadingEntered() throws Exception {
        MainLandingActivity activity = rider.landing();
        TaskListItemFragment tasks = SignedIn.open(activity, TaskListItemFragment.newInstance());

        click(tasks.getView().findViewById(R.id.btn_start_trip));
        ReadingDialog dialog = SignedIn.shown(activity.getSupportFragmentManager(), Const.FRAGMENT_TAG_READING, ReadingDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.et_reading)).setText("15230");
        // tv_cancel acts as the dialog's confirm here. No photo was taken, so this first tap is
        // refused.
        click(dialog.getView().findViewById(R.id.tv_cancel));
        // a meter photo is asked for first
        assertEquals(activity.getString(R.string.km_reading_photo_missing), ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(Const.FRAGMENT_TAG_READING));
        // unless the organisation lets riders go on without it
        RiderUtils.getSharedPrefEditor(activity).putBoolean(Const.IS_SKIP_KM_READING_IMAGE_ON_ERROR, true).commit();
        // The dialog is not reopened, and the second tap on it succeeds under the new setting.
        click(dialog.getView().findViewById(R.id.tv_cancel));

        final Button tripButton = tasks.getView().findViewById(R.id.btn_start_trip);
        // contentEquals compares the button's CharSequence without turning it into a String first.
        BackendRule.awaitUntil(() -> activity.getString(R.string.end_trip).contentEquals(tripButton.getText()));
        JsonObject trip = rider.backend.store().trips.get(0);
        assertEquals("started", trip.get("trip_status").getAsString());
        // The reading typed into the dialog is sent as text under the start block of the trip.
        assertEquals("15230", trip.getAsJsonObject("start").get(Const.TRIP_START_READING).getAsString());
    }
}
