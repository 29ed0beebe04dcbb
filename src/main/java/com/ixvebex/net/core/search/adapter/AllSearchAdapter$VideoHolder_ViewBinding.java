/*
 * Connects the views of one search-result video row to the fields of an
 * AllSearchAdapter.VideoHolder and later releases them. The constructor finds each view by id
 * inside the row and stores it in the matching field, and ButterKnife's required lookup throws if
 * an id is absent or the view has another type. unbind sets the same eight fields back to null.
 */
package com.ixvebex.net.core.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class AllSearchAdapter$VideoHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind is detected.
   */
  private AllSearchAdapter.VideoHolder target;

  public AllSearchAdapter$VideoHolder_ViewBinding(AllSearchAdapter.VideoHolder target,
      View source) {
    this.target = target;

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
    AllSearchAdapter.VideoHolder target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMusic = null;
    target.txtTitleVideo = null;
    target.txtChannelName = null;
    target.txtView = null;
    target.txtDuration = null;
    target.imgDownload = null;
    target.imgShare = null;
    target.imgAdd = null;
  }
}
