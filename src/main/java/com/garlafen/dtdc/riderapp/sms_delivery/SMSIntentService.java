/*
 * Sends the SMS messages queued in shared preferences under SMSDeliveryHelper.SMS_TO_BE_DELIVERED,
 * one at a time, through SmsLib. Each message is removed from the stored set right after it is
 * sent. The loop then waits a minute and re-reads the set, so messages queued meanwhile are picked
 * up and the preferences remain the only record of the queue. onHandleIntent calls run() on
 * smsThread, so the loop executes on the IntentService worker thread.
 */
package com.garlafen.dtdc.riderapp.sms_delivery;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SMSIntentService extends IntentService {

    /**
     * The system instantiates the service through this no-argument constructor.
     */
    public SMSIntentService() {
        this("sms-tag");
    }

    public SMSIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!smsThread.isAlive()) {
            smsThread.run();
        }
    }

    private final Thread smsThread = new Thread(new Runnable() {
        @Override
        @SuppressLint("MissingPermission")
        public void run() {
            Set<String> smsSet = RiderUtils.getSharedPrefs(SMSIntentService.this).getStringSet(SMSDeliveryHelper.SMS_TO_BE_DELIVERED, null);
            // A null set means nothing was ever queued, so the method returns without sending.
            if (smsSet == null) return;
            List<String> smsList = new ArrayList<>(smsSet);
            SmsLib smsLib = new SmsLib(SMSIntentService.this);
            // A Set has no order, so messages go out in whatever order the copied list holds.
            while (smsList.size() > 0) {
                String sms = smsList.get(0);
                smsLib.sendSms(sms);
                // Copies the set because the one returned by getStringSet must not be modified in
                // place.
                Set<String> pending = new HashSet<>(RiderUtils.getSharedPrefs(SMSIntentService.this).getStringSet(SMSDeliveryHelper.SMS_TO_BE_DELIVERED, new HashSet<String>()));
                pending.remove(sms);
                RiderUtils.getSharedPrefEditor(SMSIntentService.this).
                        putStringSet(SMSDeliveryHelper.SMS_TO_BE_DELIVERED, pending).commit();
                try {
                    // Sleeps one minute between messages, so for example three queued messages
                    // take about three minutes. An interrupt is only printed, and the loop carries
                    // on.
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                smsList = new ArrayList<>(RiderUtils.getSharedPrefs(SMSIntentService.this).getStringSet(SMSDeliveryHelper.SMS_TO_BE_DELIVERED, new HashSet<String>()));
            }
            // Once the set reads empty, the key is stored as an explicit empty set.
            RiderUtils.getSharedPrefEditor(SMSIntentService.this).
                    putStringSet(SMSDeliveryHelper.SMS_TO_BE_DELIVERED, new HashSet<String>()).commit();
        }
    });
}
