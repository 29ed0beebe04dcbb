package com.ixvebex.net.core.me.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

/**
 * Wires LogoutYoutubeActivity to its layout. Avatar, username and email become fields; the other
 * three views only get click handlers.
 */
public class LogoutYoutubeActivity_ViewBinding implements Unbinder {
    private LogoutYoutubeActivity target;

    private View imgBack;
    private View llSwitchAccount;
    private View llLogout;

    public LogoutYoutubeActivity_ViewBinding(LogoutYoutubeActivity target, View source) {
        this.target = target;

        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'tvUsername'", TextView.class);
        target.txtUserEmail = Utils.findRequiredViewAsType(source, R.id.txt_user_email, "field 'txtUserEmail'", TextView.class);
        View view;
        // Back, switch account and logout all call clickLogOut, so that method must tell them
        // apart by v.getId().
        view = Utils.findRequiredView(source, R.id.img_back, "method 'clickLogOut'");
        imgBack = view;
        // The debouncing listener drops a tap that arrives before the previous tap's handling is
        // released.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLogOut(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_switch_account, "method 'clickLogOut'");
        llSwitchAccount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLogOut(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_logout, "method 'clickLogOut'");
        llLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLogOut(v);
            }
        });
    }

    @Override
    public void unbind() {
        LogoutYoutubeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAvatar = null;
        target.tvUsername = null;
        target.txtUserEmail = null;

        imgBack.setOnClickListener(null);
        imgBack = null;
        llSwitchAccount.setOnClickListener(null);
        llSwitchAccount = null;
        llLogout.setOnClickListener(null);
        llLogout = null;
    }
}
