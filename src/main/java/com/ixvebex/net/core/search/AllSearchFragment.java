/*
 * Shows video search results in a paged list. setQuery stores the query and, once context exists,
 * starts the first search through runWhenApiReady; its success replaces items with the playable
 * entries and keeps the next page token. Scrolling near the end calls loadMore with that token,
 * which appends the next page unless a newer search has replaced the token meanwhile. The items
 * list is shared by reference with AllSearchAdapter, so each change is followed by
 * notifyDataSetChanged. Taps, long taps and row buttons index into items and forward to the
 * hosting SearchResultActivity; a failed cast or lookup is caught and logged.
 */
package com.ixvebex.net.core.search;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorbevel.youtubeextractorhtml.model.Thumbnail;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.prilaTix.api.core.APIHelper;
import com.prilaTix.api.core.SearchMoreVideoAsync;
import com.prilaTix.api.core.SearchVideoAsync;
import com.prilaTix.api.model.stream.g1.ListStreamInfoItemImpl;
import com.prilaTix.api.model.stream.g3.StreamInfoItemImpl;
import com.google.android.exoplayer2.util.Log;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.search.adapter.AllSearchAdapter;
import com.ixvebex.net.core.search.adapter.OnClickAllSearch;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint({"NonConstantResourceId", "StaticFieldLeak", "ClickableViewAccessibility"})
public class AllSearchFragment extends BaseFragment {
  @BindView(R.id.rc_all_search)
  RecyclerView rcAllSearch;
  @BindView(R.id.pr_all_search)
  ProgressBar prAllSearch;
  @BindView(R.id.pr_load_more)
  ProgressBar prLoadMore;

  private String query;
  private LinearLayoutManager layoutManager;
  // Guards against starting a second page request while one is in flight.
  private boolean loadingMore;
  // Opaque paging token from the API; null means no further page exists.
  private Object pageToken;
  private ArrayList<StreamInfoItemImpl> items;
  private AllSearchAdapter adapter;
  // Written by filterPlayable and read by startSearch to pick which no-results case to report.
  boolean listEmpty;

  // Keeps only items with a positive duration; listEmpty is set when every item was dropped.
  private ArrayList<StreamInfoItemImpl> filterPlayable(ArrayList<StreamInfoItemImpl> items) {
    // A null or empty page clears listEmpty, so an empty response reports false while a page whose
    // items all lacked a duration reports true.
    if (items == null || items.isEmpty()) {
      listEmpty = false;
      return new ArrayList<>();
    }
    ArrayList<StreamInfoItemImpl> results = new ArrayList<>();
    try {
      for (StreamInfoItemImpl item : items) {
        if (item.duration > 0) {
          results.add(item);
        }
      }
      listEmpty = results.isEmpty();
    } catch (Exception ex) {
      // On an exception the items kept so far are still returned and listEmpty keeps its earlier
      // value.
      Log.e("Errr", "" + ex.getMessage());
    }
    return results;
  }

