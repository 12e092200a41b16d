// Stand-in for Firebase Performance's FirebasePerfUrlConnection (firebase-perf, not served here),
// written from the app's callers: nothing is measured or sent, so instrument() hands back the
// connection it was given.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    /**
     * Returned unwrapped, unlike Firebase.
     */
    public static Object instrument(Object connection) {
        return connection;
    }
}
