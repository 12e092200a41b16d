/*
 * Lets a rider scan or type a consignment reference, download that consignment's label as a PDF
 * and get a notification that opens it. Scans arrive either through the ZXing barcodeCallback or
 * through resultFound, and both shorten long 1D barcode texts into a reference before putting it
 * into the text field. The text field drives the buttons: any text stops the scanner and shows the
 * print button, while an empty field hides it and enables Done. Printing sends a request tagged
 * LABEL_STREAM_DOWNLOAD, and the EventBus subscribers registered in onCreateView handle its
 * result, write the stream to external storage and clear the field. The saved file is named from
 * the field's text, so that text has to stay in place until the response arrives.
 */
package com.garlafen.dtdc.riderapp.ui.fragments

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.design.widget.TextInputEditText
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.crashlytics.android.Crashlytics
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.otaliastudios.cameraview.CameraView
import com.garlafen.dtdc.riderapp.R
import com.garlafen.dtdc.riderapp.RiderApplication
import com.garlafen.dtdc.riderapp.events.RetrofitErrorEvent
import com.garlafen.dtdc.riderapp.events.RetrofitSuccessEvent
import com.garlafen.dtdc.riderapp.models.ConsignmentLabelStreamBody
import com.garlafen.dtdc.riderapp.network.HeaderGenerator
import com.garlafen.dtdc.riderapp.network.RetrofitNetworkCalls
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity
import com.garlafen.dtdc.riderapp.ui.activities.RiderActivity
import com.garlafen.dtdc.riderapp.utils.BarcodeFallbackHelper
import com.garlafen.dtdc.riderapp.utils.FirebaseUtils
import com.garlafen.dtdc.riderapp.utils.RiderUtils

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PrintLabelFragment : RiderFragment() {

    companion object {
        fun newInstance(): PrintLabelFragment {
            return PrintLabelFragment()
        }
    }

    private lateinit var activity: RiderActivity
    private var application: RiderApplication? = null
    private lateinit var unbinder: Unbinder
    private lateinit var barcodeFallbackHelper: BarcodeFallbackHelper
    /**
     * Maps four-digit prefixes "0001" to "0026" onto the letters A to Z. It is filled in
     * onViewCreated and read by getMapping when a long barcode is shortened.
     */
    private val numberToAlphaMap = hashMapOf<String, String>()
    private var scanning = false
    /**
     * Must match the check in onRequestPermissionsResult, which passes any other request code on
     * to the superclass.
     */
    private val requestCodeAskPermissions = 102
    /**
     * Every download notification uses this same id, so each new one replaces the one before it
     * instead of stacking.
     */
    private val notificationId=99

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.iv_toolbar_back)
    lateinit var ivToolbarBack: LinearLayout
    @BindView(R.id.tv_toolbar_label)
    lateinit var tvToolbarTitle: TextView
    @BindView(R.id.zxing_camera_view)
    lateinit var zxingScanner: DecoratedBarcodeView
    @BindView(R.id.firebase_camera_view)
    lateinit var barcodeView: CameraView
    @BindView(R.id.fl_firebase_camera_view)
    lateinit var firebaseCameraView: FrameLayout
    @BindView(R.id.fl_zxing_camera_view)
    lateinit var zxingCameraView: FrameLayout
    @BindView(R.id.ll_barcode_placeholder)
    lateinit var barcodePlaceholder: LinearLayout
    @BindView(R.id.iv_toggle_scanner)
    lateinit var ivToggleScanner: ImageView
    @BindView(R.id.et_print_label_ref_no)
    lateinit var etPrintLabelRefNo: TextInputEditText
    @BindView(R.id.bt_scan_and_print_label)
    lateinit var btScanAndPrintLabel: Button
    @BindView(R.id.bt_print_label_done)
    lateinit var btPrintLabelDone: Button

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is RiderActivity) {
            this.activity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is kept across configuration changes, so onCreateView can run again on the
        // same object; the isRegistered checks there and in onDestroyView keep the EventBus
        // registration matched to the view.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_print_label, container, false)
        unbinder = ButterKnife.bind(this, view)
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        application = getActivity()!!.application as RiderApplication
        setupToolbar()
        initAlphaToCharMap()
        createNotificationChannel()/**notification channel created for displaying notification of downloded */
        val utils = FirebaseUtils(this@PrintLabelFragment, barcodeView, null)
        barcodeFallbackHelper = BarcodeFallbackHelper(1, zxingCameraView, firebaseCameraView)
        // Clears ZXing's default prompt text on the scanner view.
        zxingScanner.setStatusText("")
        barcodeFallbackHelper.setUpScanners(zxingScanner, utils, barcodeView)
        barcodeFallbackHelper.setContinuous(true)
        // Tapping the placeholder clears the field only while no scan is running. Setting the text
        // to "" fires the TextWatcher, which hides the print button again.
        barcodePlaceholder.setOnClickListener {
            toggleButtons(false)
            if (!barcodeFallbackHelper.isScanning)
                etPrintLabelRefNo.setText("")
            checkForCameraPermission()
        }
        // Toggles the scanner. Starting a scan hides the keyboard and clears the field; since the
        // text is empty, the TextWatcher does not stop the scan it just started.
        ivToggleScanner.setOnClickListener {
            toggleButtons(false)
            if (barcodeFallbackHelper.isScanning) {
                barcodeFallbackHelper.stopScanner()
            } else {
                barcodeFallbackHelper.startScanner(barcodeCallback)
                RiderUtils.hideSoftKeyboard(activity, etPrintLabelRefNo)
                etPrintLabelRefNo.setText("")
            }
        }
        // Tapping the field to type stops any running scan, so a scan result cannot overwrite what
        // is being typed.
        etPrintLabelRefNo.setOnClickListener {
            if (barcodeFallbackHelper.isScanning)
                barcodeFallbackHelper.stopScanner()
        }
        etPrintLabelRefNo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text, whether typed or set from a scan, stops scanning and shows
                // the print button. Clearing the field hides it again.
                if (s.toString().isNotEmpty()) {
                    if (barcodeFallbackHelper.isScanning)
                        barcodeFallbackHelper.stopScanner()
                    toggleButtons(true)
                } else toggleButtons(false)
            }
        })
        btScanAndPrintLabel.setOnClickListener {
            val consignment = etPrintLabelRefNo.text.toString()
            // Capitalises only the first character of the typed reference and keeps the rest as
            // entered. An empty field makes substring(0, 1) throw, so this relies on the button
            // being visible only while the field holds text.
            val updatedConsignment = consignment.substring(0, 1).toUpperCase(Locale.getDefault()).plus(consignment.substring(1, consignment.length))
            val labelBody = ConsignmentLabelStreamBody(true, arrayListOf(updatedConsignment))
            RiderUtils.showLoader(activity!!)
            // The "LABEL_STREAM_DOWNLOAD" tag is what onRetrofitSuccess and onRetrofitError match
            // on; a different tag here would leave the loader showing and the response unhandled.
            RetrofitNetworkCalls.makeRetrofitCall(activity!!, RiderApplication.riderService.getConsignmentLabelStream(HeaderGenerator.createHeaderMap(activity!!), labelBody), "LABEL_STREAM_DOWNLOAD", null, null)
        }
        // Done is enabled only while the field is empty (see toggleButtons), so it cannot leave
        // the screen while a reference is waiting to be printed.
        btPrintLabelDone.setOnClickListener { onBackPressed() }
    }


    private fun initAlphaToCharMap() {
        numberToAlphaMap["0001"] = "A"
        numberToAlphaMap["0002"] = "B"
        numberToAlphaMap["0003"] = "C"
        numberToAlphaMap["0004"] = "D"
        numberToAlphaMap["0005"] = "E"
        numberToAlphaMap["0006"] = "F"
        numberToAlphaMap["0007"] = "G"
        numberToAlphaMap["0008"] = "H"
        numberToAlphaMap["0009"] = "I"
        numberToAlphaMap["0010"] = "J"
        numberToAlphaMap["0011"] = "K"
        numberToAlphaMap["0012"] = "L"
        numberToAlphaMap["0013"] = "M"
        numberToAlphaMap["0014"] = "N"
        numberToAlphaMap["0015"] = "O"
        numberToAlphaMap["0016"] = "P"
        numberToAlphaMap["0017"] = "Q"
        numberToAlphaMap["0018"] = "R"
        numberToAlphaMap["0019"] = "S"
        numberToAlphaMap["0020"] = "T"
        numberToAlphaMap["0021"] = "U"
        numberToAlphaMap["0022"] = "V"
        numberToAlphaMap["0023"] = "W"
        numberToAlphaMap["0024"] = "X"
        numberToAlphaMap["0025"] = "Y"
        numberToAlphaMap["0026"] = "Z"
    }

    /**
     * Returns the letter for a known four-digit prefix and otherwise returns the prefix unchanged,
     * so unknown prefixes stay in the reference as digits.
     */
    private fun getMapping(charSubString: String): String {
        return numberToAlphaMap[charSubString] ?: charSubString
    }

    /**
     * A text longer than 15 characters is shortened to its mapped first four characters followed
     * by characters 4 to 11. For example, "0003123456789012345" gives "C" plus "12345678", which
     * is "C12345678", and "9999123456789012" keeps its prefix and gives "999912345678". A text of
     * 15 characters or fewer is returned as it is.
     */
    private fun getAwbFrom1DBarcode(result: BarcodeResult): String {
        return if (result.text.length > 15) {
            val updatedResultString = getMapping(result.text.substring(0, 4)).plus(result.text.substring(4, 12))
            updatedResultString
        } else {
            result.text
        }
    }

    /**
     * Applies the same rule as the BarcodeResult overload to a plain string; it is used by
     * resultFound.
     */
    private fun getAwbFrom1DBarcode(result: String): String {
        return if (result.length > 15) {
            val updatedResultString = getMapping(result.substring(0, 4)).plus(result.substring(4, 12))
            updatedResultString
        } else {
            result
        }
    }


    /**
     * A null result is ignored. Otherwise the scanner is stopped, the text is shortened and
     * written to the field. The TextWatcher also shows the print button, so toggleButtons(true)
     * repeats that step.
     */
    override fun resultFound(result: String?) {
        if (result != null) {
            if (barcodeFallbackHelper.isScanning)
                barcodeFallbackHelper.stopScanner()
            val updatedAWB = getAwbFrom1DBarcode(result)
            etPrintLabelRefNo.setText(updatedAWB)
            toggleButtons(true)
        }
    }

    /**
     * Created once and passed to startScanner and toggleViews. A result with null text leaves the
     * field and the scanner as they are.
     */
    private val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult?) {
            if (result == null) throw NullPointerException()
            if (result.text != null) {
                if (barcodeFallbackHelper.isScanning)
                    barcodeFallbackHelper.stopScanner()
                val updatedAWB = getAwbFrom1DBarcode(result)

                etPrintLabelRefNo.setText(updatedAWB)
                toggleButtons(true); }
        }

        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {}

    }



    /**
     * The two buttons always change together: while the print button shows, Done is disabled and
     * greyed out, and while it is hidden, Done is enabled with the secondary colour.
     */
    private fun toggleButtons(isPrint: Boolean) {
        if (isPrint) {
            btScanAndPrintLabel.visibility = View.VISIBLE
            btPrintLabelDone.isEnabled = false
            btPrintLabelDone.setBackgroundColor(resources.getColor(R.color.pickup_gray))
        } else {
            btScanAndPrintLabel.visibility = View.GONE
            btPrintLabelDone.isEnabled = true
            btPrintLabelDone.setBackgroundColor(resources.getColor(R.color.secondaryColor))

        }
    }

    /**
     * Without camera permission it asks for it, and the answer arrives in
     * onRequestPermissionsResult. With permission it hands the callback to toggleViews. Any
     * exception is logged instead of crashing the tap handler.
     */
    private fun checkForCameraPermission() {
        try {
            val permissions = arrayOf(Manifest.permission.CAMERA)
            if (ContextCompat.checkSelfPermission(activity!!, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, requestCodeAskPermissions)
            } else {
                barcodeFallbackHelper.toggleViews(barcodeCallback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == requestCodeAskPermissions) {
            try {
                // An empty grantResults array (the request was cancelled) is treated the same way
                // as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    barcodeFallbackHelper.startScanner(barcodeCallback)
                } else {

                    // On denial, the user is told that the camera is needed; the permission is
                    // requested again only when the scanner is tapped again.
                    Toast.makeText(activity, "Camera permission is required to scan", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
                // After an exception, the permission check runs again, so it either asks for
                // permission again or goes through toggleViews.
                checkForCameraPermission()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun setupToolbar() {
        tvToolbarTitle.text = getString(R.string.print_label)
        ivToolbarBack.setOnClickListener { onBackPressed() }
    }

    /**
     * Removes this fragment and then hides the container, which requires the host to be a
     * MainLandingActivity; the returned string is the screen title.
     */
    override fun onBackPressed(): String {
        this.removeSelf(activity!!, this)
        (activity!! as MainLandingActivity).toggleFragmentContainerOff()
        return getString(R.string.print_label)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ButterKnife bindings are released here, so view fields must not be used after this
        // point until onCreateView binds them again.
        unbinder.unbind()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onRetrofitSuccess(retrofitSuccessEvent: RetrofitSuccessEvent) {
        // Only the label download tag is handled here; success events with other tags are ignored.
        when (retrofitSuccessEvent.tag) {
            "LABEL_STREAM_DOWNLOAD" -> {
                RiderUtils.removeLoader(activity!!)
                // The file is named from the field's current text, so the download has to run
                // before setText("") below clears it. A null file means the write failed or its
                // path fell outside storage, and then no notification is shown.
                val file=convertAndDownloadPdf(retrofitSuccessEvent.response.body() as ResponseBody)
                if(file!=null)
                    showDownloadNotification(file)
                toggleButtons(false)
                etPrintLabelRefNo.setText("")
                RiderUtils.hideSoftKeyboard(activity, etPrintLabelRefNo)
            }

        }
    }

    @Subscribe
    fun onRetrofitError(retrofitErrorEvent: RetrofitErrorEvent) {
        when (retrofitErrorEvent.tag) {
            "LABEL_STREAM_DOWNLOAD" -> {
                RiderUtils.removeLoader(activity!!)
                val error = retrofitErrorEvent.apiError

                // The error's message is shown as is; the field keeps its text, so the rider can
                // tap print again.
                Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Copies the response body into "Label_<reference>.pdf" in the root of external storage. It
     * returns the file on success and null if the path check fails or any step throws. Both
     * streams are closed in finally on either path.
     */
    private fun convertAndDownloadPdf(body: ResponseBody): File? {
        var inStream: InputStream? = null
        var outStream: OutputStream? = null

        try {
            val baseDir = Environment.getExternalStorageDirectory()
            val file = File(baseDir, "Label_"+ etPrintLabelRefNo.text.toString()+".pdf")
            // The file is written only if its resolved path stays inside baseDir.
            if (!isInsideDirectory(baseDir, file)) {
                return null
            }
            // The body is copied in 4096-byte chunks until read returns -1. Only the count
            // actually read is written, so a 10000-byte body is written as 4096, 4096 and 1808
            // bytes.
            val fileReader = ByteArray(4096)
            inStream = body.byteStream()
            outStream = FileOutputStream(file)

            while (true) {
                val read = inStream!!.read(fileReader)

                if (read == -1) {
                    break
                }

                outStream.write(fileReader, 0, read)
            }

            Toast.makeText(activity,file.name+" Downloaded Successfully",Toast.LENGTH_SHORT).show()
            outStream.flush()
            return file

        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
            return null
        } finally {
            if (inStream != null) {
                inStream.close()
            }
            if (outStream != null) {
                outStream.close()
            }
        }
    }

    /**
     * Compares canonical paths, which resolves "..". Base "/storage/emulated/0" becomes the prefix
     * "/storage/emulated/0/". A reference "a/../../b" resolves to "/storage/emulated/b.pdf" and
     * fails the check. The trailing separator also stops a sibling such as "/storage/emulated/01"
     * from matching.
     */
    private fun isInsideDirectory(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }

    private fun showDownloadNotification(file:File)
    {
        val notificationIntent = getImplicitIntent(file)
        // Chooser intents compare equal, so the request code comes from the file's name and each
        // label's PendingIntent keeps its own file.
        val intent = PendingIntent.getActivity(activity, file.name.hashCode(), notificationIntent, 0)

        // The channel id must be the one registered in createNotificationChannel, or on API 26 and
        // above the notification is not shown.
        val builder = NotificationCompat.Builder(activity!!, activity!!.getString(R.string.notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(file.name)
                .setContentText("Download Complete")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(intent) // Set the intent that will fire when the user taps the notification
                .setAutoCancel(true)
        with(NotificationManagerCompat.from(activity!!)) {
            notify(notificationId, builder.build())
        }
    }

    /**
     * Builds a chooser around a view intent for the PDF's content URI. The read-permission flag
     * lets the chosen app open a file it could not read by path. The URI is also passed as
     * EXTRA_STREAM.
     */
    private fun getImplicitIntent(file: File): Intent {

            val uri = FileProvider.getUriForFile(activity!!, "unique_authority", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri)
        }
        return Intent.createChooser(intent, "Open File With ")
    }

    /**
     * Runs in onViewCreated before any download notification can be posted. Creating a channel
     * that already exists with the same id has no effect, so calling this again each time the view
     * is created does no harm.
     */
    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = activity!!.getString(R.string.notification_channel_id)
            val name = getString(R.string.notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance).apply {
                description = getString(R.string.notification_channel_for_attendance)
            }
            // Register the channel with the system
            val notificationManager: NotificationManager =
                    activity!!.getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }
    }

}
