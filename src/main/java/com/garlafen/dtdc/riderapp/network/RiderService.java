/*
 * Declares the rider app's HTTP endpoints as Retrofit calls; Retrofit builds the implementation
 * from these annotations, and each method returns a Call that sends nothing until execute or
 * enqueue is called on it. Calls take a caller-built header map, then one query value, a query map
 * or a body. The first group maps replies onto model classes, while the later group returns a raw
 * JsonObject that the caller takes apart itself.
 */
package com.garlafen.dtdc.riderapp.network;

import com.garlafen.dtdc.riderapp.models.AddKMParams;
import com.garlafen.dtdc.riderapp.models.AddKMResponse;
import com.garlafen.dtdc.riderapp.models.AppConfigurationResponseModel;
import com.garlafen.dtdc.riderapp.models.BookingTask;
import com.garlafen.dtdc.riderapp.models.ConsignmentLabelStreamBody;
import com.garlafen.dtdc.riderapp.models.EventFileGetURLModel;
import com.garlafen.dtdc.riderapp.models.EventFileModel;
import com.garlafen.dtdc.riderapp.models.GenerateOTPRequest;
import com.garlafen.dtdc.riderapp.models.GenerateOTPResponse;
import com.garlafen.dtdc.riderapp.models.HubRestrictionResponse;
import com.garlafen.dtdc.riderapp.models.LogS3ErrorDeleteRequest;
import com.garlafen.dtdc.riderapp.models.LogS3ErrorDeleteResponse;
import com.garlafen.dtdc.riderapp.models.OnlinePaymentStatusResponse;
import com.garlafen.dtdc.riderapp.models.PickupTaskModel;
import com.garlafen.dtdc.riderapp.models.PrepareDRSPostModel;
import com.garlafen.dtdc.riderapp.models.PrepareDRSPostResponseModel;
import com.garlafen.dtdc.riderapp.models.PreparePRSPostModel;
import com.garlafen.dtdc.riderapp.models.PreparePRSPostResponseModel;
import com.garlafen.dtdc.riderapp.models.ResponseStatus;
import com.garlafen.dtdc.riderapp.models.RtbConsignmentCallResponse;
import com.garlafen.dtdc.riderapp.models.SearchAdhocPickupCustomerResponse;
import com.garlafen.dtdc.riderapp.models.SearchBookingCustomerResponse;
import com.garlafen.dtdc.riderapp.models.SearchDropOffBranchResponse;
import com.garlafen.dtdc.riderapp.models.UpdateAdHocPickupStatusPostResponseModel;
import com.garlafen.dtdc.riderapp.models.UpdatePickupStatusPostResponseModel;
import com.garlafen.dtdc.riderapp.models.UpdatePickupTaskStatusPostModel;
import com.garlafen.dtdc.riderapp.models.UpdateStatusPostModel;
import com.garlafen.dtdc.riderapp.models.UpdateStatusPostResponseModel;
import com.garlafen.dtdc.riderapp.models.VitalStats;
import com.garlafen.dtdc.riderapp.models.admapimodels.ADMUniversalPostModel;
import com.garlafen.dtdc.riderapp.models.directbookingresponsemodels.CpdpDirectBookingResponse;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The rider REST API. Every call takes the header map from HeaderGenerator.createHeaderMap first;
 * paths are the Const endpoint strings, relative to the base URL unless they start with "/".
 */
public interface RiderService {

    /**
     * worker_id is added as a query parameter, and Retrofit leaves it out when the value is null.
     */
    @GET(Const.GET_APP_CONFIGURATION_API)
    Call<AppConfigurationResponseModel> getAppConfigurations(@HeaderMap Map<String, String> headers, @Query("worker_id") String workerId);

    /**
     * The reply carries only a status string, in ResponseStatus.
     */
    @POST(Const.UPDATE_VITAL_STATS_API)
    Call<ResponseStatus> updateVitalStats(@HeaderMap Map<String, String> headers, @Body VitalStats vitalStats);

    /**
     * Each reference number becomes its own referenceNumberArray parameter, so a list of three
     * yields three repeated keys and an empty list adds none.
     */
    @GET(Const.GET_RESTRICTED_CONSIGNMENTS)
    Call<HubRestrictionResponse> getRestrictedConsignments(@HeaderMap Map<String, String> headers, @Query("referenceNumberArray") List<String> referenceNumbers);

