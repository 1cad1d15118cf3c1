/*
 * Turns a Notification model into a single high-priority system notification and posts it.
 * displayNotification picks the tap target from the model's type. For "update", the model's url
 * opens through a view intent behind an "Update" action button; any other type opens
 * SplashActivitySW when the notification is tapped. On Android O and later the channel is
 * registered just before posting. playNotificationSound is independent and only plays the default
 * notification tone, using the same constructor-supplied Context.
 */
package com.seltarel.projecthelodemo.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.activity.SplashActivitySW;
import com.seltarel.projecthelodemo.model.Notification;

public class NotificationUtils {

    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Fixed id, so each call replaces the notification this class posted before rather than adding
     * another.
     */
    private static final int NOTIFICATION_ID = 200;
    private static final String CHANNEL_ID = "spinwalachannel";
    private static final String CHANNEL_NAME = "myChannelName";

    public void displayNotification(Notification notificationInfo) {
        String message = notificationInfo.getMessage();
        String title = notificationInfo.getTitle();
        String url = notificationInfo.getUrl();
        String type = notificationInfo.getType();
        Intent resultIntent;
        // Plain equals on the type, so a null type throws NullPointerException before anything is
        // shown.
        if (type.equals("update")) {
            resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            resultIntent = new Intent(mContext, SplashActivitySW.class);
        }
        // If the target activity is already in the task, the activities above it are cleared and
        // that existing instance receives the intent instead of a new one being created.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Both branches use request code 0; FLAG_UPDATE_CURRENT keeps a matching existing
        // PendingIntent and replaces its extras with this intent's.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        android.app.Notification mNotification;
        // The update branch attaches the PendingIntent only to the Update action button, while the
        // other branch sets it as the content intent, so tapping the notification body opens the
        // splash screen.
        if (type.equals("update")) {
            mNotification = builder.setSmallIcon(R.mipmap.ic_launcher_round).setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setChannelId(CHANNEL_ID)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_round))
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .addAction(R.drawable.ic_update, "Update", resultPendingIntent)
                    .build();

        } else {
            mNotification = builder.setSmallIcon(R.mipmap.ic_launcher_round).setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setChannelId(CHANNEL_ID)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_round))
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(resultPendingIntent)
                    .build();

        }
        NotificationManager mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one whose id already exists does not reset it,
        // so repeating this on every call is harmless. On those versions the channel's settings
        // replace the builder's priority and sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            mManager.createNotificationChannel(notificationChannel);
        }
        mManager.notify(NOTIFICATION_ID, mNotification);
    }


    /**
     * If getRingtone returns null or playback fails, the exception is caught and only its stack
     * trace is printed, so callers never see the failure.
     */
    public void playNotificationSound() {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
