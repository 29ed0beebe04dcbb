/*
 * Shows channel search results in a paged list. setQuery stores the query and, if context exists,
 * runs search through runWhenApiReady; success replaces channels and keeps the next page token.
 * Scrolling near the end calls loadMore, which appends the next page only if no newer search has
 * changed the token meanwhile. The channels list is shared with ChannelsSearchAdapter, so each
 * change is followed by notifyDataSetChanged. Tapping a row opens ChanelDetailActivity with the
 * channel's name and id.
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
import com.prilaTix.api.core.SearchChannelAsync;
import com.prilaTix.api.core.SearchMoreChannelAsync;
import com.prilaTix.api.model.channel.ChannelInfoItemImpl;
import com.prilaTix.api.model.channel.ListChannelInfoItemImpl;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.channels.detail.ChanelDetailActivity;
import com.ixvebex.net.core.search.adapter.ChannelsSearchAdapter;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class ChannelsSearchFragment extends BaseFragment {
  @BindView(R.id.rc_channels_search)
  RecyclerView rcChannelsSearch;
  @BindView(R.id.pr_channel_search)
  ProgressBar prChannelSearch;
  @BindView(R.id.pr_load_more)
  ProgressBar prLoadMore;
  private String query;
  private LinearLayoutManager layoutManager;
  /**
   * Prevents a second page request while one is pending; cleared by either load callback.
   */
  private boolean loadingMore;
  /**
   * Null once the last page is reached, or before any search has succeeded.
   */
  private Object nextPageToken;
  private ArrayList<ChannelInfoItemImpl> channels;
  private ChannelsSearchAdapter adapter;

  private void loadMore() {
    // Appends the next page. A null next_page_token ends paging: the scroll listener then starts
    // no more loads.
    final Object requestToken = nextPageToken;
    SearchMoreChannelAsync loader = APIHelper.searchMore(query, nextPageToken, new SearchChannelAsync.SearchChannelCallback() {
      @Override
      public void onPreExecute() {

      }

      @Override
      public void onSuccess(ListChannelInfoItemImpl list, Object next_page_token) {
        try {
          loadingMore = false;
          // A page for a search that has since been replaced is dropped.
          if (nextPageToken == requestToken) {
            nextPageToken = next_page_token;
            // Channel pages are appended unfiltered.
            channels.addAll(list.items);
          }
          prLoadMore.setVisibility(View.GONE);
          // Also runs for a dropped stale page, redrawing the current list unchanged.
          adapter.notifyDataSetChanged();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }

      @Override
      public void onError(Exception exception) {
        try {
          prLoadMore.setVisibility(View.GONE);
          // Keeping nextPageToken lets a later scroll retry the same page.
          loadingMore = false;
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
    loader.execute();
  }

  private void search() {
    SearchChannelAsync loader = APIHelper.search(query, new SearchChannelAsync.SearchChannelCallback() {
      @Override
      public void onPreExecute() {
        try {
          prChannelSearch.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }

      @Override
      public void onSuccess(ListChannelInfoItemImpl list, Object next_page_token) {
        try {
          // Replacing the token here marks any load-more still in flight as stale.
          nextPageToken = next_page_token;
          channels.clear();
          channels.addAll(list.items);
          prChannelSearch.setVisibility(View.GONE);
          adapter.notifyDataSetChanged();
          FirebaseEventUtils.getInstance().logEvent(context, "SEARCH_CHANEL_HAS_RESULT", query);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Exception exception) {
        try {
          prChannelSearch.setVisibility(View.GONE);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        // Outside the try, so the event is logged even if hiding the progress bar threw.
        FirebaseEventUtils.getInstance().logEvent(context, "SEARCH_CHANEL_NO_RESULT", query + " " + exception.getMessage());
      }
    });
    loader.execute();
  }

  private void startLoadMore() {
    runWhenApiReady(new Runnable() {
      @Override
      public void run() {
        loadMore();
      }
    });
  }

  private void startSearch() {
    // Without a context the query is only stored, and initViews does not search again, so a later
    // setQuery is needed.
    if (context == null)
      return;

    runWhenApiReady(new Runnable() {
      @Override
      public void run() {
        search();
      }
    });
  }

  private void setupList() {
      layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
      rcChannelsSearch.setLayoutManager(layoutManager);
      channels = new ArrayList<>();
      adapter = new ChannelsSearchAdapter(context, channels);
      rcChannelsSearch.setAdapter(adapter);

      // Rows open only on a plain click; no long-click or button handling is registered.
      ItemClickSupport.of(rcChannelsSearch).addOnItemClickListener((recyclerView, position, v) -> {
        openChannel(recyclerView, position, v);
      });

      rcChannelsSearch.addOnScrollListener( new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          try {
            super.onScrolled(recyclerView, dx, dy);
            if (loadingMore)
              return;

            // Holds the number of attached child views, not a position. Example: first visible 15
            // plus 5 children is 20, which reaches 20 total items, so the next page loads.
            int firstVisibleItemPosition = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // A null nextPageToken marks the last page: nothing more to load.
            if (nextPageToken != null && layoutManager.findFirstVisibleItemPosition() + firstVisibleItemPosition >= totalItemCount) {
              // Set before the request starts and cleared only by the load callbacks.
              loadingMore = true;
              prLoadMore.setVisibility(View.VISIBLE);
              startLoadMore();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
  }

  // The channel id is the last path segment of the channel url.
  private void openChannel(RecyclerView recyclerView, int position, View v) {
    try {
      if (context != null) {
        Intent intent = new Intent(context, ChanelDetailActivity.class);
        String url = channels.get(position).url;
        intent.putExtra("CHANNEL_NAME", channels.get(position).name);
        // If the url has no slash, lastIndexOf gives -1 and the whole url is used; a trailing
        // slash gives an empty id.
        intent.putExtra("CHANNEL_ID", url.substring(url.lastIndexOf("/") + 1));
        context.startActivity(intent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setQuery(String query) {
    this.query = query;
    // The search starts only from here, never from initViews.
    startSearch();
  }

  @Override
  public void initViews() {
    // Only builds the list and its listeners; a search waits for setQuery.
    setupList();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_channels_search;
  }
}
