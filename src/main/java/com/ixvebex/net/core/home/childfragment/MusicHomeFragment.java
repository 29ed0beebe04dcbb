/*
 * Shows a vertical list of content groups returned by YoutubeHtmlHelper.getTrendingContents for
 * the preferred language. The adapter reports group, channel and video clicks through one
 * listener. Those clicks either open VideosActivity with a playlist's details or call the playback
 * and download methods on MainActivity. Unlike the sibling fragments, initViews starts the first
 * load itself when a network is connected. The swipe-refresh and retry paths reload through the
 * same loadMusicHome method.
 */
package com.ixvebex.net.core.home.childfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.ParentTube;
import com.lorbevel.youtubeextractorhtml.model.Result;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.home.adapter.OnClickParentMusicHome;
import com.ixvebex.net.core.home.adapter.ParentMusicHomeAdapter;
import com.ixvebex.net.core.me.videos.VideosActivity;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

@SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
public class MusicHomeFragment extends BaseFragment {

    @BindView(R.id.rc_music_home)
    RecyclerView rcMusicHome;
    @BindView(R.id.pr_music)
    ProgressBar prMusic;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.ll_connection)
    LinearLayout llConnection;
    // Changed in place and shared with the adapter. Each load clears and refills it.
    private ArrayList<ParentTube> playlists;
    private ParentMusicHomeAdapter adapter;

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcMusicHome.setLayoutManager(linearLayoutManager);
        playlists = new ArrayList<>();
        adapter = new ParentMusicHomeAdapter(context, playlists);
        adapter.setClickListener(new OnClickParentMusicHome() {
            @Override
            public void onPlaylistClick(String playlistId, String title) {
                ((MainActivity) context).playVideoUrl(playlistId, title);
            }

            @Override
            public void onChannelTitleClick(String url) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).downloadVideo(url);
                }
            }

            @Override
            public void onVideoClick(VideoTube videoTube) {
                // Guards against a click arriving after the fragment has lost its context.
                if (context != null) {
                    // The extra keys below must match the ones VideosActivity reads.
                    Intent intent = new Intent(getContext(), VideosActivity.class);
                    // The item's playlist page is sent as the playlist URL (its url is a watch
                    // link). The private flag is always false for items from this list.
                    intent.putExtra("PLAYLIST_URL", "https://www.youtube.com/playlist?list=" + videoTube.playlistId);
                    intent.putExtra("CHANNEL_NAME", videoTube.uploaderName);
                    intent.putExtra("PLAYLIST_PRIVATE", false);
                    intent.putExtra("PLAYLIST_NAME", videoTube.name);
                    intent.putExtra("PLAYLIST_NUMBER_SONGS", videoTube.numberSongsText);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onVideoLongClick(VideoTube videoTube) {
                ((MainActivity) context).downloadVideoTube(videoTube);
            }
        });
        rcMusicHome.setAdapter(adapter);
    }

    private void loadMusicHome() {
        // Nothing prevents a second load from starting while one is running. Each result clears
        // and refills the list, so the last load to finish decides what is shown.
        prMusic.setVisibility(View.VISIBLE);
        llConnection.setVisibility(View.GONE);
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<ParentTube>>>() {
            @Override
            public Result<ArrayList<ParentTube>> runInBackground() {
                return YoutubeHtmlHelper.getTrendingContents(prefs.getLanguage());
            }

            @Override
            public void onResult(Result<ArrayList<ParentTube>> res) {
                try {
                    srl.setRefreshing(false);
                    prMusic.setVisibility(View.GONE);
                    // The list is shown again because the offline refresh path hides it.
                    rcMusicHome.setVisibility(View.VISIBLE);
                    playlists.clear();
                    playlists.addAll(res.data);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.txt_retry})
    public void clickMusic(View view) {
        // The binding routes only txt_retry here. The id check keeps other views from triggering a
        // load.
        if (view.getId() == R.id.txt_retry) {
            if (Utils.isAnyNetworkConnected(context)) {
                loadMusicHome();
            }
        }
    }

    @Override
    public void initViews() {
        initRecycler();
        // The first load starts as soon as the views are ready, not in onResume.
        if (Utils.isAnyNetworkConnected(context)) {
            loadMusicHome();
        } else {
            prMusic.setVisibility(View.GONE);
            llConnection.setVisibility(View.VISIBLE);
        }

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isAnyNetworkConnected(context)) {
                    loadMusicHome();
                } else {
                    // Offline, the spinner is stopped by hand, because no load will run to clear
                    // it.
                    srl.setRefreshing(false);
                    llConnection.setVisibility(View.VISIBLE);
                    rcMusicHome.setVisibility(View.GONE);
                    prMusic.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_home;
    }

    // Redraws the adapter without a new fetch. It does nothing before initViews has created the
    // adapter.
    public void refreshList() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
