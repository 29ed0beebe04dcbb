package com.ixvebex.net.core.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ixvebex.net.R;
import com.ixvebex.net.core.search.adapter.OnClickHistorySearch;
import com.ixvebex.net.core.search.adapter.SearchHistoryAdapter;
import com.ixvebex.net.core.search.suggestion.adapter.SuggesionAdapter;
import com.ixvebex.net.core.search.suggestion.entity.SuggestionEntity;
import com.ixvebex.net.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The suggestion rows and the recent-search rows of the search screens, bound the way their
 * RecyclerViews bind them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchListsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private RecyclerView.ViewHolder bind(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void suggestionMarksTheTypedPartAndItsTextSearchesWhileItsArrowFillsTheBox() {
        ArrayList<SuggestionEntity> items = new ArrayList<>();
        SuggestionEntity entity = new SuggestionEntity();
        entity.setText("Lo-fi Music mix");
        items.add(entity);
        List<String> searched = new ArrayList<>();
        List<String> filled = new ArrayList<>();
        SuggesionAdapter adapter = new SuggesionAdapter(items, new SuggesionAdapter.SuggestionCallback() {
            @Override
            public void onSearch(String query) {
                searched.add(query);
            }

            @Override
            public void onFillQuery(String query) {
                filled.add(query);
            }
        });
        adapter.setQuery("music");

        RecyclerView.ViewHolder holder = bind(adapter, 0);
        TextView title = holder.itemView.findViewById(R.id.title);
        Spanned text = (Spanned) title.getText();
        TextAppearanceSpan[] spans = text.getSpans(0, text.length(), TextAppearanceSpan.class);
        assertEquals(1, spans.length);
        assertEquals("Music", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        holder.itemView.findViewById(R.id.imgSuggestion).performClick();
        assertEquals(Arrays.asList("Lo-fi Music mix"), filled);
        assertTrue(searched.isEmpty());
        holder.itemView.findViewById(R.id.ll_suggestion_online).performClick();
        assertEquals(Arrays.asList("Lo-fi Music mix"), searched);
    }

    @Test
    public void recentSearchesComeFromTheSavedFileAndTheirRowsSearchOrRemove() {
        ArrayList<String> items = new ArrayList<>();
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(context, items);
        // nothing saved yet
        assertFalse(adapter.loadHistory());

        FileUtils.saveObject("KEY_SEARCH_HISTORY", context, new ArrayList<>(Arrays.asList("cats", "dogs")));
        assertTrue(adapter.loadHistory());
        assertEquals(Arrays.asList("cats", "dogs"), items);

        List<String> searched = new ArrayList<>();
        List<Integer> removed = new ArrayList<>();
        adapter.setListener(new OnClickHistorySearch() {
            @Override
            public void onKeywordClick(String keyword) {
                searched.add(keyword);
            }

            @Override
            public void onRemoveClick(int position) {
                removed.add(position);
            }
        });
        RecyclerView.ViewHolder holder = bind(adapter, 1);
        assertEquals("dogs", ((TextView) holder.itemView.findViewById(R.id.txt_history_keyword)).getText().toString());
        holder.itemView.findViewById(R.id.rl_history_search).performClick();
        holder.itemView.findViewById(R.id.img_remove_keyword).performClick();
        assertEquals(Arrays.asList("dogs"), searched);
        assertEquals(Arrays.asList(1), removed);
    }
}
