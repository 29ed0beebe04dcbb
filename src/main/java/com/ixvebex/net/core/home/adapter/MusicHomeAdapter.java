/*
 * Shows a list of VideoTube items, each drawn in one of three row layouts chosen by the item's own
 * type value: 2 gives a video row with download and share icons, 1 a playlist row, and any other
 * value a music row. onCreateViewHolder inflates by that value and onBindViewHolder fills the row
 * by holder class, so the two choices always agree. Share icons pass the item url to
 * Utils.shareText, while the download icon goes to the listener given to setClickListener.
 * getItemCount shows at most four rows until setShowAll(true), and the caller must notify the
 * adapter after changing that flag.
 */
package com.ixvebex.net.core.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter for each category in Music
 */
@SuppressLint("NonConstantResourceId")
public class MusicHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must equal the values VideoTube.getItemType returns for playlist and video items; any other
     * value, 0 included, falls to the music row.
     */
    private final static int TYPE_PLAY_LIST = 1;
    private final static int TYPE_MUSIC_VIDEO = 2;

    private final Context context;
    /**
     * Held by reference, not copied; every element must be a VideoTube because both
     * getItemViewType and onBindViewHolder cast it.
     */
    private final ArrayList<Object> items;
    /**
     * False by default, so a new adapter starts collapsed to four rows.
     */
    private boolean showAll;

    /**
     * Only the download icon uses it, so it must be set before a video row's download icon can be
     * tapped.
     */
    private OnClickMusicHome clickListener;

    /**
     * Read by the section toggle to decide whether to collapse or expand.
     */
    public boolean isShowAll() {
        return showAll;
    }

    public void setClickListener(OnClickMusicHome clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A non-VideoTube element throws ClassCastException here during layout.
        VideoTube videoPlus = (VideoTube) items.get(position);
        return videoPlus.getItemType();
    }

    class MusicHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_music)
        ImageView imgMusic;

        @BindView(R.id.txt_title_music)
        TextView txtTitleMusic;

        @BindView(R.id.txt_description)
        TextView txtDescription;

        @BindView(R.id.txt_number_track)
        TextView txtNumberTrack;

        @BindView(R.id.img_share)
        ImageView imgShare;

        public MusicHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class MusicPlaylistHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_more)
        ImageView imgMore;

        @BindView(R.id.img_playlist)
        ImageView imgPlaylist;

        @BindView(R.id.txt_playlist_name)
        TextView txtPlaylistName;

        @BindView(R.id.txt_number_songs)
        TextView txtNumberSongs;

        @BindView(R.id.txt_channel)
        TextView txtChannel;

        public MusicPlaylistHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class MusicVideoHolder extends RecyclerView.ViewHolder {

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

        @BindView(R.id.img_add)
        ImageView imgAdd;

        public MusicVideoHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MusicHomeAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == TYPE_MUSIC_VIDEO) {
            view = inflater.inflate(R.layout.item_music, parent, false);
            viewHolder = new MusicVideoHolder(view);
        } else if (viewType == TYPE_PLAY_LIST) {
            view = inflater.inflate(R.layout.item_playlist, parent, false);
            viewHolder = new MusicPlaylistHolder(view);
        } else {
            // Fallback for type 0 and any unknown type, which onBindViewHolder then fills as a
            // MusicHolder.
            view = inflater.inflate(R.layout.item_music_home, parent, false);
            viewHolder = new MusicHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position is always below getItemCount, so it is at most 3 while the list is collapsed.
        VideoTube video = (VideoTube) items.get(position);

        if (holder instanceof MusicHolder) {
            MusicHolder musicHolder = (MusicHolder) holder;

            musicHolder.txtTitleMusic.setText(video.name);
            musicHolder.txtNumberTrack.setText(video.numberSongsText);
            musicHolder.txtDescription.setText(video.description);

            // Music and playlist rows load through Glide directly, while video rows go through
            // ImageUtils.
            Glide.with(context).load(video.getThumbnailUrl()).into(musicHolder.imgMusic);

            musicHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.shareText(context, video.url);
                }
            });

        } else if (holder instanceof MusicPlaylistHolder) {

            MusicPlaylistHolder playlistHolder = (MusicPlaylistHolder) holder;

            Glide.with(context).load(video.getThumbnailUrl()).into(playlistHolder.imgPlaylist);

            playlistHolder.txtPlaylistName.setText(video.name);
            playlistHolder.txtNumberSongs.setText(video.numberSongsText);
            playlistHolder.txtChannel.setText(video.description);

            // Here the more icon shares the playlist url; it opens no menu.
            playlistHolder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.shareText(context, video.url);
                }
            });

        } else if (holder instanceof MusicVideoHolder) {
            MusicVideoHolder videoHolder = (MusicVideoHolder) holder;

            ImageUtils.loadImage(context, video.getThumbnailUrl(), videoHolder.imgMusic);
            videoHolder.txtTitleVideo.setText(video.name);
            videoHolder.txtChannelName.setText(video.uploaderName);
            videoHolder.txtView.setText(video.shortViewCountText);
            videoHolder.txtDuration.setText(video.durationText);

            videoHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured at bind time, not the row's current adapter
                    // position.
                    clickListener.onMusicDownloadClick(position, video.url);
                }
            });

            videoHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.shareText(context, video.url);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items == null) return 0;
        // Collapsed lists show at most four items
        if (!showAll && items.size() > 4) return 4;
        // Example: 10 items collapsed give 4 rows, 3 items give 3, and 10 items with showAll give
        // 10.
        return items.size();
    }

    public void setShowAll(boolean showAll) {
        // Sets the flag only; the caller must call notifyDataSetChanged for the row count to
        // change.
        this.showAll = showAll;
    }
}
