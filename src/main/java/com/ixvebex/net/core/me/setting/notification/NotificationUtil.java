/*
 * Posts and removes a custom-layout notification with four tappable areas. Each area gets its own
 * broadcast PendingIntent to NotificationReceiver, whose action is that area's view id as a
 * decimal string, so the receiver parses the id back and branches on it. Show and cancel share
 * notification id 1000, so cancel removes what show posted and a second show replaces the first.
 */
package com.ixvebex.net.core.me.setting.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ixvebex.net.R;
import com.ixvebex.net.core.me.setting.notificationtoolbar.NotificationReceiver;

public class NotificationUtil {

    protected static PendingIntent createPendingIntent(int id, Context context) {
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.setAction(String.valueOf(id));
        // Using the id as the request code too keeps the four PendingIntents distinct; with flags
        // 0, an existing matching one is reused as is.
        return PendingIntent.getBroadcast(context, id, notificationIntent, 0);
    }

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1000);
    }

    public static void showNotification(Context context) {
        RemoteViews remoteViews =
                new RemoteViews(context.getPackageName(), R.layout.notification_mini_tool);

        remoteViews.setOnClickPendingIntent(
                R.id.ll_minitool_search, createPendingIntent(R.id.ll_minitool_search, context));
        remoteViews.setOnClickPendingIntent(
                R.id.ll_minitool_myfile, createPendingIntent(R.id.ll_minitool_myfile, context));
        remoteViews.setOnClickPendingIntent(
                R.id.ll_minitool_clean, createPendingIntent(R.id.ll_minitool_clean, context));
        remoteViews.setOnClickPendingIntent(
                R.id.ll_minitool_speedup, createPendingIntent(R.id.ll_minitool_speedup, context));

        Notification notification =
                new NotificationCompat.Builder(context, "CHANNEL_ID")
                        .setWhen(0)
                        .setSmallIcon(R.drawable.ic_avatar_no_login)
                        .setContent(remoteViews)
                        .setPriority(1)
                        .setColor(Color.parseColor("#55FFA800"))
                        .setAutoCancel(true)
                        .setOngoing(true)
                        .build();

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.notify(1000, notification);
    }
}
