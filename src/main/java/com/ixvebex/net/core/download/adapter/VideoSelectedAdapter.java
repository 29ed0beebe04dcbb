/*
 * Shows the videos chosen for download, each with thumbnail, title, duration and selected quality.
 * A row has a quality popup and a share button. Picking a popup item writes a label into the row
 * and stores a quality number on that video. The row count comes from the shared download queue,
 * but binding reads the videos list by position. setSelectedIds refreshes that list from the queue
 * and replaces the highlighted positions.
 */
package com.ixvebex.net.core.download.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.bumptech.glide.Glide;
import com.ixvebex.net.R;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.base.STSharedPreferences;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class VideoSelectedAdapter extends RecyclerView.Adapter<VideoSelectedAdapter.DownloadHolder> {
    /**
     * Holds adapter positions, not video ids. A row is highlighted when its position is in this
     * list.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    private final Context context;

    private final STSharedPreferences preferences;
    private ArrayList<VideoTube> videos;

    public VideoSelectedAdapter(Context context, ArrayList<VideoTube> videoTubes) {
        this.context = context;
        this.preferences = new STSharedPreferences(this.context);
        this.videos = videoTubes;
    }

    private void onQualityClick(DownloadHolder holder, int position, View view) {
        showQualityMenu(holder.llQuality, holder.txtQuality, position);
    }

    private void shareVideo(int position, View view) {
        Intent share_video = new Intent("android.intent.action.SEND");
        share_video.setType("text/plain");
        share_video.addFlags(524288);
        share_video.putExtra("android.intent.extra.SUBJECT", "Share by SnapTube");
        // The shared text is the URL of the video at this position.
        share_video.putExtra("android.intent.extra.TEXT", this.videos.get(position).url);
        this.context.startActivity(Intent.createChooser(share_video, "Share link!"));
    }

    /**
     * Stores a resolution (240 to 1080) for the video items, or a bitrate (128 for m4a, 160 for
     * opus) for the audio items. An unknown id returns before anything is set, so the label and
     * quality stay unchanged. Every path returns true, telling the popup that the click was
     * handled.
     */
    private boolean applyQualityItem(TextView txtQuality, VideoTube currentVideoTube, MenuItem menuItem) {
        int format;
        switch (menuItem.getItemId()) {
            case R.id.mnu_1080:
                txtQuality.setText(this.context.getString(R.string.title_1080p));
                format = 1080;
                break;

            case R.id.mnu_240:
                txtQuality.setText(this.context.getString(R.string.title_240p));
                format = 240;
                break;

            case R.id.mnu_360:
                txtQuality.setText(this.context.getString(R.string.title_360p));
                format = 360;
                break;

            case R.id.mnu_480:
                txtQuality.setText(this.context.getString(R.string.title_480p));
                format = 480;
                break;

            case R.id.mnu_720:
                txtQuality.setText(this.context.getString(R.string.title_720p));
                format = 720;
                break;

            case R.id.mnu_m4a:
                txtQuality.setText(this.context.getString(R.string.title_m4a_128k));
                format = 128;
                currentVideoTube.setSelectedQuality(format);
                return true;

            case R.id.mnu_mp3:
                txtQuality.setText(this.context.getString(R.string.title_opus_160k));
                format = 160;
                currentVideoTube.setSelectedQuality(format);
                return true;
            default:
                return true;
        }
        currentVideoTube.setSelectedQuality(format);
        return true;
    }

    private void showQualityMenu(LinearLayout llQuality, TextView txtQuality, int position) {
        try {
            VideoTube selectedVideo = this.videos.get(position);

            // A night-mode value of 1 picks PopupMenuDayStyle, and any other value picks
            // PopupMenuNightStyle.
            int style = preferences.getNightMode() == 1 ? R.style.PopupMenuDayStyle : R.style.PopupMenuNightStyle;
            ContextThemeWrapper wrapper = new ContextThemeWrapper(this.context, style);
            PopupMenu quality_menu = new PopupMenu(wrapper, llQuality, 8388613);
            quality_menu.getMenuInflater().inflate(R.menu.mnu_quality_download, quality_menu.getMenu());
            // selectedVideo is fixed when the menu opens, so a later pick updates that video even
            // if videos has been replaced meanwhile.
            quality_menu.setOnMenuItemClickListener(item -> applyQualityItem(txtQuality, selectedVideo, item));
            quality_menu.show();
        } catch (Exception e) {
            // A failure, such as an out-of-range position, is logged and no menu is shown.
            e.printStackTrace();
        }

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(DownloadHolder holder, int position) {
        VideoTube videoTube = videos.get(position);
        Glide.with(context)
                .load(videoTube.getThumbnailUrl())
                .into(holder.imgVideo);
        holder.txtTitleVideo.setText(videoTube.name);
        holder.txtDuration.setText(videoTube.durationText);
        // getSelectedQuality is used without a null check, so every queued video must already have
        // a selected quality.
        holder.txtQuality.setText(videoTube.getSelectedQuality().label);
        // The background is set on every bind, so recycled rows do not keep an old highlight.
        holder.rlDownloadSelected.setBackgroundResource(this.selectedIds.contains(position) ? R.drawable.bg_item_download_delete_added : R.drawable.bg_button);
        // Both listeners capture the position at bind time and are replaced whenever the row is
        // rebound.
        holder.llQuality.setOnClickListener(view -> onQualityClick(holder, position, view));
        holder.imgShare.setOnClickListener(view -> shareVideo(position, view));
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared queue, not from videos. onBindViewHolder indexes videos
        // by position, so videos must hold at least this many entries.
        return Dbcontext.getInstance().downloadQueue.size();
    }

    @Override
    public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_video_selected, parent, false);
        return new DownloadHolder(v);
    }

    public void setSelectedIds(ArrayList<Integer> selectedIds) {
        this.selectedIds = selectedIds;
        // Rebuilds videos from the queue's values in the map's iteration order, so the positions
        // in selectedIds refer to that order.
        this.videos = new ArrayList<>(Dbcontext.getInstance().downloadQueue.values());
    }

    static class DownloadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_download_selected)
        RelativeLayout rlDownloadSelected;
        @BindView(R.id.img_video)
        ImageView imgVideo;
        @BindView(R.id.txt_title_video)
        TextView txtTitleVideo;
        @BindView(R.id.txt_duration)
        TextView txtDuration;
        @BindView(R.id.txt_quality)
        TextView txtQuality;
        @BindView(R.id.img_share)
        ImageView imgShare;
        @BindView(R.id.ll_quality)
        LinearLayout llQuality;

        public DownloadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
