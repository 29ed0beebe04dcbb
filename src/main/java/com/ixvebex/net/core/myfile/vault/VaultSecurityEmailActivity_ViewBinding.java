/*
 * Wires VaultSecurityEmailActivity to its layout: the email and save text views are assigned to
 * its fields, and those two views plus the back button all route clicks to clickVaultSecurityEmail
 * through debouncing listeners. The three views are kept in fields so unbind can remove their
 * listeners after clearing the activity's fields.
 */
package com.ixvebex.net.core.myfile.vault;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class VaultSecurityEmailActivity_ViewBinding implements Unbinder {
    private VaultSecurityEmailActivity target;
    private View emailView;
    private View saveView;
    private View backView;

    public VaultSecurityEmailActivity_ViewBinding(final VaultSecurityEmailActivity target, View source) {
        this.target = target;

        // The description names both the field and the click method, so a missing-view error says
        // which bindings depend on this id.
        View sourceSecurityEmail = Utils.findRequiredView(source, R.id.tv_security_email,
                "field 'tvEmail' and method 'clickVaultSecurityEmail'");

        target.tvEmail = Utils.castView(sourceSecurityEmail, R.id.tv_security_email, "field 'tvEmail'", TextView.class);

        this.emailView = sourceSecurityEmail;

        sourceSecurityEmail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickVaultSecurityEmail(view);
            }
        });

        View sourceSaveEmail = Utils.findRequiredView(source, R.id.tv_save_email, "field 'tvSave' and method 'clickVaultSecurityEmail'");

        target.tvSave = Utils.castView(sourceSaveEmail, R.id.tv_save_email, "field 'tvSave'", TextView.class);

        this.saveView = sourceSaveEmail;

        sourceSaveEmail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickVaultSecurityEmail(view);
            }
        });

        // The back button is only a click source, not a field, so it is found without a cast.
        View backRef = Utils.findRequiredView(source, R.id.im_vault_back, "method 'clickVaultSecurityEmail'");
        this.backView = backRef;

        backRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickVaultSecurityEmail(view);
            }
        });
    }

    @Override
    public void unbind() {
        VaultSecurityEmailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEmail = null;
        target.tvSave = null;

        // Each listener holds the activity through the captured target, so the listeners are
        // removed as well as the field references.
        emailView.setOnClickListener(null);
        emailView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
