/*
 * Butter Knife binder that looks up the fragment's list, progress bar, empty view and refresh
 * layout in the inflated root and stores them in its fields. unbind later nulls them, and it may
 * run only once.
 */
package com.ixvebex.net.core.myfile.video;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class VideoMyFileFragment_ViewBinding implements Unbinder {
  private VideoMyFileFragment target;

  public VideoMyFileFragment_ViewBinding(VideoMyFileFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.rcMyFileVideo = Utils.findRequiredViewAsType(source, R.id.rc_my_file_video, "field 'rcMyFileVideo'", RecyclerView.class);
    target.prLoading = Utils.findRequiredViewAsType(source, R.id.pr_loading, "field 'prLoading'", ProgressBar.class);
    target.list_empty_view = Utils.findRequiredViewAsType(source, R.id.list_empty_view, "field 'list_empty_view'", LinearLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    VideoMyFileFragment target = this.target;
    // Nulling the stored target makes any second unbind throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcMyFileVideo = null;
    target.prLoading = null;
    target.list_empty_view = null;
    target.srl = null;
  }
}
