/*
 * Lists the ParentTube groups that getChannelSections returns for an id. initViews only builds an
 * empty list. The fetch starts in setPlaylistId, and onResult appends the data and hides pb.
 * setPlaylistId must therefore be called after initViews has created playlists and adapter.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.annotation.SuppressLint;
import android.view.View;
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
public class PlaylistsChanelFragment extends BaseFragment {

    @BindView(R.id.rc_playlist_chanel)
    RecyclerView rcPlaylistChanel;
    @BindView(R.id.pb)
    ProgressBar pb;
    private String playlistId;
    // Shared with adapter by reference, so appending here and notifying is how the fetched groups
    // show up.
    private ArrayList<ParentTube> playlists;
    private ListParentTubeAdapter adapter;

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcPlaylistChanel.setLayoutManager(layoutManager);
        playlists = new ArrayList<>();
        adapter = new ListParentTubeAdapter(context, playlists);
        rcPlaylistChanel.setAdapter(adapter);

    }

    // Each call appends result.data without clearing, so repeat calls accumulate duplicates.
    // result and its data must be non-null.
    private void fetchPlaylists() {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<Result<ArrayList<ParentTube>>>() {
            @Override
            public Result<ArrayList<ParentTube>> runInBackground() {
                return YoutubeHtmlHelper.getChannelSections(playlistId, prefs.getLanguage());
            }

            @Override
            public void onResult(Result<ArrayList<ParentTube>> result) {
                playlists.addAll(result.data);
                adapter.notifyDataSetChanged();
                pb.setVisibility(View.GONE);

            }
        });

    }

    @Override
    public void initViews() {
        setupList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playlists_chanel;
    }


    // Stores the id and fetches right away; it must follow initViews, because onResult uses the
    // list and adapter created there.
    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
        fetchPlaylists();
    }

}
