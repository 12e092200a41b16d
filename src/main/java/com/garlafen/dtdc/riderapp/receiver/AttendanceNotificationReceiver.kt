/*
 * Shows an attendance notification when its broadcast arrives. It also records and announces the
 * alert in two ways: it sets a SHOW_ALERT flag in shared preferences and posts an AttendanceEvent
 * on the default EventBus. The flag stays stored, while the event reaches only subscribers that
 * are registered at that moment.
 */
package com.garlafen.dtdc.riderapp.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat

import com.garlafen.dtdc.riderapp.R
import com.garlafen.dtdc.riderapp.events.AttendanceEvent
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity
import com.garlafen.dtdc.riderapp.utils.RiderUtils

import org.greenrobot.eventbus.EventBus

class AttendanceNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // The channel id comes from resources, so on API 26 and later that channel must already
        // exist for the notification to show.
        val notificationBuilder = NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.attendance_notification_title))
                .setContentText(context.getString(R.string.attendance_notification_text))
                .setAutoCancel(true)
        val notificationManager = NotificationManagerCompat.from(context)

        val contentIntent = Intent(context, MainLandingActivity::class.java)
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code keeps its
        // identity but takes this intent's extras.
        val pendingIntent =
                PendingIntent.getActivity(context, 6, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        notificationBuilder.setContentIntent(pendingIntent)

        // A fixed id means each later broadcast replaces this notification instead of adding
        // another one.
        notificationManager.notify(194, notificationBuilder.build())

        RiderUtils.getSharedPrefEditor(context).putBoolean("SHOW_ALERT", true).apply()
        EventBus.getDefault().post(AttendanceEvent())

    }
}
