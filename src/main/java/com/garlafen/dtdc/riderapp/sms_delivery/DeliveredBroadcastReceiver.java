package com.garlafen.dtdc.riderapp.sms_delivery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives SmsLib's "delivered" broadcast and logs whether the status SMS reached the sync number.
 */
public class DeliveredBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "SmsUtil";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A result code other than RESULT_OK means not delivered; the code is logged so the
        // failure can be told apart.
        if (getResultCode() == Activity.RESULT_OK) {
            Log.d(TAG, "SMS delivered");
        } else {
            Log.e(TAG, "SMS not delivered: result code " + getResultCode());
        }
    }
}
