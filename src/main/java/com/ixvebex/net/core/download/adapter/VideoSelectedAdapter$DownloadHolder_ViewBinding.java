/*
 * Binds the seven views of a selected-video row to a VideoSelectedAdapter.DownloadHolder: the row
 * container, thumbnail, title, duration, quality label, share icon and quality area. The
 * constructor finds each view by id and fills the holder's fields, and unbind nulls them again so
 * the holder no longer points at the views.
 */
package com.ixvebex.net.core.download.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class VideoSelectedAdapter$DownloadHolder_ViewBinding implements Unbinder {
    private VideoSelectedAdapter.DownloadHolder target;

    public VideoSelectedAdapter$DownloadHolder_ViewBinding(VideoSelectedAdapter.DownloadHolder downloadHolder, View view) {
        this.target = downloadHolder;
        // Each lookup throws if the id is missing from item_video_selected or the view there has
        // another class, so layout changes must keep these ids and types.
        downloadHolder.rlDownloadSelected = Utils.findRequiredViewAsType(view, R.id.rl_download_selected, "field 'rlDownloadSelected'", RelativeLayout.class);
        downloadHolder.imgVideo = Utils.findRequiredViewAsType(view, R.id.img_video, "field 'imgVideo'", ImageView.class);
        downloadHolder.txtTitleVideo = Utils.findRequiredViewAsType(view, R.id.txt_title_video, "field 'txtTitleVideo'", TextView.class);
        downloadHolder.txtDuration = Utils.findRequiredViewAsType(view, R.id.txt_duration, "field 'txtDuration'", TextView.class);
        downloadHolder.txtQuality = Utils.findRequiredViewAsType(view, R.id.txt_quality, "field 'txtQuality'", TextView.class);
        downloadHolder.imgShare = Utils.findRequiredViewAsType(view, R.id.img_share, "field 'imgShare'", ImageView.class);
        downloadHolder.llQuality = Utils.findRequiredViewAsType(view, R.id.ll_quality, "field 'llQuality'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoSelectedAdapter.DownloadHolder target = this.target;
        // Calling unbind twice throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlDownloadSelected = null;
        target.imgVideo = null;
        target.txtTitleVideo = null;
        target.txtDuration = null;
        target.txtQuality = null;
        target.imgShare = null;
        target.llQuality = null;
    }
}
