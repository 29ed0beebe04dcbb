/*
 * Connects the five views of a playlist search row to PlaylistSearchAdapter.PlaylistHolder fields,
 * then clears them on unbind. The constructor looks each view up by id in the row, and
 * ButterKnife's required lookup throws if one is missing or has another type. So the row layout
 * must contain every listed id.
 */
package com.ixvebex.net.core.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class PlaylistSearchAdapter$PlaylistHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null after unbind, marking the binding as spent.
   */
  private PlaylistSearchAdapter.PlaylistHolder target;

  public PlaylistSearchAdapter$PlaylistHolder_ViewBinding(
      PlaylistSearchAdapter.PlaylistHolder target, View source) {
    this.target = target;

    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.imgPlaylist = Utils.findRequiredViewAsType(source, R.id.img_playlist, "field 'imgPlaylist'", ImageView.class);
    target.txtPlaylistName = Utils.findRequiredViewAsType(source, R.id.txt_playlist_name, "field 'txtPlaylistName'", TextView.class);
    target.txtNumberSongs = Utils.findRequiredViewAsType(source, R.id.txt_number_songs, "field 'txtNumberSongs'", TextView.class);
    target.txtChannel = Utils.findRequiredViewAsType(source, R.id.txt_channel, "field 'txtChannel'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaylistSearchAdapter.PlaylistHolder target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMore = null;
    target.imgPlaylist = null;
    target.txtPlaylistName = null;
    target.txtNumberSongs = null;
    target.txtChannel = null;
  }
}
