/*
 * Binds the fragment's web view and progress bar from the inflated layout, and clears them again.
 * The constructor looks up each view by ID and type, failing if either is wrong. unbind nulls both
 * fields and throws if it is called a second time.
 */
package com.ixvebex.net.core.search;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class GoogleSearchFragment_ViewBinding implements Unbinder {
    private GoogleSearchFragment fragment;

    public GoogleSearchFragment_ViewBinding(GoogleSearchFragment target, View source) {
        this.fragment = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.pbGoogle = Utils.findRequiredViewAsType(source, R.id.pb_google_search, "field 'pbGoogle'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        GoogleSearchFragment target = this.fragment;
        // The fragment reference is nulled on the first call, so a repeated unbind is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.webView = null;
        target.pbGoogle = null;
    }
}
