/*
 * Shows a list of video entries with a thumbnail, a name and a size/extension line, switching
 * between browse mode and multi-select mode through the public selectMode flag. Binding routes
 * checkbox taps into handleClick and overflow taps straight to the listener. In select mode,
 * handleClick keeps the CheckBox, the entity's check flag and checkedCount in step. In browse mode
 * it resolves the file path, mapping it into a hidden folder when hideMode is non-zero, and hands
 * that path to the listener. clearSelection resets the selection state without redrawing.
 */
package com.ixvebex.net.core.myfile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.net.R;
import com.ixvebex.net.core.myfile.entity.MediaObject;
import com.ixvebex.net.core.myfile.entity.VideoEntity;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

public class MyFileVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final Context context;
    private ArrayList<VideoEntity> items;
    /**
     * Zero means paths are used as stored; any other value makes handleClick rewrite them into the
     * hidden-folder layout.
     */
    private final int hideMode;
    public boolean selectMode = false;
    public int checkedCount = 0;

    public MyFileVideoAdapter(Context context, ArrayList<VideoEntity> items, int hideMode) {
        this.context = context;
        this.items = items;
        this.hideMode = hideMode;
    }

    @SuppressLint("NonConstantResourceId")
    class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkb)
        CheckBox checkb;
        @BindView(R.id.img_video)
        ImageView imgVideo;
        @BindView(R.id.img_music_more)
        ImageView imgMusicMore;
        @BindView(R.id.txt_video_name)
        TextView txtVideoName;
        @BindView(R.id.txt_video_info)
        TextView txtVideoInfo;

        public VideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void onCheckClicked(VideoHolder holder, int position, View view) {
        handleClick(holder, true, position);
    }

    private void onMoreClicked(int position, View view) {
        listener.onMoreClick(position);
    }

    public void clearSelection() {
        for (VideoEntity item : items) item.setCheck(false);
        selectMode = false;
        checkedCount = 0;
    }

    /**
     * Unlike the music adapter, this method has no try/catch, so a wrong holder type, a bad
     * position or an unset listener throws to the caller.
     */
    public void handleClick(RecyclerView.ViewHolder holder, boolean checkbClicked, int position) {
        VideoHolder holderVideo = (VideoHolder) holder;
        MediaObject video = items.get(position);

        if (selectMode) {
            // When the CheckBox was the tap target it has already toggled itself, so its state is
            // kept; other taps invert it. Example: a checked box hit by a row tap gives false, and
            // checkedCount drops by one.
            boolean newChecked = holderVideo.checkb.isChecked();
            if (!checkbClicked) {
                newChecked = !newChecked;
            }
            holderVideo.checkb.setChecked(newChecked);

            if (newChecked) checkedCount++;
            else checkedCount--;

            video.setCheck(newChecked);
            Log.d("eee1", checkedCount + "");
            listener.onCheckChanged(checkedCount, position);
        } else {
            String path = video.getPath();
            // Hidden files live flattened in the secret folder, with '/' replaced by '&'
            if (hideMode != 0) path = "/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.video/" + path.replace("/", "&");
            // Example with hideMode 1: the stored path /sdcard/a.mp4 becomes the secret folder
            // followed by &sdcard&a.mp4.
            listener.onItemClick(path);
        }
    }


    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_file_video, parent, false);
        return new VideoHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    private OnClickMyFileVideo listener;
    public void setListener(OnClickMyFileVideo listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        VideoEntity video = items.get(position);

        VideoHolder holderVideo = (VideoHolder) holder;
        // The thumbnail is loaded from the video file path itself, not from a stored thumbnail
        // field.
        ImageUtils.loadFileImage(context, video.getPath(), holderVideo.imgVideo);
        holderVideo.txtVideoName.setText(video.getTitle());
        // The extension is the text after the last dot anywhere in the path: /x/clip.final.mp4
        // gives mp4, and a path with no dot is shown in full.
        String[] arr = video.getPath().split("\\.");
        holderVideo.txtVideoInfo.setText(Utils.formatFileSize(video.getFileSize()) + " | " + arr[arr.length - 1]);

        if (selectMode) {
            holderVideo.checkb.setVisibility(View.VISIBLE);
            holderVideo.checkb.setChecked(video.getCheck());
            holderVideo.imgMusicMore.setVisibility(View.GONE);
        } else {
            holderVideo.checkb.setVisibility(View.GONE);
            holderVideo.imgMusicMore.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on each bind so that a recycled holder reports its current
        // position.
        holderVideo.checkb.setOnClickListener(view -> onCheckClicked(holderVideo, position, view));
        holderVideo.imgMusicMore.setOnClickListener(view -> onMoreClicked(position, view));
    }
}
