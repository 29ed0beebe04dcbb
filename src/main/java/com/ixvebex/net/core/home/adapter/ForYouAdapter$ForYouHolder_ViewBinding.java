/*
 * Attaches the nine views of one for-you row to the holder's fields by id when a holder is
 * created, and sets them all back to null on unbind. Each lookup is required and typed. A row
 * layout that lacks one of these ids, or uses the wrong view type for one, fails when the holder
 * is built rather than later in bind.
 */
package com.ixvebex.net.core.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ForYouAdapter$ForYouHolder_ViewBinding implements Unbinder {
  private ForYouAdapter.ForYouHolder target;

  public ForYouAdapter$ForYouHolder_ViewBinding(ForYouAdapter.ForYouHolder target, View source) {
    this.target = target;

    // The quoted field name is what appears in the error message when the view is missing or has
    // the wrong type.
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.imgChannel = Utils.findRequiredViewAsType(source, R.id.img_channel, "field 'imgChannel'", ImageView.class);
    target.imgDownload = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'imgDownload'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.txt_view, "field 'txtView'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    target.txtTitleVideo = Utils.findRequiredViewAsType(source, R.id.txt_title_video, "field 'txtTitleVideo'", TextView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'txtChannelName'", TextView.class);
    target.imgAddDownload = Utils.findRequiredViewAsType(source, R.id.img_add_download, "field 'imgAddDownload'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForYouAdapter.ForYouHolder target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVideo = null;
    target.imgChannel = null;
    target.imgDownload = null;
    target.imgShare = null;
    target.txtView = null;
    target.txtDuration = null;
    target.txtTitleVideo = null;
    target.txtChannelName = null;
    target.imgAddDownload = null;
  }
}
