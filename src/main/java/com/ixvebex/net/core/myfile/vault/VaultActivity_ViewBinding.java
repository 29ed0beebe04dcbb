/*
 * Binds VaultActivity's view fields by id and wires its five header views so that each click,
 * debounced, calls clickVault. The constructor fills the fields and keeps the clickable views, and
 * unbind later clears the fields and detaches those listeners. The target reference doubles as the
 * bound flag, so unbind works only once.
 */
package com.ixvebex.net.core.myfile.vault;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.service.music.MusicController;
import com.ixvebex.net.widget.DisableViewPager;
import com.ixvebex.net.widget.slider.SlidingUpPanelLayout;

public class VaultActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private VaultActivity target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View lockerView;
    private View backView;
    private View chooseView;
    private View settingView;
    private View feedbackView;

    /**
     * Each required lookup throws if the id is missing from the view or the view has the wrong
     * type, so a layout change surfaces here at bind time.
     */
    public VaultActivity_ViewBinding(VaultActivity target, View view) {
        this.target = target;
        target.tl_vault = Utils.findRequiredViewAsType(view, R.id.tl_vault, "field 'tl_vault'", TabLayout.class);
        target.vp_vault = Utils.findRequiredViewAsType(view, R.id.vp_vault, "field 'vp_vault'", DisableViewPager.class);

        // Found as a plain View first because the same view serves both as the typed field and as
        // the listener host.
        View lockerClick = Utils.findRequiredView(view, R.id.ll_vault_locker, "field 'll_vault_locker' and method 'clickVault'");
        target.ll_vault_locker = Utils.castView(lockerClick, R.id.ll_vault_locker, "field 'll_vault_locker'", LinearLayout.class);
        lockerView = lockerClick;
        // The debouncing listener drops clicks that arrive in quick succession before forwarding
        // to clickVault.
        lockerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVault(v);
            }
        });

        target.fl_vault = Utils.findRequiredViewAsType(view, R.id.fl_vault, "field 'fl_vault'", FrameLayout.class);
        target.tv_title_vault = Utils.findRequiredViewAsType(view, R.id.tv_title_vault, "field 'tv_title_vault'", TextView.class);

        View backClick = Utils.findRequiredView(view, R.id.im_vault_back, "field 'im_vault_back' and method 'clickVault'");
        target.im_vault_back = Utils.castView(backClick, R.id.im_vault_back, "field 'im_vault_back'", ImageView.class);
        backView = backClick;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVault(v);
            }
        });

        View chooseClick = Utils.findRequiredView(view, R.id.im_vault_choose, "field 'im_vault_choose' and method 'clickVault'");
        target.im_vault_choose = Utils.castView(chooseClick, R.id.im_vault_choose, "field 'im_vault_choose'", ImageView.class);
        chooseView = chooseClick;
        chooseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVault(v);
            }
        });

        View settingClick = Utils.findRequiredView(view, R.id.im_vault_setting, "field 'im_vault_setting' and method 'clickVault'");
        target.im_vault_setting = Utils.castView(settingClick, R.id.im_vault_setting, "field 'im_vault_setting'", ImageView.class);
        settingView = settingClick;
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVault(v);
            }
        });


        View feedbackClick = Utils.findRequiredView(view, R.id.im_vault_feedback, "field 'im_vault_feedback' and method 'clickVault'");
        target.im_vault_feedback = Utils.castView(feedbackClick, R.id.im_vault_feedback, "field 'im_vault_feedback'", ImageView.class);
        feedbackView = feedbackClick;
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVault(v);
            }
        });

        target.musicController = Utils.findRequiredViewAsType(view, R.id.music_controller, "field 'musicController'", MusicController.class);
        target.sliding = Utils.findRequiredViewAsType(view, R.id.sliding_layout, "field 'sliding'", SlidingUpPanelLayout.class);
    }

    @Override
    public void unbind() {
        VaultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else so a second call hits the exception above.
        this.target = null;

        target.tl_vault = null;
        target.vp_vault = null;
        target.ll_vault_locker = null;
        target.fl_vault = null;
        target.tv_title_vault = null;
        target.im_vault_back = null;
        target.im_vault_choose = null;
        target.im_vault_setting = null;
        target.im_vault_feedback = null;
        target.musicController = null;
        target.sliding = null;

        // Detaching the listeners drops the anonymous classes' hold on the activity.
        lockerView.setOnClickListener(null);
        lockerView = null;
        backView.setOnClickListener(null);
        backView = null;
        chooseView.setOnClickListener(null);
        chooseView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
