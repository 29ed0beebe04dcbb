/*
 * Wires the views of one related-video row into a MusicHolder. The constructor looks up each view
 * by id in the inflated row and assigns it to the holder field of the same name; unbind then drops
 * the reference to the holder.
 */
package com.ixvebex.net.service.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class RelativeVideoAdapter$MusicHolder_ViewBinding implements Unbinder {
  private RelativeVideoAdapter.MusicHolder target;

  /**
   * Each lookup throws an exception naming the field if the id is missing or the view has another
   * type, so the row layout must contain all seven views.
   */
  public RelativeVideoAdapter$MusicHolder_ViewBinding(RelativeVideoAdapter.MusicHolder target,
      View source) {
    this.target = target;

    target.imgMusic = Utils.findRequiredViewAsType(source, R.id.img_music, "field 'imgMusic'", ImageView.class);
    target.txtTitleVideo = Utils.findRequiredViewAsType(source, R.id.txt_title_video, "field 'txtTitleVideo'", TextView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'txtChannelName'", TextView.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.txt_view, "field 'txtView'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    target.imgDownload = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'imgDownload'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    target = null;
  }
}
