/*
 * Displays audio entries as rows, each with a title, a size-and-artist line and a check icon. The
 * adapter reads the list instance passed in, which the music fragment also changes, so it shows
 * whatever that list holds after each notify call. It never changes the list itself.
 */
package com.ixvebex.net.core.myfile.vault.locker;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.net.R;
import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.utils.Utils;

import java.util.ArrayList;

public class LockerMusicsAdapter extends RecyclerView.Adapter<LockerMusicsAdapter.LockerMusicsViewHolder> {

    private final ArrayList<AudioEntity> items;

    public LockerMusicsAdapter(ArrayList<AudioEntity> arrayList) {
        this.items = arrayList;
    }

    @Override
    public void onBindViewHolder(LockerMusicsViewHolder viewHolder, int position) {
        viewHolder.bind(this.items.get(position));
    }

    /**
     * The int argument is RecyclerView's view type, not a position, and it is unused because every
     * row has one layout. The row is inflated without attaching, since RecyclerView adds it
     * itself.
     */
    @Override
    public LockerMusicsViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_locker_music, viewGroup, false);
        return new LockerMusicsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("NonConstantResourceId")
    class LockerMusicsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_music_name)
        TextView txtMusicName;

        @BindView(R.id.txt_music_info)
        TextView txtMusicInfo;

        @BindView(R.id.im_check)
        ImageView imCheck;

        public LockerMusicsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The icon follows the entity's check flag, so rows redrawn after a notify show the
         * current selection. The info line reads "<formatted size> | <artist>". An exception is
         * printed and leaves the remaining fields as they were.
         */
        public void bind(AudioEntity item) {
            try {
                imCheck.setImageResource(item.getCheck() ? R.drawable.ic_check : R.drawable.custom_checkbox_bg);
                txtMusicName.setText(item.getTitle());
                txtMusicInfo.setText(String.format("%s | %s", Utils.formatFileSize(item.getFileSize()), item.getArtistName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
