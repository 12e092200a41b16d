/*
 * Runs Retrofit calls for the rider app and turns their outcomes into EventBus events,
 * shared-preference flags and CleverTap analytics. makeRetrofitCall enqueues a call, and its
 * callback repeats the work of handleSuccess and handleError while also posting a
 * RetrofitSuccessEvent or RetrofitErrorEvent tagged with the caller's apiIdentifier. The two
 * public handlers take responses obtained elsewhere. On success the x-duty-status header is
 * reconciled with the SHIFT_ONLINE preference. On error the parsed body selects a sticky
 * force-update event, the wrong-time handler, a forced logout or a generic error event, and
 * background duty or logout changes become preference flags.
 */
package com.garlafen.dtdc.riderapp.network;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.events.AppSettingsEvent;
import com.garlafen.dtdc.riderapp.events.DutyStatusChangeEvent;
import com.garlafen.dtdc.riderapp.events.LogoutEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent;
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent;
import com.garlafen.dtdc.riderapp.models.AppUpdate;
import com.garlafen.dtdc.riderapp.models.Error;
import com.garlafen.dtdc.riderapp.models.Rider;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitNetworkCalls {


    /**
     * Returns as soon as the call is enqueued; results arrive only as events and preference
     * writes. A Retrofit Call can be enqueued once, so passing an already executed call throws
     * inside the outer try and is only logged.
     */
    public static void makeRetrofitCall(Context context, Call call, String apiIdentifier, String apiParam1, String apiParam2) {
        try {
            final EventBus eventBus = EventBus.getDefault();
            for (int i = 0; i < call.request().headers().size(); i++) {
                String headerName = call.request().headers().name(i);
                Log.d("hello", "hello im the header " + headerName);
                // the access token is not written to the log
                Log.d("hello", "hello im the header " + ("access-token".equalsIgnoreCase(headerName) ? "***" : call.request().headers().value(i)));
            }
            Log.d("hello", "hitting it with api: " + call.request().toString());


            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // isSuccessful covers HTTP 200 to 299. Every other status takes the error
                    // branch, while failures with no response go to onFailure.
                    if (response.isSuccessful()) {
                        String dutyHeader = response.headers().get("x-duty-status");
                        // This is the locally stored SHIFT_ONLINE state, false when it was never
                        // set; the header is compared against it.
                        boolean apiResponseDutyStatus = RiderUtils.getSharedPrefs(context).getBoolean("SHIFT_ONLINE", false);
                        Log.d("hello", "current status :" + apiResponseDutyStatus + " from header : " + dutyHeader);
                        // Only a mismatch acts. With SHIFT_ONLINE true and header "FALSE" the
                        // rider is switched off, and with false and "true" switched on. A matching
                        // or unrecognised header value, or a missing header, changes nothing.
                        if (dutyHeader != null) {
                            if (apiResponseDutyStatus && dutyHeader.equalsIgnoreCase("false")) {
                                // In the background only API_RESPONSE_DUTY_SWITCH is set, which
                                // records that a switch is pending but not its direction.
                                if (RiderUtils.isAppIsInBackground(context)) {
                                    RiderUtils.getSharedPrefEditor(context).putBoolean("API_RESPONSE_DUTY_SWITCH", true).apply();
                                } else {
                                    // The post is guarded, so with no subscriber the change is
                                    // dropped, not queued.
                                    if (eventBus.hasSubscriberForEvent(DutyStatusChangeEvent.class)) {
                                        DutyStatusChangeEvent dutyStatusChangeEvent = new DutyStatusChangeEvent(false);
                                        eventBus.post(dutyStatusChangeEvent);
                                    }
                                }
                            } else if (!apiResponseDutyStatus && dutyHeader.equalsIgnoreCase("true")) {
                                if (RiderUtils.isAppIsInBackground(context)) {
                                    RiderUtils.getSharedPrefEditor(context).putBoolean("API_RESPONSE_DUTY_SWITCH", true).apply();
                                } else {
                                    if (eventBus.hasSubscriberForEvent(DutyStatusChangeEvent.class)) {
                                        DutyStatusChangeEvent dutyStatusChangeEvent = new DutyStatusChangeEvent(true);
                                        eventBus.post(dutyStatusChangeEvent);
                                    }
                                }
                            }
                        }
                        // Posted for every successful response whatever the duty outcome;
                        // apiIdentifier lets subscribers tell which request it answers.
                        eventBus.post(new RetrofitSuccessEvent(response, apiIdentifier));
                    } else {
                        try {
                            // The branches test the statusCode field parsed from the body, not
                            // response.code(), so a body without that field falls through to the
                            // generic error event.
                            Error error = RetrofitErrorUtils.parseErrorResponse(response.errorBody().string());
                            // Reason matching ignores case, and a 403 with any other reason takes
                            // the generic branch.
                            if (error.getStatusCode() == 403
                                    && error.getReason() != null
                                    && error.getReason().equalsIgnoreCase("FORCE_UPDATE")) {
                                AppUpdate appUpdate = new AppUpdate();
                                appUpdate.setUpdate_type("FORCE_UPDATE");
                                appUpdate.setMessage(error.getMessage());
                                appUpdate.setLink(error.getApp_link());
                                appUpdate.setApp_link_side_load(error.getApp_link_side_load());
                                appUpdate.setLatest_version_code(error.getLatest_version_code());
                                appUpdate.setMin_supported_version_code(error.getMin_supported_version_code());
                                AppSettingsEvent appSettingsEvent = new AppSettingsEvent();
                                appSettingsEvent.setShowOptionalUpdate(true);
                                appSettingsEvent.setAppUpdate(appUpdate);
                                // Sticky, so a subscriber that registers later still receives the
                                // update request.
                                EventBus.getDefault().postSticky(appSettingsEvent);
                                Log.d("hello", "found 403, let's show the force update popup");
                            } else if (error.getStatusCode() == 403
                                    && error.getReason() != null
                                    && error.getReason().equalsIgnoreCase("WRONG_TIME")) {
                                RiderUtils.handleWrongTime(error, context);
                                Log.d("hello", "found 403, let's show wrong time popup");
                            } else if (error.getStatusCode() == 401) {
                                if (RiderUtils.isAppIsInBackground(context)) {
                                    RiderUtils.getSharedPrefEditor(context).putBoolean("APP_ERROR_FORCED_LOGOUT", true).apply();
                                } else {
                                    if (eventBus.hasSubscriberForEvent(LogoutEvent.class)) {
                                        LogoutEvent logoutEvent = new LogoutEvent(true, context);
                                        eventBus.post(logoutEvent);
                                    }
                                }
                                RiderUtils.stopBackgroundServices(context);
                            } else {
                                // Only errors that match none of the handled cases reach
                                // subscribers as a RetrofitErrorEvent.
                                RetrofitErrorEvent retrofitErrorEvent = new RetrofitErrorEvent(error, apiIdentifier);
                                eventBus.post(retrofitErrorEvent);

                            }
                            // Runs for every parsed error, including the handled ones; if it
                            // throws, the catch below logs the exception to Crashlytics.
                            pushErrorEvent(error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Covers failures with no HTTP response, such as a lost connection. The
                    // throwable's message, which may be null, becomes the error message alongside
                    // -1, as in parseError.
                    Error error = new Error(-1, t.getMessage());
                    RetrofitErrorEvent retrofitErrorEvent = new RetrofitErrorEvent(error, apiIdentifier);
                    eventBus.post(retrofitErrorEvent);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Applies the same duty-status reconciliation as the success path of makeRetrofitCall to a
     * response obtained elsewhere, but posts no RetrofitSuccessEvent.
     */
    public static void handleSuccess(Response response, Context context) {
        final EventBus eventBus = EventBus.getDefault();

        String dutyHeader = response.headers().get("x-duty-status");
        boolean apiResponseDutyStatus = RiderUtils.getSharedPrefs(context).getBoolean("SHIFT_ONLINE", false);
        if (dutyHeader != null) {
            if (apiResponseDutyStatus && dutyHeader.equalsIgnoreCase("false")) {
                if (RiderUtils.isAppIsInBackground(context)) {
                    RiderUtils.getSharedPrefEditor(context).putBoolean("API_RESPONSE_DUTY_SWITCH", true).apply();
                } else {
                    if (eventBus.hasSubscriberForEvent(DutyStatusChangeEvent.class)) {
                        DutyStatusChangeEvent dutyStatusChangeEvent = new DutyStatusChangeEvent(false);
                        eventBus.post(dutyStatusChangeEvent);
                    }
                }
            } else if (!apiResponseDutyStatus && dutyHeader.equalsIgnoreCase("true")) {
                if (RiderUtils.isAppIsInBackground(context)) {
                    RiderUtils.getSharedPrefEditor(context).putBoolean("API_RESPONSE_DUTY_SWITCH", true).apply();
                } else {
                    if (eventBus.hasSubscriberForEvent(DutyStatusChangeEvent.class)) {
                        DutyStatusChangeEvent dutyStatusChangeEvent = new DutyStatusChangeEvent(true);
                        eventBus.post(dutyStatusChangeEvent);
                    }
                }
            }
        }
    }

    /**
     * Treats an error response like the error path of makeRetrofitCall, except that errors outside
     * the force-update, wrong-time and 401 cases post no event and are only reported to analytics.
     */
    public static void handleError(Response response, Context context) {
        final EventBus eventBus = EventBus.getDefault();
        try {
            Error error = RetrofitErrorUtils.parseErrorResponse(response.errorBody().string());
            if (error.getStatusCode() == 403
                    && error.getReason() != null
                    && error.getReason().equalsIgnoreCase("FORCE_UPDATE")) {
                AppUpdate appUpdate = new AppUpdate();
                appUpdate.setUpdate_type("FORCE_UPDATE");
                appUpdate.setMessage(error.getMessage());
                appUpdate.setLink(error.getApp_link());
                appUpdate.setApp_link_side_load(error.getApp_link_side_load());
                appUpdate.setLatest_version_code(error.getLatest_version_code());
                appUpdate.setMin_supported_version_code(error.getMin_supported_version_code());
                AppSettingsEvent appSettingsEvent = new AppSettingsEvent();
                appSettingsEvent.setShowOptionalUpdate(true);
                appSettingsEvent.setAppUpdate(appUpdate);
                EventBus.getDefault().postSticky(appSettingsEvent);
            } else if (error.getStatusCode() == 403
                    && error.getReason() != null
                    && error.getReason().equalsIgnoreCase("WRONG_TIME")) {
                RiderUtils.handleWrongTime(error, context);
            } else if (error.getStatusCode() == 401) {
                if (RiderUtils.isAppIsInBackground(context)) {
                    RiderUtils.getSharedPrefEditor(context).putBoolean("APP_ERROR_FORCED_LOGOUT", true).apply();
                } else {
                    if (eventBus.hasSubscriberForEvent(LogoutEvent.class)) {
                        LogoutEvent logoutEvent = new LogoutEvent(true, context);
                        eventBus.post(logoutEvent);
                    }
                }
                RiderUtils.stopBackgroundServices(context);
            }
            pushErrorEvent(error);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Reports the error to CleverTap as a "Network Error" event carrying the stored rider's
     * identity. Optional string fields are added only when non-null, while Rider ID, Error status
     * and Error status code are always added. Any exception, including one from a null rider,
     * passes to the caller's catch block.
     */
    private static void pushErrorEvent(Error error) throws Exception {
        HashMap<String, Object> errorMap = new HashMap<>();

        Rider rider = RiderApplication.getDbHelper().getRider(null);
        if (rider.getName() != null) {
            errorMap.put("Rider Name", rider.getName());
        }
        errorMap.put("Rider ID", rider.getId());
        if (rider.getHubCode() != null) {
            errorMap.put("Rider hub code", rider.getHubCode());
        }

        errorMap.put("Error status", error.getStatus());
        if (error.getCode() != null) {
            errorMap.put("Error code", error.getCode());
        }
        errorMap.put("Error status code", error.getStatusCode());
        if (error.getMessage() != null) {
            errorMap.put("Error message", error.getMessage());
        }
        if (error.getReason() != null) {
            errorMap.put("Error reason", error.getReason());
        }
        if (error.getApp_link() != null) {
            errorMap.put("App link", error.getApp_link());
        }
        RiderApplication.cleverTapAPI.event.push("Network Error", errorMap);
    }
}
