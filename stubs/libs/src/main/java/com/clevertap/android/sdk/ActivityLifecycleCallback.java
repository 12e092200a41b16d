// Stand-in for CleverTap's ActivityLifecycleCallback (clevertap-android-sdk 3.x API, not served
// here), written from the app's callers: registers activity callbacks on the application; the
// first activity resumed after registration starts the session, recorded as the "App Launched" event.
package com.clevertap.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleCallback {

    public static void register(final Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean launched;

            @Override
            public void onActivityResumed(Activity activity) {
                CleverTapAPI cleverTapAPI = CleverTapAPI.getInstanceIfCreated(application);
                if (!launched && cleverTapAPI != null) {
                    launched = true;
                    cleverTapAPI.event.push("App Launched", null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
