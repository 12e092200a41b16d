/*
 * Checks that a delivery made while offline can be sent as a text message from the drawer's SMS
 * sync item. The test registers a proxy for the device's SMS binder, turns on telephony messaging
 * and grants SEND_SMS, then delivers a consignment with the network down. After the tap it runs
 * SMSIntentService and reads the last multipart message that Robolectric's SmsManager shadow
 * recorded, checking its destination, its "RDR " prefix and its Base64 body.
 */
package com.garlafen.dtdc.riderapp.sms_delivery;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Base64;

import com.android.internal.telephony.ISms;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class SMSDeliveryHelperTest {
    @Rule
    public RiderSession session = new RiderSession();

    @Test
    public void aDeliveryMadeOfflineGoesBySmsFromTheDrawer() throws Exception {
        // the device's SMS service, asked here only for its binder, the default subscription and IMS support
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false
                        : method.getReturnType() == IBinder.class ? new Binder() : null));
        // Telephony messaging support and the SMS permission are set up before the landing screen
        // opens.
        shadowOf(session.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        shadowOf(session.app).grantPermissions(Manifest.permission.SEND_SMS);
        MainLandingActivity landing = session.landing();
        session.setNetwork(false);
        // The delivery is made with the network off, so it is queued and not uploaded.
        String delivered = session.deliverFirstConsignment(landing);

        RiderSession.tapDrawerItem(landing, R.string.nav_sms_sync);
        session.run(SMSIntentService.class);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The send is awaited until the shadow has recorded parameters, not read at once.
        awaitUntil(() -> sms.getLastSentMultipartTextMessageParams() != null);
        assertEquals("9000000000", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        // Joining the parts rebuilds the whole text, however it was split.
        String text = String.join("", sms.getLastSentMultipartTextMessageParams().getParts());
        assertTrue(text.startsWith("RDR "));
        // The first four characters, "RDR ", are stripped and the rest is Base64-decoded; the
        // decoded text must start with "1,1,", contain the delivered reference number and contain
        // ",d,".
        String decoded = new String(Base64.decode(text.substring(4), Base64.DEFAULT));
        assertTrue(decoded, decoded.startsWith("1,1,") && decoded.contains(delivered) && decoded.contains(",d,"));
    }
}
