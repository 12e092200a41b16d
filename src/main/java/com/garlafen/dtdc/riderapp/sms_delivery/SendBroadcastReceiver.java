/*
 * Turns the result code of a sent-SMS broadcast into a log line: success goes to debug and each
 * failure goes to error. The code is read with getResultCode, which holds the outcome the platform
 * set when it fired the sent intent, so the intent itself is never inspected.
 */
package com.garlafen.dtdc.riderapp.sms_delivery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

/**
 * Receives SmsLib's "sent" broadcast and logs whether the radio accepted the status SMS.
 */
public class SendBroadcastReceiver extends BroadcastReceiver {

    /**
     * This is the same tag the delivered receiver uses, so one log filter shows both the send and
     * delivery steps of a message.
     */
    private static final String TAG = "SmsUtil";

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                Log.d(TAG, "SMS sent");
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                Log.e(TAG, "SMS not sent: generic failure");
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                Log.e(TAG, "SMS not sent: no service");
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                Log.e(TAG, "SMS not sent: null PDU");
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                Log.e(TAG, "SMS not sent: radio off");
                break;
            // Any code not matched above is still logged, with its raw number so it can be looked
            // up.
            default:
                Log.e(TAG, "SMS not sent: result code " + getResultCode());
                break;
        }
    }
}
