/*
 * Binds a MusicHolder's five view fields to the views with matching ids inside the row view passed
 * in, and clears them again on unbind. Each lookup fails at once if its id is missing or the view
 * has another type, so the row layout must hold all five ids.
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

public class MusicHomeAdapter$MusicHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a repeated unbind is caught.
   */
  private MusicHomeAdapter.MusicHolder target;

  @UiThread
  public MusicHomeAdapter$MusicHolder_ViewBinding(MusicHomeAdapter.MusicHolder target,
      View source) {
    this.target = target;

    target.imgMusic = Utils.findRequiredViewAsType(source, R.id.img_music, "field 'imgMusic'", ImageView.class);
    target.txtTitleMusic = Utils.findRequiredViewAsType(source, R.id.txt_title_music, "field 'txtTitleMusic'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.txtNumberTrack = Utils.findRequiredViewAsType(source, R.id.txt_number_track, "field 'txtNumberTrack'", TextView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicHomeAdapter.MusicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call hits the check above instead of nulling the
    // fields again.
    this.target = null;

    target.imgMusic = null;
    target.txtTitleMusic = null;
    target.txtDescription = null;
    target.txtNumberTrack = null;
    target.imgShare = null;
  }
}
