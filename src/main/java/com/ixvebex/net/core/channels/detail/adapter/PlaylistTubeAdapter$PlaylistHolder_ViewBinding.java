/*
 * Looks up the five views of a playlist row inside the given root view and stores them on the
 * PlaylistHolder's fields, and unbind later sets them back to null. The constructor must run
 * before the holder reads any of those fields. unbind drops its own holder reference before
 * anything else, so any later call returns at once.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class PlaylistTubeAdapter$PlaylistHolder_ViewBinding implements Unbinder {
    private PlaylistTubeAdapter.PlaylistHolder holder;

    public PlaylistTubeAdapter$PlaylistHolder_ViewBinding(PlaylistTubeAdapter.PlaylistHolder holder,
                                                          View source) {
        this.holder = holder;
        // findRequiredViewAsType throws if source has no view with this id or the view is not of
        // the given class. The quoted text names the field in that error, and the first failure
        // stops the constructor before the remaining fields are set.
        holder.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
        holder.imgPlaylist = Utils.findRequiredViewAsType(source, R.id.img_playlist, "field 'imgPlaylist'", ImageView.class);
        holder.txtNumberSongs = Utils.findRequiredViewAsType(source, R.id.txt_number_songs, "field 'txtNumberSongs'", TextView.class);
        holder.txtPlaylistName = Utils.findRequiredViewAsType(source, R.id.txt_playlist_name, "field 'txtPlaylistName'", TextView.class);
        holder.txtChannel = Utils.findRequiredViewAsType(source, R.id.txt_channel, "field 'txtChannel'", TextView.class);
    }

    @Override
    public void unbind() {
        PlaylistTubeAdapter.PlaylistHolder holder = this.holder;
        // Null after an earlier unbind, which makes repeat calls harmless no-ops.
        if (holder == null) {
            return;
        }
        this.holder = null;
        holder.imgMore = null;
        holder.imgPlaylist = null;
        holder.txtNumberSongs = null;
        holder.txtPlaylistName = null;
        holder.txtChannel = null;
    }
}
