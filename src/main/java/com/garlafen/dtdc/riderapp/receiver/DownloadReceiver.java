/*
 * Waits for the result that DownloadAppService sends and, when it reports progress 100, opens the
 * system package installer on the downloaded APK. The handler passed to the constructor decides
 * which thread onReceiveResult runs on. The file it opens, <external storage>/Rider/App/<app
 * name>.apk, must match the path the service writes to. When killActivity is true, context must be
 * a ForceUpdateActivity, which is finished once the installer has been launched.
 */
package com.garlafen.dtdc.riderapp.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.os.ResultReceiver;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.ui.activities.ForceUpdateActivity;

import java.io.File;

public class DownloadReceiver extends ResultReceiver {

    private NotificationManager notificationManager;
    private Context            context;
    private boolean            killActivity;

    public DownloadReceiver(Handler handler, Context context, boolean killActivity, NotificationManager notificationManager) {
        super(handler);
        this.context = context;
        this.killActivity = killActivity;
        this.notificationManager = notificationManager;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // Ignores any code other than 8344, the code DownloadAppService sends on success. Within
        // that code, only a progress value of 100 triggers the install.
        if (resultCode == 8344) {
            int progress = resultData.getInt("progress");
            if (progress == 100) {
                try {
                    String path = Environment.getExternalStorageDirectory() + "/Rider/App/";
                    File directory = new File(path);
                    // mkdirs returns false when the folder already exists, and that result is
                    // ignored here.
                    directory.mkdirs();
                    File apkFile = new File(directory, context.getString(R.string.app_name) + ".apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        data = FileProvider.getUriForFile(context, "unique_authority", apkFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        data = Uri.fromFile(apkFile);
                    }
                    intent.setDataAndType(data, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                    // Cancels notification id 0 on the manager handed in by the caller.
                    notificationManager.cancel(0);
                    // If context is not a ForceUpdateActivity, the cast throws ClassCastException,
                    // which the catch below logs.
                    if (killActivity) {
                        ((ForceUpdateActivity) context).finish();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
            }
        }
    }
}
