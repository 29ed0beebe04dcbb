package com.ixvebex.net.service.player.newpipe.playback;

import android.content.Intent;

import com.ixvebex.net.service.player.VideoPlayerPiP;
import com.ixvebex.net.service.player.newpipe.helper.MediaSessionManager;

/**
 * Session controls for the picture-in-picture player. They go to the activity as the same actions
 * the media notification sends, so both reach onNewIntent.
 */
public class PlayerMediaSession implements MediaSessionManager.MediaSessionCallback {
    private final VideoPlayerPiP player;

    public PlayerMediaSession(VideoPlayerPiP player) {
        this.player = player;
    }

    private void send(String action) {
        Intent intent = new Intent(player, VideoPlayerPiP.class);
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        player.startActivity(intent);
    }

    @Override
    public void play() {
        if (!player.isPlayingNow()) {
            send("com.videoPLayerPip.togglepause");
        }
    }

    @Override
    public void pause() {
        if (player.isPlayingNow()) {
            send("com.videoPLayerPip.togglepause");
        }
    }

    @Override
    public void skipToNext() {
        send("com.videoPLayerPip.skip");
    }
}
