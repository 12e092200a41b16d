// Stand-in for Firebase Analytics' FirebaseAnalytics (firebase-analytics, not served at this API
// here), written from the app's callers. Nothing is sent anywhere: logged events, the current
// screen and user properties are kept in memory on the instance of the running application.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Context context;
    private final List<Map.Entry<String, Bundle>> loggedEvents = new CopyOnWriteArrayList<>();
    private final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<String, String>());
    private volatile String currentScreen;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new FirebaseAnalytics(appContext);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new AbstractMap.SimpleImmutableEntry<>(name, params == null ? null : new Bundle(params)));
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        // The activity and class override are ignored; only the screen name is kept.
        currentScreen = screenName;
    }

    public void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public List<Map.Entry<String, Bundle>> getLoggedEvents() {
        return loggedEvents;
    }

    public String getCurrentScreen() {
        return currentScreen;
    }

    public String getUserProperty(String name) {
        return userProperties.get(name);
    }
}
