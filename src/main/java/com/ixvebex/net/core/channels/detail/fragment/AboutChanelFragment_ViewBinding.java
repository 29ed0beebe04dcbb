/*
 * Looks up the six text and image views and the progress bar of the channel about layout, and
 * assigns them to the AboutChanelFragment's fields. unbind sets those fields back to null. The
 * fragment's fetch callback writes into these views, so it depends on this constructor having run.
 * unbind clears its own target reference first, so only its first call has any effect.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class AboutChanelFragment_ViewBinding implements Unbinder {
    private AboutChanelFragment target;

    public AboutChanelFragment_ViewBinding(AboutChanelFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is of another class,
        // naming the field in the message.
        target.imgChanel = Utils.findRequiredViewAsType(source, R.id.img_channel, "field 'imgChanel'", ImageView.class);
        target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'txtChannelName'", TextView.class);
        target.txtNumberSub = Utils.findRequiredViewAsType(source, R.id.txt_number_sub, "field 'txtNumberSub'", TextView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content_channel, "field 'txtContent'", TextView.class);
        target.txtJoinDate = Utils.findRequiredViewAsType(source, R.id.txt_join_date, "field 'txtJoinDate'", TextView.class);
        target.txtTotalViews = Utils.findRequiredViewAsType(source, R.id.txt_total_views, "field 'txtTotalViews'", TextView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        AboutChanelFragment target = this.target;
        // Already unbound; nothing more to clear.
        if (target == null) {
            return;
        }
        this.target = null;
        target.imgChanel = null;
        target.txtChannelName = null;
        target.txtNumberSub = null;
        target.txtContent = null;
        target.txtJoinDate = null;
        target.txtTotalViews = null;
        target.pb = null;
    }
}
