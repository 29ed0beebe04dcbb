/*
 * Settings screen that turns the notification toolbar on or off. Each toggle flips the stored
 * preference, then posts or cancels the notification to match the new value; both the switch and
 * its row lead there.
 */
package com.ixvebex.net.core.me.setting.notificationtoolbar;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.core.me.setting.notification.NotificationUtil;

@SuppressLint("NonConstantResourceId")
public class SettingToolsFragment extends BaseFragment {

    @BindView(R.id.rl_toolsbar_picture_in_picture_mode)
    RelativeLayout rl_toolsbar_picture_in_picture_mode;
    @BindView(R.id.sw_toolsbar)
    SwitchCompat sw_toolsbar;

    @OnClick({R.id.sw_toolsbar, R.id.rl_toolsbar_picture_in_picture_mode})
    public void clickSettingTool(View view) {
        switch (view.getId()) {
            case R.id.sw_toolsbar:
                // The switch has already flipped its own checked state on click, so no resync is
                // needed.
                toggleNotificationTool();
                break;
            case R.id.rl_toolsbar_picture_in_picture_mode:
                toggleNotificationTool();
                // A row tap leaves the switch unchanged, so it is synced to the stored value.
                sw_toolsbar.setChecked(prefs.isToolNotificationEnabled());
                break;
        }
    }

    @Override
    public void initViews() {

        sw_toolsbar.setChecked(prefs.isToolNotificationEnabled());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_tools;
    }

    private void toggleNotificationTool() {
        prefs.toggleToolNotification();
        // Read after toggling, so this is the new value.
        if (prefs.isToolNotificationEnabled()) {
            NotificationUtil.showNotification(context);

        } else {
            NotificationUtil.cancelNotification(context);

        }
    }
}
