/*
 * Connects a VideoPlayerPiP's view fields and click handling to an inflated layout. The
 * constructor looks up each required view under source by resource id and assigns it to the
 * matching target field. For each clickable view it also keeps its own reference and installs a
 * debouncing listener that forwards to target.clickPlayer. unbind() reverses this once: it nulls
 * the target fields, removes every listener and drops the kept views, and a second call throws.
 * The constructor must finish before unbind() runs, because unbind() dereferences every kept view.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ixvebex.net.R;
import com.ixvebex.net.service.player.newpipe.ExpandableSurfaceView;
import com.ixvebex.net.widget.image.CircleImageView;

/**
 * Implements ButterKnife's Unbinder, so the owner can release all of these bindings with one
 * unbind() call.
 */
public class VideoPlayerPiP_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); its null value is how unbind() detects a repeated
   * call.
   */
  private VideoPlayerPiP target;

  /**
   * Each of the fifteen View fields below keeps a clicked view only so unbind() can remove its
   * listener. Three of them (share, play background, play popup) have no matching field on the
   * target at all.
   */
  private View bgTransVideoView;

  private View btnDownloadView;

  private View txtSubChannelView;

  private View hidePlayerBtnView;

  private View playPauseBtnView;

  private View imgShowDesView;

  private View imgMoreView;

  private View btnNextView;

  private View imgFullScreenView;

  private View rlNextVideoView;

  private View imgRepeatVideoView;

  private View txtCancelNextView;

  private View sharePlayerView;

  private View playBackgroundView;

  private View playPopupView;

  /**
   * Every lookup here is required. ButterKnife's Utils throws IllegalStateException, quoting the
   * description string, when an id is missing under source or the view is not of the requested
   * class. The layout must therefore contain every id used here.
   */
  public VideoPlayerPiP_ViewBinding(VideoPlayerPiP target, View source) {
    this.target = target;

    target.mFramePlayer = Utils.findRequiredViewAsType(source, R.id.fr_player, "field 'mFramePlayer'", LinearLayout.class);
    // The field name differs from the id: pv_video_2 receives the R.id.pv_video view, typed as the
    // player's ExpandableSurfaceView.
    target.pv_video_2 = Utils.findRequiredViewAsType(source, R.id.pv_video, "field 'pv_video_2'", ExpandableSurfaceView.class);
    target.imgThumbVideo = Utils.findRequiredViewAsType(source, R.id.img_thumb_video, "field 'imgThumbVideo'", ImageView.class);
    target.prLoading = Utils.findRequiredViewAsType(source, R.id.pr_loading, "field 'prLoading'", ProgressBar.class);
    target.prLoadingInfo = Utils.findRequiredViewAsType(source, R.id.pr_loading_info, "field 'prLoadingInfo'", ProgressBar.class);
    target.nsInfo = Utils.findRequiredViewAsType(source, R.id.ns_info, "field 'nsInfo'", NestedScrollView.class);
    // Reused for each clickable view in four steps: it is looked up once as a plain View, cast
    // into the target field, stored for unbind(), and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.bg_trans_video, "field 'bgTransVideo' and method 'clickPlayer'");
    target.bgTransVideo = Utils.castView(view, R.id.bg_trans_video, "field 'bgTransVideo'", TransView.class);
    bgTransVideoView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick. The
    // anonymous class captures the constructor parameter target, not this.target, so it would
    // still reach the player after unbind() if unbind() did not remove the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All fifteen listeners call the same clickPlayer with the clicked view p0, so the player
        // tells the actions apart by that view.
        target.clickPlayer(p0);
      }
    });
    // The download control is a LinearLayout container (ll_download_layer), so the whole layer is
    // the click target.
    view = Utils.findRequiredView(source, R.id.ll_download_layer, "field 'btnDownload' and method 'clickPlayer'");
    target.btnDownload = Utils.castView(view, R.id.ll_download_layer, "field 'btnDownload'", LinearLayout.class);
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    target.imgChanel = Utils.findRequiredViewAsType(source, R.id.img_chanel, "field 'imgChanel'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_sub_channel, "field 'txtSubChannel' and method 'clickPlayer'");
    target.txtSubChannel = Utils.castView(view, R.id.txt_sub_channel, "field 'txtSubChannel'", TextView.class);
    txtSubChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    target.txtVideoName = Utils.findRequiredViewAsType(source, R.id.txt_video_name, "field 'txtVideoName'", TextView.class);
    target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'txtChannelName'", TextView.class);
    target.txtNumberSub = Utils.findRequiredViewAsType(source, R.id.txt_number_sub, "field 'txtNumberSub'", TextView.class);
    target.llChannelNameSub = Utils.findRequiredViewAsType(source, R.id.ll_channel_name_sub, "field 'llChannelNameSub'", LinearLayout.class);
    target.txtNumberViews = Utils.findRequiredViewAsType(source, R.id.txt_number_views, "field 'txtNumberViews'", TextView.class);
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'currentTimeTv'", TextView.class);
    target.txtUpnext = Utils.findRequiredViewAsType(source, R.id.txt_up_next, "field 'txtUpnext'", TextView.class);
    // seekBar comes from the seekbar_fullscreen id and gets no listener here, so any seek handling
    // must be attached by the target.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_fullscreen, "field 'seekBar'", SeekBar.class);
    target.txtDesVideo = Utils.findRequiredViewAsType(source, R.id.txt_des_video, "field 'txtDesVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hide_player_btn, "field 'hidePlayerBtn' and method 'clickPlayer'");
    target.hidePlayerBtn = Utils.castView(view, R.id.hide_player_btn, "field 'hidePlayerBtn'", ImageView.class);
    hidePlayerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'totalTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_pause_btn, "field 'playPauseBtn' and method 'clickPlayer'");
    target.playPauseBtn = Utils.castView(view, R.id.play_pause_btn, "field 'playPauseBtn'", ImageView.class);
    playPauseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_show_des, "field 'imgShowDes' and method 'clickPlayer'");
    target.imgShowDes = Utils.castView(view, R.id.img_show_des, "field 'imgShowDes'", ImageView.class);
    imgShowDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'clickPlayer'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    imgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'btnNext' and method 'clickPlayer'");
    target.btnNext = Utils.castView(view, R.id.next_btn, "field 'btnNext'", ImageView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    // btnPrev is bound without a click listener, unlike btnNext above, so this binding does not
    // route its clicks to clickPlayer.
    target.btnPrev = Utils.findRequiredViewAsType(source, R.id.prev_btn, "field 'btnPrev'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.full_screen_image, "field 'imgFullScreen' and method 'clickPlayer'");
    target.imgFullScreen = Utils.castView(view, R.id.full_screen_image, "field 'imgFullScreen'", ImageView.class);
    imgFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    target.playerControlView = Utils.findRequiredViewAsType(source, R.id.player_control_view, "field 'playerControlView'", RelativeLayout.class);
    target.rcRelativeVideo = Utils.findRequiredViewAsType(source, R.id.rc_relative_video, "field 'rcRelativeVideo'", RecyclerView.class);
    target.llNotify = Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'llNotify'", LinearLayout.class);
    target.swAutoPlay = Utils.findRequiredViewAsType(source, R.id.sw_auto_play, "field 'swAutoPlay'", Switch.class);
    // The WebView is bound like any other view; no settings or listeners are applied to it here.
    target.wvPlayer = Utils.findRequiredViewAsType(source, R.id.webview, "field 'wvPlayer'", WebView.class);
    view = Utils.findRequiredView(source, R.id.rl_next_video, "field 'rlNextVideo' and method 'clickPlayer'");
    target.rlNextVideo = Utils.castView(view, R.id.rl_next_video, "field 'rlNextVideo'", RelativeLayout.class);
    rlNextVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    // Kept as a plain View: findRequiredView does no type cast, so any view class under this id is
    // accepted.
    target.bgNextView = Utils.findRequiredView(source, R.id.bg_next_view, "field 'bgNextView'");
    target.txtTitleNextVideo = Utils.findRequiredViewAsType(source, R.id.txt_title_next_video, "field 'txtTitleNextVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_repeat_video, "field 'imgRepeatVideo' and method 'clickPlayer'");
    target.imgRepeatVideo = Utils.castView(view, R.id.img_repeat_video, "field 'imgRepeatVideo'", ImageView.class);
    imgRepeatVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    target.rlWaitNextVideo = Utils.findRequiredViewAsType(source, R.id.rl_wait_next_video, "field 'rlWaitNextVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel_next, "field 'txtCancelNext' and method 'clickPlayer'");
    target.txtCancelNext = Utils.castView(view, R.id.txt_cancel_next, "field 'txtCancelNext'", TextView.class);
    txtCancelNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    target.prWaitNext = Utils.findRequiredViewAsType(source, R.id.pr_wait_next, "field 'prWaitNext'", CircularProgressBar.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'llError'", LinearLayout.class);
    // btnRetry is bound without a listener, so any retry click handling must be attached by the
    // target.
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btnRetry'", TextView.class);
    // Only a listener is wanted for the next three views. The description names just the method,
    // and the view is kept solely so unbind() can clear it.
    view = Utils.findRequiredView(source, R.id.ll_share_player, "method 'clickPlayer'");
    sharePlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_play_background, "method 'clickPlayer'");
    playBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_play_popup, "method 'clickPlayer'");
    playPopupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayer(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local so this.target can be cleared before the target's own fields
    // are.
    VideoPlayerPiP target = this.target;
    // A second unbind() finds target already null and fails here, rather than dereferencing the
    // kept views that were nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields makes the target drop its references to the layout while the player
    // object itself stays alive.
    target.mFramePlayer = null;
    target.pv_video_2 = null;
    target.imgThumbVideo = null;
    target.prLoading = null;
    target.prLoadingInfo = null;
    target.nsInfo = null;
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
    target.bgNextView = null;
    target.txtTitleNextVideo = null;
    target.imgRepeatVideo = null;
    target.rlWaitNextVideo = null;
    target.txtCancelNext = null;
    target.prWaitNext = null;
    target.llError = null;
    target.btnRetry = null;

    // Removing each listener also releases the anonymous listener that holds the target; the kept
    // view is then nulled. The order of these pairs does not matter, since each pair touches only
    // its own view.
    bgTransVideoView.setOnClickListener(null);
    bgTransVideoView = null;
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    txtSubChannelView.setOnClickListener(null);
    txtSubChannelView = null;
    hidePlayerBtnView.setOnClickListener(null);
    hidePlayerBtnView = null;
    playPauseBtnView.setOnClickListener(null);
    playPauseBtnView = null;
    imgShowDesView.setOnClickListener(null);
    imgShowDesView = null;
    imgMoreView.setOnClickListener(null);
    imgMoreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    imgFullScreenView.setOnClickListener(null);
    imgFullScreenView = null;
    rlNextVideoView.setOnClickListener(null);
    rlNextVideoView = null;
    imgRepeatVideoView.setOnClickListener(null);
    imgRepeatVideoView = null;
    txtCancelNextView.setOnClickListener(null);
    txtCancelNextView = null;
    sharePlayerView.setOnClickListener(null);
    sharePlayerView = null;
    playBackgroundView.setOnClickListener(null);
    playBackgroundView = null;
    playPopupView.setOnClickListener(null);
    playPopupView = null;
  }
}
