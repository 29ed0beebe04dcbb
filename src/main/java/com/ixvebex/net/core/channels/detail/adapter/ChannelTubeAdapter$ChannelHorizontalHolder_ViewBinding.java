/*
 * Looks up the thumbnail and name views of a horizontal channel row and assigns them to the
 * holder. Either lookup throws if its id is missing or the view has the wrong type. unbind only
 * clears this binding's reference to the holder.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ChannelTubeAdapter$ChannelHorizontalHolder_ViewBinding implements Unbinder {
  private ChannelTubeAdapter.ChannelHorizontalHolder target;

  public ChannelTubeAdapter$ChannelHorizontalHolder_ViewBinding(
      ChannelTubeAdapter.ChannelHorizontalHolder target, View source) {
    this.target = target;

    target.imgChannelSub = Utils.findRequiredViewAsType(source, R.id.img_channel_sub, "field 'imgChannelSub'", ImageView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'txtChannelName'", TextView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }

}
