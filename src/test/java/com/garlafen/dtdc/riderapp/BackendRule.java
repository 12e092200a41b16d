package com.garlafen.dtdc.riderapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.Store;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Starts the backend stand-in in-process on the port that base_url names, with fresh seeded data
 * for each test, and clears what the app leaves on the process-wide EventBus. Each test gets a new
 * default EventBus: an event that an earlier test's background thread posted after that test ended
 * waits on a main-looper message that Robolectric drops between tests, and the bus that holds it
 * hands nothing to the main thread again.
 */
public class BackendRule extends ExternalResource {
    public Backend backend;

    @Override
    protected void before() throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        long deadline = System.currentTimeMillis() + 600_000;
        while (true) {
            try {
                backend = Backend.start(Backend.DEFAULT_PORT);
                return;
            } catch (BindException e) {
                // another build on this machine holds the port: wait for it
                if (System.currentTimeMillis() > deadline) throw e;
                Thread.sleep(500);
            }
        }
    }

    @Override
    protected void after() {
        backend.stop();
        EventBus.getDefault().removeAllStickyEvents();
    }

    public Store store() {
        return backend.store;
    }

    /** Runs the main looper, where network answers arrive, until the condition holds (10 s at most). */
    public static void awaitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met in 10 s");
            Thread.sleep(20);
        }
    }

    /** Waits until every call the app has made is answered and the answers are handled on the main looper. */
    public static void awaitAnswers() throws Exception {
        Dispatcher calls = ((OkHttpClient) RiderApplication.retrofit.callFactory()).dispatcher();
        awaitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
