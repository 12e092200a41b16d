/*
 * Uploads queued proof-of-delivery images through RiderUtils.uploadImageToS3, one per POD
 * transaction row, and clears each row once its file is dealt with. A 200 deletes the row and the
 * file. A missing file, or a 403 when the "delete_image_on_error" preference is set, is reported
 * to the server, and only an OK reply to that report deletes the row and any file left. Other
 * outcomes keep the row for a later run, and doWork always returns success.
 */
package com.garlafen.dtdc.riderapp.workers;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.models.LogS3ErrorDeleteRequest;
import com.garlafen.dtdc.riderapp.models.LogS3ErrorDeleteResponse;
import com.garlafen.dtdc.riderapp.models.PODTransaction;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.NetworkReceiver;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;
import com.garlafen.dtdc.riderapp.utils.image.ImageUtility;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UploadPODWorker extends Worker {

    private DBHelper mDbHelper;

    public UploadPODWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mDbHelper = RiderApplication.getDbHelper();
    }

    @NonNull
    @Override
    public Result doWork() {
        for (PODTransaction transaction : mDbHelper.getAllPodTransactions(null)) {
            try {
                // A malformed URL skips only this transaction, and no report is sent for it.
                sendAttemptImageToS3(transaction.getFilePath(), transaction.getFileURL(), transaction.getUploadType(),transaction);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return Result.SUCCESS;
    }

    private void sendAttemptImageToS3(String filePath, String actualUploadURL, String uploadType, PODTransaction transaction) throws MalformedURLException {
        File f = new File(filePath);
        // It stays 0 when the file is missing, so after the report neither branch below runs.
        int statusCode = 0;

        if(f.exists() && !f.isDirectory()) {
            statusCode = RiderUtils.uploadImageToS3(getApplicationContext(), uploadType, filePath, new URL(actualUploadURL));
        }else {
            sendNotificationForImageDelete("file_not_exists",transaction);
        }

        if (statusCode == 200) {
            mDbHelper.deletePODTransaction(filePath);

            ImageUtility.deleteFileFromStorage(filePath);
        } else if (statusCode == 403
                && RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean("delete_image_on_error",false)) {
            sendNotificationForImageDelete("s3_error_403",transaction);
        }
    }

    /**
     * Skipped entirely when offline, leaving the row queued. The rider id and token come from
     * shared preferences, defaulting to empty strings, and not from the transaction. Exceptions
     * are swallowed, so a failed report also keeps the row.
     */
    private void sendNotificationForImageDelete(String reason,PODTransaction transaction) {
       try {
           LogS3ErrorDeleteRequest logS3ErrorDeleteRequest = new LogS3ErrorDeleteRequest();
           logS3ErrorDeleteRequest.setFile_path(transaction.getFilePath());
           logS3ErrorDeleteRequest.setFile_url(transaction.getFileURL());
           logS3ErrorDeleteRequest.setPod_reference(transaction.getPodReference());
           logS3ErrorDeleteRequest.setTransaction_type(transaction.getUploadType());
           logS3ErrorDeleteRequest.setReason(reason);
           if (NetworkReceiver.isConnected) {
               Map<String, String> request_headers = HeaderGenerator.createHeaderMap(getApplicationContext());

               if (request_headers == null) return;

               String rider_id = RiderUtils.getSharedPrefs(RiderApplication.context).getString("USER_LOGIN_RIDER_ID", "");
               String access_token = RiderUtils.getSharedPrefs(RiderApplication.context).getString("ACCESS_TOKEN", "");

               request_headers.put("request-user-id", rider_id);
               request_headers.put("request-access-token", access_token);


               // The report is posted through riderService.getNewImageUploadURL with the request
               // built above.
               Call<LogS3ErrorDeleteResponse> call2 = RiderApplication.riderService.getNewImageUploadURL(request_headers, logS3ErrorDeleteRequest);

               Response<LogS3ErrorDeleteResponse> response = call2.execute();

               if (response.isSuccessful()) {
                   RetrofitNetworkCalls.handleSuccess(response, getApplicationContext());
                   if (response.body() != null && response.body().getStatus() != null) {
                       if (response.body().getStatus().equalsIgnoreCase("OK")) {
                           // The row is deleted first, and the file only if it still exists, so a
                           // report for a missing file works too.
                           mDbHelper.deletePODTransaction(transaction.getFilePath());
                           File f = new File(transaction.getFilePath());
                           if (f.exists() && !f.isDirectory()) {
                               ImageUtility.deleteFileFromStorage(transaction.getFilePath());
                           }
                       }
                   }

               } else {
                   RetrofitNetworkCalls.handleError(response, getApplicationContext());
               }
           }
       }catch (Exception e){

       }
    }
}
