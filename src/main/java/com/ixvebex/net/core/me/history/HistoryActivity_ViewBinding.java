package com.ixvebex.net.core.me.history;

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

/**
 * Binds the layout's views into HistoryActivity's fields and routes clicks on four views to
 * clickHistoryActivity. Each id wired here must match a case in its switch.
 */
public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View viewImgBack;

  private View viewTxtMultiDownload;

  private View viewRlShare;

  private View viewRlDownload;

  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.rcHistory = Utils.findRequiredViewAsType(source, R.id.rc_history, "field 'rcHistory'", RecyclerView.class);
    // txt_multi_download is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.txt_multi_download, "field 'txtMultiDownload' and method 'clickHistoryActivity'");
    target.txtMultiDownload = Utils.castView(view, R.id.txt_multi_download, "field 'txtMultiDownload'", TextView.class);
    viewTxtMultiDownload = view;
    // Debouncing listeners drop a click that follows another too quickly, so one tap cannot open
    // the download list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickHistoryActivity(clicked);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.rlWaitLoading = Utils.findRequiredViewAsType(source, R.id.rl_wait_loading, "field 'rlWaitLoading'", RelativeLayout.class);
    target.llSandClock = Utils.findRequiredViewAsType(source, R.id.ll_sand_clock, "field 'llSandClock'", LinearLayout.class);
    target.pbLoadHistory = Utils.findRequiredViewAsType(source, R.id.pb_load_history, "field 'pbLoadHistory'", ProgressBar.class);
    target.vpNoTop = Utils.findRequiredViewAsType(source, R.id.vp_no_top, "field 'vpNoTop'", VideoPlayerNoTop.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'clickHistoryActivity'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickHistoryActivity(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'clickHistoryActivity'");
    viewRlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickHistoryActivity(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download, "method 'clickHistoryActivity'");
    viewRlDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickHistoryActivity(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcHistory = null;
    target.txtMultiDownload = null;
    target.tvCount = null;
    target.rlWaitLoading = null;
    target.llSandClock = null;
    target.pbLoadHistory = null;
    target.vpNoTop = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTxtMultiDownload.setOnClickListener(null);
    viewTxtMultiDownload = null;
    viewRlShare.setOnClickListener(null);
    viewRlShare = null;
    viewRlDownload.setOnClickListener(null);
    viewRlDownload = null;
  }
}
