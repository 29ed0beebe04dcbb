package com.ixvebex.net.core.myfile.vault;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.AccountPicker;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseActivity;

/**
 * This class is responsible for setting up or updating the security email used for protection of the vault
 */
@SuppressLint("NonConstantResourceId")
public class VaultSecurityEmailActivity extends BaseActivity {
    /**
     * onBackRequested and onActivityResult call length() on this without a null check, so it must
     * hold a string once initView has run.
     */
    String accountEmail;
    /**
     * This is used only to recognise the account picker's result in onActivityResult.
     */
    int accountPickerRequestCode = 1234;

    @BindView(R.id.tv_security_email)
    TextView tvEmail;
    @BindView(R.id.tv_save_email)
    TextView tvSave;

    @OnClick({R.id.tv_security_email, R.id.tv_save_email, R.id.im_vault_back})
    public void clickVaultSecurityEmail(View view) {
        switch (view.getId()) {
            case R.id.im_vault_back:
                this.onBackRequested();
                break;
            case R.id.tv_security_email:
                this.pickAccount();
                break;
            case R.id.tv_save_email:
                this.saveEmail();
                break;
        }
    }

    /**
     * Show QuitDialog if account is not selected, otherwise finish activity
     */
    private void onBackRequested() {
        // An empty address means no account has been chosen yet, so leaving asks for confirmation
        // first.
        if (accountEmail.length() == 0) {
            showQuitDialog();
        } else {
            finish();
        }
    }

    /**
     * Closes the activity
     */
    private void onQuitConfirmed(DialogInterface dialogInterface, int i) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vault_security_email;
    }

    @Override
    public void initView() {
        // Get the security email from preferences
        accountEmail = prefs.getSecurityEmail();

        // If security email is not empty, show the email
        if (accountEmail.length() != 0) {
            showEmail();
        }
    }

    public void pickAccount() {
        // Initialize a new intent to launch the account picker
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                new String[]{"com.google", "com.google.android.legacyimap"}, false, null, null, null, null);

        // Start the account picker activity and set the request code
        startActivityForResult(intent, accountPickerRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == accountPickerRequestCode) {
            // On OK with an account, a new address is shown without a toast, and on OK without an
            // intent the generic error shows. On cancel with no address yet, the user is asked to
            // choose one. Any other code, or a cancel with an address, shows nothing.
            int messageId = R.string.txt_action_error;
            if (resultCode == RESULT_OK) {
                // If the user selected an account, set the email using the selected account
                if (intent != null) {
                    String accountEmail = intent.getStringExtra("authAccount");
                    // If the picker returns the same address, nothing needs redrawing.
                    if (accountEmail != null && !accountEmail.equals(this.accountEmail)) {
                        this.accountEmail = accountEmail;
                        this.showEmail();
                    }
                    return;
                }
            } else if (resultCode != RESULT_CANCELED) {
                return;
            } else if (accountEmail.length() == 0) {
                messageId = R.string.txt_please_choose_1_account;
            } else {
                return;
            }
            Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show updated email address in GUI
     */
    private void showEmail() {
        tvEmail.setText(accountEmail);
        tvEmail.setAlpha(1.0f);
        tvSave.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_border_textview4));
    }

    /**
     * This method is used to save the security email in the preferences.
     */
    private void saveEmail() {
        // Nothing reaches prefs until this runs, so picking an account alone leaves the stored
        // address unchanged.
        prefs.setSecurityEmail(accountEmail);
        Toast.makeText(this, getString(R.string.txt_security_email_set), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * This method is used to show QuitDialog
     */
    private void showQuitDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.txt_quit_setting_email)
                .setMessage(R.string.txt_security_email_back_message)
                .setNegativeButton(getString(R.string.txt_stay).toUpperCase(),
                        (dialog, which) -> dialog.dismiss())
                .setPositiveButton(getString(R.string.txt_quit).toUpperCase(),
                        (dialog, which) -> onQuitConfirmed(dialog, which))
                .create();

        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware back goes through the same check as the back icon.
            this.onBackRequested();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
