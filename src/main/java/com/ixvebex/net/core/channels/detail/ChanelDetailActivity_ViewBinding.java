/*
 * Connects ChanelDetailActivity to its layout. The constructor finds each view by id in source,
 * casts it, assigns the activity's field, and attaches debounced click listeners that call
 * clickChannelsSub for the progress overlay, the multi-download text and the back image. unbind
 * reverses this by nulling the fields and detaching the listeners. It may run only once per
 * binding, because a second call throws.
 */
package com.ixvebex.net.core.channels.detail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.service.player.VideoPlayerNoTop;

public class ChanelDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to detect a second call.
     */
    private ChanelDetailActivity target;
    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View rlProgressBarView;
    private View txtMultiDownloadView;
    private View imgBackView;

    public ChanelDetailActivity_ViewBinding(final ChanelDetailActivity activity, View source) {
        this.target = activity;
        // ButterKnife throws if the id is absent from source or the view has another type, and the
        // quoted description names the field in that error.
        activity.tlChannelDetail = Utils.findRequiredViewAsType(source, R.id.tl_channel_detail,
                "field 'tlChannelDetail'", TabLayout.class);
        activity.vpChannelDetail = Utils.findRequiredViewAsType(source, R.id.vp_channel_detail,
                "field 'vpChannelDetail'", ViewPager.class);
        activity.txtChannelNameDetail = Utils.findRequiredViewAsType(source, R.id.txt_channel_name_detail,
                "field 'txtChannelNameDetail'", TextView.class);
        // Looked up once and used both for the field and for the click listener.
        View progressView = Utils.findRequiredView(source, R.id.rl_progress_bar,
                "field 'rlProgressBar' and method 'clickChannelsSub'");
        activity.rlProgressBar = Utils.castView(progressView, R.id.rl_progress_bar, "field 'rlProgressBar'",
                RelativeLayout.class);
        this.rlProgressBarView = progressView;
        // DebouncingOnClickListener ignores further clicks until a posted re-enable runs on the
        // main thread, so a rapid double tap calls clickChannelsSub once.
        this.rlProgressBarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.clickChannelsSub(clicked);
            }
        });
        View multiDownloadView = Utils.findRequiredView(source, R.id.txt_multi_download,
                "field 'txtMultiDownload' and method 'clickChannelsSub'");
        activity.txtMultiDownload = Utils.castView(multiDownloadView, R.id.txt_multi_download,
                "field 'txtMultiDownload'", TextView.class);
        this.txtMultiDownloadView = multiDownloadView;
        this.txtMultiDownloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.clickChannelsSub(clicked);
            }
        });
        activity.vpNoTop = Utils.findRequiredViewAsType(source, R.id.vp_no_top, "field 'vpNoTop'",
                VideoPlayerNoTop.class);
        // The back image has no field; it is looked up only to attach the listener.
        this.imgBackView = Utils.findRequiredView(source, R.id.img_back, "method 'clickChannelsSub'");
        this.imgBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.clickChannelsSub(clicked);
            }
        });
    }

    public void unbind() {
        ChanelDetailActivity chanelDetailActivity = this.target;
        // A second unbind finds target null and throws.
        if (chanelDetailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            chanelDetailActivity.tlChannelDetail = null;
            chanelDetailActivity.vpChannelDetail = null;
            chanelDetailActivity.txtChannelNameDetail = null;
            chanelDetailActivity.rlProgressBar = null;
            chanelDetailActivity.txtMultiDownload = null;
            chanelDetailActivity.vpNoTop = null;
            View view = this.rlProgressBarView;
            // The two views are null-checked before detaching; imgBackView is set unconditionally
            // in the constructor, so it is cleared directly.
            if (view != null) {
                view.setOnClickListener(null);
                this.rlProgressBarView = null;
            }
            view = this.txtMultiDownloadView;
            if (view != null) {
                view.setOnClickListener(null);
                this.txtMultiDownloadView = null;
            }
            this.imgBackView.setOnClickListener(null);
            this.imgBackView = null;
        }
    }
}