  private void setupList() {
    try {
      layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
      rcAllSearch.setLayoutManager(layoutManager);
      items = new ArrayList<>();
      adapter = new AllSearchAdapter(context, items);
      rcAllSearch.setAdapter(adapter);
      // Button positions index straight into items; an out-of-range position throws and is only
      // logged.
      adapter.setListener( new OnClickAllSearch() {
        @Override
        public void onAddClick(int position) {
          try {
            ((SearchResultActivity) context)
                .toggleDownloadQueue(toVideoTube(items.get(position)));
          } catch (Exception ex) {
            Log.e("Errr", "" + ex.getMessage());
          }
        }

        @Override
        public void onDownloadClick(int position) {
          try {
            ((SearchResultActivity) context).downloadVideo(items.get(position).url);
          } catch (Exception ex) {
            Log.e("Errr", "" + ex.getMessage());
          }
        }
      });

      ItemClickSupport.of(rcAllSearch).addOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
          try {
            StreamInfoItemImpl video = items.get(position);
            ((SearchResultActivity) context).playVideo(video.url, video.thumbnailUrl);
          } catch (Exception ex) {
            Log.e("Errr", "" + ex.getMessage());
          }
        }
      });
      ItemClickSupport.of(rcAllSearch).addOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
          try {
            if (getActivity() != null) {
              ((SearchResultActivity) getActivity())
                  .toggleDownloadQueue(toVideoTube(items.get(position)));
            }
          } catch (Exception ex) {
            Log.e("Errr", "" + ex.getMessage());
          }
          // Returns true even when the cast or lookup failed.
          return true;
        }
      });

      rcAllSearch.setOnTouchListener((v, event) -> {
        // hideKeyboard always returns false, so the touch is not consumed and the list still
        // scrolls.
        return hideKeyboard(v, event);
      });

      rcAllSearch.addOnScrollListener( new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          try {
            if (loadingMore)
              return;
            // Despite its name this holds the number of attached child views. Example: first
            // visible 12 plus 8 children is 20, which reaches 20 total items, so a load starts;
            // with 30 items it does not.
            int firstVisibleItemPosition = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // A null pageToken marks the last page: nothing more to load.
            if (pageToken != null && layoutManager.findFirstVisibleItemPosition() + firstVisibleItemPosition >= totalItemCount) {
              // Set before the request starts and cleared only by the load callbacks.
              loadingMore = true;
              if (prLoadMore != null) {
                prLoadMore.setVisibility(View.VISIBLE);
              }
              startLoadMore();
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      });
    } catch (Exception ex) {
      Log.e("Errr", "" + ex.getMessage());
    }
  }

  private boolean hideKeyboard(View v, MotionEvent event) {
    try {
      Utils.hideKeyboard(context, ((SearchResultActivity) context).edtSearch);
    } catch (Exception ex) {
      Log.e("Errr", "" + ex.getMessage());
    }
    return false;
  }

  private void loadMore() {
    // Captured so onSuccess can tell, by reference comparison, whether a new search replaced
    // pageToken while this request ran.
    final Object requestToken = pageToken;
    SearchMoreVideoAsync loader = APIHelper.searchMore(query, pageToken, new SearchVideoAsync.SearchVideoCallback() {
      @Override
      public void onPreExecute() {

      }

      @Override
      public void onSuccess(ListStreamInfoItemImpl list, Object next_page_token) {
        try {
          // Cleared first, so an exception below cannot leave it set.
          loadingMore = false;
          // A page requested for an earlier search is dropped.
          if (requestToken != pageToken) {
            prLoadMore.setVisibility(View.GONE);
            return;
          }
          pageToken = next_page_token;
          // Appended pages are filtered the same way as the first page; the listEmpty this sets is
          // not read on this path.
          items.addAll(filterPlayable(list.items));
          prLoadMore.setVisibility(View.GONE);
          adapter.notifyDataSetChanged();
        } catch (Exception ex) {
          Log.e("Errr", "" + ex.getMessage());
        }
      }

      @Override
      public void onError(Exception exception) {
        try {
          prLoadMore.setVisibility(View.GONE);
          // Clearing the flag while keeping pageToken lets the next scroll retry the same page.
          loadingMore = false;
        } catch (Exception ex) {
          Log.e("Errr", "" + ex.getMessage());
        }
      }

    });
    loader.execute();
  }

  private void startSearch() {
    SearchVideoAsync loader = APIHelper.search(query, new SearchVideoAsync.SearchVideoCallback() {
      @Override
      public void onPreExecute() {
        try {
          if (prAllSearch != null) {
            prAllSearch.setVisibility(View.VISIBLE);
          }
        } catch (Exception ex) {
          Log.e("Errr", "" + ex.getMessage());
        }
      }

      @Override
      public void onSuccess(ListStreamInfoItemImpl list, Object next_page_token) {
        try {
          // Replacing the token before the list makes any load-more still in flight compare
          // unequal and get dropped.
          pageToken = next_page_token;
          items.clear();
          items.addAll(filterPlayable(list.items));
          // An empty list after filtering tells the activity which case occurred through
          // listEmpty.
          if (items.isEmpty()) {
            adapter.notifyDataSetChanged();
            ((SearchResultActivity) context).showNoResults(listEmpty);
          } else {
            if (prAllSearch != null) {
              prAllSearch.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
          }
          // Logged for every successful response, including one left empty after filtering.
          FirebaseEventUtils.getInstance().logEvent(context, "SEARCH_VIDEO_HAS_RESULT", query);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Exception exception) {
        try {
          if (prAllSearch != null) {
            prAllSearch.setVisibility(View.GONE);
          }
          ((SearchResultActivity) context).showNoResults(false);
        } catch (Exception ex) {
          Log.e("Errr", "" + ex.getMessage());
        }
        // Sits outside the try, so it runs even when the view updates threw; a null exception
        // message is concatenated as the text null.
        FirebaseEventUtils.getInstance().logEvent(context, "SEARCH_VIDEO_NO_RESULT", query + " " + exception.getMessage());
      }
    });
    loader.execute();
  }

  @SuppressLint("StaticFieldLeak")
  private void startLoadMore() {
    runWhenApiReady(new Runnable() {
      @Override
      public void run() {
        loadMore();
      }
    });
  }

  private void runSearch() {
    // With no context the query is only stored; initViews later calls setQuery again with it,
    // which repeats the search.
    if (context == null)
      return;

    runWhenApiReady(new Runnable() {
      @Override
      public void run() {
        startSearch();
      }
    });
  }

  // Builds the queue entry from a search item: the id comes from Utils.extractVideoId on the url,
  // the thumbnail list has one element, and the remaining constructor slots get null, empty or
  // zero values.
  private VideoTube toVideoTube(StreamInfoItemImpl video) {
    return new VideoTube(Utils.extractVideoId(video.url),
        video.name,
        new ArrayList<Thumbnail>(Collections.singletonList(new Thumbnail(video.thumbnailUrl))),
        new ArrayList<>(),
        null,
        video.durationText,
        video.viewCountText,
        video.viewCountText,
        video.uploaderName,
        video.uploaderUrl,
        null,
        null,
        0,
        null,
        null);
  }

  public void setQuery(String query) {
    this.query = query;
    runSearch();
  }

  public void refreshAdapter() {
    try {
      // Does nothing until setupList has created the adapter.
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    } catch (Exception ex) {
      Log.e("Errr", "" + ex.getMessage());
    }
  }

  @Override
  public void initViews() {
    // setupList must run first, because the search callbacks write into items and adapter and
    // would throw on null otherwise.
    setupList();
    setQuery(query);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_all_search;
  }
}
