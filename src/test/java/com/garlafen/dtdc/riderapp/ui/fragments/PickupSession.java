package com.garlafen.dtdc.riderapp.ui.fragments;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitAnswers;
import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.ScreenRule;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.service.UploadDataService;
import com.garlafen.dtdc.riderapp.ui.activities.LoginActivity;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The pickup tests' way in: rider1 signed in, the app settings stored, on duty at the main landing. */
final class PickupSession {
    private PickupSession() {
    }

    static MainLandingActivity landing(ScreenRule screens) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = RiderUtils.getSharedPrefs(app);
        LoginActivity login = screens.login("rider1", "rider1pass");
        awaitUntil(login::isFinishing);
        // what GPSTrackerService fetches and stores once the rider is on duty
        RiderUtils.storeAppConfigurations(RiderApplication.riderService.getAppConfigurations(HeaderGenerator.createHeaderMap(app),
                prefs.getString(Const.USER_LOGIN_RIDER_ID, "")).execute().body().getAppConfigurationData(), app);
        MainLandingActivity landing = (MainLandingActivity) screens.next(login);
        // the landing's first calls answered: an answer sent before the duty change would carry the old duty status
        awaitAnswers();
        landing.findViewById(R.id.bt_landing_toggle_duty_status).performClick();
        awaitUntil(() -> prefs.getBoolean(Const.SHARED_PREF_RIDER_SHIFT_ONLINE, false));
        // the connectivity broadcast the system sends once the tracking service listens for it
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return landing;
    }

    /** The row of the list that shows the text, scrolled into view, once the screen has filled the list. */
    static View row(RecyclerView list, String text) throws Exception {
        awaitUntil(() -> list.getAdapter() != null);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && showsText(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the middle of the row that shows the text. */
    static void tapRow(RecyclerView list, String text) throws Exception {
        pressRow(list, text, 0);
    }

    /** Holds a finger on the middle of the row that shows the text until the long press fires. */
    static void longPressRow(RecyclerView list, String text) throws Exception {
        pressRow(list, text, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Puts a finger on the middle of the row that shows the text, lets the clock run for holdMillis, and lifts it 50 ms later. */
    private static void pressRow(RecyclerView list, String text, long holdMillis) throws Exception {
        View row = row(list, text);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (holdMillis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(MainLandingActivity landing, int viewId) {
        landing.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void openDrawerItem(MainLandingActivity landing, String title) {
        ListView drawer = landing.findViewById(R.id.lv_main_landing_drawer);
        for (int position = 0; position < drawer.getAdapter().getCount(); position++) {
            if (title.equals(drawer.getAdapter().getItem(position))) {
                drawer.performItemClick(null, position, position);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the upload service a test started finish before the next test's backend comes up. */
    static void awaitUploadsDone() throws Exception {
        awaitUntil(() -> !UploadDataService.Companion.isAlive());
    }

    /** Taps the landing's pending-transactions counter and runs the upload service it starts. */
    static void upload(MainLandingActivity landing) {
        landing.findViewById(R.id.tv_pending_transactions).performClick();
        Robolectric.buildService(UploadDataService.class, RiderSession.started(UploadDataService.class)).create().startCommand(0, 1);
    }

    /**
     * The camera app's part in the capture the screen started: a small JPEG written to the file
     * behind the EXTRA_OUTPUT uri it was handed (the FileProvider's "external" root of
     * provider_paths.xml), then RESULT_OK.
     */
    static void takePhoto(Activity screen) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        if (capture == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction())) {
            throw new AssertionError("the camera was not started");
        }
        BufferedImage meter = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        Graphics lens = meter.getGraphics();
        lens.setColor(Color.LIGHT_GRAY);
        lens.fillRect(0, 0, 80, 60);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(meter, "jpg", new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())));
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
