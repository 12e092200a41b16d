/*
 * Uploads locally queued pickup transactions to the server and trims the local table according to
 * each reply, all through synchronous Retrofit calls on the worker thread. doWork first posts
 * every 'Acceptance_Task' row as one batch; only when there are none, or none convert, does it
 * send the 'success'/'Failed' rows instead, grouped by bulk id with one task per request.
 * 'adhoc_success' rows are then sent on every run, one request per bulk entry. Rows are deleted on
 * a server success, on a failure the server marks as not retryable, or on a 403; other outcomes
 * leave them in the table.
 */
package com.garlafen.dtdc.riderapp.workers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.RiderApplication;
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper;
import com.garlafen.dtdc.riderapp.events.TaskListDataUpdated;
import com.garlafen.dtdc.riderapp.models.BulkPickupArray;
import com.garlafen.dtdc.riderapp.models.PickupConsignment;
import com.garlafen.dtdc.riderapp.models.PickupTask;
import com.garlafen.dtdc.riderapp.models.PickupTaskConsignmentModel;
import com.garlafen.dtdc.riderapp.models.PickupTaskModel;
import com.garlafen.dtdc.riderapp.models.PostPickupTaskResponsePRS;
import com.garlafen.dtdc.riderapp.models.PreparePRSPostModel;
import com.garlafen.dtdc.riderapp.models.PreparePRSPostResponseModel;
import com.garlafen.dtdc.riderapp.models.Transaction;
import com.garlafen.dtdc.riderapp.models.UpdateAdHocPickupStatusPostResponseModel;
import com.garlafen.dtdc.riderapp.models.UpdatePickupStatusPostResponseModel;
import com.garlafen.dtdc.riderapp.models.UpdatePickupStatusResponseData;
import com.garlafen.dtdc.riderapp.models.UpdatePickupTaskStatusPostModel;
import com.garlafen.dtdc.riderapp.network.HeaderGenerator;
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class PickupWorker extends Worker {

    /**
     * Shared database helper from the application; every query and delete in this worker goes
     * through it.
     */
    private DBHelper mDbHelper;

    public PickupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mDbHelper = RiderApplication.getDbHelper();
    }

    @Override
    public @NonNull
    Result doWork() {
        Log.e("pickup-work", "started");
        StringBuilder whereStringT = new StringBuilder();
        // The clause includes its own "where" keyword and is passed as-is to getAllTransactions.
        whereStringT.append("where transaction_type =  ")
                .append("'Acceptance_Task'");

        ArrayList<Transaction> transactionsData = mDbHelper.getAllTransactions(whereStringT.toString());
        whereStringT.setLength(0);

        // When acceptance rows exist and at least one converts, the status-update rows wait for a
        // later run; they are sent only on the other two paths.
        if (transactionsData.size() > 0) {

            ArrayList<PickupTask> consignments = new ArrayList<>();

            // A row whose metadata throws during conversion is logged and skipped, and it stays in
            // the table, since nothing here deletes it.
            for (Transaction transactionData : transactionsData) {
                try {
                    PickupTask pickupTask = RiderUtils.convertMetadataToPickupTaskListDataObject(transactionData.getMetaData());
                    // The id, rider and token come from the row itself, not from the metadata, and
                    // the request below reads the rider and token from the first task.
                    pickupTask.setId(transactionData.getReferenceNumber());
                    pickupTask.setRiderId(transactionData.getWorkerId());
                    pickupTask.setAccessToken(transactionData.getAccessToken());
                    consignments.add(pickupTask);
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            // If every row failed to convert, nothing is sent for them and the status updates run
            // instead, so those rows do not hold back success/failed uploads.
            if (consignments.isEmpty()) {
                sendPickupFailedStatusUpdate();
            } else {
                sendPickupScannedUpdate(consignments, transactionsData);
            }
        } else {
            sendPickupFailedStatusUpdate();
        }

        // Runs after either branch above, so ad hoc rows are sent on every run.
        sendAdHocPickupFailedStatusUpdate();

        // Success is returned even when uploads failed, so rows left in the table are only sent
        // again when the worker runs again.
        return Result.SUCCESS;
    }

    /**
     * Posts all converted tasks in one request; the worker id and both auth headers come from the
     * first task only, so every task is sent under that rider.
     */
    private void sendPickupScannedUpdate(ArrayList<PickupTask> consignments, ArrayList<Transaction> transactionsData) {
        try {

            Log.e("pickup-Uploading", "started");

            PreparePRSPostModel preparePRSPostModel = new PreparePRSPostModel();
            preparePRSPostModel.setWorker_id(consignments.get(0).getRiderId());
            preparePRSPostModel.setTasks(consignments);

            Map<String, String> request_headers = HeaderGenerator.createHeaderMap(getApplicationContext());

            // Without headers nothing is sent or deleted, and all rows stay queued.
            if (request_headers == null) return;

            request_headers.put("request-user-id", consignments.get(0).getRiderId());
            request_headers.put("request-access-token", consignments.get(0).getAccessToken());
            Call<PreparePRSPostResponseModel> call = RiderApplication.riderService.postAllSelectedPickupTasks(request_headers, preparePRSPostModel);

            // execute() blocks; an IOException lands in the catch below and leaves the rows in
            // place.
            Response<PreparePRSPostResponseModel> response = call.execute();

            if (response.isSuccessful()) {
                RetrofitNetworkCalls.handleSuccess(response, getApplicationContext());
                handlePRSSuccess(response);


            } else {
                RetrofitNetworkCalls.handleError(response, getApplicationContext());

                int statusCode = response.code();
                // A 403 deletes every queried acceptance row by transaction id, including rows
                // that failed to convert and were never sent.
                if (statusCode == 403) {
                    for (Transaction transaction : transactionsData) {
                        mDbHelper.deleteTransactionById(transaction.getTransactionId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Handles each reply item on its own: a success deletes the row and, when task data came back,
     * stores that task JSON locally; a failure deletes the row only when the server says not to
     * retry. A null body or a status other than OK deletes nothing.
     */
    private void handlePRSSuccess(Response<PreparePRSPostResponseModel> response) {
        PreparePRSPostResponseModel preparePRSPostResponseModel = response.body();

        if (preparePRSPostResponseModel == null) {
            return;
        }

        if (preparePRSPostResponseModel.getStatus() != null && preparePRSPostResponseModel.getStatus().equalsIgnoreCase("OK")) {

            for (PostPickupTaskResponsePRS condata : preparePRSPostResponseModel.getData()) {

                try {

                    if (condata.getSuccess()) {
                        // Rows are matched by the transaction id in the reply, not by reference
                        // number.
                        mDbHelper.deleteTransactionById(condata.getTransaction_id());
                        if (condata.isTask_data_present()) {
                            // Only the task JSON argument is given; all the other arguments are
                            // null.
                            mDbHelper.updatePickupTask(condata.getTask_id(), null, RiderUtils.convertPickupToJSONObject(condata.getTasks()), null, null, null, null, null, null);
                        }
                    } else {
                        if (!condata.isShould_retry()) {
                            mDbHelper.deleteTransactionById(condata.getTransaction_id());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }


    }

    private void sendPickupFailedStatusUpdate() {
        try {
            //get all bulk ids of pickup transactions that succeeded or failed
            StringBuilder whereStringT = new StringBuilder();

            // For an org id of 7 this builds: where (transaction_type =  'success' OR
            // transaction_type =  'Failed') AND org_id = '7'. The parentheses keep the org filter
            // applying to both types.
            whereStringT.append("where (" + "transaction_type" + " =  ").append("'" + "success" + "'")
                    .append(" OR " + "transaction_type" + " =  ").append("'" + "Failed" + "')")
                    .append(" AND " + "org_id" + " = '").append(mDbHelper.getRider(null).getOrg_id()).append("'");

            ArrayList<String> bulkIds = mDbHelper
                    .getAllBulkIds(whereStringT.toString());

            whereStringT.setLength(0);

            if (bulkIds.size() > 0) {
                ArrayList<BulkPickupArray> bulkPickupArrayList = new ArrayList<>();
                for (String bulk_id : bulkIds) {

                    // The per-group query has no org filter; the bulk ids were already limited to
                    // the rider's org above.
                    whereStringT.append("where (" + "bulk_id" + " = ").append("'" + bulk_id + "')")
                            .append(" AND (" + "transaction_type" + " =  ").append("'" + "success" + "'")
                            .append(" OR " + "transaction_type" + " =  ").append("'" + "Failed" + "')");

                    ArrayList<Transaction> transactionsData = mDbHelper.getAllTransactions(whereStringT.toString());

                    whereStringT.setLength(0);

                    if (transactionsData.size() > 0) {
                        // The first row's metadata gives the bulk fields. Each row is then matched
                        // by reference number against its own metadata's task list.
                        BulkPickupArray array = RiderUtils.convertMetadataToUpdatePickupStatusPostObject(transactionsData.get(0).getMetaData());

                        ArrayList<PickupTask> tasks = new ArrayList<>();
                        // One rider id and token, from the group's first row, are used for the
                        // whole group.
                        String riderId = transactionsData.get(0).getWorkerId();
                        String accessToken = transactionsData.get(0).getAccessToken();

                        for (Transaction transaction : transactionsData) {
                            // If no task in the metadata matches, this empty task is sent with
                            // only its id set.
                            PickupTask task = new PickupTask();

                            // If the metadata parses to null, no tasks are collected, and the
                            // group is skipped below so the remaining bulk groups still run.
                            if (array != null) {

                                // Each row's own metadata is parsed again, and when several tasks
                                // match, the last one wins.
                                List<PickupTask> allTasks = RiderUtils.convertMetadataToUpdatePickupStatusPostObject(transaction.getMetaData()).getPickupTasks();
                                for (PickupTask dbTask : allTasks) {
                                    // Matching is case sensitive here, while the ad hoc path
                                    // ignores case.
                                    if (transaction.getReferenceNumber().equals(dbTask.getId())) {
                                        task = dbTask;
                                    }
                                }
                                task.setId(transaction.getReferenceNumber());
                                tasks.add(task);
                            }
                        }

                        if (array == null) continue;
                        // The parsed object is changed in place and gets this group's task list.
                        array = createNewBulkPickupArrayObject(array, tasks);
                        array.setRider_id(riderId);
                        array.setAccess_token(accessToken);

                        bulkPickupArrayList.add(array);
                    }

                }

                // updatePickupTasks sends the tasks of every entry, one request each.
                updatePickupTasks(bulkPickupArrayList);
            }
        } catch (Exception e) {
            // Any exception, including one from updatePickupTasks, ends the status uploads for
            // this run; rows not yet deleted stay queued.
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Sends one status update built from the first task of the first bulk entry. After a success
     * it drops that task, and the entry once it has none left, and recurses. After a 403 it deletes
     * those rows, drops that entry and recurses, so each 403 moves on to the next entry.
     */
    private void updatePickupTasks(ArrayList<BulkPickupArray> bulkPickupArrayList) throws IOException {
        if (bulkPickupArrayList.size() > 0) {

            boolean adHoc = false;
            // The model carries a single task: the first task of the first entry.
            UpdatePickupTaskStatusPostModel model = buildUpdatePickupTaskStatusPostModel(adHoc, bulkPickupArrayList, null);

            Map<String, String> request_headers = HeaderGenerator.createHeaderMap(getApplicationContext());

            // A null header map stops the chain, leaving every remaining entry in the table.
            if (request_headers == null) return;

            request_headers.put("request-user-id", bulkPickupArrayList.get(0).getRider_id());
            request_headers.put("request-access-token", bulkPickupArrayList.get(0).getAccess_token());

            Call<UpdatePickupStatusPostResponseModel> call = RiderApplication.riderService.updatePickupTaskStatus(request_headers, model);
            // An IOException propagates to the caller's catch and ends the chain.
            Response<UpdatePickupStatusPostResponseModel> response = call.execute();

            if (response.isSuccessful()) {


                RetrofitNetworkCalls.handleSuccess(response, getApplicationContext());

                handlePickupTaskSuccess(response);

                // The remaining tasks are sent in this run, so a task the server asks to retry
                // holds back none of them.
                bulkPickupArrayList.get(0).getPickupTasks().remove(0);
                if (bulkPickupArrayList.get(0).getPickupTasks().isEmpty()) {
                    bulkPickupArrayList.remove(0);
                }
                updatePickupTasks(bulkPickupArrayList);


            } else {
                // Any error other than 403 stops the chain, and the remaining entries wait for a
                // later run.
                RetrofitNetworkCalls.handleError(response, getApplicationContext());

                int statusCode = response.code();
                if (statusCode == 403 && model != null) {
                    // The model holds only the one task built above, so only that task's rows are
                    // deleted; the entry's other tasks are dropped from this run but stay in the
                    // table.
                    for (PickupTaskModel pickupTaskModel : model.getTasks()) {
                        mDbHelper.deleteTransactionByReference(pickupTaskModel.getId());
                    }

                    bulkPickupArrayList.remove(0);
                    updatePickupTasks(bulkPickupArrayList);
                }
            }
        }
    }

    /**
     * Decides by the first reply item. If it succeeded, each item that succeeded or failed without
     * retry has its rows deleted by task id; otherwise all items' rows are deleted only when that
     * first item is a failure without retry. An OK status then posts a TaskListDataUpdated event
     * even if nothing was deleted.
     */
    private void handlePickupTaskSuccess(Response<UpdatePickupStatusPostResponseModel> response) {

        UpdatePickupStatusPostResponseModel pickupStatusLogicalResponseModel = response.body();

        if (pickupStatusLogicalResponseModel == null) {
            return;
        }
        if (pickupStatusLogicalResponseModel.getStatus() != null && pickupStatusLogicalResponseModel.getStatus().equalsIgnoreCase("OK")) {
            // An empty data list makes get(0) throw, and the exception reaches the catch in
            // sendPickupFailedStatusUpdate, ending that run's status uploads.
            if (pickupStatusLogicalResponseModel.getData().get(0).isSuccess()) {

                for (int i = 0; i < pickupStatusLogicalResponseModel.getData().size(); i++) {

                    try {
                        if (!pickupStatusLogicalResponseModel.getData().get(i).isSuccess() && !pickupStatusLogicalResponseModel.getData().get(i).should_retry()) {
                            mDbHelper.deleteTransactionByReference(pickupStatusLogicalResponseModel.getData().get(i).getTask_id());
                        } else if (pickupStatusLogicalResponseModel.getData().get(i).isSuccess()) {
                            mDbHelper.deleteTransactionByReference(pickupStatusLogicalResponseModel.getData().get(i).getTask_id());
                        }
                    } catch (Exception e) {
                        // A failing delete is logged and the remaining items are still checked.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            } else {
                if (!pickupStatusLogicalResponseModel.getData().get(0).isSuccess() && !pickupStatusLogicalResponseModel.getData().get(0).should_retry()) {
                    for (UpdatePickupStatusResponseData pickupStatusResponseData : pickupStatusLogicalResponseModel.getData()) {
                        mDbHelper.deleteTransactionByReference(pickupStatusResponseData.getTask_id());
                    }
                }
            }
            TaskListDataUpdated event = new TaskListDataUpdated();
            EventBus.getDefault().post(event);

        }
    }

    /**
     * The reply holds one data object. Whether handling it succeeds or throws, the first entry is
     * removed and the next is sent through updateAdHocPickupTasks, so the two methods recurse
     * until the list is empty or a request fails.
     */
    private void handleAdhocPickupTaskSuccess(Response<UpdateAdHocPickupStatusPostResponseModel> response, ArrayList<BulkPickupArray> bulkPickupArrayList) {

        try {

            UpdateAdHocPickupStatusPostResponseModel pickupStatusLogicalResponseModel = response.body();

            // A null body throws here, and the catch below still drops the entry and moves on.
            Log.e("hello", pickupStatusLogicalResponseModel.toString());

            if (pickupStatusLogicalResponseModel.getStatus() != null && pickupStatusLogicalResponseModel.getStatus().equalsIgnoreCase("OK")) {
                // A success deletes the task's rows by task id.
                if (pickupStatusLogicalResponseModel.getData().isSuccess()) {

                    UpdatePickupStatusResponseData pickupStatusResponseData = pickupStatusLogicalResponseModel.getData();

                    try {
                        if (!pickupStatusResponseData.isSuccess() && !pickupStatusResponseData.should_retry()) {
                            mDbHelper.deleteTransactionByReference(pickupStatusResponseData.getTask_id());
                        } else if (pickupStatusResponseData.isSuccess()) {
                            mDbHelper.deleteTransactionByReference(pickupStatusResponseData.getTask_id());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                } else {
                    // A failure the server says to retry keeps its rows for a later run.
                    if (!pickupStatusLogicalResponseModel.getData().isSuccess() && !pickupStatusLogicalResponseModel.getData().should_retry()) {
                        UpdatePickupStatusResponseData pickupStatusResponseData = pickupStatusLogicalResponseModel.getData();
                        mDbHelper.deleteTransactionByReference(pickupStatusResponseData.getTask_id());
                    }
                }

                TaskListDataUpdated event = new TaskListDataUpdated();
                EventBus.getDefault().post(event);
            }

            if (bulkPickupArrayList != null && bulkPickupArrayList.size() > 0) {
                bulkPickupArrayList.remove(0);
            }
            // The removal above keeps this recursion from sending the same entry again.
            updateAdHocPickupTasks(bulkPickupArrayList);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            if (bulkPickupArrayList != null && bulkPickupArrayList.size() > 0) {
                bulkPickupArrayList.remove(0);
            }
            updateAdHocPickupTasks(bulkPickupArrayList);
        }
    }

    /**
     * Returns the same object it was given, with the task list set; nothing is copied.
     */
    private BulkPickupArray createNewBulkPickupArrayObject(BulkPickupArray oldObject, ArrayList<PickupTask> tasks) {

        try {
            BulkPickupArray pickupArray = oldObject;

            // The task list is set before the switch, so even if the switch throws on a null
            // status, the object returned by the catch already carries the tasks.
            pickupArray.setPickupTaskList(tasks);

            switch (oldObject.getStatus()) {

                case "success":
                    pickupArray.setStatus("success");
                    break;


                case "failed":
                    pickupArray.setStatus("failed");
                    break;
            }

            return pickupArray;

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return oldObject;
        }

    }

    /**
     * Wraps one task model in a list; adHoc picks which of the two lists is read, and the other
     * may be null.
     */
    private UpdatePickupTaskStatusPostModel buildUpdatePickupTaskStatusPostModel(boolean adHoc, ArrayList<BulkPickupArray> bulkPickupArrayList, ArrayList<BulkPickupArray> bulkAdhocArrayList) {
        UpdatePickupTaskStatusPostModel updatePickupStatusPostModel = new UpdatePickupTaskStatusPostModel();
        List<PickupTaskModel> updatePickupStatusModels = new ArrayList<>();
        updatePickupStatusModels.add(buildPickupTaskModel(adHoc, bulkPickupArrayList, bulkAdhocArrayList));
        updatePickupStatusPostModel.setTasks(updatePickupStatusModels);

        return updatePickupStatusPostModel;
    }

    /**
     * Builds the request from the first task of the first entry: timestamp, lat, lng and
     * location_captured_at come from the bulk entry, and the rest from the task.
     */
    private PickupTaskModel buildPickupTaskModel(boolean adHoc, ArrayList<BulkPickupArray> bulkPickupArrayList, ArrayList<BulkPickupArray> bulkAdhocArrayList) {
        PickupTaskModel updatePickupStatusModel = new PickupTaskModel();

        BulkPickupArray pickupArray;
        PickupTask pickupTask;

        if (adHoc) {
            pickupArray = bulkAdhocArrayList.get(0);
            pickupTask = bulkAdhocArrayList.get(0).getPickupTasks().get(0);
        } else {
            pickupArray = bulkPickupArrayList.get(0);
            pickupTask = bulkPickupArrayList.get(0).getPickupTasks().get(0);
        }

        updatePickupStatusModel.setTimestamp(pickupArray.getTimestamp());
        updatePickupStatusModel.setTransaction_id(pickupTask.getTransaction_id());
        updatePickupStatusModel.setStatus(pickupTask.getStatus());
        updatePickupStatusModel.setId(pickupTask.getId());
        updatePickupStatusModel.setCustomer_id(pickupTask.getCustomer_id());
        updatePickupStatusModel.setAddress_line_1(pickupTask.getLocation_address_line_1());
        updatePickupStatusModel.setAddress_line_2(pickupTask.getLocation_address_line_2());
        updatePickupStatusModel.setPincode(pickupTask.getLocation_pincode());
        updatePickupStatusModel.setLat(pickupArray.getLat());
        updatePickupStatusModel.setLng(pickupArray.getLng());
        updatePickupStatusModel.setConsignment_count(pickupTask.getConsignmentCount());
        updatePickupStatusModel.setFailure_reason(pickupTask.getFailureReason());
        updatePickupStatusModel.setFailure_reason_id(pickupTask.getFailureReasonId());
        updatePickupStatusModel.setLocation_captured_at(pickupArray.getLocation_captured_at());

        List<PickupTaskConsignmentModel> pickupTaskConsignmentModelList;

        // With no consignments on the task, setConsignments is not called.
        if (pickupTask.getConsignments() != null) {
            pickupTaskConsignmentModelList = new ArrayList<>();
            for (PickupConsignment pickupConsignment : pickupTask.getConsignments()) {
                PickupTaskConsignmentModel pickupTaskConsignmentModel = new PickupTaskConsignmentModel();
                pickupTaskConsignmentModel.setEbooking_number(pickupConsignment.getEbooking_number());
                pickupTaskConsignmentModel.setReference_number(pickupConsignment.getReference_number());
                pickupTaskConsignmentModel.setDeliverylocation(pickupConsignment.getDeliverylocation());
                pickupTaskConsignmentModel.setNum_pieces(pickupConsignment.getNum_pieces());

                pickupTaskConsignmentModelList.add(pickupTaskConsignmentModel);
            }

            updatePickupStatusModel.setConsignments(pickupTaskConsignmentModelList);
        }

        return updatePickupStatusModel;
    }

    /**
     * Same grouping as the success/Failed path, but only for 'adhoc_success' rows of the rider's
     * org.
     */
    private void sendAdHocPickupFailedStatusUpdate() {

        try {
            Log.e("adhoc-uploading", "started");
            StringBuilder whereStringAH = new StringBuilder();
            whereStringAH.setLength(0);
            whereStringAH.append("where " + "transaction_type" + " =  ").append("'" + "adhoc_success" + "'")
                    .append(" AND " + "org_id" + " = '").append(mDbHelper.getRider(null).getOrg_id()).append("'");
            ArrayList<String> adhocBulkIds = mDbHelper.getAllBulkIds(whereStringAH.toString());
            whereStringAH.setLength(0);
            if (adhocBulkIds.size() > 0) {
                ArrayList<BulkPickupArray> adhocArrayList = new ArrayList<>();
                for (String bulk_id : adhocBulkIds) {

                    whereStringAH.append("where (" + "bulk_id" + " = ").append("'" + bulk_id + "')")
                            .append(" AND (" + "transaction_type" + " =  ").append("'" + "adhoc_success" + "')");

                    ArrayList<Transaction> transactionsData = mDbHelper.getAllTransactions(whereStringAH.toString());
                    whereStringAH.setLength(0);

                    if (transactionsData.size() > 0) {
                        BulkPickupArray array = RiderUtils.convertMetadataToUpdatePickupStatusPostObject(transactionsData.get(0).getMetaData());
                        ArrayList<PickupTask> tasks = new ArrayList<>();
                        String riderId = transactionsData.get(0).getWorkerId();
                        String accessToken = transactionsData.get(0).getAccessToken();
                        for (Transaction transaction : transactionsData) {
                            PickupTask task = null;
                            if (array != null) {
                                // Unlike the success/Failed path, every row is matched against the
                                // first row's parsed task list and not its own metadata, ignoring
                                // case.
                                List<PickupTask> allTasks = array.getPickupTasks();

                                task = new PickupTask();
                                for (PickupTask dbTask : allTasks) {
                                    if (transaction.getReferenceNumber().equalsIgnoreCase(dbTask.getId())) {
                                        task = dbTask;
                                    }
                                }
                                // An unmatched row is still sent, as an empty task that carries
                                // only its reference number.
                                task.setId(transaction.getReferenceNumber());
                                tasks.add(task);
                            }
                        }

                        if (array == null) continue;
                        array = createNewBulkPickupArrayObject(array, tasks);
                        array.setRider_id(riderId);
                        array.setAccess_token(accessToken);
                        adhocArrayList.add(array);
                    }

                }
                // Groups whose metadata parsed to null were skipped, so this list can be empty, in
                // which case nothing is sent.
                updateAdHocPickupTasks(adhocArrayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Sends one entry per request, as a bare task model built from that entry's first task, and
     * moves to the next entry after a handled reply or a 403. Any other error, a null header map
     * or an exception stops the chain for this run.
     */
    private void updateAdHocPickupTasks(ArrayList<BulkPickupArray> bulkAdhocArrayList) {
        try {

            if (bulkAdhocArrayList.size() > 0) {

                boolean adHoc = true;
                // The wrapper is not sent; it only gives the ids to delete on a 403, and both
                // models are built from the same first task.
                UpdatePickupTaskStatusPostModel model = buildUpdatePickupTaskStatusPostModel(adHoc, null, bulkAdhocArrayList);
                PickupTaskModel model1 = buildPickupTaskModel(adHoc, null, bulkAdhocArrayList);
                Map<String, String> request_headers = HeaderGenerator.createHeaderMap(getApplicationContext());

                if (request_headers == null) return;

                request_headers.put("request-user-id", bulkAdhocArrayList.get(0).getRider_id());
                request_headers.put("request-access-token", bulkAdhocArrayList.get(0).getAccess_token());

                Log.e("adhoc-uploading", "pickup-worker");
                Call<UpdateAdHocPickupStatusPostResponseModel> call = RiderApplication.riderService.updateAdHocPickupTaskStatus(request_headers, model1);
                Response<UpdateAdHocPickupStatusPostResponseModel> response = call.execute();

                if (response.isSuccessful()) {


                    RetrofitNetworkCalls.handleSuccess(response, getApplicationContext());

                    // That handler drops the entry and calls back into this method for the next
                    // one.
                    handleAdhocPickupTaskSuccess(response, bulkAdhocArrayList);

                } else {
                    RetrofitNetworkCalls.handleError(response, getApplicationContext());

                    int statusCode = response.code();
                    if (statusCode == 403) {
                        for (PickupTaskModel pickupTaskModel : model.getTasks()) {
                            mDbHelper.deleteTransactionByReference(pickupTaskModel.getId());
                        }
                        bulkAdhocArrayList.remove(0);
                        updateAdHocPickupTasks(bulkAdhocArrayList);
                    }
                }
            }
        } catch (Exception e) {
            // Each recursive level has its own catch, so an exception ends only the requests not
            // yet sent.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


}
