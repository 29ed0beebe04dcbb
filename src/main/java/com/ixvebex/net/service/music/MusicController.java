/*
 * Shows the now-playing panel for the music service: it inflates a layout into itself, fills in
 * the current queue entry's title, artist, art and length, and turns button taps into calls on
 * MusicPlayerRemote. A Handler reposts a runnable once a second that reads the song progress and
 * moves the seek bar and start-time label, while a user drag on the bar seeks the player. The
 * timer first starts in setupSeekBar, stops on detach, and restarts on reattach only once
 * progressActive is set. Owners call showSong, reloadCurrentSong and the update methods when
 * playback state changes, and the listener hears only about close.
 */
package com.ixvebex.net.service.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvebex.net.R;
import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.service.player.VideoPlayerUtils;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.Utils;

@SuppressLint("NonConstantResourceId")
public class MusicController extends LinearLayout {

    @BindView(R.id.im_music_thumbnail)
    ImageView imMusicThumbnail;
    @BindView(R.id.tv_music_name)
    TextView tvMusicName;
    @BindView(R.id.tv_music_artist)
    TextView tvMusicArtist;
    @BindView(R.id.tv_music_name_2)
    TextView tvMusicName2;
    @BindView(R.id.tv_music_artist_2)
    TextView tvMusicArtist2;
    @BindView(R.id.im_music_play)
    ImageView imMusicPlay;
    @BindView(R.id.im_music_avatar)
    ImageView imMusicAvatar;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_music_info)
    LinearLayout llMusicInfo;
    @BindView(R.id.tv_music_playnow)
    TextView tvMusicPlaynow;
    @BindView(R.id.im_music_close)
    ImageView imMusicClose;
    @BindView(R.id.im_music_prev)
    ImageView imMusicPrev;
    @BindView(R.id.im_music_pause)
    ImageView imMusicPause;
    @BindView(R.id.im_music_next)
    ImageView imMusicNext;
    @BindView(R.id.im_music_repeat)
    ImageView imMusicRepeat;
    @BindView(R.id.im_music_shuffle)
    ImageView imMusicShuffle;

    /**
     * Current playback position in milliseconds, written by both the progress runnable and the
     * seek bar listener, and reset to 0 when a new song is set up.
     */
    int position;
    private Handler handler;
    private Runnable progressRunnable;
    /**
     * Set once setupSeekBar has started the timer and never cleared, so every later attach
     * restarts the once-a-second updates.
     */
    private boolean progressActive;

    /**
     * Indexed directly by MusicPlayerRemote.getRepeatMode(), so the mode must be 0, 1 or 2; index
     * 0 is the inactive icon.
     */
    private final int[] repeatIcons = new int[]{
            R.drawable.ic_repeat_deactive,
            R.drawable.ic_repeat_all_active,
            R.drawable.ic_repeat_one_active
    };

    /**
     * Indexed by getShuffleMode(), which must be 0 or 1.
     */
    private final int[] shuffleIcons = new int[]{
            R.drawable.ic_shuffle_deactive,
            R.drawable.ic_shuffle_active
    };

    /**
     * initViews runs in the constructor, so the bound views, handler and runnable exist before any
     * other method is called.
     */
    public MusicController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Optional; when it is null, a tap on close still stops and pauses playback.
     */
    ITFMusicController listener;

    public void setListener(ITFMusicController listener) {
        this.listener = listener;
    }

    public void showMusicInfo() {
        llMusicInfo.setVisibility(View.VISIBLE);
        tvMusicPlaynow.setVisibility(View.GONE);
        imMusicPlay.setVisibility(View.VISIBLE);
        imMusicClose.setVisibility(View.VISIBLE);
        tvMusicName.setSelected(true);
    }

    @OnClick({R.id.im_music_play, R.id.im_music_close,R.id.im_music_prev, R.id.im_music_pause,
            R.id.im_music_next, R.id.im_music_repeat, R.id.im_music_shuffle})
    public void clickMusicController(View view) {
        // Play and pause share one toggle: a playing service is paused through stopPlayback,
        // otherwise play resumes it.
        switch (view.getId()) {
            case R.id.im_music_play:
            case R.id.im_music_pause:
                if (MusicPlayerRemote.isPlaying()) {
                    MusicPlayerRemote.stopPlayback();
                } else {
                    MusicPlayerRemote.play();
                }
                break;

            case R.id.im_music_close:
                if (listener != null) {
                    listener.onClose();
                }
                // The listener runs before playback stops, so it still sees the service playing.
                MusicPlayerRemote.stopPlayback();
                MusicPlayerRemote.pauseService();
                break;

            // The panel shows the predicted previous entry, from 0 seconds, before the service
            // moves. Example: at position 0 of a 5-song queue, -1 becomes 4 when the repeat mode
            // is not 0, and otherwise stays at 0.
            case R.id.im_music_prev:
                int songPosition = MusicPlayerRemote.getSongPosition() - 1;
                if (songPosition < 0) {
                    if (MusicPlayerRemote.getRepeatMode() != 0) {
                        songPosition = MusicPlayerRemote.getPlayingQueue().size() - 1;
                    } else {
                        songPosition = 0;
                    }
                }
                showSong(songPosition, 0);
                MusicPlayerRemote.playPrevious();
                break;

            // Mirrors the previous case: at position 4 of 5, the value 5 equals the size and wraps
            // to 0 when repeat is on, or clamps to 4 when it is off. With no service the position
            // is -1, so next gives 0 against an empty queue and then -1, which showSong's catch
            // absorbs.
            case R.id.im_music_next:
                songPosition = MusicPlayerRemote.getSongPosition() + 1;
                if (songPosition == MusicPlayerRemote.getPlayingQueue().size()) {
                    if (MusicPlayerRemote.getRepeatMode() != 0) {
                        songPosition = 0;
                    } else {
                        songPosition = MusicPlayerRemote.getPlayingQueue().size() - 1;
                    }
                }
                showSong(songPosition, 0);
                MusicPlayerRemote.playNext();
                break;

            // Only the service mode changes here; the icons refresh when updateRepeatIcon,
            // updateShuffleIcon or showSong runs.
            case R.id.im_music_repeat:
                MusicPlayerRemote.cycleRepeatMode();
                break;

            case R.id.im_music_shuffle:
                MusicPlayerRemote.toggleShuffle();
                break;

            default:
                break;
        }
    }

    public void hideMusicInfo() {
        llMusicInfo.setVisibility(View.GONE);
        tvMusicPlaynow.setVisibility(View.VISIBLE);
        imMusicPlay.setVisibility(View.GONE);
        imMusicClose.setVisibility(View.GONE);
    }

    public void onResumeHook() {
    }

    public void onPauseHook() {
    }

    public void updatePlayButtons() {
        // While music is playing, video playback is paused; both the play and pause buttons then
        // show the same icon for the current state.
        if (MusicPlayerRemote.isPlaying())
            VideoPlayerUtils.pausePlayback();

        imMusicPlay.setImageResource(MusicPlayerRemote.isPlaying() ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
        imMusicPause.setImageResource(MusicPlayerRemote.isPlaying() ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
    }

    /**
     * Does nothing when getSongPosition is negative, such as the -1 reported when no service is
     * bound.
     */
    public void reloadCurrentSong() {
        int songPosition = MusicPlayerRemote.getSongPosition();
        if (songPosition >= 0) {
            showSong(songPosition, 0);
        }
    }

    public void onSongChangedHook() {
    }

    public void updateRepeatIcon() {
        // Throws if the mode is outside 0..2, and there is no catch here, unlike in showSong.
        imMusicRepeat.setImageResource(repeatIcons[MusicPlayerRemote.getRepeatMode()]);
    }

    public void updateShuffleIcon() {
        imMusicShuffle.setImageResource(shuffleIcons[MusicPlayerRemote.getShuffleMode()]);
    }

    /**
     * current is in seconds, matching the max, which is the song's time string parsed into
     * seconds. The end label shows that raw string, and the start label resets. Any exception,
     * such as a time string that fails to parse, is printed and leaves the bar unchanged.
     */
    public void setupSeekBar(AudioEntity item, int current) {
        try {
            position = 0;
            int max_duration = Utils.parseTimeToSeconds(item.getTimeSong());

            tvStartTime.setText(R.string.txt_start_time);
            tvEndTime.setText(item.getTimeSong());

            seekBar.setMax(max_duration);  // set progress seekbar base time duration
            seekBar.setProgress(current);   // start progress seekbar from the given position

            /*
             * update bar progress at time duration
             * */

            handler.removeCallbacks(progressRunnable);
            // Removing before reposting leaves a single pending tick even when songs change
            // quickly.
            handler.postDelayed(progressRunnable, 1000);
            progressActive = true;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // The bar counts seconds while the player and label use milliseconds, so
                        // 75 on the bar seeks to 75000.
                        position = progress * 1000; // seconds to millis
                        tvStartTime.setText(Utils.formatDuration(position));  //update text start time
                        seekBar.setProgress(progress);  // continue new progress
                        MusicPlayerRemote.seekTo(position);
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param songPosition : vị trí bài hát trong queue
     * @param startPlayerSec : thời điểm bắt đầu phát
     */
    public void showSong(int songPosition, int startPlayerSec) {
        // Refreshes the mode icons, shows both play buttons as pause, and fills both title/artist
        // pairs from the queue entry at songPosition before setting up the seek bar from
        // startPlayerSec. An out-of-range position or a non-AudioEntity entry throws inside the
        // try and leaves the icons already updated.
        try {
            imMusicRepeat.setImageResource(repeatIcons[MusicPlayerRemote.getRepeatMode()]);
            imMusicShuffle.setImageResource(shuffleIcons[MusicPlayerRemote.getShuffleMode()]);

            AudioEntity songEntity = (AudioEntity) MusicPlayerRemote.getPlayingQueue().get(songPosition);

            imMusicPlay.setImageResource(R.drawable.ic_pause_white);
            imMusicPause.setImageResource(R.drawable.ic_pause_white);

            /*
             * set name and artis bài hát
             * */
            tvMusicName.setText(songEntity.getTitle());
            tvMusicArtist.setText(songEntity.getArtistName());
            tvMusicName2.setText(songEntity.getTitle());
            tvMusicArtist2.setText(songEntity.getArtistName());

            // Entries with this id load imageThumb through loadImage; all others go through
            // loadAlbumArt.
            if (songEntity.getId().equals("111111")) {
                ImageUtils.loadImage(getContext(), songEntity.imageThumb, imMusicAvatar);
                ImageUtils.loadImage(getContext(), songEntity.imageThumb, imMusicThumbnail);
            } else {    //show artcover
                ImageUtils.loadAlbumArt(getContext(), songEntity.getImageThumb(), imMusicAvatar);
                ImageUtils.loadAlbumArt(getContext(), songEntity.getImageThumb(), imMusicThumbnail);
            }


            tvMusicName2.setSelected(true);

            setupSeekBar(songEntity, startPlayerSec);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * HOOK KHOI TAO UI
     */
    public void initViews() {
        // Inflated with attachToRoot set to false and then added, so the layout is a child of this
        // LinearLayout, and ButterKnife binds into that child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_slidingup, this, false);
        addView(view);

        /*
         * update bar progress at time duration
         * */
        handler = new Handler();
        // Reads the progress in milliseconds, shows it formatted, and sets the bar in whole
        // seconds (83500 ms gives 83), then reposts itself after a second. An
        // IllegalStateException skips the repost and so ends the chain.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    position = MusicPlayerRemote.getSongProgress();
                    tvStartTime.setText(Utils.formatDuration(position));  //update text start time
                    seekBar.setProgress(position / 1000);
                    handler.postDelayed(this, 1000);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        };

        // Binding runs last; the runnable touches the views only when it fires, after this method
        // returns.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer only if setupSeekBar has already run once.
        if (progressActive) {
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending ticks so the runnable does not run while the view is detached.
        handler.removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Callback for the close button, called before playback stops.
     */
    public interface ITFMusicController {
        void onClose();
    }

}
