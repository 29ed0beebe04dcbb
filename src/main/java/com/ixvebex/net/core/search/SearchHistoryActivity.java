/*
 * Search entry screen with live suggestions, recent-search history and a fixed row of hot
 * keywords. Every search route (keyboard search action, search icon, suggestion, history entry and
 * hot tag) ends in performSearch. performSearch either plays a YouTube link in the in-screen
 * player or records the keyword and opens SearchResultActivity. History is stored with FileUtils
 * under "KEY_SEARCH_HISTORY" when a keyword is added and when closeSearch leaves the screen.
 * onRestart refreshes the history block, and onResume puts the last searched keyword back into the
 * field.
 */
package com.ixvebex.net.core.search;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.google.suggestion.SuggestionHelper;
import com.google.android.flexbox.FlexboxLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.core.search.adapter.OnClickHistorySearch;
import com.ixvebex.net.core.search.adapter.SearchHistoryAdapter;
import com.ixvebex.net.core.search.suggestion.adapter.SuggesionAdapter;
import com.ixvebex.net.core.search.suggestion.entity.SuggestionEntity;
import com.ixvebex.net.service.player.OnClickVideoNoTop;
import com.ixvebex.net.service.player.VideoPlayerNoTop;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

import org.jsoup.Jsoup;

@SuppressLint("NonConstantResourceId")
public class SearchHistoryActivity extends BaseAddDownloadActivity {
    /**
     * Each keyword becomes one tag in setupHotSearch, with its array index as the tag and the
     * index plus one as the view ID.
     */
    String[] hotSearchKeywords = {
            "BTS",
            "Twice",
            "WhatsApp status",
            "Blackpink",
            "Taylor swift",
            "Cardi B",
            "Drake"
    };
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Captured once so the result can be checked against the field's text when it arrives.
            String text = s.toString();
            if (TextUtils.isEmpty(text)) {
                imgClearSearch.setVisibility(View.INVISIBLE);
                rcSuggestion.setVisibility(View.GONE);
            } else {
                imgClearSearch.setVisibility(View.VISIBLE);
                // Each non-empty edit starts its own background lookup. Only a result for the text
                // still in the field rewrites the suggestion list.
                MultiThreadJava.executeAsync(
                        new MultiThreadJava.ExecuteCallback<ArrayList<String>>() {
                            @Override
                            public ArrayList<String> runInBackground() {
                                return SuggestionHelper.getSuggestions(text);
                            }

                            @Override
                            public void onResult(ArrayList<String> result) {
                                // A null result, or one for text no longer in the field, leaves the
                                // current suggestions untouched. An empty result clears them and
                                // hides the list.
                                if (result == null
                                        || !text.equals(edtSearch.getText().toString())) return;
                                // The list is rebuilt from scratch, so suggestions from an earlier
                                // lookup never mix with new ones.
                                suggestions.clear();
                                if (result.size() > 0) {
                                    rcSuggestion.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < result.size(); i++) {
                                        SuggestionEntity suggestionEntity = new SuggestionEntity();
                                        suggestionEntity.setText(result.get(i));
                                        suggestions.add(suggestionEntity);
                                    }
                                    // The adapter is handed the current field text in lower case
                                    // after the list has been refilled.
                                    suggestionAdapter.setQuery(
                                            edtSearch.getText().toString().toLowerCase());
                                } else {
                                    rcSuggestion.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }
    };
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.fl_hot_searches)
    FlexboxLayout flHotSearch;
    @BindView(R.id.img_clear_search)
    ImageView imgClearSearch;
    @BindView(R.id.ll_history_search)
    LinearLayout llHistorySearch;
    @BindView(R.id.rc_search_history)
    RecyclerView rcSearchHistory;
    @BindView(R.id.rc_suggestion)
    RecyclerView rcSuggestion;
    /**
     * Shared with historyAdapter; index 0 holds the most recent search.
     */
    private ArrayList<String> historyList;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Set only by a keyword search that opens the results screen, and written back into the field
     * by onResume.
     */
    private String lastKeyword;
    @BindView(R.id.vp_no_top)
    VideoPlayerNoTop vpNoTop;

    private ArrayList<SuggestionEntity> suggestions;
    private SuggesionAdapter suggestionAdapter;
    /**
     * A suggestion's search action hides the list before searching. Its fill action puts the text
     * in the field with the cursor at the end, and that edit fires the watcher for a fresh lookup.
     */
    private void setupSuggestions() {

        edtSearch.addTextChangedListener(searchTextWatcher);
        suggestions = new ArrayList<>();
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcSuggestion.setLayoutManager(layoutManager);
        suggestionAdapter =
                new SuggesionAdapter(
                        suggestions,
                        new SuggesionAdapter.SuggestionCallback() {
                            @Override
                            public void onSearch(String query) {
                                rcSuggestion.setVisibility(View.GONE);
                                performSearch(query);
                            }

                            @Override
                            public void onFillQuery(String query) {
                                edtSearch.setText(query);
                                edtSearch.setSelection(query.length());
                            }
                        });
        rcSuggestion.setAdapter(suggestionAdapter);
    }

    private void updateHistoryVisibility() {
        // The adapter's boolean result alone decides whether the history block is shown.
        boolean hasAny = historyAdapter.loadHistory();
        llHistorySearch.setVisibility(hasAny ? View.VISIBLE : View.GONE);
    }

    private void removeHistoryItem(int position) {
        // The position comes from the adapter and must lie inside historyList. The removal is
        // written to storage only by the next addToHistory or closeSearch.
        historyList.remove(position);
        historyAdapter.notifyDataSetChanged();
        if (historyList.size() == 0) llHistorySearch.setVisibility(View.GONE);
    }

    /**
     * Moves a repeated keyword to the front instead of storing it twice: ["a", "b", "c"] plus "b"
     * gives ["b", "a", "c"]. If saving fails, the error is printed and only the in-memory list
     * changes.
     */
    private void addToHistory(String keyword) {
        try {
            int position = historyList.indexOf(keyword);
            if (position != -1) historyList.remove(position);
            historyList.add(0, keyword);
            FileUtils.saveObject("KEY_SEARCH_HISTORY", this, historyList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showClearHistoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.txt_recently_searches));
        builder.setMessage(getString(R.string.ask_clear_recent_search));
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.txt_ok),
                (dialog, id) -> {
                    // Clears only the in-memory list; the empty list is saved by closeSearch.
                    historyList.clear();
                    historyAdapter.notifyDataSetChanged();
                    llHistorySearch.setVisibility(View.GONE);
                    dialog.dismiss();
                });
        builder.setNegativeButton(
                getString(R.string.cancel), (dialog, id) -> dialog.dismiss());
        builder.create().show();
    }

    private void performSearch(String query) {
        // Without a network connection, nothing is recorded and a dialog is shown.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showNoConnectionDialog(this);
        } else {
            if (Utils.isYoutubeUrl(query)) {
                String videoId = Utils.extractVideoId(query);
                // The URL is built before the null check, but the null check returns before it is
                // used.
                String url = Utils.buildYoutubeUrl(videoId);
                if (videoId == null) {
                    Toast.makeText(
                            this,
                            getString(R.string.txt_error_link_video_2_play),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String urlThumb = "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
                // The video is only played if its thumbnail can be fetched
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // ignoreContentType is needed because the response is an image, and
                            // Jsoup rejects non-HTML content types otherwise.
                            Jsoup.connect(urlThumb).ignoreContentType(true).get();
                            runOnUiThread(() -> openInPip(url, urlThumb));
                        } catch (Exception e) {
                            runOnUiThread(() -> showLinkError());
                        }
                    }

                    private void openInPip(String url, String urlThumb) {
                        playInPip(url, urlThumb, vpNoTop);
                    }

                    private void showLinkError() {
                        Toast.makeText(
                                        SearchHistoryActivity.this,
                                        getString(R.string.txt_error_link_video_2_play),
                                        Toast.LENGTH_SHORT)
                                .show();
                    }
                }.start();
                // YouTube links are never added to history and never open the results screen.
                return;
            }
            // The keyword is recorded and the keyboard hidden before the results screen opens with
            // the keyword as "KEY_WORD".
            lastKeyword = query;
            addToHistory(query);
            Utils.hideKeyboard(this, edtSearch);
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("KEY_WORD", query);
            startActivity(intent);
            ActivityTransition.zoomOut(this);
        }
    }

    private void setupHistory() {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcSearchHistory.setLayoutManager(layoutManager);
        historyList = new ArrayList<>();
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        updateHistoryVisibility();
        historyAdapter.setListener(
                new OnClickHistorySearch() {
                    @Override
                    public void onKeywordClick(String keyword) {
                        performSearch(keyword);
                    }

                    @Override
                    public void onRemoveClick(int position) {
                        removeHistoryItem(position);
                    }
                });
        rcSearchHistory.setAdapter(historyAdapter);
    }

    private void setupHotSearch() {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are in raw pixels, so tags look smaller on denser screens.
        params.setMargins(5, 5, 5, 5);
        for (int i = 0; i < hotSearchKeywords.length; i++) {
            TextView btnTag = new TextView(getApplicationContext());
            btnTag.setText(hotSearchKeywords[i]);
            btnTag.setTextSize(14f);
            btnTag.setGravity(Gravity.CENTER);
            // White text in night mode, black otherwise.
            btnTag.setTextColor(Color.parseColor((prefs.getNightMode() == AppCompatDelegate.MODE_NIGHT_YES)? "#ffffff":"#000000"));
            btnTag.setBackground(
                    ResourcesCompat.getDrawable(
                            this.getResources(),
                            R.drawable.bg_text_hot_search,
                            null));
            btnTag.setId(i + 1);
            btnTag.setLayoutParams(params);
            btnTag.setTag(i);
            btnTag.setPadding(20, 10, 20, 10);
            // A copy of the loop index for the click listener, which can only capture a variable
            // that is effectively final.
            int finalI = i;
            btnTag.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            performSearch(hotSearchKeywords[finalI]);
                        }
                    });
            flHotSearch.addView(btnTag);
        }
    }

    private void setupSearchEditor() {
        edtSearch.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the search action is consumed; other actions return false and keep
                        // their default behaviour.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // A query of only spaces trims to empty and shows the prompt toast
                            // instead of searching.
                            String query = edtSearch.getText().toString().trim();
                            if (!TextUtils.isEmpty(query)) {
                                performSearch(query);
                            } else {
                                Toast.makeText(
                                                context,
                                                getString(R.string.txt_enter_search_terms),
                                                Toast.LENGTH_SHORT)
                                        .show();
                            }
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_history;
    }

    @Override
    public void initView() {
        // The hot tags, history, suggestions and keyboard action are set up in turn. The player's
        // video taps are then routed to downloadVideo.
        Utils.toggleKeyboard(this);
        setupHotSearch();
        setupHistory();
        setupSuggestions();
        setupSearchEditor();
        vpNoTop.setOnClickVideoNoTop(new OnClickVideoNoTop() {
            @Override
            public void onClickVideo(String url) {
                SearchHistoryActivity.this.downloadVideo(url);
            }
        });
    }

    @Override
    public void onQueueChanged() {}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through closeSearch so the history is saved before the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSearch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The in-screen player pauses and resumes with the activity.
        vpNoTop.pausePlayback();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when returning from another screen, for example the results, and re-checks whether
        // any history exists.
        updateHistoryVisibility();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lastKeyword != null) {
            Utils.toggleKeyboard(this);
            // Setting the text fires the watcher, so suggestions are looked up again for the
            // restored keyword.
            edtSearch.setText(lastKeyword);
            edtSearch.setSelection(lastKeyword.length());
        }
        vpNoTop.resumePlayback();
    }

    @OnClick({R.id.img_clear_search, R.id.img_back, R.id.img_search, R.id.txt_clear_recent_history})
    public void clickSearchHistory(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                closeSearch();
                break;
            case R.id.img_clear_search:
                // Clearing the text fires the watcher, which also hides the suggestion list.
                edtSearch.setText("");
                imgClearSearch.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_search:
                String query = edtSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(query)) {
                    performSearch(query);
                } else {
                    Toast.makeText(
                                    context,
                                    getString(R.string.txt_enter_search_terms),
                                    Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.txt_clear_recent_history:
                showClearHistoryDialog();
                break;
            default:
                break;
        }
    }

    public void closeSearch() {
        // Saved here as well, so removals and clears since the last search are kept after leaving.
        FileUtils.saveObject("KEY_SEARCH_HISTORY", this, historyList);
        Utils.hideKeyboard(this, edtSearch);
        finish();
        ActivityTransition.zoomOut(this);
    }
}
