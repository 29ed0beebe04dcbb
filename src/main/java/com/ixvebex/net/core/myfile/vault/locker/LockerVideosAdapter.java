/*
 * Shows a list of videos in rows of the locked-video layout, one row for each entry of the list
 * passed in. The adapter keeps that list by reference, so the caller's later changes to it show
 * after a notify call. Each holder binds its views through ButterKnife when it is created, and
 * bindVideo fills them from a VideoEntity when onBindViewHolder calls it.
 */
package com.ixvebex.net.core.myfile.vault.locker;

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

import com.ixvebex.net.R;
import com.ixvebex.net.core.myfile.entity.VideoEntity;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

public class LockerVideosAdapter extends RecyclerView.Adapter<LockerVideosAdapter.LockerVideosViewHolder> {
    /**
     * Stored as given; getItemCount and onBindViewHolder read this same list, so it decides what
     * the rows show.
     */
    private final ArrayList<VideoEntity> videos;
    private final Context context;

    public LockerVideosAdapter(Context context, ArrayList<VideoEntity> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public void onBindViewHolder(LockerVideosViewHolder holder, int position) {
        VideoEntity video = videos.get(position);
        holder.bindVideo(video);
    }

    @Override
    public LockerVideosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_locker_video, parent, false);
        return new LockerVideosViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @SuppressLint("NonConstantResourceId")
    class LockerVideosViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_check)
        ImageView imCheck;
        @BindView(R.id.img_video)
        ImageView imgVideo;
        @BindView(R.id.txt_video_name)
        TextView txtVideoName;
        @BindView(R.id.txt_video_info)
        TextView txtVideoInfo;

        public LockerVideosViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindVideo(VideoEntity video){
            try {
                // A checked entry shows the check icon; an unchecked one shows the empty checkbox
                // background.
                imCheck.setImageResource(video.getCheck() ? R.drawable.ic_check : R.drawable.custom_checkbox_bg);
                ImageUtils.loadFileImage(context, video.getPath(), imgVideo);
                txtVideoName.setText(video.getTitle());
                // The info line takes the text after the last dot of the path, so /a/b/clip.mp4
                // gives "mp4", and a path with no dot gives the whole path.
                String[] ea = video.getPath().split("\\.");
                txtVideoInfo.setText(String.format("%s | %s", Utils.formatFileSize(video.getFileSize()), ea[ea.length - 1]));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
