/*
 * Connects SearchHistoryActivity to its inflated layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. It also gives four views debounced click
 * listeners that all pass the clicked view to the activity's clickSearchHistory. Only unbind
 * undoes this, by clearing those fields and listeners, and it may run once per binding.
 */
package com.ixvebex.net.core.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.service.player.VideoPlayerNoTop;

public class SearchHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the activity; it becomes null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    private SearchHistoryActivity target;

    /**
     * These views are held only so unbind can detach their click listeners.
     */
    private View viewClearSearch;
    private View viewBack;
    private View viewSearch;
    private View viewClearRecentHistory;

    public SearchHistoryActivity_ViewBinding(SearchHistoryActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field in its message, when the id is missing or
        // the view has another type, so the layout and the field types must stay in step.
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
        target.flHotSearch = Utils.findRequiredViewAsType(source, R.id.fl_hot_searches, "field 'flHotSearch'", FlexboxLayout.class);
        target.rcSearchHistory = Utils.findRequiredViewAsType(source, R.id.rc_search_history, "field 'rcSearchHistory'", RecyclerView.class);
        target.llHistorySearch = Utils.findRequiredViewAsType(source, R.id.ll_history_search, "field 'llHistorySearch'", LinearLayout.class);
        target.rcSuggestion = Utils.findRequiredViewAsType(source, R.id.rc_suggestion, "field 'rcSuggestion'", RecyclerView.class);
        // Looked up as a plain view first because the same view serves as a click target and,
        // after the cast, fills the imgClearSearch field.
        viewClearSearch = Utils.findRequiredView(source, R.id.img_clear_search, "field 'imgClearSearch' and method 'clickSearchHistory'");
        target.imgClearSearch = Utils.castView(viewClearSearch, R.id.img_clear_search, "field 'imgClearSearch'", ImageView.class);

        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap calls clickSearchHistory once.
        viewClearSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSearchHistory(clickedView);
            }
        });
        target.vpNoTop = Utils.findRequiredViewAsType(source, R.id.vp_no_top, "field 'vpNoTop'", VideoPlayerNoTop.class);

        // Back, search and clear-history are click targets only; no activity field receives them.
        viewBack = Utils.findRequiredView(source, R.id.img_back, "method 'clickSearchHistory'");

        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSearchHistory(clickedView);
            }
        });
        viewSearch = Utils.findRequiredView(source, R.id.img_search, "method 'clickSearchHistory'");

        viewSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSearchHistory(clickedView);
            }
        });
        viewClearRecentHistory = Utils.findRequiredView(source, R.id.txt_clear_recent_history, "method 'clickSearchHistory'");
        viewClearRecentHistory.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSearchHistory(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SearchHistoryActivity target = this.target;
        // The target is read and cleared before anything else, so a second unbind throws instead
        // of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtSearch = null;
        target.flHotSearch = null;
        target.rcSearchHistory = null;
        target.llHistorySearch = null;
        target.rcSuggestion = null;
        target.imgClearSearch = null;
        target.vpNoTop = null;

        // Dropping each listener ends the view's reference to the activity through the anonymous
        // listener class.
        viewClearSearch.setOnClickListener(null);
        viewClearSearch = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewClearRecentHistory.setOnClickListener(null);
        viewClearRecentHistory = null;
    }
}
