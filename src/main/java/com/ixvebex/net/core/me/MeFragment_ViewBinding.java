/*
 * Connects a MeFragment to its inflated layout. The constructor looks up six views by id and
 * stores them in the fragment's fields. It also attaches click listeners to thirteen views, and
 * each of those listeners forwards the clicked View to target.clickMeSetting, so that method must
 * tell the sources apart by id. The listeners capture the fragment, so unbind() must run once the
 * view is gone; it clears the fields and detaches each listener, and a second call throws.
 */
package com.ixvebex.net.core.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null here marks the bindings as already
   * cleared.
   */
  private MeFragment target;

  /**
   * Kept only so unbind() can remove this view's listener; every other *View field below follows
   * the same pattern.
   */
  private View imgAvatarView;

  private View txtUserNameView;

  private View txtUserEmailView;

  private View rlHistoryView;

  private View rlPlaylistView;

  private View rlWatchLaterView;

  private View rlFeedbackView;

  private View rlShareView;

  private View rlFollowUsView;

  private View rlAboutView;

  private View imgSettingView;

  private View llSignInYoutubeView;

  private View rlSettingMeView;

  /**
   * Each required lookup throws IllegalStateException naming the quoted field or method when the
   * id is missing from source. A layout lacking any of these ids therefore fails while binding
   * rather than on the first click.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.rcMeHistory = Utils.findRequiredViewAsType(source, R.id.rc_me_history, "field 'rcMeHistory'", RecyclerView.class);
    // Avatar, user name and email are both fields and click sources: the View is found once, cast
    // to the field's type, then reused for the listener.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'clickMeSetting'");
    target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    imgAvatarView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap reaches clickMeSetting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_user_name, "field 'txtUserName' and method 'clickMeSetting'");
    target.txtUserName = Utils.castView(view, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
    txtUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_user_email, "field 'txtUserEmail' and method 'clickMeSetting'");
    target.txtUserEmail = Utils.castView(view, R.id.txt_user_email, "field 'txtUserEmail'", TextView.class);
    txtUserEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    // txtNewVersion and llSignIn are only handed to the fragment; no listener is attached to them
    // here.
    target.txtNewVersion = Utils.findRequiredViewAsType(source, R.id.txt_new_version, "field 'txtNewVersion'", TextView.class);
    target.llSignIn = Utils.findRequiredViewAsType(source, R.id.ll_sign_in, "field 'llSignIn'", LinearLayout.class);
    // From here on the views are click sources only: the fragment has no field for them, and the
    // local field exists just for unbind().
    view = Utils.findRequiredView(source, R.id.rl_history, "method 'clickMeSetting'");
    rlHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_playlist, "method 'clickMeSetting'");
    rlPlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_watch_later, "method 'clickMeSetting'");
    rlWatchLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'clickMeSetting'");
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'clickMeSetting'");
    rlShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_follow_us, "method 'clickMeSetting'");
    rlFollowUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'clickMeSetting'");
    rlAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_setting, "method 'clickMeSetting'");
    imgSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_in_youtube, "method 'clickMeSetting'");
    llSignInYoutubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_me, "method 'clickMeSetting'");
    rlSettingMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMeSetting(p0);
      }
    });
  }

  /**
   * Reads and nulls target before clearing anything, so a second call hits the null check and
   * throws instead of touching the views again.
   */
  @Override
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view references so the fragment does not keep the old view tree alive
    // after that view is destroyed.
    target.rcMeHistory = null;
    target.imgAvatar = null;
    target.txtUserName = null;
    target.txtUserEmail = null;
    target.txtNewVersion = null;
    target.llSignIn = null;

    // Each listener holds the final target captured in the constructor; setting the listener to
    // null drops that reference from the view, and then the stored View itself is released.
    imgAvatarView.setOnClickListener(null);
    imgAvatarView = null;
    txtUserNameView.setOnClickListener(null);
    txtUserNameView = null;
    txtUserEmailView.setOnClickListener(null);
    txtUserEmailView = null;
    rlHistoryView.setOnClickListener(null);
    rlHistoryView = null;
    rlPlaylistView.setOnClickListener(null);
    rlPlaylistView = null;
    rlWatchLaterView.setOnClickListener(null);
    rlWatchLaterView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlShareView.setOnClickListener(null);
    rlShareView = null;
    rlFollowUsView.setOnClickListener(null);
    rlFollowUsView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    imgSettingView.setOnClickListener(null);
    imgSettingView = null;
    llSignInYoutubeView.setOnClickListener(null);
    llSignInYoutubeView = null;
    rlSettingMeView.setOnClickListener(null);
    rlSettingMeView = null;
  }
}
