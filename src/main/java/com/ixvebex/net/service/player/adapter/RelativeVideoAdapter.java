/*
 * Shows related streams in a RecyclerView, one row per StreamInfoItemImpl, and passes row clicks
 * to a listener that is set from outside. onCreateViewHolder inflates a row into a MusicHolder.
 * onBindViewHolder fills it with the thumbnail, title, uploader, views and duration, and colors
 * the text and icons by the stored night-mode value. The two icon clicks forward the row position
 * or the stream url to the listener. The list is kept by reference, not copied, so the caller must
 * notify the adapter after changing it.
 */
package com.ixvebex.net.service.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilaTix.api.model.stream.g3.StreamInfoItemImpl;
import com.ixvebex.net.R;
import com.ixvebex.net.base.STSharedPreferences;
import com.ixvebex.net.core.home.adapter.OnClickVideoRelative;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.setting.ResourcesLocale;

import java.util.ArrayList;

public class RelativeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<StreamInfoItemImpl> videoItems;
    /**
     * Read on every bind, so a night-mode change shows only on rows bound after it.
     */
    private final STSharedPreferences preferences;
    private final ResourcesLocale resourcesLocale;
    /**
     * Null until setClickListener is called; openVideo catches and prints the exception this
     * causes.
     */
    private OnClickVideoRelative clickListener;

    public RelativeVideoAdapter(Context context, ArrayList<StreamInfoItemImpl> videoItems, ResourcesLocale resourcesLocale) {
        this.context = context;
        this.videoItems = videoItems;
        preferences = new STSharedPreferences(context);
        this.resourcesLocale = resourcesLocale;
    }

    /**
     * Sends the url of the item at position to onRelativeTitleClick. An index past the list's
     * current end, or a null listener, is caught and only printed.
     */
    private void openVideo(int position) {
        try {
            clickListener.onRelativeTitleClick(videoItems.get(position).url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClickListener(OnClickVideoRelative clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView never asks to bind a row.
        if (videoItems == null) return 0;
        return videoItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            StreamInfoItemImpl item = videoItems.get(position);
            // The cast holds because onCreateViewHolder only creates MusicHolder. Any exception
            // during binding is caught and printed, which can leave the row partly filled.
            MusicHolder musicHolder = (MusicHolder) holder;
            ImageUtils.loadImage(context, item.thumbnailUrl, musicHolder.imgMusic);
            musicHolder.txtTitleVideo.setText(item.name);
            // Night-mode value 1 gives black text and icon tint; any other value, such as 0 or 2,
            // gives white.
            musicHolder.txtTitleVideo.setTextColor(preferences.getNightMode() == 1 ? Color.BLACK : Color.WHITE);
            musicHolder.imgShare.setColorFilter(preferences.getNightMode() == 1 ? Color.BLACK : Color.WHITE);
            musicHolder.imgDownload.setColorFilter(preferences.getNightMode() == 1 ? Color.BLACK : Color.WHITE);
            musicHolder.txtChannelName.setText(item.uploaderName);
            // The localized number_views format receives the item's already formatted view-count
            // text as its argument.
            musicHolder.txtView.setText(String.format(this.resourcesLocale.getLocalizedString(R.string.number_views), item.viewCountText));
            musicHolder.txtDuration.setText(item.durationText);

            // The download icon reports both position and url through onRelativeVideoClick; the
            // share icon goes through openVideo and sends only the url.
            musicHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onRelativeVideoClick(position, item.url);
                }
            });
            musicHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row root's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_relative_video_player, parent, false);
        return new MusicHolder(view);
    }

    @SuppressLint("NonConstantResourceId")
    static class MusicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_music)
        ImageView imgMusic;
        @BindView(R.id.txt_title_video)
        TextView txtTitleVideo;
        @BindView(R.id.txt_channel_name)
        TextView txtChannelName;
        @BindView(R.id.txt_view)
        TextView txtView;
        @BindView(R.id.txt_duration)
        TextView txtDuration;
        @BindView(R.id.img_download)
        ImageView imgDownload;
        @BindView(R.id.img_share)
        ImageView imgShare;

        public MusicHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding class, so they can be used
            // as soon as construction ends.
            ButterKnife.bind(this, itemView);
        }
    }


}
