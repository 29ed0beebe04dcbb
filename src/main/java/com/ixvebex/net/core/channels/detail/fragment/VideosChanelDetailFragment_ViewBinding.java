/*
 * Binds the fragment's list and two progress bars from the inflated view by resource ID.
 * findRequiredViewAsType is used for all three, so a missing or wrongly typed view fails at bind
 * time. unbind nulls those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class VideosChanelDetailFragment_ViewBinding implements Unbinder {
  private VideosChanelDetailFragment target;

  public VideosChanelDetailFragment_ViewBinding(VideosChanelDetailFragment target, View source) {
    this.target = target;

    target.rcVideosChanel = Utils.findRequiredViewAsType(source, R.id.rc_videos_chanel, "field 'rcVideosChanel'", RecyclerView.class);
    target.pbLoadMore = Utils.findRequiredViewAsType(source, R.id.pbLoadMore, "field 'pbLoadMore'", ProgressBar.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VideosChanelDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcVideosChanel = null;
    target.pbLoadMore = null;
    target.pb = null;
  }
}
