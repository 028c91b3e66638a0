/*
 * Shows one system notification with a title, a body and an optional big picture. Tapping it
 * launches the given intent or, when none is given, the splash screen. All notifications share one
 * id, so each call replaces the one shown before.
 */
package com.galvonor.finediner.Model.Utilities;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.SplashActivity;

public class NotificationHelper {
    public static final int NOTIFICATION_REQUEST_CODE = 100;

    /**
     * Builds and shows a notification; opens SplashActivity when no intent is given.
     */
    public static void showNewNotification(Context context, Intent intent, String title, String body, Bitmap imageThumbnail) {

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity. CLEAR_TOP
        // brings an existing SplashActivity forward by closing the activities above it.
        if (intent == null) {
            intent = new Intent(context.getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The request code is always 0 and FLAG_UPDATE_CURRENT is set, so a later call with an
        // equal intent rewrites the extras of the earlier PendingIntent instead of adding a new
        // one. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        Notification.Builder builder = new Notification.Builder(context);

        if (imageThumbnail != null) {
            Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
            bigPictureStyle.bigPicture(imageThumbnail);
            builder.setStyle(bigPictureStyle);
        }
        // The light blinks red, 3000 ms on and 3000 ms off. The vibrate pattern waits 1000 ms,
        // then vibrates for 1000 ms. Auto-cancel removes the notification when it is tapped.
        notificationManager.notify(NOTIFICATION_REQUEST_CODE, builder
                .setContentTitle(title)
                .setContentText(body)
                .setTicker(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.logo)
                .setSound(notificationSound)
                .setLights(Color.RED, 3000, 3000)
                .setVibrate(new long[]{1000, 1000})
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());

    }
}
