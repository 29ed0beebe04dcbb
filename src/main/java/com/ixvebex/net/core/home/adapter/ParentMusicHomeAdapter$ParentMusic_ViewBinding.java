/*
 * Binds a ParentMusicHomeAdapter.ParentMusic holder's title text, child list and toggle icon to
 * the views with matching ids in the section row, and clears them on unbind. Each id must be
 * present with the stated view type, or the lookup fails at once.
 */
package com.ixvebex.net.core.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ParentMusicHomeAdapter$ParentMusic_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released.
   */
  private ParentMusicHomeAdapter.ParentMusic target;

  @UiThread
  public ParentMusicHomeAdapter$ParentMusic_ViewBinding(ParentMusicHomeAdapter.ParentMusic target,
      View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.rcChildrenMusic = Utils.findRequiredViewAsType(source, R.id.rc_children_music, "field 'rcChildrenMusic'", RecyclerView.class);
    target.imgFullLasted = Utils.findRequiredViewAsType(source, R.id.img_full_lasted, "field 'imgFullLasted'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentMusicHomeAdapter.ParentMusic target = this.target;
    // A second unbind throws here rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.rcChildrenMusic = null;
    target.imgFullLasted = null;
  }
}
