/*
 * Hosts the my-files fragment above a slide-up mini music player. initView swaps
 * `MainActivity.myFileFragment` into `fr_my_file`. It then hands `musicChangeListener` to
 * `MainActivity.musicStateReceiver`, so each player event refreshes `musicController`. If a song
 * is already loaded, it shows the panel through `updateMiniPlayer`. The panel is closed by setting
 * its height to zero, either from `hidePanel` or from the controller's own listener callback.
 */
package com.ixvebex.net.core.myfile;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseActivity;
import com.ixvebex.net.service.music.MusicController;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.service.music.OnEventMusicChange;
import com.ixvebex.net.widget.slider.SlidingUpPanelLayout;

@SuppressLint("NonConstantResourceId")
public class MyFileActivity extends BaseActivity {

    @BindView(R.id.music_controller)
    MusicController musicController;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding;


    /**
     * Maps each music event to one controller refresh. For example, a queue change calls
     * `onSongChangedHook` and a media-store change calls `onPauseHook`, so changing a mapping
     * changes what the mini player redraws.
     */
    OnEventMusicChange musicChangeListener = new OnEventMusicChange() {
        @Override
        public void onRepeatModeChanged() {
            musicController.updateRepeatIcon();
        }

        @Override
        public void onMetaChanged() {
            musicController.reloadCurrentSong();
        }

        @Override
        public void onShuffleModeChanged() {
            musicController.updateShuffleIcon();
        }

        @Override
        public void onPlayStateChanged() {
            musicController.updatePlayButtons();
        }

        @Override
        public void onQueueChanged() {
            musicController.onSongChangedHook();
        }

        @Override
        public void onMediaStoreChanged() {
            musicController.onPauseHook();
        }
    };

    /**
     * A panel height of 0 hides the mini player completely; updateMiniPlayer sets it back to 54dp.
     */
    private void hidePanel() {
        sliding.setPanelHeight((0));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_file;
    }


    @Override
    public void initView() {

        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // The fragment lives in a static field on MainActivity. It is created once and reused
            // rather than rebuilt on each launch, unless another screen still shows it.
            if (MainActivity.myFileFragment == null || MainActivity.myFileFragment.isAdded()) {
                MainActivity.myFileFragment = new MyFileFragment();
            }
            // `replace` removes whatever fragment was in `fr_my_file` before, so only one copy of
            // the fragment is shown.
            transaction.replace(R.id.fr_my_file, MainActivity.myFileFragment).commit();

            MainActivity.musicStateReceiver.setListener(musicChangeListener);

            // A negative song position means nothing is loaded, so the panel keeps its layout
            // height. The progress passed on is the integer quotient by 1000, so 65400 becomes 65.
            if (MusicPlayerRemote.getSongPosition() >= 0) {
                updateMiniPlayer(MusicPlayerRemote.getSongPosition(), MusicPlayerRemote.getSongProgress() / 1000);
                musicController.updatePlayButtons();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void updateMiniPlayer(int pos, int progress) {
        // Converts 54dp to pixels for the current screen, and the int cast drops any fraction. For
        // example, at density 2.0 this gives 108 px, and at density 2.625 it gives 141.75, which
        // becomes 141.
        int fiftyFourDp = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                54,
                getResources().getDisplayMetrics()
        );
        sliding.setPanelHeight(fiftyFourDp);
        musicController.showSong(pos, progress);
        // Only three panel states trigger a controller call: COLLAPSED shows the song info,
        // DRAGGING hides it and EXPANDED calls onResumeHook. Any other state, and every slide
        // offset, is ignored.
        sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    case COLLAPSED:
                        musicController.showMusicInfo();
                        break;
                    case EXPANDED:
                        musicController.onResumeHook();
                        break;
                    case DRAGGING:
                        musicController.hideMusicInfo();
                        break;
                }
            }
        });
        // The controller can ask to close the mini player, which collapses the panel to zero
        // height through hidePanel.
        musicController.setListener(() -> hidePanel());
    }
}
