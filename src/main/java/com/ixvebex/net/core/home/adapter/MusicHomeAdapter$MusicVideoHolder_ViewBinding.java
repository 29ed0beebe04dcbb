/*
 * Binds a MusicVideoHolder's eight view fields, four images and four text fields, to the views
 * with matching ids in the row, and nulls all of them on unbind. Every id looked up here must
 * exist in the row layout passed as source, with the stated view type, or the lookup fails at
 * once.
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

public class MusicHomeAdapter$MusicVideoHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private MusicHomeAdapter.MusicVideoHolder target;

  @UiThread
  public MusicHomeAdapter$MusicVideoHolder_ViewBinding(MusicHomeAdapter.MusicVideoHolder target,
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
  @CallSuper
  public void unbind() {
    MusicHomeAdapter.MusicVideoHolder target = this.target;
    // A repeated unbind throws because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the check above stays the only guard against a
    // double unbind.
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
