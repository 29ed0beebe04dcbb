/*
 * Shows the videos of one playlist whose URL and private flag arrive as intent extras, fetching
 * its details off the main thread and filling a vertical list when they return. initView fixes the
 * order: extras are read, the loading cover is shown, and the list and adapter are built around
 * the shared videos list before the fetch starts, so the result callback appends to a list the
 * adapter already observes. A row tap plays the video in the floating player, while long presses
 * and the row play button go to the download queue. A header action queues every unqueued video at
 * once, and the share text built on arrival is read later by the share action.
 */
package com.ixvebex.net.core.me.videos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.PlaylistTube;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.channels.detail.adapter.OnClickVideo;
import com.ixvebex.net.core.channels.detail.adapter.VideoTubeAdapter;
import com.ixvebex.net.core.download.DownloadMultiFileActivity;
import com.ixvebex.net.service.player.OnClickVideoNoTop;
import com.ixvebex.net.service.player.VideoPlayerNoTop;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.utils.setting.Language;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;

/**
 * prefs, context and the download, queue and player helpers used below are not declared here, so
 * they come from BaseAddDownloadActivity.
 */
@SuppressLint({"StaticFieldLeak", "NonConstantResourceId"})
public class VideosActivity extends BaseAddDownloadActivity {

    @BindView(R.id.vp_no_top)
    VideoPlayerNoTop vpNoTop;
    @BindView(R.id.rl_wait_loading)
    RelativeLayout rlWaitLoading;
    @BindView(R.id.ll_empty_list)
    LinearLayout llEmptyList;
    @BindView(R.id.tv_message_empty_list)
    TextView tvMessageEmptyList;
    @BindView(R.id.rc_videos)
    RecyclerView rcVideos;
    @BindView(R.id.txt_multi_download)
    TextView txtMultiDownload;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_playlist_name)
    TextView tvPlaylistName;
    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;
    @BindView(R.id.tv_number_video)
    TextView tvNumberVideo;
    @BindView(R.id.tv_viewcount)
    TextView tvViewCount;
    @BindView(R.id.im_share)
    ImageView imShare;
    @BindView(R.id.img_download_all)
    ImageView imDownloadAll;
    @BindView(R.id.pb_load_videos)
    ProgressBar pbLoadVideos;

    // Taken from the PLAYLIST_PRIVATE extra, false when absent; it decides how shareText is built,
    // which share helper is called and whether the empty message is replaced.
    private boolean playlistPrivate;
    private String playlistUrl;
    // Set only in showPlaylist when at least one video arrived; until then it is null.
    private String shareText;

    // The same list instance is handed to the adapter, so appending here and calling
    // notifyDataSetChanged is how rows appear, and adapter positions index straight into it.
    private ArrayList<VideoTube> videos;
    private VideoTubeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_videos;
    }

    @Override
    public void initView() {
        // Must come first: loadPlaylist reads playlistUrl and showPlaylist reads playlistPrivate.
        readIntentExtras();
        showLoading2();
        // videos and adapter have to exist before the fetch, because its callback appends to one
        // and notifies the other.
        initRecyclerView();
        loadPlaylist();
        // Downloads started from inside the floating player take the same downloadVideo path as
        // the row download button.
        vpNoTop.setOnClickVideoNoTop(new OnClickVideoNoTop() {
            @Override
            public void onClickVideo(String url) {
                downloadVideo(url);
            }

        });
    }

    private void showLoading2() {
        rlWaitLoading.setVisibility(View.VISIBLE);
    }

    // Receives the fetched playlist from loadPlaylist, fills the header, appends its videos, then
    // either hides the loading cover and builds the share text or shows the empty panel.
    private void showPlaylist(PlaylistTube p) {
        tvHeader.setText(p.name);
        // With no uploader name the channel line is hidden instead of left blank.
        if (TextUtils.isEmpty(p.uploaderName)) {
            tvChannelName.setVisibility(View.GONE);
        } else {
            tvChannelName.setText(p.uploaderName);
        }
        tvPlaylistName.setText(p.name);
        tvNumberVideo.setText(String.valueOf(p.numberVideos));
        // The view count text is localized for the language stored in preferences.
        tvViewCount.setText(Language.getInstance().localizeViews(p.viewCountText, prefs.getLanguage()));

        videos.addAll(p.getVideoTubes());

        if (videos.size() != 0) {
            rlWaitLoading.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // Public playlists share their own URL unchanged; private ones get a link listing
            // every video id.
            if (playlistPrivate) {
                // A private playlist is shared as a link that plays all of its video ids
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("http://www.youtube.com/watch_videos?video_ids=");
                for (VideoTube p1 : videos) {
                    String link = p1.url;
                    // Keeps everything after the last "?v=", so .../watch?v=abc123 gives abc123;
                    // with a comma after each id, three videos yield video_ids=a,b,c, ending in a
                    // comma.
                    String substline = link.substring(link.lastIndexOf("?v=") + 3);
                    stringBuilder.append(substline);
                    stringBuilder.append(",");
                }
                shareText = stringBuilder.toString();
            } else shareText = playlistUrl;
        } else {
            // On this path rlWaitLoading is not hidden; only the progress bar goes away and the
            // empty panel is shown.
            pbLoadVideos.setVisibility(View.GONE);
            llEmptyList.setVisibility(View.VISIBLE);
            // Private playlists keep the panel's default message; others get
            // txt_message_empty_list.
            if (!playlistPrivate)
                tvMessageEmptyList.setText(R.string.txt_message_empty_list);
        }
    }

    private void readIntentExtras() {
        playlistPrivate = getIntent().getBooleanExtra("PLAYLIST_PRIVATE", false);
        playlistUrl = getIntent().getStringExtra("PLAYLIST_URL");
    }

    // The only place videos and adapter are created, so initView must call it before anything
    // touches them.
    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcVideos.setLayoutManager(mLayoutManager);
        videos = new ArrayList<>();
        adapter = new VideoTubeAdapter(this, videos, false, prefs.getLanguage());
        rcVideos.setAdapter(adapter);
        adapter.setListener(new OnClickVideo() {
            @Override
            public void onItemPlay(int position) {
                queueVideo(videos.get(position));
            }

            @Override
            public void onItemDownload(int position) {
                downloadVideo(videos.get(position).url);
            }
        });
        // Whole-row taps and long presses are wired separately from the adapter's own play and
        // download buttons.
        ItemClickSupport.addTo(rcVideos)
                .setOnItemClickListener((recyclerView, position, v) -> onItemClick(recyclerView, position, v));
        ItemClickSupport.addTo(rcVideos)
                .setOnItemLongClickListener((recyclerView, position, v) -> onItemLongClick(recyclerView, position, v));
    }

    // Any exception here, such as a position no longer in videos, is printed and swallowed.
    private void onItemClick(RecyclerView rv, int position, View v) {
        try {
            playInPip(videos.get(position).url, videos.get(position).getThumbnail(), vpNoTop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns true even when queueing throws.
    private boolean onItemLongClick(RecyclerView rv, int position, View v) {
        try {
            queueVideo(videos.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // The background call gets the playlist URL, the session value from Dbcontext and an empty
    // third argument; showPlaylist updates views, so onResult must be delivered on the UI thread.
    private void loadPlaylist() {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<PlaylistTube>() {
            @Override
            public PlaylistTube runInBackground() {
                return YoutubeHtmlHelper.getPlaylistDetail(playlistUrl, Dbcontext.getInstance().getYoutubeSession(context), "");
            }

            @Override
            public void onResult(PlaylistTube p) {
                showPlaylist(p);
            }
        });
    }

    // Four header controls share one handler, dispatched by view id.
    @OnClick({R.id.img_back, R.id.txt_multi_download, R.id.img_download_all, R.id.im_share})
    public void clickSearchResult(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                return;
            case R.id.txt_multi_download:
                i = new Intent(this, DownloadMultiFileActivity.class);
                startActivity(i);
                ActivityTransition.enterDown((Activity) context);
                return;
            // URLs already keyed in the shared download queue are skipped so each video is queued
            // once, then the download screen opens.
            case R.id.img_download_all:
                for (VideoTube v1 : videos) {
                    if (!Dbcontext.getInstance().downloadQueue.containsKey(v1.url)) {
                        queueVideo(v1);
                    }
                }
                i = new Intent(this, DownloadMultiFileActivity.class);
                startActivity(i);
                ActivityTransition.enterDown((Activity) context);
                return;
            case R.id.im_share:
                // Private playlists share the built link through shareUrlTitle, public ones share
                // the playlist URL through shareText.
                if (playlistPrivate) {
                    Utils.shareUrlTitle(context, shareText);
                } else {
                    Utils.shareText(this, shareText);
                }
        }
    }

    // Nothing happens on queue changes here; the badge is refreshed in onResume instead.
    @Override
    public void onQueueChanged() {

    }

    // Back first leaves full screen, then minimizes a visible player, and closes the screen only
    // when the player is hidden.
    @Override
    public void onBackPressed() {
        if (vpNoTop != null && vpNoTop.getVisibility() == View.VISIBLE) {
            if (vpNoTop.isFullScreen()) {
                vpNoTop.exitFullScreen();
            } else {
                vpNoTop.getDraggableMain().minimize();
            }
        } else
            super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vpNoTop.pausePlayback();
    }

    // Rows are redrawn on return so they reflect changes made while this screen was stopped.
    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.notifyDataSetChanged();
    }

    // The badge is recounted on every resume because the download screen opened from here can
    // change the queue.
    @Override
    protected void onResume() {
        super.onResume();
        updateQueueBadge(txtMultiDownload);
        vpNoTop.resumePlayback();
    }

    // Delegates to toggleQueueItem with txtMultiDownload so the badge follows the queue.
    public void queueVideo(VideoTube v) {
        toggleQueueItem(v, txtMultiDownload);
    }

}
