/*
 * IntroActivity shows a two-page intro ViewPager drawn edge to edge behind a transparent status
 * bar. It listens on the default EventBus for IntroActionEvent posts from the pages: these advance
 * the pager, open an MIUI power-settings screen, or close the activity. It records in shared
 * preferences that the intro no longer needs showing as soon as it is created.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.adapters.IntroAdapter;
import com.garlafen.dtdc.riderapp.adapters.IntroPageTransformer;
import com.garlafen.dtdc.riderapp.events.IntroActionEvent;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IntroActivity extends RiderActivity {

    /**
     * Both mViewPager and vpIntro point at R.id.vp_intro. vpIntro is set by ButterKnife.bind and
     * mViewPager by findViewById, and the rest of the class uses mViewPager.
     */
    private ViewPager mViewPager;
    @BindView(R.id.vp_intro)
    ViewPager vpIntro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These layout flags let content extend under the status bar. On API 21 and later the bar
        // is also made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);
        // Registering here is what delivers IntroActionEvent posts to onIntroEvent.
        EventBus.getDefault().register(this);

        mViewPager = findViewById(R.id.vp_intro);
        String deviceManufacturer = RiderUtils.getDeviceName();
        // A null device name becomes an empty string so that toLowerCase cannot throw.
        if (deviceManufacturer == null) {
            deviceManufacturer = "";
        }
        // Both branches build the same adapter with a page count of 2.
        if (deviceManufacturer.toLowerCase().contains("xiaomi")) {
            mViewPager.setAdapter(new IntroAdapter(getSupportFragmentManager(), 2));
        } else {
            mViewPager.setAdapter(new IntroAdapter(getSupportFragmentManager(), 2));
        }
        mViewPager.setPageTransformer(false, new IntroPageTransformer());
        // The preference is written at creation, before any page is seen, so leaving the intro
        // early still stores false.
        RiderUtils.getSharedPrefEditor(this).putBoolean("show_intro_screen", false).apply();
    }

    @Subscribe
    public void onIntroEvent(IntroActionEvent event) {
        switch (event.getActionType()) {
            case "intro_event_next":
                // With 2 pages, "next" on page 0 moves to page 1, and on page 1 it does nothing.
                if (mViewPager.getCurrentItem() < mViewPager.getAdapter().getCount() - 1) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    Log.d("hello", "move to next tutorial screen");
                }
                break;
            case "intro_event_settings_power":
                try {
                    Log.d("hello", "show settings power screen");
                    Intent intent = new Intent();
                    // Names an MIUI power-keeper activity by its explicit component. If that
                    // activity is not installed, the start throws, and the catch shows a snackbar
                    // instead.
                    intent.setComponent(new ComponentName(
                        "com.miui.powerkeeper", "com.miui.powerkeeper.ui.PowerHideModeActivity"));
                    startActivityForResult(intent, 9);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    RiderUtils.showSnackbar(mViewPager, getString(R.string.intro_settings_error), Snackbar.LENGTH_SHORT);
                }
                break;
            case "intro_event_done":
                // "done" closes the activity through the same path as the back key.
                onBackPressed();
                break;
            // The security action and unknown action types are ignored.
            case "intro_event_settings_security":
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called before super.onBackPressed, which also finishes the activity.
        finish();
        super.onBackPressed();
    }
}
