package com.ixvebex.net.service.music;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvebex.net.R;
import com.ixvebex.net.core.myfile.entity.AudioEntity;

import java.util.ArrayList;

/**
 * Plays a queue of local songs through MultiPlayer. Every change of state is sent as a
 * com.muiscdownloadv3.* broadcast, which MainActivity.MusicStateReceiver hands to its
 * OnEventMusicChange. Queue, position, repeat and shuffle modes are kept in the service's own
 * preferences, so a new service picks the last queue up again.
 */
public class MusicService extends Service implements Playback.PlaybackCallbacks {

    public static final String PACKAGE_NAME = "com.muiscdownloadv3";

    // commands, sent by MediaButtonIntentReceiver
    public static final String ACTION_TOGGLE_PAUSE = PACKAGE_NAME + ".togglepause";
    public static final String ACTION_PLAY = PACKAGE_NAME + ".play";
    public static final String ACTION_PAUSE = PACKAGE_NAME + ".pause";
    public static final String ACTION_STOP = PACKAGE_NAME + ".stop";
    public static final String ACTION_SKIP = PACKAGE_NAME + ".skip";
    public static final String ACTION_REWIND = PACKAGE_NAME + ".rewind";

    // state changes, received by MainActivity.MusicStateReceiver
    public static final String META_CHANGED = PACKAGE_NAME + ".metachanged";
    public static final String QUEUE_CHANGED = PACKAGE_NAME + ".queuechanged";
    public static final String PLAY_STATE_CHANGED = PACKAGE_NAME + ".playstatechanged";
    public static final String REPEAT_MODE_CHANGED = PACKAGE_NAME + ".repeatmodechanged";
    public static final String SHUFFLE_MODE_CHANGED = PACKAGE_NAME + ".shufflemodechanged";
    public static final String MEDIA_STORE_CHANGED = PACKAGE_NAME + ".mediastorechanged";

    /**
     * The values index MusicController's repeat and shuffle icons.
     */
    public static final int REPEAT_MODE_NONE = 0;
    public static final int REPEAT_MODE_ALL = 1;
    public static final int REPEAT_MODE_THIS = 2;
    public static final int SHUFFLE_MODE_NONE = 0;
    public static final int SHUFFLE_MODE_SHUFFLE = 1;

    private static final String PREF_NAME = "MusicService";
    private static final String SAVED_QUEUE = "SAVED_QUEUE";
    private static final String SAVED_ORIGINAL_QUEUE = "SAVED_ORIGINAL_QUEUE";
    private static final String SAVED_POSITION = "SAVED_POSITION";
    private static final String SAVED_POSITION_IN_TRACK = "SAVED_POSITION_IN_TRACK";
    private static final String SAVED_REPEAT_MODE = "SAVED_REPEAT_MODE";
    private static final String SAVED_SHUFFLE_MODE = "SAVED_SHUFFLE_MODE";

    private final IBinder musicBind = new MusicBinder();
    private Playback playback;
    private SharedPreferences preferences;

