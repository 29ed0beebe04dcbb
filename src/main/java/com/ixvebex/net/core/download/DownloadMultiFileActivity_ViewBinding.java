/*
 * Connects the activity's annotated fields and click handler to the inflated layout: the
 * constructor finds each view by id in source, casts it into the matching field and sends clicks
 * on five views to clickDownload through debouncing listeners. unbind undoes this by nulling the
 * fields and detaching the listeners, and it may run only once per binding.
 */
package com.ixvebex.net.core.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.ixvebex.net.R;
import com.ixvebex.net.service.player.VideoPlayerNoTop;

public class DownloadMultiFileActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the binding as already released.
     */
    private DownloadMultiFileActivity target;

    /**
     * The clickable views are kept separately so unbind can remove their listeners after the
     * activity's fields are nulled; two of them have no field in the activity at all.
     */
    private View viewImgBack;

    private View viewTxtStartDownload;

    private View viewImgChoseFile;

    private View viewLlCollapseQuality;

    private View viewImgDelete;

    public DownloadMultiFileActivity_ViewBinding(final DownloadMultiFileActivity target, View source) {
        this.target = target;

        // Views that are both fields and click targets are found once, cast into the field, then
        // given the listener. The descriptive strings name the field or method in the error raised
        // when a view is missing or has the wrong type.
        View view;
        target.flMusicQuality = Utils.findRequiredViewAsType(source, R.id.fl_music_quality, "field 'flMusicQuality'", FlexboxLayout.class);
        target.flVideoQuality = Utils.findRequiredViewAsType(source, R.id.fl_video_quality, "field 'flVideoQuality'", FlexboxLayout.class);
        target.rcVideoSelectDownload = Utils.findRequiredViewAsType(source, R.id.rc_video_select_download, "field 'rcVideoSelectDownload'", RecyclerView.class);
        target.txtTitleMultiDownload = Utils.findRequiredViewAsType(source, R.id.txt_title_multi_download, "field 'txtTitleMultiDownload'", TextView.class);
        target.txtQualityHide = Utils.findRequiredViewAsType(source, R.id.txt_quality_hide, "field 'txtQualityHide'", TextView.class);
        target.rlQualityHide = Utils.findRequiredViewAsType(source, R.id.rl_quality_hide, "field 'rlQualityHide'", RelativeLayout.class);
        target.llFullQuality = Utils.findRequiredViewAsType(source, R.id.ll_full_quality, "field 'llFullQuality'", LinearLayout.class);
        target.imgHideQuality = Utils.findRequiredViewAsType(source, R.id.img_hide_quality, "field 'imgHideQuality'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'clickDownload'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        viewImgBack = view;
        // The debouncing listener filters rapid repeat clicks before calling clickDownload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDownload(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_start_download, "field 'txtStartDownload' and method 'clickDownload'");
        target.txtStartDownload = Utils.castView(view, R.id.txt_start_download, "field 'txtStartDownload'", TextView.class);
        viewTxtStartDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDownload(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_chose_file, "field 'imChoose' and method 'clickDownload'");
        target.imChoose = Utils.castView(view, R.id.img_chose_file, "field 'imChoose'", ImageView.class);
        viewImgChoseFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDownload(v);
            }
        });
        target.txtNameQuality = Utils.findRequiredViewAsType(source, R.id.txt_name_quality, "field 'txtNameQuality'", TextView.class);
        target.imgAvatarQuality = Utils.findRequiredViewAsType(source, R.id.img_avatar_quality, "field 'imgAvatarQuality'", ImageView.class);
        target.vpNoTop = Utils.findRequiredViewAsType(source, R.id.vp_no_top, "field 'vpNoTop'", VideoPlayerNoTop.class);
        // This view and the delete view have no activity field, only the click handler.
        view = Utils.findRequiredView(source, R.id.ll_collapse_quality, "method 'clickDownload'");
        viewLlCollapseQuality = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDownload(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_delete, "method 'clickDownload'");
        viewImgDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDownload(v);
            }
        });
    }

    @Override
    public void unbind() {
        DownloadMultiFileActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flMusicQuality = null;
        target.flVideoQuality = null;
        target.rcVideoSelectDownload = null;
        target.txtTitleMultiDownload = null;
        target.txtQualityHide = null;
        target.rlQualityHide = null;
        target.llFullQuality = null;
        target.imgHideQuality = null;
        target.imgBack = null;
        target.txtStartDownload = null;
        target.imChoose = null;
        target.txtNameQuality = null;
        target.imgAvatarQuality = null;
        target.vpNoTop = null;

        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewTxtStartDownload.setOnClickListener(null);
        viewTxtStartDownload = null;
        viewImgChoseFile.setOnClickListener(null);
        viewImgChoseFile = null;
        viewLlCollapseQuality.setOnClickListener(null);
        viewLlCollapseQuality = null;
        viewImgDelete.setOnClickListener(null);
        viewImgDelete = null;
    }
}
