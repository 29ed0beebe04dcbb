/*
 * Looks up the eight views of one channel video row by resource id and stores each one in the
 * matching field of the holder. Butter Knife's findRequiredViewAsType throws when an id is missing
 * or the view has the wrong type, so a layout without any of these ids fails as soon as the holder
 * is built. unbind only drops the holder reference and leaves the fields as they are.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ChannelDetailVideosAdapter$ChannelDetailVideosViewHolder_ViewBinding implements Unbinder {
  private ChannelDetailVideosAdapter.ChannelDetailVideosViewHolder target;

  public ChannelDetailVideosAdapter$ChannelDetailVideosViewHolder_ViewBinding(
      ChannelDetailVideosAdapter.ChannelDetailVideosViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.imgMusic = Utils.findRequiredViewAsType(source, R.id.img_music, "field 'imgMusic'", ImageView.class);
    target.txtTitleVideo = Utils.findRequiredViewAsType(source, R.id.txt_title_video, "field 'txtTitleVideo'", TextView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'txtChannelName'", TextView.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.txt_view, "field 'txtView'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    target.imgDownload = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'imgDownload'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The holder's view fields keep their values; only this binding lets go of the holder.
    this.target = null;
  }

}
