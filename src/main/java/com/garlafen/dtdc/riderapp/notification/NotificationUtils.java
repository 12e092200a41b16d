/*
 * Posts and removes one ongoing "app running" notification that opens SplashActivity when tapped.
 * A single static id, fixed when the class loads, serves as both the notification id and the
 * PendingIntent request code, so sendNotification and cancelNotification act on the same
 * notification. Each method catches any exception, prints it and reports it to Crashlytics instead
 * of throwing.
 */
package com.garlafen.dtdc.riderapp.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.ui.activities.SplashActivity;

public class NotificationUtils {

    /**
     * Truncating currentTimeMillis to int keeps only its low 32 bits, so the value can be
     * negative. It stays the same for the life of the process.
     */
    private static int id = (int) System.currentTimeMillis();

    /**
     * Returns the notification id on success and 0 if anything threw.
     */
    public static int sendNotification(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context, SplashActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.notification_app_running_text))
                    .setSmallIcon(R.drawable.ic_app_notification)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent);
            Notification n;
            // build() exists from API 16 (Jelly Bean); older releases only have getNotification().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                n = builder.build();
            } else {
                n = builder.getNotification();
            }
            // Posting again with the same id replaces the existing notification rather than adding
            // a second one.
            notificationManager.notify(id, n);
            return id;
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        return 0;
    }

    public static void cancelNotification(Context context) {
        try {
            NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Falls back to cancelAll when id is 0, which also removes every other notification
            // the app posted, including the ones MessagingService shows.
            if (id != 0) {
                mManager.cancel(id);
            } else {
                mManager.cancelAll();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    public static void cancelAllNotifications(Context context) {
        try {
            NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mManager.cancelAll();
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
}
