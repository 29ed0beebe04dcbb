/*
 * Lists the user's watch-later videos in a one-column staggered grid, fetched off the main thread
 * with the session value held by Dbcontext as the request URL. initView builds the list and
 * adapter around the shared videos list before the fetch starts, and the callback appends the
 * results and calls showWatchLater. That method either reveals the list, fills the count and
 * builds a share link of all video ids, or shows the empty panel. Row taps play in the floating
 * player, while long presses and the row play button go to the download queue. The hardware back
 * key goes to a visible floating player first and otherwise finishes without a transition.
 */
package com.ixvebex.net.core.me.watchlater;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class WatchLaterActivity extends BaseAddDownloadActivity {

    @BindView(R.id.vp_no_top)
    VideoPlayerNoTop vpNoTop;
    @BindView(R.id.pb_load_watch_later)
    ProgressBar pbLoadWatchLater;
    @BindView(R.id.rl_wait_loading)
    RelativeLayout rlWaitLoading;
    @BindView(R.id.ll_sand_clock)
    LinearLayout llSandClock;
    @BindView(R.id.rc_watch_later)
    RecyclerView rcWatchLater;
    @BindView(R.id.txt_multi_download)
    TextView txtMultiDownload;
    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * Set only when the fetched list is non-empty; until then it is null.
     */
    private String shareText;
    private VideoTubeAdapter adapter;
    /**
     * Overwritten with the session value in loadWatchLater before the background call reads it.
     */
    private String watchLaterUrl = "";
    /**
     * Shared with the adapter, so appends plus notifyDataSetChanged are what make rows appear.
     */
    private ArrayList<VideoTube> videos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_later;
    }

    @Override
    public void initView() {
        // The list and adapter must exist before the fetch, since its callback appends to videos
        // and refreshes adapter.
        initRecyclerView();
        loadWatchLater();
        vpNoTop.setOnClickVideoNoTop(new OnClickVideoNoTop() {
            @Override
            public void onClickVideo(String url) {
                downloadVideo(url);
            }
        });
    }

    /**
     * Called after fetched videos are appended; reads the whole list, not just the new batch.
     */
    private void showWatchLater() {
        if (videos.size() != 0) {
            adapter.notifyDataSetChanged();
            // The count is the size of the fetched list.
            tvCount.setText(String.valueOf(videos.size()));
            rlWaitLoading.setVisibility(View.GONE);
            // Shared as a link that plays all listed video ids
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("http://www.youtube.com/watch_videos?video_ids=");
            for (VideoTube p : videos) {
                String link = p.url;
                // Keeps the text after the last "?v=", so .../watch?v=abc123 yields abc123; two
                // videos give video_ids=a,b, ending in a comma.
                String substline = link.substring(link.lastIndexOf("?v=") + 3);
                stringBuilder.append(substline);
                stringBuilder.append(",");
            }
            shareText = stringBuilder.toString();
        } else {
            // Only the progress bar is hidden here; rlWaitLoading stays visible and the sand-clock
            // panel is shown.
            pbLoadWatchLater.setVisibility(View.GONE);
            llSandClock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches the header and action controls by view id; share here always goes through
     * shareUrlTitle.
     */
    @OnClick({R.id.img_back, R.id.txt_multi_download, R.id.rl_download, R.id.rl_share})
    public void clickWatchLater(View v) {
        Intent i;
        switch (v.getId()) {
            // The on-screen back control closes at once, even while the floating player is
            // showing.
            case R.id.img_back:
                closeScreen();
                break;
            case R.id.txt_multi_download:
                i = new Intent(this, DownloadMultiFileActivity.class);
                startActivity(i);
                ActivityTransition.enterDown((Activity) context);
                break;
            // Queues only videos whose URL is not yet a key in the shared download queue, then
            // opens the download screen.
            case R.id.rl_download:
                for (VideoTube v1 : videos) {
                    if (!Dbcontext.getInstance().downloadQueue.containsKey(v1.url)) {
                        queueVideo(v1);
                    }
                }
                i = new Intent(this, DownloadMultiFileActivity.class);
                startActivity(i);
                ActivityTransition.enterDown((Activity) context);
                break;
            case R.id.rl_share:
                Utils.shareUrlTitle(context, shareText);
        }
    }

    @Override
    public void onQueueChanged() {

    }

    /**
     * skipTransition runs right after finish, so the closing animation comes from
     * ActivityTransition.
     */
    private void closeScreen() {
        finish();
        ActivityTransition.skipTransition(this);
    }

    /**
     * Leaves full screen first, then minimizes a visible player, and only otherwise falls through
     * to the default back.
     */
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is consumed here; it goes to the floating player while it is visible,
        // otherwise it closes the screen directly, with no transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vpNoTop != null && vpNoTop.getVisibility() == View.VISIBLE) {
                onBackPressed();
            } else {
                closeScreen();
            }
            // Returning true marks the back key event as handled.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        vpNoTop.pausePlayback();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.notifyDataSetChanged();
    }

    /**
     * The queue badge is recounted on each resume because the download screen opened from here can
     * change the queue.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateQueueBadge(txtMultiDownload);
        vpNoTop.resumePlayback();
    }

    /**
     * Delegates to toggleQueueItem with txtMultiDownload so the badge follows the queue.
     */
    public void queueVideo(VideoTube v) {
        toggleQueueItem(v, txtMultiDownload);
    }

    /**
     * Shows the loading cover, then fetches in the background; onResult updates views through
     * showWatchLater, so it must be delivered on the UI thread.
     */
    public void loadWatchLater() {
        watchLaterUrl = Dbcontext.getInstance().getYoutubeSession(context);
        rlWaitLoading.setVisibility(View.VISIBLE);
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<VideoTube>>>() {
            @Override
            public Result<ArrayList<VideoTube>> runInBackground() {
                return YoutubeHtmlHelper.getRelatedVideos(watchLaterUrl);
            }

            @Override
            public void onResult(Result<ArrayList<VideoTube>> result) {
                // Results are appended, not swapped in, so a second call to loadWatchLater adds
                // the same videos again.
                videos.addAll(result.data);
                showWatchLater();
            }
        });
    }

    private void initRecyclerView() {
        videos = new ArrayList<>();
        adapter = new VideoTubeAdapter(this, videos, false, prefs.getLanguage());
        // One span makes the staggered grid a single vertical column.
        rcWatchLater.setLayoutManager(new StaggeredGridLayoutManager(
                1,
                StaggeredGridLayoutManager.VERTICAL
        ));
        rcWatchLater.setAdapter(adapter);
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
        ItemClickSupport.addTo(rcWatchLater)
                .setOnItemClickListener((recyclerView, position, v) -> onItemClick(recyclerView, position, v));
        ItemClickSupport.addTo(rcWatchLater)
                .setOnItemLongClickListener((recyclerView, position, v) -> onItemLongClick(recyclerView, position, v));
    }

    /**
     * Any exception while playing, such as a position no longer in videos, is printed and
     * swallowed.
     */
    private void onItemClick(RecyclerView rv, int position, View v) {
        try {
            VideoTube video = videos.get(position);
            playInPip(video.url, video.getThumbnail(), vpNoTop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns true so the long press counts as handled.
     */
    private boolean onItemLongClick(RecyclerView rv, int position, View v) {
        queueVideo(videos.get(position));
        return true;
    }
}
