/*
 * Runs as a sticky background service that tracks the rider's location and battery, reports them
 * to the server and rotates event files for later upload. onCreate reads overrides from the
 * developer settings table and shared preferences, takes a partial wake lock, and starts one
 * location source: the fused provider when Play Services is available, otherwise LocationManager.
 * It then posts three self-rescheduling main-thread runnables: the vital-stats upload, the
 * app-configuration refresh and the event-file rotation. Each location fix replaces the static
 * cachedLocation, is saved as JSON and written as a gps event, and can trigger an early upload
 * once the rider has moved far enough and enough time has passed. Battery broadcasts and
 * configuration responses pick the battery tier that sets these intervals, and onDestroy
 * unregisters the receivers and EventBus, stops location updates, clears the handlers and releases
 * the wake lock.
 */
package com.garlafen.dtdc.riderapp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.AppSettingsEvent;
import com.garlafen.dtdc.riderapp.events.DBDataSync;
import com.garlafen.dtdc.riderapp.events.FileWriteEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.filewriter.EventsFileWriter;
import com.garlafen.dtdc.riderapp.gps.GPSDefault;
import com.garlafen.dtdc.riderapp.gps.GPSGoogleApi;
import com.garlafen.dtdc.riderapp.models.AppConfigurationData;
import com.garlafen.dtdc.riderapp.models.AppConfigurationResponseModel;
import com.garlafen.dtdc.riderapp.models.BatteryIntervalObject;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.CachedLocation;
import com.garlafen.dtdc.riderapp.models.DeveloperSettingsDB;
import com.garlafen.dtdc.riderapp.models.EventFileObject;
import com.garlafen.dtdc.riderapp.models.ResponseStatus;
import com.garlafen.dtdc.riderapp.models.VitalStats;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.NetworkReceiver;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.notification.NotificationUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements both location callback interfaces, so GPSGoogleApi and GPSDefault deliver fixes into
 * the same handleLocationUpdate path, whichever of them startGPStracker created.
 */
@Instrumented
public class GPSTrackerService extends Service implements GPSGoogleApi.LocationCallback, GPSDefault.LocationCallback {

    private static final float LOCATION_DISTANCE = 0.1f;
    /**
     * Last accepted fix, shared across the process. It is mirrored as JSON under
     * "gps_cached_location_key" and may be null when nothing is cached or the cache has expired.
     */
    public static CachedLocation cachedLocation;
    /**
     * Battery percent in 0..100 from the last battery broadcast. sendVitalStats treats 0 as
     * unknown and leaves battery out of the payload.
     */
    public static int batteryLevel;
    /**
     * True between onCreate and onDestroy, so other code can tell whether the service is running.
     */
    public static boolean isAlive = false;
    /**
     * Shared scratch buffer for log lines. Every use appends, logs and then calls setLength(0), so
     * no text carries over into the next message.
     */
    StringBuilder logStringBuilder = new StringBuilder();
    /**
     * Despite the name, this holds only the distance in meters from the previous cached fix to the
     * newest one; it is overwritten on each fix, not summed.
     */
    public double totalDistance = 0;
    /**
     * Sampling interval in ms. Default is 30000
     */
    private long GPS_SAMPLING_INTERVAL = 30 * 1000L;
    /**
     * Period of the event-file rotation runnable. Each run re-reads it from preferences, so values
     * set elsewhere last only until the next run.
     */
    private long EVENT_FILE_INTERVAL = 30 * 60 * 1000L;
    private long APP_SETTINGS_RENEW_INTERVAL = 30 * 60 * 1000L;
    /**
     * Written by checkForBatteryLevelIntervals and persisted under "status_send_distance".
     * handleLocationUpdate reads that preference into a local variable instead of this field.
     */
    private long STATUS_SEND_DISTANCE = 500L;
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    private GPSGoogleApi gpsGoogleApi;
    private GPSDefault gpsDefault;
    /**
     * A null value means the vital-stats loop is not running; initGpsHandler relies on this to
     * decide whether to start one.
     */
    private Handler gpsHandler = null;
    private Handler appSettingsHandler = null;
    private Runnable gpsRunnable = null;
    private Runnable settingsRunnable = null;
    private EventsFileWriter eventsFileWriter = null;
    /**
     * Set when a login should be recorded; the first event-file rotation writes a login event and
     * clears the flag.
     */
    private boolean loginEventState = false;
    private Handler eventFileHandler = null;
    private Runnable eventRunnable;
    /**
     * Battery tier chosen by storeBatteryLevels. It stays null until some tier's threshold is at
     * or below the current battery level.
     */
    private BatteryIntervalObject currentbatteryIntervalObject;
    private DBHelper dbHelper;
    /**
     * Minimum time since the last upload before a distance-triggered early upload is allowed (see
     * isUpdateRequired).
     */
    private long STATUS_UPLOAD_INTERVAL_MIN = 30 * 1000L;
    /**
     * Regular period between runs of sendVitalStats; re-read from preferences at the start of
     * every run.
     */
    private long STATUS_UPLOAD_INTERVAL_MAX = 60 * 1000L;
    private PowerManager.WakeLock cpuWakeLock = null;
    /**
     * Read by fileWriteEventTriggered. When false, incoming file events are neither written nor
     * removed, so they stay sticky on the bus.
     */
    boolean createFiles = true;
    private NetworkReceiver networkReceiver;
    private int notificationId = 0;
    /**
     * Time of the last connected pass of sendVitalStats, recorded even when nothing was sent. It
     * starts at 0, so the first comparison measures from the epoch.
     */
    public long lastVitalStatsUpdateTimestamp;
    /**
     * Loaded once in onCreate. Entries at fixed positions override individual intervals, but only
     * when that entry's status is 1.
     */
    private ArrayList<DeveloperSettingsDB> developerSettingsDB = null;

