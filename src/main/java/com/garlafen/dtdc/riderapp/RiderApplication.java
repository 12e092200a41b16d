/*
 * Sets up process-wide services once at startup and exposes them through static fields that other
 * classes read directly, such as the Retrofit-built RiderService used by the autocomplete
 * adapters. attachBaseContext runs first, applying the saved locale and installing MultiDex.
 * onCreate then initialises analytics, crash reporting, image loading and fonts, builds one OkHttp
 * client and Retrofit instance, and opens the database helper. The instance also carries in-memory
 * bulk pickup lists and an isFromRto flag that screens set and read, so that state lives only as
 * long as the process.
 */
package com.garlafen.dtdc.riderapp;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.network.RiderService;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.locale.LocaleHelper;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class RiderApplication extends Application {

    /**
     * These static references are assigned in onCreate; reading them before it has run yields
     * null.
     */
    public static OkHttpClient.Builder httpClient;
    public static Context context;
    public static CleverTapAPI cleverTapAPI;
    public static RiderService riderService;
    public static Retrofit retrofit;
    /**
     * Created in onCreate, lazily recreated by getDbHelper, and replaceable through setDbHelper.
     */
    private static DBHelper dbHelper;
    private BulkArray bulkArray;
    private BulkPickupArray bulkPickupArray, bulkArrivedPickupArray, bulkResetPickupArray;
    private boolean isFromRto = false;

    @Override
    public void onCreate() {
        // Registration failures are swallowed so that startup continues without lifecycle
        // tracking.
        try {
            ActivityLifecycleCallback.register(this);
        } catch (Exception e) {
            // lifecycle registration failure is ignored
        }
        super.onCreate();
        enableAppMonitoringTool();
        Fresco.initialize(this);
        Fabric.with(this, new Crashlytics());
        context = getApplicationContext();
        // cleverTapAPI stays null if either configuration exception is thrown, so callers must
        // tolerate a missing instance.
        try {
            cleverTapAPI = CleverTapAPI.getInstance(getApplicationContext());
        } catch (CleverTapMetaDataNotFoundException e) {
            Log.d("hello", "clevertap meta data is missing");
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied e) {
            Log.d("hello", "clevertap permission is missing");
            e.printStackTrace();
        }

        //Calligraphy Font Initiation
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeue/HelveticaNeue-Medium.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        //Rider Service Initiation
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Bodies are logged only when DEBUG is true; DEBUG is parsed from null, which gives false,
        // so the level here is NONE.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        httpClient = new OkHttpClient.Builder();
        // Read, write and connect timeouts are each 60 seconds and apply to every call made
        // through riderService.
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.writeTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.addInterceptor(logging);
        // The client is built once and shared by both Retrofit branches below.
        OkHttpClient client = httpClient.build();
        IdlingResources.INSTANCE.registerOkHttp(client);
        // Only the riderdev flavour may override the base URL from the DEV_BASE_URL preference;
        // with FLAVOR set to riderProdGeneric the else branch runs and the URL comes from
        // R.string.base_url.
        if ("riderdev".equalsIgnoreCase(BuildConfig.FLAVOR)) {
            String devBaseUrl = RiderUtils.getSharedPrefs(context).getString("DEV_BASE_URL", "");
            Log.d("hello", "Dev version base url found is: " + devBaseUrl);
            // A blank or whitespace-only preference falls back to the resource URL; Retrofit
            // rejects a base URL that does not end in '/', so an override must keep the trailing
            // slash.
            if (devBaseUrl.trim().equalsIgnoreCase(""))
                devBaseUrl = getString(R.string.base_url);
            retrofit = new Retrofit.Builder()
                    .baseUrl(devBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        } else {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        // riderService is created only after retrofit is fully built, and callers use it through
        // the static field.
        riderService = retrofit.create(RiderService.class);
        dbHelper = new DBHelper(context);
    }

    /**
     * Returns the shared helper, creating it on first use once context is set; before onCreate
     * assigns context it returns null.
     */
    public static DBHelper getDbHelper() {
        if (dbHelper == null && context != null) {
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the locale stored under current_locale, default "en", before
        // the superclass keeps it, so resource lookups use that language.
        super.attachBaseContext(LocaleHelper.onAttach(base, RiderUtils.getSharedPrefs(base).getString("current_locale", "en")));
        // Installed here because attachBaseContext precedes onCreate, so secondary dex classes can
        // load before any initialisation needs them.
        MultiDex.install(this);
    }

    /**
     * The bulk pickup lists are plain references on the single Application instance; setters
     * overwrite them without copying and nothing persists them.
     */
    public BulkPickupArray getBulkPickupArray() {
        return bulkPickupArray;
    }

    public void setBulkPickupArray(BulkPickupArray bulkPickupArray) {
        this.bulkPickupArray = bulkPickupArray;
    }

    public BulkPickupArray getBulkArrivedPickupArray() {
        return bulkArrivedPickupArray;
    }

    public void setBulkArrivedPickupArray(BulkPickupArray bulkArrivedPickupArray) {
        this.bulkArrivedPickupArray = bulkArrivedPickupArray;
    }

    public BulkPickupArray getBulkResetPickupArray() {
        return bulkResetPickupArray;
    }

    public void setBulkResetPickupArray(BulkPickupArray bulkResetPickupArray) {
        this.bulkResetPickupArray = bulkResetPickupArray;
    }

    public static void setDbHelper(DBHelper dbHelper) {
        RiderApplication.dbHelper = dbHelper;
    }

    public BulkArray getBulkArray() {
        return bulkArray;
    }

    public void setBulkArray(BulkArray bulkArray) {
        this.bulkArray = bulkArray;
    }

    private void enableAppMonitoringTool() {
        RiderUtils.getSharedPrefs(this).getBoolean("IS_TAPLYTICS_ENABLED", false);
    }

    public boolean isFromRto() {
        return isFromRto;
    }

    public void setFromRto(boolean fromRto) {
        isFromRto = fromRto;
    }
}
