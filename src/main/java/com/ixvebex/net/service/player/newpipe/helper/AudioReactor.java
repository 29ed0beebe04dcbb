package com.ixvebex.net.service.player.newpipe.helper;

import android.content.Context;
import android.media.AudioManager;

import androidx.core.content.ContextCompat;
import androidx.media.AudioAttributesCompat;
import androidx.media.AudioFocusRequestCompat;
import androidx.media.AudioManagerCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Holds audio focus for the player: asks for it whenever playback is wanted, pauses on a loss,
 * lowers the volume while another app briefly speaks, and restores it when focus comes back.
 */
public class AudioReactor implements AudioManager.OnAudioFocusChangeListener, Player.EventListener {

    private static final float DUCK_AUDIO_TO = .2f;

    private final SimpleExoPlayer player;
    private final AudioManager audioManager;
    private final AudioFocusRequestCompat request;

    public AudioReactor(Context context, SimpleExoPlayer player) {
        this.player = player;
        this.audioManager = ContextCompat.getSystemService(context, AudioManager.class);
        player.addListener(this);
        request = new AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(this)
                .setAudioAttributes(new AudioAttributesCompat.Builder()
                        .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                        .setContentType(AudioAttributesCompat.CONTENT_TYPE_MOVIE)
                        .build())
                .setWillPauseWhenDucked(false)
                .build();
        if (player.getPlayWhenReady()) {
            requestAudioFocus();
        }
    }

    public void dispose() {
        player.removeListener(this);
        abandonAudioFocus();
    }

    private void requestAudioFocus() {
        if (audioManager != null) {
            AudioManagerCompat.requestAudioFocus(audioManager, request);
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, request);
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        if (playWhenReady) {
            requestAudioFocus();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                player.setVolume(1f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                player.setVolume(DUCK_AUDIO_TO);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                player.setPlayWhenReady(false);
                break;
        }
    }
}
