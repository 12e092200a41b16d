/*
 * Drives the app-versions screen from the drawer under Robolectric. After the shared PickupSession
 * sign-in, it waits for the versions list to hold two rows and checks the current-version label.
 * It then taps the second row, confirms the dialog with its positive button, and expects a view
 * intent that carries that older build's download address.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppVersionFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @Test
    public void previousVersionsListedAndOpened() throws Exception {
        MainLandingActivity landing = PickupSession.landing(screens);
        PickupSession.openDrawerItem(landing, landing.getString(R.string.nav_app_versions));
        RecyclerView versions = landing.findViewById(R.id.rv_app_versions);
        // The adapter is set and filled after the backend answers, so the wait checks for a null
        // adapter before reading the count.
        awaitUntil(() -> versions.getAdapter() != null && versions.getAdapter().getItemCount() == 2);
        assertEquals("Current version 3.3.6", ((TextView) landing.findViewById(R.id.tv_current_version_number)).getText().toString());

        // Idling the main looper lays out the list, so a view holder exists for position 1;
        // without this, findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        versions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_app_version_parent).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser;
        // Other activities may already be queued from sign-in and landing, so the loop drains the
        // started-activity queue until it reaches the ACTION_VIEW intent; if the queue empties
        // first, the null result ends the test with an exception.
        do {
            browser = shadowOf(landing).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(browser.getAction()));
        assertEquals("https://play.example/rider/3.3.3.apk", browser.getDataString());
    }
}
