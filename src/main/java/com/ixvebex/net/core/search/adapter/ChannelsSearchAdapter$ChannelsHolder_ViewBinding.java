/*
 * Connects the four views of a channel search row to ChannelsSearchAdapter.ChannelsHolder fields
 * and clears them again. The constructor looks each view up by id in the row, and ButterKnife
 * throws if one is missing or of the wrong type. unbind nulls all four.
 */
package com.ixvebex.net.core.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ChannelsSearchAdapter$ChannelsHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null after unbind, so a second unbind throws.
   */
  private ChannelsSearchAdapter.ChannelsHolder target;

  public ChannelsSearchAdapter$ChannelsHolder_ViewBinding(ChannelsSearchAdapter.ChannelsHolder target,
      View source) {
    this.target = target;

    target.imgChannels = Utils.findRequiredViewAsType(source, R.id.img_channels, "field 'imgChannels'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'txtChannelName'", TextView.class);
    target.txtNumberSub = Utils.findRequiredViewAsType(source, R.id.txt_number_sub, "field 'txtNumberSub'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelsSearchAdapter.ChannelsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgChannels = null;
    target.imgShare = null;
    target.txtChannelName = null;
    target.txtNumberSub = null;
  }
}
