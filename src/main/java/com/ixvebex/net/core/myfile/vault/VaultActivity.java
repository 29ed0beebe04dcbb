/*
 * Runs a vault screen with a video tab and a music tab in a pager, under a header whose buttons
 * change meaning with the current mode. The fields selectionMode, settingMode, allSelected,
 * selectedCount and currentTab are shared state: clickVault and handleBack read them to decide
 * which fragment to call, and the public mode methods rewrite the header to match. On start it
 * opens a password screen if a vault password is stored. Each resume hooks a music listener and,
 * when a song is loaded, shows a collapsible mini player.
 */
package com.ixvebex.net.core.myfile.vault;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseActivity;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.myfile.MyFileMindControl;
import com.ixvebex.net.core.myfile.vault.locker.LockerActivity;
import com.ixvebex.net.service.music.MusicController;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.service.music.OnEventMusicChange;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.Constant;
import com.ixvebex.net.widget.DisableViewPager;
import com.ixvebex.net.widget.TabLayoutUtil;
import com.ixvebex.net.widget.slider.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * Header buttons are routed by view id in clickVault, and the title text is built by string
 * concatenation.
 */
@SuppressLint({"NonConstantResourceId", "SetTextI18n"})
public class VaultActivity extends BaseActivity {
    // Views are bound through VaultActivity_ViewBinding; the fields must stay non-private so the
    // binder can assign them.
    @BindView(R.id.fl_vault)
    FrameLayout fl_vault;
    @BindView(R.id.im_vault_back)
    ImageView im_vault_back;
    @BindView(R.id.im_vault_setting)
    ImageView im_vault_setting;
    @BindView(R.id.im_vault_feedback)
    ImageView im_vault_feedback;
    @BindView(R.id.im_vault_choose)
    ImageView im_vault_choose;
    @BindView(R.id.tl_vault)
    TabLayout tl_vault;
    @BindView(R.id.vp_vault)
    DisableViewPager vp_vault;
    @BindView(R.id.ll_vault_locker)
    LinearLayout ll_vault_locker;
    @BindView(R.id.tv_title_vault)
    TextView tv_title_vault;
    @BindView(R.id.music_controller)
    MusicController musicController;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding;
    TabLayoutUtil tabLayoutUtil;
    // Builds the two pages in initView; position 0 is video and position 1 is music.
    private VaultAdapter adapter;
    private VaultVideoFragment videoFragment;
    private VaultMusicFragment musicFragment;
    public VaultSettingFragment settingFragment;
    // Starts from the stored tab index so it matches the page restored by setCurrentItem. A value
    // of 0 routes actions to videoFragment, and any other value routes them to musicFragment.
    int currentTab = MyFileMindControl.getInstance().getVideoIndex();
    public boolean selectionMode = false;
    // Stays false until a settings fragment has been added over the pager, and is cleared again by
    // handleBack.
    public boolean allSelected = false, settingMode = false;
    // Set only through updateTitleCount and reset to 0 on exit; unlocking is skipped while it is
    // 0.
    int selectedCount = 0;
    // setupMusicPanel runs on every resume that has a song, so this guard keeps the slide listener
    // from being added more than once.
    private boolean panelListenerAdded = false;

