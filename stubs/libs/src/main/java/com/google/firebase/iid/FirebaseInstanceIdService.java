// Stand-in for Firebase's FirebaseInstanceIdService (firebase-iid, no served version has it),
// written from the app's callers: a service whose onTokenRefresh() is called when the token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseInstanceIdService extends Service {

    public abstract void onTokenRefresh();

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
