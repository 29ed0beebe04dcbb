/*
 * Binds the title, message and password views of VaultPasswordActivity from its layout on
 * construction and clears them on unbind; each lookup throws if the id is missing or has the wrong
 * type.
 */
package com.ixvebex.net.core.myfile.vault;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class VaultPasswordActivity_ViewBinding implements Unbinder {
    private VaultPasswordActivity target;

    public VaultPasswordActivity_ViewBinding(VaultPasswordActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);

        target.passwordView = Utils.findRequiredViewAsType(source, R.id.passwordView, "field 'passwordView'", PasswordView.class);
    }

    @Override
    public void unbind() {
        VaultPasswordActivity target = this.target;
        // A second unbind throws, because target is nulled after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvMessage = null;
        target.passwordView = null;
    }
}
