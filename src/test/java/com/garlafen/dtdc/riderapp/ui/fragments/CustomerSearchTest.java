/*
 * Checks that the customer search box on the pickup screen and on the direct-booking screen, each
 * opened from the landing list, asks the backend and offers matching customer codes as
 * suggestions.
 */
package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.AutoCompleteTextView;

import com.garlafen.dtdc.riderapp.BackendRule;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Organisations that search their customers online (the seed's app settings). */
@RunWith(RobolectricTestRunner.class)
public class CustomerSearchTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @Test
    public void aCustomerTypedForAPickupIsFoundOnTheServer() throws Exception {
        assertEquals("SHT01", found(R.string.landing_booking, "sharma"));
    }

    @Test
    public void aCustomerTypedForADirectBookingIsFoundOnTheServer() throws Exception {
        assertEquals("CTP02", found(R.string.landing_direct_booking, "pharma"));
    }

    /** Types into the customer search of the landing item's screen; the first suggestion is a customer code. */
    private String found(int landingItem, String typed) throws Exception {
        MainLandingActivity landing = PickupSession.landing(screens);
        PickupSession.tapRow(landing.findViewById(R.id.rv_landing), landing.getString(landingItem));
        AutoCompleteTextView search = landing.findViewById(R.id.actv_search_customer);
        search.setText(typed);
        // Suggestions arrive asynchronously from the server, so the test waits for at least one
        // before it reads the first; for example, typing sharma on the pickup screen must put
        // SHT01 first.
        awaitUntil(() -> search.getAdapter().getCount() > 0);
        return String.valueOf(search.getAdapter().getItem(0));
    }
}
