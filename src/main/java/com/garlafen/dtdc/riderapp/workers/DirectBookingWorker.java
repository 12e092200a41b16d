/*
 * Sends locally saved direct bookings to the server one at a time and queues their images for
 * upload. Each pending 'direct_booking_success' row holds a booking task as JSON metadata, which
 * is posted with a blocking Retrofit call. The row is removed once the server says not to retry.
 * Each returned consignment that matches a local one by reference number gets an S3_DIRECT_BOOKING
 * row pairing its local image path with the returned label URL. After each booking, an event bus
 * message asks for those rows to be synced.
 */
package com.garlafen.dtdc.riderapp.workers;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.DBDataSync;
import com.garlafen.dtdc.riderapp.events.SyncDirectBookingImage;
import com.garlafen.dtdc.riderapp.models.BookingConsignment;
import com.garlafen.dtdc.riderapp.models.BookingTask;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.models.directbookingresponsemodels.ConsignmentResponse;
import com.garlafen.dtdc.riderapp.models.directbookingresponsemodels.CpdpDirectBookingResponse;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.service.UploadDataService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class DirectBookingWorker extends Worker {

    private static final String TAG = "DirectBookingWorker";

    private Gson mGson = new Gson();
    private DBHelper mDbHelper;

    public DirectBookingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mDbHelper = RiderApplication.getDbHelper();
    }

    @NonNull
    @Override
    public Result doWork() {
        // Any failure is only logged and the result is still SUCCESS, so WorkManager does not
        // retry this run. Rows not yet deleted stay in the database for a later run.
        try {
            sendDirectBookingWork();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(1, TAG, e.getMessage());
        }
        return Result.SUCCESS;
    }

    private void sendDirectBookingWork() throws Exception {
        // The list is loaded once and also reused by givePathUrl, so image paths can still be
        // found for rows deleted earlier in this loop.
        ArrayList<Transaction> transactionList = mDbHelper.getAllTransactions("where (transaction_type =  'direct_booking_success')");

        for (Transaction transaction : transactionList) {
            JsonObject jsonObject = transaction.getMetaData();
            BookingTask bookingTask = mGson.fromJson(jsonObject, BookingTask.class);
            Call<CpdpDirectBookingResponse> cpdpDirectBookingResponseCall = RiderApplication.riderService
                    .postDirectBookingConsignments(HeaderGenerator.createHeaderMap(getApplicationContext()), bookingTask);
            Response<CpdpDirectBookingResponse> cpdpDirectBookingResponseResponse = cpdpDirectBookingResponseCall.execute();
            CpdpDirectBookingResponse cpdpDirectBookingResponse = cpdpDirectBookingResponseResponse.body();
            // A missing body ends the whole run, not just this booking, so later rows wait for the
            // next run.
            if (cpdpDirectBookingResponse == null) {
                return;
            }
            // Together the two branches delete the row, keyed by the task id from the response,
            // whenever shouldRetry is false, whether or not the booking succeeded. When
            // shouldRetry is true, the row is kept for another attempt.
            if (cpdpDirectBookingResponse.getData().isSuccess() && !cpdpDirectBookingResponse.getData().isShouldRetry()) {
                mDbHelper.deleteTransactionByReference(cpdpDirectBookingResponse.getData().getTaskId());
            } else if (!cpdpDirectBookingResponse.getData().isSuccess() && !cpdpDirectBookingResponse.getData().isShouldRetry()) {
                mDbHelper.deleteTransactionByReference(cpdpDirectBookingResponse.getData().getTaskId());
            }

            List<ConsignmentResponse> consignmentResponseList = cpdpDirectBookingResponse.getData().getConsignments();
            for (int i = 0; i < consignmentResponseList.size(); i++) {
                try {
                    // A consignment with no matching local one gets no upload row. A failure on
                    // one consignment is logged and the rest continue.
                    String path = givePathUrl(transactionList, consignmentResponseList.get(i).getReferenceNumber());
                    if (path != null) {
                        // The address label URL is stored as the upload reference and the
                        // consignment reference number as the reference id.
                        createS3Transaction(path,
                                consignmentResponseList.get(i).getAddressLabelUrl(),
                                "S3_DIRECT_BOOKING",
                                consignmentResponseList.get(i).getReferenceNumber());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // If the upload service is not running, a sticky DBDataSync event is posted so a
                // subscriber that registers later still receives it. Otherwise a plain
                // SyncDirectBookingImage event is posted.
                if (!UploadDataService.Companion.isAlive()) {
                    DBDataSync dbDataSync = new DBDataSync();
                    EventBus.getDefault().postSticky(dbDataSync);
                } else {
                    SyncDirectBookingImage syncDirectBookingImage = new SyncDirectBookingImage();
                    EventBus.getDefault().post(syncDirectBookingImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createS3Transaction(String filePath, String uploadReferenceId, String type, String referenceId) {
        try {
            mDbHelper.insertPODTransaction(filePath, uploadReferenceId, type, referenceId);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Finds a consignment's local image path by scanning every consignment of every transaction
     * and comparing reference numbers case-insensitively. For example, a response reference 'abc1'
     * matches a stored 'ABC1'. It returns the first match, or null when the list is null or
     * nothing matches.
     */
    private String givePathUrl(List<Transaction> transactionList, String referenceNumber) {
        Gson gson = new Gson();
        if (transactionList == null) {
            return null;
        }
        for (int i = 0; i < transactionList.size(); i++) {
            JsonObject jsonObject = transactionList.get(i).getMetaData();
            BookingTask bookingTask = gson.fromJson(jsonObject, BookingTask.class);
            List<BookingConsignment> consignmentList = bookingTask.getConsignments();
            for (int j = 0; j < consignmentList.size(); j++) {
                if (consignmentList.get(j).getReference_number()
                        .equalsIgnoreCase(referenceNumber)) {
                    return consignmentList.get(j).getImagePath();
                }
            }
        }
        return null;
    }
}
