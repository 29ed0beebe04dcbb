/*
 * Static front for the bound MusicService. bindToService binds an activity's context and records a
 * ServiceBinder for it, and that binder's callbacks set or clear the shared service field. Every
 * other method forwards to that field and returns a fixed fallback when it is null, so callers can
 * use them before binding completes. Queue-opening calls first check whether the given list is the
 * same object as the current queue, and if so they only move within it. unbindFromService drops
 * the service reference once no bindings remain.
 */
package com.ixvebex.net.service.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.service.player.VideoPlayerPiP;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class MusicPlayerRemote {

    /**
     * Weak keys let a wrapper be collected if its token is lost; unbindFromService removes entries
     * explicitly.
     */
    private static final WeakHashMap<Context, ServiceBinder> binderMap = new WeakHashMap<>();

    /**
     * Set in ServiceBinder.onServiceConnected and cleared on disconnect or on the last unbind;
     * shared by all callers.
     */
    public static MusicService service;

    public static ServiceToken bindToService(final Context context, final ServiceConnection callback) {

        // bind through the parent activity when there is one
        Activity realActivity = ((Activity) context).getParent();
        if (realActivity == null)
            realActivity = (Activity) context;
        // A new wrapper on each call serves as both the map key and the token's handle, so each
        // bind is tracked separately even for the same activity.
        final ContextWrapper contextWrapper = new ContextWrapper(realActivity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            contextWrapper.startService(new Intent(contextWrapper, MusicService.class));
        ServiceBinder binder = new ServiceBinder(callback);
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, MusicService.class), binder, Context.BIND_AUTO_CREATE)) {
            binderMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        } else
            return null;
    }

    public static void unbindFromService(final ServiceToken token) {
        // A null token, or one already unbound, returns without effect.
        if (token == null) {
            return;
        }
        ContextWrapper mContextWrapper = token.context;
        final ServiceBinder binder = binderMap.remove(mContextWrapper);
        if (binder == null) {
            return;
        }

        mContextWrapper.unbindService(binder);
        if (binderMap.isEmpty()) {
            // no bindings left, drop the service reference
            MusicPlayerRemote.service= null;
        }
    }

    /**
     * pause music
     * */
    public static boolean pauseService() {
        if (service != null) {
            service.pauseService();
            return true;
        }
        return false;
    }

    /**
     * Toggle the current repeat mode.
     */
    public static boolean cycleRepeatMode() {
        if (service != null) {
            service.cycleRepeatMode();
            return true;
        }
        return false;
    }

    /**
     * Get the current song from the queue.
     *
     * @return The currently playing or paused song.
     */
    public static AudioEntity getCurrentSong() {
        // Fallbacks when unbound: EMPTY_SONG here, a new empty list for the queue, -1 for
        // position, progress and seekTo, and 0 for the repeat and shuffle modes.
        if (service != null) {
            return service.getCurrentSong();
        }
        return AudioEntity.EMPTY_SONG;
    }

    /**
     * @return the playing queue.
     */
    public static ArrayList<Object> getPlayingQueue() {
        if (service != null) {
            return service.getPlayingQueue();
        }
        // A new list on each call, so without a service it is never identical to a caller's list.
        return new ArrayList<>();
    }

    /**
     * @return position of current song in queue
     */
    public static int getSongPosition() {
        if (service != null) {
            return service.getSongPosition();
        }
        return -1;
    }

    /**
     * @return the current repeat mode
     */
    public static int getRepeatMode() {
        if (service != null) {
            return service.getRepeatMode();
        }
        return 0;
    }

    /**
     * @return the current shuffle mode
     */
    public static int getShuffleMode() {
        if (service != null) {
            return service.getShuffleMode();
        }
        return 0;
    }

    /**
     * @return current progress of the playing song.
     */
    public static int getSongProgress() {
        if (service != null) {
            return service.getSongProgress();
        }
        return -1;
    }

    public static void refreshService() {
        try {
            if (service != null) {
                service.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isPlaying() {
            return service != null && service.isPlaying();
    }

    /**
     * Plays a song.
     * */
    public static void playSongs(ArrayList<Object> audioSongs, int position, boolean isDownloaded) {

        // When the list is not the current queue, VideoPlayerPiP.saveHistoryAndExit runs and then
        // the queue opens; with remember_shuffle off, the position is reset to 0 afterwards.
        // Without a service nothing happens.
        if (!playIfSameQueue(audioSongs,position,isDownloaded))
        {
            if (service != null) {
                VideoPlayerPiP.saveHistoryAndExit();
                service.openQueue(audioSongs, position, isDownloaded);
                if (!PreferenceUtil.getInstance(service).isRememberShuffle()) {
                    setQueuePosition(0);
                }
            }
        }
    }

    /**
     * Set and open a new queue.
     * */
    public static void openQueue(final ArrayList<Object> queue, final int startPosition, final boolean isDownloaded) {

        // Same as playSongs but without the VideoPlayerPiP call.
        if (!playIfSameQueue(queue,startPosition,isDownloaded))
        {
            if (service != null) {
                service.openQueue(queue, startPosition, isDownloaded);
                if (!PreferenceUtil.getInstance(service).isRememberShuffle()) {
                    setQueuePosition(0);
                }
            }
        }
    }

    /**
     * stop phat bai hat
     */
    public static void stopPlayback() {
        // Pauses rather than stopping; exceptions from the service are printed and swallowed.
        try {
            if (service != null) {
                service.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * play bai tiep theo
     */
    public static void playNext() {
        try {
            if (service != null) {
                service.playNextSong(true);
            }
            // Runs even when no service is bound, unlike in play.
            VideoPlayerPiP.saveHistoryAndExit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * play bai truoc
     */
    public static void playPrevious() {
        try {
            if (service != null) {
                service.playPreviousSong(true);
            }
            VideoPlayerPiP.saveHistoryAndExit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setRepeatPosition(int repeatPosition) {
        try {
            if (service != null) {
                service.setRepeatPosition(repeatPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void play() {
        if (service != null) {
            service.play();
            VideoPlayerPiP.saveHistoryAndExit();
        }
    }

    /**
     * duration is a position in milliseconds, as the seek bar passes it; returns -1 when unbound.
     */
    public static int seekTo(int duration) {
        if (service != null) {
            return service.seekTo(duration);
        }
        return -1;
    }

    public static void removeFromQueue(int from) {
        try {
            if (service != null) {
                service.removeFromQueue(from);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shift the current play position.
     * */
    public static boolean setQueuePosition(int position) {
        // Returns whether a service received the call.
        if (service != null) {
            service.setQueuePosition(position);
            return true;
        }
        return false;
    }

    /**
     * Toggle the shuffle mode.
     * */
    public static boolean toggleShuffle() {
        if (service != null) {
            service.toggleShuffle();
            return true;
        }
        return false;
    }

    /**
     * Handles the request inside the current queue when the given list is that queue.
     * */
    private static boolean playIfSameQueue(ArrayList<Object> audioSongs, int position, boolean isDownloaded) {
        // The check is identity (==), not equality. When the same list is passed, isDownloaded
        // chooses between setRepeatPosition and setQueuePosition on position, both of which play
        // that song, and no new queue is opened.
        if (MusicPlayerRemote.getPlayingQueue() == audioSongs) {
            if (isDownloaded){
                MusicPlayerRemote.setRepeatPosition(position);
            }else
                MusicPlayerRemote.setQueuePosition(position);
            return true;
        }

        return false;
    }

    public static void saveQueueState() {
        if (service != null) {
            service.saveQueueState();
        }
    }

    /**
     * Wraps the caller's connection so the shared service field is set before the caller's
     * callback runs and cleared after its disconnect callback.
     */
    public static final class ServiceBinder implements ServiceConnection {
        private final ServiceConnection clientConnection;

        public ServiceBinder(ServiceConnection clientConnection) {
            this.clientConnection = clientConnection;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The cast requires the binder to be a MusicService.MusicBinder.
            MusicService.MusicBinder baseBinder = (MusicService.MusicBinder) binder;
            service = baseBinder.getService();
            if (clientConnection != null) {
                clientConnection.onServiceConnected(className, binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (clientConnection != null)
                clientConnection.onServiceDisconnected(className);
            MusicPlayerRemote.service = null;
        }
    }

    public static final class ServiceToken {
        /**
         * The wrapper used as the key in binderMap; pass the token back to unbindFromService.
         */
        public ContextWrapper context;

        public ServiceToken(ContextWrapper context) {
            this.context = context;
        }
    }
}
