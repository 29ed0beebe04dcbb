/*
 * Looks up each view field of HomeChanelDetailFragment in the inflated layout by id, and routes
 * clicks on the subscribe label to clickHomeChanel. unbind reverses all of this. Each findRequired
 * lookup throws if its id is missing or has a different view type. A binding is single-use: unbind
 * clears target, so a second call throws.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class HomeChanelDetailFragment_ViewBinding implements Unbinder {
    private HomeChanelDetailFragment target;

    /**
     * Kept so that unbind can detach the listener it installed.
     */
    private View clickView;

    public HomeChanelDetailFragment_ViewBinding(final HomeChanelDetailFragment target, View source) {
        this.target = target;

        target.rcVideosChanel = Utils.findRequiredViewAsType(source, R.id.rc_home_chanel,
                "field 'rcVideosChanel'", RecyclerView.class);
        target.imgChannels = Utils.findRequiredViewAsType(source, R.id.img_channels,
                "field 'imgChannels'", ImageView.class);
        target.imgBackgroundChanel = Utils.findRequiredViewAsType(source, R.id.img_background_chanel,
                "field 'imgBackgroundChanel'", ImageView.class);
        target.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name,
                "field 'txtChannelName'", TextView.class);
        target.txtNumberSub = Utils.findRequiredViewAsType(source, R.id.txt_number_sub,
                "field 'txtNumberSub'", TextView.class);
        View view;
        // Looked up as a plain View first, because the same view serves as both the txtSubChannel
        // field and the click target.
        view = Utils.findRequiredView(source, R.id.txt_sub_channel,
                "field 'txtSubChannel' and method 'clickHomeChanel'");
        target.txtSubChannel = Utils.castView(view, R.id.txt_sub_channel,
                "field 'txtSubChannel'", TextView.class);
        clickView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first one is
        // handled, so a quick double tap calls subscribe only once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHomeChanel(v);
            }
        });
        target.prLoading = Utils.findRequiredViewAsType(source, R.id.pr_loading,
                "field 'prLoading'", ProgressBar.class);
        target.wvChanel = Utils.findRequiredViewAsType(source, R.id.wv_chanel,
                "field 'wvChanel'", WebView.class);
    }

    @Override
    public void unbind() {
        HomeChanelDetailFragment target = this.target;
        // target doubles as the "still bound" marker, and it is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcVideosChanel = null;
        target.imgChannels = null;
        target.imgBackgroundChanel = null;
        target.txtChannelName = null;
        target.txtNumberSub = null;
        target.txtSubChannel = null;
        target.prLoading = null;
        target.wvChanel = null;

        // Detaching the listener stops the released view from holding the fragment through the
        // anonymous listener.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
