/*
 * Sends pending km readings, stored as 'km_reading' transaction rows, to the server one request at
 * a time. doWork turns the rows into AddKMParams objects, and sendKMReading always sends the head
 * of that list. The response handlers then remove the head and call sendKMReading again, so the
 * list is both the queue and the loop state, and each reading adds one level of recursion.
 * Accepted readings are deleted, and when a local photo exists an S3_KM_READING_IMAGE upload row
 * is queued with the returned signed URL.
 */
package com.garlafen.dtdc.riderapp.workers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.models.AddKMParams;
import com.garlafen.dtdc.riderapp.models.AddKMResponse;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.NetworkReceiver;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class KMUploadWorker extends Worker {


    private DBHelper mDbHelper;


    public KMUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mDbHelper = RiderApplication.getDbHelper();
    }

    @NonNull
    @Override
    public Result doWork() {
        ArrayList<Transaction> taskTransactions = mDbHelper.getAllTransactions(
                "where transaction_type =  'km_reading'"
        );
        // A row whose metadata cannot be converted, or that throws, is skipped so the other
        // readings are still sent.
        if (taskTransactions.size() > 0) {
            ArrayList<AddKMParams> addKMParamsList = new ArrayList<>();
            for (Transaction eachTask : taskTransactions) {
                try {
                    JsonObject jsonObject = eachTask.getMetaData();
                    AddKMParams addKMParams = RiderUtils.convertKmMetadataToKmObject(jsonObject);
                    if (addKMParams == null) {
                        continue;
                    }
                    // The row's access token is copied onto the params because sendKMReading sends
                    // it as a header for that reading.
                    addKMParams.setAccessToken(eachTask.getAccessToken());
                    addKMParamsList.add(addKMParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
            sendKMReading(addKMParamsList);

        }
        // SUCCESS is returned even when readings failed, so WorkManager schedules no retry. Rows
        // left in the database are sent on a later run.
        return Result.SUCCESS;
    }

    /**
     * This method will send the first pending kmParams to server and wait for a response.
     * 1. Create header
     * 2. Make a network call
     * 3. Handle the response
     * 4. Start over again by removing km from list
     */
    private void sendKMReading(ArrayList<AddKMParams> addKMParamsList) {
        try {
            // Recursion ends here when the list is empty. It also stops when the network is
            // reported down, leaving the remaining rows in the database.
            if (addKMParamsList.size() > 0 && NetworkReceiver.isConnected) {
                //Create Header
                Map<String, String> headers = HeaderGenerator.createHeaderMap(getApplicationContext());
                if (headers == null) {
                    return;
                }
                // User id and access token headers come from the reading being sent, so each
                // request carries that reading's own credentials.
                headers.put("request-user-id", addKMParamsList.get(0).getWorker_id());
                headers.put("request-access-token", addKMParamsList.get(0).getAccessToken());

                Call<AddKMResponse> KMResponseCall = RiderApplication.riderService
                        .postKMReading(headers, addKMParamsList.get(0));

                // This is a blocking call. An exception here, or anywhere in this method, is
                // logged and ends the rest of this batch.
                Response<AddKMResponse> KMResponseResponse = KMResponseCall.execute();

                if (KMResponseResponse.isSuccessful()) {
                    RetrofitNetworkCalls.handleSuccess(KMResponseResponse, getApplicationContext());
                    handleKMSuccess(KMResponseResponse, addKMParamsList);
                } else {
                    RetrofitNetworkCalls.handleError(KMResponseResponse, getApplicationContext());
                    // A 403 deletes the row for good. Any other error status keeps the row for a
                    // later run but skips it in this one.
                    if (KMResponseResponse.code() == 403
                            && addKMParamsList.size() != 0) {
                        mDbHelper.deleteTransactionById(addKMParamsList.get(0).getTransaction_id());
                    }

                    if (addKMParamsList.size() > 0) {
                        addKMParamsList.remove(0);
                    }
                    sendKMReading(addKMParamsList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * This method is to handle km success response
     */
    private void handleKMSuccess(Response<AddKMResponse> addKMResponseResponse, ArrayList<AddKMParams> addKMParamsList) {
        try {
            AddKMResponse addKMResponse = addKMResponseResponse.body();
            if (addKMResponse == null) {
                return;
            }
            // Status is compared case-insensitively, so 'ok' also counts as accepted. A null
            // status takes the else branch.
            if (addKMResponse.getStatus() != null && addKMResponse.getStatus().equalsIgnoreCase("OK")) {
                //Delete km from db when the km reading response is success or error and should retry flag is false
                Log.d("hello", addKMResponse.toString());
                String uploadReferenceId = addKMResponse.getData().getImage_signed_url();
                String filePath = addKMParamsList.get(0).getLocalPhotoPath();
                // The row is deleted before the upload row is queued. If inserting that upload row
                // fails, createS3Transaction only logs it and the image is not queued again.
                mDbHelper.deleteTransactionById(addKMParamsList.get(0).getTransaction_id());
                if (filePath != null && !filePath.equals("")) {
                    // The reference id is the params object's string form followed by a space and
                    // the reading value.
                    createS3Transaction(filePath, uploadReferenceId, "S3_KM_READING_IMAGE", addKMParamsList.get(0) + " " + addKMParamsList.get(0).getReading());
                }
                if (addKMParamsList.size() > 0) {
                    addKMParamsList.remove(0);
                }
                sendKMReading(addKMParamsList);
            } else {
                // On a rejection, the row to delete is identified by the response's transaction
                // id, not by the params sent. With shouldRetry true, the row stays for a later
                // run.
                if (!addKMResponse.isShouldRetry()) {
                    mDbHelper.deleteTransactionById(addKMResponse.getData().getTransaction_id());
                }
                // Remove the first element since other km should be sent
                if (addKMParamsList != null && addKMParamsList.size() > 0) {
                    addKMParamsList.remove(0);
                }
                sendKMReading(addKMParamsList);
            }


        } catch (Exception exp) {
            exp.printStackTrace();
            Crashlytics.logException(exp);
            // Any failure while handling the response, for example a null data field, still drops
            // the head so the next reading is tried.
            if (addKMParamsList != null && addKMParamsList.size() > 0) {
                addKMParamsList.remove(0);
            }
            sendKMReading(addKMParamsList);
        }
    }

    /**
     * Inserts an upload row for the image. Insert failures are logged and swallowed, so the caller
     * carries on with the next reading.
     */
    private void createS3Transaction(String filePath, String uploadReferenceId, String type, String referenceId) {
        try {
            mDbHelper.insertPODTransaction(filePath, uploadReferenceId, type, referenceId);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
