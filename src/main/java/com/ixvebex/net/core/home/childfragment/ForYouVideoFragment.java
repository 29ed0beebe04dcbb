/*
 * Shows a vertical list of videos fetched by YoutubeHtmlHelper.getPlaylistVideos using the stored
 * session cookie and the preferred language. A full load replaces the list; a load-more, started
 * when the list is scrolled to its last item, appends only videos with new URLs. initViews must
 * run first because it creates the list, adapter and listeners that onResume, the refresh and
 * retry handlers, and loadVideos all use. onResume starts the first load only when a network is
 * connected and the list is empty, and otherwise shows the connection panel. loadVideos fetches
 * off the main thread and applies the result in onResult, where it hides the spinners, shuffles
 * the list and redraws it.
 */
package com.ixvebex.net.core.home.childfragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.Result;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.home.adapter.ForYouAdapter;
import com.ixvebex.net.core.home.adapter.OnClickForYou;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
public class ForYouVideoFragment extends BaseFragment {
    @BindView(R.id.rc_for_you)
    RecyclerView rcForYou;
    @BindView(R.id.pr_for_you)
    ProgressBar prForYou;
    @BindView(R.id.pr_for_you_load_more)
    ProgressBar prLoadMore;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.ll_connection)
    LinearLayout llConnection;
    @BindView(R.id.txt_retry)
    TextView txt_retry;
    // The list handed to the adapter in initRecycler. It is changed in place, and every change is
    // followed by notifyDataSetChanged. Click handlers index it by adapter position, so it must
    // match what is on screen.
    private ArrayList<VideoTube> videos;
    private ForYouAdapter adapter;
    // Read once in initRecycler and reused for the adapter and for every fetch. A sign-in made
    // after initViews is not picked up here.
    private String sessionCookie = "";
    // True while a load-more is running.
    private boolean loadingMore;

    private void initRecycler() {
        // Read before the adapter is built, because the constructor takes the cookie.
        sessionCookie = Dbcontext.getInstance().getYoutubeSession(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcForYou.setLayoutManager(linearLayoutManager);
        videos = new ArrayList<>();
        adapter = new ForYouAdapter(context, videos, prefs.getLanguage(), sessionCookie);
        // Both callbacks use the clicked position as an index into videos. Only the "more" action
        // checks the context type before casting.
        adapter.setOnClickForYou(new OnClickForYou() {
            @Override
            public void onForYouItemClick(int position) {
                ((MainActivity) context).downloadVideoTube(videos.get(position));
            }

            @Override
            public void onForYouItemMore(int position) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).downloadVideo(videos.get(position).url);
                }
            }
        });
        rcForYou.setAdapter(adapter);
        // The click and long-click listeners are both attached through addTo on the same
        // RecyclerView.
        ItemClickSupport.addTo(rcForYou).setOnItemClickListener(this::onItemClick);
        ItemClickSupport.addTo(rcForYou).setOnItemLongClickListener(this::onItemLongClick);

        rcForYou.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final RecyclerView.Adapter<?> wrapperAdapter = rcForYou.getAdapter();
                final RecyclerView.LayoutManager layoutManager = rcForYou.getLayoutManager();
                // Load more once the last item is reached
                if (wrapperAdapter != null && layoutManager instanceof LinearLayoutManager) {
                    // This runs on every scroll callback that meets the condition; a load already
                    // running is not started again. Appended items are filtered by URL, which
                    // keeps repeats out of the list.
                    if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() + 1 == wrapperAdapter.getItemCount() && !loadingMore) {
                        loadVideos(true);
                    }
                }
            }
        });
    }

    private void onItemClick(RecyclerView recyclerView, int position, View v) {
        VideoTube item = videos.get(position);
        ((MainActivity) context).playVideoUrl(item.url, item.getThumbnailUrl());
    }

    private boolean onItemLongClick(RecyclerView recyclerView, int position, View v) {
        VideoTube videoTube = videos.get(position);
        ((MainActivity) context).downloadVideoTube(videoTube);
        return true;
    }

    private void loadVideos(boolean loadMore) {
        if (loadMore) {
            // The flag is set before the background task starts, so scroll callbacks that arrive
            // while the fetch runs skip the load.
            loadingMore = true;
            prLoadMore.setVisibility(View.VISIBLE);
        } else {
            prForYou.setVisibility(View.VISIBLE);
        }
        // The offline paths hide the list, so every load shows it again.
        rcForYou.setVisibility(View.VISIBLE);
        llConnection.setVisibility(View.GONE);
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<VideoTube>>>() {
            @Override
            public Result<ArrayList<VideoTube>> runInBackground() {
                return YoutubeHtmlHelper.getPlaylistVideos(sessionCookie, prefs.getLanguage());
            }

            @Override
            public void onResult(Result<ArrayList<VideoTube>> res) {
                // The flag is cleared first, so a failure later in onResult cannot block future
                // load-mores.
                if (loadMore) loadingMore = false;
                logDebug("loadHomeYoutubeForYou -> onPostExecute: " + res.data.size());
                try {
                    if (loadMore) {
                        // Builds the URLs already shown, so that only unseen videos are appended.
                        // Example: shown A and B, fetched B and C, adds only C.
                        ArrayList<String> urls = new ArrayList<>();
                        for (VideoTube videoTube : videos) {
                            urls.add(videoTube.url);
                        }
                        for (VideoTube videoTube : res.data) {
                            if (!urls.contains(videoTube.url))
                                videos.add(videoTube);
                        }
                    } else {
                        // A full load, from first load, refresh or retry, discards the current
                        // items.
                        videos.clear();
                        videos.addAll(res.data);
                    }
                    srl.setRefreshing(false);
                    prForYou.setVisibility(View.GONE);
                    prLoadMore.setVisibility(View.GONE);
                    llConnection.setVisibility(View.GONE);
                    // The whole list is shuffled, including items already on screen, so after a
                    // load-more the earlier videos also change position.
                    Collections.shuffle(videos);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utils.isAnyNetworkConnected(context)) {
            // Only an empty list triggers a load here, so coming back to the fragment keeps the
            // items it already has.
            if (videos.size() == 0) {
                loadVideos(false);
            }
        } else {
            llConnection.setVisibility(View.VISIBLE);
            rcForYou.setVisibility(View.GONE);
            prForYou.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        initRecycler();

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isAnyNetworkConnected(context)) {
                    loadVideos(false);
                } else {
                    // Offline, the refresh spinner is stopped by hand, because no load will finish
                    // and clear it.
                    srl.setRefreshing(false);
                    llConnection.setVisibility(View.VISIBLE);
                    rcForYou.setVisibility(View.GONE);
                    prForYou.setVisibility(View.GONE);
                }
            }
        });
        // Offline, the retry tap does nothing and the connection panel stays visible.
        txt_retry.setOnClickListener(view -> {
            if (Utils.isAnyNetworkConnected(context)) {
                loadVideos(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_for_you;
    }

    // Redraws the current items without fetching. The null check covers calls made before
    // initViews has created the adapter.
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
