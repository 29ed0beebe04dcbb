package com.ixvebex.net.widget.video.CustomMedia;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * JiaoZi media interface on ExoPlayer. The player lives on the main looper; every callback to
 * the Jzvd view is posted through handler. A speed set before the player exists is kept and
 * applied when it is prepared.
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {
    private SimpleExoPlayer simpleExoPlayer;
    private Runnable bufferTicker;
    private float speed = 1.0f;
    private boolean prepared = false;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void start() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void prepare() {
        SurfaceTexture savedSurface = SAVED_SURFACE;
        release();
        SAVED_SURFACE = savedSurface;
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        // ExoPlayer must be used from one looper, so the main one serves as the media handler too
        mMediaHandler = new Handler(jzvd.getContext().getMainLooper());
        handler = new Handler(jzvd.getContext().getMainLooper());
        mMediaHandler.post(() -> {
            prepared = false;
            simpleExoPlayer = new SimpleExoPlayer.Builder(jzvd.getContext()).build();
            simpleExoPlayer.addListener(this);
            simpleExoPlayer.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.getCurrentUrl().toString()));
            simpleExoPlayer.setRepeatMode(jzvd.jzDataSource.looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
            if (SAVED_SURFACE != null) {
                simpleExoPlayer.setVideoSurface(new Surface(SAVED_SURFACE));
            }
            simpleExoPlayer.prepare();
            simpleExoPlayer.setPlayWhenReady(true);
            bufferTicker = new Runnable() {
                @Override
                public void run() {
                    if (simpleExoPlayer != null) {
                        jzvd.setBufferProgress(simpleExoPlayer.getBufferedPercentage());
                        handler.postDelayed(this, 300);
                    }
                }
            };
            handler.post(bufferTicker);
        });
    }

    @Override
    public void pause() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.seekTo(time);
            jzvd.seekToInAdvance = time;
        }
    }

    @Override
    public void release() {
        if (handler != null && bufferTicker != null) {
            handler.removeCallbacks(bufferTicker);
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer.removeListener(this);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        if (mMediaHandlerThread != null) {
            mMediaHandlerThread.quit();
            mMediaHandlerThread = null;
        }
        SAVED_SURFACE = null;
    }

    @Override
    public long getCurrentPosition() {
        return simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return simpleExoPlayer != null ? simpleExoPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setVolume(leftVolume);
        }
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        handler.post(() -> jzvd.onVideoSizeChanged(videoSize.width, videoSize.height));
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        handler.post(() -> {
            switch (state) {
                case Player.STATE_READY:
                    // The first ready state is the end of preparing; later ones follow a seek
                    if (!prepared) {
                        prepared = true;
                        jzvd.onPrepared();
                    } else {
                        jzvd.onSeekComplete();
                    }
                    break;
                case Player.STATE_ENDED:
                    jzvd.onCompletion();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        handler.post(() -> jzvd.onError(1000, 1000));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