    /**
     * The list handed to openQueue is kept as it is, so MusicPlayerRemote can tell it is the queue
     * that plays. originalPlayingQueue keeps the unshuffled order.
     */
    private ArrayList<Object> playingQueue = new ArrayList<>();
    private ArrayList<Object> originalPlayingQueue = new ArrayList<>();
    private int position = -1;
    private int repeatMode;
    private int shuffleMode;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        playback = new MultiPlayer(this);
        playback.setCallbacks(this);
        restoreState();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_TOGGLE_PAUSE:
                    if (isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                    break;
                case ACTION_PLAY:
                    play();
                    break;
                case ACTION_PAUSE:
                    pause();
                    break;
                case ACTION_STOP:
                    pauseService();
                    break;
                case ACTION_SKIP:
                    playNextSong(true);
                    break;
                case ACTION_REWIND:
                    playPreviousSong(true);
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Override
    public void onDestroy() {
        saveQueueState();
        playback.release();
        super.onDestroy();
    }

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    // ---- queue

    public void openQueue(ArrayList<Object> queue, int startPosition, boolean isDownloaded) {
        if (queue == null || queue.isEmpty() || startPosition < 0 || startPosition >= queue.size()) {
            return;
        }
        originalPlayingQueue = new ArrayList<>(queue);
        playingQueue = queue;
        position = startPosition;
        if (shuffleMode == SHUFFLE_MODE_SHUFFLE) {
            ShuffleHelper.shuffleQueue(playingQueue, startPosition);
            position = 0;
        }
        sendChange(QUEUE_CHANGED);
        playSongAt(position);
    }

    public ArrayList<Object> getPlayingQueue() {
        return playingQueue;
    }

    public int getSongPosition() {
        return position;
    }

    public AudioEntity getCurrentSong() {
        if (position >= 0 && position < playingQueue.size()) {
            return (AudioEntity) playingQueue.get(position);
        }
        return AudioEntity.EMPTY_SONG;
    }

    public void setQueuePosition(int position) {
        playSongAt(position);
    }

    /**
     * A tap on a song of the queue that already plays: that song plays.
     */
    public void setRepeatPosition(int position) {
        playSongAt(position);
    }

    public void removeFromQueue(int from) {
        if (from < 0 || from >= playingQueue.size()) {
            return;
        }
        Object song = playingQueue.remove(from);
        originalPlayingQueue.remove(song);
        if (from < position) {
            position--;
            sendChange(QUEUE_CHANGED);
        } else if (from == position) {
            sendChange(QUEUE_CHANGED);
            if (playingQueue.isEmpty()) {
                position = -1;
                playback.pause();
                sendChange(PLAY_STATE_CHANGED);
            } else {
                playSongAt(Math.min(position, playingQueue.size() - 1));
            }
        } else {
            sendChange(QUEUE_CHANGED);
        }
    }

    // ---- playback

    private void playSongAt(int position) {
        if (position < 0 || position >= playingQueue.size()) {
            return;
        }
        this.position = position;
        if (openCurrent()) {
            play();
        } else {
            Toast.makeText(this, getResources().getString(R.string.unplayable_file), Toast.LENGTH_SHORT).show();
        }
        sendChange(META_CHANGED);
    }

    private boolean openCurrent() {
        String path = getCurrentSong().getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return playback.setDataSource(path);
    }

    public void play() {
        if (position < 0 || position >= playingQueue.size()) {
            return;
        }
        if (!playback.isPrepared() && !openCurrent()) {
            return;
        }
        playback.start();
        // Media keys go to the app that played last. The ComponentName form of this call makes an
        // immutable intent, which loses the key event on the way to the receiver; flags 0 give a
        // mutable one while targetSdk stays under 31.
        ((AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(PendingIntent.getBroadcast(this, 0,
                new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(this, MediaButtonIntentReceiver.class)), 0));
        sendChange(PLAY_STATE_CHANGED);
    }

    public void pause() {
        if (playback.isPlaying()) {
            playback.pause();
        }
        sendChange(PLAY_STATE_CHANGED);
    }

    /**
     * The mini player was closed: playback stops and the state is saved; a bound client keeps the
     * service alive.
     */
    public void pauseService() {
        pause();
        saveQueueState();
        stopSelf();
    }

    public boolean isPlaying() {
        return playback != null && playback.isPlaying();
    }

    public void playNextSong(boolean force) {
        int next = getNextPosition(force);
        // past the last song with no repeat there is nothing to play
        if (next == position && repeatMode == REPEAT_MODE_NONE) {
            return;
        }
        playSongAt(next);
    }

    public void playPreviousSong(boolean force) {
        playSongAt(getPreviousPosition(force));
    }

    /**
     * Repeat one stays on the song unless the user skipped; repeat all wraps from the last song to
     * the first; no repeat stays on the last song.
     */
    private int getNextPosition(boolean force) {
        int next = position + 1;
        boolean last = position == playingQueue.size() - 1;
        switch (repeatMode) {
            case REPEAT_MODE_ALL:
                if (last) next = 0;
                break;
            case REPEAT_MODE_THIS:
                if (!force) next = position;
                else if (last) next = 0;
                break;
            default:
                if (last) next = position;
                break;
        }
        return next;
    }

    private int getPreviousPosition(boolean force) {
        int previous = position - 1;
        switch (repeatMode) {
            case REPEAT_MODE_ALL:
                if (previous < 0) previous = playingQueue.size() - 1;
                break;
            case REPEAT_MODE_THIS:
                if (!force) previous = position;
                else if (previous < 0) previous = playingQueue.size() - 1;
                break;
            default:
                if (previous < 0) previous = 0;
                break;
        }
        return previous;
    }

    /**
     * @return the position reached in milliseconds, or -1 when the player refused
     */
    public int seekTo(int millis) {
        int result = playback.seek(millis);
        sendChange(PLAY_STATE_CHANGED);
        return result;
    }

    public int getSongProgress() {
        return playback.getPosition();
    }

    public int getSongDuration() {
        return playback.getDuration();
    }

    @Override
    public void onTrackChanged() {
        // the song ended with no next player prepared
        if (repeatMode == REPEAT_MODE_NONE && position == playingQueue.size() - 1) {
            playback.pause();
            playback.seek(0);
            sendChange(PLAY_STATE_CHANGED);
        } else {
            playNextSong(false);
        }
    }

    @Override
    public void onTrackEnded() {
        // the gapless player already plays the next song
        position = getNextPosition(false);
        sendChange(META_CHANGED);
    }

    // ---- modes

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public void cycleRepeatMode() {
        switch (repeatMode) {
            case REPEAT_MODE_NONE:
                repeatMode = REPEAT_MODE_ALL;
                break;
            case REPEAT_MODE_ALL:
                repeatMode = REPEAT_MODE_THIS;
                break;
            default:
                repeatMode = REPEAT_MODE_NONE;
                break;
        }
        preferences.edit().putInt(SAVED_REPEAT_MODE, repeatMode).apply();
        sendChange(REPEAT_MODE_CHANGED);
    }

    public void toggleShuffle() {
        Object current = position >= 0 && position < playingQueue.size() ? playingQueue.get(position) : null;
        if (shuffleMode == SHUFFLE_MODE_NONE) {
            shuffleMode = SHUFFLE_MODE_SHUFFLE;
            ShuffleHelper.shuffleQueue(playingQueue, position);
            position = current == null ? -1 : 0;
        } else {
            shuffleMode = SHUFFLE_MODE_NONE;
            playingQueue.clear();
            playingQueue.addAll(originalPlayingQueue);
            position = playingQueue.indexOf(current);
        }
        preferences.edit().putInt(SAVED_SHUFFLE_MODE, shuffleMode).apply();
        sendChange(SHUFFLE_MODE_CHANGED);
        sendChange(QUEUE_CHANGED);
    }

    // ---- state

    /**
     * Sends every state again, so a screen that just bound shows the current song.
     */
    public void refresh() {
        sendChange(META_CHANGED);
        sendChange(PLAY_STATE_CHANGED);
        sendChange(REPEAT_MODE_CHANGED);
        sendChange(SHUFFLE_MODE_CHANGED);
    }

    public void saveQueueState() {
        Gson gson = new Gson();
        preferences.edit()
                .putString(SAVED_QUEUE, gson.toJson(playingQueue))
                .putString(SAVED_ORIGINAL_QUEUE, gson.toJson(originalPlayingQueue))
                .putInt(SAVED_POSITION, position)
                .putInt(SAVED_POSITION_IN_TRACK, Math.max(getSongProgress(), 0))
                .apply();
    }

    /**
     * Opens the saved song where it was left, without playing it.
     */
    private void restoreState() {
        repeatMode = preferences.getInt(SAVED_REPEAT_MODE, REPEAT_MODE_NONE);
        shuffleMode = preferences.getInt(SAVED_SHUFFLE_MODE, SHUFFLE_MODE_NONE);
        try {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<ArrayList<AudioEntity>>() {
            }.getType();
            ArrayList<AudioEntity> queue = gson.fromJson(preferences.getString(SAVED_QUEUE, null), type);
            ArrayList<AudioEntity> original = gson.fromJson(preferences.getString(SAVED_ORIGINAL_QUEUE, null), type);
            int savedPosition = preferences.getInt(SAVED_POSITION, -1);
            if (queue != null && original != null && savedPosition >= 0 && savedPosition < queue.size()) {
                playingQueue = new ArrayList<>(queue);
                originalPlayingQueue = new ArrayList<>(original);
                position = savedPosition;
                if (openCurrent()) {
                    playback.seek(preferences.getInt(SAVED_POSITION_IN_TRACK, 0));
                }
                sendChange(META_CHANGED);
                sendChange(QUEUE_CHANGED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendChange(String what) {
        sendBroadcast(new Intent(what));
        if (META_CHANGED.equals(what) || QUEUE_CHANGED.equals(what)) {
            saveQueueState();
        }
    }
}
