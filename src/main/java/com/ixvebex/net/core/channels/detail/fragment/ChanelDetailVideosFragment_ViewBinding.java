/*
 * Looks up the video list and its two progress bars, one for the first load and one for later
 * pages, and assigns them to ChanelDetailVideosFragment. unbind nulls them again. Lookups throw
 * when an id is missing or has the wrong class. unbind clears its target first, so only the first
 * call changes anything.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ChanelDetailVideosFragment_ViewBinding implements Unbinder {
    private ChanelDetailVideosFragment target;

    public ChanelDetailVideosFragment_ViewBinding(ChanelDetailVideosFragment target, View source) {
        this.target = target;
        target.rcVideosChanel = Utils.findRequiredViewAsType(source, R.id.rc_videos_chanel, "field 'rcVideosChanel'", RecyclerView.class);
        target.pbLoadMore = Utils.findRequiredViewAsType(source, R.id.pbLoadMore, "field 'pbLoadMore'", ProgressBar.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ChanelDetailVideosFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.rcVideosChanel = null;
        target.pbLoadMore = null;
        target.pb = null;
    }
}
