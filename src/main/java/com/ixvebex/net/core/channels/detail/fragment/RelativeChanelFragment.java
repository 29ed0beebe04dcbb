/*
 * Lists the ParentTube groups that getChannelContents returns for channelId, and shows llEmpty
 * when none come back. initViews only builds the empty list. setChannelId stores the id and starts
 * the fetch, so it must be called after initViews. onResult appends the data, hides pb and checks
 * for an empty result.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.ParentTube;
import com.lorbevel.youtubeextractorhtml.model.Result;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.channels.detail.adapter.ListParentTubeAdapter;
import com.ixvebex.net.utils.MultiThreadJava;

import java.util.ArrayList;

@SuppressLint({"StaticFieldLeak", "NonConstantResourceId"})
public class RelativeChanelFragment extends BaseFragment {
    @BindView(R.id.rc_channels)
    RecyclerView rcChannels;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.ll_relative_channel_empty)
    LinearLayout llEmpty;

    private String channelId;
    // The adapter reads this same list instance, so results are appended here rather than
    // replacing it.
    private ArrayList<ParentTube> relatedTubes;
    private ListParentTubeAdapter adapter;

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcChannels.setLayoutManager(layoutManager);
        relatedTubes = new ArrayList<>();
        adapter = new ListParentTubeAdapter(context, relatedTubes);
        rcChannels.setAdapter(adapter);
    }

    private void fetchRelatedChannels() {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<ParentTube>>>() {
            @Override
            public Result<ArrayList<ParentTube>> runInBackground() {
                return YoutubeHtmlHelper.getChannelContents(channelId, prefs.getLanguage());
            }

            @Override
            public void onResult(Result<ArrayList<ParentTube>> result) {
                // result and its data must be non-null; each fetch appends, so calling
                // setChannelId twice lists the groups twice.
                relatedTubes.addAll(result.data);
                adapter.notifyDataSetChanged();
                Log.d("fff", String.valueOf(relatedTubes.size()));
                pb.setVisibility(View.GONE);
                // Checked after appending, so llEmpty appears only when the combined list is
                // empty. Nothing here hides it again.
                if (relatedTubes.isEmpty()) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initViews() {
        setupList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_relative_chanel;
    }

    // Starts the fetch immediately, so initViews must already have created relatedTubes and
    // adapter.
    public void setChannelId(String channelId) {
        this.channelId = channelId;
        fetchRelatedChannels();
    }
}
