/*
 * Runs a keyword search across four pager tabs and keeps the search box, a suggestion list and a
 * no-results panel in step with it. performSearch commits a keyword, saves it to the persisted
 * history and loads only the visible tab. Other tabs load the first time they are selected,
 * tracked per tab in pageLoaded. Text that is a YouTube link bypasses the search: the video id is
 * checked by fetching its thumbnail and then played in the floating player. The box's text watcher
 * fetches suggestions off the UI thread, and the committed keyword lets back presses undo
 * unsubmitted edits before the screen closes.
 */
package com.ixvebex.net.core.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.google.suggestion.SuggestionHelper;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.download.DownloadMultiFileActivity;
import com.ixvebex.net.core.myfile.MyFileActivity;
import com.ixvebex.net.core.search.suggestion.adapter.SuggesionAdapter;
import com.ixvebex.net.core.search.suggestion.entity.SuggestionEntity;
import com.ixvebex.net.service.player.OnClickVideoNoTop;
import com.ixvebex.net.service.player.VideoPlayerNoTop;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.jsoup.Jsoup;

@SuppressLint("NonConstantResourceId")
public class SearchResultActivity extends BaseAddDownloadActivity {

    @BindView(R.id.edt_search)
    public EditText edtSearch;
    @BindView(R.id.img_clear_search)
    ImageView imgClearSearch;
    @BindView(R.id.vp_search_result)
    ViewPager vpSearchResult;
    @BindView(R.id.rl_empty_search)
    RelativeLayout rlEmptySearch;
    @BindView(R.id.tv_result_found)
    TextView tvResultFound;
    @BindView(R.id.tl_search_result)
    TabLayout tlSearchResult;
    @BindView(R.id.txt_multi_download)
    TextView txtMultiDownload;
    @BindView(R.id.vp_no_top)
    VideoPlayerNoTop vpNoTop;
    @BindView(R.id.rc_suggestion)
    RecyclerView rcSuggestion;
    private String keyword = "";
    /**
     * True while the box holds text other than the committed keyword; the watcher sets it, and a
     * search or a back press clears it.
     */
    private boolean keywordChanged = false;
    private ArrayList<SuggestionEntity> suggestions;
    private SuggesionAdapter suggestionAdapter;
    /**
     * Most recent first with no duplicates, loaded from and saved to storage under one key.
     */
    private ArrayList<String> searchHistory;
    private SearchResultAdapter searchAdapter;
    private AllSearchFragment allSearchFragment;
    private PlaylistSearchFragment playlistSearchFragment;
    // true while a page still has to load results for the current keyword
    private final boolean[] pageLoaded = {true, true, true, true};
    private ChannelsSearchFragment channelsSearchFragment;
    private GoogleSearchFragment googleSearchFragment;
    // The no-results text the panel shows for the current results, 0 while there are results.
    private int noResultsText;

    private void setupSearchInput() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Example: after searching "cats", typing "catsx" sets this true; deleting back to
                // "cats" sets it false again.
                keywordChanged = !keyword.equals(text);

                imgClearSearch.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

                // A link shows the play prompt and returns early, so no suggestions are fetched
                // and noResultsText keeps its value for when the text stops being a link.
                if (Utils.isYoutubeUrl(text)) {
                    rlEmptySearch.setVisibility(View.VISIBLE);
                    tvResultFound.setText(R.string.txt_ok_2_play_video);
                    return;
                }
                // Any other text puts the panel back to what the results say.
                showNoResults(noResultsText);

