package com.ixvebex.net.service.player.newpipe.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.Player;

/**
 * The player's media session: it carries the title shown by the system and by the media
 * notification, and hands media buttons and session controls to the callback.
 */
public class MediaSessionManager {
    private static final String TAG = "MediaSessionManager";

    private final Player player;
    private final MediaSessionCompat mediaSession;

    public interface MediaSessionCallback {
        void play();

        void pause();

        void skipToNext();
    }

    public MediaSessionManager(Context context, Player player, final MediaSessionCallback callback) {
        this.player = player;
        mediaSession = new MediaSessionCompat(context, TAG);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                callback.play();
            }

            @Override
            public void onPause() {
                callback.pause();
            }

            @Override
            public void onSkipToNext() {
                callback.skipToNext();
            }
        });
        mediaSession.setActive(true);
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    /**
     * A null art and a duration of 0 or less are left out; the duration then comes from the
     * player when it knows it.
     */
    public void setMetadata(String title, String artist, Bitmap art, long duration) {
        if (duration <= 0 && player.getDuration() > 0) {
            duration = player.getDuration();
        }
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist);
        if (art != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, art);
        }
        if (duration > 0) {
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        }
        mediaSession.setMetadata(builder.build());
    }

    public void dispose() {
        mediaSession.setActive(false);
        mediaSession.release();
    }
}
