/*
 * Binds the fragment's playlist list and both progress bars from the inflated layout, and clears
 * them again. The constructor looks up each view by ID and type, failing if one is missing or has
 * the wrong type. unbind nulls all three fields and throws if it is called twice.
 */
package com.ixvebex.net.core.search;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class PlaylistSearchFragment_ViewBinding implements Unbinder {
    private PlaylistSearchFragment fragment;

    public PlaylistSearchFragment_ViewBinding(PlaylistSearchFragment target, View source) {
        this.fragment = target;
        target.rcPlaylistSearch = Utils.findRequiredViewAsType(source, R.id.rc_playlist_search, "field 'rcPlaylistSearch'", RecyclerView.class);
        // The first-page spinner and the load-more spinner come from two separate IDs, and each is
        // assigned its own view.
        target.prPlaylistSearch = Utils.findRequiredViewAsType(source, R.id.pr_playlist_search, "field 'prPlaylistSearch'", ProgressBar.class);
        target.prLoadMore = Utils.findRequiredViewAsType(source, R.id.pr_load_more, "field 'prLoadMore'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PlaylistSearchFragment target = this.fragment;
        // The fragment reference is nulled on the first call, so a repeated unbind is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.rcPlaylistSearch = null;
        target.prPlaylistSearch = null;
        target.prLoadMore = null;
    }
}
