/*
 * Runs one bridge-call request off the main thread. onPreExecute shows the loader, doInBackground
 * builds the JSON body and runs the request synchronously, and onPostExecute removes the loader.
 * It then either confirms with a toast or falls back to dialling the stored number. A null result
 * stands for any exception thrown while making the request.
 */
package com.garlafen.dtdc.riderapp.AsynckTasks;

import android.os.AsyncTask;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity;
import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import retrofit2.Response;

/**
 * Masked call to a consignment's recipient: asks the server to bridge the rider and the recipient
 * (RiderApp/requestBridgeCall), so neither sees the other's number. If the request cannot be made
 * or is refused, the shared static bridge number is dialled instead, as when offline.
 */
public class CallViaThirdParty extends AsyncTask<Void, Void, Response<JsonObject>> {

    private final String referenceNumber;
    private final RiderActivity activity;

    public CallViaThirdParty(String referenceNumber, RiderActivity activity) {
        this.referenceNumber = referenceNumber;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        RiderUtils.showLoader(activity);
    }

    @Override
    protected Response<JsonObject> doInBackground(Void... voids) {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("reference_number", referenceNumber);
            // execute() blocks until the server answers, which is acceptable only because
            // doInBackground runs on a worker thread.
            return RiderApplication.riderService
                    .requestBridgeCall(HeaderGenerator.createHeaderMap(activity), body)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            // Null tells onPostExecute that no response exists, so it skips handleError and goes
            // straight to the fallback dial.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Response<JsonObject> response) {
        RiderUtils.removeLoader(activity);
        // Success returns early, so the fallback dial below runs only on failure.
        if (response != null && response.isSuccessful()) {
            RetrofitNetworkCalls.handleSuccess(response, activity);
            RiderUtils.showToast(activity, "Connecting your call, please wait for it to ring", Toast.LENGTH_LONG);
            return;
        }
        // A refused request is reported through handleError first; the fallback dial then runs for
        // refused and failed requests alike.
        if (response != null) {
            RetrofitNetworkCalls.handleError(response, activity);
        }
        RiderUtils.call(activity, RiderUtils.getSharedPrefs(activity).getString(Const.STATIC_BRIDGE_NUMBER, ""));
    }
}
