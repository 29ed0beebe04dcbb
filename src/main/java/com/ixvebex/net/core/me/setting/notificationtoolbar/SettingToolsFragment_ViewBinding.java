/*
 * Binds SettingToolsFragment's switch and row fields from its layout and sends clicks on both to
 * clickSettingTool. Each view is looked up by id and cast to its field type, failing with
 * IllegalStateException naming the field if it is absent. unbind clears both fields and listeners
 * and rejects a second call.
 */
package com.ixvebex.net.core.me.setting.notificationtoolbar;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class SettingToolsFragment_ViewBinding implements Unbinder {
    private SettingToolsFragment target;

    /**
     * Held so unbind can detach the listeners after the fragment's fields are cleared.
     */
    private View viewToolsbarSwitch;
    private View viewPictureInPictureMode;

    public SettingToolsFragment_ViewBinding(final SettingToolsFragment fragment, View source) {
        this.target = fragment;

        View view;
        view = Utils.findRequiredView(source, R.id.sw_toolsbar, "field 'sw_toolsbar' and method 'clickSettingTool'");
        fragment.sw_toolsbar = Utils.castView(view, R.id.sw_toolsbar, "field 'sw_toolsbar'", SwitchCompat.class);
        viewToolsbarSwitch = view;
        // Debouncing drops rapid repeated clicks, so a quick double tap cannot toggle the
        // preference twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.clickSettingTool(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_toolsbar_picture_in_picture_mode, "field 'rl_toolsbar_picture_in_picture_mode' and method 'clickSettingTool'");
        fragment.rl_toolsbar_picture_in_picture_mode = Utils.castView(view, R.id.rl_toolsbar_picture_in_picture_mode, "field 'rl_toolsbar_picture_in_picture_mode'", RelativeLayout.class);
        viewPictureInPictureMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.clickSettingTool(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SettingToolsFragment target = this.target;
        // Setting target to null on the first unbind marks the binding as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sw_toolsbar = null;
        target.rl_toolsbar_picture_in_picture_mode = null;

        viewToolsbarSwitch.setOnClickListener(null);
        viewToolsbarSwitch = null;
        viewPictureInPictureMode.setOnClickListener(null);
        viewPictureInPictureMode = null;
    }
}
