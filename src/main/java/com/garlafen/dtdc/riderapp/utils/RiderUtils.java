package com.garlafen.dtdc.riderapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.garlafen.dtdc.riderapp.BuildConfig;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.DBDataSync;
import com.garlafen.dtdc.riderapp.models.AddKMParams;
import com.garlafen.dtdc.riderapp.models.AppConfigurationData;
import com.garlafen.dtdc.riderapp.models.BookingTask;
import com.garlafen.dtdc.riderapp.models.BulkArray;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.CachedLocation;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.DeliveryProcessValue;
import com.garlafen.dtdc.riderapp.models.Error;
import com.garlafen.dtdc.riderapp.models.FCMPayLoadRequest;
import com.garlafen.dtdc.riderapp.models.GenericIdName;
import com.garlafen.dtdc.riderapp.models.Holiday;
import com.garlafen.dtdc.riderapp.models.InscanFailedConsignment;
import com.garlafen.dtdc.riderapp.models.KMReadingObject;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.TimeSlotsModel;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.receiver.AttendanceNotificationReceiver;
import com.garlafen.dtdc.riderapp.service.GPSTrackerService;
import com.garlafen.dtdc.riderapp.service.UploadDataService;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.workers.DirectBookingWorker;
import com.google.firebase.ml.vision.text.FirebaseVisionTextDetector;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static helpers shared by the whole app: preferences, dialogs and messages, conversions between
 * the JSON dumps stored in the database and the models, device data, the task-state writers and
 * the uploads to signed URLs.
 */
public class RiderUtils {

    private static final String TAG = "hello";
    private static final Gson gson = new Gson();
    private static ProgressDialog loader;

