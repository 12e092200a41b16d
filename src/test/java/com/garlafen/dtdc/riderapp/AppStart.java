package com.garlafen.dtdc.riderapp;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlafen.dtdc.riderapp.ui.activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here (README): the backend stand-in, then SplashActivity as the
 * launcher starts it; each screen the app opens is started in turn, and the one it settles on is
 * printed with its visible texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public ScreenRule screens = new ScreenRule();

    @Test
    public void start() throws Exception {
        Activity screen = screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        try {
            while (true) {
                // next ends with an AssertionError once the app stays on a screen; screen still
                // holds that last one.
                screen = screens.next(screen);
            }
        } catch (AssertionError settled) {
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A hidden view's children are skipped along with it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextInputLayout shows its hint itself; its inner field is still reached through the
        // recursion.
        CharSequence text = view instanceof TextInputLayout ? ((TextInputLayout) view).getHint() : null;
        if (view instanceof TextView) {
            // An empty field prints its hint instead; with neither text nor hint, nothing is
            // printed.
            text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
        }
        if (text != null) {
            System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
