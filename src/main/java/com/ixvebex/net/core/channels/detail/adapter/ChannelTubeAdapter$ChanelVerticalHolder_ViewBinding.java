/*
 * Looks up the four views of a vertical channel row (thumbnail, name, subscriber count and share
 * icon) and assigns them to the holder. Each lookup throws if the id is missing or the view has
 * the wrong type. unbind only clears this binding's reference to the holder.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ChannelTubeAdapter$ChanelVerticalHolder_ViewBinding implements Unbinder {
  private ChannelTubeAdapter.ChanelVerticalHolder target;

  public ChannelTubeAdapter$ChanelVerticalHolder_ViewBinding(
      ChannelTubeAdapter.ChanelVerticalHolder target, View source) {
    this.target = target;

    target.imgChannels = Utils.findRequiredViewAsType(source, R.id.img_channels, "field 'imgChannels'", ImageView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'txtChannelName'", TextView.class);
    // The field keeps its underscore name, so the error message quotes that name.
    target.txt_number_sub = Utils.findRequiredViewAsType(source, R.id.txt_number_sub, "field 'txt_number_sub'", TextView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }

}