    // ---- Preferences ----

    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(Const.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPrefEditor(Context context) {
        return getSharedPrefs(context).edit();
    }

    /**
     * Saves the app settings from RiderApp/appSettings: the configuration tables in the database
     * and the feature flags, lists and sizes in preferences under the keys the screens read.
     * Absent settings leave the stored ones as they were.
     */
    public static void storeAppConfigurations(AppConfigurationData data, Context context) {
        try {
            DBHelper dbHelper = RiderApplication.getDbHelper();
            if (data.getApp_flow_config() != null)
                dbHelper.insertFlowConfig(data.getApp_flow_config(), data.getDelivery_kyc_list(), data.getFailure_reason_list(), data.getReceiver_relation_list());
            if (data.getDelivery_kyc_list() != null)
                dbHelper.insertKYCDocuments(data.getDelivery_kyc_list());
            if (data.getFailure_reason_list() != null)
                dbHelper.insertFailureReasons(data.getFailure_reason_list());
            if (data.getPickup_failure_reason_list() != null)
                dbHelper.insertPickupFailureReasons(data.getPickup_failure_reason_list());
            if (data.getReceiver_relation_list() != null)
                dbHelper.insertReceiverRelation(data.getReceiver_relation_list());
            if (data.getAddress_type_list() != null)
                dbHelper.insertAddressTypes(data.getAddress_type_list());
            // The default rows flush the table, so they go before the per-service-type rows.
            if (data.getDelivery_process() != null)
                dbHelper.insertDeliveryProcessValues(data.getDelivery_process());
            if (data.getService_type() != null)
                dbHelper.insertServiceBasedDeliveryProcessValues(data.getService_type());
            if (data.getPayment_mode_options() != null)
                dbHelper.insertPaymentOptionModes(data.getPayment_mode_options());
            dbHelper.insertPaymentModeConfig(data.getPaymentModeConfigs());
            dbHelper.insertAdHocPickupCustomerList(data.getCustomer_list());
            dbHelper.insertOnlineBookingCustomerList(data.getDirect_booking_customer_list());
            if (data.getBattery_based_intervals() != null)
                dbHelper.insertBatteryIntervals(data.getBattery_based_intervals());

            SharedPreferences.Editor editor = getSharedPrefEditor(context);
            putJsonList(editor, Const.SHARED_PREF_REGEX_LIST, data.getConsignment_regex_list());
            putJsonList(editor, Const.SHARED_PREF_RECEIVER_RELATIONS_REGEX_LIST, data.getReceiver_phone_regex_list());
            putJsonList(editor, Const.SHARED_PREF_RESTRICT_OFFLINE_UPDATE_REGEX_LIST, data.getRestrict_offline_update());
            putJsonList(editor, Const.BLOCKED_RECEIVER_NAME_LIST, data.getBlockedReceiverNameList());
            putStringSet(editor, Const.CONTACT_LESS_DELIVERY_REGEX_LIST, data.getContactLessDeliveryRegexList());
            putStringSet(editor, Const.ONLINE_COD_PAYMENT_REGEX_LIST, data.getOnlineCodPaymentRegexList());
            putStringSet(editor, Const.SKIP_SMS_REGEX_LIST, data.getSkipOtpRegex());
            putStringSet(editor, Const.RESTRICT_CONSIGNMENT_ONLINE_BOOKING_REGEX_LIST, data.getRestrictConsignmentOnlineBookingRegexList());
            // Stored as Gson writes them, so an absent list reads back as "null".
            editor.putString(Const.DELIVERY_TIMESLOTS, gson.toJson(data.getDelivery_timeslots()));
            editor.putString(Const.HOLIDAYS, gson.toJson(data.getHolidayList()));
            editor.putString(Const.SKIP_SMS_REASONS_LIST, gson.toJson(data.getSkipOtpReasons()));
            editor.putString(Const.RISK_SURCHARGE_OPTIONS_LIST, gson.toJson(data.getRisk_surcharge_policy()));
            editor.putString(Const.SHARED_PREF_BOOKING_REGEX_LIST, gson.toJson(data.getBooking_regex_list()));
            editor.putString(Const.DIAL_IN_CN_MAPPING, gson.toJson(data.getDialInCnNoMapping()));
            editor.putString(Const.SHARED_PREF_APP_UPDATE_EVENT, gson.toJson(data.getApp_update()));
            if (data.getNotificationConfig() != null) {
                editor.putString(Const.NOTIF_MESSAGE, data.getNotificationConfig().getMessage());
                editor.putString(Const.NOTIF_SLOTS, gson.toJson(data.getNotificationConfig().getSlots()));
            }

            editor.putBoolean(Const.SKIP_CUSTOMER_SELECTION, data.isSkipCustomerSelection());
            editor.putBoolean(Const.ALLOW_PICKUP_CHECKIN, data.isAllow_pickup_checkin());
            editor.putBoolean(Const.HIDE_RVP_GENERIC_FEATURE, data.hideRvpGenericFeature());
            editor.putBoolean(Const.SHOW_RETAIL_OPTIONS, data.isShow_retail_options());
            editor.putBoolean(Const.SHOW_HUB_OPS_ACTION, data.isShow_hub_ops_action());
            editor.putBoolean(Const.SHOW_PROFILE_CHANGE_PHONE, data.isShow_profile_change_phone());
            editor.putBoolean(Const.HIDE_UNDELIVERED_RETAINED, data.isHide_undelivered_retained());
            editor.putBoolean(Const.CONSIGNMENT_SERVICEABILITY_CHECK, data.isConsignment_serviceability_check());
            editor.putBoolean(Const.HIDE_ADD_CONSIGNMENT, data.isHide_add_consignment());
            editor.putBoolean(Const.HIDE_ADD_CONSIGNMENT_DRS, data.isHide_add_consignment_drs());
            editor.putBoolean(Const.ALLOW_CASH_EDIT, data.isAllow_cash_edit());
            editor.putBoolean(Const.FIREBASE_LIVE_TRACKING, data.isFirebase_live_tracking());
            editor.putBoolean(Const.DELETE_IMAGE_ON_ERROR, data.isDelete_image_on_error());
            editor.putBoolean(Const.SHOW_DRS_SLOT_SELECTION, data.IsShow_drs_slot_selection());
            editor.putBoolean(Const.IS_OUTSTATION_SCAN, data.isOutstation_scan());
            editor.putBoolean(Const.IS_SKIP_KM_READING_IMAGE_ON_ERROR, data.isSkip_km_reading_image_on_error());
            editor.putBoolean(Const.IS_SKIP_POC_IMAGE_ON_ERROR, data.isSkip_poc_image_on_error());
            editor.putBoolean(Const.PREASSIGNED_SELECT_ALL, data.isPreassigned_select_all());
            editor.putBoolean(Const.HIDE_ADHOC_PICKUP, data.isHide_adhoc_pickup());
            editor.putBoolean(Const.HIDE_PREPARE_PRS, data.isHide_prepare_prs());
            editor.putBoolean(Const.HIDE_PICKUP_TASK_LIST, data.isHide_pickup_task_list());
            editor.putBoolean(Const.HIDE_ADD_BOOKING, data.isHideAddBooking());
            editor.putBoolean(Const.HIDE_BULK_DELIVERY, data.isHide_bulk_delivery());
            editor.putBoolean(Const.CUSTOMER_SEARCH_ONLINE, data.isCustomer_search_online());
            editor.putBoolean(Const.DIRECT_BOOKING_CUSTOMER_SEARCH_ONLINE, data.Isdirect_booking_customer_search_online());
            editor.putBoolean(Const.SHOW_DIRECT_BOOKING, data.isShow_direct_booking());
            editor.putBoolean(Const.IS_DIRECT_BOOKING_WORKER_ENABLED, data.isIs_direct_booking_worker_enabled());
            editor.putBoolean(Const.SHOW_SMS_SYNC, data.isShow_sms_sync());
            editor.putBoolean(Const.SHOW_ADM_TASK, data.isShow_adm_task());
            editor.putBoolean(Const.IS_PACKAGING_REQUIRED, data.isPackagingRequired());
            editor.putBoolean(Const.SHOW_RETURNS, data.isShowReturns());
            editor.putBoolean(Const.SHOW_PRINT_LABEL, data.isShowPrintLabel());
            editor.putBoolean(Const.SHOW_RTB_BUCKET, data.isShowRtbConsignmentBucket());
            editor.putBoolean(Const.IS_HYPERLOCAL_OTP_IGNORE, data.isIgnoreHyperlocalOtp());
            editor.putBoolean(Const.ALLOW_ENGLISH_INPUT, data.isAllowEnglishInput());
            editor.putBoolean(Const.RESTRICT_DRS_SCAN_TO_SAME_HUB, data.isRestrictDrsScanToSameHub());

            editor.putString(Const.SMS_SYNC_NUMBER, data.getSms_sync_number());
            editor.putString(Const.SMS_PREFIX_KEYWORD, data.getSms_prefix_keyword());
            editor.putString(Const.WORKER_CURRENT_PHONE, data.getWorker_current_phone());
            editor.putString(Const.IN_FAVOUR_OF, data.getIn_favour_of());
            editor.putString(Const.STATIC_BRIDGE_NUMBER, data.getStatic_bridge_number());
            editor.putString(Const.OTHER_APP_PACKAGE_NAME, data.getOther_app_package_name());
            editor.putString(Const.RIDER_APP_TIME_ZONE, data.getRider_app_time_zone());
            editor.putInt(Const.UNRESOLVE_DAYS, data.getUnresolve_days());
            editor.putInt(Const.LOG_FILE_TTL_DAYS, data.getLog_file_ttl_days());
            editor.putLong(Const.GPS_CACHE_EXPIRY_TIME, data.getGps_cache_expiry());
            editor.putInt(Const.MAX_CN_ADD_LIMIT, data.getMax_consignment_count() > 0 ? data.getMax_consignment_count() : Const.MAX_CN_ADD_LIMIT_DEFAULT_VALUE);
            // Image sizes and qualities of 0 mean "not sent", so the readers keep their defaults.
            putPositiveInt(editor, Const.SIGNATURE_IMAGE_WIDTH, data.getSignature_image_width());
            putPositiveInt(editor, Const.SIGNATURE_IMAGE_HEIGHT, data.getSignature_image_height());
            putPositiveInt(editor, Const.SIGNATURE_IMAGE_QUALITY, data.getSignature_image_quality());
            putPositiveInt(editor, Const.POC_IMAGE_WIDTH, data.getPoc_image_width());
            putPositiveInt(editor, Const.POC_IMAGE_HEIGHT, data.getPoc_image_height());
            putPositiveInt(editor, Const.POC_IMAGE_QUALITY, data.getPoc_image_quality());
            putPositiveInt(editor, Const.KYC_IMAGE_WIDTH, data.getKyc_image_width());
            putPositiveInt(editor, Const.KYC_IMAGE_HEIGHT, data.getKyc_image_height());
            putPositiveInt(editor, Const.KYC_IMAGE_QUALITY, data.getKyc_image_quality());
            putPositiveInt(editor, Const.BOOKING_ADDRESS_IMAGE_MAX_WIDTH, data.getBooking_address_img_max_width());
            putPositiveInt(editor, Const.BOOKING_ADDRESS_IMAGE_MAX_HEIGHT, data.getBooking_address_img_max_height());
            putPositiveInt(editor, Const.BOOKING_ADDRESS_IMAGE_QUALITY, data.getBooking_address_img_quality());
            editor.apply();
            if (data.getNotificationConfig() != null) {
                scheduleAttendanceReminders(context, data.getNotificationConfig().getSlots());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * A daily alarm at each slot (hour of the day) of the attendance reminder, answered by
     * AttendanceNotificationReceiver; a slot set again replaces its alarm.
     */
    private static void scheduleAttendanceReminders(Context context, List<Integer> slots) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int hour : slots) {
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, hour);
            at.set(Calendar.MINUTE, 0);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            if (at.getTimeInMillis() <= System.currentTimeMillis()) {
                at.add(Calendar.DAY_OF_MONTH, 1);
            }
            PendingIntent reminder = PendingIntent.getBroadcast(context, hour, new Intent(context, AttendanceNotificationReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, reminder);
        }
    }

    private static void putJsonList(SharedPreferences.Editor editor, String key, List<String> list) {
        if (list == null) {
            editor.remove(key);
        } else {
            editor.putString(key, gson.toJson(list));
        }
    }

    private static void putStringSet(SharedPreferences.Editor editor, String key, List<String> list) {
        if (list == null) {
            editor.remove(key);
        } else {
            editor.putStringSet(key, new HashSet<>(list));
        }
    }

    private static void putPositiveInt(SharedPreferences.Editor editor, String key, int value) {
        if (value > 0) {
            editor.putInt(key, value);
        }
    }

    // ---- Task state ----

    /**
     * Stamps the bulk with the acting rider, the time, the current GPS fix and the running trip,
     * and gives every consignment a fresh transaction id. The status itself is set by the caller.
     */
    public static BulkArray setConsignmentsState(Context context, BulkArray bulkArray) {
        try {
            SharedPreferences prefs = getSharedPrefs(context);
            long now = System.currentTimeMillis();
            bulkArray.setTimestamp(String.valueOf(now));
            bulkArray.setRider_id(prefs.getString(Const.USER_LOGIN_RIDER_ID, ""));
            bulkArray.setAccess_token(prefs.getString(Const.SHARED_PREF_ACCESS_TOKEN, ""));
            if (prefs.getBoolean(Const.SHARED_PREF_IS_TRIP_STARTED, false)) {
                bulkArray.setTrip_id(prefs.getString(Const.SHARED_PREF_TRIP_ID, null));
            }
            CachedLocation location = GPSTrackerService.getCurrentCachedLocation(context);
            if (location != null) {
                bulkArray.setLat(String.valueOf(location.getLat()));
                bulkArray.setLng(String.valueOf(location.getLng()));
                bulkArray.setAccuracy(String.valueOf(location.getAccuracy()));
                bulkArray.setLocation_captured_at(String.valueOf(location.getTimestamp()));
            }
            if (bulkArray.getConsignments() != null) {
                for (int i = 0; i < bulkArray.getConsignments().size(); i++) {
                    bulkArray.getConsignments().get(i).setTransaction_id(generateTransactionHex(context, now + i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return bulkArray;
    }

    /**
     * Stamps the bulk and its tasks like setConsignmentsState, then queues the transaction that
     * ends the step just taken: an arrival (adm_arrived for ADM tasks), an ADM reset, or the
     * completion of a rider-added pickup. Completed and failed assigned pickups are only stamped
     * here; their transactions are written when the flow ends.
     */
    public static BulkPickupArray setPickuptasksState(Context context, BulkPickupArray bulkPickupArray) {
        try {
            SharedPreferences prefs = getSharedPrefs(context);
            long now = System.currentTimeMillis();
            String workerId = prefs.getString(Const.USER_LOGIN_RIDER_ID, "");
            String accessToken = prefs.getString(Const.SHARED_PREF_ACCESS_TOKEN, "");
            bulkPickupArray.setTimestamp(String.valueOf(now));
            bulkPickupArray.setRider_id(workerId);
            bulkPickupArray.setAccess_token(accessToken);
            CachedLocation location = GPSTrackerService.getCurrentCachedLocation(context);
            if (location != null) {
                bulkPickupArray.setLat(String.valueOf(location.getLat()));
                bulkPickupArray.setLng(String.valueOf(location.getLng()));
                bulkPickupArray.setLocation_captured_at(String.valueOf(location.getTimestamp()));
            }
            List<PickupTask> tasks = bulkPickupArray.getPickupTasks();
            boolean queued = false;
            for (int i = 0; i < tasks.size(); i++) {
                PickupTask task = tasks.get(i);
                task.setTransaction_id(generateTransactionHex(context, now + i));
                String type = pickupTransactionType(bulkPickupArray.getStatus(), task);
                if (type == null) {
                    continue;
                }
                BulkPickupArray metadata = gson.fromJson(gson.toJson(bulkPickupArray), BulkPickupArray.class);
                List<PickupTask> single = new ArrayList<>();
                single.add(task);
                metadata.setPickupTaskList(single);
                queued |= insertTransaction(task.getId(), type, bulkPickupArray.getBulk_id(), task.getTransaction_id(),
                        workerId, accessToken, now, gson.toJsonTree(metadata).getAsJsonObject());
            }
            if (queued) {
                EventBus.getDefault().postSticky(new DBDataSync());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return bulkPickupArray;
    }

    private static String pickupTransactionType(String bulkStatus, PickupTask task) {
        String taskStatus = task.getStatus();
        if (Const.PICKUPTASK_STATUS_PICKED.equalsIgnoreCase(taskStatus)) {
            return task.isSelfAdded() ? Const.TRANSACTION_ADHOC_PICKED : null;
        }
        if (Const.PICKUPTASK_STATUS_FAILED.equalsIgnoreCase(taskStatus)) {
            return null;
        }
        if (Const.UPDATE_STATUS_ARRIVED_AT_LOCATION.equalsIgnoreCase(bulkStatus)) {
            return task.isADM() ? Const.TRANSACTION_ADM_ARRIVED : Const.TRANSACTION_ARRIVED_AT_LOCATION;
        }
        if (Const.UPDATE_STATUS_RESET_ADM.equalsIgnoreCase(bulkStatus)) {
            return Const.TRANSACTION_ADM_RESET;
        }
        return null;
    }

    /**
     * Completes a direct booking: each booking task is stamped, saved to online_booking and queued
     * as a direct_booking_success transaction, uploaded by DirectBookingWorker where the settings
     * enable it, else by the upload service.
     */
    public static void setDirectBookingState(Context context, BulkPickupArray bulkPickupArray) {
        try {
            SharedPreferences prefs = getSharedPrefs(context);
            long now = System.currentTimeMillis();
            String workerId = prefs.getString(Const.USER_LOGIN_RIDER_ID, "");
            String accessToken = prefs.getString(Const.SHARED_PREF_ACCESS_TOKEN, "");
            CachedLocation location = GPSTrackerService.getCurrentCachedLocation(context);
            List<BookingTask> bookingTasks = bulkPickupArray.getBookingTasks();
            for (int i = 0; i < bookingTasks.size(); i++) {
                BookingTask task = bookingTasks.get(i);
                String transactionId = generateTransactionHex(context, now + i);
                task.setTransaction_id(transactionId);
                task.setRiderId(workerId);
                task.setStatus(Const.PICKUPTASK_STATUS_PICKED);
                task.setTimestamp(now);
                if (location != null) {
                    task.setLat(location.getLat());
                    task.setLng(location.getLng());
                    task.setLocation_captured_at(location.getTimestamp());
                }
                JsonObject metadata = gson.toJsonTree(task).getAsJsonObject();
                RiderApplication.getDbHelper().insertBookingTask(task.getId(), task.getId(), task.getStatus(), metadata, null, transactionId);
                insertTransaction(task.getId(), Const.TRANSACTION_DIRECT_BOOKING_SUCCESS, bulkPickupArray.getBulk_id(), transactionId,
                        workerId, accessToken, now, metadata);
            }
            if (prefs.getBoolean(Const.IS_DIRECT_BOOKING_WORKER_ENABLED, false)) {
                WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(DirectBookingWorker.class));
            } else {
                EventBus.getDefault().postSticky(new DBDataSync());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static boolean insertTransaction(String referenceNumber, String type, String bulkId, String transactionId,
                                             String workerId, String accessToken, long createdAt, JsonObject metadata) {
        DBHelper dbHelper = RiderApplication.getDbHelper();
        Transaction transaction = new Transaction();
        transaction.setReferenceNumber(referenceNumber);
        transaction.setTransactionType(type);
        transaction.setBulkId(bulkId);
        transaction.setTransactionId(transactionId);
        transaction.setWorkerId(workerId);
        transaction.setAccessToken(accessToken);
        transaction.setCreatedAt(String.valueOf(createdAt));
        transaction.setOrgId(dbHelper.getRider(null).getOrg_id());
        transaction.setMetaData(metadata);
        return dbHelper.insertTransaction(transaction);
    }

    /**
     * A transaction id: the time in hex followed by the device id, so ids differ across devices
     * and across the millisecond offsets a batch uses.
     */
    public static String generateTransactionHex(Context context, long timestamp) {
        String deviceId = getDeviceUniqueId(context);
        return Long.toHexString(timestamp) + (deviceId != null ? deviceId : "");
    }

    // ---- Metadata conversions ----

    public static JsonObject convertToJSONObject(Consignment consignment) {
        return gson.toJsonTree(consignment).getAsJsonObject();
    }

    public static JsonObject convertPickupToJSONObject(PickupTask pickupTask) {
        return gson.toJsonTree(pickupTask).getAsJsonObject();
    }

    public static Consignment convertMetadataToTaskListDataObject(JsonObject metadata) {
        return gson.fromJson(metadata, Consignment.class);
    }

    public static PickupTask convertMetadataToPickupTaskListDataObject(JsonObject metadata) {
        return gson.fromJson(metadata, PickupTask.class);
    }

    public static BookingTask convertMetadataToBookingTaskListDataObject(JsonObject metadata) {
        return gson.fromJson(metadata, BookingTask.class);
    }

    public static BulkArray convertMetadataToUpdateStatusPostObject(JsonObject metadata) {
        return gson.fromJson(metadata, BulkArray.class);
    }

    public static BulkPickupArray convertMetadataToUpdatePickupStatusPostObject(JsonObject metadata) {
        return gson.fromJson(metadata, BulkPickupArray.class);
    }

    public static AddKMParams convertKmMetadataToKmObject(JsonObject metadata) {
        return gson.fromJson(metadata, AddKMParams.class);
    }

    public static KMReadingObject convertKmMetadataToKmReadingObject(JSONObject metadata) {
        return gson.fromJson(metadata.toString(), KMReadingObject.class);
    }

    public static FCMPayLoadRequest convertFCMRequestFromJSONObject(JSONObject payload) {
        return gson.fromJson(payload.toString(), FCMPayLoadRequest.class);
    }

    public static ArrayList<Consignment> convertMetadataToPrepareDRSListDataObject(JSONArray metadata) {
        return gson.fromJson(metadata.toString(), new TypeToken<ArrayList<Consignment>>() {
        }.getType());
    }

    public static List<PickupTask> convertMetadataToPreparePRSPickupTaskListDataObject(JSONArray metadata) {
        return gson.fromJson(metadata.toString(), new TypeToken<ArrayList<PickupTask>>() {
        }.getType());
    }

    public static List<GenericIdName> convertMetadataToGenericObject(JSONArray metadata) {
        return gson.fromJson(metadata.toString(), new TypeToken<ArrayList<GenericIdName>>() {
        }.getType());
    }

    public static ArrayList<DeliveryProcessValue> convertMetadataToDeliveryProcessObject(JSONArray metadata) {
        return gson.fromJson(metadata.toString(), new TypeToken<ArrayList<DeliveryProcessValue>>() {
        }.getType());
    }

    /**
     * The JSON array the database keeps for a list of configuration objects (id/name entries or
     * delivery-process values).
     */
    public static JSONArray convertObjectToJSONMetadata(List<?> objects) {
        try {
            return new JSONArray(gson.toJson(objects));
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    public static ArrayList<String> convertObjectToRegexList(JSONArray regexArray) {
        ArrayList<String> regexList = new ArrayList<>();
        for (int i = 0; i < regexArray.length(); i++) {
            regexList.add(regexArray.optString(i));
        }
        return regexList;
    }

    public static List<Holiday> getHolidayListFromJson(String json) {
        return fromJsonList(json, new TypeToken<ArrayList<Holiday>>() {
        }.getType());
    }

    public static List<TimeSlotsModel> getDeliveryTimeSlotListFromJson(String json) {
        return fromJsonList(json, new TypeToken<ArrayList<TimeSlotsModel>>() {
        }.getType());
    }

    public static List<InscanFailedConsignment> getInscanFailedConsignmentFromJson(String json) {
        return fromJsonList(json, new TypeToken<ArrayList<InscanFailedConsignment>>() {
        }.getType());
    }

    private static <T> List<T> fromJsonList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    // ---- Consignment checks ----

    public static boolean isCodPresent(ArrayList<Consignment> consignments) {
        for (Consignment consignment : consignments) {
            if (Boolean.TRUE.equals(consignment.getIs_cod()) || (consignment.getCod_amount() != null && consignment.getCod_amount() > 0)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOtpPresent(ArrayList<Consignment> consignments) {
        for (Consignment consignment : consignments) {
            if (consignment.getExtra_details() != null && !isEmpty(consignment.getExtra_details().getOtp())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A consignment may go out now when it has no time window or now lies inside its
     * time_slot_start..time_slot_end window (epoch milliseconds).
     */
    public static boolean validateConsignmentTimeSlot(Consignment consignment) {
        if (isEmpty(consignment.getTime_slot_start()) || isEmpty(consignment.getTime_slot_end())) {
            return true;
        }
        try {
            long now = System.currentTimeMillis();
            return now >= Long.parseLong(consignment.getTime_slot_start()) && now <= Long.parseLong(consignment.getTime_slot_end());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * "slot1" is the before-2-PM slot, so it counts as missed from 14:00 on.
     */
    public static boolean isSlotMissed(String deliveryTimeSlot) {
        return deliveryTimeSlot != null && deliveryTimeSlot.trim().equalsIgnoreCase(Const.SLOT1)
                && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 14;
    }

    public static boolean isMatchRegex(String text, List<String> regexList) {
        for (String regex : regexList) {
            if (text.matches(regex)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The number a customer keys in for this consignment: the configured digit code replaces the
     * reference number's prefix. Empty when no prefix of the mapping matches.
     */
    public static String getDialInCnNumber(Context context, String referenceNumber) {
        try {
            String mappingJson = getSharedPrefs(context).getString(Const.DIAL_IN_CN_MAPPING, "");
            Map<String, String> mapping = gson.fromJson(mappingJson, new TypeToken<Map<String, String>>() {
            }.getType());
            if (mapping != null && referenceNumber != null) {
                for (Map.Entry<String, String> entry : mapping.entrySet()) {
                    if (referenceNumber.toUpperCase().startsWith(entry.getKey().toUpperCase())) {
                        return entry.getValue() + referenceNumber.substring(entry.getKey().length());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return "";
    }

    // ---- Time ----

    public static String getCurrentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static Long getCurrentTimestampLong() {
        return System.currentTimeMillis();
    }

    /**
     * Start of today, epoch milliseconds.
     */
    public static String getDefaultStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf(calendar.getTimeInMillis());
    }

    /**
     * End of today, epoch milliseconds.
     */
    public static String getDefaultEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return String.valueOf(calendar.getTimeInMillis());
    }

    /**
     * Clock time in India, e.g. "02:30 PM".
     */
    public static String epochToIST(long epochMillis) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return format.format(new Date(epochMillis));
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static boolean randomFunc() {
        return new Random().nextBoolean();
    }

    // ---- Device and app ----

    public static int getAppVersionCode(Context context) {
        return BuildConfig.VERSION_CODE;
    }

    public static String getCurrentAppLocaleLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceImei(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = telephonyManager.getDeviceId();
                return imei != null ? imei : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return "";
    }

    public static String getDeviceUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Manufacturer followed by model, e.g. "OnePlusONEPLUS A3003".
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + Build.MODEL;
    }

    public static int getDeviceSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static void runDeviceSpecificCode() {
        Log.d(TAG, "Device: " + getDeviceName() + " sdk " + getDeviceSDKVersion());
    }

    public static boolean isPlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True unless one of this app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null && Arrays.asList(process.pkgList).contains(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void stopBackgroundServices(Context context) {
        context.stopService(new Intent(context, GPSTrackerService.class));
        context.stopService(new Intent(context, UploadDataService.class));
    }

    /**
     * The server refused a request because the device clock is wrong: an open screen shows a
     * popup that leads to the date settings, otherwise the message is toasted.
     */
    public static void handleWrongTime(final Error error, final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.alert_popup_title))
                            .setMessage(error.getMessage())
                            .setCancelable(false)
                            .setPositiveButton(context.getString(R.string.alert_button_pos_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Live tracking goes to an outside service that is not part of this build; the fix is only
     * logged.
     */
    public static void sendDataToFirebase(Context context, double lat, double lng, int batteryLevel) {
        Log.d(TAG, "live tracking " + lat + "," + lng + " battery " + batteryLevel);
    }

    /**
     * Full path for a new event CSV under <external>/Rider/Events/, or "" when the folder cannot be
     * made.
     */
    public static String getNewEventFileName() {
        File directory = new File(Environment.getExternalStorageDirectory().getPath() + Const.RIDER_FILES_DIR + Const.RIDER_FILES_EVENTS_DIR);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return "";
        }
        return new File(directory, getCurrentTimestamp() + "_" + Const.EVENT_FILE_BASE_NAME).getPath();
    }

    // ---- Screen ----

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * The colour a string such as "#43A047" names; one that Color.parseColor cannot read gets
     * the default service type colour.
     */
    public static int parseColorOrDefault(Context context, String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return getColor(context, R.color.service_type_background_color);
        }
    }

    public static DisplayMetrics getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static double getDistanceBetweenLocationsInMeters(double lat, double lng, Location location) {
        float[] results = new float[1];
        Location.distanceBetween(lat, lng, location.getLatitude(), location.getLongitude(), results);
        return results[0];
    }

    // ---- Messages, dialogs and the loader ----

    public static void showSnackbar(View view, String message, int duration) {
        Snackbar.make(view, message, duration).show();
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showSimpleAlert(RiderActivity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.alert_button_pos_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void showDialog(RiderActivity activity, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.alert_button_pos_ok), listener)
                .show();
    }

    public static void showSimplePopup(Context context, String title, String message, String positiveText, String negativeText,
                                       boolean showNegative, DialogInterface.OnClickListener positiveListener,
                                       DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, positiveListener);
        if (showNegative) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.show();
    }

    public static void showCallDialog(final RiderActivity activity, final List<String> phoneNumbers) {
        new AlertDialog.Builder(activity)
                .setItems(phoneNumbers.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        call(activity, phoneNumbers.get(which));
                    }
                })
                .show();
    }

    /**
     * Calls the number directly when the call permission is held, otherwise opens the dialler.
     */
    public static void call(RiderActivity activity, String phoneNumber) {
        boolean canCall = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        activity.startActivity(new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void showLoader(Context context) {
        if (loader != null && loader.isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        loader = new ProgressDialog(context);
        loader.setIndeterminate(true);
        loader.setCancelable(false);
        loader.show();
    }

    public static void removeLoader(Context context) {
        removeSimpleProgressDialog();
    }

    public static void removeSimpleProgressDialog() {
        try {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        loader = null;
    }

    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            hideSoftKeyboard(context, ((Activity) context).getWindow().getDecorView());
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads the text on one rotation of a captured address label and hands the text blocks back
     * to the caller.
     */
    public static List<String> runTextRecognition(FirebaseVisionTextDetector detector, Activity activity, Bitmap bitmap,
                                                  DataSource<CloseableReference<CloseableImage>> dataSource, Uri imageUri) {
        return detector.detectInImage(bitmap);
    }

    // ---- Files and uploads ----

    public static void saveBitmapToFile(Bitmap bitmap, String filePath, int quality) {
        try (OutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public static void storeBitmapToURI(Bitmap bitmap, Uri uri) {
        saveBitmapToFile(bitmap, uri.getPath(), Const.DEFAULT_IMAGE_NO_COMPRESSION);
    }

    /**
     * PUTs an image to its signed URL and returns the HTTP status, or 0 when nothing was sent.
     */
    public static int uploadImageToS3(Context context, String uploadType, String filePath, URL url) {
        String contentType = filePath.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        Log.d(TAG, "uploading " + uploadType + " " + filePath);
        return putFile(filePath, url.toString(), contentType);
    }

    /**
     * PUTs a packed event file to its signed URL and returns the HTTP status, or 0 when nothing was
     * sent.
     */
    public static int uploadFileToS3(String filePath, String url) {
        return putFile(filePath, url, "application/gzip");
    }

    private static int putFile(String filePath, String url, String contentType) {
        OkHttpClient client = RiderApplication.httpClient != null ? RiderApplication.httpClient.build() : new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse(contentType), new File(filePath)))
                .build();
        try (Response response = client.newCall(request).execute()) {
            return response.code();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return 0;
        }
    }

    /**
     * Packs one file into "<archivePath>.tar.gz" (a single-entry ustar archive, gzipped).
     */
    public static boolean createTarGZ(String filePath, String archivePath) {
        File source = new File(filePath);
        File target = new File(archivePath + ".tar.gz");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new GZIPOutputStream(new FileOutputStream(target))) {
            byte[] header = new byte[512];
            byte[] name = source.getName().getBytes(Charset.forName("UTF-8"));
            System.arraycopy(name, 0, header, 0, Math.min(name.length, 100));
            writeOctal(header, 100, 8, 0644);
            writeOctal(header, 108, 8, 0);
            writeOctal(header, 116, 8, 0);
            writeOctal(header, 124, 12, source.length());
            writeOctal(header, 136, 12, source.lastModified() / 1000);
            Arrays.fill(header, 148, 156, (byte) ' ');
            header[156] = '0';
            System.arraycopy("ustar\u000000".getBytes(Charset.forName("US-ASCII")), 0, header, 257, 8);
            long checksum = 0;
            for (byte b : header) {
                checksum += b & 0xff;
            }
            writeOctal(header, 148, 7, checksum);
            out.write(header);
            byte[] buffer = new byte[8192];
            long written = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
            }
            out.write(new byte[(int) ((512 - written % 512) % 512)]);
            out.write(new byte[1024]);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        }
    }

    private static void writeOctal(byte[] header, int offset, int length, long value) {
        String octal = String.format(Locale.ENGLISH, "%0" + (length - 1) + "o", value);
        byte[] bytes = octal.getBytes(Charset.forName("US-ASCII"));
        System.arraycopy(bytes, 0, header, offset, length - 1);
        header[offset + length - 1] = 0;
    }
}
