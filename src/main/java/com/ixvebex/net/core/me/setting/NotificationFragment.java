/*
 * Notification settings sub-screen in which tapping any of six rows flips the checked state of its
 * own switch. This class only changes the switches' checked state and stores nothing.
 */
package com.ixvebex.net.core.me.setting;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class NotificationFragment extends BaseFragment {

    @BindView(R.id.sw_pip)
    SwitchCompat sw1;
    @BindView(R.id.sw2)
    SwitchCompat sw2;
    @BindView(R.id.sw3)
    SwitchCompat sw3;
    @BindView(R.id.sw4)
    SwitchCompat sw4;
    @BindView(R.id.sw5)
    SwitchCompat sw5;
    @BindView(R.id.sw6)
    SwitchCompat sw6;

    /**
     * Row-to-switch pairs: rl_dp flips sw1 (bound to sw_pip), rl_dc flips sw2, rl_cln flips sw3,
     * rl_pn flips sw4, rl_su flips sw5 and rl_cn flips sw6.
     */
    @OnClick({R.id.rl_dp, R.id.rl_dc, R.id.rl_cln, R.id.rl_pn, R.id.rl_su, R.id.rl_cn})
    public void clickNotification(View view) {
      SwitchCompat switchCompat;
        switch (view.getId()) {
            case R.id.rl_cln:
                switchCompat = this.sw3;
                break;
            case R.id.rl_cn:
                switchCompat = this.sw6;
                break;
            case R.id.rl_dc:
                switchCompat = this.sw2;
                break;
            case R.id.rl_dp:
                switchCompat = this.sw1;
                break;
            case R.id.rl_pn:
                switchCompat = this.sw4;
                break;
            case R.id.rl_su:
                switchCompat = this.sw5;
                break;
            // Any other id returns here, so switchCompat is always assigned before the flip below.
            default:
                return;
        }
        switchCompat.setChecked(!switchCompat.isChecked());
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification;
    }
}
