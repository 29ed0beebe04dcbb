/*
 * Connects VideosActivity to its layout: each bound field is looked up by id in the source view
 * and cast to its declared type, and the four header controls get click listeners that all forward
 * to clickSearchResult. A missing id or a view of the wrong type makes the lookup throw, so the
 * layout must contain every id used here. unbind undoes this once, nulling the fields and
 * detaching the listeners.
 */
package com.ixvebex.net.core.me.videos;

import android.view.View;
import android.widget.ImageView;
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

public class VideosActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterward, which is how a second unbind is detected.
   */
  private VideosActivity target;

  /**
   * The clickable views are kept here so unbind can still detach their listeners after the
   * activity's fields are nulled; img_back has no field on the activity at all.
   */
  private View viewTxtMultiDownload;

  private View viewImgBack;

  private View viewImgDownloadAll;

  private View viewImShare;

  /**
   * For each clickable id one lookup serves both as the field value and as the host of the
   * listener.
   */
  public VideosActivity_ViewBinding(final VideosActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_multi_download, "field 'txtMultiDownload' and method 'clickSearchResult'");
    target.txtMultiDownload = Utils.castView(view, R.id.txt_multi_download, "field 'txtMultiDownload'", TextView.class);
    viewTxtMultiDownload = view;
    // DebouncingOnClickListener drops a click that lands before the previous one has been handled,
    // so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchResult(p0);
      }
    });
    target.rlWaitLoading = Utils.findRequiredViewAsType(source, R.id.rl_wait_loading, "field 'rlWaitLoading'", RelativeLayout.class);
    target.llEmptyList = Utils.findRequiredViewAsType(source, R.id.ll_empty_list, "field 'llEmptyList'", LinearLayout.class);
    target.tvMessageEmptyList = Utils.findRequiredViewAsType(source, R.id.tv_message_empty_list, "field 'tvMessageEmptyList'", TextView.class);
    target.rcVideos = Utils.findRequiredViewAsType(source, R.id.rc_videos, "field 'rcVideos'", RecyclerView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.tvPlaylistName = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'tvPlaylistName'", TextView.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
    target.tvNumberVideo = Utils.findRequiredViewAsType(source, R.id.tv_number_video, "field 'tvNumberVideo'", TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_viewcount, "field 'tvViewCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_share, "field 'imShare' and method 'clickSearchResult'");
    target.imShare = Utils.castView(view, R.id.im_share, "field 'imShare'", ImageView.class);
    viewImShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchResult(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_download_all, "field 'imDownloadAll' and method 'clickSearchResult'");
    target.imDownloadAll = Utils.castView(view, R.id.img_download_all, "field 'imDownloadAll'", ImageView.class);
    viewImgDownloadAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchResult(p0);
      }
    });
    target.pbLoadVideos = Utils.findRequiredViewAsType(source, R.id.pb_load_videos, "field 'pbLoadVideos'", ProgressBar.class);
    target.vpNoTop = Utils.findRequiredViewAsType(source, R.id.vp_no_top, "field 'vpNoTop'", VideoPlayerNoTop.class);
    // img_back only needs a click handler, so the view is found but not stored on the activity.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'clickSearchResult'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchResult(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException; the target is cleared before anything else so that
   * check keeps holding.
   */
  @Override
  public void unbind() {
    VideosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMultiDownload = null;
    target.rlWaitLoading = null;
    target.llEmptyList = null;
    target.tvMessageEmptyList = null;
    target.rcVideos = null;
    target.tvHeader = null;
    target.tvPlaylistName = null;
    target.tvChannelName = null;
    target.tvNumberVideo = null;
    target.tvViewCount = null;
    target.imShare = null;
    target.imDownloadAll = null;
    target.pbLoadVideos = null;
    target.vpNoTop = null;

    // Listeners are removed as well as references, since each captures the activity and would
    // otherwise keep it reachable from its view.
    viewTxtMultiDownload.setOnClickListener(null);
    viewTxtMultiDownload = null;
    viewImShare.setOnClickListener(null);
    viewImShare = null;
    viewImgDownloadAll.setOnClickListener(null);
    viewImgDownloadAll = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
