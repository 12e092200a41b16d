/*
 * Reacts to Firebase issuing a new registration token by wrapping it in an FCMTokenRequest and
 * posting it on the default EventBus, so a subscriber can forward it to the server. Only the fact
 * of the refresh is logged, not the token.
 */
package com.garlafen.dtdc.riderapp.service;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.garlafen.dtdc.riderapp.models.FCMTokenRequest;

import org.greenrobot.eventbus.EventBus;

public class FCMInstaceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Logging the token refresh without the token itself
        Log.d("Fabric", "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        try {
            FCMTokenRequest request = new FCMTokenRequest();
            request.setFcm_token(token);
            // A non-sticky EventBus post reaches only subscribers registered at that moment, so
            // the token goes undelivered if none is registered.
            EventBus.getDefault().post(request);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
}
