/*
 * Shows a vertical list of trending videos fetched on a background thread, with a progress bar, a
 * pull-to-refresh layout and a no-connection panel with a retry button. initViews builds the list
 * and adapter once, then either starts loadTrending or shows the offline panel; swipe and retry
 * run loadTrending again only when the network check passes. videoList is shared by the adapter
 * and every click handler, so it is cleared and refilled in place rather than replaced. Taps, long
 * presses and adapter callbacks all hand the chosen video to the hosting MainActivity to play or
 * download.
 */
package com.ixvebex.net.core.home.childfragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.Result;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.home.adapter.OnClickTrending;
import com.ixvebex.net.core.home.adapter.TrendingHomeAdapter;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class TrendingHomeFragment extends BaseFragment {

    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    @BindView(R.id.rc_trending)
    RecyclerView rcTrending;

    @BindView(R.id.pr_trending)
    ProgressBar prTrending;

    @BindView(R.id.ll_connection)
    LinearLayout llConnection;

    /**
     * Backing list handed to the adapter; because it is mutated in place, an adapter position is
     * always a valid index into it for the click handlers below.
     */
    private ArrayList<VideoTube> videoList;
    private TrendingHomeAdapter trendingAdapter;

    public TrendingHomeFragment() {
    }

    /**
     * Must run before loadTrending, because it creates videoList and trendingAdapter, which
     * onResult clears and refills; the progress bar shown here stays up until the first result
     * arrives.
     */
    private void setupRecyclerView(){
        prTrending.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        rcTrending.setLayoutManager(layoutManager);
        videoList = new ArrayList<>();
        trendingAdapter = new TrendingHomeAdapter(context, videoList);
        rcTrending.setAdapter(trendingAdapter);
        // Adapter-level callbacks: onTrendingClick passes the whole VideoTube to
        // downloadVideoTube, while onTrendingMore passes only its url to downloadVideo.
        trendingAdapter.setListener(new OnClickTrending() {
            @Override
            public void onTrendingClick(int position) {
                ((MainActivity) context).downloadVideoTube(videoList.get(position));
            }

            @Override
            public void onTrendingMore(int position) {
                if(context instanceof MainActivity) {
                    ((MainActivity) context).downloadVideo(videoList.get(position).url);
                }
            }
        });
        // Tap and long press are attached to the RecyclerView through ItemClickSupport, apart from
        // the adapter listener above; the reported position indexes videoList directly.
        ItemClickSupport.addTo(rcTrending).setOnItemClickListener(this::onTrendingItemClick);
        ItemClickSupport.addTo(rcTrending).setOnItemLongClickListener(this::onTrendingItemLongClick);
    }

    private void onTrendingItemClick(RecyclerView recyclerView, int position, View v) {
        VideoTube videoTube = videoList.get(position);
        ((MainActivity)context).playVideoUrl(videoTube.url, videoTube.getThumbnailUrl());
    }

    /**
     * Returning true reports the long press as handled.
     */
    private boolean onTrendingItemLongClick(RecyclerView recyclerView, int position, View v) {
        ((MainActivity)context).downloadVideoTube(videoList.get(position));
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    private void loadTrending() {
        // Puts the screen back into the loading state, undoing the offline panel and hidden list
        // that a failed refresh may have left.
        llConnection.setVisibility(View.GONE);
        rcTrending.setVisibility(View.VISIBLE);
        prTrending.setVisibility(View.VISIBLE);

        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<VideoTube>>>() {
            @Override
            public Result<ArrayList<VideoTube>> runInBackground() {
                // Runs off the UI thread and passes the language stored in prefs to the trending
                // request.
                return YoutubeHtmlHelper.getTrendingVideos(prefs.getLanguage());
            }

            @Override
            public void onResult(Result<ArrayList<VideoTube>> result) {
                // UI Thread
                logDebug("loadTrending -> onPostExecute: " + result.data.size());
                try {
                    // Stop refresh animation
                    srl.setRefreshing(false);
                    // Clearing and refilling keeps the same list object the adapter holds, and
                    // notifyDataSetChanged then redraws every row; an exception in this block is
                    // printed and the list is left as far as it got.
                    videoList.clear();
                    prTrending.setVisibility(View.GONE);
                    videoList.addAll(result.data);
                    trendingAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.txt_retry)
    public void clickTrending(View view) {
        switch (view.getId()) {
            case R.id.txt_retry:
                // While offline the retry tap does nothing, so the no-connection panel stays
                // visible.
                if (Utils.isNetworkConnected(context)) {
                    loadTrending();
                }
                break;
        }
    }


    @Override
    public void initViews() {
        setupRecyclerView();
        // Offline at start: the panel is shown and the progress bar hidden, while the empty list
        // stays visible behind them.
        if (Utils.isNetworkConnected(context)){
            loadTrending();
        }else {
            llConnection.setVisibility(View.VISIBLE);
            prTrending.setVisibility(View.GONE);
        }

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.isNetworkConnected(context)){
                    loadTrending();
                }else {
                    // No load will run to stop the refresh animation, so it is stopped here before
                    // switching to the offline panel.
                    srl.setRefreshing(false);
                    llConnection.setVisibility(View.VISIBLE);
                    rcTrending.setVisibility(View.GONE);
                    prTrending.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trending_home;
    }

    /**
     * Redraws rows from the current list without fetching again; the null check covers calls made
     * before initViews has created the adapter.
     */
    public void refreshAdapter(){
        try {
            if (trendingAdapter!=null){
                trendingAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
