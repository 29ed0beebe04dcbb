/*
 * Wires the four views of one music row into a MusicHolder's fields and releases them again. The
 * constructor looks up each view by resource id inside the inflated row and throws if any is
 * absent or is not the expected widget type. unbind nulls the same fields and may run only once
 * per binding.
 */
package com.ixvebex.net.core.myfile.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class MyFileMusicAdapter$MusicHolder_ViewBinding implements Unbinder {
  private MyFileMusicAdapter.MusicHolder target;

  public MyFileMusicAdapter$MusicHolder_ViewBinding(MyFileMusicAdapter.MusicHolder target, View source) {
    this.target = target;

    target.checkb = Utils.findRequiredViewAsType(source, R.id.checkb, "field 'checkb'", CheckBox.class);
    target.imgMusicMore = Utils.findRequiredViewAsType(source, R.id.img_music_more, "field 'imgMusicMore'", ImageView.class);
    target.txtSongName = Utils.findRequiredViewAsType(source, R.id.txt_music_name, "field 'txtSongName'", TextView.class);
    target.txtSongInfo = Utils.findRequiredViewAsType(source, R.id.txt_music_info, "field 'txtSongInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFileMusicAdapter.MusicHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkb = null;
    target.imgMusicMore = null;
    target.txtSongName = null;
    target.txtSongInfo = null;
  }
}
