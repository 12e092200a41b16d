package com.garlafen.dtdc.riderapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the device's part for the screens a test walks through: starts the activities the app asks
 * for and, after the test, destroys them so none stays subscribed on the process-wide EventBus.
 */
public class ScreenRule extends ExternalResource {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Waits for the screen to start another activity and starts it. */
    public Activity next(final Activity from) throws Exception {
        BackendRule.awaitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // a screen the test finished or destroyed itself
            }
        }
    }
}