                // The suggestion lookup runs off the UI thread, so several lookups can be in
                // flight while the user types.
                MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<ArrayList<String>>() {
                    @Override
                    public ArrayList<String> runInBackground() {
                        return SuggestionHelper.getSuggestions(text);
                    }

                    @Override
                    public void onResult(ArrayList<String> resultSuggestion) {
                        // A result for text no longer in the box is dropped.
                        if (!text.equals(edtSearch.getText().toString())) return;
                        if (resultSuggestion == null) {
                            // no suggestions available, fall back to the search history
                            suggestions.clear();
                            // The list is shown only while the text differs from the committed
                            // keyword, so the result that follows performSearch's own setText
                            // leaves it hidden.
                            rcSuggestion.setVisibility(keywordChanged ? View.VISIBLE : View.GONE);
                            for (int i = 0; i < searchHistory.size(); i++) {
                                SuggestionEntity suggestionEntity = new SuggestionEntity();
                                suggestionEntity.setText(searchHistory.get(i));
                                suggestions.add(suggestionEntity);
                            }
                            // The adapter receives the current box text in lower case, together
                            // with the refreshed entries.
                            suggestionAdapter.setQuery(edtSearch.getText().toString().toLowerCase());
                        } else {
                            // An empty result list clears the entries without changing the list's
                            // visibility or the adapter's query.
                            suggestions.clear();
                            if (resultSuggestion.size() > 0) {
                                rcSuggestion.setVisibility(keywordChanged ? View.VISIBLE : View.GONE);
                                for (int i = 0; i < resultSuggestion.size(); i++) {
                                    SuggestionEntity suggestionEntity = new SuggestionEntity();
                                    suggestionEntity.setText(resultSuggestion.get(i));
                                    suggestions.add(suggestionEntity);
                                }
                                suggestionAdapter.setQuery(edtSearch.getText().toString().toLowerCase());
                            }
                        }
                    }
                });
            }
        });

        edtSearch.setOnEditorActionListener(this::onSearchEditorAction);
    }

    private void setupPageChangeListener() {
        vpSearchResult.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab is what triggers its first load for the current keyword.
                loadPageData(position);
            }
        });
    }

    private void loadPageData(int position) {
        // Positions follow the order in which initView adds the fragments: all, playlists,
        // channels, Google. Example: searching on tab 0 loads only tab 0; swiping to tab 2 loads
        // channels; swiping back to tab 0 loads nothing, as its flag is already false.
        switch(position) {
            case 0:
                if (pageLoaded[0]) {
                    pageLoaded[0] = false;
                    allSearchFragment.setQuery(keyword);
                }
                break;
            case 1:
                if (pageLoaded[1]) {
                    pageLoaded[1] = false;
                    playlistSearchFragment.setQuery(keyword);
                }
                break;
            case 2:
                if (pageLoaded[2]) {
                    pageLoaded[2] = false;
                    channelsSearchFragment.setQuery(keyword);
                }
                break;
            case 3:
                if (pageLoaded[3]) {
                    pageLoaded[3] = false;
                    // The Google tab takes the keyword through loadQuery, while the other three
                    // use setQuery.
                    googleSearchFragment.loadQuery(keyword);
                }
                break;
        }
    }

    private void performSearch(String searchText) {
        if (Utils.isYoutubeUrl(searchText)) {
            String videoId = Utils.extractVideoId(searchText);
            String videoURL = Utils.buildYoutubeUrl(videoId);
            if (videoId == null) {
                Toast.makeText(this, getString(R.string.txt_error_link_video_2_play), Toast.LENGTH_SHORT).show();
                return;
            }
            // The thumbnail address is built only after a non-null id is confirmed.
            String videoThumbnail = "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";

            // fetching the thumbnail checks that the video id is valid before playing
            new Thread() {
                private void startPlayback(String vidUrl, String thumbUrl) {
                    SearchResultActivity.this.playInPip(vidUrl, thumbUrl, vpNoTop);
                }

                private void showError() {
                    Toast.makeText(SearchResultActivity.this, getString(R.string.txt_error_link_video_2_play), Toast.LENGTH_SHORT).show();
                }

                public void run() {
                    super.run();
                    try {
                        Jsoup.connect(videoThumbnail)
                                .ignoreContentType(true)
                                .get();
                        // Playback and the toast are posted to the UI thread because run executes
                        // on the new background thread.
                        runOnUiThread(() -> startPlayback(videoURL, videoThumbnail));
                    } catch (Exception e) {
                        runOnUiThread(() -> showError());
                    }
                }
            }.start();
        } else {
            // Assigned before setText so that the text watcher sees box and keyword equal and
            // keeps keywordChanged false.
            keyword = searchText;

            edtSearch.setText(keyword);

            // Moves the cursor to the end of the new text.
            edtSearch.setSelection(keyword.length());

            saveSearchHistory(keyword);

            // The panel waits for the new results.
            showNoResults(0);

            // Marks every tab as needing the new keyword; only the visible tab loads now, and the
            // rest load when selected.
            Arrays.fill(pageLoaded, true);

            loadPageData(vpSearchResult.getCurrentItem());
        }
    }

    private void saveSearchHistory(String searchText) {
        try {
            // Example: history [a, b, c] and saving "b" gives [b, a, c]; saving "d" gives [d, b,
            // a, c]. The list has no size limit.
            int existingIndex = searchHistory.indexOf(searchText);

            if (existingIndex != -1) {
                searchHistory.remove(existingIndex);
            }

            searchHistory.add(0, searchText);

            FileUtils.saveObject("KEY_SEARCH_HISTORY", this, searchHistory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleBackPress() {
        // The first back press after an unsubmitted edit only restores the committed keyword and
        // hides the keyboard; the screen stays open.
        if (keywordChanged) {
            keywordChanged = false;

            if (!edtSearch.getText().toString().equals(keyword)) {
                edtSearch.setText(keyword);

                edtSearch.setSelection(keyword.length());
                Utils.hideKeyboard(this, edtSearch);
            }
        } else {
            // On the Google tab the fragment may handle back itself, and when it does, the
            // activity stays open.
            if (vpSearchResult.getCurrentItem() == 3 && googleSearchFragment.goBackIfPossible()) {
                return;
            }

            // The history is written again before the screen closes.
            FileUtils.saveObject("KEY_SEARCH_HISTORY", this, searchHistory);

            finish();

            ActivityTransition.zoomOut(this);
        }
    }

    private void setupSuggestions() {
        suggestions = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rcSuggestion.setLayoutManager(layoutManager);

        // The adapter holds the same list that the text watcher clears and refills, so the
        // activity must set up suggestions before the watcher.
        suggestionAdapter = new SuggesionAdapter(suggestions, new SuggesionAdapter.SuggestionCallback() {
            @Override
            public void onSearch(String query) {
                Utils.hideKeyboard(SearchResultActivity.this, edtSearch);

                // Choosing a suggestion runs a full search with it, which also commits it and
                // saves it to the history.
                performSearch(query);
            }

            @Override
            public void onFillQuery(String query) {
                // Filling the box triggers the text watcher, so suggestions for the filled text
                // are fetched next.
                edtSearch.setText(query);

                edtSearch.setSelection(query.length());
            }
        });

        rcSuggestion.setAdapter(suggestionAdapter);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for other actions leaves them to the default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }

        keywordChanged = false;

        // Surrounding spaces are trimmed, so text made only of spaces counts as empty and shows
        // the prompt toast.
        String textSearch = edtSearch.getText().toString().trim();

        if (!TextUtils.isEmpty(textSearch)) {
            Utils.hideKeyboard(this, edtSearch);

            performSearch(textSearch);
        } else {
            Toast.makeText(context, getString(R.string.txt_enter_search_terms), Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the search action even when the text was empty.
        return true;
    }

    public void showNoResults(boolean status) {
        // true picks the text for results that were all livestreams; false picks the plain
        // no-results text.
        showNoResults(status ? R.string.txt_no_results_because_all_video_livestrean : R.string.txt_no_results_found);
    }

    // 0 hides the panel: the results are there or still loading.
    private void showNoResults(int textId) {
        // Stored so the text watcher can restore this panel state after the user stops typing a
        // link.
        noResultsText = textId;
        rlEmptySearch.setVisibility(textId == 0 ? View.GONE : View.VISIBLE);
        if (textId != 0) {
            tvResultFound.setText(textId);
        }
    }

    public void playVideo(String videoUrl, String videoThumbnail) {
        playInPip(videoUrl, videoThumbnail, vpNoTop);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initView() {
        // A missing saved history comes back as null and is replaced by an empty list.
        searchHistory = (ArrayList<String>) FileUtils.loadObject("KEY_SEARCH_HISTORY", this);
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }

        Intent intent = getIntent();
        // This local keyword shadows the field; performSearch is what copies it into the field.
        String keyword = intent.getStringExtra("KEY_WORD");

        imgClearSearch.setVisibility(View.VISIBLE);

        searchAdapter = new SearchResultAdapter(getSupportFragmentManager());

        // The order of the four addFragment calls fixes the tab positions that loadPageData
        // switches on.
        allSearchFragment = new AllSearchFragment();
        searchAdapter.addFragment(allSearchFragment, getString(R.string.txt_title_all));

        playlistSearchFragment = new PlaylistSearchFragment();
        searchAdapter.addFragment(playlistSearchFragment, getString(R.string.txt_playlist));

        channelsSearchFragment = new ChannelsSearchFragment();
        searchAdapter.addFragment(channelsSearchFragment, getString(R.string.txt_channels));

        googleSearchFragment = new GoogleSearchFragment();
        searchAdapter.addFragment(googleSearchFragment, getString(R.string.txt_google));

        vpSearchResult.setAdapter(searchAdapter);
        tlSearchResult.setupWithViewPager(vpSearchResult);
        // With four tabs, a limit of four keeps every tab's fragment alive while the user swipes
        // between them.
        vpSearchResult.setOffscreenPageLimit(4);

        // Runs before setupSearchInput, so the initial setText happens with no watcher attached
        // and fetches no suggestions.
        performSearch(keyword);

        setupSuggestions();
        // Must follow setupSuggestions, as the watcher's callback uses the suggestion list and
        // adapter created there.
        setupSearchInput();
        setupPageChangeListener();

        vpNoTop.setOnClickVideoNoTop(new OnClickVideoNoTop() {
            @Override
            public void onClickVideo(String vidUrl) {
                // A click on the floating player's video starts a download of that video through
                // the inherited downloadVideo.
                downloadVideo(vidUrl);
            }
        });
    }

    @OnClick({R.id.img_clear_search, R.id.txt_multi_download, R.id.img_back, R.id.img_search_hint, R.id.img_downloaded_file})
    public void clickSearchResult(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                handleBackPress();
                break;
            case R.id.img_clear_search:
                // Emptying the box fires the watcher, which hides this clear button.
                edtSearch.setText("");
                edtSearch.requestFocus();
                Utils.toggleKeyboard(this);
                break;

            case R.id.txt_multi_download:
                startActivity(new Intent(this, DownloadMultiFileActivity.class));
                ActivityTransition.enterDown(this);
                break;

            case R.id.img_downloaded_file:
                startActivity(new Intent(this, MyFileActivity.class));
                break;
        }
    }

    @Override
    public void onQueueChanged() {
        // Skipped until initView has created the fragment.
        if (allSearchFragment != null) {
            allSearchFragment.refreshAdapter();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            // Back goes to handleBackPress only while the player is hidden; otherwise it first
            // leaves full screen, then minimizes the player on a later press.
            if (vpNoTop == null || vpNoTop.getVisibility() != View.VISIBLE) {
                handleBackPress();
            } else if (vpNoTop.isFullScreen()) {
                vpNoTop.exitFullScreen();
            } else {
                vpNoTop.getDraggableMain().minimize();
            }
            // The back key is always consumed here, so the default handling never closes the
            // activity directly.
            return true;
        }

        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback stops while the screen is not in the foreground and resumes in onResume.
        vpNoTop.pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the queue count on the multi-download button and the all-results list when the
        // screen returns.
        updateQueueBadge(txtMultiDownload);

        if (allSearchFragment != null) {
            allSearchFragment.refreshAdapter();
        }

        vpNoTop.resumePlayback();
    }

    public void toggleDownloadQueue(VideoTube videoTube) {
        // The base class updates the queue and the badge shown on txtMultiDownload.
        toggleQueueItem(videoTube, txtMultiDownload);
    }

    /**
     * Serves the fragments in the order they were added, with titles kept in a parallel list at
     * the same index.
     */
    static class SearchResultAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<BaseFragment> fragments = new ArrayList();
        private final ArrayList<String> titles = new ArrayList();

        public SearchResultAdapter(FragmentManager fm) {
            // Only the selected page's fragment is moved to the resumed state; the others stay at
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(BaseFragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
