/*
 * Binds a MusicPlaylistHolder's five view fields (the more icon, the cover image and three text
 * fields) to the views with matching ids in the row, and nulls them on unbind. A missing id or a
 * wrong view type fails the lookup at once, so the playlist row layout must contain every id used
 * here.
 */
package com.ixvebex.net.core.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class MusicHomeAdapter$MusicPlaylistHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, and is null afterwards.
   */
  private MusicHomeAdapter.MusicPlaylistHolder target;

  @UiThread
  public MusicHomeAdapter$MusicPlaylistHolder_ViewBinding(
      MusicHomeAdapter.MusicPlaylistHolder target, View source) {
    this.target = target;

    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.imgPlaylist = Utils.findRequiredViewAsType(source, R.id.img_playlist, "field 'imgPlaylist'", ImageView.class);
    target.txtPlaylistName = Utils.findRequiredViewAsType(source, R.id.txt_playlist_name, "field 'txtPlaylistName'", TextView.class);
    target.txtNumberSongs = Utils.findRequiredViewAsType(source, R.id.txt_number_songs, "field 'txtNumberSongs'", TextView.class);
    target.txtChannel = Utils.findRequiredViewAsType(source, R.id.txt_channel, "field 'txtChannel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicHomeAdapter.MusicPlaylistHolder target = this.target;
    // A second unbind throws here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMore = null;
    target.imgPlaylist = null;
    target.txtPlaylistName = null;
    target.txtNumberSongs = null;
    target.txtChannel = null;
  }
}