    /**
     * Registered for ACTION_BATTERY_CHANGED, a sticky broadcast, so the current battery state
     * arrives soon after registration as well as on every change.
     */
    private BroadcastReceiver battery_receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);

                String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

                // Returns early when the rounded percent has not changed, so the tier lookup and
                // logging run only on real changes. For example, repeated broadcasts with level 45
                // and scale 100 all give 45 and stop here.
                if (batteryLevel == level * 100 / scale) {
                    return;
                }
                // Skips missing extras, which default to -1. Integer division rounds down: level
                // 87 with scale 200 gives 8700 / 200 = 43.
                if (level >= 0 && scale > 0) {
                    batteryLevel = (level * 100) / scale;
                    // The tier is looked up before it is applied. Passing null as the
                    // configuration means only tier values can change intervals here, with no
                    // server defaults.
                    storeBatteryLevels();
                    checkForBatteryLevelIntervals(null);
                }


                // Builds a readable battery dump only for logging; nothing else reads these
                // strings.
                if (present) {
                    int batteryLevel1 = batteryLevel;
                    String PlugTypeString = getPlugTypeString(plugged);
                    String healthString = getHealthString(health);
                    String statusString = getStatusString(status);

                    logStringBuilder.append("Battery: ").append("Battery Level: " + batteryLevel1 + "%\nTechnology: " + technology + "\nPlugged: " + PlugTypeString + "\nHealth: " + healthString + "\nStatus: " + statusString + "\nVoltage: " + voltage + "\nTemperature: " + temperature + "\n");

                    Log.d("hello", logStringBuilder.toString());
                    logStringBuilder.setLength(0);

                } else {
                    Log.d("hello", "Battery not present");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Order matters here: the cached fix and the developer overrides must be loaded before the
        // loops and the tracker start, because those read them.
        Log.e("hello", "onCreate");
        isAlive = true;
        // Restores the previous fix before any GPS callback arrives, so the first upload can
        // already include a location.
        initLocationFromCache();
        RiderUtils.runDeviceSpecificCode();
        dbHelper = RiderApplication.getDbHelper();
        developerSettingsDB = dbHelper.getDeveloperSettings(null);

        // A developer entry at this position, with status 1, replaces the minimum upload gap with
        // its numeric value.
        if (developerSettingsDB.size() > 0 && developerSettingsDB.get(2).getStatus() == 1) {
            STATUS_UPLOAD_INTERVAL_MIN = Long.parseLong(developerSettingsDB.get(2).getValue());
        }

        registerBatteryLevelReceiver();
        // The event-file loop is enabled by the preference (default true), and the developer entry
        // at position 14 overrides it; only the value "1" enables it.
        boolean createEventFile = RiderUtils.getSharedPrefs(this).getBoolean("create_event_file", true);
        if (developerSettingsDB.size() > 0 && developerSettingsDB.get(14).getStatus() == 1) {
            createEventFile = developerSettingsDB.get(14).getValue().equalsIgnoreCase("1");
        }
        // When disabled, eventFileHandler stays null and no rotation runs for the life of this
        // instance.
        if (createEventFile) {
            handleFiles();
        }
        // Read once here; the rotation runnable consumes and clears it.
        loginEventState = RiderUtils.getSharedPrefs(this).getBoolean("event_login_state", false);
        logStringBuilder.append("login event state is ").append(loginEventState);
        Log.e("hello", logStringBuilder.toString());
        logStringBuilder.setLength(0);
        // batteryLevel is static, so here it holds the last value seen in this process (0 if
        // none). The receiver's delivery refreshes the tier afterwards.
        storeBatteryLevels();
        // Sampling interval resolves in order: preference (default 30 s), then the developer entry
        // at position 5 when its status is 1.
        GPS_SAMPLING_INTERVAL = RiderUtils.getSharedPrefs(this).getLong("gps_sampling_interval", 30 * 1000L);
        if (developerSettingsDB.size() > 0 && developerSettingsDB.get(5).getStatus() == 1) {
            GPS_SAMPLING_INTERVAL = Long.parseLong(developerSettingsDB.get(5).getValue());
        }

        // Registers before the loops post their first runs, so the responses to their first calls
        // reach onRetrofitSuccess.
        EventBus.getDefault().register(this);
        acquireWakeLock();
        // Must come after GPS_SAMPLING_INTERVAL is resolved, because the trackers take the
        // interval when they are created.
        startGPStracker();
        // Passing false posts the first vital-stats run immediately, unless a loop is already
        // running.
        initGpsHandler(false);
        initAppSettingsHandler();
        // The connectivity receiver is registered at runtime only above API 23.
        // unregisterNetworkReceiver skips it when it was never created.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            networkReceiver = new NetworkReceiver();
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // Clears any earlier notifications before posting this service's own notification.
        NotificationUtils.cancelAllNotifications(this);
        notificationId = NotificationUtils.sendNotification(this);
    }


    /**
     * Restores cachedLocation from JSON and discards it when it is older than
     * "gps_cache_expiry_time" ms; an expiry of 0 means it never expires. Example: stored at 1000,
     * now 601000, expiry 300000 gives an age of 600000, which is over the limit, so the cache is
     * set to null.
     */
    private void initLocationFromCache() {


        try {
            String json = RiderUtils.getSharedPrefs(this).getString("gps_cached_location_key", "");
            // An empty string means no fix has ever been cached.
            if (!json.contentEquals("")) {
                Gson gson = new Gson();
                cachedLocation = gson.fromJson(json, CachedLocation.class);
                long timeStamp = cachedLocation.getTimestamp();
                long currentTimestamp = RiderUtils.getCurrentTimestampLong();
                long expiryTime = RiderUtils.getSharedPrefs(this).getLong("gps_cache_expiry_time", 0);
                if (expiryTime != 0) {
                    if ((currentTimestamp - timeStamp) > expiryTime) {
                        Log.e("hello", "Cached location has expired");
                        cachedLocation = null;
                        return;
                    } else {
                        Log.e("hello", "Cached location is valid");
                    }
                } else {
                    Log.e("hello", "Never expire");
                }

                // A restored entry at 0,0 stays in cachedLocation but is not logged; every reader
                // rejects zero coordinates anyway.
                if (cachedLocation != null && cachedLocation.getLat() != 0.0 && cachedLocation.getLng() != 0.0) {
                    cachedLocation.setAccuracy(cachedLocation.getAccuracy());
                    cachedLocation.setLat(cachedLocation.getLat());
                    cachedLocation.setLng(cachedLocation.getLng());
                    cachedLocation.setSpeed(cachedLocation.getSpeed());
                    cachedLocation.setTimestamp(timeStamp);
                    logStringBuilder.append("Location initialised from cache ").append(json);
                    Log.e("hello", logStringBuilder.toString());
                    logStringBuilder.setLength(0);
                }

            } else {
                cachedLocation = null;
            }
        } catch (Exception ex) {

            ex.printStackTrace();
            Crashlytics.logException(ex);
            cachedLocation = null;
        }

    }

    /**
     * Picks the first tier, in the order the DB returns them, whose battery_threshold is at or
     * below batteryLevel. So order decides the result: with thresholds [80, 50, 20] and level 60,
     * the 50 tier wins, but with [20, 50, 80] the 20 tier wins. If no tier matches, the previous
     * choice is kept.
     */
    private void storeBatteryLevels() {

        DBHelper dbHelper = RiderApplication.getDbHelper();
        ArrayList<BatteryIntervalObject> batteryIntervalObjects = dbHelper.getBatteryIntervalObjects();

        for (BatteryIntervalObject batteryObject : batteryIntervalObjects) {

            if (batteryObject.getBattery_threshold() <= batteryLevel) {
                currentbatteryIntervalObject = batteryObject;
                break;
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("hello", "onStartCommand " + intent);
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    /**
     * With false, does nothing if the loop already exists. With true, cancels the pending run and
     * posts sendVitalStats at once, which also restarts the countdown to the next regular upload.
     */
    private void initGpsHandler(boolean shouldRestart) {

        try {

            if (shouldRestart) {
                // Removing the callbacks also nulls gpsHandler, so the branch below creates a new
                // Handler.
                removeGPSHandlerCallbacks();
            } else {
                if (gpsHandler != null) {
                    //the handler is running, no need to start it again
                    return;
                }
            }
            if (gpsHandler == null) {
                gpsHandler = new Handler();
            }
            // The same runnable is reused across restarts, so removeCallbacks and postDelayed
            // always refer to one instance.
            if (gpsRunnable == null) {
                gpsRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.d("hello", "GPS handler called");
                        sendVitalStats();
                    }
                };
            }

            // Only the first run is posted here; each later run is scheduled by sendVitalStats
            // itself.
            gpsHandler.post(gpsRunnable);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }


    }

    /**
     * One tick of the upload loop. It builds a VitalStats payload from batteryLevel and
     * cachedLocation, sends it when there is anything to report, and always reposts itself after
     * STATUS_UPLOAD_INTERVAL_MAX.
     */
    public void sendVitalStats() {
        STATUS_UPLOAD_INTERVAL_MAX = RiderUtils.getSharedPrefs(this).getLong("status_send_interval_max", 60 * 1000L);
        // While offline, the tick only reschedules and does not update
        // lastVitalStatsUpdateTimestamp, so an early upload stays possible as soon as the device
        // is back online.
        if (!NetworkReceiver.isConnected) {
            gpsHandler.postDelayed(gpsRunnable, STATUS_UPLOAD_INTERVAL_MAX);
            return;
        } else {
            VitalStats vitalStats = new VitalStats();
            vitalStats.setWorker_id(RiderUtils.getSharedPrefs(this).getString("USER_LOGIN_RIDER_ID", ""));


            // A level of 0 is treated as unknown and left out, rather than sent as an empty
            // battery.
            if (batteryLevel != 0) {
                vitalStats.setBattery(batteryLevel);
            }

            // Location is sent only with non-zero coordinates. The capture time is the receipt
            // time that handleLocationUpdate stored, sent as a string.
            if (cachedLocation != null && cachedLocation.getLat() != 0.0 && cachedLocation.getLng() != 0.0) {
                vitalStats.setLocation(new Double[]{cachedLocation.getLat(), cachedLocation.getLng()});
                vitalStats.setLocation_accuracy(cachedLocation.getAccuracy());
                try {
                    if (cachedLocation.getTimestamp() != 0)
                        vitalStats.setLocation_captured_at(String.valueOf(cachedLocation.getTimestamp()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                vitalStats.setLocation(null);
            }


            // Skips the network call entirely when neither battery nor location is known.
            if (batteryLevel != 0 || (cachedLocation != null && cachedLocation.getLat() != 0.0 && cachedLocation.getLng() != 0.0)) {
                // Live tracking to Firebase is opt-in through the "firebase_live_tracking"
                // preference and needs a valid location.
                boolean reportLiveLocation = RiderUtils.getSharedPrefs(this).getBoolean("firebase_live_tracking", false);
                if (reportLiveLocation && cachedLocation != null && cachedLocation.getLat() != 0.0 && cachedLocation.getLng() != 0.0) {
                    RiderUtils.sendDataToFirebase(this, cachedLocation.getLat(), cachedLocation.getLng(), batteryLevel);
                }
                Call<ResponseStatus> call = RiderApplication.riderService.updateVitalStats(HeaderGenerator.createHeaderMap(this), vitalStats);
                // The result comes back asynchronously through EventBus, tagged
                // "UPDATE_VITAL_STATS_TAG", and is handled in onRetrofitSuccess.
                RetrofitNetworkCalls.makeRetrofitCall(this, call, "UPDATE_VITAL_STATS_TAG", null, null);
                logStringBuilder.append("Updating vital stats ").append(vitalStats.toString());
                Log.d("hello", logStringBuilder.toString());
                logStringBuilder.setLength(0);
            }

            // Recorded even when nothing was sent, so isUpdateRequired measures the gap from the
            // last connected tick.
            lastVitalStatsUpdateTimestamp = RiderUtils.getCurrentTimestampLong();
            gpsHandler.postDelayed(gpsRunnable, STATUS_UPLOAD_INTERVAL_MAX);
        }


    }

    /**
     * Starts the configuration refresh loop only once. Its runnable re-reads the interval from
     * preferences (default 30 min), with the developer entry at position 6 taking precedence when
     * its status is 1.
     */
    private void initAppSettingsHandler() {
        try {
            if (appSettingsHandler == null) {
                appSettingsHandler = new Handler();
            } else {
                //already initialised
                return;
            }
            settingsRunnable = new Runnable() {
                @Override
                public void run() {
                    Log.d("hello", "App settings handler called");
                    APP_SETTINGS_RENEW_INTERVAL = RiderUtils.getSharedPrefs(GPSTrackerService.this).getLong("app_settings_renew_interval", 30 * 60 * 1000L);
                    if (developerSettingsDB.size() > 0 && developerSettingsDB.get(6).getStatus() == 1) {
                        APP_SETTINGS_RENEW_INTERVAL = Long.parseLong(developerSettingsDB.get(6).getValue());
                    }
                    // While offline, no request is made and the check repeats after the same
                    // interval.
                    if (!NetworkReceiver.isConnected) {
                        appSettingsHandler.postDelayed(this, APP_SETTINGS_RENEW_INTERVAL);
                        return;
                    }
                    try {
                        // Requests configuration for the logged-in rider id; the response is
                        // handled in the GET_APP_CONFIGURATION branch of onRetrofitSuccess.
                        Call<AppConfigurationResponseModel> getSettings = RiderApplication.riderService.getAppConfigurations(HeaderGenerator.createHeaderMap(GPSTrackerService.this), RiderUtils.getSharedPrefs(GPSTrackerService.this).getString("USER_LOGIN_RIDER_ID", ""));
                        RetrofitNetworkCalls.makeRetrofitCall(GPSTrackerService.this, getSettings, "GET_APP_CONFIGURATION", null, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Crashlytics.logException(ex);
                    }

                    // Rescheduled even when building the call throws, so a failure does not end
                    // the loop.
                    appSettingsHandler.postDelayed(this, APP_SETTINGS_RENEW_INTERVAL);
                }
            };
            appSettingsHandler.post(settingsRunnable);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }


    @Subscribe
    public void onRetrofitSuccess(RetrofitSuccessEvent event) {
        try {
            Response response = event.getResponse();
            String tag = event.getTag();
            if (tag.equalsIgnoreCase("UPDATE_VITAL_STATS_TAG") || tag.equalsIgnoreCase("GET_APP_CONFIGURATION")) {
                switch (tag) {
                    case "UPDATE_VITAL_STATS_TAG": {
                        try {
                            // A null body makes getStatus throw; the inner catch logs it without
                            // affecting the other branch.
                            ResponseStatus responseStatus = (ResponseStatus) response.body();
                            logStringBuilder.append("Vital stats resp is: ").append(responseStatus.getStatus());
                            Log.d("hello", logStringBuilder.toString());
                            logStringBuilder.setLength(0);

                            if (responseStatus.getStatus() != null && responseStatus.getStatus().equalsIgnoreCase("OK")) {
                                Log.d("hello", "vital stats updated");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }
                    }
                    break;
                    case "GET_APP_CONFIGURATION": {
                        try {
                            final AppConfigurationResponseModel appConfigurationResponseModel = (AppConfigurationResponseModel) response.body();
                            if (appConfigurationResponseModel != null && appConfigurationResponseModel.getStatus() != null && appConfigurationResponseModel.getStatus().equalsIgnoreCase("OK")) {

                                // Read on this thread before the background store starts; a
                                // missing app_update section throws here and skips the whole
                                // branch.
                                String updateType = appConfigurationResponseModel.getAppConfigurationData().getApp_update().getUpdate_type();

                                // Saving the configuration runs on a new thread, so it is not
                                // ordered with the tier lookup and event posting below.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RiderUtils.storeAppConfigurations(appConfigurationResponseModel.getAppConfigurationData(), GPSTrackerService.this);
                                    }
                                }).start();
                                // Recomputes the tier and applies it, using the server
                                // configuration as the fallback for the sampling and event
                                // intervals.
                                storeBatteryLevels();
                                checkForBatteryLevelIntervals(appConfigurationResponseModel.getAppConfigurationData());

                                logStringBuilder.append(" new gps interval : ").append(GPS_SAMPLING_INTERVAL);
                                Log.d("hello", logStringBuilder.toString());
                                logStringBuilder.setLength(0);
                                logStringBuilder.append(" new event interval : ").append(EVENT_FILE_INTERVAL);
                                Log.d("hello", logStringBuilder.toString());
                                logStringBuilder.setLength(0);
                                logStringBuilder.append(" new status send min interval : ").append(STATUS_UPLOAD_INTERVAL_MIN);
                                Log.d("hello", logStringBuilder.toString());
                                logStringBuilder.setLength(0);
                                logStringBuilder.append(" new status send max interval : ").append(STATUS_UPLOAD_INTERVAL_MAX);
                                Log.d("hello", logStringBuilder.toString());
                                logStringBuilder.setLength(0);
                                logStringBuilder.append(" new app settings interval : ").append(APP_SETTINGS_RENEW_INTERVAL);
                                Log.d("hello", logStringBuilder.toString());
                                logStringBuilder.setLength(0);
                                // This branch only ever sets the flag to true. It takes effect on
                                // the next onCreate, because handleFiles is started only there.
                                if (appConfigurationResponseModel.getAppConfigurationData().isCreate_event_file()) {
                                    SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(GPSTrackerService.this);
                                    editor.putBoolean("create_event_file", true).apply();
                                }
                                boolean isOutstation = appConfigurationResponseModel.getAppConfigurationData().isOutstation_scan();
                                AppSettingsEvent appSettingsEvent = new AppSettingsEvent();
                                appSettingsEvent.setOutstation(isOutstation);
                                // Any update type other than "NO_UPDATE" (compared ignoring case)
                                // marks an optional update and attaches its details.
                                if (updateType != null && !updateType.equalsIgnoreCase("NO_UPDATE"))
                                {
                                    appSettingsEvent.setShowOptionalUpdate(true);
                                    appSettingsEvent.setAppUpdate(appConfigurationResponseModel.getAppConfigurationData().getApp_update());
                                }
                                // Posted sticky, so screens that register later still receive the
                                // latest outstation and update state.
                                EventBus.getDefault().postSticky(appSettingsEvent);

                            }
                        } catch (Exception ex) {
                            Log.d("hello", "Exception");
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            Log.d("hello", "hello hello");
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }


    }

    /**
     * Resolves each interval in priority order: a developer override skips the section, then a
     * non-zero value from the battery tier, then the server configuration where one is given. Tier
     * values are saved to preferences so the loops pick them up; server defaults are kept in
     * memory only. Example: tier sampling 60000 while the current value is 30000 gives 60000,
     * saves it and restarts the tracker.
     */
    private void checkForBatteryLevelIntervals(AppConfigurationData appConfigurationData) {

        //gps interval
        if (developerSettingsDB.size() == 0 || developerSettingsDB.get(5).getStatus() == 0) {

            if (currentbatteryIntervalObject != null && currentbatteryIntervalObject.getGps_sampling_interval() != 0 && currentbatteryIntervalObject.getGps_sampling_interval() != GPS_SAMPLING_INTERVAL) {
                GPS_SAMPLING_INTERVAL = currentbatteryIntervalObject.getGps_sampling_interval();
                SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(this);
                editor.putLong("gps_sampling_interval", GPS_SAMPLING_INTERVAL).apply();
                Log.d("hello", "gps battery level");
                // A restart is needed because the tracker objects receive the interval only when
                // they are built.
                startGPStracker();
            } else if ((currentbatteryIntervalObject == null || currentbatteryIntervalObject.getGps_sampling_interval() == 0) && appConfigurationData != null && appConfigurationData.getGps_sampling_interval() != GPS_SAMPLING_INTERVAL) {
                GPS_SAMPLING_INTERVAL = appConfigurationData.getGps_sampling_interval();
                Log.d("hello", "gps default");
                startGPStracker();
            }
        }

        //event file
        if (developerSettingsDB.size() == 0 || developerSettingsDB.get(7).getStatus() == 0) {
            if (currentbatteryIntervalObject != null && currentbatteryIntervalObject.getEvent_file_interval() != 0 && currentbatteryIntervalObject.getEvent_file_interval() != EVENT_FILE_INTERVAL) {
                EVENT_FILE_INTERVAL = currentbatteryIntervalObject.getEvent_file_interval();
                SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(this);
                editor.putLong("event_file_interval", EVENT_FILE_INTERVAL).apply();
            } else if ((currentbatteryIntervalObject == null || currentbatteryIntervalObject.getEvent_file_interval() == 0) && appConfigurationData != null && appConfigurationData.getEvent_file_interval() != EVENT_FILE_INTERVAL) {
                // Kept in memory only. The rotation runnable re-reads "event_file_interval" at its
                // next run, so this value lasts until then.
                EVENT_FILE_INTERVAL = appConfigurationData.getEvent_file_interval();
                Log.d("hello", "event interval from default");
            }
        }

        //status_send_interval_min
        if (currentbatteryIntervalObject != null && currentbatteryIntervalObject.getStatus_send_interval_min() != 0) {
            STATUS_UPLOAD_INTERVAL_MIN = currentbatteryIntervalObject.getStatus_send_interval_min();
            SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(this);
            editor.putLong("status_send_interval_min", STATUS_UPLOAD_INTERVAL_MIN).apply();
            if (developerSettingsDB.size() > 0 && developerSettingsDB.get(2).getStatus() == 1) {
                STATUS_UPLOAD_INTERVAL_MIN = Long.parseLong(developerSettingsDB.get(2).getValue());
            }
        }

        //status_send_interval_max
        if (currentbatteryIntervalObject != null && currentbatteryIntervalObject.getStatus_send_interval_max() != 0) {
            STATUS_UPLOAD_INTERVAL_MAX = currentbatteryIntervalObject.getStatus_send_interval_max();
            SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(this);
            editor.putLong("status_send_interval_max", STATUS_UPLOAD_INTERVAL_MAX).apply();
        }

        //getSettingsInterval
        if (developerSettingsDB.size() == 0 || developerSettingsDB.get(6).getStatus() == 0) {

            if (currentbatteryIntervalObject != null && currentbatteryIntervalObject.getGet_settings_interval() != 0) {
                APP_SETTINGS_RENEW_INTERVAL = currentbatteryIntervalObject.getGet_settings_interval();
                SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(this);
                editor.putLong("app_settings_renew_interval", APP_SETTINGS_RENEW_INTERVAL).apply();
            }

            //status_send_distance
            if (currentbatteryIntervalObject != null && currentbatteryIntervalObject.getStatus_send_distance() != 0) {
                STATUS_SEND_DISTANCE = currentbatteryIntervalObject.getStatus_send_distance();
                SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(this);
                editor.putLong("status_send_distance", STATUS_SEND_DISTANCE).apply();
                if (developerSettingsDB.size() > 0 && developerSettingsDB.get(4).getStatus() == 1) {
                    STATUS_SEND_DISTANCE = Long.parseLong(developerSettingsDB.get(4).getValue());
                }
            }

        }
    }


    @Subscribe
    public void onRetrofitError(RetrofitErrorEvent retrofitErrorEvent) {
        retrofitErrorEvent.getApiError();
        String tag = retrofitErrorEvent.getTag();
        if (tag.equalsIgnoreCase("UPDATE_VITAL_STATS_TAG")) {
            switch (tag) {
                case "UPDATE_VITAL_STATS_TAG": {
                    Log.d("hello", "");
                }
                break;
                case "GET_APP_CONFIGURATION": {
                }
                break;
            }
        }
    }

    /**
     * Failing to register is logged and ignored; batteryLevel then keeps its static value.
     */
    private void registerBatteryLevelReceiver() {

        try {
            IntentFilter batteryfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(battery_receiver, batteryfilter);

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Maps only AC and USB. Any other value, such as 0 for running on battery, stays "Unknown".
     */
    private String getPlugTypeString(int pluggedType) {

        String plugType = "Unknown";

        try {

            switch (pluggedType) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    plugType = "AC";
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    plugType = "USB";
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        return plugType;
    }

    /**
     * Health values not listed, such as cold, map to "Unknown".
     */
    private String getHealthString(int healthType) {
        String healthString = "Unknown";
        try {
            switch (healthType) {
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    healthString = "Dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    healthString = "Good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    healthString = "Over Heat";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    healthString = "Over Voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    healthString = "Failure";
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        return healthString;
    }

    /**
     * BATTERY_STATUS_UNKNOWN and any unlisted value map to "Unknown".
     */
    private String getStatusString(int statusType) {
        String statusString = "Unknown";
        try {
            switch (statusType) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    statusString = "Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    statusString = "Discharging";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    statusString = "Full";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    statusString = "Not Charging";
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        return statusString;
    }

    /**
     * Stops both providers before starting one, so interval changes never leave two sources
     * sending fixes.
     */
    private void startGPStracker() {

        stopGPSTracker();

        logStringBuilder.append("GPS sampling interval is: ").append(GPS_SAMPLING_INTERVAL);
        Log.e("hello", logStringBuilder.toString());
        logStringBuilder.setLength(0);
        // The fused provider is used when Play Services is available; otherwise LocationManager
        // polls with the same interval.
        if (RiderUtils.isPlayServicesAvailable(this)) {
            startFusedApiProvider();
        } else {
            startLocationManager();
        }
    }

    private void startFusedApiProvider() {
        Log.e("hello", "We have play service and fused location provider is starting");
        gpsGoogleApi = new GPSGoogleApi(GPSTrackerService.this, this, GPS_SAMPLING_INTERVAL);
        gpsGoogleApi.init();
    }

    private void startLocationManager() {
        Log.e("hello", "Location Manager starting location polling");

        gpsDefault = new GPSDefault(GPSTrackerService.this, this);
        // Polls at the sampling interval with a minimum movement of 1.0 m between updates.
        gpsDefault.start(GPS_SAMPLING_INTERVAL, 1.0f);
    }

    /**
     * Closes whichever trackers exist. The references are kept, so a later stop closes them again
     * before the new ones start.
     */
    public void stopGPSTracker() {
        if (gpsDefault != null) {
            gpsDefault.close();
        }
        if (gpsGoogleApi != null) {
            gpsGoogleApi.close();
        }
    }

    /**
     * Last-known fixes, permission denial and settings errors are ignored; only live updates reach
     * handleLocationUpdate.
     */
    @Override
    public void onLastKnowLocationFetch(Location lastLocation) {

    }

    @Override
    public void onLocationUpdate(Location location) {
        handleLocationUpdate(location);
    }

    @Override
    public void onLocationPermissionDenied() {

    }

    @Override
    public void onLocationSettingsError() {

    }

    /**
     * When the fused API fails to connect, switches to LocationManager with the current sampling
     * interval.
     */
    @Override
    public void onConnectionFailed() {
        Log.d("hello", "fused api connection failed");
        startLocationManager();
    }

    /**
     * Handles every fix. It ends the service once the rider is logged out or the shift is offline,
     * rejects null and 0,0 fixes, and may trigger an early upload. It then replaces and saves
     * cachedLocation and writes a gps event to the current file.
     */
    private void handleLocationUpdate(Location location) {
        logStringBuilder.append("onLocationChanged: ").append(location);
        Log.e("hello", logStringBuilder.toString());
        logStringBuilder.setLength(0);
        try {
            boolean isLogged = RiderUtils.getSharedPrefs(this).getBoolean("USER_LOGIN_STATUS", false);
            boolean shiftOnline = RiderUtils.getSharedPrefs(this).getBoolean("SHIFT_ONLINE", false);
            // Checked on each fix, so the service stops at the first fix after logout or going
            // offline, not at the moment it happens.
            if (!isLogged || !shiftOnline) {
                //Rider is logged out or shift is offline, stop this service
                stopSelf();
                return;
            }
            if (location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {

                logStringBuilder.append("found rider location: ").append(location);
                Log.d("hello", logStringBuilder.toString());
                logStringBuilder.setLength(0);
                try {

                    // The distance must be measured before cachedLocation is overwritten below.
                    if (cachedLocation != null && cachedLocation.getLat() != 0.0 && cachedLocation.getLng() != 0.0) {

                        totalDistance = RiderUtils.getDistanceBetweenLocationsInMeters(cachedLocation.getLat(), cachedLocation.getLng(), location);

                        // Threshold comes from the preference (default 500 m), with the developer
                        // entry at position 4 taking precedence.
                        long STATUS_SEND_DISTANCE = RiderUtils.getSharedPrefs(this).getLong("status_send_distance", 500);
                        if (developerSettingsDB.size() > 0 && developerSettingsDB.get(4).getStatus() == 1) {
                            STATUS_SEND_DISTANCE = Long.parseLong(developerSettingsDB.get(4).getValue());
                        }

                        // Example: threshold 500, moved 620 m, last upload 45 s ago with a 30 s
                        // minimum gives an immediate upload. Had the last upload been 20 s ago,
                        // nothing is sent, and the cache still moves to this fix, so the next
                        // comparison starts from here.
                        if (STATUS_SEND_DISTANCE < totalDistance) {
                            if (isUpdateRequired()) {
                                initGpsHandler(true);
                            }
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (cachedLocation == null) {
                    cachedLocation = new CachedLocation();
                }
                cachedLocation.setAccuracy(location.getAccuracy());
                cachedLocation.setLat(location.getLatitude());
                cachedLocation.setLng(location.getLongitude());
                cachedLocation.setSpeed(location.getSpeed());
                // The timestamp is the wall-clock time of receipt, not the fix's own time.
                cachedLocation.setTimestamp(RiderUtils.getCurrentTimestampLong());

                // Saving the fix to preferences lets initLocationFromCache restore it after a
                // restart.
                cacheLocationUpdate();
                // The writer is created lazily because the first fix can arrive before any file
                // event.
                if (eventsFileWriter == null) {
                    eventsFileWriter = new EventsFileWriter(this);
                }

                String createdAt = RiderUtils.getCurrentTimestamp();

                FileWriteEvent event = new FileWriteEvent("gps", (BulkArray) null, null, cachedLocation, createdAt, null);
                Log.d("hello", "write location event to file");
                eventsFileWriter.writeEventToFile(event);
                logStringBuilder.append("RIDER found at ").append(location.getLatitude()).append(" & ").append(location.getLongitude()).append(" with an accuracy of ").append(location.getAccuracy()).append(" distance from last location: ").append(totalDistance);
                Log.d("hello", logStringBuilder.toString());
                logStringBuilder.setLength(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Serialises the static cachedLocation with Gson into the same preference key that
     * initLocationFromCache and getCachedLocation read.
     */
    public void cacheLocationUpdate() {
        try {
            Gson gson = new Gson();
            String cachedLocationArray = gson.toJson(cachedLocation);

            SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(this);
            editor.putString("gps_cached_location_key", cachedLocationArray).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

    }

    /**
     * Returns a fresh copy parsed from preferences without any expiry check, unlike
     * getCurrentCachedLocation. It returns null when nothing is stored or parsing fails.
     */
    public CachedLocation getCachedLocation() {
        CachedLocation newCachedLocation = null;
        try {
            Gson gson = new Gson();
            String json = RiderUtils.getSharedPrefs(this).getString("gps_cached_location_key", "");
            if (!json.contentEquals("")) {

                newCachedLocation = gson.fromJson(json, CachedLocation.class);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        return newCachedLocation;

    }


    /**
     * True only when the clock is past the last upload and the gap exceeds
     * STATUS_UPLOAD_INTERVAL_MIN. Example: last 100000, now 140000, minimum 30000 gives a gap of
     * 40000, so it returns true. With no upload yet (0), any later clock passes.
     */
    private boolean isUpdateRequired() {
        java.util.Date lastUpdatedAt = new Date(lastVitalStatsUpdateTimestamp);
        java.util.Date currentDate = new Date(RiderUtils.getCurrentTimestampLong());
        if (currentDate.getTime() > lastUpdatedAt.getTime()) {
            if ((currentDate.getTime() - lastUpdatedAt.getTime()) > STATUS_UPLOAD_INTERVAL_MIN) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tears down everything onCreate set up. isAlive is cleared before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        Log.e("hello", "onDestroy");
        EventBus.getDefault().unregister(this);
        if (battery_receiver != null) {
            unregisterReceiver(battery_receiver);
        }
        stopGPSTracker();
        removeGPSHandlerCallbacks();
        removeEventHandler();
        removeAppSettingsHandler();
        releaseWakeLock();
        unregisterNetworkReceiver();
        NotificationUtils.cancelNotification(this);
        isAlive = false;
        super.onDestroy();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post on the handler. Nulling it lets
     * initAppSettingsHandler build a new one later.
     */
    private void removeAppSettingsHandler() {
        if (appSettingsHandler != null && settingsRunnable != null) {
            appSettingsHandler.removeCallbacksAndMessages(null);
            appSettingsHandler.removeCallbacks(settingsRunnable);
            appSettingsHandler = null;
            Log.d("hello", "removing app settings handler callbacks");
        }
    }

    private void removeEventHandler() {
        if (eventFileHandler != null && eventRunnable != null) {
            eventFileHandler.removeCallbacksAndMessages(null);
            eventFileHandler.removeCallbacks(eventRunnable);
            eventFileHandler = null;
            Log.d("hello", "removing event handler callbacks");
        }
    }

    /**
     * Clears the pending vital-stats run and nulls gpsHandler, which initGpsHandler reads as "loop
     * not running".
     */
    public void removeGPSHandlerCallbacks() {
        if (gpsHandler != null && gpsRunnable != null) {
            gpsHandler.removeCallbacksAndMessages(null);
            gpsHandler.removeCallbacks(gpsRunnable);
            gpsHandler = null;
            Log.d("hello", "removing gps handler callbacks");
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);
    }

    /**
     * Sticky subscription: events posted before registration are delivered once this service
     * registers. The event is removed after writing so it is not replayed on a later registration.
     */
    @Subscribe(sticky = true)
    public void fileWriteEventTriggered(FileWriteEvent fileWriteEvent) {
        if (!createFiles) return;
        logStringBuilder.append("file write event triggered for: ").append(fileWriteEvent.getEventType());
        Log.d("hello", logStringBuilder.toString());
        logStringBuilder.setLength(0);
        if (eventsFileWriter == null) {
            eventsFileWriter = new EventsFileWriter(this);
        }
        eventsFileWriter.writeEventToFile(fileWriteEvent);
        try {
            EventBus.getDefault().removeStickyEvent(fileWriteEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Each tick of the rotation loop does four things. It closes out the active file: if the file
     * exists, its DB entry is updated with 1 and "csv" and a sync is requested; if it is missing,
     * the entry is deleted. It then opens a new file in preferences and the DB, writes a pending
     * login event, and reposts itself.
     */
    private void handleFiles() {
        try {
            if (eventFileHandler == null) {
                eventFileHandler = new Handler();
            }
            // This fallback covers only the first post; the runnable re-reads the interval from
            // preferences anyway.
            if (EVENT_FILE_INTERVAL == 0) {
                EVENT_FILE_INTERVAL = 30 * 60 * 1000L;
                Log.d("hello", "event handler using fallback timings");
            }

            eventRunnable = new Runnable() {
                @Override
                public void run() {
                    EVENT_FILE_INTERVAL = RiderUtils.getSharedPrefs(GPSTrackerService.this).getLong("event_file_interval", 30 * 60 * 1000L);
                    if (developerSettingsDB.size() > 0 && developerSettingsDB.get(7).getStatus() == 1) {
                        EVENT_FILE_INTERVAL = Long.parseLong(developerSettingsDB.get(7).getValue());
                    }
                    logStringBuilder.append("starting handler with polling interval of ").append(EVENT_FILE_INTERVAL);
                    Log.d("hello", logStringBuilder.toString());
                    logStringBuilder.setLength(0);


                    // The preference path is only a fallback; the active entry in the DB wins when
                    // present.
                    String fileToCheck = RiderUtils.getSharedPrefs(GPSTrackerService.this).getString("CURRENT_EVENT_FILE_PATH", "");
                    logStringBuilder.append("current file name from pref is ").append(fileToCheck);
                    Log.e("hello", logStringBuilder.toString());
                    logStringBuilder.setLength(0);
                    EventFileObject activeEvent = dbHelper.getActiveEvent();
                    if (activeEvent != null) {
                        fileToCheck = activeEvent.getFilePath();
                        logStringBuilder.append("current file name from db is ").append(fileToCheck);
                        Log.e("hello", logStringBuilder.toString());
                        logStringBuilder.setLength(0);
                    }
                    // An empty path means there is no previous file to close, as on the very first
                    // rotation.
                    if (!(fileToCheck.trim()).equals("")) {
                        File fileToCheckFile = new File(fileToCheck);
                        logStringBuilder.append("active event file is ").append(fileToCheck).append(" and exists ").append(fileToCheckFile.exists());
                        Log.e("hello", logStringBuilder.toString());
                        logStringBuilder.setLength(0);
                        if (fileToCheckFile.exists()) {
                            boolean isFileUpdated = dbHelper.updateEventFileEntry(fileToCheck, 1, "csv");
                            logStringBuilder.append("file update ").append(isFileUpdated);
                            Log.e("hello", logStringBuilder.toString());
                            logStringBuilder.setLength(0);
                            logStringBuilder.append("file write completed, updating ").append(fileToCheck);
                            Log.e("hello", logStringBuilder.toString());
                            logStringBuilder.setLength(0);
                            // Sync is requested only for files that really exist, so the upload
                            // service is not started for missing files.
                            triggerDataSyncEvent();
                        } else {
                            dbHelper.deleteEventFileEntry(fileToCheck, null);
                            logStringBuilder.append("deleting event file from db ").append(fileToCheck);
                            Log.e("hello", logStringBuilder.toString());
                            logStringBuilder.setLength(0);
                        }
                    }
                    logStringBuilder.append("FILE HANDLER CALLED - Interval - ").append(String.valueOf(EVENT_FILE_INTERVAL));
                    Log.e("hello", logStringBuilder.toString());
                    logStringBuilder.setLength(0);
                    String newEventFile = RiderUtils.getNewEventFileName();
                    // If no new name is produced, the old path stays in preferences and is checked
                    // again on the next tick.
                    if (!newEventFile.equals("")) {

                        RiderUtils.getSharedPrefEditor(GPSTrackerService.this).putString("CURRENT_EVENT_FILE_PATH", newEventFile).apply();
                        dbHelper.insertEventFileEntry(GPSTrackerService.this, newEventFile);
                        logStringBuilder.append("adding an file entry for ").append(newEventFile);
                        Log.e("hello", logStringBuilder.toString());
                        logStringBuilder.setLength(0);

                    }

                    // Written after the new file is created, so the login event goes into the new
                    // file. The flag is cleared in both preferences and memory so it is written
                    // only once.
                    if (loginEventState) {
                        Log.e("hello", "writing login screen event to file");
                        writeLoginEventToFile();
                        SharedPreferences.Editor editor = RiderUtils.getSharedPrefEditor(GPSTrackerService.this);
                        editor.putBoolean("event_login_state", false).apply();
                        loginEventState = false;
                    }

                    eventFileHandler.postDelayed(this, EVENT_FILE_INTERVAL);
                }
            };

            eventFileHandler.post(eventRunnable);
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Posted sticky and picked up by this class's own dataNeedsToBeSynced, which then removes it.
     */
    private void triggerDataSyncEvent() {
        DBDataSync dbDataSync = new DBDataSync();
        EventBus.getDefault().postSticky(dbDataSync);
    }

    /**
     * Goes through the bus to fileWriteEventTriggered rather than writing directly. Its location
     * is subject to the cache expiry rule, so it may be null.
     */
    private void writeLoginEventToFile() {
        String createdAt = RiderUtils.getCurrentTimestamp();
        FileWriteEvent event = new FileWriteEvent("login", (BulkArray) null, null, getCurrentCachedLocation(this), createdAt, null);
        EventBus.getDefault().postSticky(event);
        Log.d("hello", "post login event");
    }


    /**
     * Starts UploadDataService only when it is not already running and the network is up. The
     * sticky event is removed either way, so a request made while offline waits for the next
     * rotation to raise another.
     */
    @Subscribe(sticky = true)
    public void dataNeedsToBeSynced(DBDataSync dbDataSync) {
        Log.e("hello", "data sync event triggered");
        logStringBuilder.append("Upload service active state ").append(UploadDataService.Companion.isAlive());
        Log.e("hello", logStringBuilder.toString());
        logStringBuilder.setLength(0);
        logStringBuilder.append("").append(NetworkReceiver.isConnected);
        Log.e("hello", logStringBuilder.toString());
        logStringBuilder.setLength(0);
        if (!UploadDataService.Companion.isAlive() && NetworkReceiver.isConnected) {
            Log.e("hello", "data sync event starting service");
            Intent intent = new Intent(this, UploadDataService.class);
            startService(intent);
        }
        EventBus.getDefault().removeStickyEvent(dbDataSync);
    }


    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("hello", "service started in background");
        }
    }


    /**
     * Making sure that CPU is awake
     */
    private void acquireWakeLock() {
        // A partial wake lock keeps the CPU running with the screen off. It is acquired without a
        // timeout and held until releaseWakeLock in onDestroy; if it cannot be acquired, the
        // service continues without it.
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "gps_service");
            cpuWakeLock.acquire();
            Log.d("hello", "we got wake lock");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("hello", "we didn't get wake lock");
        }
    }

    public void releaseWakeLock() {

        try {
            if (cpuWakeLock != null) {
                // Checking isHeld avoids releasing a lock that is not held, which throws.
                if (cpuWakeLock.isHeld()) {
                    Log.d("hello", "releasing wake lock");
                    cpuWakeLock.release();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports only the GPS provider; network location is not considered. Any exception counts as
     * disabled.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;


        try {
            gps_enabled = locationManager.
                    isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }


        return gps_enabled;
    }

    /**
     * Applies the same expiry rule as initLocationFromCache to the static cache. An expired fix is
     * cleared for every caller in the process, so the result may be null.
     */
    public static CachedLocation getCurrentCachedLocation(Context context) {
        try {
            if (cachedLocation != null) {
                long timeStamp = cachedLocation.getTimestamp();
                long currentTimestamp = RiderUtils.getCurrentTimestampLong();
                long expiryTime = RiderUtils.getSharedPrefs(context).getLong("gps_cache_expiry_time", 0);
                if (expiryTime != 0) {
                    if ((currentTimestamp - timeStamp) > expiryTime) {
                        cachedLocation = null;
                    }
                } else {
                    Log.e("hello", "Never expire");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
            cachedLocation = null;
        }
        return cachedLocation;
    }

}