    // A non-empty stored vault password pushes the password screen on top of this activity and
    // sets Constant.isMusicMode to true. Otherwise the flag is cleared; this activity keeps
    // initializing in both cases.
    private void startPasswordIfSet() {
        if (prefs.getPasswordVault().length() != 0) {
            Intent intent = new Intent(this, VaultPasswordActivity.class);

            Constant.isMusicMode = true;

            startActivity(intent);
            ActivityTransition.zoomOut(VaultActivity.this);
        } else {
            Constant.isMusicMode = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vault;
    }

    @Override
    public void initView() {
        startPasswordIfSet();
        adapter = new VaultAdapter(getSupportFragmentManager());
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>" and
        // reattaches an existing fragment with that tag instead of calling getItem. Looking it up
        // here keeps videoFragment pointing at the instance actually shown after recreation, not
        // at a detached new one.
        Fragment restoredVideo = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_vault + ":0");
        videoFragment = restoredVideo instanceof VaultVideoFragment ? (VaultVideoFragment) restoredVideo : new VaultVideoFragment();
        // Add order sets page position, so video must go first to match the ":0" tag and the
        // currentTab == 0 checks.
        adapter.addFragment(videoFragment, getString(R.string.txt_vault_video));
        Fragment restoredMusic = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_vault + ":1");
        musicFragment = restoredMusic instanceof VaultMusicFragment ? (VaultMusicFragment) restoredMusic : new VaultMusicFragment();
        adapter.addFragment(musicFragment, getString(R.string.txt_vault_music));
        vp_vault.setAdapter(adapter);
        tl_vault.setupWithViewPager(vp_vault);
        vp_vault.setOffscreenPageLimit(2);
        // Shows the tab that was last selected, which is persisted in onPageSelected.
        vp_vault.setCurrentItem(MyFileMindControl.getInstance().getVideoIndex());
        vp_vault.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the routing index and the stored index in step with the visible page.
                currentTab = position;
                MyFileMindControl.getInstance().setVideoIndex(currentTab);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Created after the pager is set up, but it must exist before enterSelectionMode or
        // exitSelectionMode is called.
        tabLayoutUtil = new TabLayoutUtil();
    }

    //#region BACK
    public void handleBack() {
        // Back is resolved in priority order: leave selection mode first, then close the settings
        // overlay, and only then finish the activity.
        if (selectionMode) {
            exitSelectionMode();
            if (currentTab == 0) {
                videoFragment.clearSelection();
            } else {
                musicFragment.clearSelection();
            }
        } else {
            if (settingMode) {
                setSettingMode(false);
                // Removes the instance stored when the setting button added it, so it relies on
                // that field still being set.
                getSupportFragmentManager().beginTransaction()
                        .remove(settingFragment)
                        .commit();
            } else {
                finish();
                ActivityTransition.enterDown(this);
            }

        }
    }
    //#endregion

    @OnClick({R.id.ll_vault_locker, R.id.im_vault_back, R.id.im_vault_choose, R.id.im_vault_setting, R.id.im_vault_feedback})
    public void clickVault(View view) {
        // Two buttons have two meanings: in selection mode the setting button unlocks and the
        // choose button toggles select-all; outside it they open settings and start selection.
        switch (view.getId()) {
            case R.id.im_vault_back:
                handleBack();
                break;
            case R.id.ll_vault_locker:
                // The locker entry is ignored while items are being selected.
                if (!selectionMode) {
                    startActivity(new Intent(this, LockerActivity.class));
                    ActivityTransition.zoomOut(this);
                }
                break;
            case R.id.im_vault_setting:
                if (selectionMode) {
                    // Does nothing when no item is counted as selected.
                    if (selectedCount != 0) {
                        if (currentTab == 0) {
                            videoFragment.unlockSelectedVideos();
                        } else {
                            musicFragment.unlockSelected();
                        }
                    }
                } else {
                    setSettingMode(true);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fl_vault, settingFragment = new VaultSettingFragment())
                            .commit();
                }
                break;
            case R.id.im_vault_choose:
                if (selectionMode) {
                    // enterSelectionMode resets allSelected to false, so the first press selects
                    // everything and the next press clears it.
                    allSelected = !allSelected;
                    if (currentTab == 0) {
                        videoFragment.setAllChecked(allSelected);
                    } else {
                        musicFragment.setAllSelected(allSelected);
                    }
                } else {
                    if (currentTab == 0) {
                        videoFragment.enterSelectionMode(0);
                    } else {
                        musicFragment.enterSelectionMode(0);
                    }
                }
                break;

        }
    }

    // Converts the 54dp collapsed height with the screen density; at density 3.0 this gives 162
    // px, and the int cast drops any fraction. The height is restored on each call because
    // hidePanel may have set it to 0.
    public void setupMusicPanel(int pos, int duration) {
        // Collapsed mini player height: 54dp
        int panelHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                54f,
                getResources().getDisplayMetrics());
        sliding.setPanelHeight(panelHeightPx);

        musicController.showSong(pos, duration);
        if (!panelListenerAdded) {
            panelListenerAdded = true;
            sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View v, float f) {
                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    // Expanding refreshes the controller, while collapsing or dragging hides its
                    // song details.
                    switch (newState) {
                        case EXPANDED:
                            musicController.onResumeHook();
                            break;
                        case COLLAPSED:
                            musicController.hideMusicInfo();
                            break;
                        case DRAGGING:
                            musicController.hideMusicInfo();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Lets the controller collapse the panel to zero height through hidePanel.
        musicController.setListener(this::hidePanel);
    }

    // The two arguments go straight to updateTitleCount as selected and total. Paging and tabs are
    // disabled so currentTab cannot change while items are selected, and the feedback button is
    // dimmed and disabled because selectionMode is already true.
    public void enterSelectionMode(int pos, int duration) {
        selectionMode = true;
        allSelected = false;
        vp_vault.setPagingEnabled(false);
        tabLayoutUtil.setTabsEnabled(tl_vault, !selectionMode);

        im_vault_back.setImageResource(R.drawable.ic_close);
        im_vault_choose.setImageResource(R.drawable.ic_task_list);
        im_vault_setting.setImageResource(R.drawable.ic_unlock_blue);
        im_vault_feedback.setImageResource(R.drawable.ic_delete_blue);
        im_vault_feedback.setAlpha(0.3f);
        im_vault_feedback.setEnabled(!selectionMode);

        updateTitleCount(pos, duration);
    }

    // Reverses every header change made by enterSelectionMode, and also zeroes the count and
    // restores the plain title.
    public void exitSelectionMode() {
        selectionMode = false;
        allSelected = false;
        vp_vault.setPagingEnabled(true);
        tabLayoutUtil.setTabsEnabled(tl_vault, !selectionMode);

        im_vault_back.setImageResource(R.drawable.ic_back);
        im_vault_choose.setImageResource(R.drawable.ic_chose_file);
        im_vault_setting.setImageResource(R.drawable.ic_setting);
        im_vault_feedback.setImageResource(R.drawable.ic_vault_feedback);
        im_vault_feedback.setAlpha(1f);
        im_vault_feedback.setEnabled(!selectionMode);

        selectedCount = 0;
        tv_title_vault.setText(R.string.txt_vault);
    }

    // Hides every header button except back, which handleBack uses to close the overlay.
    public void setSettingMode(boolean mode) {
        settingMode = mode;
        if (mode) {
            tv_title_vault.setText(R.string.txt_vault_setting);
            im_vault_choose.setVisibility(View.GONE);
            im_vault_setting.setVisibility(View.GONE);
            im_vault_feedback.setVisibility(View.GONE);
        } else {
            tv_title_vault.setText(R.string.txt_vault);
            im_vault_choose.setVisibility(View.VISIBLE);
            im_vault_setting.setVisibility(View.VISIBLE);
            im_vault_feedback.setVisibility(View.VISIBLE);
        }
    }

    // With selected 3 and total 10 the title reads "3/10 items". The selected value is also stored
    // for the unlock check in clickVault.
    public void updateTitleCount(int selected, int total) {
        selectedCount = selected;
        String countText = selected + "/" + total + " items";
        tv_title_vault.setText(countText);
    }

    // A height of 0 hides the mini player until the next setupMusicPanel.
    private void hidePanel() {
        sliding.setPanelHeight(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and sent through handleBack, so selection and settings
        // close before the activity does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Points the shared static receiver at this activity's listener each time it comes to
            // the foreground.
            MainActivity.musicStateReceiver.setListener(musicChangeListener);
            // A position of 0 or more means a song is loaded; the progress is divided by 1000
            // before being passed as the duration. Any exception is printed and swallowed, leaving
            // the panel unchanged.
            if (MusicPlayerRemote.getSongPosition() >= 0) {
                setupMusicPanel(MusicPlayerRemote.getSongPosition(), MusicPlayerRemote.getSongProgress() / 1000);
                musicController.updatePlayButtons();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Maps each playback event to the matching refresh on the mini player.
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

    // Keeps fragments and titles in two parallel lists so index i gives a page and its tab label.
    // Only the current page's fragment is moved to resumed; the other stays started.
    static class VaultAdapter extends FragmentPagerAdapter {
        private final ArrayList<BaseFragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        @SuppressLint("WrongConstant")
        public VaultAdapter(FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        /**
         * Both lists must grow together, or getPageTitle would return a title that does not match
         * the page.
         */
        public void addFragment(BaseFragment f, String t) {
            fragments.add(f);
            titles.add(t);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

        /**
         * Returns no saved state of its own.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
