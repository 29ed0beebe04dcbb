/*
 * Lists language codes in a RecyclerView, one row per entry. Each row shows the name given by
 * Language and a filled or empty circle depending on whether its code equals the current language
 * passed to the constructor. Rows are inflated from item_language and their views are attached
 * through ButterKnife in the holder.
 */
package com.ixvebex.net.core.me.setting.content;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.net.R;
import com.ixvebex.net.utils.setting.Language;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    /**
     * Stored by reference, so the adapter reads the caller's list. Row count and positions follow
     * it, and a change to the list shows only after the adapter is notified.
     */
    private final ArrayList<String> languages;
    private final String currentLanguage;

    public LanguageAdapter(ArrayList<String> languages, String currentLanguage) {
        this.languages = languages;
        this.currentLanguage = currentLanguage;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        holder.bind(languages.get(position));
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @SuppressLint("NonConstantResourceId")
    class LanguageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content_language)
        TextView tvLanguage;
        @BindView(R.id.im_language_choose)
        ImageView imLanguageChoose;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String language) {
            try {
                tvLanguage.setText(Language.getInstance().getLanguageName(language));
                // A row whose code equals currentLanguage gets ic_circle_choose and every other
                // row gets ic_circle, so at most one distinct code is marked.
                imLanguageChoose.setImageResource(language.equals(currentLanguage) ? R.drawable.ic_circle_choose : R.drawable.ic_circle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
