/*
 * Shows a list of VideoTube items as item_trending_home rows: thumbnail, channel image, title,
 * uploader line, view count and duration. Text is shown as the model gives it, with no
 * localization. The adapter keeps the caller's list object, and holders look items up in it by
 * position, both at bind and when sharing. Download and add-icon clicks go by position to the
 * OnClickTrending listener set through setListener.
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

import java.util.ArrayList;

public class TrendingHomeAdapter extends RecyclerView.Adapter<TrendingHomeAdapter.ForYouHolder> {
    private final Context context;
    /**
     * The caller's own list. getItemCount and each bind read it directly, so a change to it shows
     * up once the adapter is notified.
     */
    private final ArrayList<VideoTube> videos;
    /**
     * Used without a null check in the click handlers, so it must be set before a row is tapped.
     */
    private OnClickTrending listener;

    public TrendingHomeAdapter(Context context, ArrayList<VideoTube> localVideo) {
        this.context = context;
        this.videos = localVideo;
    }

    public void setListener(OnClickTrending listener) {
        this.listener = listener;
    }

    @Override
    public ForYouHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trending_home, parent, false);
        return new ForYouHolder(view);
    }

    @Override
    public void onBindViewHolder(ForYouHolder holder, final int position) {
        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created.
        return videos == null ? 0 : videos.size();
    }


    @SuppressLint("NonConstantResourceId")
    class ForYouHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_video)
        ImageView imgVideo;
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
        @BindView(R.id.img_add_download)
        ImageView imgAddDownload;

        public ForYouHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * One try block covers all steps, so an exception part way leaves later text and click
         * listeners unset for this bind and is only printed.
         */
        public void bind(final int position) {
            try {
                final VideoTube video = videos.get(position);

                Glide.with(context).load(video.getThumbnailUrl()).into(imgVideo);
                // The load always runs, passing null when there is no uploader thumbnail, so a
                // reused row does not keep the previous channel image.
                Glide.with(context).load(video.uploaderThumbnail == null ? null : video.uploaderThumbnail.url).into(imgChannel);

                txtTitleVideo.setText(video.name);
                // With an empty publish time, only the uploader name shows. Otherwise publishTime
                // is appended unchanged, as in "uploader * publishTime".
                txtChannelName.setText(TextUtils.isEmpty(video.publishTime) ? video.uploaderName : String.format("%s * %s", video.uploaderName, video.publishTime));
                txtDuration.setText(video.durationText);
                txtView.setText(video.shortViewCountText);

                // The add icon shows bg_added when Dbcontext's downloadQueue already holds this
                // video's url as a key.
                imgAddDownload.setImageResource(Dbcontext.getInstance().downloadQueue.containsKey(video.url) ? R.drawable.bg_added : R.drawable.bg_add);

                // Rebinding replaces these listeners, so each one carries the position of the
                // latest bind.
                imgDownload.setOnClickListener(view -> onDownloadClick(position, view));
                imgShare.setOnClickListener(view -> shareVideo(position, view));
                imgAddDownload.setOnClickListener(view -> onAddDownloadClick(position, view));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onAddDownloadClick(int position, View view) {
            // The add icon reports through onTrendingClick.
            listener.onTrendingClick(position);
        }

        private void shareVideo(int position, View view) {
            // Shares the video url as plain text, taken from the list at the captured position
            // when the tap happens.
            Utils.shareText(context, videos.get(position).url);
        }

        private void onDownloadClick(int position, View view) {
            // The download icon reports through onTrendingMore.
            listener.onTrendingMore(position);
        }
    }
}
