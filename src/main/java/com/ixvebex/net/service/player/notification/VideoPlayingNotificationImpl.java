package com.ixvebex.net.service.player.notification;

import androidx.core.app.NotificationCompat;

import com.ixvebex.net.R;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;

/**
 * Classic notification: title, channel name and the play/pause, next and close buttons.
 */
public class VideoPlayingNotificationImpl extends VideoPlayingNotification {

    @Override
    public synchronized void update() {
        StreamInfoImpl info = player.getStreamInfo();
        if (info == null) {
            return;
        }
        notificationManager.notify(NOTIFICATION_ID, builder(info, player.isPlayingNow()).build());
    }

    protected NotificationCompat.Builder builder(StreamInfoImpl info, boolean isPlaying) {
        return new NotificationCompat.Builder(player, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(info.name)
                .setContentText(info.uploaderName)
                .setContentIntent(buildContentIntent())
                .setOngoing(isPlaying)
                .setShowWhen(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        isPlaying ? "Pause" : "Play", buildPendingIntent(ACTION_TOGGLE_PAUSE, 1))
                .addAction(android.R.drawable.ic_media_next, "Next", buildPendingIntent(ACTION_SKIP, 2))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", buildPendingIntent(ACTION_QUIT, 3));
    }
}
