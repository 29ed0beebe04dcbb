/*
 * Wraps an AudioPlayer as the app's Playback, with an optional second player for gapless changes
 * between tracks. setDataSource prepares the main player for a path and clears any next player;
 * prepareNext prepares nextPlayer only when the gapless preference is on. On completion, a
 * prepared nextPlayer replaces the main player and the callbacks get onTrackEnded; otherwise they
 * get onTrackChanged. On error the main player is replaced by a fresh one, a toast is shown, and
 * MusicPlayerRemote is asked to play the next song. The prepared flag decides whether position,
 * duration and playing state are read from the player.
 */
package com.ixvebex.net.service.music;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvebex.net.R;

import music.devbrackets.android.exomedia.AudioPlayer;
import music.devbrackets.android.exomedia.listener.OnCompletionListener;
import music.devbrackets.android.exomedia.listener.OnErrorListener;

public class MultiPlayer implements Playback, OnErrorListener,
        OnCompletionListener {

    private AudioPlayer player;
    /**
     * Null unless gapless playback is on and a next path was prepared successfully.
     */
    private AudioPlayer nextPlayer;

    private Context context;

    private Playback.PlaybackCallbacks callbacks;

    /**
     * Set from the result of prepareAudioPlayer or by a handover in onCompletion; cleared by stop,
     * by onError, and at the start of setDataSource.
     */
    private boolean prepared = false;

    public MultiPlayer(final Context context) {

        this.context = context;

        player = new AudioPlayer(context);
        // Every AudioPlayer created in this class gets this same setWakeMode(context, 1) call.
        player.setWakeMode(context, 1);
    }

    /**
     * Returns false when the context is null or any step throws, such as a bad path or a player in
     * the wrong state. On success it registers this object as the completion and error listener,
     * then broadcasts an open-effect-control-session intent with the player's session id so audio
     * effect apps can attach to it.
     */
    private boolean prepareAudioPlayer(AudioPlayer player, String path) {
        if (context == null) {
            return false;
        }
        try {
            // reset brings the player back to idle so a new data source can be set.
            player.reset();
            player.setOnPreparedListener(null);

            path.startsWith("content://");

            Uri uri = Uri.parse(path);

            player.setDataSource(uri);

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.prepareAsync();

        } catch (Exception e) {
            return false;
        }

        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);

        Intent i = new Intent(
                AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);

        i.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        i.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context
                .getPackageName());
        i.putExtra(AudioEffect.EXTRA_CONTENT_TYPE,
                AudioEffect.CONTENT_TYPE_MUSIC);
        context.sendBroadcast(i);

        return true;
    }

    @Override
    public boolean onError(Exception e) {
        // The failed player is released and a fresh one built with the same wake mode. The next
        // song is requested only when the queue is non-empty and the current song has a non-empty
        // path.
        prepared = false;
        player.release();
        player = new AudioPlayer(this.context);
        player.setWakeMode(this.context, 1);
        if (context != null
                && MusicPlayerRemote.getPlayingQueue().size() > 0) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.unplayable_file),
                    Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(MusicPlayerRemote.getCurrentSong().getPath())) {
                MusicPlayerRemote.playNext();
            }
        }
        return false;
    }

    @Override
    public void prepareNext(String path) {
        if (context == null) {
            return;
        }
        // Any earlier next player is released first, so a call with null only clears it;
        // setDataSource relies on this.
        if (nextPlayer != null) {
            nextPlayer.release();
            nextPlayer = null;
        }
        if (path == null) {
            return;
        }
        // The next player is prepared only when gapless playback is on. Otherwise nextPlayer stays
        // null and onCompletion() reports onTrackChanged.
        if (PreferenceUtil.getInstance(context).isGaplessPlayback()) {
            nextPlayer = new AudioPlayer(context);
            nextPlayer.setWakeMode(context, 1);
            // If preparation fails, the new player is released and nextPlayer goes back to null.
            if (!prepareAudioPlayer(nextPlayer, path)) {
                if (nextPlayer != null) {
                    nextPlayer.release();
                    nextPlayer = null;
                }
            }
        }
    }

    @Override
    public int seek(int whereto) {
        try {
            // Returns the requested position, or -1 if the player throws IllegalStateException.
            player.seekTo(whereto);
            return whereto;
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    @Override
    public void onCompletion() {
        // The old player is released and nextPlayer, already prepared, becomes the main player.
        // nextPlayer is then cleared so a later prepareNext doesn't release the player that is now
        // playing.
        if (player != null && nextPlayer != null) {
            prepared = false;
            player.release();
            player = nextPlayer;
            prepared = true;

            nextPlayer = null;
            if (callbacks != null) {
                callbacks.onTrackEnded();
            }
        } else {
            if (callbacks != null) {
                callbacks.onTrackChanged();
            }
        }
    }

    @Override
    public int getPosition() {
        // Returns -1 when not prepared and 0 if reading the position throws.
        try {
            if (prepared) {
                return (int) player.getCurrentPosition();
            } else {
                return -1;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // Like getPosition: -1 when not prepared.
        if (prepared) {
            return (int) player.getDuration();
        }
        return -1;
    }

    @Override
    public void setCallbacks(Playback.PlaybackCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * Resets only the main player; any nextPlayer is left as it is.
     */
    public void stop() {
        player.reset();
        prepared = false;
    }

    @Override
    public boolean isPlaying() {
        if (prepared) {
            return player.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public boolean pause() {
        try {
            player.pause();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void release() {
        // stop clears prepared before both players are released.
        stop();
        player.release();
        if (nextPlayer != null) {
            nextPlayer.release();
        }
    }

    @Override
    public boolean setDataSource(String path) {
        // prepareNext(null) runs only on success, so a failed load keeps any earlier next player.
        prepared = false;
        prepared = prepareAudioPlayer(player, path);
        if (prepared) {
            prepareNext(null);
        }
        return prepared;
    }

    @Override
    public boolean setVolume(float vol) {
        try {
            player.setVolume(vol, vol);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public boolean start() {
        try {
            player.start();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
