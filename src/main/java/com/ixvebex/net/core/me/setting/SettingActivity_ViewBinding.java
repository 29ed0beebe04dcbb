/*
 * Connects SettingActivity's layout to its fields and to its single click handler. The constructor
 * looks up each required view under the source view. It stores typed views in the activity's
 * fields and gives each clickable view a debouncing listener that forwards the clicked view to
 * clickSetting. Views that carry a listener are also kept in this binder's own fields so that
 * unbind can detach them later. unbind clears the activity fields, removes every listener and
 * drops the references. It may run only once, because the target is nulled on the first call and a
 * second call throws.
 */
package com.ixvebex.net.core.me.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value is what marks the
   * bindings as already cleared.
   */
  private SettingActivity target;

  /**
   * Each View field from here down holds a view that received a click listener, so unbind can
   * remove it. Views bound only to activity fields are not kept here, because unbind clears them
   * through the activity instead.
   */
  private View viewSwNightmode;

  private View viewImSettingBack;

  private View viewRlContentSettings;

  private View viewRlPictureInPictureMode;

  private View viewRlClipboardLinkIdentification;

  private View viewRlOptimizeSearchResult;

  private View viewLlNotifications;

  private View viewRlNightmode;

  private View viewLlToolbar;

  private View viewLlCleanJunkFiles;

  private View viewLlDownloadPath;

  private View viewLlMaxDownloadTasks;

  private View viewTvDownloadSpeedLimit;

  private View viewRlWifiDownloadOnly;

  private View viewRlFastDownloadMode;

  private View viewRlDownloadUpdateWifi;

  private View viewRlMusicPlayScreenLocker;

  private View viewTvUserLicense;

  private View viewTvPrivacyPolicy;

  /**
   * The description strings are used only in the error raised when a view id is missing from the
   * layout or has the wrong type, so a layout without any of these ids fails at bind time rather
   * than on first use.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.swPip = Utils.findRequiredViewAsType(source, R.id.sw_pip, "field 'swPip'", SwitchCompat.class);
    // Unlike its neighbours, sw2 is cast to ImageView, so the view behind R.id.sw2 must be an
    // ImageView or the cast check fails.
    target.sw2 = Utils.findRequiredViewAsType(source, R.id.sw2, "field 'sw2'", ImageView.class);
    target.sw3 = Utils.findRequiredViewAsType(source, R.id.sw3, "field 'sw3'", SwitchCompat.class);
    // swnightmode is both a field and a click target. It is therefore fetched once as a plain View
    // and then cast, so the field and the listened view are the same object.
    view = Utils.findRequiredView(source, R.id.swnightmode, "field 'swnightmode' and method 'clickSetting'");
    target.swnightmode = Utils.castView(view, R.id.swnightmode, "field 'swnightmode'", SwitchCompat.class);
    viewSwNightmode = view;
    // The debouncing listener drops extra clicks that arrive before the first is handled, so a
    // quick double tap reaches clickSetting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    target.sw4 = Utils.findRequiredViewAsType(source, R.id.sw4, "field 'sw4'", SwitchCompat.class);
    target.sw5 = Utils.findRequiredViewAsType(source, R.id.sw5, "field 'sw5'", SwitchCompat.class);
    target.sw6 = Utils.findRequiredViewAsType(source, R.id.sw6, "field 'sw6'", SwitchCompat.class);
    target.sw7 = Utils.findRequiredViewAsType(source, R.id.sw7, "field 'sw7'", SwitchCompat.class);
    target.tvDownloadPath = Utils.findRequiredViewAsType(source, R.id.tv_download_path, "field 'tvDownloadPath'", TextView.class);
    target.flSetting = Utils.findRequiredViewAsType(source, R.id.fl_setting_fragment, "field 'flSetting'", FrameLayout.class);
    // The back button has no activity field; it exists here only as a click source.
    view = Utils.findRequiredView(source, R.id.im_setting_back, "method 'clickSetting'");
    viewImSettingBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    // This and every later view forward to the same clickSetting. The view passed in, and so its
    // id, is the only thing that tells the sources apart.
    view = Utils.findRequiredView(source, R.id.rl_content_settings, "method 'clickSetting'");
    viewRlContentSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_picture_in_picture_mode, "method 'clickSetting'");
    viewRlPictureInPictureMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clipboard_link_identification, "method 'clickSetting'");
    viewRlClipboardLinkIdentification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_optimize_search_result, "method 'clickSetting'");
    viewRlOptimizeSearchResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notifications, "method 'clickSetting'");
    viewLlNotifications = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nightmode, "method 'clickSetting'");
    viewRlNightmode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_toolbar, "method 'clickSetting'");
    viewLlToolbar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean_junk_files, "method 'clickSetting'");
    viewLlCleanJunkFiles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_download_path, "method 'clickSetting'");
    viewLlDownloadPath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_max_download_tasks, "method 'clickSetting'");
    viewLlMaxDownloadTasks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    // A plain TextView made clickable; it goes through the same path as the row layouts.
    view = Utils.findRequiredView(source, R.id.tv_download_speed_limit, "method 'clickSetting'");
    viewTvDownloadSpeedLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wifi_download_only, "method 'clickSetting'");
    viewRlWifiDownloadOnly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fast_download_mode, "method 'clickSetting'");
    viewRlFastDownloadMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_download_update_wifi, "method 'clickSetting'");
    viewRlDownloadUpdateWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_music_play_screen_locker, "method 'clickSetting'");
    viewRlMusicPlayScreenLocker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_license, "method 'clickSetting'");
    viewTvUserLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'clickSetting'");
    viewTvPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetting(v);
      }
    });
  }

  /**
   * Clearing this.target before touching anything else makes any second call hit the guard and
   * throw instead of nulling fields twice.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after the binding ends.
    target.swPip = null;
    target.sw2 = null;
    target.sw3 = null;
    target.swnightmode = null;
    target.sw4 = null;
    target.sw5 = null;
    target.sw6 = null;
    target.sw7 = null;
    target.tvDownloadPath = null;
    target.flSetting = null;

    // Each anonymous listener captures the final target, so removing it cuts the reference from
    // the view back to the activity.
    viewSwNightmode.setOnClickListener(null);
    viewSwNightmode = null;
    viewImSettingBack.setOnClickListener(null);
    viewImSettingBack = null;
    viewRlContentSettings.setOnClickListener(null);
    viewRlContentSettings = null;
    viewRlPictureInPictureMode.setOnClickListener(null);
    viewRlPictureInPictureMode = null;
    viewRlClipboardLinkIdentification.setOnClickListener(null);
    viewRlClipboardLinkIdentification = null;
    viewRlOptimizeSearchResult.setOnClickListener(null);
    viewRlOptimizeSearchResult = null;
    viewLlNotifications.setOnClickListener(null);
    viewLlNotifications = null;
    viewRlNightmode.setOnClickListener(null);
    viewRlNightmode = null;
    viewLlToolbar.setOnClickListener(null);
    viewLlToolbar = null;
    viewLlCleanJunkFiles.setOnClickListener(null);
    viewLlCleanJunkFiles = null;
    viewLlDownloadPath.setOnClickListener(null);
    viewLlDownloadPath = null;
    viewLlMaxDownloadTasks.setOnClickListener(null);
    viewLlMaxDownloadTasks = null;
    viewTvDownloadSpeedLimit.setOnClickListener(null);
    viewTvDownloadSpeedLimit = null;
    viewRlWifiDownloadOnly.setOnClickListener(null);
    viewRlWifiDownloadOnly = null;
    viewRlFastDownloadMode.setOnClickListener(null);
    viewRlFastDownloadMode = null;
    viewRlDownloadUpdateWifi.setOnClickListener(null);
    viewRlDownloadUpdateWifi = null;
    viewRlMusicPlayScreenLocker.setOnClickListener(null);
    viewRlMusicPlayScreenLocker = null;
    viewTvUserLicense.setOnClickListener(null);
    viewTvUserLicense = null;
    viewTvPrivacyPolicy.setOnClickListener(null);
    viewTvPrivacyPolicy = null;
  }
}
