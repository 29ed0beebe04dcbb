/*
 * Connects SearchResultActivity to its inflated layout. The constructor fills nine of the
 * activity's view fields from required lookups by id. It also gives five views debounced click
 * listeners, each passing the clicked view to clickSearchResult, where the id decides the action.
 * unbind clears those fields and listeners and may run only once per binding.
 */
package com.ixvebex.net.core.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.service.player.VideoPlayerNoTop;

public class SearchResultActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    private SearchResultActivity target;

    /**
     * Kept only so unbind can detach the click listeners from these views.
     */
    private View viewClearSearch;
    private View viewMultiDownload;
    private View viewBack;
    private View viewSearchHint;
    private View viewDownloadedFile;

    public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
        this.target = target;

        // A lookup that finds no view with the id, or a view of another type, throws an exception
        // naming the field, so layout and field declarations must match.
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
        // The clear button and the multi-download text are both click targets and fields, so each
        // is fetched once as a plain view and then cast for the field.
        viewClearSearch = Utils.findRequiredView(source, R.id.img_clear_search, "field 'imgClearSearch' and method 'clickSearchResult'");
        target.imgClearSearch = Utils.castView(viewClearSearch, R.id.img_clear_search, "field 'imgClearSearch'", ImageView.class);
        // Each debouncing listener drops a click that arrives before the previous one has been
        // handled, so rapid taps call clickSearchResult once.
        viewClearSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSearchResult(clickedView);
            }
        });

        target.tlSearchResult = Utils.findRequiredViewAsType(source, R.id.tl_search_result, "field 'tlSearchResult'", TabLayout.class);

        target.vpSearchResult = Utils.findRequiredViewAsType(source, R.id.vp_search_result, "field 'vpSearchResult'", ViewPager.class);

        viewMultiDownload = Utils.findRequiredView(source, R.id.txt_multi_download, "field 'txtMultiDownload' and method 'clickSearchResult'");
        target.txtMultiDownload = Utils.castView(viewMultiDownload, R.id.txt_multi_download, "field 'txtMultiDownload'", TextView.class);
        viewMultiDownload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSearchResult(clickedView);
            }
        });

        target.rlEmptySearch = Utils.findRequiredViewAsType(source, R.id.rl_empty_search, "field 'rlEmptySearch'", RelativeLayout.class);

        target.tvResultFound = Utils.findRequiredViewAsType(source, R.id.tv_result_found, "field 'tvResultFound'", TextView.class);

        target.rcSuggestion = Utils.findRequiredViewAsType(source, R.id.rc_suggestion, "field 'rcSuggestion'", RecyclerView.class);
        target.vpNoTop = Utils.findRequiredViewAsType(source, R.id.vp_no_top, "field 'vpNoTop'", VideoPlayerNoTop.class);

        // Back, search hint and downloaded-files views receive no field and are kept here only for
        // unbinding.
        viewBack = Utils.findRequiredView(source, R.id.img_back, "method 'clickSearchResult'");

        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSearchResult(clickedView);
            }
        });
        viewSearchHint = Utils.findRequiredView(source, R.id.img_search_hint, "method 'clickSearchResult'");

        viewSearchHint.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSearchResult(clickedView);
            }
        });
        viewDownloadedFile = Utils.findRequiredView(source, R.id.img_downloaded_file, "method 'clickSearchResult'");

        viewDownloadedFile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickSearchResult(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SearchResultActivity target = this.target;
        // The target is read and cleared before anything else, so a repeated unbind throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtSearch = null;
        target.imgClearSearch = null;
        target.tlSearchResult = null;
        target.vpSearchResult = null;
        target.txtMultiDownload = null;
        target.rlEmptySearch = null;
        target.tvResultFound = null;
        target.rcSuggestion = null;
        target.vpNoTop = null;

        // Detaching the listeners ends each view's reference to the activity through its anonymous
        // listener.
        viewClearSearch.setOnClickListener(null);
        viewClearSearch = null;
        viewMultiDownload.setOnClickListener(null);
        viewMultiDownload = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearchHint.setOnClickListener(null);
        viewSearchHint = null;
        viewDownloadedFile.setOnClickListener(null);
        viewDownloadedFile = null;
    }
}
