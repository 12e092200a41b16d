/*
 * Checks that a delivery made while the network is down stays queued as one transaction and is
 * uploaded once the network returns and UploadDataService runs. After the upload the local
 * transaction table is empty and the backend store records the delivered consignment's status as
 * success.
 */
package com.garlafen.dtdc.riderapp.service;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadDataServiceTest {
    @Rule
    public RiderSession session = new RiderSession();

    @Test
    public void aDeliveryQueuedOfflineIsUploadedWhenTheNetworkIsBack() throws Exception {
        MainLandingActivity landing = session.landing();
        session.goOnDuty(landing);
        session.setNetwork(false);
        String delivered = session.deliverFirstConsignment(landing);
        // With the network off, the delivery is held locally as exactly one transaction row.
        assertEquals(1, RiderApplication.getDbHelper().numberOfRowsTransactions());

        // Services recorded as started during the offline delivery are cleared before the network
        // comes back.
        shadowOf(session.app).clearStartedServices();
        session.setNetwork(true);
        session.run(UploadDataService.class);
        // The upload is awaited until the transaction count reaches 0, and only then is the
        // backend's status for the consignment read.
        awaitUntil(() -> RiderApplication.getDbHelper().numberOfRowsTransactions() == 0);
        assertEquals("success", session.store().consignment(delivered).get("status").getAsString());
    }
}
