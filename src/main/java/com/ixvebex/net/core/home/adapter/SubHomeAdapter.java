/*
 * Shows a list of VideoTube items as item_sub_home rows, each with thumbnail, channel image,
 * title, uploader line, view count and duration. The uploader line and view count are localized
 * for the language given at construction. The adapter holds the caller's list itself, not a copy:
 * getItemCount reads its size, and holders read it by position both at bind and when sharing.
 * Clicks on the download and add icons go by position to the OnClickSubHomeChannel listener, which
 * must be set through setListener before any click.
 */
package com.ixvebex.net.core.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.bumptech.glide.Glide;
import com.ixvebex.net.R;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.utils.setting.Language;

import java.util.ArrayList;

public class SubHomeAdapter extends RecyclerView.Adapter<SubHomeAdapter.ForYouHolder> {
    private final Context context;
    /**
     * Same list object the caller passed in, so the caller's changes to it are what the rows show.
     */
    private final ArrayList<VideoTube> videos;
    /**
     * Language code handed to Language.localizeTimeAgo and localizeViews on every bind.
     */
    private final String language;
    /**
     * Called without a null check by the click handlers, so setListener has to run before rows can
     * be tapped.
     */
    private OnClickSubHomeChannel listener;

    public SubHomeAdapter(Context context, ArrayList<VideoTube> localVideo, String language) {
        this.context = context;
        this.videos = localVideo;
        this.language = language;
    }

    public void setListener(OnClickSubHomeChannel listener) {
        this.listener = listener;
    }

    @Override
    public ForYouHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sub_home, parent, false);
        return new ForYouHolder(view);
    }

    @Override
    public void onBindViewHolder(ForYouHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return videos == null ? 0 : videos.size();
    }


    @SuppressLint("NonConstantResourceId")
    class ForYouHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_video)
        ImageView imgVideo;
        @BindView(R.id.img_add_download)
        ImageView imgAddDownload;
        @BindView(R.id.img_channel)
        ImageView imgChannel;
        @BindView(R.id.img_download)
        ImageView imgDownload;
        @BindView(R.id.img_share)
        ImageView imgShare;
        @BindView(R.id.txt_view)
        TextView txtView;
        @BindView(R.id.txt_duration)
        TextView txtDuration;
        @BindView(R.id.txt_title_video)
        TextView txtTitleVideo;
        @BindView(R.id.txt_channel_name)
        TextView txtChannelName;

        public ForYouHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every step sits in one try block: a failure skips all
         * later steps, including the click listeners, and is only printed.
         */
        public void bind(final int position) {
            try {
                final VideoTube videoTube = videos.get(position);

                Glide.with(context).load(videoTube.getThumbnailUrl()).into(imgVideo);
                // The load always runs, with null when the uploader thumbnail is missing. A
                // recycled row therefore does not keep the previous video's channel image.
                Glide.with(context).load(videoTube.uploaderThumbnail == null ? null : videoTube.uploaderThumbnail.url).into(imgChannel);

                txtTitleVideo.setText(videoTube.name);
                // With no publish time, only the uploader name shows. Otherwise the line reads
                // "uploader * time", where the time is first rewritten by localizeTimeAgo for the
                // adapter's language.
                txtChannelName.setText(TextUtils.isEmpty(videoTube.publishTime) ? videoTube.uploaderName : String.format("%s * %s", videoTube.uploaderName, Language.getInstance().localizeTimeAgo(videoTube.publishTime, language)));
                txtView.setText(Language.getInstance().localizeViews(videoTube.shortViewCountText, language));
                txtDuration.setText(videoTube.durationText);

                // The add icon shows bg_added when the video's url is already a key in Dbcontext's
                // downloadQueue, else bg_add.
                imgAddDownload.setImageResource(Dbcontext.getInstance().downloadQueue.containsKey(videoTube.url) ? R.drawable.bg_added : R.drawable.bg_add);

                // Listeners are set again on every bind, so a recycled holder reports its newest
                // position rather than the one it was first bound to.
                imgDownload.setOnClickListener(view -> onDownloadClick(position, view));
                imgShare.setOnClickListener(view -> shareVideo(position, view));
                imgAddDownload.setOnClickListener(view -> onAddDownloadClick(position, view));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onAddDownloadClick(int position, View view) {
            // The add icon reports through onSubChannelClick, not through a separate download
            // callback.
            listener.onSubChannelClick(position);
        }

        private void shareVideo(int position, View view) {
            // Shares only the video url as text, read from the list by the position captured at
            // bind.
            Utils.shareText(context, videos.get(position).url);
        }

        private void onDownloadClick(int position, View view) {
            // The download icon reports through onSubChannelMore.
            listener.onSubChannelMore(position);
        }
    }
}
