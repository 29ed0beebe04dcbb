/*
 * Binds the three views of a video download row to an ItemVideoDownloadAdapter.DownloadHolder2.
 * The constructor finds each view by id and stores it in the holder's field, and unbind nulls
 * those fields.
 */
package com.ixvebex.net.core.download.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ItemVideoDownloadAdapter$DownloadHolder2_ViewBinding implements Unbinder {
    private ItemVideoDownloadAdapter.DownloadHolder2 target;

    public ItemVideoDownloadAdapter$DownloadHolder2_ViewBinding(ItemVideoDownloadAdapter.DownloadHolder2 downloadHolder2, View view) {
        this.target = downloadHolder2;
        // If the row view lacks this id, or the view there is of another type, the lookup throws
        // while the binding is being built.
        downloadHolder2.txt_name_type = Utils.findRequiredViewAsType(view, R.id.txt_name_type, "field 'txt_name_type'", TextView.class);
        downloadHolder2.txt_size = Utils.findRequiredViewAsType(view, R.id.txt_size, "field 'txt_size'", TextView.class);
        downloadHolder2.imQuality = Utils.findRequiredViewAsType(view, R.id.im_quality_checked, "field 'imQuality'", ImageView.class);
    }

    @Override
    public void unbind() {
        ItemVideoDownloadAdapter.DownloadHolder2 target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_name_type = null;
        target.txt_size = null;
        target.imQuality = null;
    }
}
