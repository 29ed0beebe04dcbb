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
        view = Utils.b(source, R.id.img_back, "method 'clickNoLogin'");
        imgBack = view;
        // Debounced, so a quick double tap on back or login runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNoLogin(v);
            }
        });
        view = Utils.b(source, R.id.txt_login_youtube, "method 'clickNoLogin'");
        txtLoginYoutube = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNoLogin(v);
            }
        });
    }
}
