/*
 * Feeds a RecyclerView with video rows filled from VideoTube items, and wires three icons per row.
 * Download and add pass the row's position to the OnClickVideo listener. Share hands the video URL
 * to Utils.shareLink. The add icon shows bg_added when the video's URL is a key in Dbcontext's
 * downloadQueue and bg_add otherwise. Tapping add calls notifyItemChanged, so the row is bound
 * again and the icon re-checked. setListener must be called before any download or add tap,
 * because those handlers call the listener directly. A limited adapter shows at most four rows
 * until setExpanded(true) and a refresh.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.ixvebex.net.R;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.utils.setting.Language;

import java.util.ArrayList;

public class VideoTubeAdapter extends RecyclerView.Adapter<VideoTubeAdapter.HomeVideoChannelViewHolder> {

    private final Context context;
    private final ArrayList<VideoTube> videos;
    private final boolean limited;

    private OnClickVideo listener;
    private boolean expanded = false;
        /**
         * Null shows the view count text as received; any other value is passed to
         * Language.localizeViews together with the text.
         */
        private final String language;

    public VideoTubeAdapter(Context context, ArrayList<VideoTube> videos, boolean limited,String language) {
        this.context = context;
        this.videos = videos;
        this.limited = limited;
        this.language = language;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onBindViewHolder(HomeVideoChannelViewHolder holder, int position) {
        // The position is captured at bind time and reused by every click handler of the row.
        holder.bind(videos.get(position),position);
    }

    @Override
    public HomeVideoChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
        return new HomeVideoChannelViewHolder(v);
    }

    /**
     * Example: limited, not expanded, seven videos gives 4; four or fewer videos always gives
     * their real count.
     */
    @Override
    public int getItemCount() {
        // A limited list shows at most four items until it is expanded
        if (limited&&!expanded&&videos.size()>4) {
            return 4;
        }
        return videos.size();
    }

    public void setListener(OnClickVideo listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Non-static inner class, so its handlers read the adapter's listener, videos and context
     * fields.
     */
    @SuppressLint("NonConstantResourceId")
    class HomeVideoChannelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_music)
        ImageView imgMusic;
        @BindView(R.id.img_download)
        ImageView imgDownload;
        @BindView(R.id.img_share)
        ImageView imgShare;
        @BindView(R.id.img_add)
        ImageView imgAdd;
        @BindView(R.id.txt_title_video)
        TextView txtTitleVideo;
        @BindView(R.id.txt_channel_name)
        TextView txtChannelName;
        @BindView(R.id.txt_view)
        TextView txtView;
        @BindView(R.id.txt_duration)
        TextView txtDuration;

        public HomeVideoChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onDownloadClicked(int position, View v) {
            listener.onItemDownload(position);

        }

        private void onShareClicked(int position, View v) {
            // Reads the list when the tap happens, so the shared URL belongs to whichever video
            // now sits at the captured position.
            Utils.shareLink(context,videos.get(position).url);
        }

        private void onAddClicked(int position, View v) {
            listener.onItemPlay(position);
            // Rebinding this row re-runs the downloadQueue check, so the icon can switch to
            // bg_added once the listener has queued the video.
            notifyItemChanged(position);
        }

        public void bind(VideoTube video, int position) {
            try {
                ImageUtils.loadImage(context, video.getThumbnailUrl(), imgMusic);

                txtTitleVideo.setText(video.name);
                // The channel-name view is given the publish time, not an uploader name.
                txtChannelName.setText(video.publishTime);
                txtView.setText(language==null?video.shortViewCountText:Language.getInstance().localizeViews(video.shortViewCountText,language));
                txtDuration.setText(video.durationText);

                imgDownload.setOnClickListener(v -> onDownloadClicked(position, v));
                imgShare.setOnClickListener(v -> onShareClicked(position, v));
                imgAdd.setOnClickListener(v -> onAddClicked(position, v));
                imgAdd.setImageResource(Dbcontext.getInstance().downloadQueue.containsKey(video.url)?R.drawable.bg_added:R.drawable.bg_add);
            } catch (Exception e) {
                e.printStackTrace();
                txtTitleVideo.setText(video.name);
                txtChannelName.setText(video.publishTime);
                txtView.setText(video.shortViewCountText);
                txtDuration.setText(video.durationText);
                imgDownload.setOnClickListener(v -> onDownloadClicked(position, v));
                imgShare.setOnClickListener(v -> onShareClicked(position, v));
                imgAdd.setOnClickListener(v -> onAddClicked(position, v));
            }

        }
    }
}
