package com.ixvebex.net.core.me.history;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.Result;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.channels.detail.adapter.OnClickVideo;
import com.ixvebex.net.core.channels.detail.adapter.VideoTubeAdapter;
import com.ixvebex.net.core.download.DownloadMultiFileActivity;
import com.ixvebex.net.service.player.OnClickVideoNoTop;
import com.ixvebex.net.service.player.VideoPlayerNoTop;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;

/**
 * Lists the signed-in user's videos, falling back to the list saved under "KEY_LIST_HISTORY_USER".
 * Each video can be played or queued for download, and the whole list can be shared as one
 * playlist link.
 */
@SuppressLint({"NonConstantResourceId", "StaticFieldLeak"})
public class HistoryActivity extends BaseAddDownloadActivity {

    private ArrayList<VideoTube> videos;
    private VideoTubeAdapter videoAdapter;

    @BindView(R.id.rc_history)
    RecyclerView rcHistory;

    @BindView(R.id.ll_sand_clock)
    LinearLayout llSandClock;

    @BindView(R.id.pb_load_history)
    ProgressBar pbLoadHistory;

    @BindView(R.id.vp_no_top)
    VideoPlayerNoTop vpNoTop;

    @BindView(R.id.txt_multi_download)
    TextView txtMultiDownload;

    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.rl_wait_loading)
    RelativeLayout rlWaitLoading;

    private String sessionCookie = "";
    private Gson gson;
    private String playlistUrl;

    // ================= DATA LOAD =================

    private void loadHistoryFromFile() {
        // A null or empty saved list shows the empty state instead of rows. Any failure, including
        // a stored object of another type, is only logged.
        try {
            ArrayList<VideoTube> savedList =
                    (ArrayList<VideoTube>) FileUtils.loadObject("KEY_LIST_HISTORY_USER", context);

            if (savedList != null && savedList.size() > 0) {
                addVideos(savedList);
            } else {
                pbLoadHistory.setVisibility(View.GONE);
                llSandClock.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The remote list is loaded off the main thread with the stored session cookie. rlWaitLoading
    // stays visible until rows arrive.
    private void fetchHistory() {
        sessionCookie = Dbcontext.getInstance().getYoutubeSession(context);

        rlWaitLoading.setVisibility(View.VISIBLE);

        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<VideoTube>>>() {
            @Override
            public Result<ArrayList<VideoTube>> runInBackground() {
                return YoutubeHtmlHelper.getVideoSuggestions(sessionCookie);
            }

            @Override
            public void onResult(Result<ArrayList<VideoTube>> result) {
                // An empty remote result falls back to the saved list rather than showing nothing.
                if (result.data.isEmpty()) {
                    loadHistoryFromFile();
                } else {
                    addVideos(result.data);
                }
            }
        });
    }

    // Adds to the rows already shown, so each call grows the list. The count and the playlist link
    // are then rebuilt from the whole list.
    private void addVideos(ArrayList<VideoTube> handler) {
        try {
            videos.addAll(handler);
            if (videos.size() != 0) {
                videoAdapter.notifyDataSetChanged();
                tvCount.setText(String.valueOf(videos.size()));
                rlWaitLoading.setVisibility(View.GONE);

                // Each id is the text after the last "?v=", followed by a comma. Urls
                // ".../watch?v=a1" and ".../watch?v=b2" give "...video_ids=a1,b2," with a trailing
                // comma.
                StringBuilder videoIds = new StringBuilder("http://www.youtube.com/watch_videos?video_ids=");
                for (VideoTube v : videos) {
                    String url = v.url;
                    videoIds.append(url.substring(url.lastIndexOf("?v=") + 3)).append(",");
                }
                playlistUrl = videoIds.toString();

            } else {
                pbLoadHistory.setVisibility(View.GONE);
                llSandClock.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================= UI =================

    private void closeActivity() {
        finish();
        ActivityTransition.skipTransition(this);
    }

    private void setupRecyclerView() {
        videos = new ArrayList<>();
        videoAdapter = new VideoTubeAdapter(this, videos, false, prefs.getLanguage());
        rcHistory.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rcHistory.setAdapter(videoAdapter);

        videoAdapter.setListener(new OnClickVideo() {
            @Override
            public void onItemPlay(int pos) {
                downloadVideo(videos.get(pos));
            }

            @Override
            public void onItemDownload(int pos) {
                VideoTube videoTube = videos.get(pos);
                downloadVideo(videoTube.url);
            }
        });

        ItemClickSupport.addTo(rcHistory)
                .setOnItemClickListener((recyclerView, position, v) -> onItemClick(recyclerView, position, v));
        ItemClickSupport.addTo(rcHistory)
                .setOnItemLongClickListener((recyclerView, position, v) -> onItemLongClick(recyclerView, position, v));
    }

    private void onItemClick(RecyclerView recyclerView, int position, View v) {
        VideoTube videoTube = videos.get(position);
        playInPip(videoTube.url, videoTube.getThumbnail(), vpNoTop);
    }

    // Long press toggles the download queue and returns true to mark the press handled.
    private boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {
        downloadVideo(videos.get(position));
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initView() {

        gson = new GsonBuilder().disableHtmlEscaping().create();
        // The list and adapter must exist before the fetch starts, because its result is added to
        // them.
        setupRecyclerView();
        fetchHistory();


        vpNoTop.setOnClickVideoNoTop(new OnClickVideoNoTop() {
            @Override
            public void onClickVideo(String url) {
                downloadVideo(url);
            }
        });

    }

    // ================= CLICK XML =================

    @OnClick({R.id.txt_multi_download, R.id.img_back, R.id.rl_share, R.id.rl_download})
    public void clickHistoryActivity(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                closeActivity();
                break;

            case R.id.rl_share:
                // playlistUrl stays null until the first non-empty list arrives.
                Utils.shareUrlTitle(context, playlistUrl);
                break;

            case R.id.rl_download:
                // downloadVideo toggles the queue, so videos already queued are skipped to keep
                // them queued instead of removing them.
                for (VideoTube video : videos) {
                    if (!Dbcontext.getInstance().downloadQueue.containsKey(video.url)) {
                        downloadVideo(video);
                    }
                }
                // falls through to open the download list
            case R.id.txt_multi_download:
                startActivity(new Intent(this, DownloadMultiFileActivity.class));
                ActivityTransition.enterDown(this);
                break;
        }
    }

    // ================= BASE ABSTRACT =================

    @Override
    public void onQueueChanged() {
        // không cần xử lý
    }

    // ================= LIFECYCLE =================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen, then minimizes a visible player. The screen closes only
        // once the player is hidden, and the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (vpNoTop != null && vpNoTop.getVisibility() == View.VISIBLE) {

                if (vpNoTop.isFullScreen()) {
                    vpNoTop.exitFullScreen();
                } else {
                    vpNoTop.getDraggableMain().minimize();
                }
                return true;
            }
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses while the screen is hidden; onResume resumes it.
        vpNoTop.pausePlayback();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds every row on return, so rows drawn before leaving show their current state.
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The queue count may have changed on another screen, such as the download list opened
        // from here.
        updateQueueBadge(txtMultiDownload);
        vpNoTop.resumePlayback();

    }

    // Adds or removes the video in the download queue.
    public void downloadVideo(VideoTube videoTube) {
        toggleQueueItem(videoTube, txtMultiDownload);
    }


}
