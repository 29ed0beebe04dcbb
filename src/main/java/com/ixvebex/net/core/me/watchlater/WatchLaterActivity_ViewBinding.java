/*
 * Connects WatchLaterActivity to its layout: the bound fields are found by id and cast to their
 * types, and four controls get click listeners that forward to clickWatchLater. A missing id or
 * wrong view type makes the lookup throw. unbind works once, clearing the fields and detaching
 * every listener.
 */
package com.ixvebex.net.core.me.watchlater;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;
import com.ixvebex.net.service.player.VideoPlayerNoTop;

public class WatchLaterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is caught.
   */
  private WatchLaterActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners; rl_share, rl_download and
   * img_back have no field on the activity.
   */
  private View viewTxtMultiDownload;

  private View viewRlShare;

  private View viewRlDownload;

  private View viewImgBack;

  public WatchLaterActivity_ViewBinding(final WatchLaterActivity target, View source) {
    this.target = target;

    View view;
    target.rcWatchLater = Utils.findRequiredViewAsType(source, R.id.rc_watch_later, "field 'rcWatchLater'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_multi_download, "field 'txtMultiDownload' and method 'clickWatchLater'");
    target.txtMultiDownload = Utils.castView(view, R.id.txt_multi_download, "field 'txtMultiDownload'", TextView.class);
    viewTxtMultiDownload = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWatchLater(p0);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.rlWaitLoading = Utils.findRequiredViewAsType(source, R.id.rl_wait_loading, "field 'rlWaitLoading'", RelativeLayout.class);
    target.llSandClock = Utils.findRequiredViewAsType(source, R.id.ll_sand_clock, "field 'llSandClock'", LinearLayout.class);
    target.pbLoadWatchLater = Utils.findRequiredViewAsType(source, R.id.pb_load_watch_later, "field 'pbLoadWatchLater'", ProgressBar.class);
    target.vpNoTop = Utils.findRequiredViewAsType(source, R.id.vp_no_top, "field 'vpNoTop'", VideoPlayerNoTop.class);
    // rl_share, rl_download and img_back only need click handlers, so they are found but not
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'clickWatchLater'");
    viewRlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWatchLater(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "method 'clickWatchLater'");
    viewRlDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWatchLater(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'clickWatchLater'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWatchLater(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException; target is cleared first so the check keeps
   * holding.
   */
  @Override
  public void unbind() {
    WatchLaterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcWatchLater = null;
    target.txtMultiDownload = null;
    target.tvCount = null;
    target.rlWaitLoading = null;
    target.llSandClock = null;
    target.pbLoadWatchLater = null;
    target.vpNoTop = null;

    // Each listener captures the activity, so detaching them stops the views from keeping it
    // reachable.
    viewTxtMultiDownload.setOnClickListener(null);
    viewTxtMultiDownload = null;
    viewRlShare.setOnClickListener(null);
    viewRlShare = null;
    viewRlDownload.setOnClickListener(null);
    viewRlDownload = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
