/*
 * Shows search suggestions in a RecyclerView. Each row shows an entity's text and an icon chosen
 * by its type. When a query is set, the first case-insensitive match of the query in the text is
 * drawn in orange bold. setQuery stores the query and rebinds every row, and bind applies it
 * through highlightMatch. A tap on a row's icon image sends the row's text to the callback's
 * onFillQuery, and a tap on its online area sends it to onSearch.
 */
package com.ixvebex.net.core.search.suggestion.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.net.R;
import com.ixvebex.net.core.search.suggestion.entity.SuggestionEntity;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NonConstantResourceId")
public class SuggesionAdapter extends RecyclerView.Adapter<SuggesionAdapter.SuggestionViewHolder> {

    /**
     * The caller's list is kept as is, not copied; getItemCount treats a null list as empty.
     */
    private final ArrayList<SuggestionEntity> items;

    private final SuggestionCallback callback;

    /**
     * Starts empty, so rows are shown without highlighting until setQuery is called.
     */
    private String query = "";

    public SuggesionAdapter(ArrayList<SuggestionEntity> items, SuggestionCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @NonNull
    @Override
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.suggestionIcon)
        ImageView suggestionIcon;
        @BindView(R.id.imgSuggestion)
        ImageView imgSuggestion;
        @BindView(R.id.ll_suggestion_online)
        LinearLayout llSuggestionOnline;


        public SuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public ImageView getSuggestionIcon() {
            return this.suggestionIcon;
        }

        public TextView getTitle() {
            return this.title;
        }

        /**
         * A type 1 row gets the history drawable but is set INVISIBLE, which keeps its space in
         * the layout; any other type shows the search drawable. An exception, such as a position
         * out of range, is caught and printed, and the row is left partly bound.
         */
        public void bind(int position) {
            try {
                String text = items.get(position).getText();
                getSuggestionIcon().setImageResource(items.get(position).getType() == 1 ? R.drawable.ic_item_history : R.drawable.ic_search_home);
                getSuggestionIcon().setVisibility(items.get(position).getType() == 1 ? View.INVISIBLE : View.VISIBLE);
                getTitle().setText(text);

                // With an empty query highlightMatch is skipped, and the plain setText above
                // stays; that setText also removes a span left by an earlier bind of a reused
                // holder.
                if (!TextUtils.isEmpty(SuggesionAdapter.this.query)) {
                    highlightMatch(getTitle(), text, query);
                }

                // The listeners are set again on every bind, so a reused holder reports the text
                // of the row it now shows.
                imgSuggestion.setOnClickListener(v -> {
                    onIconClick(text, v);
                });

                llSuggestionOnline.setOnClickListener(v -> {
                    onOnlineClick(text, v);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onIconClick(String text, View v) {
            SuggesionAdapter.this.callback.onFillQuery(text);
        }

        private void onOnlineClick(String text, View v) {
            SuggesionAdapter.this.callback.onSearch(text);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so each highlight follows the new query.
     */
    public void setQuery(String query) {
        this.query = query;
        this.notifyDataSetChanged();
    }

    private void highlightMatch(TextView tvTitle, String fullText, String query) {
        if (query == null || query.isEmpty()) {
            tvTitle.setText(fullText); // không có query thì hiển thị bình thường
            return;
        }

        // Both strings are lowercased with Locale.US, so the match ignores case. For example,
        // fullText "Hello World" and query "wor" give startIndex 6 and endIndex 9, which spans
        // "Wor".
        int startIndex = fullText.toLowerCase(Locale.US).indexOf(query.toLowerCase(Locale.US));
        int endIndex = startIndex + query.length();

        if (startIndex != -1) {
            SpannableString spannable = new SpannableString(fullText);
            String isFontFamily = null;
            int typeface = Typeface.BOLD; // in đậm
            int textSize = -1; // giữ nguyên size
            // A single empty state set matches every view state, so the orange applies whatever
            // state the view is in.
            ColorStateList textColor = new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{Color.parseColor("#FF5722")} // ORANGE
            );
            ColorStateList linkColor = null; // không cần đổi màu link

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match out of the
            // styling.
            spannable.setSpan(
                    new TextAppearanceSpan(isFontFamily, typeface, textSize, textColor, linkColor),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            tvTitle.setText(spannable);
        } else {
            tvTitle.setText(fullText); // không tìm thấy query → reset lại
        }
    }

    /**
     * onSearch receives the row text from a tap on the online area, and onFillQuery receives it
     * from a tap on the icon image.
     */
    public interface SuggestionCallback {
        void onSearch(String query);

        void onFillQuery(String query);
    }
}
