/*
 * Connects ListPlaylistsActivity to its inflated layout in the Butter Knife manner. The
 * constructor looks up each required view by id, stores it in the activity's fields and routes
 * clicks on img_back to clickListPlaylists through a debouncing listener. unbind undoes this once
 * by nulling those fields and removing the listener; a second call throws IllegalStateException.
 */
package com.ixvebex.net.core.me.playlist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ListPlaylistsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind clears it and uses null to detect a repeated
     * call.
     */
    private ListPlaylistsActivity target;

    /**
     * Kept so that unbind can remove the click listener this constructor set.
     */
    private View viewImgBack;

    public ListPlaylistsActivity_ViewBinding(final ListPlaylistsActivity listPlaylistsActivity, View view) {
        this.target = listPlaylistsActivity;
        listPlaylistsActivity.rcListPlaylists = Utils.findRequiredViewAsType(view, R.id.rc_list_playlists, "field 'rcListPlaylists'", RecyclerView.class);
        listPlaylistsActivity.rlWaitLoading = Utils.findRequiredViewAsType(view, R.id.rl_wait_loading, "field 'rlWaitLoading'", RelativeLayout.class);
        listPlaylistsActivity.llSandClock = Utils.findRequiredViewAsType(view, R.id.ll_sand_clock, "field 'llSandClock'", LinearLayout.class);
        listPlaylistsActivity.pbLoadListPlaylist = Utils.findRequiredViewAsType(view, R.id.pb_load_list_playlist, "field 'pbLoadListPlaylist'", ProgressBar.class);
        this.viewImgBack = Utils.findRequiredView(view, R.id.img_back, "method 'clickListPlaylists'");
        // Every click on the back image is forwarded to clickListPlaylists with the clicked view,
        // whose id check passes for img_back.
        this.viewImgBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                listPlaylistsActivity.clickListPlaylists(view);
            }
        });
    }

    @Override
    public void unbind() {
        ListPlaylistsActivity listPlaylistsActivity = this.target;
        if (listPlaylistsActivity != null) {
            this.target = null;
            listPlaylistsActivity.rcListPlaylists = null;
            listPlaylistsActivity.rlWaitLoading = null;
            listPlaylistsActivity.llSandClock = null;
            listPlaylistsActivity.pbLoadListPlaylist = null;
            this.viewImgBack.setOnClickListener(null);
            this.viewImgBack = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
