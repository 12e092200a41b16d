/*
 * Renders an activity with two red 100x100 views side by side and captures it once with a
 * single-use ScreenshotManager whose session config turns pixelCopy on and whose masked-id
 * supplier returns 42. The bitmap handed to the completion callback must keep the plain view's
 * centre red and must not show red at the centre of view 42. Native graphics mode and real draw
 * traversals are switched on so that real frames are drawn for the capture.
 */
package com.lanviza.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.lanviza.core.logging.Reporter;
import com.lanviza.settings.SessionConfig;
import com.lanviza.utils.views.Screenshot;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotManagerTest {
    @Before
    public void drawFrames() {
        // PixelCopy waits for a real frame to be drawn
        ShadowView.setUseRealDrawTraversals(true);
    }

    /**
     * setUseRealDrawTraversals is a static switch, so it is turned off again to keep it from
     * leaking into later tests.
     */
    @After
    public void stopDrawingFrames() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void captureMasksHiddenView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        View hidden = new View(activity);
        hidden.setId(42);
        hidden.setBackgroundColor(Color.RED);
        View shown = new View(activity);
        shown.setBackgroundColor(Color.RED);
        layout.addView(hidden, 100, 100);
        layout.addView(shown, 100, 100);
        activity.setContentView(layout);
        // Running the main looper until idle lets layout and drawing happen before the capture, so
        // both views have sizes and screen positions.
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element array lets the callback lambda hand back the screenshot, since locals
        // captured by a lambda must be effectively final.
        final Screenshot[] result = new Screenshot[1];
        CaptureCompletionHandler handler = new CaptureCompletionHandler(() -> "session", new Reporter(), screenshot -> result[0] = screenshot);
        new ScreenshotManager(ScreenshotManager.UseMode.SINGLE_USE, new SessionConfig(new JSONObject().put("pixelCopy", true)),
                null, () -> Collections.singletonList(42), handler).capture(true);
        // Advancing the main looper clock by 200 ms lets work the capture posted, and the
        // completion callback, run before the asserts. If it does not, result[0] stays null and
        // assertNotNull fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertNotNull(result[0]);
        Bitmap frame = result[0].getBitmap();
        assertEquals(Color.RED, centerPixel(frame, shown));
        assertNotEquals(Color.RED, centerPixel(frame, hidden));
    }

    /**
     * Maps the view to screen coordinates and reads the bitmap at its centre, assuming the
     * bitmap's origin is the screen's. For example, a 100x100 view at screen (100, y) gives pixel
     * (150, y + 50).
     */
    private static int centerPixel(Bitmap frame, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return frame.getPixel(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }
}
