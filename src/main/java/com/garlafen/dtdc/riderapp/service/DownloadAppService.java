/*
 * Downloads the app's latest APK in the background. onHandleIntent runs on the IntentService
 * worker thread and handles one intent at a time. It reads the link and a ResultReceiver from the
 * extras, then calls update to stream the file to <external storage>/Rider/App/<app name>.apk.
 * Only when update succeeds does it send code 8344 with progress 100, which DownloadReceiver turns
 * into an install prompt. The downloadFailed field carries the outcome from update back to
 * onHandleIntent.
 */
package com.garlafen.dtdc.riderapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.os.ResultReceiver;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.garlafen.dtdc.riderapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

@Instrumented
public class DownloadAppService extends IntentService {

    private boolean downloadFailed;

    public DownloadAppService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String downloadLink = intent.getStringExtra("latest_app_download_link");
        ResultReceiver receiver = intent.getParcelableExtra("latest_app_download_receiver");
        // Resetting is needed because the same service instance can handle several intents in a
        // row, and a stale failure flag would suppress a later success.
        downloadFailed = false;
        update(downloadLink);
        if (downloadFailed) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("progress", 100);
        // Requires the intent to carry the receiver extra. On failure nothing is sent, so the
        // receiver hears only about success.
        receiver.send(8344, data);
    }

    /**
     * A null or malformed link throws MalformedURLException, and an HTTP error status makes
     * getInputStream throw. Both are IOExceptions, so both set downloadFailed.
     */
    public void update(String link) {
        try {
            URL url = new URL(link);
            // Wraps the connection with New Relic and Firebase Performance instrumentation so the
            // request is recorded, then casts it back to HttpURLConnection.
            HttpURLConnection c = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(URLConnectionInstrumentation.openConnection(url.openConnection()));
            c.setRequestMethod("GET");
            c.connect();
            String PATH = Environment.getExternalStorageDirectory() + "/Rider/App/";
            File file = new File(PATH);
            file.mkdirs();
            StringBuilder sb = new StringBuilder(getString(R.string.app_name));
            sb.append(".apk");
            File outputFile = new File(file, sb.toString());
            // Opening the stream truncates any earlier APK at the same path.
            FileOutputStream fos = new FileOutputStream(outputFile);
            InputStream is = c.getInputStream();
            byte[] buffer = new byte[1024];
            int len1 = 0;
            // Writes only len1 bytes each time because a read can fill part of the buffer. For
            // example, a 2500-byte body might arrive as 1024, 1024 and 452 bytes before read
            // returns -1.
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();
        } catch (IOException ex) {
            downloadFailed = true;
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
}
