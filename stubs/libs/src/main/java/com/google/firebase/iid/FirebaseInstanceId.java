// Stand-in for Firebase's FirebaseInstanceId (firebase-iid, not served at this API here), written
// from the app's callers: no registration server exists, so the token is a random value generated
// once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /**
     * A new token each process; Firebase keeps its token across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
