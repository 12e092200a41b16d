/*
 * Drains the work the app has queued in its local database up to the server, as a started Android
 * service that runs its network calls on a worker thread. Each pass first reads every stored
 * transaction and hands it to a handler chosen by its type through a lookup map. It then uploads
 * the queued proof images to their pre-signed URLs, and last it compresses and uploads the event
 * log files marked ready for upload. Handlers delete a row when the server accepts it or rejects
 * it without asking for a retry, and they leave it in place otherwise. Handlers that succeed often
 * queue new image rows, and the image loop reads its rows after the transaction loop, so those
 * images go up in the same pass. After each pass the service counts what is left and runs more
 * passes while retries remain; then it posts the sync-complete events, sends a local broadcast and
 * stops itself.
 */
package com.garlafen.dtdc.riderapp.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.newrelic.agent.android.instrumentation.Instrumented
import com.garlafen.dtdc.riderapp.R
import com.garlafen.dtdc.riderapp.RiderApplication
import com.garlafen.dtdc.riderapp.db_helpers.DBHelper
import com.garlafen.dtdc.riderapp.events.AppSettingsEvent
import com.garlafen.dtdc.riderapp.events.ConsignmentTransactionSyncComplete
import com.garlafen.dtdc.riderapp.events.DirectBookingSyncedEvent
import com.garlafen.dtdc.riderapp.events.DutyStatusChangeEvent
import com.garlafen.dtdc.riderapp.events.LogoutEvent
import com.garlafen.dtdc.riderapp.events.PickupTaskTransactionSyncComplete
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent
import com.garlafen.dtdc.riderapp.events.SyncDirectBookingImage
import com.garlafen.dtdc.riderapp.events.TaskListDataUpdated
import com.garlafen.dtdc.riderapp.models.AddKMData
import com.garlafen.dtdc.riderapp.models.AddKMParams
import com.garlafen.dtdc.riderapp.models.AddKMResponse
import com.garlafen.dtdc.riderapp.models.AppUpdate
import com.garlafen.dtdc.riderapp.models.BookingTask
import com.garlafen.dtdc.riderapp.models.BulkArray
import com.garlafen.dtdc.riderapp.models.BulkPickupArray
import com.garlafen.dtdc.riderapp.models.Consignment
import com.garlafen.dtdc.riderapp.models.EventFileGetURLModel
import com.garlafen.dtdc.riderapp.models.EventFileModel
import com.garlafen.dtdc.riderapp.models.EventFileObject
import com.garlafen.dtdc.riderapp.models.LogS3ErrorDeleteRequest
import com.garlafen.dtdc.riderapp.models.LogS3ErrorDeleteResponse
import com.garlafen.dtdc.riderapp.models.PODTransaction
import com.garlafen.dtdc.riderapp.models.PickupTask
import com.garlafen.dtdc.riderapp.models.PickupTaskConsignmentModel
import com.garlafen.dtdc.riderapp.models.PickupTaskModel
import com.garlafen.dtdc.riderapp.models.PostConsignmentResponseUpdateStatus
import com.garlafen.dtdc.riderapp.models.PostPickupTaskResponsePRS
import com.garlafen.dtdc.riderapp.models.PrepareDRSPostData
import com.garlafen.dtdc.riderapp.models.PrepareDRSPostModel
import com.garlafen.dtdc.riderapp.models.PrepareDRSPostResponseModel
import com.garlafen.dtdc.riderapp.models.PreparePRSPostModel
import com.garlafen.dtdc.riderapp.models.PreparePRSPostResponseModel
import com.garlafen.dtdc.riderapp.models.Transaction
import com.garlafen.dtdc.riderapp.models.UpdateAdHocPickupStatusPostResponseModel
import com.garlafen.dtdc.riderapp.models.UpdatePickupStatusPostResponseModel
import com.garlafen.dtdc.riderapp.models.UpdatePickupStatusResponseData
import com.garlafen.dtdc.riderapp.models.UpdatePickupTaskStatusPostModel
import com.garlafen.dtdc.riderapp.models.UpdateStatusPostModel
import com.garlafen.dtdc.riderapp.models.UpdateStatusPostResponseModel
import com.garlafen.dtdc.riderapp.models.admapimodels.ADMUniversalPostModel
import com.garlafen.dtdc.riderapp.models.directbookingresponsemodels.ConsignmentResponse
import com.garlafen.dtdc.riderapp.models.directbookingresponsemodels.CpdpDirectBookingResponse
import com.garlafen.dtdc.riderapp.network.HeaderGenerator
import com.garlafen.dtdc.riderapp.network.NetworkReceiver
import com.garlafen.dtdc.riderapp.network.RetrofitErrorUtils
import com.garlafen.dtdc.riderapp.utils.RiderUtils
import com.garlafen.dtdc.riderapp.utils.image.ImageUtility
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response
import java.io.File
import java.net.URL

/**
 * Service with no binding. onCreate starts the first sync pass, and onStartCommand and the
 * SyncDirectBookingImage event only start another when no worker thread is alive. The whole pass
 * uses blocking Retrofit execute() calls, so it has to stay off the main thread. Results reach the
 * rest of the app through EventBus posts, a local broadcast and shared preference flags.
 */
@Instrumented
class UploadDataService : Service() {

    /**
     * Last intent handed to onStartCommand. It is kept so that the "service_key" extra can be read
     * from it.
     */
    private var intent: Intent? = null
    /**
     * Value of the "service_key" extra of the latest start. sendBroadcast echoes it back as
     * "return_key" when it is one of the two values it knows.
     */
    private var key: String? = null
    /**
     * Worker thread of the current pass. Each retry replaces it with a new thread, so at any
     * moment it refers to the newest pass. onStartCommand and the event subscriber check isAlive
     * on it, so that only one pass runs at a time.
     */
    private var thread: Thread? = null
    /**
     * Set on the worker thread when a pass starts. eventLog fills it in lazily if an upload error
     * is reported before that happens.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Limit on extra passes. The check in syncAgainIfNeededOrNumberOfRetries uses <=, so up to
     * four extra passes can follow the first one.
     */
    private val maxRetries: Int = 3
    /**
     * HTTP status that counts as a finished upload, both for S3 uploads and for the event file
     * upload.
     */
    private val successCode = 200
    /**
     * HTTP status that, together with the reason REQUEST_FORBIDDEN, makes the code drop a queued
     * item for good. For POD images it triggers the delete notification only when the
     * delete_image_on_error preference is set.
     */
    private val forbiddenErrorCode = 403
    /**
     * Number of extra passes started so far by this service instance. Only the retry check
     * increments it, and it lives as long as the instance does.
     */
    private var numberOfRetries = 0

    /**
     * Maps a transaction type string to the handler that syncs it. initializeMap fills it at the
     * start of every pass. A type with no entry is skipped, so its row stays in the database and
     * keeps the pending count above zero.
     */
    private val mapOfTransactionMethods = hashMapOf<String, (Transaction, DBHelper) -> Unit>()

    /**
     * Shared across instances, so other components can ask whether a sync service is running
     * without binding to it.
     */
    companion object {
        private const val ACTION_STRING_ACTIVITY = "toActivity"
        // Set to true in onCreate. Set back to false when the final pass stops the service, and
        // again in onDestroy.
        var isAlive = false
    }

