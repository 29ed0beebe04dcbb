/*
 * Renders a compact video player: a PlayerView covered by a progress spinner, an image used for
 * avatars and thumbnails, a play button and a close button, all inflated from one layout into this
 * RelativeLayout. The close and play buttons route to static VideoPlayerUtils calls. The public
 * methods set which overlays are visible for the loading, paused, playing and ended states. Apart
 * from the two button handlers, the methods only attach a player, toggle visibility or load
 * images.
 */
package com.ixvebex.net.service.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixvebex.net.R;
import com.ixvebex.net.utils.ImageUtils;

public class MinimumVideoView extends RelativeLayout implements View.OnClickListener {


    private PlayerView playerView;
    private ImageView avatarView;
    private ProgressBar progressBar;
    private ImageView closeButton;
    private ImageView playButton;

    public MinimumVideoView(Context context) {
        super(context);
        initView(context);
    }

    void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view (the true flag) is what lets the findViewById calls below find
        // the inflated children.
        inflater.inflate(R.layout.minimum_video_view, this, true);
        playerView = (PlayerView) findViewById(R.id.pv_minimum);
        progressBar = (ProgressBar) findViewById(R.id.pr_video_minimum);
        closeButton = (ImageView) findViewById(R.id.img_close_video);
        avatarView = (ImageView) findViewById(R.id.img_avatar_video);
        playButton = (ImageView) findViewById(R.id.img_play_minimum);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only switches the playback mode through VideoPlayerUtils; it does not hide
                // this view itself.
                VideoPlayerUtils.setPlaybackMode(true);
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayerUtils.resumePlayback();
                playButton.setVisibility(GONE);
            }
        });
    }


    /**
     * Picks one of three overlay sets. Not playing and not set to play when loaded shows only the
     * play button. Not playing but set to play when loaded shows the spinner and image. Playing
     * hides all three. A null player clears the PlayerView and leaves the overlays as they were.
     */
    public void setPlayerState(SimpleExoPlayer player, boolean playWhenLoadComplete) {
        playerView.setPlayer(player);
        if (player != null) {
            if (!player.isPlaying()) {
                if (!playWhenLoadComplete) {
                    playButton.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    avatarView.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    avatarView.setVisibility(VISIBLE);
                    playButton.setVisibility(GONE);
                }
            } else {
                playButton.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                avatarView.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the play button and loads the image but leaves the image's visibility unchanged, so
     * the image appears only if an earlier call made it visible.
     */
    public void showAvatarAndPlay(String avatarUrl) {
        playButton.setVisibility(VISIBLE);
        ImageUtils.loadImage(getContext(), avatarUrl, avatarView);
    }

    public void loadAvatar(String avatarUrl) {

        ImageUtils.loadImage(getContext(), avatarUrl, avatarView);
    }

    /**
     * After the video ended: the thumbnail covers the last frame and the play button offers a
     * replay.
     */
    public void showReplayThumbnail(String thumbnailUrl) {
        progressBar.setVisibility(GONE);
        avatarView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        ImageUtils.loadImage(getContext(), thumbnailUrl, avatarView);
    }

    public void showPlayButton() {
        playButton.setVisibility(VISIBLE);
    }

    /**
     * Same as loadAvatar plus the spinner; the image's visibility is again left to earlier calls.
     */
    public void showLoadingAvatar(String avatarUrl) {
        progressBar.setVisibility(VISIBLE);
        ImageUtils.loadImage(getContext(), avatarUrl, avatarView);
    }

    /**
     * Swaps in a player and hides every overlay, the same state setPlayerState gives a playing
     * player.
     */
    public void resetPlayer(SimpleExoPlayer player) {
        playerView.setPlayer(player);
        avatarView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        playButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {

    }

    public void setUseController(boolean use) {
        playerView.setUseController(use);
    }
}
