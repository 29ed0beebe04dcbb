package com.ixvebex.net.service.player.notification;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.ixvebex.net.R;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;

/**
 * Media-style notification (Android 7 and later) tied to the player's media session, so the
 * system shows it with the video's title and its compact buttons.
 */
public class VideoPlayingNotificationImpl24 extends VideoPlayingNotification {

    @Override
    public synchronized void update() {
        StreamInfoImpl info = player.getStreamInfo();
        if (info == null) {
            return;
        }
        boolean isPlaying = player.isPlayingNow();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(player, CHANNEL_ID)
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
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", buildPendingIntent(ACTION_QUIT, 3))
                .setStyle(new MediaStyle()
                        .setMediaSession(player.getMediaSession().getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2));
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
