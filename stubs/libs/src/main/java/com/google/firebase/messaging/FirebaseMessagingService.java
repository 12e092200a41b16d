// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not served
// at this API here), written from the app's callers: no push channel exists, so a message reaches
// the app's service when a RemoteMessage is handed to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
