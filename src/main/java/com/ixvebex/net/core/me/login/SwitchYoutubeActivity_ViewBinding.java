package com.ixvebex.net.core.me.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class SwitchYoutubeActivity_ViewBinding implements Unbinder {
    private SwitchYoutubeActivity target;

    public SwitchYoutubeActivity_ViewBinding(SwitchYoutubeActivity target, View source) {
        this.target = target;

        // initView and the page callbacks use all three fields, so each id must exist in
        // activity_login_youtube.
        target.wvLogin = Utils.findRequiredViewAsType(source, R.id.wv_login, "field 'wvLogin'", WebView.class);
        target.viewLogin = Utils.findRequiredView(source, R.id.view_login, "field 'viewLogin'");
        target.prLoginYoutube = Utils.findRequiredViewAsType(source, R.id.pr_login_youtube, "field 'prLoginYoutube'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SwitchYoutubeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvLogin = null;
        target.viewLogin = null;
        target.prLoginYoutube = null;
    }
}
