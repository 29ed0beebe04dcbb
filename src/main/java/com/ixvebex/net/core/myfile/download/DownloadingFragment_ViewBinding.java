/*
 * Binds the srl field of DownloadingFragment to the SwipeRefreshLayout with id srl in the source
 * view, and clears it again on unbind.
 */
package com.ixvebex.net.core.myfile.download;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class DownloadingFragment_ViewBinding implements Unbinder {
    private DownloadingFragment target;

    public DownloadingFragment_ViewBinding(DownloadingFragment target, View source) {
        this.target = target;
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DownloadingFragment target = this.target;
        // Unbinding twice throws, because the target reference is cleared after the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srl = null;
    }
}
