/*
 * Handles incoming FCM data messages. onMessageReceived hands the data map, MESSAGE_TYPE and
 * MAX_VERSION to updateTaskDetailEvent. That method parses the "payload" JSON into an
 * FCMPayLoadRequest, lets wayToNotifications act on the message type, then posts the request on
 * the default EventBus. wayToNotifications either shows a delivery-task notification or uploads
 * the app state to a given URL. createNotif fills a builder and showNotif posts it on CHANNEL_ID.
 * mNotificationManager is assigned in updateTaskDetailEvent, and showNotif relies on that having
 * happened first.
 */
package com.garlafen.dtdc.riderapp.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.FCMPayLoadRequest;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;
import com.garlafen.dtdc.riderapp.utils.AppStateUtils;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagingService extends FirebaseMessagingService {

    private NotificationManager mNotificationManager;

    /**
     * Links the builders created in wayToNotifications to the channel that showNotif registers on
     * API 26+.
     */
    public static final String CHANNEL_ID = "random";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("Fabric", "From: " + remoteMessage.getFrom());

        // Only messages that carry a data map are processed; the notification part is only logged.
        if (remoteMessage.getData().size() > 0) {
            Log.d("Fabric", "Message data payload: " + remoteMessage.getData());
            // MESSAGE_TYPE and MAX_VERSION come from the top-level data map, not from the payload
            // JSON.
            updateTaskDetailEvent(remoteMessage.getData(), remoteMessage.getData().get("MESSAGE_TYPE"), remoteMessage.getData().get("MAX_VERSION"));
        }

        if (remoteMessage.getNotification() != null) {
            Log.d("Fabric", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void updateTaskDetailEvent(Map<String, String> hashMap, String messageType, String maxVersion) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            String payload = hashMap.get("payload");
            // Without a payload nothing happens: no notification and no event.
            if (payload == null) {
                return;
            }
            JSONObject obj = new JSONObject(payload);
            FCMPayLoadRequest request = RiderUtils.convertFCMRequestFromJSONObject(obj);
            request.setMESSAGE_TYPE(messageType);
            Log.d("FCM Update service", String.valueOf(messageType));
            Log.d("FCM Update service ", hashMap.get("payload"));
            // messageType determines whether the fcm message is a delivery task update or an on demand rider state request.
            if (messageType != null) {
                // Runs before MAX_VERSION is parsed and the event is posted, so the notification
                // or state upload still happens if a later step throws.
                wayToNotifications(messageType, request.getReference_number(), request.getId(), request.getUpload_url());
            }
            if (maxVersion != null) {
                // Integer.valueOf throws NumberFormatException for non-numeric text. That is not a
                // JSONException, so it leaves this method and the event is not posted.
                request.setMAX_VERSION(Integer.valueOf(maxVersion));
            }
            // Subscribers receive the request even when messageType is null or unrecognised.
            EventBus.getDefault().post(request);
        } catch (JSONException e) {
            // Malformed payload JSON is only printed; no event is posted.
            e.printStackTrace();
        }
    }

    private void createNotif(String title, String body, NotificationCompat.Builder mBuilder) {
        // Auto-cancel removes the notification once the user taps it.
        mBuilder
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_app_notification)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
    }

    /**
     * On API 26+ a notification is not shown without a registered channel. Creating a channel
     * whose id already exists, with the same values, changes nothing, so repeating it here on
     * every call is harmless.
     */
    private void showNotif(NotificationCompat.Builder mBuilder, int random) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // random is the notification id, drawn from 0–9999, so two notifications that happen to
        // draw the same number replace each other.
        mNotificationManager.notify(random, mBuilder.build());
    }

    // in this method we are processing the fcm message based upon its message type.
    private void wayToNotifications(String messageType, String num, String noId, String uploadUrl) {
        Intent resultIntent = new Intent(this, MainLandingActivity.class);
        // SINGLE_TOP delivers the intent to an existing MainLandingActivity on top of the stack
        // instead of creating a new one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID);

        // Switching on a null String throws NullPointerException, which is why the caller checks
        // messageType first.
        switch (messageType) {
            case "DELIVERY_TASK_DETAILS_UPDATE":
                resultIntent.putExtra("actionNotification", "ADD_DELIVERY_TASK");
                resultIntent.putExtra("TASK_LIST", num);
                createNotif("Delivery Task Details Updated", "Check for a delivery task update", mBuilder);
                // A random request code in 0–9999 keeps PendingIntents with different extras
                // apart. If two codes collide, FLAG_UPDATE_CURRENT overwrites the older extras.
                // The notification id is drawn separately.
                mBuilder.setContentIntent(PendingIntent.getActivity(this, new Random().nextInt(10000), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                showNotif(mBuilder, new Random().nextInt(10000));

                break;
            case "ON_DEMAND_RIDER_STATE":
                resultIntent.putExtra("actionNotification", "ON_DEMAND_RIDER_STATE");
                resultIntent.putExtra("STATE_UPLOAD_URL_TAG", uploadUrl);
                createNotif("On demand Rider state", " App state sent to server", mBuilder);
                mBuilder.setContentIntent(PendingIntent.getActivity(this, new Random().nextInt(10000), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                // Uploads the app state to the URL taken from the payload, using the application
                // context.
                AppStateUtils.sendAppStateToGivenS3Link(uploadUrl, getApplicationContext());
                break;
            // Other message types get no notification, but the caller still posts the event.
            default:
                break;
        }
    }
}
