/*
 * Binds and clears view references for a VideoPlayerNoTop screen in the ButterKnife style. The
 * constructor finds each view by resource id inside the given root and assigns it to the matching
 * target field, and unbind sets those same fields back to null. The binding holds the target
 * between these two calls, so unbind works only after construction and only once.
 */
package com.ixvebex.net.service.player;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ixvebex.net.R;
import com.ixvebex.net.widget.draggable.DraggableView;
import com.ixvebex.net.widget.image.CircleImageView;

/**
 * Implements ButterKnife's Unbinder so the owner can later release every view reference this
 * binding assigned.
 */
public class VideoPlayerNoTop_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the bindings as already cleared.
   */
  private VideoPlayerNoTop target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, naming the
   * field in the message. One bad id therefore stops binding at that line and leaves the earlier
   * fields set.
   */
  public VideoPlayerNoTop_ViewBinding(VideoPlayerNoTop target, View source) {
    this.target = target;

    // Typed as this app's DraggableView, so the view with id dr_main must be that class or a
    // subclass.
    target.drMain = Utils.findRequiredViewAsType(source, R.id.dr_main, "field 'drMain'", DraggableView.class);
    target.rlTopPlayer = Utils.findRequiredViewAsType(source, R.id.rl_top_player, "field 'rlTopPlayer'", RelativeLayout.class);
    target.imgThumbVideo = Utils.findRequiredViewAsType(source, R.id.img_thumb_video, "field 'imgThumbVideo'", ImageView.class);
    // pr_loading and pr_loading_info are bound as separate ProgressBars, and both ids must exist
    // in the layout.
    target.prLoading = Utils.findRequiredViewAsType(source, R.id.pr_loading, "field 'prLoading'", ProgressBar.class);
    target.prLoadingInfo = Utils.findRequiredViewAsType(source, R.id.pr_loading_info, "field 'prLoadingInfo'", ProgressBar.class);
    target.nsInfo = Utils.findRequiredViewAsType(source, R.id.ns_info, "field 'nsInfo'", NestedScrollView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", TextView.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    // playerVideoView receives the ExoPlayer PlayerView, and bgTransVideo below receives the
    // TransView gesture overlay from this package.
    target.playerVideoView = Utils.findRequiredViewAsType(source, R.id.pv_video, "field 'playerVideoView'", PlayerView.class);
    target.bgTransVideo = Utils.findRequiredViewAsType(source, R.id.bg_trans_video, "field 'bgTransVideo'", TransView.class);
    // Field names and ids differ here: btnDownload and imgShare are bound as LinearLayouts, so
    // code that uses them must treat them as layouts, not as buttons or images.
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.ll_download_layer, "field 'btnDownload'", LinearLayout.class);
    target.imgChanel = Utils.findRequiredViewAsType(source, R.id.img_chanel, "field 'imgChanel'", CircleImageView.class);
    target.txtSubChannel = Utils.findRequiredViewAsType(source, R.id.txt_sub_channel, "field 'txtSubChannel'", TextView.class);
    target.txtVideoName = Utils.findRequiredViewAsType(source, R.id.txt_video_name, "field 'txtVideoName'", TextView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'txtChannelName'", TextView.class);
    target.txtNumberSub = Utils.findRequiredViewAsType(source, R.id.txt_number_sub, "field 'txtNumberSub'", TextView.class);
    target.llChannelNameSub = Utils.findRequiredViewAsType(source, R.id.ll_channel_name_sub, "field 'llChannelNameSub'", LinearLayout.class);
    target.txtNumberViews = Utils.findRequiredViewAsType(source, R.id.txt_number_views, "field 'txtNumberViews'", TextView.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
    target.txtUpnext = Utils.findRequiredViewAsType(source, R.id.txt_up_next, "field 'txtUpnext'", TextView.class);
    // seekBar takes the view with id seekbar_fullscreen as a plain SeekBar.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_fullscreen, "field 'seekBar'", SeekBar.class);
    target.txtDesVideo = Utils.findRequiredViewAsType(source, R.id.txt_des_video, "field 'txtDesVideo'", TextView.class);
    target.hidePlayerBtn = Utils.findRequiredViewAsType(source, R.id.hide_player_btn, "field 'hidePlayerBtn'", ImageView.class);
    target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'totalTimeTv'", TextView.class);
    target.playPauseBtn = Utils.findRequiredViewAsType(source, R.id.play_pause_btn, "field 'playPauseBtn'", ImageView.class);
    target.imgShare = Utils.findRequiredViewAsType(source, R.id.ll_share_player, "field 'imgShare'", LinearLayout.class);
    target.imgShowDes = Utils.findRequiredViewAsType(source, R.id.img_show_des, "field 'imgShowDes'", ImageView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'btnNext'", ImageView.class);
    target.btnPrev = Utils.findRequiredViewAsType(source, R.id.prev_btn, "field 'btnPrev'", ImageView.class);
    target.imgFullScreen = Utils.findRequiredViewAsType(source, R.id.full_screen_image, "field 'imgFullScreen'", ImageView.class);
    target.playerControlView = Utils.findRequiredViewAsType(source, R.id.player_control_view, "field 'playerControlView'", RelativeLayout.class);
    target.rcRelativeVideo = Utils.findRequiredViewAsType(source, R.id.rc_relative_video, "field 'rcRelativeVideo'", RecyclerView.class);
    target.llNotify = Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'llNotify'", LinearLayout.class);
    // swAutoPlay is the platform Switch widget, so the layout must declare android.widget.Switch
    // or a subclass of it.
    target.swAutoPlay = Utils.findRequiredViewAsType(source, R.id.sw_auto_play, "field 'swAutoPlay'", Switch.class);
    // wvPlayer takes the view with id webview as a plain WebView.
    target.wvPlayer = Utils.findRequiredViewAsType(source, R.id.webview, "field 'wvPlayer'", WebView.class);
    target.rlNextVideo = Utils.findRequiredViewAsType(source, R.id.rl_next_video, "field 'rlNextVideo'", RelativeLayout.class);
    target.txtTitleNextVideo = Utils.findRequiredViewAsType(source, R.id.txt_title_next_video, "field 'txtTitleNextVideo'", TextView.class);
    target.imgRepeatVideo = Utils.findRequiredViewAsType(source, R.id.img_repeat_video, "field 'imgRepeatVideo'", ImageView.class);
    target.rlWaitNextVideo = Utils.findRequiredViewAsType(source, R.id.rl_wait_next_video, "field 'rlWaitNextVideo'", RelativeLayout.class);
    target.txtCancelNext = Utils.findRequiredViewAsType(source, R.id.txt_cancel_next, "field 'txtCancelNext'", TextView.class);
    // prWaitNext uses the CircularProgressBar library type, unlike the platform ProgressBar used
    // for the two loading fields.
    target.prWaitNext = Utils.findRequiredViewAsType(source, R.id.pr_wait_next, "field 'prWaitNext'", CircularProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoPlayerNoTop target = this.target;
    // The target is cleared right after this check, so a second unbind throws
    // IllegalStateException instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor set, in the same order, so the screen holds none of
    // these views afterward. Any binding added above needs a matching line here.
    target.drMain = null;
    target.rlTopPlayer = null;
    target.imgThumbVideo = null;
    target.prLoading = null;
    target.prLoadingInfo = null;
    target.nsInfo = null;
    target.btnRetry = null;
    target.llError = null;
    target.playerVideoView = null;
    target.bgTransVideo = null;
    target.btnDownload = null;
    target.imgChanel = null;
    target.txtSubChannel = null;
    target.txtVideoName = null;
    target.txtChannelName = null;
    target.txtNumberSub = null;
    target.llChannelNameSub = null;
    target.txtNumberViews = null;
    target.currentTimeTv = null;
    target.txtUpnext = null;
    target.seekBar = null;
    target.txtDesVideo = null;
    target.hidePlayerBtn = null;
    target.totalTimeTv = null;
    target.playPauseBtn = null;
    target.imgShare = null;
    target.imgShowDes = null;
    target.imgMore = null;
    target.btnNext = null;
    target.btnPrev = null;
    target.imgFullScreen = null;
    target.playerControlView = null;
    target.rcRelativeVideo = null;
    target.llNotify = null;
    target.swAutoPlay = null;
    target.wvPlayer = null;
    target.rlNextVideo = null;
    target.txtTitleNextVideo = null;
    target.imgRepeatVideo = null;
    target.rlWaitNextVideo = null;
    target.txtCancelNext = null;
    target.prWaitNext = null;
  }
}
