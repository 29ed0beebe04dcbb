/*
 * Shows one row per ParentTube section: a title over a vertical child list backed by a
 * MusicHomeAdapter, which is created again on each bind and collapsed to four rows until its
 * toggle icon is tapped. Child taps, long presses and download taps become calls on the
 * OnClickParentMusicHome listener, so setClickListener must run before the user can touch a row.
 * Taps look up the VideoTube in the section's item list by child position and choose the callback
 * by its item type. Exceptions during binding are printed and leave the row part-bound.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevel.youtubeextractorhtml.model.ParentTube;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.ixvebex.net.R;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;

public class ParentMusicHomeAdapter extends RecyclerView.Adapter<ParentMusicHomeAdapter.ParentMusic> {

    private final Context context;
    private final ArrayList<ParentTube> parentTubes;
    /**
     * Used by every click path below without a null check.
     */
    private OnClickParentMusicHome clickListener;

    @NonNull
    @Override
    public ParentMusic onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_parent_music_home, parent, false);
        return new ParentMusic(view);
    }

    public void setClickListener(OnClickParentMusicHome clickListener) {
        this.clickListener = clickListener;
    }

    public ParentMusicHomeAdapter(Context context, ArrayList<ParentTube> parentTubes) {
        this.context = context;
        this.parentTubes = parentTubes;
    }

    @Override
    public void onBindViewHolder(@NonNull ParentMusic holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return parentTubes.size();
    }

    @SuppressLint("NonConstantResourceId")
    class ParentMusic extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_title)
        TextView txtTitle;

        @BindView(R.id.rc_children_music)
        RecyclerView rcChildrenMusic;

        @BindView(R.id.img_full_lasted)
        ImageView imgFullLasted;

        public ParentMusic(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            try {
                ParentTube tube = parentTubes.get(position);
                // Set before the emptiness check, so an empty section still shows its title.
                txtTitle.setText(tube.title);
                if (tube.items.size() > 0) {
                    LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                    rcChildrenMusic.setLayoutManager(manager);

                    // The fresh child adapter starts with showAll false, which is why the icon is
                    // reset to show-full below.
                    MusicHomeAdapter adapter = new MusicHomeAdapter(context, tube.items);
                    // A download tap in a child video row reaches onChannelTitleClick with that
                    // row's url; the position is dropped.
                    adapter.setClickListener((i, s) -> onTitleClick(i, s));
                    rcChildrenMusic.setAdapter(adapter);
                    // Both listeners capture this bind's tube, so the child position indexes the
                    // section now shown.
                    ItemClickSupport.addTo(rcChildrenMusic).setOnItemClickListener((recyclerView, tubePosition, v) -> onVideoItemClick(tube, recyclerView, tubePosition, v));
                    ItemClickSupport.addTo(rcChildrenMusic).setOnItemLongClickListener((recyclerView, tubePosition, v) -> onVideoItemLongClick(tube, recyclerView, tubePosition, v));
                    imgFullLasted.setImageResource(R.drawable.ic_show_full_list);
                    imgFullLasted.setOnClickListener(view -> toggleExpanded(adapter, view));
                } else {
                    // An empty section drops its child list and toggle handler; the title and icon
                    // stay as set.
                    rcChildrenMusic.setAdapter(null);
                    imgFullLasted.setOnClickListener(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onTitleClick(int position, String url) {
            clickListener.onChannelTitleClick(url);
        }

        private void onVideoItemClick(ParentTube tube, RecyclerView recyclerView, int position, View v) {
            // The child adapter shows tube.items in order, so its position is a direct index;
            // while collapsed, it is at most 3.
            VideoTube streamInfoItem = (VideoTube) tube.items.get(position);
            // Item types 0 and 2 open by url, every other type as a whole item
            if (streamInfoItem.getItemType() == 0 || streamInfoItem.getItemType() == 2) {
                // Example: an item of type 2 opens here with its url and thumbnail, while an item
                // of type 1 goes to onVideoClick.
                clickListener.onPlaylistClick(streamInfoItem.url, streamInfoItem.getThumbnailUrl());
            } else {
                clickListener.onVideoClick(streamInfoItem);
            }
        }

        private boolean onVideoItemLongClick(ParentTube tube, RecyclerView recyclerView, int position, View v) {
            VideoTube streamInfoItem = (VideoTube) tube.items.get(position);
            // Only type 2 items reach the listener, yet every long press returns true and is
            // consumed.
            if (streamInfoItem.getItemType() == 2) {
                clickListener.onVideoLongClick(streamInfoItem);
            }
            return true;
        }

        private void toggleExpanded(MusicHomeAdapter adapter, View view) {
            if (adapter.isShowAll()) {
                adapter.setShowAll(false);
                imgFullLasted.setImageResource(R.drawable.ic_show_full_list);
            } else {
                adapter.setShowAll(true);
                imgFullLasted.setImageResource(R.drawable.ic_collapse_list);
            }
            // setShowAll changes no rows on its own; with 10 items, this redraw moves the list
            // from 4 rows to 10 or back.
            adapter.notifyDataSetChanged();
        }
    }
}
