/*
 * Lists a channel's videos in a vertical RecyclerView and pages through them as the user scrolls.
 * setChannelId stores the id and asks runWhenApiReady to run fetchChannelVideos. Its success
 * replaces the list and keeps the response as the continuation token. Scrolling to the last row
 * calls loadMoreVideos, which passes that token to fetchMoreVideos and appends the next page.
 * initViews must run before setChannelId, since the callbacks write into videos and adapter, which
 * it creates. Row taps play a video through ChanelDetailActivity, while long taps and the
 * adapter's icons hand it to that activity's download methods.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorbevel.youtubeextractorhtml.model.Thumbnail;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.prilaTix.api.core.APIHelper;
import com.prilaTix.api.core.GetChannelAsync;
import com.prilaTix.api.core.GetChannelMoreAsync;
import com.prilaTix.api.model.channel.ChannelInfoImpl;
import com.prilaTix.api.model.stream.g1.ListStreamInfoItemImpl;
import com.prilaTix.api.model.stream.g3.InfoItemImpl;
import com.prilaTix.api.model.stream.g3.StreamInfoItemImpl;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.channels.detail.ChanelDetailActivity;
import com.ixvebex.net.core.channels.detail.adapter.ChannelDetailVideosAdapter;
import com.ixvebex.net.core.channels.detail.adapter.OnClickVideo;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
public class ChanelDetailVideosFragment extends BaseFragment {
    @BindView(R.id.rc_videos_chanel)
    RecyclerView rcVideosChanel;
    @BindView(R.id.pbLoadMore)
    ProgressBar pbLoadMore;
    @BindView(R.id.pb)
    ProgressBar pb;
    private ChannelDetailVideosAdapter adapter;
    private  ArrayList<StreamInfoItemImpl> videos;
    private String channelId;
    // Opaque response from the last successful fetch, passed back to ask for the following page;
    // it is replaced on each success.
    private Object continuationToken;
    // True while a next page is being fetched.
    private boolean loadingMore;


    private void fetchMoreVideos() {
        APIHelper.getChannelMore(channelId, continuationToken, new GetChannelMoreAsync.GetChannelMoreCallback() {
            @Override
            public void onError(Exception e) {
                // Clearing the flag lets the next scroll to the bottom retry the same page.
                loadingMore = false;
                pbLoadMore.setVisibility(View.GONE);
            }

            @Override
            public void onPreExecute() {

                // The bottom spinner stays visible until onSuccess or onError hides it.
                pbLoadMore.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ListStreamInfoItemImpl listStreamInfoItem, Object response) {
                loadingMore = false;
                pbLoadMore.setVisibility(View.GONE);

                // Only a success moves the token forward, so a failed page is requested again with
                // the old token.
                continuationToken = response;
                // Appended after the existing rows; the first-page fetch is what clears the list.
                videos.addAll(listStreamInfoItem.items);
                adapter.notifyDataSetChanged();
            }
        }).execute();
    }

    private void loadVideos() {
        // Deferred through runWhenApiReady rather than called directly.
        runWhenApiReady(this::fetchChannelVideos);
    }

    private void loadMoreVideos() {
        // A page already being fetched is not asked for again.
        if (loadingMore) return;
        // Set before waiting for runWhenApiReady instead of in onPreExecute, so scroll events
        // during that wait cannot queue more requests.
        loadingMore = true;

        runWhenApiReady(this::fetchMoreVideos);
    }

    private VideoTube toVideoTube(StreamInfoItemImpl video) {
        // Builds the download model from a stream item: the id is taken from the URL, the single
        // thumbnail is wrapped in a list, and viewCountText is passed in two places.
        return new VideoTube(Utils.extractVideoId(video.url), video.name, new ArrayList<>(Collections.singletonList(new Thumbnail(video.thumbnailUrl))), new ArrayList<>(), null, video.durationText, video.viewCountText, video.viewCountText, video.uploaderName, video.uploaderUrl, null, null, 0,null,null);
    }

    private void onVideoClick(RecyclerView recyclerView, int position, View view) {
        // Indexes the same list the adapter shows, so the position matches the tapped row.
        final InfoItemImpl video = videos.get(position);
        ((ChanelDetailActivity) context).playVideoNoTop(video.url, video.thumbnailUrl);
    }

    private boolean onVideoLongClick(RecyclerView recyclerView, int position, View view) {
        ((ChanelDetailActivity) context).downloadVideo(toVideoTube(videos.get(position)));

        return true;
    }

    private void fetchChannelVideos() {
        APIHelper.getChannel(channelId, new GetChannelAsync.GetChannelCallback() {
            @Override
            public void onError(Exception e) {
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(ChannelInfoImpl channelInfo, Object response) {
                // The first response also becomes the token for the second page.
                continuationToken = response;
                // Clearing first makes a repeated setChannelId replace the list rather than add to
                // it.
                videos.clear();
                videos.addAll(channelInfo.items.items);
                adapter.notifyDataSetChanged();

                pb.setVisibility(View.GONE);
            }
        }).execute();
    }

    // Each call restarts loading from the first page of the given channel.
    public void setChannelId(String channelId) {
        this.channelId = channelId;
        loadVideos();

    }


    // Does nothing before initViews has created the adapter; any error from the redraw is printed
    // and ignored.
    public void refreshList() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        videos = new ArrayList<>();
        // The scroll check below also accepts a GridLayoutManager, but a linear one is set here.
        rcVideosChanel.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ChannelDetailVideosAdapter(context, videos, false,null);
        rcVideosChanel.setAdapter(adapter);
        // onItemPlay sends the activity a VideoTube built from the row, while onItemDownload sends
        // only its URL.
        adapter.setClickListener(new OnClickVideo() {
            @Override
            public void onItemPlay(int position) {
                ((ChanelDetailActivity) context).downloadVideo(toVideoTube(videos.get(position)));
            }

            @Override
            public void onItemDownload(int position) {
                ((ChanelDetailActivity) context).downloadVideo(videos.get(position).url);
            }
        });
        rcVideosChanel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item becomes visible
                if (rcVideosChanel.getAdapter() != null)
                    if ((rcVideosChanel.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) rcVideosChanel.getLayoutManager()).findLastVisibleItemPosition() + 1 == rcVideosChanel.getAdapter().getItemCount())
                            || (rcVideosChanel.getLayoutManager() instanceof GridLayoutManager && ((GridLayoutManager) rcVideosChanel.getLayoutManager()).findLastVisibleItemPosition() + 1 == rcVideosChanel.getAdapter().getItemCount())) {
                        // Example: with 20 rows, a last visible index of 19 gives 19 + 1 == 20 and
                        // requests a page, while index 18 does nothing. Each scroll step at the
                        // bottom reaches this line, and the loadingMore flag keeps it to one
                        // request.
                        loadMoreVideos();
                    }
            }
        });
        // Short taps and long taps are attached as two separate registrations on the same
        // RecyclerView.
        ItemClickSupport.addTo(rcVideosChanel)
                .setOnItemClickListener(this::onVideoClick);
        ItemClickSupport.addTo(rcVideosChanel)
                .setOnItemLongClickListener(this::onVideoLongClick);
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_videos_chanel;
    }
}
