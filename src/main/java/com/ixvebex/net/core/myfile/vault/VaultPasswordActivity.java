/*
 * Shows the vault password screen. The stored vault password is handed to the PasswordView, which
 * reports back through success callbacks that either close the screen or change the stored
 * password. Confirming a new password saves it, unlocking saves an empty string, and a
 * new-password prompt only updates the title and message texts. The back key is consumed and only
 * installs cancel callbacks on the view.
 */
package com.ixvebex.net.core.myfile.vault;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseActivity;
import com.ixvebex.net.utils.ActivityTransition;

/**
 * Activity to handle password verification for vault.
 */
@SuppressLint("NonConstantResourceId")
public class VaultPasswordActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.passwordView)
    PasswordView passwordView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vault_password;
    }

    /**
     * The stored password must be set on the view before the success listener is attached, since
     * the view's callbacks depend on comparing input against it.
     */
    @Override
    public void initView() {
        // retrieve the stored vault password
        String password = prefs.getPasswordVault();

        // set the password in the password view
        passwordView.setPassword(password);

        // set the listener for the success events of password view
        passwordView.setSuccessListener(new PasswordView.PasswordSuccess() {

            @Override
            public void onOldPasswordVerified() {
                finish();
                ActivityTransition.zoomOut(VaultPasswordActivity.this);
            }

            @Override
            public void onConfirmed(String password) {
                prefs.setPasswordVault(password);
                finish();
                ActivityTransition.zoomOut(VaultPasswordActivity.this);
            }

            @Override
            public void onUnlocked() {
                // An empty string stands for no password, the same value VaultSettingFragment
                // checks by length to decide whether a vault password exists.
                prefs.setPasswordVault("");
                finish();
                ActivityTransition.zoomOut(VaultPasswordActivity.this);
            }

            @Override
            public void onNewPasswordPrompt(String title, String message) {
                tvTitle.setText(title);
                tvMessage.setText(message);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Pressing back does not close the screen here; it registers cancel callbacks on the
            // view and consumes the key by returning true, so the default back handling never
            // runs.
            passwordView.setCancelListener(new PasswordView.PasswordCancel() {

                @Override
                public void onRetry() {
                    finish();
                    ActivityTransition.zoomOut(VaultPasswordActivity.this);
                }

                @Override
                public void onCancelUnlock() {
                    finish();
                    ActivityTransition.zoomOut(VaultPasswordActivity.this);
                }

                @Override
                public void onCancelVerify() {
                    // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity
                    // in the task instead of stacking a new copy on top.
                    Intent intent = new Intent(VaultPasswordActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    ActivityTransition.zoomOut(VaultPasswordActivity.this);
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
