/*
 * Turns the body of a failed HTTP response into the app's Error model, either through the
 * converter registered on RiderApplication.retrofit or by reading the JSON by hand. Neither method
 * throws: unexpected exceptions are printed and logged to Crashlytics, and an Error is still
 * returned.
 */
package com.garlafen.dtdc.riderapp.network;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.models.Error;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Response;

public class RetrofitErrorUtils {

    public static Error parseError(Response<?> response) {
        // This blank Error is the result when anything other than an IOException fails, for
        // example the converter lookup.
        Error error = new Error();
        try {
            Converter<ResponseBody, Error> converter = RiderApplication.retrofit.responseBodyConverter(Error.class, new Annotation[0]);
            try {
                error = converter.convert(response.errorBody());
            } catch (IOException e) {
                // An unreadable body is reported as Error(-1, "") instead of the blank default.
                return new Error(-1, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return error;
    }

    // parsing error to Error if no de-serializer is there
    public static Error parseErrorResponse(String errorStr) {
        // Stays blank when the string is not JSON, so callers always get an Error whose unset
        // fields keep their defaults.
        Error error = new Error();
        try {
            JSONObject jsonObject = new JSONObject(errorStr);
            // The fields must sit under a top-level "error" object; if that key is missing,
            // getJSONObject throws and the blank Error is returned.
            jsonObject = jsonObject.getJSONObject("error");

            // Each field is copied only when present. A value of the wrong type, such as "status":
            // "abc", throws and stops the copying there: name is already set and every later field
            // stays unset.
            if (jsonObject.has("name"))
                error.setName(jsonObject.getString("name"));
            if (jsonObject.has("status"))
                error.setStatus(jsonObject.getInt("status"));
            if (jsonObject.has("message"))
                error.setMessage(jsonObject.getString("message"));
            if (jsonObject.has("statusCode"))
                error.setStatusCode(jsonObject.getInt("statusCode"));
            if (jsonObject.has("code"))
                error.setCode(jsonObject.getString("code"));
            if (jsonObject.has("reason"))
                error.setReason(jsonObject.getString("reason"));
            if (jsonObject.has("app_link"))
                error.setApp_link(jsonObject.getString("app_link"));
            if (jsonObject.has("app_link_side_load"))
                error.setApp_link_side_load(jsonObject.getString("app_link_side_load"));
            if (jsonObject.has("latest_version_code"))
                error.setLatest_version_code(jsonObject.getInt("latest_version_code"));
            if (jsonObject.has("min_supported_version_code"))
                error.setMin_supported_version_code(jsonObject.getInt("min_supported_version_code"));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return error;
    }
}
