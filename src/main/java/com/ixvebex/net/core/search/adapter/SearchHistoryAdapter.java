/*
 * Shows saved search keywords as rows and reports taps on them. loadHistory refills the list from
 * the object stored under KEY_SEARCH_HISTORY and refreshes the view. Each bound row sends its
 * keyword text on a tap of the row, and its position on a tap of the remove icon, to the
 * OnClickHistorySearch listener.
 */
package com.ixvebex.net.core.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.net.R;
import com.ixvebex.net.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * This is the caller's own list; loadHistory clears and refills it in place.
     */
    private final ArrayList<String> items;
    /**
     * May stay null; taps are then ignored.
     */
    private OnClickHistorySearch listener;

    public SearchHistoryAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    // Reloads the saved history; true if it has any entries.
    public boolean loadHistory() {
        try {
            // Cleared first, so old rows go away even when loading fails.
            items.clear();
            // A missing stored object makes requireNonNull throw, which lands in the catch. For
            // example, nothing saved gives an empty list and false, while three saved keywords
            // give three rows and true.
            items.addAll(Objects.requireNonNull((Collection<String>) FileUtils.loadObject("KEY_SEARCH_HISTORY", context)));
            notifyDataSetChanged();
            if (!items.isEmpty()) return true;
        } catch (Exception e) {
            // The list may already be cleared, so the view is refreshed here too before reporting
            // no history.
            notifyDataSetChanged();
            return false;
        }
        return false;
    }

    public void setListener(OnClickHistorySearch listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The keyword is taken at bind time, so a keyword tap sends this text even if the list
        // changes later.
        final String keyword = items.get(position);
        SearchHistoryHolder searchHolder = (SearchHistoryHolder) holder;
        searchHolder.txtHistoryKeyword.setText(keyword);

        searchHolder.rlHistorySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onKeywordClick(keyword);
                }
            }
        });

        searchHolder.imgRemoveKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the bound position; the listener decides how to remove that entry.
                    listener.onRemoveClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_search, parent, false);
        return new SearchHistoryHolder(view);
    }

    @SuppressLint("NonConstantResourceId")
    static class SearchHistoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_history_keyword)
        TextView txtHistoryKeyword;
        @BindView(R.id.rl_history_search)
        RelativeLayout rlHistorySearch;
        @BindView(R.id.img_remove_keyword)
        ImageView imgRemoveKeyword;

        public SearchHistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
