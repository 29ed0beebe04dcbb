/*
 * Connects the four views of a locked-video row to fields of the view holder, looking each up by
 * id, and clears those fields again on unbind. The constructor fills the fields, and unbind nulls
 * the target reference first, so a second unbind throws.
 */
package com.ixvebex.net.core.myfile.vault.locker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class LockerVideosAdapter$LockerVideosViewHolder_ViewBinding implements Unbinder {
    private LockerVideosAdapter.LockerVideosViewHolder target;

    public LockerVideosAdapter$LockerVideosViewHolder_ViewBinding(LockerVideosAdapter.LockerVideosViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view has another type; the
        // quoted field name goes into that error message.
        target.imCheck = Utils.findRequiredViewAsType(source, R.id.im_check, "field 'imCheck'", ImageView.class);
        target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
        target.txtVideoName = Utils.findRequiredViewAsType(source, R.id.txt_video_name, "field 'txtVideoName'", TextView.class);
        target.txtVideoInfo = Utils.findRequiredViewAsType(source, R.id.txt_video_info, "field 'txtVideoInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        LockerVideosAdapter.LockerVideosViewHolder target = this.target;
        // Throwing on a null target makes a repeated unbind fail at once instead of clearing a
        // holder that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imCheck = null;
        target.imgVideo = null;
        target.txtVideoName = null;
        target.txtVideoInfo = null;
    }
}
