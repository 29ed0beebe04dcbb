/*
 * Shows a list of VideoTube items as for-you rows. ForYouHolder.bind fills each row from the item
 * at its position. Thumbnails load through Glide, and the time and view count are localized only
 * when a language code is set. The add icon shows whether the item's url is already in the shared
 * download queue. Taps on the download and add icons pass the position to the OnClickForYou
 * listener; share sends the item's url as text.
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

import androidx.annotation.NonNull;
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

public class ForYouAdapter extends RecyclerView.Adapter<ForYouAdapter.ForYouHolder> {

    private final Context context;
    /**
     * The caller's list is kept as given, so changes to it show only after the adapter is
     * notified.
     */
    private final ArrayList<VideoTube> videos;
    /**
     * language is what the Language helper localizes with. languageCode only decides whether
     * localization happens; when it is null or empty, the raw text is shown.
     */
    private final String language;
    private final String languageCode;
    /**
     * Set through setOnClickForYou. The download and add taps call it without a null check, so it
     * has to be set before those icons are tapped.
     */
    private OnClickForYou onClickListener;

    public ForYouAdapter(Context context, ArrayList<VideoTube> videos, String language, String languageCode) {
        this.context = context;
        this.videos = videos;
        this.language = language;
        this.languageCode = languageCode;
    }

    @Override
    public void onBindViewHolder(@NonNull ForYouHolder holder, int i) {
        holder.bind(i);
    }

    @NonNull
    @Override
    public ForYouHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_for_you, viewGroup, false);
        return new ForYouHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ForYouHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void setOnClickForYou(OnClickForYou onClickListener) {
        this.onClickListener = onClickListener;
    }

    @SuppressLint("NonConstantResourceId")
    class ForYouHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_video)
        ImageView imgVideo, imgChannel, imgDownload, imgShare;
        @BindView(R.id.txt_view)
        TextView txtView, txtDuration, txtTitleVideo, txtChannelName;
        @BindView(R.id.img_add_download)
        ImageView imgAddDownload;

        /**
         * The download icon calls onForYouItemMore and the add icon calls onForYouItemClick. Both
         * pass the row position, not the item, so the listener has to look the item up by index.
         */
        private void onDownloadClick(int i, View view) {
            onClickListener.onForYouItemMore(i);
        }

        private void onShareClick(int i, View view) {
            Utils.shareText(context, videos.get(i).url);
        }

        private void onAddDownloadClick(int i, View view) {
            onClickListener.onForYouItemClick(i);
        }

        public ForYouHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Any exception is logged. The views not yet set keep
         * what they showed for their previous row.
         */
        public void bind(int i) {
            try {
                VideoTube videoTube = videos.get(i);
                Glide.with(context).load(videoTube.getThumbnailUrl()).into(imgVideo);
                Glide.with(context).load(videoTube.uploaderThumbnail == null ? null : videoTube.uploaderThumbnail.url).into(imgChannel);
                // With a language code set, a publishTime such as "2 days ago" goes through
                // localizeTimeAgo with language; without a code it is shown unchanged.
                String publishedTime = TextUtils.isEmpty(languageCode) ? videoTube.publishTime : Language.getInstance().localizeTimeAgo(videoTube.publishTime, language);
                // When publishTime is empty, only the channel name is shown. Otherwise the row
                // reads name, asterisk, time, for example "Channel * 3 weeks ago". The emptiness
                // check uses the raw publishTime, not the localized one.
                txtChannelName.setText(TextUtils.isEmpty(videoTube.publishTime) ? videoTube.uploaderName : String.format("%s * %s", videoTube.uploaderName, publishedTime));
                txtDuration.setText(videoTube.durationText);
                txtView.setText(TextUtils.isEmpty(languageCode) ? videoTube.shortViewCountText : Language.getInstance().localizeViews(videoTube.shortViewCountText, language));
                txtTitleVideo.setText(videoTube.name);
                // The icon is set on every bind because rows are recycled and would otherwise keep
                // the previous item's state.
                imgAddDownload.setImageResource(Dbcontext.getInstance().downloadQueue.containsKey(videoTube.url) ? R.drawable.bg_added : R.drawable.bg_add);
                // The listeners are replaced on each bind so that a recycled row acts on its new
                // position.
                imgDownload.setOnClickListener(view -> onDownloadClick(i, view));
                imgShare.setOnClickListener(view -> onShareClick(i, view));
                imgAddDownload.setOnClickListener(view -> onAddDownloadClick(i, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
