/*
 * Shows a list of audio entries as rows with a title and a size/artist line, and switches between
 * browse mode and multi-select mode through the public selectMode flag. onBindViewHolder draws
 * each row for the current mode, routes checkbox taps to handleClick, and sends overflow taps
 * straight to the listener. handleClick is public and also takes checkbClicked false for taps that
 * did not hit the CheckBox. It keeps checkedCount, each entity's check flag and the CheckBox in
 * step, and reports the new count. clearSelection resets the selection state but does not redraw
 * rows.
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
import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.core.myfile.entity.MediaObject;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

public class MyFileMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ArrayList<AudioEntity> items;
    private final int hideMode;
    /**
     * Running total of checked rows. It moves by exactly one per select-mode handleClick and is
     * not clamped, so it stays correct only while each CheckBox mirrors its entity's check flag.
     */
    public boolean selectMode = false;
    public int checkedCount = 0;

    @SuppressLint("NonConstantResourceId")
    class MusicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkb)
        CheckBox checkb;
        @BindView(R.id.img_music_more)
        ImageView imgMusicMore;
        @BindView(R.id.txt_music_name)
        TextView txtSongName;
        @BindView(R.id.txt_music_info)
        TextView txtSongInfo;
        public MusicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public MyFileMusicAdapter(Context context, ArrayList<AudioEntity> items, int hideMode) {
        this.context = context;
        this.items = items;
        this.hideMode = hideMode;
    }

    private void onCheckClicked(MusicHolder holder, int position, View view) {
        handleClick(holder, true, position);
    }

    private void onMoreClicked(int position, View view) {
        listener.onMoreClick(position);
    }

    /**
     * Only the model and the counters change here; the caller must refresh the adapter so that
     * bound rows hide their checkboxes.
     */
    public void clearSelection() {
        for (AudioEntity item : items) item.setCheck(false);
        selectMode = false;
        checkedCount = 0;
    }

    public void handleClick(RecyclerView.ViewHolder holder, boolean checkbClicked, int position) {
        try {
            MusicHolder holderMusic = (MusicHolder) holder;
            MediaObject audio = items.get(position);

            if (selectMode) {
                // A tap on the CheckBox itself has already flipped it, so its current state is the
                // new one; any other tap reads the old state and inverts it. Example: an unchecked
                // box tapped through the row gives true, and checkedCount goes from 0 to 1.
                boolean newChecked = holderMusic.checkb.isChecked();
                if (!checkbClicked) {
                    newChecked = !newChecked;
                }
                holderMusic.checkb.setChecked(newChecked);

                if (newChecked) checkedCount++;
                else checkedCount--;

                audio.setCheck(newChecked);
                Log.d("eee1", checkedCount + "");
                listener.onCheckChanged(checkedCount, position);
            } else {
                String path = audio.getPath();
                if (hideMode != 0) path = "/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.video/" + path.replace("/", "&");
                // In browse mode only the position is reported to the listener, not a file path.
                listener.onItemClick(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnClickMyFileMusic listener;
    public void setListener(OnClickMyFileMusic listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            AudioEntity audio = items.get(position);

            MusicHolder holderMusic = (MusicHolder) holder;
            holderMusic.txtSongName.setText(audio.getTitle());
            // The info line reads as the formatted size, a separator, then the artist name.
            holderMusic.txtSongInfo.setText(Utils.formatFileSize(audio.getFileSize()) + " | " + audio.getArtistName());

            // Both widgets are set explicitly on every bind because a recycled holder may still
            // show the other mode.
            if (selectMode) {
                holderMusic.checkb.setVisibility(View.VISIBLE);
                holderMusic.checkb.setChecked(audio.getCheck());
                holderMusic.imgMusicMore.setVisibility(View.GONE);
            } else {
                holderMusic.checkb.setVisibility(View.GONE);
                holderMusic.imgMusicMore.setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on every bind so they carry this row's position; the lint
            // suppression on position is what allows capturing it.
            holderMusic.checkb.setOnClickListener(view -> onCheckClicked(holderMusic, position, view));
            holderMusic.imgMusicMore.setOnClickListener(view -> onMoreClicked(position, view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_file_music, parent, false);
        return new MusicHolder(v);
    }
}
