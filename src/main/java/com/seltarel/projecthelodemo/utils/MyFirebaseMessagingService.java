/*
 * Handles each incoming FCM message that carries data. It builds a Notification from the title,
 * message, url and type keys, shows it, then plays a sound through NotificationUtils. Messages
 * with an empty data map are ignored, and missing keys become null fields.
 */
package com.seltarel.projecthelodemo.utils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.seltarel.projecthelodemo.model.Notification;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data.size() > 0) {
            Notification notification = new Notification(data.get("title"), data.get("message"),
                    data.get("url"), data.get("type"));
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.displayNotification(notification);
            notificationUtils.playNotificationSound();
        }
    }
}
