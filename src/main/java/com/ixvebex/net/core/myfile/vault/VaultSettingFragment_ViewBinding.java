/*
 * Wires a VaultSettingFragment to its inflated layout. Three of the four views are cast and stored
 * in the fragment's fields, and all four send clicks to clickVaultSetting. The binding keeps its
 * own reference to each clicked view so that unbind can remove the listeners, which capture the
 * fragment. The constructor must run before unbind, and unbind works once: a second call throws
 * IllegalStateException.
 */
package com.ixvebex.net.core.myfile.vault;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class VaultSettingFragment_ViewBinding implements Unbinder {
    private VaultSettingFragment target;
    private View swVaultPassView;
    private View llChangePassView;
    private View llSecurityEmailView;
    private View rlVaultPassView;

    public VaultSettingFragment_ViewBinding(final VaultSettingFragment fragment, View view) {
        this.target = fragment;
        // findRequiredView fails when the id is absent from view, and its error message includes
        // this description string. castView fails the same way when the view is not a
        // SwitchCompat.
        View swVaultPass = Utils.findRequiredView(view, R.id.sw_vault_pass, "field 'sw_vault_pass' and method 'clickVaultSetting'");
        fragment.sw_vault_pass = Utils.castView(swVaultPass, R.id.sw_vault_pass, "field 'sw_vault_pass'", SwitchCompat.class);
        this.swVaultPassView = swVaultPass;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a rapid double tap reaches clickVaultSetting only once.
        this.swVaultPassView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                fragment.clickVaultSetting(view);
            }
        });
        View llChangePass = Utils.findRequiredView(view, R.id.ll_change_pass, "field 'llChangePass' and method 'clickVaultSetting'");
        fragment.llChangePass = Utils.castView(llChangePass, R.id.ll_change_pass, "field 'llChangePass'", LinearLayout.class);
        this.llChangePassView = llChangePass;
        this.llChangePassView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                fragment.clickVaultSetting(view);
            }
        });
        View llSecurityEmail = Utils.findRequiredView(view, R.id.ll_security_email, "field 'llSecurityEmail' and method 'clickVaultSetting'");
        fragment.llSecurityEmail = Utils.castView(llSecurityEmail, R.id.ll_security_email, "field 'llSecurityEmail'", LinearLayout.class);
        this.llSecurityEmailView = llSecurityEmail;
        this.llSecurityEmailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                fragment.clickVaultSetting(view);
            }
        });
        // rl_vault_pass is only a click target and no fragment field receives it, which is why
        // unbind nulls three fragment fields but clears four listeners.
        this.rlVaultPassView = Utils.findRequiredView(view, R.id.rl_vault_pass, "method 'clickVaultSetting'");
        this.rlVaultPassView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                fragment.clickVaultSetting(view);
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared first, so a second unbind fails instead of touching views that were
        // already released.
        VaultSettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sw_vault_pass = null;
        target.llChangePass = null;
        target.llSecurityEmail = null;

        // Removing the listeners drops each view's reference to its anonymous listener, which
        // holds the fragment.
        swVaultPassView.setOnClickListener(null);
        swVaultPassView = null;
        llChangePassView.setOnClickListener(null);
        llChangePassView = null;
        llSecurityEmailView.setOnClickListener(null);
        llSecurityEmailView = null;
        rlVaultPassView.setOnClickListener(null);
        rlVaultPassView = null;
    }
}
