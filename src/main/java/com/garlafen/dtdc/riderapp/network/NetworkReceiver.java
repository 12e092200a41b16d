package com.garlafen.dtdc.riderapp.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.DBDataSync;
import com.garlafen.dtdc.riderapp.events.FileWriteEvent;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps {@link #isConnected} in step with connectivity broadcasts, records each change of state in
 * the event file, and asks for a sync of what was queued offline once the network is back.
 */
public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Read once at class load. If RiderApplication.context is not yet set, this starts false, and
     * the first connected broadcast then counts as a reconnection.
     */
    public static boolean isConnected = RiderApplication.context != null && RiderUtils.isNetworkConnected(RiderApplication.context);

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = RiderUtils.isNetworkConnected(context);
        // Only a change of state is recorded. Repeated broadcasts with the same state write
        // nothing.
        if (connected != isConnected) {
            // The cast picks the FileWriteEvent constructor that takes a BulkArray. A bare null
            // would be ambiguous if another constructor takes a different type in that position.
            FileWriteEvent event = new FileWriteEvent(connected ? "internet_state_on" : "internet_state_off", (BulkArray) null, null,
                    GPSTrackerService.getCurrentCachedLocation(context), RiderUtils.getCurrentTimestamp(), null);
            // Sticky, so a subscriber that registers after this post still receives it.
            EventBus.getDefault().postSticky(event);
        }
        // Must be computed before isConnected is updated, because it compares against the previous
        // state.
        boolean reconnected = connected && !isConnected;
        isConnected = connected;
        // Only an off-to-on change asks for a sync. Losing the network or staying connected does
        // not.
        if (reconnected) {
            EventBus.getDefault().postSticky(new DBDataSync());
        }
    }
}
