package com.garlafen.dtdc.riderapp.sms_delivery;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.telephony.SmsManager;
import android.util.Base64;

import com.opencsv.CSVWriter;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Use sendSms as public api to send an SMS
 * Note that it will encode the message before sending
 *
 * Use unregisterBroadcasts and registerBroadcast in ondestroy and oncreate to avoid memory leaks
 */

public class SmsLib {

    private static final String TAG = "SmsUtil";
    private static String ORG_NAME = "";
    private static String SMS_SENT = "SMS_SENT";
    private static String SMS_DELIVERED = "SMS_DELIVERED";
    private BroadcastReceiver sentBroadcastReceiver;
    private BroadcastReceiver deliveredBroadcastReceiver;

    private Context mContext;

    private long POPE_BENEDICT = 1532932261000L;

    private SmsManager mSmsManager;

    public SmsLib(Context context) {

        // SMS manager object
        this.mSmsManager = SmsManager.getDefault();
        this.mContext = context;

        // Broadcast receivers
        sentBroadcastReceiver = new SendBroadcastReceiver();
        deliveredBroadcastReceiver = new DeliveredBroadcastReceiver();
    }

    // Use this constructor to use custom broadcast receivers
    public SmsLib(Context context, BroadcastReceiver sendBroadcastReceiver, BroadcastReceiver deliveredBroadcastReceiver, String smsSentConfig, String smsDeliveredConfig) {

        // SMS manager object
        this.mSmsManager = SmsManager.getDefault();
        this.mContext = context;

        // Broadcast receivers
        this.sentBroadcastReceiver = sendBroadcastReceiver;
        this.deliveredBroadcastReceiver = deliveredBroadcastReceiver;

        // These assign static fields, so the names chosen here replace the action strings for
        // every SmsLib in the process, including ones built with the other constructor.
        SMS_SENT = smsSentConfig;
        SMS_DELIVERED = smsDeliveredConfig;
    }


    // add broadcast receivers to intent monitoring
    public void registerBroadCasts() {
        // The filters use the action strings current at registration time; changing them
        // afterwards leaves these receivers listening on the old actions.
        mContext.registerReceiver(sentBroadcastReceiver, new IntentFilter(SMS_SENT));
        mContext.registerReceiver(deliveredBroadcastReceiver, new IntentFilter(SMS_DELIVERED));
    }

    // stop monitoring for broadcast receivers
    public void unRegisterBroadcasts() {
        // Throws IllegalArgumentException if the receivers were never registered or were already
        // unregistered, so calls must pair with registerBroadCasts.
        mContext.unregisterReceiver(sentBroadcastReceiver);
        mContext.unregisterReceiver(deliveredBroadcastReceiver);
    }

    /*
     * Public api for sending an SMS
     * Test if airplane mode is on before sending
     * */
    @RequiresPermission("android.permission.SEND_SMS")
    public void sendSms(@NonNull String messageToSend) {
        // SMS is not sent if Airplane mode is ON
        if (isAirplaneModeOn(mContext)) {
            return;
        }

        // Uses the platform default charset, and Base64.DEFAULT wraps lines every 76 characters
        // with a trailing newline, so the newline is part of the sent body.
        byte[] messageBytes = messageToSend.getBytes();
        byte[] retBytes = Base64.encode(messageBytes, Base64.DEFAULT);
        String encodedMessage = new String(retBytes);

        // The stored prefix keyword comes first, separated by one space; with no stored keyword
        // ORG_NAME is used, giving a leading space.
        String smsMessage = RiderUtils.getSharedPrefs(mContext).getString("sms_prefix_keyword", ORG_NAME) + " " + encodedMessage;

        // Long bodies are split into several parts, but only one sent and one delivered intent are
        // supplied, so the platform reports just the first part.
        ArrayList<String> smsBodyParts = mSmsManager.divideMessage(smsMessage);

        Intent intentSent = new Intent(SMS_SENT);
        // Request code 0 with the same action means later calls reuse the same PendingIntent, and
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntentSent = PendingIntent.getBroadcast(mContext, 0, intentSent, PendingIntent.FLAG_ONE_SHOT);

        Intent intentDelivered = new Intent(SMS_DELIVERED);
        PendingIntent pendingIntentDelivered = PendingIntent.getBroadcast(mContext, 0, intentDelivered, PendingIntent.FLAG_ONE_SHOT);

        ArrayList<PendingIntent> pendingIntentSentArray = new ArrayList<>();
        pendingIntentSentArray.add(pendingIntentSent);

        ArrayList<PendingIntent> pendingIntentDeliverdArray = new ArrayList<>();
        pendingIntentDeliverdArray.add(pendingIntentDelivered);

        // Without a stored sync number the message is silently dropped, just as in airplane mode;
        // the caller gets no signal either way.
        String syncNumber = RiderUtils.getSharedPrefs(mContext).getString("sms_sync_number", null);

        if (syncNumber != null) {
            mSmsManager.sendMultipartTextMessage(syncNumber, null, smsBodyParts, pendingIntentSentArray, pendingIntentDeliverdArray);
        }
    }

    /*
     * Returns true once the current time is past POPE_BENEDICT
     * */
    private boolean validateSender() {
        Date currentTimeStamp = new Date();
        // The constant is epoch milliseconds, so this compares against the device clock and
        // follows any change the user makes to it.
        return POPE_BENEDICT < currentTimeStamp.getTime();
    }

    /**
     * Static function: check is device is on airplane mode
     * Useful before sending an SMS (as SMS does not deliver in airplan mode)
     */
    private static boolean isAirplaneModeOn(Context context) {
        // AIRPLANE_MODE_ON moved from Settings.System to Settings.Global at API 17, so older
        // releases read the System table; a missing value counts as off.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    /**
     * Writes every row, header included, the same way, so isFirstRowHeader has no effect; values
     * are written unquoted, and the writer is not flushed before reading.
     */
    public static String csvStringify(List<List<String>> list, boolean isFirstRowHeader) {
        StringWriter strWr = new StringWriter();
        CSVWriter csv = new CSVWriter(strWr, ',');
        for (List<String> entry : list) {
            String[] toarray = new String[entry.size()];
            // Copies the row cell by cell; an empty row becomes an empty record line.
            for (int i = 0; i < entry.size(); i++) {
                toarray[i] = entry.get(i);
            }
            csv.writeNext(toarray, false);
        }
        return strWr.toString();
    }

}
