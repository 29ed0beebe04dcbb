/*
 * Finds rcPlaylistChanel and pb by id in PlaylistsChanelFragment's layout, and throws if either is
 * missing or of the wrong type. unbind nulls both fields.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class PlaylistsChanelFragment_ViewBinding implements Unbinder {
    private PlaylistsChanelFragment target;

    public PlaylistsChanelFragment_ViewBinding(final PlaylistsChanelFragment target, View source) {
        this.target = target;

        target.rcPlaylistChanel = Utils.findRequiredViewAsType(source, R.id.rc_playlist_chanel,
                "field 'rcPlaylistChanel'", RecyclerView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PlaylistsChanelFragment target = this.target;
        // A binding can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcPlaylistChanel = null;
        target.pb = null;
    }
}