    /**
     * Registers for EventBus events before the first pass starts, so SyncDirectBookingImage posts
     * sent while syncing are received. The registration is checked first because EventBus rejects
     * registering the same subscriber twice.
     */
    override fun onCreate() {
        super.onCreate()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        try {
            intent?.let { key = intent!!.getStringExtra("service_key") }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            // Marked alive before the worker starts, so callers checking isAlive see the service
            // as running for the whole first pass.
            UploadDataService.isAlive = true
            // Starts the first pass here. When onStartCommand runs just after, it sees a live
            // thread and does not start a second one.
            initializeSyncing()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts a background thread that runs the sync.
     */
    private fun initializeSyncing() {
        // The runnable does one full pass and then decides whether to chain another. The inner
        // catch keeps a failing pass from skipping that decision, so remaining rows are still
        // counted and the service still stops in the end.
        thread = Thread(Runnable {
            try {
                Log.e("hello", "Upload Data Service onCreate")
                //Firebase Analytics Initialization
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                try {
                    // Any exception that escapes a handler ends the rest of this pass at once.
                    // Items later in the queue wait for the next pass.
                    startSyncing()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Crashlytics.logException(e)
                }
                // Runs on this same worker thread after the pass. It may start a fresh thread for
                // a retry, and then this thread ends.
                syncAgainIfNeededOrNumberOfRetries()
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
            }
        })
        // The thread starts right away. The field is assigned before start(), so thread-alive
        // checks made from elsewhere see the new thread.
        thread?.start()
    }

    /**
     * Check back again if there are any more transaction and event files left to sync, if so (and retries are left) sync again, else stop the service.
     */
    private fun syncAgainIfNeededOrNumberOfRetries() {
        // Builds the filter "where ready_for_upload =  '1'" and passes it to DBHelper. Only event
        // files flagged ready are counted as pending, which is the same filter startSyncing uses.
        val whereClauseEventFileObject = StringBuilder()
        whereClauseEventFileObject.append("where ").append("ready_for_upload")
        whereClauseEventFileObject.append(" =  '")
            .append(1)
            .append("'")

        // A new DBHelper is made for each check. It reads fresh counts that include rows deleted
        // or queued during the pass just finished.
        val dbHelper = DBHelper(this)
        val allTransactions = dbHelper.getAllTransactions(null)
        val allPodTransactions = dbHelper.getAllPodTransactions(null)
        val eventFileObjectList = dbHelper.getAllEventFileObjects(whereClauseEventFileObject.toString())

        // Something is pending when any of the three queues is non-empty. A null list counts as
        // empty. Transactions of unmapped types and rows the server asked to retry count too.
        if ((allTransactions?.size ?: 0) != 0 || (allPodTransactions?.size ?: 0) != 0 || (eventFileObjectList?.size ?: 0) != 0) {
            // Worked example: after the first pass the counter is 0, so a retry starts and it
            // becomes 1. Retries go on while it is 0 through 3, and after the fourth retry it is
            // 4. So at most five passes run, even if rows remain, and then the service stops.
            if (numberOfRetries <= maxRetries) {
                numberOfRetries++
                initializeSyncing()
                return
            }
        }
        // Stop sequence: clear the flag, tell subscribers that consignment and pickup syncing is
        // over, answer the starter with a local broadcast, and stop the service. onDestroy then
        // unregisters from EventBus.
        UploadDataService.isAlive = false
        sendConsigmentsSyncCompleteEvent()
        sendPickupTasksSyncCompleteEvent()
        sendBroadcast()
        stopSelf()
    }

    /**
     * Unregisters from EventBus and clears isAlive. The worker thread is not interrupted here.
     */
    override fun onDestroy() {
        try {
            Log.e("hello", "Upload data service onDestroy")
            EventBus.getDefault().unregister(this)
            UploadDataService.isAlive = false
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
        super.onDestroy()
    }

    /**
     * The service is only started, never bound, so it returns no binder.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start command replaces the saved intent and key. If the service was started twice,
        // the broadcast at the end answers with the later key.
        this.intent = intent
        key = intent?.getStringExtra("service_key")

        // Starts a pass only when none is running. A start command that arrives during a pass does
        // not queue an extra pass, but rows it cares about are still picked up by the retry check.
        if (thread == null || !thread!!.isAlive) {
            initializeSyncing()
        }
        return 1 // START_STICKY
    }

    /**
     * EventBus subscriber. With the default thread mode it runs on the thread that posted the
     * event. It starts a pass only when no worker is alive; otherwise the running pass or its
     * retry picks up the new booking rows.
     */
    @Subscribe
    fun onSyncDirectBookingimage(syncDirectBookingImage: SyncDirectBookingImage?) {
        if (thread == null || !thread!!.isAlive) {
            initializeSyncing()
        }
    }

    /**
     * Local broadcast with the action "toActivity", sent when syncing has finished. For example,
     * key "main_landing_logout" puts "return_key" = "main_landing_logout" into the intent. Any
     * other or null key sends the broadcast with no extra.
     */
    private fun sendBroadcast() {
        val resultIntent = Intent()
        if (key != null) {
            if (key == "main_landing_refresh") {
                resultIntent.putExtra("return_key", "main_landing_refresh")
            } else if (key == "main_landing_logout") {
                resultIntent.putExtra("return_key", "main_landing_logout")
            }
        }
        resultIntent.action = ACTION_STRING_ACTIVITY
        // Goes through LocalBroadcastManager with the application context, so only receivers
        // inside this app get it.
        LocalBroadcastManager.getInstance(RiderApplication.context).sendBroadcast(resultIntent)
    }

    /**
     * One sync pass, done in a fixed order: stored transactions, then queued POD images, then
     * event files. The image list is read after the transaction loop, so images queued by
     * successful handlers in this pass are uploaded in the same pass.
     */
    private fun startSyncing() {
        // Refills the handler map on every pass. Re-assigning the same keys has no effect after
        // the first time.
        initializeMap()
        val dbHelper = DBHelper(this)
        val transactions = dbHelper.getAllTransactions(null)
        // Each row is dispatched by its transactionType, for example "Delivered" goes to
        // syncTransactionDelivered. Rows whose type has no entry are skipped without being
        // deleted.
        for (transaction in transactions) {
            mapOfTransactionMethods[transaction.transactionType]?.invoke(transaction, dbHelper)
        }

        // Posted after every pass, not just the last, so the UI can refresh while retries still
        // run. The stop sequence posts them once more at the end.
        sendConsigmentsSyncCompleteEvent()
        sendPickupTasksSyncCompleteEvent()

        // Read only now, so the list holds the rows just inserted by createS3Transaction as well
        // as rows left over from earlier passes.
        val podTransactions = dbHelper.getAllPodTransactions(null)
        for (podTransaction in podTransactions) {
            uploadPODData(podTransaction, dbHelper)
        }

        // Same filter as the retry check, so both work on the same set of event files.
        val whereClauseEventFileObject = StringBuilder()
        whereClauseEventFileObject.append("where ").append("ready_for_upload")
        whereClauseEventFileObject.append(" =  '")
            .append(1)
            .append("'")

        val eventFileObjectList = dbHelper.getAllEventFileObjects(whereClauseEventFileObject.toString())

        // Files are handled one at a time. An exception thrown from processEventFile is not caught
        // in the loop, so it ends the pass for the files that follow.
        for (eventFileObject in eventFileObjectList) {
            processEventFile(eventFileObject, dbHelper)
        }

    }

    /**
     * Uploads one event log file in three steps. First it asks the server for a signed upload URL
     * for the file's timestamp. Then it compresses the file into a tar.gz. Then it PUTs the
     * archive to the signed URL and, on 200, removes both files and both database rows. A file
     * missing on disk leaves its row alone, and a row not flagged ready is deleted without being
     * uploaded.
     */
    private fun processEventFile(eventFileObject: EventFileObject, dbHelper: DBHelper) {
        // filePath is asserted non-null. A row without a path throws here, and that ends the pass.
        val file = File(eventFileObject.filePath!!)
        if (file.exists()) {
            // Repeats the ready_for_upload check on the row itself. Only rows with flag 1 are
            // uploaded; any other value deletes the entry.
            if (eventFileObject.fileUploadReady == 1) {
                // When offline nothing happens, and the row stays queued for a later pass.
                if (NetworkReceiver.isConnected) {
                    val eventFileGetURLModel = EventFileGetURLModel()
                    eventFileGetURLModel.timestamp=eventFileObject.timestamp
                    val callEventFile = RiderApplication.riderService.getFileUploadURL(
                        HeaderGenerator.createHeaderMap(this), eventFileGetURLModel
                    )
                    // Blocking call on the worker thread.
                    val response = callEventFile.execute()
                    // Runs the shared response checks before this method reads the body. Duty
                    // status, force update, wrong time and 401 logout are all handled there.
                    retrofitSuccessDuplicateFunctionality(response)
                    if (response.isSuccessful) {
                        val eventFileFetchURLresponse = response.body() as EventFileModel
                        val statusEvent = eventFileFetchURLresponse.status
                        // The status must match "OK" exactly, with the same case, unlike most
                        // other handlers, which ignore case.
                        if (statusEvent != null && statusEvent == "OK") {
                            val eventFileURLData = eventFileFetchURLresponse.eventFileURLData
                            val eventsUploadSignedURL = eventFileURLData.eventsUploadSignedURL
                            // A missing or empty signed URL leaves the file and row as they are,
                            // so the same file is tried again on the next pass.
                            if (eventsUploadSignedURL != null && eventsUploadSignedURL != "") {
                                val filePath = eventFileObject.filePath
                                val timestamp = eventFileObject.timestamp
                                // Compression deletes the original file and renames the row to the
                                // archive. The original path therefore exists only until this
                                // call, and later passes reach the archive through the same
                                // timestamp.
                                val gzipPath = getGzipPath(filePath, dbHelper, timestamp)
                                // An empty path means compression threw before a path was chosen,
                                // so the upload is skipped and the row stays.
                                if (gzipPath != "") {
                                    // Stays 0 if uploadFileToS3 throws, so the error events from
                                    // the catch below report status 0.
                                    var status = 0
                                    try {
                                        status = RiderUtils.uploadFileToS3(
                                            gzipPath,
                                            eventsUploadSignedURL
                                        )
                                        // Only an exact 200 counts as done. Any other status, such
                                        // as 403 or 500, keeps the archive and its row for another
                                        // attempt and is reported to analytics.
                                        if (status == successCode) {
                                            try {
                                                // Deletes the source file and the archive, then the
                                                // database entry under each path. This covers the
                                                // row whichever path it holds at this point.
                                                ImageUtility.deleteFileFromStorage(filePath)
                                                ImageUtility.deleteFileFromStorage(gzipPath)
                                                dbHelper.deleteEventFileEntry(
                                                    filePath,
                                                    null
                                                )
                                                dbHelper.deleteEventFileEntry(
                                                    gzipPath,
                                                    null
                                                )
                                                // Records when an event upload last succeeded, in
                                                // milliseconds from
                                                // RiderUtils.getCurrentTimestampLong, under
                                                // LAST_EVENT_UPLOAD_TIME.
                                                val sharedPreferenceEditor = RiderUtils.getSharedPrefEditor(
                                                    this
                                                )
                                                sharedPreferenceEditor.putLong(
                                                    "LAST_EVENT_UPLOAD_TIME",
                                                    RiderUtils.getCurrentTimestampLong()
                                                ).apply()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        } else {
                                            // Reports a failed upload twice, once to the custom
                                            // analytics event and once to Firebase Analytics.
                                            pushS3ErrorEvent(status, "Event file")
                                            pushS3FirebaseEvent(status, "Event file")
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        pushS3ErrorEvent(status, "Event file")
                                        pushS3FirebaseEvent(status, "Event file")
                                    }
                                }
                            }
                        }
                    } else {
                        // The body can be read again here because
                        // retrofitSuccessDuplicateFunctionality read it from a copy of its buffer.
                        val error = RetrofitErrorUtils.parseErrorResponse(
                            response.errorBody()!!.string()
                        )
                        // Only a 403 whose reason is REQUEST_FORBIDDEN, compared ignoring case,
                        // drops the row. Other errors keep it queued.
                        if (error != null && error.statusCode == forbiddenErrorCode && error.reason.equals(
                                "REQUEST_FORBIDDEN",
                                true
                            )
                        ) {
                            //deleting, as the request failed with 403 code.
                            dbHelper.deleteEventFileEntry(eventFileObject.filePath, null)
                        }
                    }
                }
            } else {
                // A row with a flag other than 1 reaches this branch only when it was read by some
                // other filter. It is removed from the database, but the file stays on disk.
                dbHelper.deleteEventFileEntry(eventFileObject.filePath, null)
            }
        }

    }

    /**
     * Compresses filePath into a tar.gz archive under the "Rider" folder of external storage,
     * named after the timestamp. It returns that archive path, or "" if anything throws first.
     */
    private fun getGzipPath(filePath: String?, dbHelper: DBHelper, timestamp: Long): String {
        var gzipPath = ""
        try {
            // The archive lands in a fixed folder on external storage. The storage permission is
            // needed for both writing and later deleting.
            val extStorageDirectory = Environment.getExternalStorageDirectory().path
            val parentPath = "$extStorageDirectory/Rider/"
            // On success the source file is deleted, and its row is updated with 1 and "tar.gz"
            // through updateEventFileEntry.
            if (RiderUtils.createTarGZ(filePath, parentPath + timestamp)) {
                ImageUtility.deleteFileFromStorage(filePath)
                dbHelper.updateEventFileEntry(
                    filePath,
                    1,
                    "tar.gz"
                )
            }
            //recreating the gzipPath
            gzipPath = "$parentPath$timestamp.tar.gz"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The path is rebuilt from the timestamp whether or not createTarGZ succeeded. For
        // example, with an external storage path of /sdcard and timestamp 12345, it returns
        // "/sdcard/Rider/12345.tar.gz". An archive made by an earlier pass can therefore still be
        // uploaded.
        return gzipPath
    }

    /**
     * Uploads one queued image to the pre-signed URL stored with it. On 200 it deletes the row and
     * the local file. A missing file, or a 403 when delete_image_on_error is set, is reported to
     * the server so the server can let the row be dropped. Any other result keeps the row for the
     * next pass.
     */
    private fun uploadPODData(podTransaction: PODTransaction?, dbHelper: DBHelper) {
        var status = 0
        if (podTransaction != null) {
            val filePaths = podTransaction.filePath
            val url = podTransaction.fileURL
            val transactionType = podTransaction.uploadType
            try {
                // A malformed or null fileURL throws here and is handled by the catch below, so
                // the row stays queued and the rest of the pass goes on.
                val presignedURL = URL(url)
                val photoFile = File(filePaths)
                // Only an existing regular file is uploaded. A path that points to a directory or
                // to nothing is handled like a missing file.
                if (photoFile.exists() && !photoFile.isDirectory) {
                    status = RiderUtils.uploadImageToS3(
                        this,
                        transactionType,
                        filePaths,
                        presignedURL
                    )
                } else {
                    // The image is gone, so the server is told with reason "file_not_exists". If
                    // it answers OK, that call deletes the row.
                    sendNotificationForImageDelete(
                        "file_not_exists",
                        podTransaction,
                        dbHelper
                    )
                    // Status 0 means no upload was tried. It falls into the failure reporting
                    // below and matches neither 200 nor 403.
                    status = 0
                }
                // Every outcome other than 200 is reported, including the missing-file case with
                // status 0.
                if (status != successCode) {
                    pushS3ErrorEvent(status, transactionType)
                    pushS3FirebaseEvent(status, transactionType)
                }
                try {
                    // The row is deleted before the file. If deleting the file throws, the row is
                    // already gone and the file is left orphaned, not uploaded again.
                    if (status == successCode) {
                        dbHelper.deletePODTransaction(filePaths)
                        ImageUtility.deleteFileFromStorage(filePaths)
                    } else if (status == forbiddenErrorCode &&
                        RiderUtils.getSharedPrefs(RiderApplication.context).getBoolean(
                            "delete_image_on_error",
                            false
                        )
                    ) {
                        // A 403 from the storage service drops the image only when the
                        // delete_image_on_error preference is true, which it is not by default.
                        // Otherwise the row stays and the upload is tried on every pass.
                        sendNotificationForImageDelete(
                            "s3_error_403",
                            podTransaction,
                            dbHelper
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Crashlytics.logException(e)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
                // When the exception is thrown before the upload returns, status is still 0 in
                // these reports.
                pushS3ErrorEvent(status, transactionType)
                pushS3FirebaseEvent(status, transactionType)
                Log.d("hello", "Exception aagayi")
            }
        }
    }

    /**
     * Tells the server that a queued image could not be uploaded, giving the path, URL, reference,
     * upload type and reason. The row and its file are deleted only when the server answers with a
     * status of "OK", ignoring case. Offline it does nothing, and the row stays queued.
     */
    private fun sendNotificationForImageDelete(
        reason: String?,
        podTransaction: PODTransaction,
        dbHelper: DBHelper
    ) {
        val logs3ErrorDeleteRequest = LogS3ErrorDeleteRequest()
        logs3ErrorDeleteRequest.file_path = podTransaction.filePath
        logs3ErrorDeleteRequest.file_url = podTransaction.fileURL
        logs3ErrorDeleteRequest.pod_reference = podTransaction.podReference
        logs3ErrorDeleteRequest.transaction_type = podTransaction.uploadType
        logs3ErrorDeleteRequest.reason = reason

        // Needs a connection. Without one, the missing-file or 403 image stays in the POD queue
        // and is seen again on the next pass.
        if (NetworkReceiver.isConnected) {
            val headers = HeaderGenerator.createHeaderMap(this)
            headers["request-user-id"] =
                RiderUtils.getSharedPrefs(RiderApplication.context)
                    .getString("USER_LOGIN_RIDER_ID", "")
            headers["request-access-token"] =
                RiderUtils.getSharedPrefs(RiderApplication.context)
                    .getString("ACCESS_TOKEN", "")
            var call:Call<LogS3ErrorDeleteResponse>
            try {
                call = RiderApplication.riderService.getNewImageUploadURL(
                    HeaderGenerator.createHeaderMap(this), logs3ErrorDeleteRequest
                )
                // Blocking call on the worker thread. Any exception, including a null body on
                // success, goes to handleExecuteNetworkException with the
                // DELETE_IMAGE_ON_ERROR_TAG tag.
                val logs3ErrorDeleteResponse = call.execute()
                retrofitSuccessDuplicateFunctionality(logs3ErrorDeleteResponse)
                if (logs3ErrorDeleteResponse.isSuccessful) {
                    val response: LogS3ErrorDeleteResponse = logs3ErrorDeleteResponse.body()!!
                    val repsonseStatus = response.status
                    // Status is compared ignoring case, so "ok" also counts as accepted.
                    if (repsonseStatus != null && repsonseStatus.equals(
                            "OK",
                            true
                        )
                    ) {
                        Log.d("hello", response.toString())
                        // The file is deleted only if it still exists and is not a directory. This
                        // also covers the "file_not_exists" case, where only the row is left to
                        // remove.
                        if (podTransaction.filePath != null) {
                            dbHelper.deletePODTransaction(podTransaction.filePath)
                            val photoFile = File(podTransaction.filePath)
                            if (photoFile.exists() && !photoFile.isDirectory) {
                                ImageUtility.deleteFileFromStorage(podTransaction.filePath)
                            }
                        }
                    }
                } else {
                    // A non-2xx answer only logs. The row stays, and the failure is reported again
                    // on a later pass.
                    Log.d("SyncDataService", "Error on sending POD error notification sync")
                }
            } catch (e: Exception) {
                handleExecuteNetworkException(e, "DELETE_IMAGE_ON_ERROR_TAG")
            }
        }
    }

    /**
     * Sends an "S3 Upload Error" event to the app's analytics client, with rider id, name and hub
     * code, the status code and the upload type. It also leaves a breadcrumb in the Crashlytics
     * log.
     */
    private fun pushS3ErrorEvent(errorCode: Int, type: String) {
        try {
            val prop = HashMap<String, Any>()
            // Reads the rider from the database on every call. If that fails or returns null, the
            // exception is caught and nothing is reported.
            val rider = RiderApplication.getDbHelper().getRider(null)
            // Name and hub code are only added when present. The rider id is added without a
            // check.
            if (rider.name != null) {
                prop["Rider Name"] = rider.name
            }
            prop["Rider ID"] = rider.id
            if (rider.hubCode != null) {
                prop["Rider hub code"] = rider.hubCode
            }
            prop["Error status code"] = errorCode
            prop["Upload Type"] = type
            RiderApplication.cleverTapAPI.event.push("S3 Upload Error", prop)

            // The same text is logged by pushS3FirebaseEvent. Each failed upload, which calls both
            // methods, leaves two identical breadcrumbs.
            Crashlytics.log("S3 error for $type with error code $errorCode")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same report as pushS3ErrorEvent, sent to Firebase Analytics as "upload_error_event", with
     * snake_case keys in a Bundle.
     */
    private fun pushS3FirebaseEvent(errorCode: Int, type: String) {
        try {
            val bundle = Bundle()
            val rider = RiderApplication.getDbHelper().getRider(null)
            if (rider.name != null) {
                bundle.putString("rider_Name", rider.name)
            }
            bundle.putString("rider_id", rider.id)
            if (rider.hubCode != null) {
                bundle.putString("rider_hub_code", rider.hubCode)
            }
            bundle.putInt("error_status_code", errorCode)
            bundle.putString("upload_type", type)
            // Goes through eventLog, which creates the Firebase instance if the worker thread has
            // not done so yet.
            eventLog("upload_error_event", bundle)

            Crashlytics.log("S3 error for $type with error code $errorCode")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Creates the Firebase Analytics instance on first use, from the service context. An error can
     * therefore be logged even when it happens before the worker sets the field.
     */
    private fun eventLog(event: String, bundle: Bundle?) {
        if (mFirebaseAnalytics == null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        if (mFirebaseAnalytics != null)
            mFirebaseAnalytics!!.logEvent(event, bundle)
    }

    /**
     * This initializes a Hashmap which has the name of transaction type as key and corresponding method is added as the value of the key.
     */
    private fun initializeMap() {
        // Several types share one handler. "success" and "Failed" both go to
        // syncPickedTransaction, and "Delivered", "Undelivered", "pickup_completed" and
        // "not_picked_up" all go to syncTransactionDelivered. Keys are compared exactly, with
        // case, by the HashMap.
        mapOfTransactionMethods["adm_arrived"] = this::syncADMArrivedTransaction
        mapOfTransactionMethods["direct_booking_success"] =
            this::syncDirectBookingTransaction
        mapOfTransactionMethods["km_reading"] =
            this::syncKMReadingTransaction
        mapOfTransactionMethods["adhoc_success"] =
            this::syncAdhocPickedTransaction
        mapOfTransactionMethods["success"] =
            this::syncPickedTransaction
        mapOfTransactionMethods["Failed"] =
            this::syncPickedTransaction
        mapOfTransactionMethods["Acceptance_Scan"] =
            this::syncAcceptanceScanTransaction
        mapOfTransactionMethods["Acceptance_Task"] =
            this::syncAcceptanceTaskTransaction
        mapOfTransactionMethods["Delivered"] =
            this::syncTransactionDelivered
        mapOfTransactionMethods["Undelivered"] =
            this::syncTransactionDelivered
        mapOfTransactionMethods["pickup_completed"] =
            this::syncTransactionDelivered
        mapOfTransactionMethods["not_picked_up"] =
            this::syncTransactionDelivered
        mapOfTransactionMethods["arrived_at_location"] =
            this::syncArrivedAtLocationTransaction
        mapOfTransactionMethods["adm_reset"] = this::syncADMResetTransaction
    }

    /**
     * Syncs a stored ADM reset transaction.
     */
    private fun syncADMResetTransaction(transaction: Transaction, dbHelper: DBHelper) {
        // Sends one reset request for each pickup task in the transaction's metadata. Each request
        // carries the rider id from preferences, the current cached location, and the task's id,
        // transaction id and reset time.
        val gson = Gson()
        val context: Context = this
        val currentCachedLocation= GPSTrackerService.getCurrentCachedLocation(context)
        // The metadata must already be a JsonElement. This cast is outside any try, so other
        // metadata throws out of the handler and ends the pass.
        val jsonObject = transaction.metaData as JsonElement
        val bulkPickupArray =
            gson.fromJson(jsonObject, BulkPickupArray::class.java)
        for(task in bulkPickupArray.pickupTasks) {
            val admResetPostModel = ADMUniversalPostModel()
            admResetPostModel.riderId = RiderUtils.getSharedPrefs(context).getString("USER_LOGIN_RIDER_ID", "")
            // A missing cached location leaves lat and lng unset instead of failing, as in the
            // ADM arrived sync.
            currentCachedLocation?.let {
                admResetPostModel.lat = currentCachedLocation.lat.toString()
                admResetPostModel.lng = currentCachedLocation.lng.toString()
            }
            admResetPostModel.taskId = task.id
            admResetPostModel.transactionId = task.transaction_id
            // resetTime is sent as its string form, so a value of 0 is sent as "0" and not left
            // out.
            admResetPostModel.resetTime = task.resetTime.toString()

            val headers = HeaderGenerator.createHeaderMap(applicationContext)
            val call = RiderApplication.riderService.postADMResetTask(headers, admResetPostModel)
            try {
                // Each task is its own blocking request. A failure for one task does not stop the
                // loop from sending the others.
                val response = call.execute()
                if (response.isSuccessful) {
                    try {
                        val transactionResponse: ADMUniversalPostModel = response.body()!!
                        // Deletes by the transactionId echoed in the response body, not by the
                        // stored row's id. The row is cleared only if the server returns it.
                        dbHelper.deleteTransactionById(transactionResponse.transactionId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The same event is posted after every accepted ADM request and every direct
                    // booking, so subscribers refresh on any of them.
                    val directBookingSyncedEvent = DirectBookingSyncedEvent()
                    EventBus.getDefault().post(directBookingSyncedEvent)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Syncs a stored arrived at location transaction.
     */
    private fun syncArrivedAtLocationTransaction(transaction: Transaction, dbHelper: DBHelper) {
        // Same request shape as the ADM arrived sync. The difference is that lat and lng come from
        // the arrival coordinates stored on each task, not from the current cached location.
        val gson = Gson()
        val jsonObject = transaction.metaData as JsonElement
        val pickupArray = gson.fromJson(jsonObject, BulkPickupArray::class.java)
        for (task in pickupArray.pickupTasks) {
            val admPostModel = ADMUniversalPostModel()
            // The rider id comes from preferences and not from the transaction row. It is whoever
            // is logged in when the sync runs.
            admPostModel.riderId =
                RiderUtils.getSharedPrefs(this).getString("USER_LOGIN_RIDER_ID", "")
            // The arrival time is turned into a string before it is sent.
            admPostModel.arrivalTime = task.arrivalTime.toString()
            admPostModel.lat = task.arrival_lat
            admPostModel.lng = task.arrival_lng
            admPostModel.transactionId = task.transaction_id
            admPostModel.taskId = task.id


            val headers = HeaderGenerator.createHeaderMap(applicationContext)
            val call =
                RiderApplication.riderService.postArrivedAtLocation(headers, admPostModel)
            try {
                val response = call.execute()

                if (response.isSuccessful) {
                    try {
                        // The body is read as nullable here, so an empty success body leaves the
                        // row in place instead of throwing.
                        val transactionResponse: ADMUniversalPostModel? = response.body()
                        transactionResponse?.let {
                            dbHelper.deleteTransactionById(transactionResponse.transactionId)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val directBookingSyncedEvent = DirectBookingSyncedEvent()
                    EventBus.getDefault().post(directBookingSyncedEvent)
                }
            } catch (e: Exception) {

            }

        }
    }

    /**
     * Syncs a stored ADM arrived at location transaction.
     */
    private fun syncADMArrivedTransaction(transaction: Transaction, dbHelper: DBHelper) {
        // Posts an ADM arrival for each pickup task in the metadata. It uses the location cached
        // at sync time, not a stored one, and a missing cached location leaves lat and lng unset.
        val gson = Gson()
        val context: Context = this
        val currentCachedLocation=GPSTrackerService.getCurrentCachedLocation(context)
        val jsonObject = transaction.metaData as JsonElement
        val bulkPickupArray =
            gson.fromJson(jsonObject, BulkPickupArray::class.java)
        for(task in bulkPickupArray.pickupTasks) {
            val admPostModel = ADMUniversalPostModel()
            admPostModel.riderId = RiderUtils.getSharedPrefs(context).getString(
                "USER_LOGIN_RIDER_ID",
                ""
            )

            // The stored arrival time is kept, so the server sees when the rider arrived even
            // though the request is sent later.
            admPostModel.arrivalTime = task.arrivalTime.toString()
            currentCachedLocation?.let {
                admPostModel.lat = currentCachedLocation.lat.toString()
                admPostModel.lng = currentCachedLocation.lng.toString()
            }

            admPostModel.transactionId = task.transaction_id
            admPostModel.taskId = task.id

            val headers = HeaderGenerator.createHeaderMap(applicationContext)
            val call = RiderApplication.riderService.postADMArrivedAtLocation(headers, admPostModel)
            try {
                val response = call.execute()
                if (response.isSuccessful) {
                    try {
                        // A null body throws inside this try. The row then stays, but the synced
                        // event is still posted.
                        val transactionResponse: ADMUniversalPostModel = response.body()!!
                        dbHelper.deleteTransactionById(transactionResponse.transactionId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val directBookingSyncedEvent = DirectBookingSyncedEvent()
                    EventBus.getDefault().post(directBookingSyncedEvent)
                }
            } catch (e: Exception) {

            }
        }

    }

    /**
     * This methods handles the syncing of Direct booking from a transaction objects
     */
    private fun syncDirectBookingTransaction(transaction: Transaction, dbHelper: DBHelper) {
        // Sends a stored direct booking. When the server gives a final answer it deletes the row
        // by the task id the server returns, and for each consignment in the reply it queues the
        // local image for upload to that consignment's label URL.
        val gson = Gson()
        val jsonObject = transaction.metaData as JsonElement
        // The whole metadata is parsed as a BookingTask and sent without changes.
        val bookingTask = gson.fromJson(jsonObject, BookingTask::class.java)
        val headers = HeaderGenerator.createHeaderMap(applicationContext)
        val call = RiderApplication.riderService.postDirectBookingConsignments(headers, bookingTask)
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                try {
                    val transactionResponse: CpdpDirectBookingResponse = response.body()!!
                    val job = transactionResponse.data

                    val consignmentResponseList: List<ConsignmentResponse> = job.consignments
                    run {
                        run {
                            // This condition is true whenever isShouldRetry is false, whatever
                            // isSuccess is. For example, success with no retry deletes the row,
                            // failure with no retry deletes it too, and any reply with retry set
                            // keeps it for the next pass.
                            if ((transactionResponse.data.isSuccess && !transactionResponse.data.isShouldRetry) || !transactionResponse.data.isSuccess && !transactionResponse.data.isShouldRetry) {
                                dbHelper.deleteTransactionByReference(transactionResponse.data.taskId)
                            }
                        }
                    }
                    val consignmentListSize = consignmentResponseList.size
                    // Images are queued one consignment at a time. A consignment whose reference
                    // is not found in this booking gives a null path and is skipped.
                    for (i in 0 until consignmentListSize) {
                        try {
                            // Looks the image path up only within this transaction, by matching
                            // the reference number that the server returned.
                            val url = givePathUrl(listOf(transaction), consignmentResponseList[i].referenceNumber)
                            // The local image path goes first and the address label URL second.
                            // That is the order uploadPODData reads back as file path and upload
                            // URL.
                            url?.let { createS3Transaction(dbHelper, it, consignmentResponseList[i].addressLabelUrl,
                                "S3_DIRECT_BOOKING", consignmentResponseList[i].referenceNumber) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    val directBookingSyncedEvent = DirectBookingSyncedEvent()
                    EventBus.getDefault().post(directBookingSyncedEvent)
                } catch (e: Exception) {
                }

            }
        } catch (e: Exception) {

        }
    }

    /**
     * Finds the local image path of a consignment by its reference number. It scans each
     * transaction's BookingTask metadata in order and returns the first match, comparing ignoring
     * case. For example, "abc1" matches "ABC1". It returns null for a null list or when nothing
     * matches.
     */
    private fun givePathUrl(transactions: List<Transaction>?, consignmentReferenceNumber: String): String? {
        val gson = Gson()
        if (transactions == null) return null
        val transactionListSize = transactions.size
        for (i in 0 until transactionListSize) {
            // Each transaction's metadata is parsed again here, even though the caller has already
            // parsed it.
            val jsonObject = transactions[i].metaData as JsonElement
            val bookingTask = gson.fromJson(jsonObject, BookingTask::class.java)
            val bookingConsignmentFromASingleTask = bookingTask.consignments
            val bookingConsignmentListSize = bookingConsignmentFromASingleTask.size
            for (j in 0 until bookingConsignmentListSize) {
                if (bookingConsignmentFromASingleTask[j].reference_number.equals(
                        consignmentReferenceNumber,
                        true
                    )
                ) {
                    return bookingConsignmentFromASingleTask[j].imagePath
                }
            }
        }
        return null
    }

    /**
     * Syncs a stored KM reading and queues its photo for upload.
     */
    private fun syncKMReadingTransaction(transaction: Transaction, dbHelper: DBHelper) {

        // The whole body is wrapped in a try, so a failure to convert the metadata is logged and
        // the row stays.
        try {
            val addKMParams:AddKMParams = RiderUtils.convertKmMetadataToKmObject(transaction.metaData)
            // The access token and worker id come from the stored transaction, so the reading is
            // sent as the rider who recorded it, even after a change of login.
            addKMParams.accessToken = transaction.accessToken
            addKMParams.worker_id = transaction.workerId
            // Offline, nothing is sent and the row stays. Because the row remains, the retry check
            // still runs more passes.
            if (NetworkReceiver.isConnected) {
                val headers = HeaderGenerator.createHeaderMap(this)
                // Overrides the identity headers from createHeaderMap with those stored on the
                // transaction.
                headers["request-user-id"] = addKMParams.worker_id
                headers["request-access-token"] = addKMParams.accessToken
                var call: Call<AddKMResponse>? = null
                try {
                    call = RiderApplication.riderService.postKMReading(headers, addKMParams)
                    val metroResponse = call!!.execute()
                    retrofitSuccessDuplicateFunctionality(metroResponse)
                    if (metroResponse.isSuccessful) {
                        try {
                            val response: AddKMResponse = metroResponse.body()!!
                            val statusEvent = response.status
                            // OK means the reading is saved. The row is deleted by the transaction
                            // id in the request, and the photo is queued for the signed URL the
                            // server returned.
                            if (statusEvent != null && statusEvent.equals(
                                    "OK",
                                    true
                                )
                            ) {
                                Log.d("hello", response.toString())
                                val kmData = response.data
                                val urlString = kmData.image_signed_url
                                val photoPath = addKMParams.localPhotoPath
                                dbHelper.deleteTransactionById(addKMParams.transaction_id)
                                val builder = StringBuilder()
                                // Builds the reference from the params object's string form plus a
                                // space and the reading. For example, a reading of 1520 gives text
                                // ending in " 1520".
                                builder.append(addKMParams).append(" ").append(addKMParams.reading)
                                // A reading stored without a photo path queues no image.
                                if (photoPath != null && photoPath != "") {
                                    createS3Transaction(
                                        dbHelper,
                                        photoPath,
                                        urlString,
                                        "S3_KM_READING_IMAGE",
                                        builder.toString()
                                    )
                                }
                            } else {
                                // A non-OK status with isShouldRetry false is final. That row is
                                // removed by the transaction id in the response data, so a data
                                // block without an id deletes nothing.
                                if (!response.isShouldRetry) {
                                    val addKMData: AddKMData = response.data
                                    dbHelper.deleteTransactionById(addKMData.transaction_id)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Crashlytics.logException(e)
                        }

                    } else {
                        val error = RetrofitErrorUtils.parseErrorResponse(
                            metroResponse.errorBody()!!.string()
                        )
                        // Same forbidden rule as the other handlers: only 403 with
                        // REQUEST_FORBIDDEN drops the reading.
                        if (error != null && error.statusCode == 403 && error.reason.equals(
                                "REQUEST_FORBIDDEN", true
                            )
                        ) {
                            dbHelper.deleteTransactionById(addKMParams.transaction_id)
                        }
                    }
                } catch (e: Exception) {
                    // Network failures post a RetrofitErrorEvent tagged ADD_KM, and the row stays
                    // queued.
                    handleExecuteNetworkException(e, "ADD_KM")
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }

    }


    /**
     * Syncs the status of an ad hoc pickup task.
     */
    private fun syncAdhocPickedTransaction(transaction: Transaction, dbHelper: DBHelper) {
        // Narrows the stored bulk pickup array down to the one task this row refers to and sends
        // it to the ad hoc status endpoint. The reply decides whether the row is deleted.
        val bulkPickupArray = RiderUtils.convertMetadataToUpdatePickupStatusPostObject(transaction.metaData)
        val consignmentsFromTransactions = ArrayList<PickupTask>()
        val riderId = transaction.workerId
        val accessToken = transaction.accessToken

        if (bulkPickupArray != null) {
            var currentTask = PickupTask()
            // The match ignores case. If no task matches, a blank PickupTask is sent with only its
            // id set. If several match, the last one wins.
            for (pickupTask in bulkPickupArray.pickupTasks) {
                if (transaction.referenceNumber.equals(pickupTask.id, true))
                    currentTask = pickupTask
            }
            // The id is always overwritten with the row's reference number, so even a case-only
            // difference is sent in the row's own form.
            currentTask.id = transaction.referenceNumber
            consignmentsFromTransactions.add(currentTask)
        }
        // The array object is changed in place, so its task list becomes this single task before
        // the models are built.
        val newBulkPickupArray = createNewBulkPickupArrayObject(bulkPickupArray, consignmentsFromTransactions)
        newBulkPickupArray?.rider_id = riderId
        newBulkPickupArray?.access_token = accessToken

        // This model is not sent. It only supplies the task ids to delete if the server answers
        // 403 REQUEST_FORBIDDEN.
        val updatePickupTaskStatusPostModel =
            buildUpdatePickupTaskStatusPostModel(
                true,
                newBulkPickupArray
            )
        // The request body is a single PickupTaskModel, not the tasks wrapper used by the regular
        // pickup endpoints.
        val pickupTaskModel =
            buildPickupTaskModel(
                true,
                newBulkPickupArray
            )

        val headers = HeaderGenerator.createHeaderMap(this)
        // If the metadata could not be converted, these headers are null.
        headers["request-user-id"] = newBulkPickupArray?.rider_id
        headers["request-access-token"] = newBulkPickupArray?.access_token

        try {
            val call = RiderApplication.riderService.updateAdHocPickupTaskStatus(headers, pickupTaskModel)
            val response = call.execute()
            retrofitSuccessDuplicateFunctionality(response)
            if (response.isSuccessful) {
                try {
                    val statusResponse: UpdateAdHocPickupStatusPostResponseModel? = response.body() as UpdateAdHocPickupStatusPostResponseModel
                    Log.e("hello", statusResponse.toString())
                    if (statusResponse != null && statusResponse.status != null && statusResponse.status.equals(
                            "OK",
                            true
                        )
                    ) {
                        // The row is deleted by the task id in the response when the task
                        // succeeded, or when it failed with should_retry false. It is kept only
                        // for a failure with should_retry true.
                        if (statusResponse.data.isSuccess) {
                            try {
                                if (!statusResponse.data.isSuccess && !statusResponse.data.should_retry() || statusResponse.data.isSuccess)
                                    dbHelper.deleteTransactionByReference(statusResponse.data.task_id)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Crashlytics.logException(e)
                            }

                        } else if (!statusResponse.data.isSuccess && !statusResponse.data.should_retry()) {
                            dbHelper.deleteTransactionByReference(statusResponse.data.task_id)
                        }
                        // Posted for every OK reply, including one where the row is kept for a
                        // retry.
                        val taskListDataUpdated = TaskListDataUpdated()
                        EventBus.getDefault().post(taskListDataUpdated)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Crashlytics.logException(e)
                }

            } else {
                val error = RetrofitErrorUtils.parseErrorResponse(
                    response.errorBody()!!.string()
                )
                if (error != null && error.statusCode == 403 && error.reason.equals(
                        "REQUEST_FORBIDDEN", true
                    ) && updatePickupTaskStatusPostModel != null
                ) {
                    // A forbidden reply drops every task id listed in the post model. That is the
                    // one task built above.
                    for (currentPickupTaskModel in updatePickupTaskStatusPostModel.tasks) {
                        dbHelper.deleteTransactionByReference(currentPickupTaskModel.id)
                    }
                }
            }
        } catch (e: Exception) {
            handleExecuteNetworkException(
                e,
                "UPDATE_TRANSACTION_STATUS_ADHOC_PICKEDUP_FAILED_TAG"
            )
        }
    }

    /**
     * Syncs the status change of a pickup task.
     */
    private fun syncPickedTransaction(transaction: Transaction, dbHelper: DBHelper) {
        // Like the ad hoc sync, but it matches the task by exact id, with case, and sends the
        // wrapped tasks model. The endpoint depends on the show_adm_pickup preference. If the
        // metadata cannot be converted, nothing is sent and the row stays.
        val bulkPickupArray = RiderUtils.convertMetadataToUpdatePickupStatusPostObject(transaction.metaData)
        val consignmentsFromTransactions = ArrayList<PickupTask>()
        val riderId = transaction.workerId
        val accessToken = transaction.accessToken

        //Retrieving Task Id of required task
        if (bulkPickupArray != null) {
            var currentTask = PickupTask()
            for (pickupTask in bulkPickupArray.pickupTasks) {
                // When several tasks match, the last one wins. When none match, a blank task with
                // only the id is sent.
                if (transaction.referenceNumber == pickupTask.id) {
                    currentTask = pickupTask
                }
            }

            currentTask.id = transaction.referenceNumber
            consignmentsFromTransactions.add(currentTask)
            val newBulkPickupArray = createNewBulkPickupArrayObject(bulkPickupArray, consignmentsFromTransactions)
            newBulkPickupArray?.rider_id = riderId
            newBulkPickupArray?.access_token = accessToken

            val updatePickupTaskStatusPostModel =
                buildUpdatePickupTaskStatusPostModel(
                    false,
                    newBulkPickupArray
                )

            val headers = HeaderGenerator.createHeaderMap(this)
            headers["request-user-id"] = newBulkPickupArray?.rider_id
            headers["request-access-token"] = newBulkPickupArray?.access_token

            var call: Call<UpdatePickupStatusPostResponseModel>? = null

            // show_adm_pickup picks the ADM endpoint. updatePickedUpSuccess reads the same
            // preference to decide whether rows are deleted by transaction id or by task id, so
            // the two choices always come from one setting.
            if (RiderUtils.getSharedPrefs(RiderApplication.context)
                    .getBoolean("show_adm_pickup", false)
            ) {
                try {
                    call = RiderApplication.riderService
                        .updateADMPickupTaskStatus(headers, updatePickupTaskStatusPostModel)
                    val response = call!!.execute()
                    retrofitSuccessDuplicateFunctionality(response)
                    if (response.isSuccessful) {
                        // Both endpoints return the same response model and are handled the same
                        // way.
                        updatePickedUpSuccess(response, dbHelper)
                    } else {
                        val error = RetrofitErrorUtils.parseErrorResponse(
                            response.errorBody()!!.string()
                        )
                        if (error != null && error.statusCode == 403 && error.reason.equals(
                                "REQUEST_FORBIDDEN", true
                            ) && updatePickupTaskStatusPostModel != null
                        ) {
                            for (currentPickupTaskModel in updatePickupTaskStatusPostModel.tasks) {
                                dbHelper.deleteTransactionByReference(currentPickupTaskModel.id)
                            }
                        }
                    }
                } catch (e: Exception) {
                    handleExecuteNetworkException(
                        e,
                        "UPDATE_TRANSACTION_STATUS_PICKUP_FAILED_TAG"
                    )
                }

            } else {
                try {
                    call = RiderApplication.riderService
                        .updatePickupTaskStatus(headers, updatePickupTaskStatusPostModel)
                    val response = call!!.execute()
                    retrofitSuccessDuplicateFunctionality(response)
                    if (response.isSuccessful) {
                        updatePickedUpSuccess(response, dbHelper)
                    } else {
                        val error =
                            RetrofitErrorUtils.parseErrorResponse(response.errorBody()!!.string())
                        // Same forbidden rule as the ADM branch, written as nested ifs.
                        if (error != null && error.statusCode == 403)
                            if (error.reason.equals("REQUEST_FORBIDDEN", true)) {
                                if (updatePickupTaskStatusPostModel != null) {
                                    for (currentPickupTaskModel in updatePickupTaskStatusPostModel.tasks) {
                                        dbHelper.deleteTransactionByReference(currentPickupTaskModel.id)
                                    }
                                }
                            }


                    }
                } catch (e: Exception) {
                    handleExecuteNetworkException(
                        e,
                        "UPDATE_TRANSACTION_STATUS_PICKUP_FAILED_TAG"
                    )
                }

            }
        }
    }

    /**
     * Applies the reply of a pickup status update. It acts only on status "OK", ignoring case, and
     * the first element of data decides the branch. An empty data list throws and is caught, so
     * nothing is deleted and no refresh event is posted.
     */
    private fun updatePickedUpSuccess(response: Response<*>, dbHelper: DBHelper) {
        try {
            // The unchecked cast turns a null body into an exception, which the catch below logs.
            val statusResponse: UpdatePickupStatusPostResponseModel = response.body() as UpdatePickupStatusPostResponseModel
            Log.e("hello", statusResponse.toString())
            if (statusResponse != null && statusResponse.status != null && statusResponse.status.equals(
                    "OK",
                    true
                )
            ) {
                // Worked cases for two results. [success, fail with retry] deletes only the first.
                // [fail without retry, success] takes the else-if branch and deletes both by task
                // id. [fail with retry, success] deletes nothing.
                if (statusResponse.data[0].isSuccess) {
                    val updatePickupStatusResponseData: List<UpdatePickupStatusResponseData> = statusResponse.data
                    val size = updatePickupStatusResponseData.size
                    for (i in 0 until size) {
                        try {
                            // Within the loop, an entry is deleted if it failed with should_retry
                            // false or if it succeeded. A failed entry that asks for a retry
                            // stays.
                            if (!updatePickupStatusResponseData[i].isSuccess && !updatePickupStatusResponseData[i].should_retry()) {
                                // With the ADM setting, rows are matched by transaction id;
                                // otherwise by task id.
                                if (RiderUtils.getSharedPrefs(RiderApplication.context)
                                        .getBoolean("show_adm_pickup", false)
                                ) {
                                    dbHelper.deleteTransactionById(
                                        updatePickupStatusResponseData[i].transaction_id
                                    )
                                } else {
                                    dbHelper.deleteTransactionByReference(
                                        updatePickupStatusResponseData[i].task_id
                                    )
                                }
                            } else if (updatePickupStatusResponseData[i].isSuccess) {
                                if (RiderUtils.getSharedPrefs(RiderApplication.context)
                                        .getBoolean("show_adm_pickup", false)
                                ) {
                                    dbHelper.deleteTransactionById(
                                        updatePickupStatusResponseData[i].transaction_id
                                    )
                                } else {
                                    dbHelper.deleteTransactionByReference(
                                        updatePickupStatusResponseData[i].task_id
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Crashlytics.logException(e)
                        }

                    }
                } else if (!statusResponse.data[0].isSuccess && !statusResponse.data[0].should_retry()) {
                    // Here every entry is deleted by task id, whatever the ADM setting. This is
                    // because the first entry decided that the whole batch is final.
                    for (updatePickupStatusResponseData in statusResponse.data) {
                        dbHelper.deleteTransactionByReference(updatePickupStatusResponseData.task_id)
                    }
                }
                // Posted after any OK reply so task lists reload, even when nothing was deleted.
                val taskListDataUpdated = TaskListDataUpdated()
                EventBus.getDefault().post(taskListDataUpdated)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }

    }

    /**
     * Puts the given tasks into the bulk pickup array and returns it.
     */
    private fun createNewBulkPickupArrayObject(currentBulkArrayObject: BulkPickupArray?, consignmentsFromTransactions: ArrayList<PickupTask>): BulkPickupArray? {
        // Replaces the array's task list with the given tasks and returns the same object changed
        // in place. Null input returns null. The status branches write back the value they
        // matched, so the status is left as it was.
        try {
            currentBulkArrayObject?.setPickupTaskList(consignmentsFromTransactions)
            val status= currentBulkArrayObject?.status
            when (status) {
                "success" -> {
                    currentBulkArrayObject?.status = "success"
                }
                "failed" -> {
                    currentBulkArrayObject?.status = "failed"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }

        return currentBulkArrayObject
    }

    /**
     * Syncs an accepted pickup task.
     */
    private fun syncAcceptanceTaskTransaction(transaction: Transaction, dbHelper: DBHelper) {
        // Confirms that the rider accepted one pickup task. The task is rebuilt from the metadata,
        // with the stored id, rider and token, and sent as a single-task pickup run sheet request.
        // Successful replies can carry fresh task data, which overwrites the local pickup task.
        val pickupTask = RiderUtils.convertMetadataToPickupTaskListDataObject(transaction.metaData)
        pickupTask.id = transaction.referenceNumber
        pickupTask.riderId = transaction.workerId
        pickupTask.accessToken = transaction.accessToken
        val preparePRSPostModel = PreparePRSPostModel()
        preparePRSPostModel.worker_id = pickupTask.riderId
        preparePRSPostModel.tasks = arrayListOf(pickupTask)

        // Offline, nothing is sent and the row stays for the next pass.
        if (NetworkReceiver.isConnected) {
            val headers = HeaderGenerator.createHeaderMap(this)
            headers["request-user-id"] = pickupTask.riderId
            headers["request-access-token"] = pickupTask.accessToken
            var call: Call<PreparePRSPostResponseModel>? = null

            try {
                call = RiderApplication.riderService.postAllSelectedPickupTasks(headers, preparePRSPostModel)
                val metroResponse = call!!.execute()
                retrofitSuccessDuplicateFunctionality(metroResponse)
                if (metroResponse.isSuccessful) {
                    try {
                        val response: PreparePRSPostResponseModel = metroResponse.body() as PreparePRSPostResponseModel
                        val responseStatus = response.status
                        if (responseStatus != null && responseStatus.equals(
                                "OK",
                                true
                            )
                        ) {
                            val prsData: List<PostPickupTaskResponsePRS> = response.data
                            // Each result is handled on its own, and a failing one does not stop
                            // the rest.
                            for (prs in prsData) {
                                try {
                                    // On success the row is deleted by the transaction id in the
                                    // reply. When task data is present, it replaces the stored
                                    // task's JSON; the other updatePickupTask arguments are null.
                                    if (prs.success) {
                                        dbHelper.deleteTransactionById(prs.transaction_id)
                                        if (prs.isTask_data_present) {
                                            dbHelper.updatePickupTask(
                                                prs.task_id,
                                                null,
                                                RiderUtils.convertPickupToJSONObject(prs.tasks),
                                                null,
                                                null,
                                                null,
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                    } else if (!prs.isShould_retry) {
                                        dbHelper.deleteTransactionById(prs.transaction_id)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Crashlytics.logException(e)
                                }

                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Crashlytics.logException(e)
                    }

                } else {
                    val error = RetrofitErrorUtils.parseErrorResponse(
                        metroResponse.errorBody()!!.string()
                    )
                    if (error != null && error.statusCode == 403 && error.reason.equals(
                            "REQUEST_FORBIDDEN", true
                        )
                    ) {
                        // A forbidden reply deletes this row by its own transaction id, since the
                        // reply carries no per-task data.
                        dbHelper.deleteTransactionById(transaction.transactionId)
                    }
                }
            } catch (e: Exception) {
                // The row stays and a RetrofitErrorEvent is posted, which the UI can show.
                handleExecuteNetworkException(e, "UPDATE_TRANSACTION_STATUS_ACCEPTED_TAG")
            }

        }
    }


    /**
     * Syncs delivered, undelivered, pickup completed and not picked up transactions.
     */
    private fun syncTransactionDelivered(transaction: Transaction, dbHelper: DBHelper) {
        // Sends the status of a single consignment. The stored bulk array is narrowed down to the
        // consignment this row refers to, and then one of three endpoints is chosen: the SMS
        // endpoint, the reverse pickup endpoint, or the regular one.
        val bulkArray = RiderUtils.convertMetadataToUpdateStatusPostObject(transaction.metaData)
        val riderId = transaction.workerId
        val accessToken = transaction.accessToken
        // Any positive isSmsSynced value means the update was first sent by SMS. For example, 1 or
        // 2 both pick the SMS endpoint below.
        val smsSyncStatus = transaction.isSmsSynced > 0

        val consignmentsFromTransactions = ArrayList<Consignment>()

        //Retrieving consignment ids for list of batches from transaction
        if (bulkArray != null) {

            val consignments = bulkArray.consignments
            var currentConsignment = Consignment()
            // Exact, case-sensitive match on the reference number. If no consignment matches, a
            // blank one is sent. If several match, the last one wins.
            for (consignment in consignments) {
                if (transaction.referenceNumber == consignment.reference_number) {
                    currentConsignment = consignment
                }
            }
            currentConsignment.reference_number = transaction.referenceNumber
            // Stamps the row's reference and transaction id onto the consignment, so each result
            // in the reply can be matched back to this row.
            currentConsignment.transaction_id = transaction.transactionId
            consignmentsFromTransactions.add(currentConsignment)
            val bulkArrayObject = createNewBulkArrayObject(bulkArray, consignmentsFromTransactions)
            if (bulkArrayObject != null) {
                bulkArrayObject.rider_id = riderId
                bulkArrayObject.access_token = accessToken
                bulkArrayObject.isUpdatedThroughSMS = smsSyncStatus
                val updateStatusPostModel = createPostJSONModel(bulkArrayObject)

                var call: Call<UpdateStatusPostResponseModel>? = null
                var response: Response<UpdateStatusPostResponseModel>? = null

                val headers = HeaderGenerator.createHeaderMap(this)
                headers["request-user-id"] = bulkArrayObject.rider_id
                headers["request-access-token"] = bulkArrayObject.access_token

                // The SMS flag takes priority over everything else: an SMS-synced update never
                // goes to the retail or reverse endpoints.
                if (bulkArrayObject.isUpdatedThroughSMS)
                    try {
                        call = RiderApplication.riderService
                            .updateStatusThroughSMS(headers, updateStatusPostModel)
                        response = call!!.execute()
                        retrofitSuccessDuplicateFunctionality(response)
                        if (response.isSuccessful) {
                            syncTransactionDeliveredSuccesss(response, dbHelper, updateStatusPostModel)
                        } else {
                            val error =
                                RetrofitErrorUtils.parseErrorResponse(response.errorBody()!!.string())
                            if (error != null && error.statusCode == 403)
                                if (error.reason.equals("REQUEST_FORBIDDEN", true)) {
                                    // A forbidden SMS update drops this row by its own transaction
                                    // id.
                                    dbHelper.deleteTransactionById(transaction.transactionId)
                                }
                        }
                    } catch (e: Exception) {
                        handleExecuteNetworkException(
                            e,
                            "UPDATE_TRANSACTION_STATUS_DELIVERED_UNDELIVERED"
                        )
                    }
                else {
                    // Only with show_retail_options on can a consignment be routed to the single
                    // pickup endpoint.
                    if (RiderUtils.getSharedPrefs(RiderApplication.context)
                            .getBoolean("show_retail_options", false)
                    ) {
                        // Reverse consignments are found by comparing the type, ignoring case,
                        // with the reverse_type string resource. Only the first consignment is
                        // checked, which is the single one built above.
                        if (bulkArrayObject.consignments[0].consignment_type != null && bulkArrayObject.consignments[0].consignment_type.equals(
                                getString(R.string.reverse_type),
                                true
                            )
                        )
                            try {
                                call = RiderApplication.riderService
                                    .updateSinglePickupStatus(headers, updateStatusPostModel)
                                response = call!!.execute()
                                retrofitSuccessDuplicateFunctionality(response)
                                if (response.isSuccessful) {
                                    // All three endpoints return the same model, and their replies
                                    // go through syncTransactionDeliveredSuccesss.
                                    syncTransactionDeliveredSuccesss(
                                        response,
                                        dbHelper,
                                        updateStatusPostModel
                                    )
                                } else {
                                    val error = RetrofitErrorUtils.parseErrorResponse(
                                        response.errorBody()!!.string()
                                    )
                                    if (error != null && error.statusCode == 403 && error.reason.equals(
                                            "REQUEST_FORBIDDEN", true
                                        )
                                    ) {
                                        dbHelper.deleteTransactionById(transaction.transactionId)
                                    }


                                }
                            } catch (e: Exception) {
                                handleExecuteNetworkException(
                                    e,
                                    "UPDATE_TRANSACTION_STATUS_DELIVERED_UNDELIVERED"
                                )
                            }
                        else {
                            try {
                                // The regular endpoint, used for retail consignments that are not
                                // reverse.
                                call = RiderApplication.riderService.updateStatus(headers, updateStatusPostModel)
                                response = call!!.execute()
                                retrofitSuccessDuplicateFunctionality(response)
                                if (response.isSuccessful) {
                                    syncTransactionDeliveredSuccesss(
                                        response,
                                        dbHelper,
                                        updateStatusPostModel
                                    )
                                } else {
                                    val error = RetrofitErrorUtils.parseErrorResponse(
                                        response.errorBody()!!.string()
                                    )
                                    if (error != null && error.statusCode == 403 && error.reason.equals(
                                            "REQUEST_FORBIDDEN", true
                                        )
                                    ) {
                                        dbHelper.deleteTransactionById(transaction.transactionId)
                                    }

                                }
                            } catch (e: Exception) {
                                handleExecuteNetworkException(
                                    e,
                                    "UPDATE_TRANSACTION_STATUS_DELIVERED_UNDELIVERED"
                                )
                            }

                        }
                    } else {
                        try {
                            // The regular endpoint, used when retail options are off.
                            call = RiderApplication.riderService.updateStatus(headers, updateStatusPostModel)
                            response = call!!.execute()
                            retrofitSuccessDuplicateFunctionality(response)
                            if (response.isSuccessful) {
                                syncTransactionDeliveredSuccesss(response, dbHelper, updateStatusPostModel)
                            } else {
                                val error = RetrofitErrorUtils.parseErrorResponse(
                                    response.errorBody()!!.string()
                                )
                                if (error != null && error.statusCode == 403 && error.reason.equals(
                                        "REQUEST_FORBIDDEN", true
                                    )
                                ) {
                                    dbHelper.deleteTransactionById(transaction.transactionId)
                                }

                            }
                        } catch (e: Exception) {
                            handleExecuteNetworkException(e, "UPDATE_TRANSACTION_STATUS_DELIVERED_UNDELIVERED")
                        }

                    }
                }
            }

        }
    }

    /**
     * Applies the reply of a status update. Final results delete their rows. For consignments that
     * succeeded, the POD, KYC and signature images of the first bulk entry are queued for upload
     * to the URLs in the reply. It acts only on status "OK", ignoring case, and keys off the first
     * data element.
     */
    private fun syncTransactionDeliveredSuccesss(response: Response<*>, dbHelper: DBHelper,
        updateStatusPostModel: UpdateStatusPostModel?) {
        try {
            val statusResponse: UpdateStatusPostResponseModel = response.body() as UpdateStatusPostResponseModel
            Log.e("hello", statusResponse.toString())
            if (statusResponse != null && statusResponse.status != null && statusResponse.status.equals(
                    "OK",
                    true
                )
            ) {
                // success is a string, so only exactly "true" takes this branch. Other values such
                // as "TRUE" fall through to the check below.
                if (statusResponse.data[0].success == "true") {
                    val consignmentResponseData: List<PostConsignmentResponseUpdateStatus> = statusResponse.data[0].consignment_result
                    val listOfSuccesfulConsignments = ArrayList<Consignment>()

                    val size = consignmentResponseData.size
                    // Result i is paired with request consignment i, so the reply must list
                    // results in request order. Here there is one consignment per request, so only
                    // index 0 is used.
                    for (i in 0 until size) {
                        try {
                            if (consignmentResponseData[i].success == "false") {
                                // A failed result is deleted only when should_retry is exactly
                                // "false". Any other value keeps it for the next pass.
                                if (consignmentResponseData[i].should_retry == "false")
                                    dbHelper.deleteTransactionById(consignmentResponseData[i].transaction_id)
                            } else if (consignmentResponseData[i].success == "true") {
                                // The consignment is added before the row is deleted. If there are
                                // more results than consignments, the add throws and that row is
                                // not deleted.
                                listOfSuccesfulConsignments.add(updateStatusPostModel!!.bulk_array[0].consignments[i])
                                dbHelper.deleteTransactionById(consignmentResponseData[i].transaction_id)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Crashlytics.logException(e)
                        }

                    }
                    // Images are queued only when at least one consignment succeeded. Their paths
                    // come from the first bulk entry, so all consignments in it share one set of
                    // images.
                    if (listOfSuccesfulConsignments.size > 0) {
                        val signatureImageUrl = statusResponse.data[0].image_url.signature_image
                        val podImageUrl = statusResponse.data[0].image_url.poc_image
                        val kycImageUrl = statusResponse.data[0].image_url.kyc_image
                        val podFilePath =
                            updateStatusPostModel!!.bulk_array[0].photoPath
                        val signatureFilePath =
                            updateStatusPostModel.bulk_array[0].signaturePath
                        val kycFilePath =
                            updateStatusPostModel.bulk_array[0].kycPhotoPath
                        // The reference shown for the images. For example, "X1" with three
                        // consignments becomes "BULK (X1)", and a single consignment keeps "X1".
                        var refString =
                            updateStatusPostModel.bulk_array[0].consignments[0].reference_number
                        if (updateStatusPostModel.bulk_array[0].consignments.size > 1) {
                            refString = "BULK ($refString)"
                        }
                        // The POD and signature images are queued whenever a local path exists,
                        // even if the URL in the reply is null.
                        if (podFilePath != null && podFilePath != "") {
                            createS3Transaction(
                                dbHelper,
                                podFilePath,
                                podImageUrl,
                                "S3_POD_IMAGE",
                                refString
                            )
                        }
                        // The KYC image needs both a non-empty URL from the server and a local
                        // path, because KYC is not present for every delivery.
                        if (kycImageUrl != null && !(kycImageUrl.equals("", true)) && kycFilePath != null && kycFilePath != "") {
                            createS3Transaction(
                                dbHelper,
                                kycFilePath,
                                kycImageUrl,
                                "S3_KYC_IMAGE",
                                refString
                            )
                        }
                        if (signatureFilePath != null && signatureFilePath != "") {
                            createS3Transaction(
                                dbHelper,
                                signatureFilePath,
                                signatureImageUrl,
                                "S3_SIGNATURE_IMAGE",
                                refString
                            )
                        }
                    }
                } else if (statusResponse.data[0].success == "false" && !statusResponse.data[0].should_retry()) {
                    val consignmentResponseData: List<PostConsignmentResponseUpdateStatus> = statusResponse.data[0].consignment_result
                    for (consignmentResponseDatum in consignmentResponseData) {
                        dbHelper.deleteTransactionById(consignmentResponseDatum.transaction_id)
                    }
                }
                // Posted for every OK reply, so delivery lists refresh whatever was deleted.
                val taskListDataUpdated = TaskListDataUpdated()
                EventBus.getDefault().post(taskListDataUpdated)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }

    }

    /**
     * Queues an image upload by inserting it in the DB as a POD transaction.
     */
    private fun createS3Transaction(
        dbHelper: DBHelper,
        urlString: String,
        s3Photo: String,
        uploadType: String,
        podReference: String
    ) {
        // Callers pass the local file path as urlString and the signed upload URL as s3Photo. The
        // new row is uploaded by uploadPODData in the same pass or a later one. Insert failures
        // are logged, and the image is then never queued.
        try {
            dbHelper.insertPODTransaction(urlString, s3Photo, uploadType, podReference)
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }

    }

    /**
     * Puts the given consignments into the bulk array and returns it.
     */
    private fun createNewBulkArrayObject(
        currentBulkArrayObject: BulkArray,
        consignmentsFromTransactions: ArrayList<Consignment>
    ): BulkArray? {
        // Replaces the consignment list in place and returns the same object. The status branches
        // write back the value they matched. For "attempted", is_retained is copied from the first
        // consignment to the whole array only when it is set and true.
        try {
            currentBulkArrayObject.consignments = consignmentsFromTransactions
            val statusString = currentBulkArrayObject.status
            //Pushing status into the bulkArrays created respectively
            when (statusString) {
                "delivered" -> currentBulkArrayObject.status = "delivered"
                "not_picked_up" -> currentBulkArrayObject.status = "not_picked_up"
                "pickup_completed" -> currentBulkArrayObject.status = "pickup_completed"
                "attempted" -> {
                    currentBulkArrayObject.status = "attempted"
                    // The size check covers an empty list, and the null check covers a flag that
                    // was never set. Only an explicit true marks the array as retained.
                    if (consignmentsFromTransactions.size > 0 && consignmentsFromTransactions[0].is_retained != null) {
                        if (consignmentsFromTransactions[0].is_retained) {
                            currentBulkArrayObject.setIs_retained(true)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }

        return currentBulkArrayObject
    }


    /**
     * Creates a post model for status change request to the server
     */
    private fun createPostJSONModel(bulkObject: BulkArray): UpdateStatusPostModel {
        // Wraps one bulk entry in the request body. The worker id is taken from the entry's rider
        // id, which the caller has already set from the transaction.
        val bulkArrayList = ArrayList<BulkArray>()
        val updateStatusPostModelInit = UpdateStatusPostModel()
        try {
            bulkArrayList.add(bulkObject)
            updateStatusPostModelInit.worker_id = bulkObject.rider_id
            updateStatusPostModelInit.trip_id = bulkObject.trip_id
            updateStatusPostModelInit.bulk_array = bulkArrayList
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }

        return updateStatusPostModelInit
    }

    /**
     * Wraps a single PickupTaskModel in the tasks list that the regular and ADM pickup endpoints
     * expect.
     */
    private fun buildUpdatePickupTaskStatusPostModel(isAdHocPickup: Boolean, bulkArrayObject: BulkPickupArray?): UpdatePickupTaskStatusPostModel {
        val updatePickupTaskStatusPostModel = UpdatePickupTaskStatusPostModel()
        val pickupTaskModelArrayList = ArrayList<PickupTaskModel>()
        pickupTaskModelArrayList.add(buildPickupTaskModel(isAdHocPickup, bulkArrayObject))
        updatePickupTaskStatusPostModel.tasks = pickupTaskModelArrayList
        return updatePickupTaskStatusPostModel
    }

    /**
     * Builds a PickupTaskModel to upload to server.
     */
    private fun buildPickupTaskModel(isAdHocPickup: Boolean, bulkArrayObject: BulkPickupArray?): PickupTaskModel {
        // Copies the first pickup task and the array's shared fields, such as timestamp, location
        // and capture time, into the request model. Both branches below take index 0, so the flag
        // does not change which task is used. A null array or an empty task list gives an empty
        // model.
        val pickupTaskModel = PickupTaskModel()

        val pickupTask: PickupTask
        if (bulkArrayObject != null && bulkArrayObject.pickupTasks != null && bulkArrayObject.pickupTasks.size != 0) {
            if (isAdHocPickup) {
                pickupTask = bulkArrayObject.pickupTasks[0]
            } else {
                pickupTask = bulkArrayObject.pickupTasks[0]
            }
            pickupTaskModel.timestamp = bulkArrayObject.timestamp
            pickupTaskModel.transaction_id = pickupTask.transaction_id
            pickupTaskModel.status = pickupTask.status
            pickupTaskModel.id = pickupTask.id

            // The customer id is sent only while skip_customer_selection is off, which is its
            // default.
            if (!(RiderUtils.getSharedPrefs(RiderApplication.context)
                    .getBoolean("skip_customer_selection", false))
            ) {
                pickupTaskModel.customer_id = pickupTask.customer_id
            }
            pickupTaskModel.address_line_1 = pickupTask.location_address_line_1
            pickupTaskModel.address_line_2 = pickupTask.location_address_line_2
            pickupTaskModel.pincode = pickupTask.location_pincode
            // Location and capture time come from the bulk array, not from the task. They describe
            // where the status was recorded.
            pickupTaskModel.lat = bulkArrayObject.lat
            pickupTaskModel.lng = bulkArrayObject.lng
            pickupTaskModel.consignment_count = pickupTask.consignmentCount
            pickupTaskModel.failure_reason = pickupTask.failureReason
            pickupTaskModel.failure_reason_id = pickupTask.failureReasonId
            pickupTaskModel.location_captured_at = bulkArrayObject.location_captured_at
            pickupTaskModel.isADM = pickupTask.isADM

            val arrivalTime = pickupTask.arrivalTime
            pickupTaskModel.arrival_time = arrivalTime
            pickupTaskModel.arrival_lat = pickupTask.arrival_lat
            pickupTaskModel.arrival_lng = pickupTask.arrival_lng
            pickupTaskModel.pickup_start_time =pickupTask.pickupStartTime
            pickupTaskModel.consignment_count = pickupTask.consignmentCount
            pickupTaskModel.failure_reason_id = pickupTask.failureReasonId
            pickupTaskModel.failure_reason = pickupTask.failureReason

            // Each consignment is copied with its booking number, reference, destination and piece
            // count. A task with no consignments sends none.
            if (pickupTask.consignments != null) {
                val consignmentArrayList = ArrayList<PickupTaskConsignmentModel>()
                val listOfConsignmentOfATask = pickupTask.consignments
                for (consignment in listOfConsignmentOfATask) {
                    val pickupTaskConsignmentModel = PickupTaskConsignmentModel()
                    pickupTaskConsignmentModel.ebooking_number =
                        consignment.ebooking_number
                    pickupTaskConsignmentModel.reference_number =
                        consignment.reference_number
                    pickupTaskConsignmentModel.deliverylocation =
                        consignment.deliverylocation
                    pickupTaskConsignmentModel.num_pieces = consignment.num_pieces
                    // Only HYPERLOCAL pickups, compared ignoring case, send a weight. Every
                    // consignment then gets the task's total weight.
                    if (pickupTask.pickup_type != null && pickupTask.pickup_type.equals(
                            "HYPERLOCAL",
                            true
                        )
                    ) {
                        pickupTaskConsignmentModel.weight = pickupTask.weight
                    }
                    consignmentArrayList.add(pickupTaskConsignmentModel)
                }
                pickupTaskModel.consignments = consignmentArrayList
            }

            return pickupTaskModel
        }
        // A null or empty array gives a model with no fields set. That model is still sent by the
        // ad hoc sync.
        return PickupTaskModel()
    }

    /**
     * This handles the accepted scans on the rider.
     */
    private fun syncAcceptanceScanTransaction(transaction: Transaction, dbHelper: DBHelper) {
        // Confirms that one consignment was scanned in for delivery. It is sent as a single-item
        // delivery run sheet request with the row's reference, stored scan time and delivery slot,
        // and successful replies can carry fresh consignment data.
        val currentConsignment = RiderUtils.convertMetadataToTaskListDataObject(transaction.metaData)
        val prepareDrsPostData = PrepareDRSPostData()
        prepareDrsPostData.transaction_id = currentConsignment.transaction_id
        prepareDrsPostData.reference_number = transaction.referenceNumber
        prepareDrsPostData.scan_time = currentConsignment.scan_time
        // The token and worker id come from the stored row, so the scan is sent as the rider who
        // scanned it.
        prepareDrsPostData.accessToken = transaction.accessToken
        prepareDrsPostData.riderId = transaction.workerId
        prepareDrsPostData.delivery_time_slot = currentConsignment.delivery_time_slot

        val prepareDRSPostModel = PrepareDRSPostModel()
        prepareDRSPostModel.worker_id = prepareDrsPostData.riderId
        prepareDRSPostModel.consignments = arrayListOf(prepareDrsPostData)

        // Offline, nothing is sent and the row stays for the next pass.
        if (NetworkReceiver.isConnected) {
            val headers = HeaderGenerator.createHeaderMap(this)
            headers["request-user-id"] = prepareDrsPostData.riderId
            headers["request-access-token"] = prepareDrsPostData.accessToken
            var call: Call<PrepareDRSPostResponseModel>? = null

            try {
                call = RiderApplication.riderService.postAllSelectedConsignments(headers, prepareDRSPostModel)
                val metroResponse = call!!.execute()
                retrofitSuccessDuplicateFunctionality(metroResponse)
                if (metroResponse.isSuccessful) {
                    try {
                        val transactionResponse: PrepareDRSPostResponseModel = metroResponse.body() as PrepareDRSPostResponseModel
                        val statusResponse = transactionResponse.status
                        if (statusResponse != null && statusResponse.equals(
                                "OK",
                                true
                            )
                        ) {
                            val drsData = transactionResponse.data
                            for (drs in drsData) {
                                try {
                                    // On success the row is deleted by the transaction id in the
                                    // reply. If consignment data came back, it replaces the stored
                                    // consignment's JSON by reference number.
                                    if (drs.success) {
                                        dbHelper.deleteTransactionById(drs.transaction_id)
                                        if (drs.isConsignment_data_present) {
                                            dbHelper.updateConsignment(
                                                drs.reference_number,
                                                null,
                                                RiderUtils.convertToJSONObject(drs.consignment_data),
                                                null,
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                    } else if (!drs.isShould_retry) {
                                        dbHelper.deleteTransactionById(drs.transaction_id)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    Crashlytics.logException(e)
                                }

                            }
                            // The refresh is posted after all results are handled, and only for an
                            // OK status.
                            val taskListDataUpdated = TaskListDataUpdated()
                            EventBus.getDefault().post(taskListDataUpdated)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Crashlytics.logException(e)
                    }

                } else {
                    val error = RetrofitErrorUtils.parseErrorResponse(metroResponse.errorBody()!!.string())
                    // A forbidden reply deletes this row by its own transaction id.
                    if (error != null && error.statusCode == 403 && error.reason.equals("REQUEST_FORBIDDEN", true)) {
                        dbHelper.deleteTransactionById(transaction.transactionId)
                    }
                }
            } catch (e: Exception) {
                handleExecuteNetworkException(e, "UPDATE_TRANSACTION_STATUS_SCANNED")
            }
        }
    }

    /**
     * Posts a RetrofitErrorEvent for the failed call and logs the exception.
     */
    private fun handleExecuteNetworkException(ex: Exception, tag: String) {
        // The exception is wrapped in an error with code -1 and sent to EventBus subscribers under
        // the caller's tag, so the UI can tell which sync failed. The row that caused it stays
        // queued.
        val error = com.garlafen.dtdc.riderapp.models.Error(-1, ex.message)
        EventBus.getDefault().post(RetrofitErrorEvent(error, tag))
        ex.printStackTrace()
        Crashlytics.logException(ex)
    }

    /**
     * Handles the duty status header of successful responses, and the force update, wrong time and unauthorized errors otherwise.
     */
    private fun retrofitSuccessDuplicateFunctionality(response: Response<*>) {
        // Shared checks run on every response before its body is read. For a success, the
        // x-duty-status header is compared with the SHIFT_ONLINE preference. For an error, a 403
        // FORCE_UPDATE shows the update prompt, a 403 WRONG_TIME is handed on, and a 401 forces a
        // logout.
        val bus = EventBus.getDefault()
        if (response.isSuccessful) {
            val dutyStatusResponse = response.headers()["x-duty-status"]
            val dutySwitchStatus = RiderUtils.getSharedPrefs(RiderApplication.context)
                .getBoolean("SHIFT_ONLINE", false)

            Log.d("hello", "current status :$dutySwitchStatus from header : $dutyStatusResponse")

            // The server says off duty while the app thinks it is online. If the app is in the
            // background, a flag is stored for later; otherwise a DutyStatusChangeEvent(false) is
            // posted, but only when something subscribes to it.
            if (dutyStatusResponse != null && dutySwitchStatus &&
                dutyStatusResponse.equals("false", true)
            ) {
                if (RiderUtils.isAppIsInBackground(RiderApplication.context)) {
                    val sharedPreferenceEditor =
                        RiderUtils.getSharedPrefEditor(RiderApplication.context)
                    sharedPreferenceEditor.putBoolean("API_RESPONSE_DUTY_SWITCH", true).apply()
                } else {
                    val hasSubscriber = bus.hasSubscriberForEvent(DutyStatusChangeEvent::class.java)
                    if (hasSubscriber) {
                        bus.post(DutyStatusChangeEvent(false))
                    }
                }
            } else if (!dutySwitchStatus && dutyStatusResponse != null
                && dutyStatusResponse.equals("true", true)
            ) {
                if (RiderUtils.isAppIsInBackground(RiderApplication.context)) {
                    val sharedPreferenceEditor =
                        RiderUtils.getSharedPrefEditor(RiderApplication.context)
                    sharedPreferenceEditor.putBoolean("API_RESPONSE_DUTY_SWITCH", true).apply()
                } else {
                    val hasSubscriber = bus.hasSubscriberForEvent(DutyStatusChangeEvent::class.java)
                    if (hasSubscriber) {
                        bus.post(DutyStatusChangeEvent(true))
                    }
                }
            }
        } else {
            try {
                // The error body is read from a copy of its buffer, so the sync methods can still
                // read it again after this call.
                val errorSource = response.errorBody()!!.source()
                // Requests the whole body into the buffer before cloning, so the clone holds the
                // complete text and not only the part read so far.
                errorSource.request(Long.MAX_VALUE)
                val sError = errorSource.buffer().clone().readUtf8()
                // A body that cannot be parsed gives an error that makes the field accesses below
                // throw. The catch then logs it and no popup or logout happens.
                val error = RetrofitErrorUtils.parseErrorResponse(sError)
                if (error.statusCode == 403 && error.reason != null && error.reason.equals(
                        "FORCE_UPDATE",
                        true
                    )
                ) {
                    val appUpdate = AppUpdate()
                    appUpdate.update_type = "FORCE_UPDATE"
                    appUpdate.message = error.message
                    appUpdate.link = error.app_link
                    appUpdate.app_link_side_load = error.app_link_side_load
                    appUpdate.latest_version_code = error.latest_version_code
                    appUpdate.min_supported_version_code = error.min_supported_version_code

                    val appSettingsEvent = AppSettingsEvent()
                    appSettingsEvent.setShowOptionalUpdate(true)
                    appSettingsEvent.setAppUpdate(appUpdate)
                    // Posted as sticky, so a screen that registers later still gets the force
                    // update prompt.
                    EventBus.getDefault().postSticky(appSettingsEvent)
                    Log.d("hello", "found 403, let's show the force update popup")
                } else if (error.statusCode == 403 &&
                    error.reason != null &&
                    error.reason.equals("WRONG_TIME", true)
                ) {
                    // Handled by RiderUtils.handleWrongTime, which receives the parsed error.
                    RiderUtils.handleWrongTime(error, RiderApplication.context)
                    Log.d("hello", "found 403, let's show wrong time popup")
                } else if (error.statusCode == 401) {
                    if (RiderUtils.isAppIsInBackground(RiderApplication.context)) {
                        val sharedPreferenceEditor =
                            RiderUtils.getSharedPrefEditor(RiderApplication.context)
                        sharedPreferenceEditor.putBoolean("APP_ERROR_FORCED_LOGOUT", true)
                            .apply()
                    } else {
                        val hasSubscriber = bus.hasSubscriberForEvent(LogoutEvent::class.java)
                        if (hasSubscriber) {
                            bus.post(LogoutEvent(true, RiderApplication.context))
                        }
                    }
                    RiderUtils.stopBackgroundServices(RiderApplication.context)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
            }
        }
    }

    /**
     * Sends an event to subscribers, to tell them that the task sync transactions has been completed.
     */
    private fun sendConsigmentsSyncCompleteEvent() {
        // Sent after each pass and again when the service stops, so subscribers may receive it
        // several times for one start.
        EventBus.getDefault().post(ConsignmentTransactionSyncComplete.newInstance())
    }

    /**
     * Sends an event to subscribers, to tell them that the pickup sync transactions has been completed.
     */
    private fun sendPickupTasksSyncCompleteEvent() {
        // Sent alongside the consignment event each time, in the same order.
        EventBus.getDefault().post(PickupTaskTransactionSyncComplete.newInstance())
    }
}
