package com.ixvebex.net.core.me.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class LoginYoutubeActivity_ViewBinding implements Unbinder {
  private LoginYoutubeActivity target;

  public LoginYoutubeActivity_ViewBinding(LoginYoutubeActivity target, View source) {
    this.target = target;

    target.wvLogin = Utils.findRequiredViewAsType(source, R.id.wv_login, "field 'wvLogin'", WebView.class);
    target.prLoginYoutube = Utils.findRequiredViewAsType(source, R.id.pr_login_youtube, "field 'prLoginYoutube'", ProgressBar.class);
    // viewLogin is a plain View, so the required lookup needs no cast. A missing id fails at bind
    // time.
    target.viewLogin = Utils.findRequiredView(source, R.id.view_login, "field 'viewLogin'");
  }

  @Override
  public void unbind() {
    LoginYoutubeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvLogin = null;
    target.prLoginYoutube = null;
    target.viewLogin = null;
  }
}
