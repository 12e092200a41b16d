/*
 * Drives a session-recording library inside the launched organisation screen and prints what each
 * of its features produced. BackendRule and ScreenRule supply the seeded backend and the running
 * app. A loopback HTTP server catches the identify request the library sends. A screenshot is then
 * taken with the org-code field masked, and a caught exception is written to the library's
 * stack-trace store in the cache directory.
 */
package com.garlafen.dtdc.riderapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.lanviza.Constants;
import com.lanviza.Options;
import com.lanviza.core.logging.Reporter;
import com.lanviza.crashstore.StackTraceStore;
import com.lanviza.engine.Session;
import com.lanviza.screenshot.CaptureCompletionHandler;
import com.lanviza.screenshot.ScreenshotManager;
import com.lanviza.session.SessionRequestBuilder;
import com.lanviza.session.UserData;
import com.lanviza.settings.SessionConfig;
import com.lanviza.transport.api.ApiClientFactory;
import com.lanviza.utils.views.Screenshot;
import com.lanviza.utils.views.ViewUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * Runs the session-recording library as its caller would (README) against the stand-ins: starts a
 * session towards an endpoint on loopback, identifies a user, captures the organisation screen with
 * its code field hidden and stores a caught exception, printing what each produced. Not part of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanvizaExample {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @Test
    public void run() throws Exception {
        ShadowView.setUseRealDrawTraversals(true); // PixelCopy waits for a real frame
        Activity screen = screens.launchApp(); // SplashActivity opens the organisation screen
        ((EditText) screen.findViewById(R.id.et_org_name)).setText("ACME");

        // One-element array so the lambda, which runs on the server's own thread, can hand back
        // the request it saw; the wait below polls it until it is non-null.
        final String[] identified = new String[1];
        // Port 0 makes the system pick a free port; the chosen port is read back when the recorder
        // is started.
        HttpServer events = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        events.createContext("/", exchange -> {
            // The \A delimiter makes Scanner return the whole body as one token; an empty body
            // would make next() throw, leaving identified null until the wait times out.
            identified[0] = exchange.getRequestURI() + " " + URLDecoder.decode(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8");
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        events.start();
        Session session = new Session(screen, "app-token");
        session.getEventRecorder().start("api-key", new ApiClientFactory(), "127.0.0.1:" + events.getAddress().getPort());
        session.getEventRecorder().markSessionStart();
        UserData user = new UserData(session);
        user.setAttribute("email", "rider1@example.com");
        user.setUserId("rider1");

        System.out.println(ShadowLog.getLogsForTag(Constants.TAG).get(0).msg);
        // Copying into a TreeMap sorts the request's keys, so the printed fields come out in a
        // stable order.
        System.out.println("Session request: " + new TreeMap<>(SessionRequestBuilder.create(screen, "api-key", session, screen.getPackageManager(),
                Collections.singleton("android.permission.INTERNET"), "session-1").buildRequest(new Options(new Bundle()),
                session.getEventRecorder(), user, true, 0, null, false, false)));
        // Runs the main looper while polling, for at most 10 s, because the identify post arrives
        // from a background thread.
        BackendRule.awaitUntil(() -> identified[0] != null);
        System.out.println("Identify posted to " + identified[0]);
        // A delay of 0 closes the server at once without waiting for open exchanges.
        events.stop(0);

        final Screenshot[] shot = new Screenshot[1];
        // Uses the same session id as the request above; the completion callback stores the
        // capture for reading once the looper has run.
        CaptureCompletionHandler handler = new CaptureCompletionHandler(() -> "session-1", new Reporter(), result -> shot[0] = result);
        new ScreenshotManager(ScreenshotManager.UseMode.SINGLE_USE, new SessionConfig(new JSONObject().put("pixelCopy", true)),
                null, () -> Collections.singletonList(R.id.et_org_name), handler).capture(true);
        // Advancing the clock lets the pixel copy finish; without it shot[0] stays null and
        // getBitmap fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowView.setUseRealDrawTraversals(false);
        Bitmap frame = shot[0].getBitmap();
        Rect hidden = ViewUtils.getBoundsOnScreen(screen.findViewById(R.id.et_org_name));
        // Prints the pixel at the centre of the masked field as ARGB hex, showing what was painted
        // over it.
        System.out.printf("Capture: %dx%d, hidden org code field at (%d,%d) is #%08x%n", frame.getWidth(), frame.getHeight(),
                hidden.centerX(), hidden.centerY(), frame.getPixel(hidden.centerX(), hidden.centerY()));

        StackTraceStore store = new StackTraceStore(screen.getCacheDir().getPath());
        try {
            // Thrown and caught here so the stored trace holds a real stack.
            throw new IllegalStateException("boom");
        } catch (IllegalStateException e) {
            store.saveStackTrace("api-key", new JSONObject().put("trace", Log.getStackTraceString(e)));
        }
        for (File trace : store.listStackTraces()) {
            // substring(0, 120) throws for a file shorter than 120 characters.
            System.out.println("Stack trace file " + trace.getName() + ": " + new String(Files.readAllBytes(trace.toPath()), StandardCharsets.UTF_8).substring(0, 120) + "...");
        }
    }
}