    /**
     * Sends every chosen consignment in one request and reads their results from the data list of
     * the reply.
     */
    @POST(Const.POST_ALL_SELECTED_CONSIGNMENTS_API)
    Call<PrepareDRSPostResponseModel> postAllSelectedConsignments(@HeaderMap Map<String, String> headers, @Body PrepareDRSPostModel body);

    /**
     * Pickup counterpart of the consignment post, built from a PreparePRSPostModel.
     */
    @POST(Const.POST_ALL_SELECTED_PICKUPTASKS_API)
    Call<PreparePRSPostResponseModel> postAllSelectedPickupTasks(@HeaderMap Map<String, String> headers, @Body PreparePRSPostModel body);

    /**
     * updateStatusThroughSMS and updateSinglePickupStatus take this same body and return this same
     * reply shape; the three differ only in endpoint.
     */
    @POST(Const.UPDATE_UNDELIVERED_STATUS_API)
    Call<UpdateStatusPostResponseModel> updateStatus(@HeaderMap Map<String, String> headers, @Body UpdateStatusPostModel body);

    /**
     * Same body and reply as updateStatus, sent to the SMS endpoint.
     */
    @POST(Const.UPDATE_UNDELIVERED_STATUS_THROUGH_SMS_API)
    Call<UpdateStatusPostResponseModel> updateStatusThroughSMS(@HeaderMap Map<String, String> headers, @Body UpdateStatusPostModel body);

    @POST(Const.UPDATE_SINGLE_PICKUP_STATUS)
    Call<UpdateStatusPostResponseModel> updateSinglePickupStatus(@HeaderMap Map<String, String> headers, @Body UpdateStatusPostModel body);

    /**
     * Bulk pickup update; the ADM variant below takes the same body and reply, differing only in
     * endpoint.
     */
    @POST(Const.UPDATE_PICKUP_STATUS_API)
    Call<UpdatePickupStatusPostResponseModel> updatePickupTaskStatus(@HeaderMap Map<String, String> headers, @Body UpdatePickupTaskStatusPostModel body);

    @POST(Const.UPDATE_ADM_PICKUP_STATUS_API)
    Call<UpdatePickupStatusPostResponseModel> updateADMPickupTaskStatus(@HeaderMap Map<String, String> headers, @Body UpdatePickupTaskStatusPostModel body);

    /**
     * Takes one PickupTaskModel directly rather than a wrapped list, and its reply holds a single
     * data object.
     */
    @POST(Const.UPDATE_ADHOC_PICKUP_STATUS_API)
    Call<UpdateAdHocPickupStatusPostResponseModel> updateAdHocPickupTaskStatus(@HeaderMap Map<String, String> headers, @Body PickupTaskModel body);

    /**
     * Posts one booking task; the reply's nested Data gives the task id and each consignment's
     * label URL.
     */
    @POST(Const.POST_DIRECT_BOOKING_CONSIGNMENTS)
    Call<CpdpDirectBookingResponse> postDirectBookingConsignments(@HeaderMap Map<String, String> headers, @Body BookingTask body);

    @POST(Const.ADD_KM_READING)
    Call<AddKMResponse> postKMReading(@HeaderMap Map<String, String> headers, @Body AddKMParams body);

    /**
     * Sends and receives ADMUniversalPostModel, as do the two calls after it.
     */
    @POST(Const.POST_ARRIVED_AT_LOCATION)
    Call<ADMUniversalPostModel> postArrivedAtLocation(@HeaderMap Map<String, String> headers, @Body ADMUniversalPostModel body);

    @POST(Const.POST_ADM_ARRIVED_AT_LOCATION)
    Call<ADMUniversalPostModel> postADMArrivedAtLocation(@HeaderMap Map<String, String> headers, @Body ADMUniversalPostModel body);

    @POST(Const.POST_ADM_RESET_TASK)
    Call<ADMUniversalPostModel> postADMResetTask(@HeaderMap Map<String, String> headers, @Body ADMUniversalPostModel body);

    /**
     * A POST despite the get in its name, because it sends an EventFileGetURLModel body.
     */
    @POST(Const.GET_FILE_UPLOAD_URL)
    Call<EventFileModel> getFileUploadURL(@HeaderMap Map<String, String> headers, @Body EventFileGetURLModel body);

