/*
 * Fills the view fields of a SubHomeAdapter.ForYouHolder from its row view, and later clears them.
 * The constructor looks up each field's view by id with Utils.findRequiredViewAsType, which throws
 * when the id is missing from the row or the view has another type. unbind nulls the same nine
 * fields and works only once.
 */
package com.ixvebex.net.core.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class SubHomeAdapter$ForYouHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private SubHomeAdapter.ForYouHolder target;

  public SubHomeAdapter$ForYouHolder_ViewBinding(SubHomeAdapter.ForYouHolder target, View source) {
    this.target = target;

    // Each lookup passes a description of the field, which ends up in the exception message if
    // that view cannot be found.
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.imgAddDownload = Utils.findRequiredViewAsType(source, R.id.img_add_download, "field 'imgAddDownload'", ImageView.class);
    target.imgChannel = Utils.findRequiredViewAsType(source, R.id.img_channel, "field 'imgChannel'", ImageView.class);
    target.imgDownload = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'imgDownload'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.txt_view, "field 'txtView'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
    target.txtTitleVideo = Utils.findRequiredViewAsType(source, R.id.txt_title_video, "field 'txtTitleVideo'", TextView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'txtChannelName'", TextView.class);
  }

  @Override
  public void unbind() {
    SubHomeAdapter.ForYouHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references lets the row's views be released even while the holder object
    // lives on.
    target.imgVideo = null;
    target.imgAddDownload = null;
    target.imgChannel = null;
    target.imgDownload = null;
    target.imgShare = null;
    target.txtView = null;
    target.txtDuration = null;
    target.txtTitleVideo = null;
    target.txtChannelName = null;
  }
}
