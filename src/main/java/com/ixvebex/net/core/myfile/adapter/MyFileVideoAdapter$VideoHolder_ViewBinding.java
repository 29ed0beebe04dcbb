/*
 * Wires the five views of one video row, including the thumbnail ImageView, into a VideoHolder's
 * fields and releases them again. Each lookup fails at construction if the id is missing from the
 * row or names a different widget type. unbind clears every field once and throws if it is called
 * again.
 */
package com.ixvebex.net.core.myfile.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class MyFileVideoAdapter$VideoHolder_ViewBinding implements Unbinder {
  private MyFileVideoAdapter.VideoHolder target;

  public MyFileVideoAdapter$VideoHolder_ViewBinding(MyFileVideoAdapter.VideoHolder target, View source) {
    this.target = target;

    target.checkb = Utils.findRequiredViewAsType(source, R.id.checkb, "field 'checkb'", CheckBox.class);
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.imgMusicMore = Utils.findRequiredViewAsType(source, R.id.img_music_more, "field 'imgMusicMore'", ImageView.class);
    target.txtVideoName = Utils.findRequiredViewAsType(source, R.id.txt_video_name, "field 'txtVideoName'", TextView.class);
    target.txtVideoInfo = Utils.findRequiredViewAsType(source, R.id.txt_video_info, "field 'txtVideoInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFileVideoAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call hit the guard above.
    this.target = null;

    target.checkb = null;
    target.imgVideo = null;
    target.imgMusicMore = null;
    target.txtVideoName = null;
    target.txtVideoInfo = null;
  }
}
