package com.ixvebex.net.core.me.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class NoLoginActivity_ViewBinding implements Unbinder {
    private NoLoginActivity target;

    private View imgBack;
    private View txtLoginYoutube;

    public NoLoginActivity_ViewBinding(NoLoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "method 'clickNoLogin'");
        imgBack = view;
        // Debounced, so a quick double tap on back or login runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNoLogin(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_login_youtube, "method 'clickNoLogin'");
        txtLoginYoutube = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNoLogin(v);
            }
        });
    }

    @Override
    public void unbind() {
        NoLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        imgBack.setOnClickListener(null);
        imgBack = null;
        txtLoginYoutube.setOnClickListener(null);
        txtLoginYoutube = null;
    }
}
