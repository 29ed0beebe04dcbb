package com.ixvebex.net.service.player.notification;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.prilaTix.api.model.stream.g1.StreamInfoImpl;

/**
 * Media-style notification (Android 7 and later) tied to the player's media session, so the
 * system shows it with the video's title and its compact buttons.
 */
public class VideoPlayingNotificationImpl24 extends VideoPlayingNotificationImpl {

    @Override
    protected NotificationCompat.Builder builder(StreamInfoImpl info, boolean isPlaying) {
        return super.builder(info, isPlaying)
                .setStyle(new MediaStyle()
                        .setMediaSession(player.getMediaSession().getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2));
    }
}
