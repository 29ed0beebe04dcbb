package com.ixvebex.net.core.myfile.vault;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.utils.Constant;

/**
 * VaultSettingFragment is a fragment that allows users to modify the settings
 * for the Vault feature.
 */
@SuppressLint("NonConstantResourceId")
public class VaultSettingFragment extends BaseFragment {
    @BindView(R.id.sw_vault_pass)
    SwitchCompat sw_vault_pass;
    @BindView(R.id.ll_change_pass)
    LinearLayout llChangePass;
    @BindView(R.id.ll_security_email)
    LinearLayout llSecurityEmail;

    @Override
    public int getLayoutId() {
        return R.layout.layout_vault_setting_fragment;
    }

    @Override
    public void initViews() {

    }

    /**
     *  Checks if a password has been set for the vault and updates
     *  the switch button and the alpha value of the layouts
     */
    @Override
    public void onResume() {
        super.onResume();
        // A length-zero stored password means the vault lock is off, so the dependent rows are
        // dimmed to 0.3.
        sw_vault_pass.setChecked(prefs.getPasswordVault().length() != 0);

        if (prefs.getPasswordVault().length() == 0) {
            llChangePass.setAlpha(0.3f);
            llSecurityEmail.setAlpha(0.3f);
        } else {
            llChangePass.setAlpha(1.0f);
            llSecurityEmail.setAlpha(1.0f);
        }
    }

    /**
     * Handle the click events for the change password and the security email buttons
     */
    @OnClick({R.id.sw_vault_pass, R.id.ll_change_pass, R.id.ll_security_email, R.id.rl_vault_pass})
    @SuppressLint("NonConstantResourceId")
    public void clickVaultSetting(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_change_pass:
                // Change password and security email do nothing while no password is set, matching
                // the dimmed rows.
                if (prefs.getPasswordVault().length() != 0) {
                    Constant.isCached = true;
                    intent = new Intent(context, VaultPasswordActivity.class);
                    break;
                } else {
                    return;
                }
            case R.id.ll_security_email:
                if (prefs.getPasswordVault().length() != 0) {
                    intent = new Intent(context, VaultSecurityEmailActivity.class);
                    break;
                } else {
                    return;
                }
            case R.id.rl_vault_pass:  // The row and its switch open the same screen
            case R.id.sw_vault_pass:
                // isCached is true here only when no password is stored yet, whereas the
                // change-password row always sets it true.
                Constant.isCached = prefs.getPasswordVault().length() == 0;
                intent = new Intent(context, VaultPasswordActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
