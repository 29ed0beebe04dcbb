/*
 * Searches for playlists matching a query and shows them in a paged list; tapping a playlist opens
 * it in VideosActivity. setQuery stores the query and, once the API is ready, search replaces the
 * list with the first page and keeps the key for the next page. Scrolling to the end of the list
 * triggers loadMore, which appends the next page only if no newer search has replaced the key in
 * the meantime. isLoading keeps more than one page load from running at once, and a null key means
 * there are no more pages. initViews must create the list and adapter before any results arrive.
 */
package com.ixvebex.net.core.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prilaTix.api.core.APIHelper;
import com.prilaTix.api.core.SearchPlaylistAsync;
import com.prilaTix.api.model.playlist.ListPlaylistInfoItemImpl;
import com.prilaTix.api.model.playlist.PlaylistInfoItemImpl;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.me.videos.VideosActivity;
import com.ixvebex.net.core.search.adapter.PlaylistSearchAdapter;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;

@SuppressLint({"NonConstantResourceId", "StaticFieldLeak"})
public class PlaylistSearchFragment extends BaseFragment {
    // Shared with the adapter and only cleared or appended in place, so notifyDataSetChanged picks
    // up every change.
    private ArrayList<PlaylistInfoItemImpl> playlists;
    private PlaylistSearchAdapter adapter;
    private String query;
    private LinearLayoutManager layoutManager;
    // Opaque key from the API; null before any search and after the last page.
    private Object nextPageKey;
    // Set by the scroll listener and cleared in both loadMore callbacks; search never touches it.
    private boolean isLoading;
    @BindView(R.id.pr_load_more)
    ProgressBar prLoadMore, prPlaylistSearch;
    @BindView(R.id.rc_playlist_search)
    RecyclerView rcPlaylistSearch;

    private void loadMore() {
        // Captured so onSuccess can tell, by reference comparison, whether a new search replaced
        // the key while this page was loading.
        final Object requestKey = nextPageKey;
        APIHelper
                .searchMore(query, nextPageKey, new SearchPlaylistAsync.SearchPlaylistCallback() {
                    @Override
                    public void onError(Exception e) {
                        prLoadMore.setVisibility(View.GONE);
                        isLoading = false;
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onSuccess(ListPlaylistInfoItemImpl result, Object nextPageKey) {
                        // A page for a search that has since been replaced is dropped.
                        if (PlaylistSearchFragment.this.nextPageKey == requestKey) {
                            PlaylistSearchFragment.this.nextPageKey = nextPageKey;
                            playlists.addAll(result.items);
                        }
                        // The spinner and flag are reset even when the page is dropped, so
                        // scrolling can start a load again.
                        prLoadMore.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                    }
                })
                .execute();
    }

    private void search() {
        APIHelper
                .search(query, new SearchPlaylistAsync.SearchPlaylistCallback() {
                    @Override
                    public void onError(Exception exception) {
                        prPlaylistSearch.setVisibility(View.GONE);
                        // Failures are logged with the query and the exception message joined by a
                        // space.
                        FirebaseEventUtils
                                .getInstance()
                                .logEvent(
                                        context,
                                        "SEARCH_PLAYLIST_NO_RESULT",
                                        query + " " + exception.getMessage());
                    }

                    @Override
                    public void onPreExecute() {
                        prPlaylistSearch.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ListPlaylistInfoItemImpl result, Object nextPageKey) {
                        try {
                            // The new key starts paging from this result, so a page still loading
                            // for an earlier key is dropped when it arrives.
                            PlaylistSearchFragment.this.nextPageKey = nextPageKey;
                            playlists.clear();
                            playlists.addAll(result.items);
                            prPlaylistSearch.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            FirebaseEventUtils
                                    .getInstance()
                                    .logEvent(context, "SEARCH_PLAYLIST_HAS_RESULT", query);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .execute();
    }

    private void scheduleLoadMore() {
        // The call is deferred through runWhenApiReady, just as the first search is.
        runWhenApiReady(() -> loadMore());
    }

    private void startSearch() {
        // Without a context the search is dropped, not deferred.
        if (context == null) return;
        runWhenApiReady(() -> search());
    }

    private void setupRecyclerView() {
        layoutManager =
                new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcPlaylistSearch.setLayoutManager(layoutManager);
        playlists = new ArrayList<>();
        adapter = new PlaylistSearchAdapter(context, playlists);
        rcPlaylistSearch.setAdapter(adapter);
        ItemClickSupport.addTo(rcPlaylistSearch).setOnItemClickListener(this::onPlaylistClick);
        rcPlaylistSearch.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Stops every scroll event from starting another load while a page is in
                        // flight.
                        if (isLoading) return;
                        int visibleItemCount = PlaylistSearchFragment.this.layoutManager.getChildCount();
                        int totalItemCount = PlaylistSearchFragment.this.layoutManager.getItemCount();
                        int firstVisibleItem = PlaylistSearchFragment.this.layoutManager.findFirstVisibleItemPosition();
                        // Load the next page once the end of the list is reached, unless that was
                        // the last page
                        if (nextPageKey != null && visibleItemCount + firstVisibleItem >= totalItemCount) {
                            isLoading = true;
                            PlaylistSearchFragment.this.prLoadMore.setVisibility(View.VISIBLE);
                            scheduleLoadMore();
                        }
                    }
                });
    }

    // The adapter position indexes playlists directly, so the list order must match the displayed
    // rows.
    private void onPlaylistClick(RecyclerView recyclerView, int position, View view) {
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), VideosActivity.class);
        intent.putExtra("PLAYLIST_URL", playlists.get(position).url);
        intent.putExtra("CHANNEL_NAME", playlists.get(position).uploaderName);
        // Playlists found by search are always passed as not private.
        intent.putExtra("PLAYLIST_PRIVATE", false);
        intent.putExtra("PLAYLIST_NAME", playlists.get(position).name);
        intent.putExtra("PLAYLIST_NUMBER_SONGS", playlists.get(position).numberSongs);
        getActivity().startActivity(intent);
    }

    // Each call starts a new search; an earlier request is not cancelled, and its later result
    // still replaces the list.
    public void setQuery(String query) {
        this.query = query;
        startSearch();
    }

    @Override
    public void initViews() {
        setupRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playlist_search;
    }
}
