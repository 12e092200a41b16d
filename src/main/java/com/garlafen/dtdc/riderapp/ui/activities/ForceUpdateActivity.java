/*
 * Blocks use of the app until the server stops demanding an update. Other screens call
 * showIfForced with the sticky settings event, and the gate then becomes the only activity in its
 * task. It fills its texts from that same sticky event when it registers on the bus. It offers
 * three actions: open the store link, download the side-load APK through a background service, or
 * re-check with the server. A successful re-check clears the sticky event and restarts from the
 * splash screen, while an error only shows a toast.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.AppSettingsEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.AppUpdate;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.receiver.DownloadReceiver;
import com.garlafen.dtdc.riderapp.service.DownloadAppService;
import com.garlafen.dtdc.riderapp.utils.AnalyticsConst;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The force-update gate. It replaces the whole task, so leaving it closes the app; it offers the
 * store link, a download and install of the side-load APK, and a re-check that lets the app start
 * again once the server accepts this version.
 */
public class ForceUpdateActivity extends RiderActivity {

    @BindView(R.id.tv_force_update_error_message)
    TextView tvForceUpdateMessage;
    @BindView(R.id.tv_latest_available_version)
    TextView tvLatestAvailableVersion;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;

    /**
     * The update from the sticky event replaces this object; until that event arrives, the buttons
     * read from this empty one.
     */
    private AppUpdate appUpdate = new AppUpdate();

    /**
     * Opens the gate in place of the given screen when the settings event carries a forced update.
     */
    public static boolean showIfForced(Activity activity, AppSettingsEvent event) {
        // The update type is matched ignoring case. An event with no update, or with any other
        // type, leaves the caller where it is and returns false.
        if (event.getAppUpdate() == null || !Const.APP_UPDATE_FORCED.equalsIgnoreCase(event.getAppUpdate().getUpdate_type())) {
            return false;
        }
        // NEW_TASK together with CLEAR_TASK empties the existing task before the gate starts, so
        // pressing back from the gate cannot reach an earlier screen.
        activity.startActivity(new Intent(activity, ForceUpdateActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);
        ButterKnife.bind(this);
        tvCurrentVersion.setText(getString(R.string.force_update_current_version, RiderUtils.getAppVersionCode(this)));
        // Registration comes last, after binding, because registering delivers the sticky settings
        // event at once and its handler writes to the bound text views.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppSettingsEvent(AppSettingsEvent event) {
        RiderUtils.removeLoader(this);
        if (event.getAppUpdate() != null) {
            appUpdate = event.getAppUpdate();
            tvForceUpdateMessage.setText(appUpdate.getMessage());
            tvLatestAvailableVersion.setText(getString(R.string.force_update_latest_version, appUpdate.getLatest_version_code()));
        }
    }

    @OnClick({R.id.bt_force_update_primary, R.id.bt_force_update_secondary, R.id.iv_force_update_refresh})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.bt_force_update_primary:
                    eventLog(AnalyticsConst.FORCE_UPDATE_PRIMARY_EVENT, null);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUpdate.getLink())));
                    break;
                case R.id.bt_force_update_secondary:
                    eventLog(AnalyticsConst.FORCE_UPDATE_SECONDARY_EVENT, null);
                    Intent download = new Intent(this, DownloadAppService.class);
                    // The service downloads from the side-load link. Its results come back through
                    // the DownloadReceiver, whose Handler is created here on the main thread.
                    download.putExtra(Const.S3_DOWNLOAD_URL_TAG, appUpdate.getApp_link_side_load());
                    download.putExtra(Const.S3_DOWNLOAD_RECEIVER_TAG, new DownloadReceiver(new Handler(), this, true,
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)));
                    startService(download);
                    break;
                case R.id.iv_force_update_refresh:
                    eventLog(AnalyticsConst.REFRESH_FORCE_UPDATE, null);
                    RiderUtils.showLoader(this);
                    // Asks the server again with an empty query map. The answer arrives as a
                    // success or error event tagged GET_APP_UPDATE_TAG, which the handlers below
                    // pick up.
                    RetrofitNetworkCalls.makeRetrofitCall(this, RiderApplication.riderService.checkForceUpdate(HeaderGenerator.createHeaderMap(this),
                            new HashMap<String, String>()), Const.GET_APP_UPDATE_TAG, null, null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The server accepts this version again: the gate lifts and the app starts over.
     */
    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        // Every call on the shared bus posts success events, so this handler acts only on the
        // update check.
        if (!Const.GET_APP_UPDATE_TAG.equals(event.getTag())) {
            return;
        }
        RiderUtils.removeLoader(this);
        // Any success for this tag lifts the gate; the response body is not read. The sticky
        // forced event must be dropped first, because the login and OTP screens subscribe to it as
        // sticky. If it stayed, they would send the user straight back here.
        EventBus.getDefault().removeStickyEvent(AppSettingsEvent.class);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent event) {
        // An error keeps the gate up: the handler only removes the loader and shows the server's
        // message.
        if (Const.GET_APP_UPDATE_TAG.equals(event.getTag())) {
            RiderUtils.removeLoader(this);
            RiderUtils.showToast(this, event.getApiError().getMessage(), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to this destroyed activity and from
        // holding on to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
