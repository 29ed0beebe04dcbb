/*
 * Wires MusicController to its inflated layout. The constructor looks up each required view by id,
 * casts it and stores it in the matching controller field, and gives the seven button views click
 * listeners that all forward to clickMusicController. Those seven views are also kept here so that
 * unbind can remove their listeners. unbind nulls the target and every bound field and then clears
 * the listeners; a second call throws because target is already null. A missing view or a wrong
 * type fails in the constructor through findRequiredView or castView, not later through a null
 * field.
 */
package com.ixvebex.net.service.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class MusicController_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MusicController target;

  /**
   * Kept only so that unbind can clear their click listeners.
   */
  private View playView;
  private View closeView;
  private View prevView;
  private View pauseView;
  private View nextView;
  private View repeatView;
  private View shuffleView;

  /**
   * source is the inflated child view from initViews, not the controller, so the ids are resolved
   * inside that layout.
   */
  public MusicController_ViewBinding(MusicController target, View source) {
    this.target = target;

    target.imMusicThumbnail = Utils.findRequiredViewAsType(source, R.id.im_music_thumbnail, "field 'imMusicThumbnail'", ImageView.class);
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
    target.tvMusicArtist = Utils.findRequiredViewAsType(source, R.id.tv_music_artist, "field 'tvMusicArtist'", TextView.class);
    target.tvMusicName2 = Utils.findRequiredViewAsType(source, R.id.tv_music_name_2, "field 'tvMusicName2'", TextView.class);
    target.tvMusicArtist2 = Utils.findRequiredViewAsType(source, R.id.tv_music_artist_2, "field 'tvMusicArtist2'", TextView.class);
    // Reused for each clickable view: it is first found as a plain View for the listener, then
    // cast for the field.
    View view;
    view = Utils.findRequiredView(source, R.id.im_music_play, "field 'imMusicPlay' and method 'clickMusicController'");
    target.imMusicPlay = Utils.castView(view, R.id.im_music_play, "field 'imMusicPlay'", ImageView.class);
    playView = view;
    // DebouncingOnClickListener ignores a click that follows too quickly after one it has handled,
    // then passes the view to clickMusicController, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMusicController(p0);
      }
    });
    target.imMusicAvatar = Utils.findRequiredViewAsType(source, R.id.im_music_avatar, "field 'imMusicAvatar'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.llMusicInfo = Utils.findRequiredViewAsType(source, R.id.ll_music_info, "field 'llMusicInfo'", LinearLayout.class);
    target.tvMusicPlaynow = Utils.findRequiredViewAsType(source, R.id.tv_music_playnow, "field 'tvMusicPlaynow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_music_close, "field 'imMusicClose' and method 'clickMusicController'");
    target.imMusicClose = Utils.castView(view, R.id.im_music_close, "field 'imMusicClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMusicController(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_music_prev, "field 'imMusicPrev' and method 'clickMusicController'");
    target.imMusicPrev = Utils.castView(view, R.id.im_music_prev, "field 'imMusicPrev'", ImageView.class);
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMusicController(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_music_pause, "field 'imMusicPause' and method 'clickMusicController'");
    target.imMusicPause = Utils.castView(view, R.id.im_music_pause, "field 'imMusicPause'", ImageView.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMusicController(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_music_next, "field 'imMusicNext' and method 'clickMusicController'");
    target.imMusicNext = Utils.castView(view, R.id.im_music_next, "field 'imMusicNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMusicController(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_music_repeat, "field 'imMusicRepeat' and method 'clickMusicController'");
    target.imMusicRepeat = Utils.castView(view, R.id.im_music_repeat, "field 'imMusicRepeat'", ImageView.class);
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMusicController(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_music_shuffle, "field 'imMusicShuffle' and method 'clickMusicController'");
    target.imMusicShuffle = Utils.castView(view, R.id.im_music_shuffle, "field 'imMusicShuffle'", ImageView.class);
    shuffleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMusicController(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying and then nulling target makes a second unbind fail at once with the exception below
    // instead of clearing again.
    MusicController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imMusicThumbnail = null;
    target.tvMusicName = null;
    target.tvMusicArtist = null;
    target.tvMusicName2 = null;
    target.tvMusicArtist2 = null;
    target.imMusicPlay = null;
    target.imMusicAvatar = null;
    target.seekBar = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.llMusicInfo = null;
    target.tvMusicPlaynow = null;
    target.imMusicClose = null;
    target.imMusicPrev = null;
    target.imMusicPause = null;
    target.imMusicNext = null;
    target.imMusicRepeat = null;
    target.imMusicShuffle = null;

    // The listeners are removed so the views no longer hold references back to the controller.
    playView.setOnClickListener(null);
    playView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    repeatView.setOnClickListener(null);
    repeatView = null;
    shuffleView.setOnClickListener(null);
    shuffleView = null;
  }
}
