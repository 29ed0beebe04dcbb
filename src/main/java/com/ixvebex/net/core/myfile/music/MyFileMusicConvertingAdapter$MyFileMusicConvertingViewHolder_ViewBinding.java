/*
 * Butter Knife binder for a converting-list row: the constructor looks up the four row views by id
 * and stores them into the holder's fields, and unbind() hands them back by nulling those fields.
 */
package com.ixvebex.net.core.myfile.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class MyFileMusicConvertingAdapter$MyFileMusicConvertingViewHolder_ViewBinding implements Unbinder {
    private MyFileMusicConvertingAdapter.MyFileMusicConvertingViewHolder target;

    /**
     * Each findRequiredViewAsType throws if the id is missing from the row layout or the view has
     * another type, so a layout change fails here instead of later in bind().
     */
    public MyFileMusicConvertingAdapter$MyFileMusicConvertingViewHolder_ViewBinding(MyFileMusicConvertingAdapter.MyFileMusicConvertingViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'tvName'", TextView.class);
        target.sbConverting = Utils.findRequiredViewAsType(source, R.id.sb_converting, "field 'sbConverting'", SeekBar.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.item_status, "field 'tvStatus'", TextView.class);
        target.imCancelConvert = Utils.findRequiredViewAsType(source, R.id.im_cancel_convert, "field 'imCancelConvert'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyFileMusicConvertingAdapter.MyFileMusicConvertingViewHolder target = this.target;
        // A second unbind() throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.sbConverting = null;
        target.tvStatus = null;
        target.imCancelConvert = null;
    }
}
