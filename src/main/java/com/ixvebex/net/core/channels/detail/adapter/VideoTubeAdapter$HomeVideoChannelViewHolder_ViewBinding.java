/*
 * Looks up the eight views of a video row (thumbnail, title, channel text, views, duration, and
 * the download, share and add icons) in the given root view and stores them on
 * HomeVideoChannelViewHolder. unbind later nulls the same fields. The constructor has to finish
 * before the holder's bind touches any view, and unbind clears its own reference first so only the
 * first call does any work.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class VideoTubeAdapter$HomeVideoChannelViewHolder_ViewBinding implements Unbinder {
    private VideoTubeAdapter.HomeVideoChannelViewHolder holder;

    public VideoTubeAdapter$HomeVideoChannelViewHolder_ViewBinding(VideoTubeAdapter.HomeVideoChannelViewHolder holder,
                                                                   View source) {
        this.holder = holder;
        // Each lookup throws if the id is missing from source or the view has another class, and
        // the message names the field. The first failure stops the constructor, which leaves the
        // later fields unset.
        holder.imgMusic = Utils.findRequiredViewAsType(source, R.id.img_music, "field 'imgMusic'", ImageView.class);
        holder.txtTitleVideo = Utils.findRequiredViewAsType(source, R.id.txt_title_video, "field 'txtTitleVideo'", TextView.class);
        holder.txtChannelName = Utils.findRequiredViewAsType(source, R.id.txt_channel_name, "field 'txtChannelName'", TextView.class);
        holder.txtView = Utils.findRequiredViewAsType(source, R.id.txt_view, "field 'txtView'", TextView.class);
        holder.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
        holder.imgDownload = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'imgDownload'", ImageView.class);
        holder.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", ImageView.class);
        holder.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    }

    @Override
    public void unbind() {
        VideoTubeAdapter.HomeVideoChannelViewHolder holder = this.holder;
        // Null once unbind has run, so a second call returns here without touching the holder.
        if (holder == null) {
            return;
        }
        this.holder = null;
        holder.imgMusic = null;
        holder.txtTitleVideo = null;
        holder.txtChannelName = null;
        holder.txtView = null;
        holder.txtDuration = null;
        holder.imgDownload = null;
        holder.imgShare = null;
        holder.imgAdd = null;
    }
}
