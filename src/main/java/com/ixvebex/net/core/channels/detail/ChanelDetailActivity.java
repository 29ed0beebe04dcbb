package com.ixvebex.net.core.channels.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.channels.detail.fragment.AboutChanelFragment;
import com.ixvebex.net.core.channels.detail.fragment.ChanelDetailVideosFragment;
import com.ixvebex.net.core.channels.detail.fragment.HomeChanelDetailFragment;
import com.ixvebex.net.core.channels.detail.fragment.PlaylistsChanelFragment;
import com.ixvebex.net.core.channels.detail.fragment.RelativeChanelFragment;
import com.ixvebex.net.core.channels.detail.fragment.VideosChanelDetailFragment;
import com.ixvebex.net.core.download.DownloadMultiFileActivity;
import com.ixvebex.net.service.player.OnClickVideoNoTop;
import com.ixvebex.net.service.player.VideoPlayerNoTop;
import com.ixvebex.net.utils.ActivityTransition;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class ChanelDetailActivity extends BaseAddDownloadActivity {
    /**
     * Points at the most recently initialised activity. It is set in initView, and onDestroy
     * clears it when it still points at the destroyed activity.
     */
    public static ChanelDetailActivity instance;
    private AboutChanelFragment aboutFragment;
    private ChannelDetailAdapter adapter;
    /**
     * These start as "" and are replaced from the intent in initView. channelUrl is the channel
     * page address that openTab appends section paths to.
     */
    private String channelId = "";
    private String channelName = "";
    private String channelUrl = "";
    /**
     * Page fragments are created in initView only for the chosen tabType. The fields of other
     * types stay null, and openTab only touches those of the current type.
     */
    private HomeChanelDetailFragment exploreFragment;
    private HomeChanelDetailFragment homeFragment;
    private PlaylistsChanelFragment letsPlayFragment;
    private HomeChanelDetailFragment officialFragment;
    private PlaylistsChanelFragment playlistsFragment;
    private RelativeChanelFragment relatedFragment;
    private VideosChanelDetailFragment recentFragment;
    @BindView(R.id.rl_progress_bar)
    RelativeLayout rlProgressBar;
    /**
     * Selects the tab set. 0 gives Home and About. 1 gives Home, Videos, Playlists, Channels and
     * About. 2 gives Home, Recent, Explore, Let's play, Official and About. initView reads it from
     * the intent's TAB_TYPE, 1 when the caller gives none.
     */
    private int tabType;
    @BindView(R.id.tl_channel_detail)
    TabLayout tlChannelDetail;
    // true while the tab's content has not been requested yet
    private Boolean[] tabNeedsLoad;
    @BindView(R.id.txt_channel_name_detail)
    TextView txtChannelNameDetail;
    @BindView(R.id.txt_multi_download)
    TextView txtMultiDownload;
    @BindView(R.id.vp_channel_detail)
    ViewPager vpChannelDetail;
    @BindView(R.id.vp_no_top)
    VideoPlayerNoTop vpNoTop;
    private ChanelDetailVideosFragment videosFragment;

    /**
     * Keeps fragments and titles in two parallel lists in the order addFragment is called, so a
     * tab's position is the index into both.
     */
    static class ChannelDetailAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<BaseFragment> fragments;
        private final ArrayList<String> titles;

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

        /**
         * Returning null saves no page state for the pager to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instance built in initView each time, so the activity's fragment fields
            // are the very pages shown.
            return fragments.get(i);
        }

        public ChannelDetailAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments = new ArrayList<>();
            titles = new ArrayList<>();
        }

        public void addFragment(BaseFragment baseFragment, String str) {
            fragments.add(baseFragment);
            titles.add(str);
        }
    }

    /**
     * The transition is started right after finish so it animates this screen's exit.
     */
    private void closeActivity() {
        finish();
        ActivityTransition.enterDown(this);
    }

    /**
     * position is the tab position within the set chosen by tabType. Position 0 (Home) is never handled
     * here because initView loads it. About sits at position 4 for type 1, 1 for type 0 and 5 for
     * type 2, matching the order pages are added in initView. Paths are appended to channelUrl;
     * for example, the Videos tab loads channelUrl + "/videos".
     */
    private void openTab(int position) {
        if (tabType == 1) {
            if (position == 1) {
                videosFragment.setChannelId(this.channelUrl + "/videos");
            } else if (position != 2) {
                if (position == 3) {
                    relatedFragment.setChannelId(this.channelId);
                } else if (position == 4) {
                    aboutFragment.loadChannel(this.channelUrl + "/about");
                }
            } else {
                playlistsFragment.setPlaylistId(this.channelId);
            }
        } else if (tabType == 0) {
            if (position == 1) {
                aboutFragment.loadChannel(this.channelUrl + "/about");
            }
        } else if (tabType == 2) {
            if (position == 1) {
                // Recent receives both the section URL and the channel id.
                recentFragment.setChannel(this.channelUrl + "/recent", this.channelId);
            } else if (position == 2) {
                exploreFragment.setChannelArgs(this.channelId, this.channelUrl + "/explore");
            } else if (position == 3) {
                // Let's play passes a URL to setPlaylistId, whereas Playlists in type 1 passes the
                // channel id.
                letsPlayFragment.setPlaylistId(this.channelUrl + "/letsplay");
            } else if (position == 4) {
                officialFragment.setChannelArgs(this.channelId, this.channelUrl + "/official");
            } else if (position == 5) {
                aboutFragment.loadChannel(this.channelUrl + "/about");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_channel_detail;
    }

    @Override
    public void initView() {
        // Any exception during setup is printed and the remaining steps are skipped.
        try {
            StringBuilder sb;
            // With no intent, the strings stay "" and tabType stays at the int default 0, which
            // gives the Home and About pages.
            if (getIntent() != null) {
                channelName = getIntent().getStringExtra("CHANNEL_NAME");
                // getStringExtra returns null for a missing extra, and StringBuilder then appends
                // the text "null" to the URL.
                channelId = getIntent().getStringExtra("CHANNEL_ID");
                sb = new StringBuilder();
                sb.append("https://www.youtube.com/channel/");
                sb.append(this.channelId);
                channelUrl = sb.toString();
                // Only the values 0, 1 and 2 build a tab set and create tabNeedsLoad.
                this.tabType = getIntent().getIntExtra("TAB_TYPE", 1);
            }
            txtChannelNameDetail.setText(channelName);
            // Clicks in the player view are forwarded to downloadVideo with the clicked string.
            vpNoTop.setOnClickVideoNoTop(new OnClickVideoNoTop() {
                @Override
                public void onClickVideo(String str) {
                    ChanelDetailActivity.this.downloadVideo(str);
                }
            });
            adapter = new ChannelDetailAdapter(getSupportFragmentManager());
            HomeChanelDetailFragment homeChanelDetailFragment = new HomeChanelDetailFragment();
            homeFragment = homeChanelDetailFragment;
            // Home gets its arguments here, which is why slot 0 of every tabNeedsLoad array starts
            // false.
            homeChanelDetailFragment.setChannelArgs(this.channelId, this.channelUrl);
            adapter.addFragment(homeFragment, getString(R.string.txt_home));

            if (tabType == 1) {
                // One flag per page, indexed by tab position: four pages added here plus About
                // make 5 flags.
                tabNeedsLoad = new Boolean[]{false, true, true, true, true};
                ChanelDetailVideosFragment chanelDetailVideosFragment = new ChanelDetailVideosFragment();
                videosFragment = chanelDetailVideosFragment;
                adapter.addFragment(chanelDetailVideosFragment, getString(R.string.txt_videos));
                PlaylistsChanelFragment playlistsChanelFragment = new PlaylistsChanelFragment();
                playlistsFragment = playlistsChanelFragment;
                adapter.addFragment(playlistsChanelFragment, getString(R.string.txt_playlists));
                RelativeChanelFragment relativeChanelFragment = new RelativeChanelFragment();
                relatedFragment = relativeChanelFragment;
                adapter.addFragment(relativeChanelFragment, getString(R.string.txt_channels));
            } else if (tabType == 0) {
                tabNeedsLoad = new Boolean[]{false, true};
            } else if (tabType == 2) {
                tabNeedsLoad = new Boolean[]{false, true, true, true, true, true};
                VideosChanelDetailFragment videosChanelDetailFragment = new VideosChanelDetailFragment();
                recentFragment = videosChanelDetailFragment;
                adapter.addFragment(videosChanelDetailFragment, getString(R.string.txt_recent));
                HomeChanelDetailFragment exploreChanelFragment = new HomeChanelDetailFragment();
                exploreFragment = exploreChanelFragment;
                // Like Home, these pages load in their initViews, so they get their URLs now.
                exploreChanelFragment.setChannelArgs(this.channelId, this.channelUrl + "/explore");
                adapter.addFragment(exploreChanelFragment, getString(R.string.txt_explore));
                PlaylistsChanelFragment letsPlayChanelFragment = new PlaylistsChanelFragment();
                letsPlayFragment = letsPlayChanelFragment;
                adapter.addFragment(letsPlayChanelFragment, getString(R.string.txt_letsplay));
                HomeChanelDetailFragment officialChanelFragment = new HomeChanelDetailFragment();
                officialFragment = officialChanelFragment;
                officialChanelFragment.setChannelArgs(this.channelId, this.channelUrl + "/official");
                adapter.addFragment(officialChanelFragment, getString(R.string.txt_official));
            }
            instance = this;
            AboutChanelFragment aboutChanelFragment = new AboutChanelFragment();
            aboutFragment = aboutChanelFragment;
            // About is added last, so its position is always tabNeedsLoad.length - 1; for example,
            // 4 for type 1.
            adapter.addFragment(aboutChanelFragment, getString(R.string.txt_about));
            vpChannelDetail.setAdapter(adapter);
            // A limit equal to the page count (5 for type 1) keeps every page alive, so pages
            // loaded once are not destroyed on swipe and the fields keep pointing at attached
            // fragments.
            vpChannelDetail.setOffscreenPageLimit(tabNeedsLoad.length);
            // setupWithViewPager builds the tabs from page titles and keeps selection in sync, so
            // swiping also reaches onTabSelected.
            tlChannelDetail.setupWithViewPager(vpChannelDetail);
            // Only onTabSelected acts. It uses the tab's position to load a tab the first time it
            // is reached.
            tlChannelDetail.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    if (tabNeedsLoad[position]) {
                        // The flag is cleared before openTab, so each page is loaded once, however
                        // often its tab is chosen.
                        tabNeedsLoad[position] = false;
                        openTab(position);
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @OnClick({R.id.rl_progress_bar, R.id.txt_multi_download, R.id.img_back})
    public void clickChannelsSub(View view) {
        int id = view.getId();
        // A click on the progress overlay matches neither id and does nothing. Having a listener
        // still makes the overlay clickable, so it takes touches meant for views underneath.
        if (id != R.id.img_back) {
            if (id == R.id.txt_multi_download) {
                startActivity(new Intent(this, DownloadMultiFileActivity.class));
                ActivityTransition.enterUp(this);
            }
        } else {
            closeActivity();
        }
    }

    @Override
    public void onQueueChanged() {
        try {
            // Both fields may be null: videosFragment exists only for tab type 1, and neither
            // exists if initView failed early.
            HomeChanelDetailFragment homeChanelDetailFragment = homeFragment;
            if (homeChanelDetailFragment != null) {
                homeChanelDetailFragment.refreshVideos();
            }
            ChanelDetailVideosFragment chanelDetailVideosFragment = videosFragment;
            if (chanelDetailVideosFragment != null) {
                chanelDetailVideosFragment.refreshList();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The pointer is cleared only when it is still this activity, so a newer activity's
        // pointer survives an older one's destruction.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK; any other key takes the default handling.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        VideoPlayerNoTop videoPlayerNoTop = vpNoTop;
        // 0 is View.VISIBLE. A missing or hidden player closes the screen, full screen is left
        // first, and otherwise the player is minimized.
        if (videoPlayerNoTop == null || videoPlayerNoTop.getVisibility() != 0) {
            closeActivity();
        } else if (vpNoTop.isFullScreen()) {
            vpNoTop.exitFullScreen();
        } else {
            vpNoTop.getDraggableMain().minimize();
        }
        // Returning true in all three cases stops the system from also handling back.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        vpNoTop.pausePlayback();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes queue-dependent pages on return from the stopped state, for example after
        // DownloadMultiFileActivity opened from here.
        onQueueChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on every resume, so it reflects queue changes made on other
        // screens.
        updateQueueBadge(txtMultiDownload);
        vpNoTop.resumePlayback();
    }

    public void downloadVideo(VideoTube videoTube) {
        // Hands the video and the badge view to toggleQueueItem.
        toggleQueueItem(videoTube, txtMultiDownload);
    }

    public void playVideoNoTop(String videoUrl, String videoThumb) {
        // Plays in the in-place player view bound to vpNoTop.
        playInPip(videoUrl, videoThumb, vpNoTop);
    }
}