    /**
     * Requests a new image upload URL, sending a LogS3ErrorDeleteRequest body.
     */
    @POST(Const.GET_NEW_S3_URL)
    Call<LogS3ErrorDeleteResponse> getNewImageUploadURL(@HeaderMap Map<String, String> headers, @Body LogS3ErrorDeleteRequest body);

    /**
     * reference_number goes in the query string, and a null value drops the parameter.
     */
    @GET(Const.API_CHECK_ONLINE_PAYMENT_STATUS)
    Call<OnlinePaymentStatusResponse> getOnlinePaymentStatus(@HeaderMap Map<String, String> headers, @Query("reference_number") String referenceNumber);

    @POST(Const.API_GENERATE_OTP_FOR_CONTACT_LESS_DELIVERY)
    Call<GenerateOTPResponse> generateOtpForContactLessDelivery(@HeaderMap Map<String, String> headers, @Body GenerateOTPRequest body);

    /**
     * Returns the raw OkHttp ResponseBody rather than a parsed model, so the caller reads the
     * stream itself and must close the body when done.
     */
    @POST(Const.GET_CONSIGNMENT_LABEL_STREAM)
    Call<ResponseBody> getConsignmentLabelStream(@HeaderMap Map<String, String> headers, @Body ConsignmentLabelStreamBody body);

    /**
     * Takes headers only, with no query or body.
     */
    @GET(Const.GET_RTB_CONSIGNMENTS)
    Call<RtbConsignmentCallResponse> getRtbConsignments(@HeaderMap Map<String, String> headers);

    /**
     * searchText is URL-encoded by Retrofit, so spaces and symbols need no escaping; the two
     * searches below work the same way.
     */
    @GET(Const.GET_SEARCH_ADHOC_CUSTOMER)
    Call<SearchAdhocPickupCustomerResponse> getAdHocCustomer(@HeaderMap Map<String, String> headers, @Query("searchText") String searchText);

    @GET(Const.GET_SEARCH_BOOKING_CUSTOMER)
    Call<SearchBookingCustomerResponse> getBookingCustomer(@HeaderMap Map<String, String> headers, @Query("searchText") String searchText);

    @GET(Const.GET_SEARCH_DROPOFF_BRANCH)
    Call<SearchDropOffBranchResponse> getDropOffBranch(@HeaderMap Map<String, String> headers, @Query("searchText") String searchText);

    // Endpoints the screens call, typed loosely.

