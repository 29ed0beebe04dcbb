/*
 * Shows videos loaded by YoutubeHtmlHelper.searchVideos with the stored session cookie, or a
 * sign-in panel when no cookie is stored. onResume re-reads the cookie each time, so a sign-in
 * completed in LoginYoutubeActivity is seen on return. updateView then picks among three states:
 * the list, the sign-in panel or the connection panel. Loaded videos pass through filterVideos,
 * which drops items whose duration is "00:00". The filtered list is saved to a cache under
 * "KEY_SUB_HOME", and an empty fetch shows the cached list instead. initViews only builds the
 * list; loading starts from onResume.
 */
package com.ixvebex.net.core.home.childfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.Result;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.home.adapter.OnClickSubHomeChannel;
import com.ixvebex.net.core.home.adapter.SubHomeAdapter;
import com.ixvebex.net.core.me.login.LoginYoutubeActivity;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class SubVideoFragment extends BaseFragment {
    @BindView(R.id.rc_sub_home)
    RecyclerView rcSubHome;
    @BindView(R.id.ll_no_sign_in)
    LinearLayout llNoSignIn;
    @BindView(R.id.ll_list_sub)
    LinearLayout llListSub;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_connection)
    LinearLayout llConnection;
    @BindView(R.id.pr_sub_home)
    ProgressBar prSubHome;
    private ArrayList<VideoTube> videos;
    private SubHomeAdapter adapter;
    /**
     * Refreshed in every onResume. An empty value means no stored session.
     */
    private String sessionCookie = "";
    /**
     * Set by filterVideos. It is true only when the input had items and every one of them was
     * dropped; null or empty input leaves it false.
     */
    boolean filteredEmpty;

    /**
     * Picks one of three panels: no network shows the connection panel, a cookie shows the list
     * and loads it, and no cookie shows the sign-in prompt.
     */
    private void updateView() {
        if (Utils.isAnyNetworkConnected(context)) {
            if (!TextUtils.isEmpty(sessionCookie)) {
                llListSub.setVisibility(View.VISIBLE);
                llConnection.setVisibility(View.GONE);
                loadSubscriptions();
            } else {
                llNoSignIn.setVisibility(View.VISIBLE);
                llConnection.setVisibility(View.GONE);
                llListSub.setVisibility(View.GONE);
            }
        } else {
            llListSub.setVisibility(View.GONE);
            llNoSignIn.setVisibility(View.GONE);
            llConnection.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadSubscriptions() {
        llNoSignIn.setVisibility(View.GONE);
        llConnection.setVisibility(View.GONE);
        prSubHome.setVisibility(View.VISIBLE);
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<VideoTube>>>() {
            @Override
            public Result<ArrayList<VideoTube>> runInBackground() {
                // The stored cookie is passed to the fetch. With an empty cookie this path is not
                // reached, because updateView checks for it first.
                return YoutubeHtmlHelper.searchVideos(sessionCookie);
            }

            @Override
            public void onResult(Result<ArrayList<VideoTube>> res) {
                try {
                    // Fall back to the cached list when nothing was loaded
                    if (res.data.isEmpty()) {
                        loadCachedSubscriptions();
                    } else {
                        showVideos(res.data);
                        // Saves this.videos, the already filtered list, not the raw result. A
                        // later cache read filters it again with no change.
                        FileUtils.saveObject("KEY_SUB_HOME", context, videos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Example: durations "03:12", "00:00" and "10:05" keep the first and the third, and
     * filteredEmpty becomes false.
     */
    private ArrayList<VideoTube> filterVideos(List<VideoTube> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            filteredEmpty = false;
            return new ArrayList<>();
        }

        ArrayList<VideoTube> newVideoList = new ArrayList<>();
        for (VideoTube videoTube : videoList) {
            if (!videoTube.durationText.equals("00:00")) {
                newVideoList.add(videoTube);
            }
        }
        filteredEmpty = newVideoList.isEmpty();
        return newVideoList;
    }

    private void showVideos(ArrayList<VideoTube> videos) {
        prSubHome.setVisibility(View.GONE);
        // The parameter shadows the field, so this.videos names the adapter's list. Clearing it
        // first lets the same method serve fresh and cached data.
        this.videos.clear();
        this.videos.addAll(filterVideos(videos));
        // The empty panel reflects the count after filtering, so a result where every video is
        // "00:00" also shows it.
        llEmpty.setVisibility(this.videos.size() <= 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcSubHome.setLayoutManager(linearLayoutManager);
        videos = new ArrayList<>();
        adapter = new SubHomeAdapter(context, videos, prefs.getLanguage());
        rcSubHome.setAdapter(adapter);
        adapter.setListener(new OnClickSubHomeChannel() {
            @Override
            public void onSubChannelClick(int position) {
                ((MainActivity) context).downloadVideoTube(videos.get(position));
            }

            @Override
            public void onSubChannelMore(int position) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).downloadVideo(videos.get(position).url);
                }
            }
        });
        ItemClickSupport.addTo(rcSubHome).setOnItemClickListener(this::onItemClick);
        ItemClickSupport.addTo(rcSubHome).setOnItemLongClickListener(this::onItemLongClick);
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

    private void loadCachedSubscriptions() {
        // Whatever object is stored under the key is cast to a list. A null or empty result falls
        // through to the empty panel.
        ArrayList<VideoTube> subVideoCache = (ArrayList<VideoTube>) FileUtils.loadObject("KEY_SUB_HOME", context);
        if (subVideoCache != null && subVideoCache.size() > 0) {
            showVideos(subVideoCache);
        } else {
            // The spinner must be hidden here, because showVideos, which normally hides it, is not
            // called.
            prSubHome.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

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
    public void onResume() {
        super.onResume();
        sessionCookie = Dbcontext.getInstance().getYoutubeSession(context);
        // With a cookie, updateView decides the panels and loads. Without one, the list is hidden
        // and either the sign-in prompt or the connection panel is shown, depending on network
        // state.
        if (!TextUtils.isEmpty(sessionCookie)) {
            updateView();
        } else {
            if (Utils.isAnyNetworkConnected(context)) {
                llNoSignIn.setVisibility(View.VISIBLE);
                llConnection.setVisibility(View.GONE);
            } else {
                llConnection.setVisibility(View.VISIBLE);
                llNoSignIn.setVisibility(View.GONE);
            }
            llListSub.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_sign_in_youtube, R.id.txt_retry})
    @SuppressLint("NonConstantResourceId")
    public void clickSubHome(View view) {
        // Both bound views call this method, so the view id selects the action.
        switch (view.getId()) {
            case R.id.txt_retry:
                // Retry goes through updateView, so network state and the cookie are checked again
                // before loading.
                updateView();
                break;
            case R.id.ll_sign_in_youtube:
                try {
                    // The event is logged only if the activity starts without throwing.
                    startActivity(new Intent(context, LoginYoutubeActivity.class));
                    FirebaseEventUtils.getInstance().logEvent(context, "CLICK_SIGN_IN", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void initViews() {
        // The first load is not started here. It starts from onResume.
        initRecycler();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_home;
    }

}
