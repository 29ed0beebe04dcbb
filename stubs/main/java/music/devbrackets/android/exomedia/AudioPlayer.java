// Stand-in for ExoMedia's AudioPlayer (the app's renamed copy music.devbrackets.android.exomedia),
// which no registry serves: the members MultiPlayer calls, played on android.media.MediaPlayer.
// As in ExoMedia, start() and seekTo() before the source is prepared take effect once it is, and
// a source that can't be opened is reported to the OnErrorListener, not thrown.
package music.devbrackets.android.exomedia;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import music.devbrackets.android.exomedia.listener.OnCompletionListener;
import music.devbrackets.android.exomedia.listener.OnErrorListener;
import music.devbrackets.android.exomedia.listener.OnPreparedListener;

public class AudioPlayer {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private Uri uri;
    private int streamType = AudioManager.STREAM_MUSIC;
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingSeek = -1;

    public AudioPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingSeek >= 0) {
                mediaPlayer.seekTo((int) pendingSeek);
                pendingSeek = -1;
            }
            if (playWhenReady) {
                mediaPlayer.start();
            }
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            playWhenReady = false;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            reportError(new Exception("MediaPlayer error " + what + ", " + extra));
            return true;
        });
    }

    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    public void reset() {
        mediaPlayer.reset();
        prepared = false;
        playWhenReady = false;
        pendingSeek = -1;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setDataSource(Uri uri) {
        this.uri = uri;
    }

    public void setAudioStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void prepareAsync() {
        try {
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                mediaPlayer.setDataSource(uri.getPath());
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // reported after the caller has set its listeners, as an asynchronous player would
            handler.post(() -> reportError(e));
        }
    }

    private void reportError(Exception e) {
        prepared = false;
        playWhenReady = false;
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        prepared = false;
        playWhenReady = false;
    }

    public void seekTo(long milliseconds) {
        if (prepared) {
            mediaPlayer.seekTo((int) milliseconds);
        } else {
            pendingSeek = milliseconds;
        }
    }

    public long getCurrentPosition() {
        if (prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeek >= 0 ? pendingSeek : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public boolean isPlaying() {
        return playWhenReady;
    }

    public void pause() {
        playWhenReady = false;
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public void start() {
        playWhenReady = true;
        if (prepared) {
            mediaPlayer.start();
        }
    }
}