    @POST(Const.LOGIN_API)
    Call<JsonObject> login(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Like login, sends a JsonObject built by the caller, so key names are checked only by the
     * server.
     */
    @POST(Const.LOGOUT_API)
    Call<JsonObject> logout(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Each map entry becomes a query parameter; Retrofit fails the call with an
     * IllegalArgumentException if a key or value in the map is null.
     */
    @GET(Const.GET_ORG_DETAILS_API)
    Call<JsonObject> getOrgDetails(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /**
     * Raw JSON in and out; the caller builds the body and reads the reply fields by name.
     */
    @POST(Const.FORGOT_PASS_API)
    Call<JsonObject> forgotPassword(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Raw JSON in and out, like forgotPassword.
     */
    @POST(Const.CHANGE_PASSWORD)
    Call<JsonObject> changePassword(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Duty on and duty off are separate endpoints with the same raw JSON shape.
     */
    @POST(Const.DUTY_STATUS_ON)
    Call<JsonObject> onDuty(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST(Const.DUTY_STATUS_OFF)
    Call<JsonObject> offDuty(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Requests an OTP for going on duty; onDutyWithOtp below is the separate endpoint that submits
     * one.
     */
    @POST(Const.GET_OTP)
    Call<JsonObject> getOnDutyOtp(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST(Const.ON_DUTY_OTP)
    Call<JsonObject> onDutyWithOtp(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Phone update uses two endpoints, one that requests an OTP and one that verifies it, both
     * with raw JSON bodies.
     */
    @POST(Const.GET_OTP_FOR_PHONE_UPDATE)
    Call<JsonObject> getPhoneOtp(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST(Const.VERIFY_OTP_FOR_PHONE_UPDATE)
    Call<JsonObject> updatePhoneUsingOtp(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Raw JSON counterpart to the typed generateOtpForContactLessDelivery above.
     */
    @POST(Const.GENERATE_OTP_ON_DEMAND)
    Call<JsonObject> generateOtpOnDelivery(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * The four current-task lists share one shape, each filtered by whatever the caller puts in
     * the query map.
     */
    @GET(Const.ALL_CURRENT_TASKS)
    Call<JsonObject> getCurrentTasks(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @GET(Const.ALL_CURRENT_PICKUP_TASKS)
    Call<JsonObject> getCurrentPickupTasks(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @GET(Const.ALL_CURRENT_ADM_PICKUP_TASKS)
    Call<JsonObject> getCurrentAdmPickupTasks(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @GET(Const.ALL_CURRENT_RTO_TASKS)
    Call<JsonObject> getCurrentRtoTasks(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /**
     * The delivery, pickup and outstation consignment fetches share one shape, with parameters
     * taken from the query map.
     */
    @GET(Const.GET_ALL_CONSIGNMENTS_API)
    Call<JsonObject> getConsignmentsForDRS(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @GET(Const.GET_ALL_PRS_CONSIGNMENTS_API)
    Call<JsonObject> getConsignmentsForPRS(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @GET(Const.GET_OUTSTATION_CONSIGNMENTS)
    Call<JsonObject> getConsignmentsForOutstation(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /**
     * The method name and the constant differ, so search by POST_OUTSTATION_CONSIGNMENTS_API when
     * tracing this call.
     */
    @POST(Const.POST_OUTSTATION_CONSIGNMENTS_API)
    Call<JsonObject> markAsReachedHub(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * GET with a query map; the caller reads the update decision out of the raw JsonObject.
     */
    @GET(Const.GET_APP_UPDATE_API)
    Call<JsonObject> checkForceUpdate(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @POST(Const.FCM_UPDATE_TOKEN)
    Call<JsonObject> updateFcmToken(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Removal checks come as one endpoint per task kind, down to validateTaskAdmPickup, and all
     * take and return raw JSON.
     */
    @POST(Const.VALIDATE_REMOVE_DELIVERY_TASK)
    Call<JsonObject> checkRemoveDeliveryTask(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST(Const.VALIDATE_REMOVE_PICKUP_TASK)
    Call<JsonObject> checkRemovePickupTask(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST(Const.VALIDATE_REMOVE_OPEN_PICKUP_TASK)
    Call<JsonObject> checkRemoveOpenPickupTask(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST(Const.VALIDATE_REMOVE_PRE_ASSIGNED_PICKUP_TASK)
    Call<JsonObject> checkRemovePreAssignedPickupTask(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST(Const.VALIDATE_REMOVE_ADM_TASK)
    Call<JsonObject> validateTaskAdmPickup(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Reads trip data; startTrip and endTrip below post raw JSON to separate endpoints.
     */
    @GET(Const.GET_TRIP_DATA)
    Call<JsonObject> getTrip(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @POST(Const.POST_TRIP_START)
    Call<JsonObject> startTrip(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST(Const.POST_TRIP_END)
    Call<JsonObject> endTrip(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Reads readings back as raw JSON, unlike postKMReading, whose reply is the typed
     * AddKMResponse.
     */
    @GET(Const.GET_KM_READINGS)
    Call<JsonObject> getKMReading(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /**
     * Lists earlier app versions, with filters taken from the query map.
     */
    @GET(Const.GET_APP_VERSIONS)
    Call<JsonObject> getPreviousAppVersions(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /**
     * Sends a JsonObject to the number masking endpoint.
     */
    @POST(Const.POST_NUMBER_MASKING)
    Call<JsonObject> requestBridgeCall(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Slots for a date come back as raw JSON; reschedulePickupTask posts the chosen slot as a
     * separate call.
     */
    @GET(Const.GET_TIME_SLOT_FOR_DATE)
    Call<JsonObject> getReschedulingPickupSlots(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @POST(Const.RESCHEDULE_PICKUP)
    Call<JsonObject> reschedulePickupTask(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * An endpoint added after this one needs a Const path and the header map as its first
     * parameter to match the rest.
     */
    @POST(Const.GET_APP_STATE_UPLOAD_URL)
    Call<JsonObject> generateStateUploadUrl(@HeaderMap Map<String, String> headers, @Body JsonObject body);
}
