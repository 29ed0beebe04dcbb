/*
 * Assigns the fragment's RecyclerView and empty-view fields from an inflated layout, failing if
 * either id is missing or has the wrong type. No listeners are set, so unbind only nulls the two
 * fields, and a second unbind throws IllegalStateException.
 */
package com.ixvebex.net.core.myfile.vault;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class VaultVideoFragment_ViewBinding implements Unbinder {
    private VaultVideoFragment target;

    public VaultVideoFragment_ViewBinding(VaultVideoFragment target, View source) {
        this.target = target;
        target.rcMyFileVideo = Utils.findRequiredViewAsType(source, R.id.rc_my_file_video, "field 'rcMyFileVideo'", RecyclerView.class);
        target.list_empty_view = Utils.findRequiredViewAsType(source, R.id.list_empty_view, "field 'list_empty_view'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VaultVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcMyFileVideo = null;
        target.list_empty_view = null;
    }
}
