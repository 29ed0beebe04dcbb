/*
 * Fills the view fields of a TrendingHomeAdapter.ForYouHolder from its row view, and later clears
 * them. Each field is looked up by id with Utils.findRequiredViewAsType, which throws if the row
 * lacks that id or the view has another type. unbind nulls the same nine fields and works only
 * once.
 */
package com.ixvebex.net.core.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class TrendingHomeAdapter$ForYouHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, which marks the binding as spent.
   */
  private TrendingHomeAdapter.ForYouHolder target;

  public TrendingHomeAdapter$ForYouHolder_ViewBinding(TrendingHomeAdapter.ForYouHolder target,
      View source) {
    this.target = target;

    // The field description string goes into the exception message when a lookup fails, naming the
    // field that could not be bound.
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
    TrendingHomeAdapter.ForYouHolder target = this.target;
    // Rejects a second unbind, because the holder's fields were already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the row's views be released even if the holder itself is still
    // referenced.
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
