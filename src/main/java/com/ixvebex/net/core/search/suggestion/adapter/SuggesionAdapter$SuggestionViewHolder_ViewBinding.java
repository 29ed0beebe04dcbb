/*
 * Looks up the four views of a suggestion row inside a source view and stores them in the holder's
 * fields. If any id is missing or has the wrong view type, the lookup throws an error that names
 * the field. unbind() later clears those fields and the back-reference, so the holder no longer
 * keeps the views.
 */
package com.ixvebex.net.core.search.suggestion.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class SuggesionAdapter$SuggestionViewHolder_ViewBinding implements Unbinder {

    private SuggesionAdapter.SuggestionViewHolder target;

    public SuggesionAdapter$SuggestionViewHolder_ViewBinding(SuggesionAdapter.SuggestionViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.suggestionIcon = Utils.findRequiredViewAsType(source, R.id.suggestionIcon, "field 'suggestionIcon'", ImageView.class);
        target.imgSuggestion = Utils.findRequiredViewAsType(source, R.id.imgSuggestion, "field 'imgSuggestion'", ImageView.class);
        target.llSuggestionOnline = Utils.findRequiredViewAsType(source, R.id.ll_suggestion_online, "field 'llSuggestionOnline'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SuggesionAdapter.SuggestionViewHolder target = this.target;
        // A second unbind call finds target already null and returns early, so the fields are
        // cleared only once.
        if (target == null) {
            return;
        }
        this.target = null;

        target.title = null;
        target.suggestionIcon = null;
        target.imgSuggestion = null;
        target.llSuggestionOnline = null;
    }
}
