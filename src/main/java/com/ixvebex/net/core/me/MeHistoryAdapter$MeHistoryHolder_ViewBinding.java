/*
 * Fills a MeHistoryHolder's imgVideo and txtNameVideo from its item view by id. unbind() clears
 * them again, and a second unbind() throws because target is already null.
 */
package com.ixvebex.net.core.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class MeHistoryAdapter$MeHistoryHolder_ViewBinding implements Unbinder {
  private MeHistoryAdapter.MeHistoryHolder target;

  public MeHistoryAdapter$MeHistoryHolder_ViewBinding(MeHistoryAdapter.MeHistoryHolder target,
                                                      View source) {
    this.target = target;

    // Both lookups are required, so an item layout without img_video or txt_name_video throws when
    // the holder is built.
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
    target.txtNameVideo = Utils.findRequiredViewAsType(source, R.id.txt_name_video, "field 'txtNameVideo'", TextView.class);
  }

  @Override
  public void unbind() {
    MeHistoryAdapter.MeHistoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVideo = null;
    target.txtNameVideo = null;
  }
}
