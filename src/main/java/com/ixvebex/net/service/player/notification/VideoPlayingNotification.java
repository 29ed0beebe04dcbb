package com.ixvebex.net.service.player.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixvebex.net.service.player.VideoPlayerPiP;

/**
 * Media notification of the picture-in-picture player. Its buttons send the player's actions
 * back to the activity (onNewIntent).
 */
public abstract class VideoPlayingNotification {

    public static final String CHANNEL_ID = "playing_notification";
    protected static final int NOTIFICATION_ID = 1;

    public static final String ACTION_TOGGLE_PAUSE = "com.videoPLayerPip.togglepause";
    public static final String ACTION_SKIP = "com.videoPLayerPip.skip";
    public static final String ACTION_QUIT = "com.videoPLayerPip.quitvideo";

    protected VideoPlayerPiP player;
    protected NotificationManager notificationManager;

    public void init(VideoPlayerPiP player) {
        this.player = player;
        notificationManager = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(player);
    }

    public abstract void update();

    public void stop() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * The "playing_notification" channel, shared with the floating player's service.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "Playing video", NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                manager.createNotificationChannel(channel);
            }
        }
    }

    protected PendingIntent buildPendingIntent(String action, int requestCode) {
        Intent intent = new Intent(player, VideoPlayerPiP.class);
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(player, requestCode, intent, flags);
    }

    protected PendingIntent buildContentIntent() {
        return buildPendingIntent(null, 0);
    }
}
