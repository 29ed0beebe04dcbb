/*
 * Shows a channel's videos in a vertical list that grows as the user scrolls to its end.
 * setChannel stores the channel URL and an uploads-playlist query, then loadFirstPage fetches the
 * channel page with Jsoup, parses the JSON embedded in a script tag, and fills two lists: videos,
 * the rows the adapter shows, and allVideos, every video fetched so far. When the last row is
 * reached, loadMore either copies the next batch of at most 30 from allVideos into videos or calls
 * fetchContinuation. fetchContinuation loads the watch page of the last held video with the
 * playlist query and adds playlist entries not yet held. Taps, long presses and the adapter's
 * actions pass the chosen video to the hosting ChanelDetailActivity, which context is cast to.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.channels.detail.ChanelDetailActivity;
import com.ixvebex.net.core.channels.detail.adapter.OnClickVideo;
import com.ixvebex.net.core.channels.detail.adapter.VideoTubeAdapter;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

@SuppressLint({"StaticFieldLeak", "NonConstantResourceId"})
public class VideosChanelDetailFragment extends BaseFragment {
    @BindView(R.id.rc_videos_chanel)
    RecyclerView rcVideosChanel;
    @BindView(R.id.pbLoadMore)
    ProgressBar pbLoadMore;
    @BindView(R.id.pb)
    ProgressBar pb;
    // videos holds the rows on screen and allVideos everything fetched; loadMore copies index
    // ranges from allVideos into videos, so both must keep the same order.
    private ArrayList<VideoTube> videos, allVideos;
    private VideoTubeAdapter adapter;
    private String channelUrl;
    // 0 means the playlist size is not known yet; fetchContinuation sets it from the page, and
    // loadMore reads it to decide between fetching and appending.
    private int totalVideos = 0;
    // Query appended to a video URL so the watch page opens inside the channel's uploads playlist;
    // setChannel builds it.
    private String playlistParam = "";
    public AsyncTask<Void, Void, Void> continueTask;
    // Cleared only when allVideos reaches exactly totalVideos; while it is true, loadMore fetches
    // more instead of capping the range it appends.
    private boolean hasMore = true;
    // Set while a continuation task runs, so only one is queued at a time.
    private boolean fetching = false;

    // position indexes videos, the shown list, not allVideos.
    private boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {
        ((ChanelDetailActivity) context).downloadVideo(videos.get(position));

        return true;
    }

    // allVideos must be non-empty, because its last URL is the request base. The URL snapshot lets
    // entries already held be skipped. New entries collect in fetched off the UI thread, so
    // allVideos itself changes only in onPostExecute.
    private void fetchContinuation(ITFContinue callback) {
        ArrayList<String> urls = new ArrayList<>();
        for (VideoTube video : allVideos) urls.add(video.url);

        String lastUrl = allVideos.get(allVideos.size() - 1).url;
        ArrayList<VideoTube> fetched = new ArrayList<>();
        fetching = true;
        continueTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Connection connection = Jsoup.connect(lastUrl + playlistParam);
                    Document document = connection.get();

                    Elements els = document.select("script[nonce]");
                    for (int i = 0; i < els.size(); i++) {
                        Element el = els.get(i);
                        List<Node> nodes = el.childNodes();
                        if (nodes == null || nodes.size() <= 0) continue;

                        String s = nodes.get(0).toString();
                        if (s.startsWith("var ytInitialData")) {
                            // strip the "var ytInitialData = " prefix to get the JSON
                            s = s.substring(19).trim();
                            JSONObject jObject = new JSONObject(s);
                            // org.json's getJSONObject throws when a key is missing, so a page
                            // without this path ends the parse in the outer catch and leaves
                            // fetched empty.
                            JSONArray videosContent = jObject.getJSONObject("contents")
                                    .getJSONObject("twoColumnWatchNextResults")
                                    .getJSONObject("playlist")
                                    .getJSONObject("playlist")
                                    .getJSONArray("contents");
                            // The total arrives as a string, hence parseInt; it is written on the
                            // background thread and read by loadMore only after onPostExecute has
                            // run.
                            totalVideos = Integer.parseInt(jObject.getJSONObject("contents")
                                    .getJSONObject("twoColumnWatchNextResults")
                                    .getJSONObject("playlist")
                                    .getJSONObject("playlist")
                                    .getString("totalVideos"));

                            for (int j = 0; j < videosContent.length(); j++) {
                                JSONObject videoData = videosContent.getJSONObject(j);

                                // An entry that parseVideo rejects is skipped, and the remaining
                                // entries are still read.
                                try {

                                    VideoTube video = jsonUtil.parseVideo(videoData);

                                    // Dropping known URLs means a fetch that returns only videos
                                    // already held adds nothing, which loadMore detects.
                                    if (!urls.contains(video.url))
                                        fetched.add(video);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // This runs on the UI thread after doInBackground, whether or not the parse
                // failed, so fetching is reset and the callback runs even on an empty result.
                allVideos.addAll(fetched);
                fetching = false;
                // Equality only: with a total of 45 and 45 videos held, hasMore becomes false.
                if (allVideos.size() == totalVideos) hasMore = false;
                callback.onFinished();
            }
        };
        continueTask.execute();
    }

    private void loadFirstPage() {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<ArrayList<VideoTube>>() {
            @Override
            public ArrayList<VideoTube> runInBackground() {
                ArrayList<VideoTube> videosIn = new ArrayList<>();

                try {
                    // Sends the app's language preference as the Accept-Language header.
                    Connection connection = Jsoup.connect(channelUrl).header("Accept-Language", prefs.getLanguage());
                    Document document = connection.get();

                    Elements els = document.select("script[nonce]");

                    for (int i = 0; i < els.size(); i++) {
                        Element el = els.get(i);
                        List<Node> nodes = el.childNodes();
                        if (nodes == null || nodes.size() <= 0) continue;

                        String s = nodes.get(0).toString();
                        if (s.startsWith("var ytInitialData")) {
                            // strip the "var ytInitialData = " prefix to get the JSON
                            s = s.substring(19).trim();
                            JSONObject jObject = new JSONObject(s);

                            JSONArray tabs = jObject.getJSONObject("contents")
                                    .getJSONObject("twoColumnBrowseResultsRenderer")
                                    .getJSONArray("tabs");
                            for (int j = 0; j < tabs.length(); j++) {
                                // Each tab gets its own try, so a tab lacking this path throws and
                                // is skipped while later tabs are still read.
                                try {
                                    JSONObject tab = tabs.getJSONObject(j);
                                    JSONArray videosContent = tab.getJSONObject("tabRenderer")
                                            .getJSONObject("content")
                                            .getJSONObject("sectionListRenderer")
                                            .getJSONArray("contents");

                                    for (int k = 0; k < videosContent.length(); k++) {
                                        JSONObject un = videosContent.getJSONObject(k);
                                        JSONArray contents = un.getJSONObject("itemSectionRenderer").getJSONArray("contents");

                                        for (int l = 0; l < contents.length(); l++) {

                                            JSONArray items = contents.getJSONObject(l).getJSONObject("gridRenderer").getJSONArray("items");
                                            for (int m = 0; m < items.length(); m++) {
                                                // One item that fails to parse is dropped without
                                                // losing the rest of the grid.
                                                try {

                                                    VideoTube video = jsonUtil.parseVideo(items.getJSONObject(m));

                                                    videosIn.add(video);
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return videosIn;
            }

            @Override
            public void onResult(ArrayList<VideoTube> videosIn) {
                try {
                    // On the first load, videos gets the page and is then copied into allVideos,
                    // so both start with the same entries in the same order.
                    videos.addAll(videosIn);
                    allVideos.addAll(videos);
                    pb.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // For example, with 30 shown, 45 held and hasMore true, e = 60 exceeds 45, so more is fetched
    // and loadMore runs again if that brought new videos. With hasMore false, e becomes 45 and 15
    // items are appended.
    private void loadMore() {
        // A scroll event during a fetch is ignored; the fetch's callback calls loadMore again when
        // it ends.
        if (fetching) return;
        int s = videos.size();
        try {
            pbLoadMore.setVisibility(View.VISIBLE);
            // Total still unknown: fetch once to learn it, then retry only if a total was found;
            // otherwise hide the spinner and stop.
            if (totalVideos == 0) {
                fetchContinuation(() -> {
                    if (totalVideos != 0) loadMore();
                    else pbLoadMore.setVisibility(View.GONE);
                });
                return;
            }
            // When more videos are held than the total, nothing is appended and the spinner is
            // hidden.
            if (allVideos.size() <= totalVideos) {
                int e = s + 30;

                if (e > allVideos.size())
                    if (hasMore) {
                        // Count before the fetch; retrying only when the fetch added videos
                        // prevents an endless loop when the playlist yields nothing new.
                        int held = allVideos.size();
                        fetchContinuation(() -> {
                            if (allVideos.size() > held) loadMore();
                            else pbLoadMore.setVisibility(View.GONE);
                        });
                        return;
                    } else e = allVideos.size();

                appendVideos(s, e);
            } else pbLoadMore.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appendVideos(int s, int e) {
        // subList is half-open: s = 30 and e = 45 add indices 30 to 44, fifteen videos. loadMore
        // keeps e within allVideos.size().
        List<VideoTube> sub = allVideos.subList(s, e);
        videos.addAll(sub);
        adapter.notifyDataSetChanged();

        pbLoadMore.setVisibility(View.GONE);
    }

    private void initViews2() {
        allVideos = new ArrayList<>();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcVideosChanel.setLayoutManager(layoutManager);

        videos = new ArrayList<>();
        // The adapter is given the videos list; every later change to that list is followed by
        // notifyDataSetChanged.
        adapter = new VideoTubeAdapter(context, videos, false, null);
        rcVideosChanel.setAdapter(adapter);

        // Both actions call downloadVideo on the host activity: play passes the whole VideoTube,
        // download passes only its URL.
        adapter.setListener(new OnClickVideo() {
            @Override
            public void onItemPlay(int position) {

                ((ChanelDetailActivity) context).downloadVideo(videos.get(position));
            }

            @Override
            public void onItemDownload(int position) {

                ((ChanelDetailActivity) context).downloadVideo(videos.get(position).url);
            }
        });

        // The end check runs on every scroll callback, so it can fire many times at the bottom;
        // the fetching flag in loadMore keeps this to one fetch at a time.
        rcVideosChanel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // load the next page once the last item is reached
                if (rcVideosChanel.getAdapter() != null) {
                    // More is requested when the last visible position plus one equals the
                    // adapter's item count.
                    // GridLayoutManager extends LinearLayoutManager, so the first test already
                    // matches grids.
                    if ((rcVideosChanel.getLayoutManager() instanceof LinearLayoutManager
                            && ((LinearLayoutManager) rcVideosChanel.getLayoutManager())
                            .findLastVisibleItemPosition() + 1 == rcVideosChanel.getAdapter().getItemCount()) ||
                            (rcVideosChanel.getLayoutManager() instanceof GridLayoutManager
                                    && ((GridLayoutManager) rcVideosChanel.getLayoutManager())
                                    .findLastVisibleItemPosition() + 1 == rcVideosChanel.getAdapter().getItemCount()
                            )) {

                        loadMore();
                    }
                }
            }
        });

        ItemClickSupport.addTo(rcVideosChanel).setOnItemClickListener(this::onItemClick);
        ItemClickSupport.addTo(rcVideosChanel).setOnItemLongClickListener(this::onItemLongClick);
    }

    // A tap plays the row's video in the host activity, passing its URL and thumbnail.
    private void onItemClick(RecyclerView recyclerView, int position, View v) {
        VideoTube video = videos.get(position);

        ((ChanelDetailActivity) context).playVideoNoTop(video.url, video.getThumbnailUrl());
    }

    // The first-page result is written into the lists, pb and the adapter set up in initViews, so
    // the views must be ready before that result arrives.
    public void setChannel(String url, String channel) {
        // For a channel id UCabc, substring(2) gives abc, and playlistParam becomes
        // &list=UUabc&playnext=1&index=1; an id shorter than two characters throws.
        channelUrl = url;

        // the channel's uploads playlist id is the channel id with "UU" in place of its prefix
        playlistParam = "&list=" + ("UU" + channel.substring(2)) + "&playnext=1&index=1";

        loadFirstPage();
    }

    @Override
    public void initViews() {
        initViews2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_videos_chanel;
    }

    // fetchContinuation calls this on the UI thread after the new entries are merged into
    // allVideos.
    public interface ITFContinue {
        void onFinished();
    }
}
