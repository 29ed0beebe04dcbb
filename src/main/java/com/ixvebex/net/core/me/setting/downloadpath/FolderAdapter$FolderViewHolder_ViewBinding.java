/*
 * Fills FolderViewHolder's tvFolder from the row view by id, throwing IllegalStateException if the
 * layout lacks it. It clears the field on unbind, which fails if called twice.
 */
package com.ixvebex.net.core.me.setting.downloadpath;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class FolderAdapter$FolderViewHolder_ViewBinding implements Unbinder {
    private FolderAdapter.FolderViewHolder target;


    public FolderAdapter$FolderViewHolder_ViewBinding(FolderAdapter.FolderViewHolder target, View source) {
        this.target = target;


        target.tvFolder = Utils.findRequiredViewAsType(source, R.id.tv_folder, "field 'tvFolder'", TextView.class);
    }

    @Override
    public void unbind() {
        FolderAdapter.FolderViewHolder target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFolder = null;
    }
}
